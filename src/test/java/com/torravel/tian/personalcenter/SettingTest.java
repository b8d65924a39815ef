/*
 * Checks the settings screen reached from the personal tab and the screens it opens. These cover
 * signing out, changing the password and the phone number, sending feedback, an expert's
 * farm-records switch, clearing the cache and opening a help page. Each test signs in a fresh
 * stub-server user, opens the tab and taps the settings row. It then checks both AppState and what
 * the stub server stored, waiting for the screen to finish where a server call stands between the
 * tap and the result.
 */
package com.torravel.tian.personalcenter;

import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.personalcenter.setting.ChangeAccount;
import com.torravel.tian.personalcenter.setting.ChangePassword;
import com.torravel.tian.personalcenter.setting.FeedbackActivity;
import com.torravel.tian.personalcenter.setting.HelpActivity;
import com.torravel.tian.personalcenter.setting.WebHelpActivity;
import com.torravel.tian.personalcenter.setting.Setting;
import com.torravel.tian.util.AppState;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingTest extends PersonalCenterTestBase {

    @Test
    public void logOutClearsTheUserAndThePushId() throws Exception {
        Store.User u = signIn("13800000006", "孙七");
        // A push id is put on the server so sign-out can be seen clearing it there.
        u.jpushId = "push-1";
        MainActivity main = openMineTab();
        click(main, R.id.mysetting);
        Setting setting = next(main, Setting.class);
        // The settings screen shows the phone, which signIn stores as the screen name.
        assertEquals("13800000006", text(setting, R.id.name));
        // The chat login comes first so that the last assertion shows sign-out ending a real chat
        // session.
        com.hyphenate.chat.EMClient.getInstance().login(String.valueOf(u.userId), "", null); // as LoginService does
        click(setting, R.id.login_out_btn);
        // AppState is reset at once on the tap; the server-side clearing is only checked after the
        // screen finishes.
        assertFalse(AppState.isLoggedIn);
        assertEquals("0", AppState.userId);
        waitFor("push id cleared on the server", setting::isFinishing);
        assertEquals("", u.jpushId);
        assertFalse("signed out of chat", com.hyphenate.chat.EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void changePasswordNeedsTheOldOneAndSetsTheNew() throws Exception {
        Store.User u = signIn("13800000007", "周八");
        MainActivity main = openMineTab();
        click(main, R.id.mysetting);
        Setting setting = next(main, Setting.class);
        click(setting, R.id.btn_gotomima);
        ChangePassword change = next(setting, ChangePassword.class);
        type(change, R.id.old_password_et, "wrong1");
        type(change, R.id.new_password_et, "newpass2");
        click(change, R.id.confirm_btn);
        // Read straight after the click with no wait, and the stored password is still the old
        // one.
        assertEquals("请输入正确的原始密码", lastToast());
        assertTrue(u.passwordMatches(PASSWORD));

        // Only the old password is retyped; the new one typed above is still in its field.
        type(change, R.id.old_password_et, PASSWORD);
        click(change, R.id.confirm_btn);
        waitFor("password changed", change::isFinishing);
        assertTrue(u.passwordMatches("newpass2"));
    }

    @Test
    public void changeAccountMovesTheUserToTheNewPhoneWithItsCode() throws Exception {
        Store.User u = signIn("13800000008", "吕九");
        MainActivity main = openMineTab();
        click(main, R.id.mysetting);
        Setting setting = next(main, Setting.class);
        click(setting, R.id.btn_gotozhanghao);
        ChangeAccount change = next(setting, ChangeAccount.class);
        type(change, R.id.telnum, "13900000018");
        click(change, R.id.btnyanzhengma);
        waitFor("code for the new phone", () -> server.store.lastSmsCode("13900000018") != null);
        waitForAnswers(); // its "got the code" toast comes before the refusal looked for below
        String code = server.store.lastSmsCode("13900000018");
        // Picks a code certain to differ from the real one: if the real code is 000000 it types
        // 111111, otherwise 000000.
        type(change, R.id.yanzhengma, code.equals("000000") ? "111111" : "000000");
        click(change, R.id.baocun);
        waitFor("a wrong code refused", () -> "验证码错误".equals(lastToast()));
        // After the refusal the stored phone is still the old one.
        assertEquals("13800000008", u.phone);
        type(change, R.id.yanzhengma, code);
        click(change, R.id.baocun);
        waitFor("account changed", change::isFinishing);
        assertEquals("13900000018", u.phone);
        // Besides the server, the app's own screen name follows the new phone.
        assertEquals("13900000018", AppState.screenName);
    }

    @Test
    public void feedbackIsSent() throws Exception {
        Store.User u = signIn("13800000009", "施十");
        MainActivity main = openMineTab();
        click(main, R.id.mysetting);
        Setting setting = next(main, Setting.class);
        click(setting, R.id.btn_gotofankui);
        FeedbackActivity feedback = next(setting, FeedbackActivity.class);
        type(feedback, R.id.feedback_content, "天气页面希望显示降雨量");
        click(feedback, R.id.tijiao);
        waitFor("feedback stored", feedback::isFinishing);
        // The stub server keeps feedback as a list of maps; the first entry holds the text and the
        // sender's id.
        assertEquals("天气页面希望显示降雨量", server.store.personal.feedback.get(0).get("describe"));
        assertEquals(u.userId, server.store.personal.feedback.get(0).get("userId"));
    }

    @Test
    public void anExpertSwitchesTheFarmRecordsOff() throws Exception {
        Store.User u = signIn("13800000013", "孔专家");
        // The status is set on the server and then copied into AppState.userInfo, which the
        // settings screen reads to show the farm-records row.
        u.applyExpertStatus = 2;
        loginAnswer();
        MainActivity main = openMineTab();
        click(main, R.id.mysetting);
        Setting setting = next(main, Setting.class);
        assertEquals(android.view.View.VISIBLE, setting.findViewById(R.id.btn_gotojinongshi).getVisibility());
        // The main activity's status is empty until the switch is tapped, and then becomes true.
        assertEquals("", main.getJinongshiStatus());
        click(setting, R.id.xianshijns);
        assertEquals("true", main.getJinongshiStatus());
        // After settings closes, the main screen must react to the switch by hiding its
        // farm-record view.
        close(setting);
        waitFor("the home tab lists the newest questions", () ->
                main.findViewById(R.id.add_farming_record_have_record).getVisibility() == android.view.View.GONE);
    }

    @Test
    public void helpOpensAPageAndClearingTheCacheEmptiesIt() throws Exception {
        signIn("13800000014", "曹");
        java.io.File cached = new java.io.File(app.getCacheDir(), "picture.cache");
        // 4096 bytes in the cache directory make the shown size something other than 0KB before
        // the clear.
        java.nio.file.Files.write(cached.toPath(), new byte[4096]);
        MainActivity main = openMineTab();
        click(main, R.id.mysetting);
        Setting setting = next(main, Setting.class);
        assertTrue(!"0KB".equals(text(setting, R.id.clear_cache)));
        click(setting, R.id.btn_gotohuancun);
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        // In this dialog it is the negativeButton that confirms the clear.
        confirm.findViewById(R.id.negativeButton).performClick();
        assertEquals("0KB", text(setting, R.id.clear_cache));
        // The clear shows 0KB and removes the file itself.
        assertFalse(cached.exists());

        click(setting, R.id.btn_gotobangzhu);
        HelpActivity help = next(setting, HelpActivity.class);
        // The first help entry opens a web page titled with its question.
        click(help, R.id.help1);
        WebHelpActivity page = next(help, WebHelpActivity.class);
        assertEquals("如何开始添加农事记录", text(page, R.id.title));
    }
}
