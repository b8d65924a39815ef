/*
 * Hosts the expert lists for the user id passed in the "userId" intent extra. onCreate stores that
 * id and sets up either the tabbed pager or a single ExpertList. ExpertList reads the id back
 * through getPatientUid when it creates its view, so userId must be set before any fragment is
 * attached. The tab labels come from a string array, and ExpertPagerAdapter maps each position to
 * one of the two fragments created in initExpertTabs.
 */
package com.torravel.tian.personalcenter.myexpert;

import android.content.Intent;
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

/**
 * With a userId equal to AppState.userId this shows two tabs: the expert list and the
 * suggestions. With any other userId it shows a single ExpertList in fragment_container.
 */
public class MyExpertActivity extends BaseActivity implements View.OnClickListener {
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    /**
     * Read by ExpertList through getPatientUid.
     */
    public String userId;
    private ImageView backButton;
    private TextView titleView;
    /**
     * Both fragments are created once in initExpertTabs, so the pager's getItem returns these same
     * instances rather than new ones.
     */
    private ExpertList expertFragment;
    private ExpertSuggestList suggestFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfriends_main);
        Intent intent = getIntent();
        // Only a non-null, non-empty id continues. Otherwise neither setup method runs and the
        // layout is left without listeners or fragments.
        if (intent.hasExtra("userId") && intent.getStringExtra("userId") != null && !intent.getStringExtra("userId").equals("")) {
            userId = intent.getStringExtra("userId");

            if (userId.equals(AppState.userId)) {
                initExpertTabs();
            } else {
                initSingleExpertView();
            }
        }
    }

    public String getPatientUid() {
        return userId;
    }

    public void setPatientUid(String uid) {
        userId = uid;
    }

    public void initExpertTabs() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        // Created before the adapter is attached, so getItem never returns null for positions 0
        // and 1.
        expertFragment = new ExpertList();
        suggestFragment = new ExpertSuggestList();
        ExpertPagerAdapter adapter = new ExpertPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        titleView.setText("专家列表");
        initIndicator();
    }

    private void initSingleExpertView() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setVisibility(View.GONE);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fragment_container);
        frameLayout.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText("他的专家");
        // After the activity is recreated, the fragment manager may already hold a fragment in the
        // container. Skipping the add then avoids stacking a second list, and expertFragment stays
        // null.
        if (findViewById(R.id.fragment_container) != null
                && getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            expertFragment = new ExpertList();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, expertFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    class ExpertPagerAdapter extends FragmentStatePagerAdapter {
        String[] titles = DisplayUtil.getStringArray(R.array.expand_zhuanjia_titles);

        public ExpertPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment frag = null;
            // Position 0 is the followed experts and position 1 the suggestions. Any other
            // position falls back to the followed list.
            switch (position) {
                case 0:
                    frag = expertFragment;
                    break;
                case 1:
                    frag = suggestFragment;
                    break;
                default:
                    frag = expertFragment;
                    break;
            }
            return frag;
        }

        @Override
        public int getCount() {
            // The tab count follows the title array, so positions past 1 fall to the default case.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private void initIndicator() {
        tabIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME);
        // The underline height of 1dp and the text size of 16sp are converted to pixels using the
        // application context.
        tabIndicator.setUnderlineHeight(DisplayUtil.dpToPx(ApplicationController.getAppContext(), 1.0F));
        tabIndicator.setTextSize(DisplayUtil.spToPx(ApplicationController.getAppContext(), 16.0F));
    }
}
