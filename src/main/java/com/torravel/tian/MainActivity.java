package com.torravel.tian;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.nongyouring.FragmentThree;
import com.torravel.tian.personalcenter.FragmentFour;
import com.torravel.tian.util.AppState;
import com.torravel.tian.weather.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主界面：底部四个标签（农事记录、问答、农友圈、我的）
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /** 各标签页的内容，下标与底部标签一一对应 */
    private final Fragment[] tabFragments = new Fragment[4];
    private TextView[] tabViews;
    private int currentTab = -1;
    /** The comment editor the friends-circle tab opens above the keyboard, in place of the tab bar (menuFrame). */
    public View commentEditor;
    public EditText commentInput;
    public Button commitButton;
    public View menuFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabViews = new TextView[]{(TextView) findViewById(R.id.tab_record), (TextView) findViewById(R.id.tab_problem),
                (TextView) findViewById(R.id.tab_friends), (TextView) findViewById(R.id.tab_mine)};
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        tabFragments[0] = new com.torravel.tian.recordfarming.FragmentOne();
        tabFragments[1] = new com.torravel.tian.problem.FragmentTwoMain();
        commentEditor = findViewById(R.id.comment_editor);
        commentInput = (EditText) findViewById(R.id.comment_input);
        commitButton = (Button) findViewById(R.id.commit_button);
        menuFrame = findViewById(R.id.menu_frame);
        tabFragments[2] = new FragmentThree();
        tabFragments[3] = new FragmentFour();
        selectTab(0);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Setting's farm-record switch changes what the first tab lists. */
    @Subscribe
    public void onEventMainThread(TextHolder holder) {
        if (EventNames.jinongshiChange.equals(holder.getText()) && tabFragments[0].isAdded()) {
            ((com.torravel.tian.recordfarming.FragmentOne) tabFragments[0]).refreshHomeMode();
        }
    }

    /** "true" when the farm-record switch in Setting (closeJinongshi) turns tab 1 into the newest public questions. */
    public String getJinongshiStatus() {
        return new SharePreferenceUtil(this).getStringValue("closeJinongshi");
    }

    /** Shows the dot on the friends-circle tab while it has unread messages. */
    public void refreshNyqBadge() {
        findViewById(R.id.nyq_badge).setVisibility(AppState.unreadCircleCount > 0 ? View.VISIBLE : View.GONE);
    }

    /** Shows the dot on the "mine" tab while other unread messages are waiting. */
    public void refreshPushBadge() {
        int unread = AppState.unreadTotalCount + AppState.unreadQuestionCount + AppState.unreadFollowCount + AppState.unreadOtherCount;
        findViewById(R.id.push_badge).setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) selectTab(i);
        }
    }

    private void selectTab(int index) {
        if (index == currentTab) return;
        currentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
            tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.common_green_color : R.color.common_gray_color));
        }
        // Tabs already shown stay alive, hidden, so each keeps its list and scroll position.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment tab : tabFragments) {
            if (tab != null && tab.isAdded()) transaction.hide(tab);
        }
        Fragment selected = tabFragments[index];
        if (selected != null) {
            if (selected.isAdded()) transaction.show(selected);
            else transaction.add(R.id.main_content, selected);
        }
        transaction.commitAllowingStateLoss();
    }
}
