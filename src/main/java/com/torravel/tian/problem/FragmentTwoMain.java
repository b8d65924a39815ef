/*
 * Fragment with two pages in a ViewPager, a public-ask list and a conversation list, driven by a
 * pair of radio tabs, plus a pop-up menu and several buttons for asking a question. onCreateView
 * binds the views first, then loads animations, attaches listeners and builds the pager, because
 * each later step uses the bound fields. The radio listener moves the pager, and the page listener
 * checks the matching radio and closes the menu, so both stay in step whichever one the user
 * touches. The adapter keeps the page list and the publicAskFragment and conversationFragment
 * fields pointing at the instances the child fragment manager actually shows. Results for request
 * code 1 are passed on to the first page.
 */
package com.torravel.tian.problem;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.R;
import com.torravel.tian.ease.ui.ConversationListFragment;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.problem.askquestion.OpenAskQuestionsActivity;
import com.torravel.tian.problem.expertproblem.AskExpertActivity;
import com.torravel.tian.problem.publicask.PublicAskFragment;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AnimationUtil;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AuthJsonRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTwoMain extends Fragment implements View.OnClickListener {
    @Bind(R.id.actionbar_question)
    TextView actionbarQuestion;
    @Bind(R.id.pop_menu)
    RelativeLayout popMenu;
    @Bind(R.id.public_ask) LinearLayout publicAsk;
    @Bind(R.id.expert_ask) LinearLayout expertAsk;
    @Bind(R.id.public_ask_radio) RadioButton publicAskRadio;
    @Bind(R.id.expert_ask_radio) RadioButton expertAskRadio;
    @Bind(R.id.radio_title) RadioGroup radioTitle;
    @Bind(R.id.viewpager) ViewPager mViewPager;
    @Bind(R.id.new_message_unread) TextView newMessageUnread;
    @Bind(R.id.title_bar) RelativeLayout titleBar;
    @Bind(R.id.ask_float_btn) Button askFloatBtn;

    private Animation openAnimation;
    private Animation closeAnimation;
    private final int initialPage = -1;
    /**
     * True while popMenu is open; every path that hides the menu resets it, so the next action-bar
     * click opens rather than closes.
     */
    private boolean menuShown = false;
    private PublicAskFragment publicAskFragment = null;
    private ConversationListFragment conversationFragment = null;
    @Bind(R.id.open_ask_tv) TextView openAskTv;
    //viewpage相关
    private ArrayList<Fragment> fragments;
    /**
     * Maps the checked radio id to a pager page. The expert tab also refreshes the conversation
     * list before switching. The page listener then checks a button that is already checked, so no
     * second callback fires.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            switch (i){
                case R.id.public_ask_radio:
                    UmengHelper.onTapPublicAsk(getActivity());
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.expert_ask_radio:
                    UmengHelper.onTapExpertAsk(getActivity());
                    refreshConversations();
                    mViewPager.setCurrentItem(1);
                    break;
            }
        }
    };

    /**
     * Passes every title bar touch to whichever page is showing; returning false leaves the event
     * unconsumed for other handlers.
     */
    private View.OnTouchListener titleBarTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if(mViewPager.getCurrentItem() == 0){
                publicAskFragment.onTitleBarTouched();
            } else {
                conversationFragment.onTitleBarTouched();
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_answers_activity, container, false);
        // Must come before the three init calls, which all read bound fields such as askFloatBtn
        // and popMenu.
        ButterKnife.bind(this, view);
        initAnimations();
        bindListeners();
        initViewPager(view);

        AnimationUtil.bounceView(getActivity(), askFloatBtn, 1);

        return view;
    }

    @Override
    public void onResume() {
        // popMenu is null before the view exists and after unbind. Each resume closes the menu
        // without animation.
        if (popMenu != null){
            popMenu.setVisibility(View.GONE);
            menuShown = false;
        }
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        // All five clickable views share this handler, told apart by id.
        switch (view.getId()) {
            case R.id.actionbar_question:
                if(conversationFragment!=null) conversationFragment.setEmptyImgGone();
                // Closing only starts the animation; the close animation's end listener sets GONE.
                // Opening must set VISIBLE first, or the animation would run on a hidden view.
                if (menuShown) {
                    popMenu.startAnimation(closeAnimation);
                    menuShown = false;
                } else {
                    popMenu.setVisibility(View.VISIBLE);
                    popMenu.startAnimation(openAnimation);
                    menuShown= true;
                }
                break;
            case R.id.public_ask:
            case R.id.ask_float_btn:
            case R.id.open_ask_tv:
                // Both branches use request code 1, so a result from login or from asking reaches
                // onActivityResult. The login intent carries the extra "loginfinish" set to
                // "true".
                if (!AppState.isLoggedIn) {
                    Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                    intent.putExtra("loginfinish", "true");
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(getActivity(), OpenAskQuestionsActivity.class);
                    startActivityForResult(intent, 1);
                }
                // The menu is hidden at once, without the close animation.
                popMenu.setVisibility(View.GONE);
                menuShown = false;
                break;
            case R.id.expert_ask:
                // Started without a result, so nothing comes back to onActivityResult from this
                // screen.
                startActivity(new Intent(getActivity(), AskExpertActivity.class));
                popMenu.setVisibility(View.GONE);
                menuShown = false;
                break;
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with data and request code 1 is forwarded, and only to page 0, the
        // public-ask page. Any other result is dropped.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
                (fragments.get(0)).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the float button is reset and bounced. When hidden, it is made
        // invisible unless AnimationUtil.lastValue is 1.
        if(!hidden){
            publicAskFragment.resetFloatBtn();
            AnimationUtil.bounceView(getActivity(), askFloatBtn, 1);
        } else{
            if(AnimationUtil.lastValue != 1){
                askFloatBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    //刷新数据
    public void refreshData() {
        // The page fields stay null until initViewPager runs, so these calls are skipped before
        // the view is built.
        if (publicAskFragment != null) {
            publicAskFragment.refreshDataFormOutside();
        }
    }
    //刷新会话列表
    public void refreshConversations(){
        if(conversationFragment!=null){
            // Calls the child's onResume directly, outside the lifecycle, to re-run whatever that
            // fragment does on resume.
            conversationFragment.onResume();
        }
    }

    /**
     * Gives one click handler to five views and attaches the radio and title-bar listeners; it
     * needs the bound fields set.
     */
    private void bindListeners() {
        actionbarQuestion.setOnClickListener(this);
        publicAsk.setOnClickListener(this);
        expertAsk.setOnClickListener(this);
        askFloatBtn.setOnClickListener(this);
        openAskTv.setOnClickListener(this);
        radioTitle.setOnCheckedChangeListener(checkedChangeListener);
        titleBar.setOnTouchListener(titleBarTouchListener);
    }

    public void initViewPager(View view){
        // Finds the same view ButterKnife already bound to mViewPager.
        mViewPager = (ViewPager)view.findViewById(R.id.viewpager);
        // Index 0 is the public-ask page and index 1 the conversation page. The adapter keeps this
        // same list object, so a set in instantiateItem changes both.
        fragments = new ArrayList<Fragment>();

        publicAskFragment = new PublicAskFragment();
        // The new page is handed the float button here, before the pager shows it.
        publicAskFragment.initShowOrHideAnimation(askFloatBtn);
        fragments.add(publicAskFragment);
        conversationFragment = new ConversationListFragment();
        fragments.add(conversationFragment);

        // Uses the child manager so the pages belong to this fragment and are saved and restored
        // with it.
        FragmentManager fm = getChildFragmentManager();

        MyFragmentPagerAdapter mFragmentPagerAdapter = new MyFragmentPagerAdapter(fm, fragments);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mViewPager.setCurrentItem(0);//设置当前显示标签页为第一页
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());//页面变化时的监听器
    }

    /**
     * Reacts only to page selection. Any swipe closes the menu and checks the radio for the new
     * page: page 0 checks public, any other page checks expert.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {

            popMenu.setVisibility(View.GONE);
            menuShown = false;
            if(arg0 == 0){
                publicAskRadio.setChecked(true);
                expertAskRadio.setChecked(false);
            } else{
                publicAskRadio.setChecked(false);
                expertAskRadio.setChecked(true);
            }
        }
    }
    /**
     * FragmentPagerAdapter calls getItem only when its manager has no fragment for that position.
     * Otherwise it reattaches the one it holds.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;
        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The manager may hand back a page it already holds, so the fields follow that page.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            // Compares by identity. For example, after the fragment is rebuilt, initViewPager
            // makes a new PublicAskFragment, but the manager hands back the restored page 0. The
            // list, publicAskFragment and the float-button setup then switch to that restored
            // instance, so later calls reach the page actually on screen.
            if (f != fragments.get(position)) {
                fragments.set(position, f);
                if (position == 0) {
                    publicAskFragment = (PublicAskFragment) f;
                    publicAskFragment.initShowOrHideAnimation(askFloatBtn);
                } else {
                    conversationFragment = (ConversationListFragment) f;
                }
            }
            return f;
        }


        @Override
        public int getCount() {
            // Two pages, the size of the list built in initViewPager.
            return fragments.size();
        }
    }

    private void initAnimations() {
        openAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.question_open_top);
        closeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.question_close_top);
        // Keeps the last frame after the close animation ends, so the menu does not spring back to
        // its full state before GONE takes effect.
        closeAnimation.setFillAfter(true);
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The close path in onClick relies on this to hide the menu once the animation
                // ends.
                popMenu.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the badge keeps its space in the layout.
     */
    public void setUnreadVisible(boolean b) {
        if (b) {
            newMessageUnread.setVisibility(View.VISIBLE);
        } else {
            newMessageUnread.setVisibility(View.INVISIBLE);
        }
    }
    public void updateMessageNum(){
        // Skipped until initViewPager has created the page.
        if(publicAskFragment != null){
            publicAskFragment.setMessageNum();
        }
    }

    private void updateAuthenticate() {
        try {
            // The request body is userId taken from AppState.userId and status 1. Any failure
            // while building or sending is only logged.
            JSONObject object = new JSONObject();
            object.put("userId", AppState.userId);
            object.put("status", 1);
            sendRequest("user", "update-authenticate", object);

        } catch (Exception e) {
            Log.i("devlog", "getCropList: e = " + e.toString());
        }
    }

    /**
     * Posts a JSON-RPC call built from method and args to ApiHelper.buildUrl(module) and queues it
     * through ApplicationController. The reply arrives later on the listeners, not in this call.
     */
    public void sendRequest(String module, String method, Object... args) {
        AuthJsonRequest myReq = null;
        try {
            myReq = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(module), ApiHelper.buildJsonRpcRequest(method, args), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    parseResult(response);
                }

                public void parseResult(JSONObject response) {
                    if (response.toString().contains("result")) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Shows the message ApiHelper.getErrorMessage extracts from the error. When
                    // that is null, a fixed fallback text is shown instead.
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(getActivity(), ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "获取列表失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(myReq);
    }
}
