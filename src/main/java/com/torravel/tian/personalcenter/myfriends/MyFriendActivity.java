/*
 * Hosts the attention lists for the user id passed in the launching intent. When that id equals
 * the logged-in user, a ViewPager with a tab indicator shows the user's own list and the
 * suggestion list. For any other id the pager and tabs are hidden, and a single FriendsList is
 * added to a frame container under its own title. In both cases FriendsList reads the id back
 * through getUserIdString, so userId is set in onCreate before any fragment is created.
 */
package com.torravel.tian.personalcenter.myfriends;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.BaseFragment;
import com.torravel.tian.R;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.DisplayUtil;
import com.torravel.tian.util.TabPageIndicator;

public class MyFriendActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TabPageIndicator indicator;
    private ViewPager viewPager;
    private FriendsList friendsFragment;
    private FriendsSuggestList suggestFragment;
    public String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfriends_main);
        // The intent must carry a userId extra, because equals is called on it directly.
        userId = getIntent().getStringExtra("userId");
        if (userId.equals(AppState.userId)){
            initTabPages();
        } else {
            initOtherUserPage();
        }
    }

    public String getUserIdString() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private void initOtherUserPage() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setVisibility(View.GONE);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fragment_container);
        frameLayout.setVisibility(View.VISIBLE);
        TextView actionbarTitle = (TextView) findViewById(R.id.actionbar_title);
        actionbarTitle.setText("他的关注");

        // After the activity is recreated the fragment manager restores the earlier FriendsList
        // into the container, so a new one is added only when the container is empty.
        if (findViewById(R.id.fragment_container) != null
                && getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            friendsFragment = new FriendsList();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, friendsFragment).commit();
        }
    }

    public void initTabPages() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Both fragments are built once here, and TabPagerAdapter.getItem hands out these same
        // instances instead of creating new ones per page.
        friendsFragment = new FriendsList();
        suggestFragment = new FriendsSuggestList();

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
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
        // Converts 1 dp for the underline height and 16 sp for the tab text into pixels for the
        // current screen.
        indicator.setUnderlineHeight(DisplayUtil.dipToPx(ApplicationController.getAppContext(), 1));
        indicator.setTextSize(DisplayUtil.spToPx(ApplicationController.getAppContext(), 16));
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The tab count is the length of this string array, so it must match the two fragments
         * getItem knows about; any position past 1 falls back to the attention list.
         */
        String[] titles = DisplayUtil.getStringArray(R.array.expand_friends_titles);

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = friendsFragment;
                    break;
                case 1:
                    fragment = suggestFragment;
                    break;
                default:
                    fragment = friendsFragment;
            }

            return fragment;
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
