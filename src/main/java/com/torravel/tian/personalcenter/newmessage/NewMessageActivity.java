package com.torravel.tian.personalcenter.newmessage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.BaseFragment;
import com.torravel.tian.R;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.DisplayUtil;
import com.torravel.tian.util.TextUtil;
import com.belsania.base.customview.CustomMsgTab;

/**
 * 消息类首页
 */
public class NewMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created up front; getFragment hands the pager these same instances, and selectTab calls their
     * load methods once the pager has made their views.
     */
    private WendaList wendaFragment = new WendaList();
    private NongyouRingList nongyouRingFragment = new NongyouRingList();
    private GuanzhuList guanzhuFragment = new GuanzhuList();
    private OthersList othersFragment = new OthersList();
    private boolean firstResume = true;
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.fragment_view_pager)
    ViewPager fragmentViewPager;
    @Bind(R.id.problem_tv)
    CustomMsgTab problemTv;
    @Bind(R.id.nongyou_tv)
    CustomMsgTab nongyouTv;
    @Bind(R.id.attention_tv)
    CustomMsgTab attentionTv;
    @Bind(R.id.other_tv)
    CustomMsgTab otherTv;
    /**
     * Zero-based pager index. onPageSelected keeps it current, and onResume restores it.
     */
    public int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        ButterKnife.bind(this);


        readPageFromIntent();
        bindClickListeners();
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes right after setupViewPager has already placed the pager. Later
        // resumes move back to currentPage without animation.
        if (!firstResume) {
            //重绘之前的页面
            fragmentViewPager.setCurrentItem(currentPage, false);
        } else {
            firstResume = false;
        }
        // Badges are read back from the AppState counters. selectTab zeroes the selected tab's
        // counter.
        refreshUnreadCounts();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_btn:
                onBackPressed();
                break;

            case R.id.problem_tv:

                // Page indices here, in selectTab and in getFragment must agree: 0 problem, 1
                // nongyou, 2 attention, 3 other. Changing the page fires onPageSelected, which
                // calls selectTab.
                fragmentViewPager.setCurrentItem(0, false);
                break;

            case R.id.nongyou_tv:

                fragmentViewPager.setCurrentItem(1, false);

                break;

            case R.id.attention_tv:

                fragmentViewPager.setCurrentItem(2, false);
                break;

            case R.id.other_tv:

                fragmentViewPager.setCurrentItem(3, false);
                break;
        }
    }

    /**
     * Highlights one tab, then zeroes its badge and its AppState counter (unreadQuestionCount,
     * unreadCircleCount, unreadFollowCount or unreadOtherCount) and reloads that tab's fragment. refreshUnreadCounts reads the same four
     * counters.
     */
    private void selectTab(int position) {

        problemTv.setSelected(false);
        nongyouTv.setSelected(false);
        attentionTv.setSelected(false);
        otherTv.setSelected(false);

        resetPageState();

        switch (position) {
            case 0:
                problemTv.setSelected(true);
                AppState.unreadQuestionCount = 0;
                problemTv.setUnReadMsgNum(0);
                wendaFragment.refreshing = true;
                wendaFragment.loadData();
                break;
            case 1:
                AppState.unreadCircleCount=0;
                nongyouTv.setSelected(true);
                nongyouTv.setUnReadMsgNum(0);
                nongyouRingFragment.refreshing = true;
                nongyouRingFragment.loadData();
                break;

            case 2:
                AppState.unreadFollowCount = 0;
                attentionTv.setSelected(true);
                attentionTv.setUnReadMsgNum(0);
                guanzhuFragment.loadFollowList();
                break;

            case 3:
                AppState.unreadOtherCount = 0;
                otherTv.setUnReadMsgNum(0);
                otherTv.setSelected(true);
                othersFragment.loadData();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Runs NewMessageChecker.checkNewMessages before leaving the screen.
        clearUnreadMarks();
        super.onBackPressed();
    }

    public void readPageFromIntent() {
        // The extra is a one-based tab number, so "3" becomes page 2, the attention tab. Values of
        // 0 or less are left unchanged.
        currentPage = TextUtil.parseIntSafe(getIntent().getStringExtra("classNameId"));
        if (currentPage > 0) {
            --currentPage;
        }
    }

    /** Each tab's fragment restarts its own paging in loadData; nothing else is kept per page here. */
    private void resetPageState() {
    }

    private void bindClickListeners() {
        backBtn.setOnClickListener(this);
        problemTv.setOnClickListener(this);
        nongyouTv.setOnClickListener(this);
        attentionTv.setOnClickListener(this);
        otherTv.setOnClickListener(this);
    }

    private void setupViewPager() {
        MessagePagerAdapter adapter = new MessagePagerAdapter(getSupportFragmentManager());
        fragmentViewPager.setAdapter(adapter);
        // Set before the listener is added, so onPageSelected does not fire for the start page.
        // selectTab is called instead, once the pager's first layout has made the page's view.
        fragmentViewPager.setCurrentItem(currentPage);
        fragmentViewPager.post(() -> selectTab(currentPage));


        fragmentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                Log.i("wyy", "onPageScrolled: position = " + position);
                currentPage = position;
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void refreshUnreadCounts() {
        problemTv.setUnReadMsgNum(AppState.unreadQuestionCount);
        nongyouTv.setUnReadMsgNum(AppState.unreadCircleCount);
        attentionTv.setUnReadMsgNum(AppState.unreadFollowCount);
        otherTv.setUnReadMsgNum(AppState.unreadOtherCount);
    }

    private void clearUnreadMarks() {
        NewMessageChecker.checkNewMessages();
    }

    private class MessagePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * getCount comes from this array, so it needs four entries to line up with getFragment.
         * getFragment maps every position from 3 up to othersFragment.
         */
        String[] titles = DisplayUtil.getStringArray(R.array.expand_message_titles);

        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return NewMessageActivity.this.getFragment(position);
        }

        /** After a recreation the restored pages replace the fields' new, never-attached ones. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof WendaList) {
                wendaFragment = (WendaList) item;
            } else if (item instanceof NongyouRingList) {
                nongyouRingFragment = (NongyouRingList) item;
            } else if (item instanceof GuanzhuList) {
                guanzhuFragment = (GuanzhuList) item;
            } else if (item instanceof OthersList) {
                othersFragment = (OthersList) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }


    private Fragment getFragment(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                if (wendaFragment == null) {
                    wendaFragment = new WendaList();
                }
                fragment = wendaFragment;
                break;
            case 1:
                if (nongyouRingFragment == null) {
                    nongyouRingFragment = new NongyouRingList();
                }
                fragment = nongyouRingFragment;
                break;
            case 2:
                if (guanzhuFragment == null) {
                    guanzhuFragment = new GuanzhuList();
                }
                fragment = guanzhuFragment;
                break;
            default:
                if (othersFragment == null) {
                    othersFragment = new OthersList();
                }
                fragment = othersFragment;
                break;
        }
        return fragment;
    }
}
