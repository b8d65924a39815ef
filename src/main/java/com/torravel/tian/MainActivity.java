package com.torravel.tian;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.torravel.tian.personalcenter.FragmentFour;
import com.torravel.tian.weather.SharePreferenceUtil;

/**
 * 主界面：底部四个标签（农事记录、问答、农友圈、我的）
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /** 各标签页的内容，下标与底部标签一一对应 */
    private final Fragment[] tabFragments = new Fragment[4];
    private TextView[] tabViews;
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabViews = new TextView[]{(TextView) findViewById(R.id.tab_record), (TextView) findViewById(R.id.tab_problem),
                (TextView) findViewById(R.id.tab_friends), (TextView) findViewById(R.id.tab_mine)};
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        tabFragments[3] = new FragmentFour();
        selectTab(0);
    }

    /** "true" when the farm-record part is switched off in Setting (closeJinongshi). */
    public String getJinongshiStatus() {
        return new SharePreferenceUtil(this).getStringValue("closeJinongshi");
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
        if (tabFragments[index] != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, tabFragments[index]).commitAllowingStateLoss();
        }
    }
}
