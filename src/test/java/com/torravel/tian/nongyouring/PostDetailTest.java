/*
 * Tests of the post detail screen opened from a user's own posts list. The first test likes,
 * comments on and deletes the post through the detail screen, checks each change in the stub
 * store, and then destroys the screen to show that the feed on home loads again. The second opens
 * the screen directly for a post already removed and expects a refusal toast and the screen to
 * finish.
 */
package com.torravel.tian.nongyouring;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.torravel.stubserver.Circles;
import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.nongyouring.center.MyFaBuCenterActivity;
import com.torravel.tian.nongyouring.center.NongyouRingDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

public class PostDetailTest extends FriendsCircleTestBase {

    @Test
    public void likeCommentAndDeleteInThePostReachTheFeed() throws Exception {
        Store.User me = user("13800000061", "小李");
        Circles.Post p = post(me, "今天插秧");
        login(me);
        MainActivity main = home();
        MyFaBuCenterActivity mine = openOwnPosts(main);
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.myrecylerview);
        // Position 0 is the list header, so the only post is at position 1; the wait also needs
        // its view holder to exist.
        waitFor("my post", () -> rows(list) == 1 && list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ActivityController<NongyouRingDetailActivity> controller =
                Robolectric.buildActivity(NongyouRingDetailActivity.class, started(mine, NongyouRingDetailActivity.class)).setup();
        NongyouRingDetailActivity detail = controller.get();
        waitFor("the post", () -> "今天插秧".equals(((TextView) detail.findViewById(R.id.content)).getText().toString()));

        // `z` is the like control and `pl` opens the detail screen's comment input.
        click(detail, R.id.z);
        waitFor("like", () -> circles().likes(p) == 1);
        click(detail, R.id.pl);
        ((EditText) detail.findViewById(R.id.input_comment_nongyouring_detail)).setText("秧苗不错");
        click(detail, R.id.commit_comment_nongyouring_detail);
        waitFor("comment", () -> circles().comments(server.store, p).contains("小李: 秧苗不错"));

        click(detail, R.id.shanchu);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.negativeButton).performClick();
        // Confirming the delete removes the post and finishes the detail screen on its own.
        waitFor("deleted and closed", () -> circles().posts().isEmpty() && detail.isFinishing());

        int loads = server.calls("friendscircl/get-friends-circl-all");
        // Tearing down the detail activity is what makes the feed on the still-alive home screen
        // call the list endpoint again.
        controller.pause().stop().destroy();
        waitFor("the feed reloads", () -> server.calls("friendscircl/get-friends-circl-all") > loads);
    }

    @Test
    public void aDeletedPostSaysSoAndCloses() throws Exception {
        Store.User me = user("13800000062", "小李");
        Circles.Post p = post(me, "今天插秧");
        login(me);
        circles().remove(p);
        // Only "userId" and "friendsCirclId" are supplied, which is all the detail screen needs to
        // request the post.
        NongyouRingDetailActivity detail = Robolectric.buildActivity(NongyouRingDetailActivity.class,
                new android.content.Intent().putExtra("userId", String.valueOf(me.userId))
                        .putExtra("friendsCirclId", String.valueOf(p.id))).setup().get();
        waitFor("refusal", () -> "该内容已被删除".equals(lastToast()));
        assertTrue(detail.isFinishing());
    }
}
