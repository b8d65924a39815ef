package com.torravel.tian.ease.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.torravel.tian.BaseActivity;

/**
 * The chat with an expert, opened with the other side's userId, toNickname and toAvatar. The chat service is a
 * stand-in (stubs/): the screen shows whom the chat is with.
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("toNickname"));
        setContentView(title);
    }
}
