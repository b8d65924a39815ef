/*
 * Robolectric tests for the mine tab's follows and experts screens. Each test seeds the stub store
 * with one user the signed-in user follows and one they do not, then opens the screen. It checks
 * that the first pager page lists only the followed user and that tapping the row starts the right
 * profile screen with the user id as a String extra. It then checks that the second page suggests
 * the other user and that its follow button records the follow in Circles.
 */
package com.torravel.tian.personalcenter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torravel.stubserver.Circles;
import com.torravel.stubserver.PersonalData;
import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.nongyouring.center.TaRenCenterActivity;
import com.torravel.tian.personalcenter.myexpert.ExpertList;
import com.torravel.tian.personalcenter.myexpert.ExpertSuggestList;
import com.torravel.tian.personalcenter.myexpert.MyExpertActivity;
import com.torravel.tian.personalcenter.myfriends.FriendsList;
import com.torravel.tian.personalcenter.myfriends.FriendsSuggestList;
import com.torravel.tian.personalcenter.myfriends.MyFriendActivity;
import com.torravel.tian.problem.expertproblem.ExpertsInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FollowsAndExpertsTest extends PersonalCenterTestBase {

    /**
     * Reads the title text of the row at position in the list.
     */
    private String name(RecyclerView rv, int position) {
        return ((TextView) rowView(rv, position, R.id.list_title)).getText().toString();
    }

    @Test
    public void followsListWhomIFollowAndFollowASuggestedUser() throws Exception {
        Store.User me = signIn("13800000020", "郑一");
        Store.User followed = server.store.addUser("13800000021", PASSWORD);
        followed.firstName = "冯二";
        Store.User other = server.store.addUser("13800000022", PASSWORD);
        other.firstName = "陈三";
        // Only this follow is seeded, so the first page must list exactly this one user.
        PersonalData.follow(server.store, me, followed);
        MainActivity main = openMineTab();
        click(main, R.id.myfriend);
        MyFriendActivity friends = next(main, MyFriendActivity.class);
        RecyclerView mine = list(fragmentView(friends, FriendsList.class), R.id.myrecylerview, 1);
        assertEquals("冯二", name(mine, 0));
        rowView(mine, 0, R.id.item_ll).performClick();
        Intent opened = startedBy(friends);
        assertEquals(TaRenCenterActivity.class.getName(), opened.getComponent().getClassName());
        // The user id travels as a String extra, not a number.
        assertEquals(String.valueOf(followed.userId), opened.getStringExtra("userId"));

        ((ViewPager) friends.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Once the pager is on its second page, the suggestions fragment's list is read.
        RecyclerView suggested = list(fragmentView(friends, FriendsSuggestList.class), R.id.myrecylerview, 1);
        assertEquals("陈三", name(suggested, 0));
        rowView(suggested, 0, R.id.add_guanzhu).performClick();
        waitFor("followed", () -> Circles.of(server.store).follows(me, other));
        waitFor("answer shown", () -> "关注成功".equals(lastToast()));
    }

    @Test
    public void expertsListMyExpertsAndFollowASuggestedOne() throws Exception {
        Store.User me = signIn("13800000030", "褚四");
        Store.User mine = server.store.addUser("13800000031", PASSWORD);
        mine.firstName = "卫专家";
        // Both candidate experts get status 2. The user added without a status must be left out,
        // so the suggestions list holds exactly one row.
        mine.applyExpertStatus = 2;
        Store.User suggested = server.store.addUser("13800000032", PASSWORD);
        suggested.firstName = "蒋专家";
        suggested.applyExpertStatus = 2;
        server.store.addUser("13800000033", PASSWORD).firstName = "沈农户";
        PersonalData.follow(server.store, me, mine);
        MainActivity main = openMineTab();
        click(main, R.id.myzhuanjia);
        MyExpertActivity experts = next(main, MyExpertActivity.class);
        RecyclerView list = list(fragmentView(experts, ExpertList.class), R.id.myrecylerview, 1);
        assertEquals("卫专家", name(list, 0));
        rowView(list, 0, R.id.item_ll).performClick();
        Intent opened = startedBy(experts);
        // Expert rows open ExpertsInfoActivity instead of the general user centre that friend rows
        // open.
        assertEquals(ExpertsInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(mine.userId), opened.getStringExtra("userId"));

        ((ViewPager) experts.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView others = list(fragmentView(experts, ExpertSuggestList.class), R.id.myrecylerview, 1);
        assertEquals("蒋专家", name(others, 0));
        rowView(others, 0, R.id.add_guanzhu).performClick();
        waitFor("expert followed", () -> Circles.of(server.store).follows(me, suggested));
    }
}
