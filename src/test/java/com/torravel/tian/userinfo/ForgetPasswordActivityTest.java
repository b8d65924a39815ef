/*
 * Drives a password reset opened from the login screen: it requests an SMS code from the stub
 * server, types that code and a new password, and saves. It then expects the home screen, a
 * signed-in app and a server that accepts the new password.
 */
package com.torravel.tian.userinfo;

import android.widget.EditText;

import com.torravel.tian.AppTestBase;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.util.AppState;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ForgetPasswordActivityTest extends AppTestBase {

    @Test
    public void resetPasswordThenLogsInWithTheNewOne() throws Exception {
        server.store.addUser("13700000001", "oldpass1");
        UserLoginActivity login = openLoginFromGuide();
        click(login, R.id.forget_password);
        ForgetPasswordActivity reset = next(login, ForgetPasswordActivity.class);

        ((EditText) reset.findViewById(R.id.telnum)).setText("13700000001");
        click(reset, R.id.btnyanzhengma);
        // The code is read from the server's store; waiting first keeps the read below from
        // returning null.
        waitFor("sms code", () -> server.store.lastSmsCode("13700000001") != null);
        ((EditText) reset.findViewById(R.id.yanzhengma)).setText(server.store.lastSmsCode("13700000001"));
        ((EditText) reset.findViewById(R.id.password)).setText("newpass1");
        click(reset, R.id.btnsave);

        assertNotNull(next(reset, MainActivity.class));
        assertTrue(AppState.isLoggedIn);
        assertTrue(server.store.userByPhone("13700000001").passwordMatches("newpass1"));
    }
}
