/*
 * Tests of the friends-circle feed's list behaviour. They cover paging five posts at a time below
 * a header that shows the user's name and unread-message bar, the empty state for a logged-out
 * user, a pull-to-refresh after the only post was removed, and destroying the home screen while a
 * load is outstanding. Completion is detected by polling the server's call count for
 * "friendscircl/get-friends-circl-all" together with the fragment's private `loading` flag.
 */
package com.torravel.tian.nongyouring;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.widget.TextView;

import com.torravel.stubserver.Circles;
import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.personalcenter.newmessage.NewMessageActivity;
import com.torravel.tian.util.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FriendsCircleFeedTest extends FriendsCircleTestBase {

    @Test
    public void feedShowsPagesOfFiveUnderTheHeaderAndTheNewMessageBar() throws Exception {
        Store.User author = user("13800000011", "老王");
        // Six posts against a page size of five: the first load shows posts six to two, and the
        // second page adds only post one.
        for (int k = 1; k <= 6; k++) post(author, "第" + k + "条");
        Store.User me = user("13800000012", "小李");
        login(me);
        AppState.unreadCircleCount = 3; // unread friends-circle messages
        MainActivity main = home();
        FragmentThree feed = openFeed(main);

        waitFor("five newest posts", () -> list(feed).getAdapter().getItemCount() == 5);
        waitFor("header name", () -> "小李".equals(((TextView) feed.getView().findViewById(R.id.user_name_tv)).getText().toString()));
        // The bar's text is built from `AppState.unreadCircleCount`, which is set before home is
        // created: 3 gives "3条新消息 >".
        assertEquals("3条新消息 >", ((TextView) feed.getView().findViewById(R.id.new_message_tv)).getText().toString());

        NestedScrollView scroll = (NestedScrollView) feed.getView().findViewById(R.id.scrollview_fragmentthree);
        // Scrolling far past the end of the NestedScrollView is what asks for the next page.
        scroll.scrollTo(0, 100000);
        waitFor("second page", () -> list(feed).getAdapter().getItemCount() == 6);
        // The second page came back shorter than five, so the footer reports that everything is
        // loaded.
        assertEquals("已经全部加载完毕", ((TextView) feed.getView().findViewById(R.id.loadtext_fragmentone)).getText().toString());

        click(main, R.id.new_message_ll);
        Intent messages = started(main, NewMessageActivity.class);
        // The new-message screen is opened with "classNameId" set to "2", the friends-circle
        // category.
        assertEquals("2", messages.getStringExtra("classNameId"));
    }

    @Test
    public void emptyFeedShowsTheEmptyText() throws Exception {
        // With no login, the feed header shows the logged-out name and the list shows only the
        // empty text.
        MainActivity main = home();
        FragmentThree feed = openFeed(main);
        waitFor("empty text", () -> feed.getView().findViewById(R.id.emptytext).isShown());
        assertEquals("未登录", ((TextView) feed.getView().findViewById(R.id.user_name_tv)).getText().toString());
    }

    @Test
    public void refreshAfterTheLastPostWentAwayShowsOnlyTheEmptyText() throws Exception {
        Circles.Post p = post(user("13800000013", "老王"), "新收的蒜苗");
        login(user("13800000014", "小李"));
        FragmentThree feed = openFeed(home());
        waitFor("the post", () -> list(feed).getAdapter().getItemCount() == 1);
        circles().remove(p);
        int loads = server.calls("friendscircl/get-friends-circl-all");
        feed.onRefresh();                                                   // pull to refresh
        // Both conditions are needed: the call count proves the reload reached the server, and
        // `loading` false proves its answer was handled.
        waitFor("reloaded", () -> server.calls("friendscircl/get-friends-circl-all") > loads && !loading(feed));
        assertTrue(feed.getView().findViewById(R.id.emptytext).isShown());
        assertEquals(0, list(feed).getAdapter().getItemCount());
    }

    @Test
    public void leavingWhileTheListLoadsDoesNotCrash() throws Exception {
        post(user("13800000015", "老王"), "新收的蒜苗");
        login(user("13800000016", "小李"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The controller is kept so the test can tear down the activity that owns the feed while a
        // load is still outstanding.
        FragmentThree feed = openFeed(controller.get());
        int loads = server.calls("friendscircl/get-friends-circl-all");
        synchronized (server.store) {                                      // the answer waits until the home screen is gone
            feed.onRefresh();
            controller.pause().stop().destroy();
        }
        // Passes only if the answer arriving after destroy is processed without an exception and
        // `loading` is cleared.
        waitFor("the late answer handled", () -> server.calls("friendscircl/get-friends-circl-all") > loads && !loading(feed));
    }
}
