/*
 * Builds the chat screen from the conversation that the chat SDK stores. onCreate reads the other
 * party's id, sets the title, and fills a plain text list from every message in that conversation.
 * Sending creates a text message, copies each listed intent extra that is present onto it as an
 * attribute, hands it to the SDK, then rebuilds the whole list from the conversation. The list and
 * its adapter share the lines field, so every redraw clears and refills lines before it notifies
 * the adapter.
 */
package com.torravel.tian.ease.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-to-one chat: the conversation's messages and a box to send one. Opened with the extras
 * userId (the other party's chat id), expertUserId, inititator, toNickname, toAvatar, fromNickname,
 * fromAvatar, KNMessageID and chatType; each message sent carries them as attributes, so the
 * conversation list can show and reopen the chat.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These keys are copied onto each sent message, and ConversationListFragment reads the same
     * keys back to reopen the chat, so a key added here travels both ways. chatType is not among
     * them.
     */
    static final String[] EXTRAS = {"userId", "expertUserId", "inititator", "toNickname", "toAvatar",
            "fromNickname", "fromAvatar", "KNMessageID"};

    private String toChatUserId;
    private ListView messageList;
    private EditText input;
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ease_chat);
        toChatUserId = getIntent().getStringExtra("userId");
        String toNickname = getIntent().getStringExtra("toNickname");
        ((TextView) findViewById(R.id.chat_title)).setText(TextUtils.isEmpty(toNickname) ? toChatUserId : toNickname);
        findViewById(R.id.chat_back).setOnClickListener(this);
        findViewById(R.id.chat_send).setOnClickListener(this);
        input = (EditText) findViewById(R.id.chat_input);
        messageList = (ListView) findViewById(R.id.chat_message_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        messageList.setAdapter(adapter);
        showMessages();
    }

    private EMConversation conversation() {
        // The final true asks the SDK to create the conversation when none exists yet, so a first
        // chat still has a conversation to read.
        return EMClient.getInstance().chatManager().getConversation(toChatUserId, EMConversation.EMConversationType.Chat, true);
    }

    private void showMessages() {
        lines.clear();
        for (EMMessage m : conversation().getAllMessages()) {
            // A message addressed to the other party was sent from here and is labelled 我. Any
            // other message shows the sender's fromNickname attribute, or the sender's chat id
            // when that attribute is absent.
            String who = m.getTo().equals(toChatUserId) ? "我" : m.getStringAttribute("fromNickname", m.getFrom());
            lines.add(who + "：" + m.getBody().getMessage());
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the newest line. With no messages the position passed is -1.
        messageList.setSelection(lines.size() - 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_back) {
            finish();
        } else if (v.getId() == R.id.chat_send) {
            String text = input.getText().toString().trim();
            // Blank input, or a chat opened without a userId extra, sends nothing.
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(toChatUserId)) return;
            EMMessage message = EMMessage.createTxtSendMessage(text, toChatUserId);
            for (String key : EXTRAS) {
                String value = getIntent().getStringExtra(key);
                // Absent extras are skipped rather than stored as attributes.
                if (value != null) message.setAttribute(key, value);
            }
            EMClient.getInstance().chatManager().sendMessage(message);
            input.setText("");
            // The list is rebuilt from the stored conversation rather than by appending the text
            // locally.
            showMessages();
        }
    }
}
