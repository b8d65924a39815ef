/*
 * Tests the list of one user's posts opened from the feed header. It pages ten posts at a time,
 * ignores another user's post, and opens the post detail screen with the post's id when a row is
 * tapped. Since RecyclerView offers no public way to produce a scroll-state change, it sets the
 * state through reflection, which triggers the list's load-more check.
 */
package com.torravel.tian.nongyouring;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torravel.stubserver.Circles;
import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.nongyouring.center.MyFaBuCenterActivity;
import com.torravel.tian.nongyouring.center.NongyouRingDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class OneUsersPostsTest extends FriendsCircleTestBase {

    @Test
    public void ownPostsComeTenAPageAndARowOpensThePost() throws Exception {
        Store.User me = user("13800000051", "小李");
        Circles.Post first = post(me, "第1条");
        // Twelve posts of mine plus one by someone else: paging shows ten, then two more, and the
        // other user's post never appears.
        for (int k = 2; k <= 12; k++) post(me, "第" + k + "条");
        post(user("13800000052", "老王"), "别人的");
        login(me);
        MyFaBuCenterActivity mine = openOwnPosts(home());

        RecyclerView list = (RecyclerView) mine.findViewById(R.id.myrecylerview);
        waitFor("first page", () -> rows(list) == 10);
        assertEquals("小李", ((TextView) mine.findViewById(R.id.title)).getText().toString());
        // Scrolling alone is not enough; the state passes through dragging to idle, and that
        // change is what starts the next page.
        list.scrollBy(0, 100000);
        java.lang.reflect.Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        waitFor("second page", () -> rows(list) == 12);

        // Position 0 is the header, so position 12 is the twelfth and last row, which holds the
        // oldest post, "第1条".
        list.scrollToPosition(12);
        waitFor("last row laid out", () -> list.findViewHolderForAdapterPosition(12) != null);
        list.findViewHolderForAdapterPosition(12).itemView.performClick();
        Intent detail = started(mine, NongyouRingDetailActivity.class);
        assertEquals(String.valueOf(first.id), detail.getStringExtra("friendsCirclId"));
    }
}
