/*
 * Tests the work that follows a login. LoginService sends a push id and checks for new messages on
 * a timer, and the saved account lets SplashActivity log in again on a later start. logIn adds a
 * user, submits the login form and returns the home screen. The timer test then moves the main
 * looper's clock by hand, so scheduled checks run only when the test lets time pass.
 */
package com.torravel.tian.util;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torravel.tian.AppTestBase;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.SplashActivity;
import com.torravel.tian.personalcenter.newmessage.NewMessageChecker;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.login.LoginService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginServiceTest extends AppTestBase {

    private MainActivity logIn(String phone) throws Exception {
        server.store.addUser(phone, "secret1");
        UserLoginActivity login = openLoginFromGuide();
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        click(login, R.id.buttonlogin);
        return next(login, MainActivity.class);
    }

    @Test
    public void afterLoginSendsPushIdAndChecksMessagesEveryFiveMinutesWithOneTimer() throws Exception {
        MainActivity main = logIn("13600000001");
        // The login must have asked the application to start LoginService. Robolectric only
        // records that intent, so the test builds and starts the service itself from the same
        // intent.
        Intent started = shadowOf((android.app.Application) app).getNextStartedService();
        assertEquals(LoginService.class.getName(), started.getComponent().getClassName());

        ServiceController<LoginService> service = Robolectric.buildService(LoginService.class, started).create();
        service.startCommand(0, 1);
        // The test also waits for NewMessageChecker.requesting to turn false, so the first check
        // has fully finished before the clock moves.
        waitFor("push id and first check", () -> server.calls("user/update-jpush-id") == 1
                && server.calls("problem/get-new-message-number") == 1 && !NewMessageChecker.requesting);
        assertTrue(server.store.userByPhone("13600000001").jpushId.length() > 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        service.startCommand(0, 2); // a second start, a minute later, checks at once
        waitFor("second check", () -> server.calls("problem/get-new-message-number") == 2 && !NewMessageChecker.requesting);

        // Trace: the first start at t0 would check again at t0+5, and the second start at t0+1
        // checks at once. Idling to t0+5 must bring no third call, which shows only one timer is
        // left. The sleep and the extra idle give a stray request time to reach the server before
        // the count is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4)); // the first start's timer is gone
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one timer only", 2, server.calls("problem/get-new-message-number"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); // five minutes after the second start
        waitFor("next check", () -> server.calls("problem/get-new-message-number") == 3);
    }

    @Test
    public void savedAccountLogsInAgainOnTheNextStart() throws Exception {
        assertNotNull(logIn("13600000002"));
        // Clearing only the in-memory flag means the splash screen has to log in from the saved
        // account. The flag alone would not carry the login over.
        AppState.isLoggedIn = false;

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(next(splash, MainActivity.class));
        assertTrue(AppState.isLoggedIn);
        assertEquals("13600000002", AppState.screenName);
    }
}
