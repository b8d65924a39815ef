/*
 * Drives the login screen against the test server. Each test fills phone and password, clicks
 * login, and checks three things: where the screen goes next, the shared AppState flags and, for
 * badly formed input, that the server received no call.
 */
package com.torravel.tian.userinfo;

import android.widget.EditText;

import com.torravel.tian.AppTestBase;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.util.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserLoginActivityTest extends AppTestBase {

    /**
     * Both fields are set before the click so that the click reads them together. The tests check
     * results only after this method returns.
     */
    private void enter(UserLoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.buttonlogin).performClick();
    }

    @Test
    public void registeredUserLogsInAndReachesHome() throws Exception {
        server.store.addUser("13800000001", "secret1");
        UserLoginActivity login = openLoginFromGuide();
        enter(login, "13800000001", "secret1");
        assertTrue(next(login, MainActivity.class) != null);
        assertTrue(AppState.isLoggedIn);
        assertEquals("13800000001", AppState.screenName);
    }

    @Test
    public void wrongPasswordShowsServersRefusal() throws Exception {
        server.store.addUser("13800000002", "secret1");
        UserLoginActivity login = openLoginFromGuide();
        enter(login, "13800000002", "wrong11");
        // The refusal comes back from the server on another thread, so the test polls for the
        // toast instead of asserting at once. No next activity and a false login flag show that
        // the refused answer left the app's state as it was.
        waitFor("refusal toast", () -> "密码错误".equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AppState.isLoggedIn);
    }

    @Test
    public void shortPhoneOrPasswordIsRefusedBeforeAnyCall() throws Exception {
        UserLoginActivity login = openLoginFromGuide();
        // The count is taken before and compared after both attempts, which use a 7-digit phone
        // and a 3-character password. An unchanged count proves both are rejected inside the app,
        // which is also why their toasts can be asserted with no wait.
        int callsBefore = server.calls();
        enter(login, "1380000", "secret1");
        assertEquals("请输入正确的手机号", lastToast());
        enter(login, "13800000003", "123");
        assertEquals("请输入正确的密码", lastToast());
        assertEquals(callsBefore, server.calls());
    }
}
