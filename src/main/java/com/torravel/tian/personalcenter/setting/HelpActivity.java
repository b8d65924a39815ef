/*
 * Shows a help menu with a back button and eleven help entries. initViews finds each view and
 * registers the activity as its click listener. onClick finishes the activity for the back button.
 * For an entry, it starts WebHelpActivity with the extra "intent" set to "Intent" followed by the
 * entry's number.
 */
package com.torravel.tian.personalcenter.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;

public class HelpActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initViews();
    }

    /**
     * 初始化控件，绑定事件
     */
    private void initViews() {
        // The views are kept only as locals, since after the listeners are attached the click
        // handler identifies them by id alone.
        ImageView backBtn = (ImageView) this.findViewById(R.id.btn_back);
        TextView help1 = (TextView) this.findViewById(R.id.help1);
        TextView help2 = (TextView) this.findViewById(R.id.help2);
        TextView help3 = (TextView) this.findViewById(R.id.help3);
        TextView help4 = (TextView) this.findViewById(R.id.help4);
        TextView help5 = (TextView) this.findViewById(R.id.help5);
        TextView help6 = (TextView) this.findViewById(R.id.help6);
        TextView help7 = (TextView) this.findViewById(R.id.help7);
        TextView help8 = (TextView) this.findViewById(R.id.help8);
        TextView help9 = (TextView) this.findViewById(R.id.help9);
        TextView help10 = (TextView) this.findViewById(R.id.help10);
        TextView help11 = (TextView) this.findViewById(R.id.help11);
        backBtn.setOnClickListener(this);
        help1.setOnClickListener(this);
        help2.setOnClickListener(this);
        help3.setOnClickListener(this);
        help4.setOnClickListener(this);
        help5.setOnClickListener(this);
        help6.setOnClickListener(this);
        help7.setOnClickListener(this);
        help8.setOnClickListener(this);
        help9.setOnClickListener(this);
        help10.setOnClickListener(this);
        help11.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The Intent is built before the switch on every click, including back, where it goes
        // unused.
        Intent intent = new Intent(this, WebHelpActivity.class);
        // Each entry maps to a fixed extra value, for example help3 sends "Intent3" and help11
        // sends "Intent11". Ids not listed fall through without action.
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.help1:
                intent.putExtra("intent", "Intent1");
                this.startActivity(intent);
                break;
            case R.id.help2:
                intent.putExtra("intent", "Intent2");
                this.startActivity(intent);
                break;
            case R.id.help3:
                intent.putExtra("intent", "Intent3");
                this.startActivity(intent);
                break;
            case R.id.help4:
                intent.putExtra("intent", "Intent4");
                this.startActivity(intent);
                break;
            case R.id.help5:
                intent.putExtra("intent", "Intent5");
                this.startActivity(intent);
                break;
            case R.id.help6:
                intent.putExtra("intent", "Intent6");
                this.startActivity(intent);
                break;
            case R.id.help7:
                intent.putExtra("intent", "Intent7");
                this.startActivity(intent);
                break;
            case R.id.help8:
                intent.putExtra("intent", "Intent8");
                this.startActivity(intent);
                break;
            case R.id.help9:
                intent.putExtra("intent", "Intent9");
                this.startActivity(intent);
                break;
            case R.id.help10:
                intent.putExtra("intent", "Intent10");
                this.startActivity(intent);
                break;
            case R.id.help11:
                intent.putExtra("intent", "Intent11");
                this.startActivity(intent);
                break;
        }
    }
}
