package com.torravel.tian.ease.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.torravel.tian.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The expert page of the questions tab: the chat conversations, newest first, each showing the
 * other party's name and the last message; a tap reopens the chat.
 */
public class ConversationListFragment extends Fragment {
    private ListView listView;
    private View emptyView;
    private final List<EMConversation> conversations = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ease_conversation_list, container, false);
        listView = (ListView) view.findViewById(R.id.conversation_list);
        emptyView = view.findViewById(R.id.conversation_empty);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openChat(conversations.get(position));
            }
        });
        return view;
    }

    /** Reloads the conversations (FragmentTwoMain also calls it directly before showing the page). */
    @Override
    public void onResume() {
        super.onResume();
        if (listView == null) return;
        conversations.clear();
        rows.clear();
        for (EMConversation c : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (c.getLastMessage() != null) conversations.add(0, c);
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                return ta > tb ? -1 : (ta < tb ? 1 : 0);
            }
        });
        for (EMConversation c : conversations) {
            EMMessage last = c.getLastMessage();
            // A message from the other party names them in its from* attributes.
            String nameKey = c.conversationId().equals(last.getFrom()) ? "fromNickname" : "toNickname";
            rows.add(last.getStringAttribute(nameKey, c.conversationId()) + "\n" + last.getBody().getMessage());
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openChat(EMConversation c) {
        EMMessage last = c.getLastMessage();
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // A message from the other party holds its sender's view: its from* and to* are swapped back.
        boolean received = c.conversationId().equals(last.getFrom());
        for (String key : ChatActivity.EXTRAS) {
            String attr = key;
            if (received && key.startsWith("to")) attr = "from" + key.substring(2);
            else if (received && key.startsWith("from")) attr = "to" + key.substring(4);
            intent.putExtra(key, last.getStringAttribute(attr, null));
        }
        intent.putExtra("userId", c.conversationId());
        intent.putExtra("chatType", 1);
        startActivity(intent);
    }

    /** A tap on the title bar scrolls the list to the top. */
    public void onTitleBarTouched() {
        if (listView != null) listView.setSelection(0);
    }

    /** Hides the empty-list picture (while the ask menu is open over it). */
    public void setEmptyImgGone() {
        if (emptyView != null) emptyView.setVisibility(View.GONE);
    }
}
