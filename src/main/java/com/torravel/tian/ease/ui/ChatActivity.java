package com.torravel.tian.ease.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.torravel.tian.BaseActivity;

/**
 * The chat with an expert. Opened with the partner ("userId", "toNickname", "toAvatar"), the
 * caller ("fromNickname", "fromAvatar") and "chatType"; the chat service itself is a stand-in, so
 * the screen shows whom the chat is with.
 */
public class ChatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        String name = getIntent().getStringExtra("toNickname");
        title.setText(name != null ? name : "");
        setContentView(title);
    }
}
