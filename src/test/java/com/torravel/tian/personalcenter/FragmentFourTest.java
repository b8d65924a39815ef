/*
 * Checks the personal-centre tab of the main screen against the stub server. It checks that the
 * tab shows the signed-in user's name, expert-application state and certification state, that its
 * rows open the expected screens, and that the unread-message dot follows pushes. Each test seeds
 * the stub user and AppState through the base class before the tab is opened.
 */
package com.torravel.tian.personalcenter;

import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.personalcenter.myexpert.MyExpertActivity;
import com.torravel.tian.userinfo.UserLoginActivity;

import com.torravel.tian.event.TextHolder;
import com.torravel.tian.util.AppState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class FragmentFourTest extends PersonalCenterTestBase {

    @Test
    public void mineTabShowsTheUserFromTheServerAndOpensItsRows() throws Exception {
        Store.User u = signIn("13800000001", "旧名");
        u.certified = true;
        // Re-run after setting certified so that AppState.userInfo carries it. The name and expert
        // status changed below stay on the server only, so the tab can show them only by fetching
        // them.
        loginAnswer();
        u.firstName = "张三";
        u.applyExpertStatus = 1;
        MainActivity main = openMineTab();
        // The name comes from an asynchronous server answer, so it is polled rather than read
        // once; the expert status set only on the server is checked after this wait for the same
        // reason.
        waitFor("name from get-tian-user-info", () -> text(main, R.id.myname).equals("张三"));
        assertEquals("待审核中", text(main, R.id.zhuanjia));
        assertEquals(main.getString(R.string.identity_certificated), text(main, R.id.authentication_text));

        click(main, R.id.myzhuanjia);
        MyExpertActivity experts = next(main, MyExpertActivity.class);
        // The user id reaches the expert list as a string extra.
        assertEquals(String.valueOf(u.userId), experts.getIntent().getStringExtra("userId"));
    }

    @Test
    public void aSignedOutTapOpensLogin() throws Exception {
        // No signIn here, so tapping a row that needs an account must lead to the login screen.
        MainActivity main = openMineTab();
        click(main, R.id.myquestion);
        assertNotNull(next(main, UserLoginActivity.class));
    }

    @Test
    public void theUnreadDotFollowsNewPushesAndGoesWhenTheMessagesOpen() throws Exception {
        signIn("13800000015", "邹");
        MainActivity main = openMineTab();
        assertEquals(android.view.View.GONE, main.findViewById(R.id.new_message_hint).getVisibility());
        // The count is set before the event is posted, because the dot is checked straight after
        // the post without any wait.
        AppState.unreadTotalCount = 2;
        EventBus.getDefault().post(new TextHolder("new jpush"));
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.new_message_hint).getVisibility());
        // Opening the messages must both hide the dot and reset the shared count to zero.
        click(main, R.id.new_message_iv);
        assertEquals(android.view.View.GONE, main.findViewById(R.id.new_message_hint).getVisibility());
        assertEquals(0, AppState.unreadTotalCount);
    }
}
