/*
 * Shows the questions one user has asked. onCreate reads the user id from the intent, then
 * initViews wires the back button, picks the title by comparing that id with AppState.userId, and
 * puts a PublicQuestionList in fragment_container; that fragment reads the id back through
 * getUserIdString. initViewPager is a second setup that places PublicQuestionList and
 * ZhuanjiaQuestionList in a ViewPager under a TabPageIndicator, served by QuestionPagerAdapter.
 */
package com.torravel.tian.personalcenter.question;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.BaseFragment;
import com.torravel.tian.R;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.DisplayUtil;
import com.torravel.tian.util.TabPageIndicator;

public class MyQuestionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TabPageIndicator indicator;
    private TextView titleView;

   private PublicQuestionList publicFragment;
    private ZhuanjiaQuestionList zhuanjiaFragment;
    public String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystar_problem);
        // The intent needs a "userId" extra, because initViews calls equals on it and a missing
        // extra throws there. It is set before initViews because the fragment added there reads it
        // in its onCreateView.
        userId = getIntent().getStringExtra("userId");
        initViews();
    }

    public String getUserIdString() {
        return userId;
    }

    /**
     * Changes only what later getUserIdString calls return; the title and any fragment view
     * already built keep the old id.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    private void initViews() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        // The title reads "我的提问" only when the id equals AppState.userId. Any other id gets
        // "他的提问".
        if (userId.equals(AppState.userId)){
            titleView.setText("我的提问");
        }else{
            titleView.setText("他的提问");
        }

        // When the activity is recreated, the FragmentManager restores the earlier fragment into
        // the container, and the second check then skips the add so the list is not placed twice.
        // A layout without fragment_container gets no fragment.
        if (findViewById(R.id.fragment_container) != null
                && getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            PublicQuestionList firstFragment = new PublicQuestionList();

            // 创建事务并展示Fragment
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,firstFragment).commit();
        }

    }

    /**
     * Needs a layout with indicator and viewPager views. Both fragments are created before the
     * adapter is set, because getItem returns these fields. setViewPager runs only after
     * setAdapter, and the title here is fixed whatever userId holds.
     */
    public void initViewPager() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText("我的提问");
        publicFragment = new PublicQuestionList();
        zhuanjiaFragment = new ZhuanjiaQuestionList();
        viewPager.setAdapter(new QuestionPagerAdapter(getSupportFragmentManager()));
        indicator.setViewPager(viewPager);
        initIndicator();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void initIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME);
        // Sizes are given in dp and sp and converted to pixels: a 1 dp underline and 16 sp tab
        // text.
        indicator.setUnderlineHeight(DisplayUtil.dp2px(ApplicationController.getAppContext(), 1.0F));
        indicator.setTextSize(DisplayUtil.sp2px(ApplicationController.getAppContext(), 16.0F));

    }

    class QuestionPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The length of expand_question_titles sets getCount, and getPageTitle indexes the array
         * directly.
         */
        String[] titles = DisplayUtil.getStringArray(R.array.expand_question_titles);

        public QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment currentFragment;
            // Position 1 gives zhuanjiaFragment; position 0 and any position past 1 give
            // publicFragment. The activity's own instances are returned each time, not new ones.
            switch (position) {
                case 0:
                    currentFragment = publicFragment;
                    break;
                case 1:
                    currentFragment = zhuanjiaFragment;
                    break;
                default:
                    currentFragment = publicFragment;
                    break;
            }
            return currentFragment;
        }
        @Override
        public int getCount() {
            return titles.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
