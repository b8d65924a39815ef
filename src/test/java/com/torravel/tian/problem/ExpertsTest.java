package com.torravel.tian.problem;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.ease.ui.ChatActivity;
import com.torravel.tian.problem.expertproblem.AskExpertActivity;
import com.torravel.tian.problem.expertproblem.ExpertsInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExpertsTest extends QaTestBase {

    private Store.User expert(String phone, String name) {
        Store.User u = server.store.addUser(phone, "secret1");
        u.firstName = name;
        u.unit = "农科院";
        u.applyExpertStatus = 2;
        return u;
    }

    private AskExpertActivity expertList(MainActivity main) throws Exception {
        click(main, R.id.actionbar_question);
        click(main, R.id.expert_ask);
        return next(main, AskExpertActivity.class);
    }

    @Test
    public void expertListOpensProfileWhereTheUserFollowsAndAsks() throws Exception {
        Store.User zhang = expert("13900000011", "张专家");
        Store.User me = signIn("13900000012");
        MainActivity main = openTab();
        AskExpertActivity list = expertList(main);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.myrecylerview);
        waitFor("expert row", () -> rv.getChildCount() > 0);
        assertEquals("张专家", ((TextView) rv.getChildAt(0).findViewById(R.id.list_title)).getText().toString());

        rv.getChildAt(0).findViewById(R.id.askexpert_all).performClick();
        ExpertsInfoActivity profile = next(list, ExpertsInfoActivity.class);
        TextView follow = (TextView) profile.findViewById(R.id.add_guanzhu);
        waitFor("profile shown", () -> "张专家".contentEquals(((TextView) profile.findViewById(R.id.expert_name)).getText()));
        Thread.sleep(600);
        click(profile, R.id.add_guanzhu);
        waitFor("follow kept", () -> server.store.qa.follows.size() == 1);
        assertEquals(zhang.userId, server.store.qa.follows.get(0)[2]);
        waitFor("button flips", () -> "取消关注".contentEquals(follow.getText()));

        Thread.sleep(600);
        click(profile, R.id.ask_expert);
        ChatActivity chat = next(profile, ChatActivity.class);
        assertEquals(String.valueOf(zhang.userId), chat.getIntent().getStringExtra("userId"));
        assertEquals(me.firstName, chat.getIntent().getStringExtra("fromNickname"));
        assertEquals(server.store.qa.conversations.get(me.userId + ":" + zhang.userId).toString(), chat.getIntent().getStringExtra("KNMessageID"));
        ((EditText) chat.findViewById(R.id.chat_input)).setText("番茄叶子卷了");
        click(chat, R.id.chat_send);
        ListView messages = (ListView) chat.findViewById(R.id.chat_message_list);
        assertEquals("我：番茄叶子卷了", messages.getAdapter().getItem(0));

        click(main, R.id.expert_ask_radio);
        Fragment two = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        ListView conversations = (ListView) two.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.conversation_list);
        waitFor("conversation listed", () -> conversations.getAdapter() != null && conversations.getAdapter().getCount() == 1);
        assertTrue(conversations.getAdapter().getItem(0).toString().startsWith("张专家"));
    }
}
