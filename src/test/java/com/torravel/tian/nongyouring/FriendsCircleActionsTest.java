/*
 * End-to-end tests of what a user can do on a friends-circle feed row, against the stub server's
 * store. Each test seeds users, posts and comments through the base class, fills AppState with
 * `login`, opens the feed on home, taps views inside a laid-out row and then polls the store until
 * it reflects the action. Holding the `server.store` lock delays server answers, which lets a test
 * force several answers to arrive together. The tests also cover logged-out taps, a like on a post
 * removed behind the feed, copying, pictures and deleting one's own reply and post.
 */
package com.torravel.tian.nongyouring;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torravel.stubserver.Circles;
import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.nongyouring.center.TaRenCenterActivity;
import com.torravel.tian.personalcenter.newmessage.NewMessageChecker;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.AppState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FriendsCircleActionsTest extends FriendsCircleTestBase {

    @Test
    public void likeCommentReplyDeleteFollowAndOpenTheAuthorsCentre() throws Exception {
        // The author already has one comment on the post, so the row starts with one comment line;
        // the tap targets below depend on that.
        Store.User author = user("13800000021", "老王");
        Circles.Post p = post(author, "新收的蒜苗");
        circles().addComment(server.store, p, author, "一斤三块");
        Store.User me = user("13800000022", "小李");
        login(me);
        MainActivity main = home();
        FragmentThree feed = openFeed(main);
        waitFor("the post", () -> list(feed).getAdapter().getItemCount() == 1);

        row(feed, 0).findViewById(R.id.like_layout).performClick();
        // Waiting until the like button is enabled again keeps the second tap from landing while
        // the first request is still in flight.
        waitFor("like", () -> circles().likes(p) == 1 && row(feed, 0).findViewById(R.id.like_layout).isEnabled());
        row(feed, 0).findViewById(R.id.like_layout).performClick();
        // A second tap on the same button withdraws the like, so the count returns to zero.
        waitFor("like taken back", () -> circles().likes(p) == 0);

        // as on a slow network, the comment's answer and the reply's answer reach the row in one pass of the main loop
        synchronized (server.store) {
            // Opening the comment editor, sending a comment and replying to the author's comment
            // all happen while the store lock is held, so their answers pile up.
            row(feed, 0).findViewById(R.id.pinglun_layout).performClick();
            waitFor("comment editor", () -> main.commentEditor.getVisibility() == View.VISIBLE);
            send(main, "好菜");
            tapComment(row(feed, 0), "一斤三块");
            send(main, "能便宜吗");
        }
        // A reply is stored as "name: text", the same form used for plain comments, so `contains`
        // checks both kinds.
        waitFor("reply", () -> circles().comments(server.store, p).contains("小李: 能便宜吗"));
        Thread.sleep(300); // both answers queue before the loop runs again

        // Three lines are expected: the author's comment, my comment and my reply.
        waitFor("own comment shown", () -> ((android.view.ViewGroup) row(feed, 0).findViewById(R.id.friend_circle_comment_layout)).getChildCount() == 3);
        // Tapping one's own comment raises a confirmation dialog, and its negative button is the
        // one that goes on to delete.
        tapComment(row(feed, 0), "好菜");
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.negativeButton).performClick();
        waitFor("comment deleted", () -> !circles().comments(server.store, p).contains("小李: 好菜"));

        row(feed, 0).findViewById(R.id.attention_ll).performClick();
        waitFor("follow", () -> circles().follows(me, author));

        // The portrait opens the author's centre and passes the author's id as a string extra,
        // which is why the comparison uses `String.valueOf`.
        row(feed, 0).findViewById(R.id.portraitUrl).performClick();
        Intent centre = started(main, TaRenCenterActivity.class);
        assertEquals(String.valueOf(author.userId), centre.getStringExtra("userId"));

        // the like, the comment and the reply count as the author's unread friends-circle messages
        login(author);
        // The check runs after switching AppState to the author, so the unread count belongs to
        // the author, not to me.
        NewMessageChecker.checkNewMessages();
        waitFor("the author's friends-circle count", () -> AppState.unreadCircleCount == 3);
    }

    @Test
    public void loggedOutTapsGoToLogin() throws Exception {
        Circles.Post p = post(user("13800000023", "老王"), "新收的蒜苗");
        MainActivity main = home();
        FragmentThree feed = openFeed(main);
        waitFor("the post", () -> list(feed).getAdapter().getItemCount() == 1);
        // Snapshot of the server call count; after the two logged-out taps it must be unchanged,
        // so neither tap reached the server.
        int calls = server.calls();
        row(feed, 0).findViewById(R.id.like_layout).performClick();
        assertTrue(started(main, UserLoginActivity.class) != null);
        // The feed tab is tapped again before the publish button is tried, which must only raise
        // the not-logged-in toast.
        click(main, R.id.tab_friends);
        feed.getView().findViewById(R.id.fabubtn).performClick();
        assertEquals("您还未登录,请先登录", lastToast());
        assertEquals(calls, server.calls());
        assertFalse(circles().likes(p) > 0);
    }

    @Test
    public void likingAPostDeletedMeanwhileSaysSoAndReloads() throws Exception {
        Circles.Post p = post(user("13800000024", "老王"), "新收的蒜苗");
        login(user("13800000025", "小李"));
        MainActivity main = home();
        FragmentThree feed = openFeed(main);
        waitFor("the post", () -> list(feed).getAdapter().getItemCount() == 1);
        // The post is removed from the store only, so the feed still shows it when the like is
        // tapped.
        circles().remove(p);
        int loads = server.calls("friendscircl/get-friends-circl-all");
        row(feed, 0).findViewById(R.id.like_layout).performClick();
        waitFor("refusal", () -> "该内容已被删除".equals(lastToast()));
        // After refusing the like, the feed fetches the list again, and with no posts left it
        // shows the empty text.
        waitFor("reloaded, now empty", () -> server.calls("friendscircl/get-friends-circl-all") > loads
                && feed.getView().findViewById(R.id.emptytext).isShown());
    }

    @Test
    public void copyOpenPicturesDeleteOwnReplyAndOwnPost() throws Exception {
        Store.User other = user("13800000026", "老王");
        Store.User me = user("13800000027", "小李");
        Circles.Post p = post(me, "我的蒜苗");
        circles().addPicture(p, "/upload/1.png");
        circles().addComment(server.store, p, other, "真好");
        circles().addReply(server.store, p, me, "谢谢");
        login(me);
        MainActivity main = home();
        FragmentThree feed = openFeed(main);
        waitFor("my post", () -> list(feed).getAdapter().getItemCount() == 1);

        // A long press on the post text opens a copy popup that the adapter keeps in its private
        // `copyPopup` field, reachable only through reflection.
        row(feed, 0).findViewById(R.id.content).performLongClick();
        java.lang.reflect.Field popup = FriendsCircleAdapter.class.getDeclaredField("copyPopup");
        popup.setAccessible(true);
        ((android.widget.PopupWindow) popup.get(list(feed).getAdapter())).getContentView().findViewById(R.id.menu_copy).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) main.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Copy puts the post's text on the clipboard as the first item of the primary clip.
        assertEquals("我的蒜苗", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // `photo1` is the first picture slot, filled by the picture added above, and it opens
        // ImageDetailActivity.
        row(feed, 0).findViewById(R.id.photo1).performClick();
        assertTrue(started(main, com.torravel.tian.util.ImageDetailActivity.class) != null);

        tapComment(row(feed, 0), "谢谢");
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        waitFor("reply deleted", () -> !circles().comments(server.store, p).contains("小李: 谢谢"));

        // Only one's own post shows the delete control; confirming empties both the store and the
        // feed's adapter.
        row(feed, 0).findViewById(R.id.shanchu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        waitFor("post deleted", () -> circles().posts().isEmpty() && list(feed).getAdapter().getItemCount() == 0);
    }
}
