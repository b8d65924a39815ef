/*
 * Tests of the two user centre screens reached by tapping an author's name in the feed. Tapping
 * one's own name opens MyCenterActivity, whose rows start personal lists carrying the user's id or
 * open other screens. Tapping another user's name opens TaRenCenterActivity, where the test
 * follows and unfollows through the store, then opens that user's posts list and one post's
 * detail.
 */
package com.torravel.tian.nongyouring.center;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.nongyouring.FragmentThree;
import com.torravel.tian.nongyouring.FriendsCircleTestBase;
import com.torravel.tian.personalcenter.answer.MyAnswerActivity;
import com.torravel.tian.personalcenter.applyforexpert.ApplyForExperts;
import com.torravel.tian.personalcenter.myexpert.MyExpertActivity;
import com.torravel.tian.personalcenter.myfriends.MyFriendActivity;
import com.torravel.tian.personalcenter.newmessage.NewMessageActivity;
import com.torravel.tian.personalcenter.question.MyQuestionActivity;
import com.torravel.tian.personalcenter.remark.MyRemarkActivity;
import com.torravel.tian.personalcenter.setting.Setting;
import com.torravel.tian.personalcenter.star.MyStarProblemsActivity;
import com.torravel.tian.userinfo.UserInfoActivity;
import com.torravel.tian.util.ImagePreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserCentresTest extends FriendsCircleTestBase {

    /** The feed, and a post's author name tapped there. */
    private Intent tapAuthor(MainActivity main, Class<? extends Activity> centre) throws InterruptedException {
        FragmentThree feed = openFeed(main);
        waitFor("the post", () -> list(feed).getAdapter().getItemCount() == 1);
        row(feed, 0).findViewById(R.id.userName).performClick();
        return started(main, centre);
    }

    @Test
    public void myCentreShowsMeAndItsRowsOpenMyLists() throws Exception {
        Store.User me = user("13800000091", "小李");
        post(me, "今天插秧");
        login(me);
        // The only post is mine, so the name tap must start my own centre.
        MyCenterActivity centre = Robolectric.buildActivity(MyCenterActivity.class, tapAuthor(home(), MyCenterActivity.class)).setup().get();
        assertEquals("小李", ((TextView) centre.findViewById(R.id.myname)).getText().toString());

        // Each pair is a row id and the list screen it opens; each of those screens gets my id as
        // the "userId" string extra.
        Object[][] rows = {{R.id.myzhuanjia, MyExpertActivity.class}, {R.id.myfriend, MyFriendActivity.class},
                {R.id.myquestion, MyQuestionActivity.class}, {R.id.myanswer, MyAnswerActivity.class},
                {R.id.myremark, MyRemarkActivity.class}, {R.id.mystar, MyStarProblemsActivity.class}};
        for (Object[] row : rows) {
            click(centre, (Integer) row[0]);
            // `started` drains the queue each time, so each row's intent is read right after its
            // click, before the next one.
            assertEquals(String.valueOf(me.userId), started(centre, (Class<?>) row[1]).getStringExtra("userId"));
        }
        // These rows open screens that get no "userId" check, so they only have to be started.
        Object[][] others = {{R.id.shenqingzhuanjia, ApplyForExperts.class}, {R.id.myname_ll, UserInfoActivity.class},
                {R.id.mysetting, Setting.class}, {R.id.new_message_iv, NewMessageActivity.class},
                {R.id.my_portrait, ImagePreviewActivity.class}};
        for (Object[] row : others) {
            click(centre, (Integer) row[0]);
            assertTrue(started(centre, (Class<?>) row[1]) != null);
        }
    }

    @Test
    public void anotherUsersCentreFollowsUnfollowsAndOpensHisPosts() throws Exception {
        Store.User other = user("13800000092", "老王");
        post(other, "新收的蒜苗");
        Store.User me = user("13800000093", "小李");
        login(me);
        TaRenCenterActivity centre = Robolectric.buildActivity(TaRenCenterActivity.class, tapAuthor(home(), TaRenCenterActivity.class)).setup().get();
        waitFor("his name", () -> "老王".equals(((TextView) centre.findViewById(R.id.myname)).getText().toString()));

        // Following swaps the add-friend control for the unfollow control, which is what the wait
        // checks besides the store.
        click(centre, R.id.jiahaoyou);
        waitFor("following", () -> circles().follows(me, other) && centre.findViewById(R.id.quxiaohaoyou).isShown());
        click(centre, R.id.quxiaohaoyou);
        waitFor("unfollowed", () -> !circles().follows(me, other));

        // The posts entry reuses MyFaBuCenterActivity for another user, told apart by the "userId"
        // extra holding that user's id.
        click(centre, R.id.layout_nongyouquan);
        Intent posts = started(centre, MyFaBuCenterActivity.class);
        assertEquals(String.valueOf(other.userId), posts.getStringExtra("userId"));
        MyFaBuCenterActivity his = Robolectric.buildActivity(MyFaBuCenterActivity.class, posts).setup().get();
        RecyclerView list = (RecyclerView) his.findViewById(R.id.myrecylerview);
        // As in the own-posts list, the header takes position 0, so the single post is at position
        // 1.
        waitFor("his post", () -> rows(list) == 1 && list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        NongyouRingDetailActivity detail = Robolectric.buildActivity(NongyouRingDetailActivity.class,
                started(his, NongyouRingDetailActivity.class)).setup().get();
        waitFor("his post opened", () -> "新收的蒜苗".equals(((TextView) detail.findViewById(R.id.content)).getText().toString()));
    }
}
