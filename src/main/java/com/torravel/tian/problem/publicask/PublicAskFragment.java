/*
 * Shows a paged list of public questions with pull-to-refresh and load-more, and switches to a
 * paged keyword search while the search field holds text. Refreshes go through loadDataFromNet and
 * load-more through loadMoreData; both pick loadData or searchProblem. Their callbacks fill mData
 * or mSearchData, and UpdateTheAdapter moves that page into the adapter and sets the footer.
 * isRefresh, limit and searchLimit are shared across these steps: a refresh resets the page
 * counters and replaces the list, while later pages are appended. A global layout listener infers
 * keyboard visibility and searches when the keyboard closes on new text; scroll and touch
 * listeners slide a floating view and collapse an empty search bar.
 */
package com.torravel.tian.problem.publicask;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseFragment;
import com.torravel.tian.R;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.network.ClearedListener;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.network.TitleBarTouchListener;
import com.torravel.tian.loadmore.OnLoadMoreListener;
import com.torravel.tian.loadmore.LoadFooter;
import com.torravel.tian.loadmore.ListFooterHelper;
import com.torravel.tian.personalcenter.newmessage.NewMessageActivity;
import com.torravel.tian.problem.PublicAskSearchActivity;
import com.torravel.tian.util.ClearableEditText;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.DensityUtil;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.GsonUtil;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Also serves as the pull layout's refresh listener and the title-bar touch target; onCreateView
 * wires everything up, and onDestroyView undoes the EventBus and layout-listener registrations.
 */
public class PublicAskFragment extends BaseFragment implements View.OnClickListener, TitleBarTouchListener, FakeIOSRefreshLayout.OnRefreshListener {
    /**
     * Duration in milliseconds of the normal show and hide slides of the floating view; the fast
     * show uses 0 instead, so the view jumps into place.
     */
    private static final int BTN_ADD_ANIMATE_DURATION = 250;
    @Bind(R.id.myrecylerview)
    RecyclerView mRecyclerView;

    @Bind(R.id.swipe_refresh_widget)
    FakeIOSRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.emptytext)
    TextView emptytext;

    @Bind(R.id.search_title)
    ClearableEditText searchTitle;

    @Bind(R.id.search_bar_child)
    LinearLayout searchBarChild;

    @Bind(R.id.search_bar)
    RelativeLayout searchBar;

    @Bind(R.id.frame_content)
    FrameLayout frameContent;

    @Bind(R.id.search_title_empty)
    TextView searchTitleEmpty;
    /**
     * Built only by initShowOrHideAnimation. The scroll listener and resetFloatBtn dereference
     * these animators, so that method must run before the first scroll step above 20 px and before
     * any resetFloatBtn call.
     */
    private ObjectAnimator showAddBtnAnimitor;
    private ObjectAnimator showAddBtnAnimitorFast;
    private ObjectAnimator hideAddBtnAnimitor;

    @Bind(R.id.public_ask_main)
    LinearLayout publicAskMain;

    private InputMethodManager imm;

    /**
     * 1-based page number for the normal list; it is reset to 1 on refresh and incremented after
     * each non-empty page.
     */
    private int limit = 1;
    /**
     * Request anchor in epoch seconds, captured on refresh and sent unchanged with every later
     * page until the next refresh.
     */
    private long createDate = 0;
    /**
     * Page size for the normal list; a page with fewer items than this marks the end.
     */
    private int num = 20;
    /**
     * Page size for the search footer and end check; searchLimit also advances by this amount.
     */
    private int searchNum =14;

    /**
     * Last page parsed in loadData.
     */
    private List<PublicAskItem> PublicAskItemList = new ArrayList<>();
    /**
     * Items of the current normal page, held between parsing and UpdateTheAdapter, which clears it
     * after handing it to the adapter.
     */
    private ArrayList<PublicAskItem> mData = new ArrayList<>();
    /**
     * Every normal item loaded since the last refresh; finshSearch restores the list from it
     * without a network call.
     */
    private ArrayList<PublicAskItem> mAllData = new ArrayList<>();
    /**
     * Items of the current search page; UpdateTheAdapter clears it after each use.
     */
    private ArrayList<PublicAskItem> mSearchData = new ArrayList<>();
    /**
     * Value sent as limit in search requests: 1 on refresh, then raised by searchNum after each
     * non-empty page, giving 1, 15, 29.
     */
    private int searchLimit = 1;

    private boolean isSearchMode = false;//查找模式true/普通模式false
    private ObjectAnimator searchBarSlideOut;
    private ObjectAnimator searchBarSlideIn;
    private String lastSearchContent = "";
    /**
     * When true, the next load restarts paging and UpdateTheAdapter replaces the list instead of
     * appending; UpdateTheAdapter sets it false once a non-empty page is shown.
     */
    private boolean isRefresh = true;

    private PublicAskAdapter mAdapter;

    /**
     * Same value as Activity.RESULT_OK; compared in onActivityResult.
     */
    private final int RESULT_OK = -1;

    private ViewGroup headerView;
    private TextView newMsgTv;

    /**
     * resetAnimation acts only while this is true and then clears it, so the slide-in and
     * finshSearch run once per focus.
     */
    private boolean searchBarFocused = false;
    /**
     * Keyboard visibility as inferred by globalLayoutListener; resetSearchMode and the clear
     * callback use it to choose between hiding the keyboard and collapsing the bar.
     */
    private boolean ShowKeyboard = false;
    /**
     * Whether the floating view is in its shown position; it changes only when an animation ends,
     * so the scroll listener does not repeat a slide already done.
     */
    private boolean isSeeing = true;
    private static final int REQUEST_CODE_PUBLIC_ASK_SEARCH = 1;
    /**
     * Offset in pixels of the floating view below its shown position when hidden.
     */
    private static final int TRANSLATION_Y = 250;

    /**
     * Order matters here. initView creates the header and newMsgTv, which initListener and
     * setMessageNum use. initData creates imm and the adapter, which initAnimation's end listener
     * and all later loads rely on. The first load then shows the progress dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle mSavedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_answers, container, false);
        ButterKnife.bind(this, view);

        initView();
        initListener();
        initData();
        initAnimation();

        EventBus.getDefault().register(this);
        refreshDataFormOutside();
        return view;
    }


    /**
     * Each time the fragment comes back, hides the keyboard if it is open; otherwise it collapses
     * an empty search bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetSearchMode();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Reloads only when the search screen started from onClick returns OK with non-null data.
        if (resultCode == RESULT_OK && intent != null && requestCode == REQUEST_CODE_PUBLIC_ASK_SEARCH) {
            refreshDataFormOutside();
        }
    }

    /**
     * Both slides move searchBarChild over 250 ms between 0 and the negative of the offset from
     * getCenteredXOffset, one in each direction.
     */
    private void initAnimation() {
        searchBarSlideOut = ObjectAnimator.ofFloat(searchBarChild, "translationX", 0, -DensityUtil.getCenteredXOffset(getActivity(), searchBarChild));
        searchBarSlideOut.setDuration(250);
        searchBarSlideOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // After sliding out, swaps the placeholder for the editable field, focuses it and
                // forces the keyboard open; imm comes from initData, which runs earlier.
                searchTitleEmpty.setVisibility(View.INVISIBLE);
                searchTitle.setVisibility(View.VISIBLE);
                searchTitle.requestFocus();
                searchTitle.setFocusable(true);
                imm.showSoftInput(searchTitle, InputMethodManager.SHOW_FORCED);
            }
        });

        searchBarSlideIn = ObjectAnimator.ofFloat(searchBarChild, "translationX", -DensityUtil.getCenteredXOffset(getActivity(), searchBarChild), 0);
        searchBarSlideIn.setDuration(250);
        searchBarSlideIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });


    }

    /**
     * Public so the host can pass in the floating view; each animator flips isSeeing only when it
     * ends.
     */
    public void initShowOrHideAnimation(final View view) {
        showAddBtnAnimitor = ObjectAnimator.ofFloat(view, "translationY", TRANSLATION_Y, 0);
        showAddBtnAnimitor.setDuration(BTN_ADD_ANIMATE_DURATION);
        showAddBtnAnimitor.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isSeeing = true;

            }
        });

        showAddBtnAnimitorFast = ObjectAnimator.ofFloat(view, "translationY", TRANSLATION_Y, 0);
        showAddBtnAnimitorFast.setDuration(0);
        showAddBtnAnimitorFast.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isSeeing = true;
            }
        });

        hideAddBtnAnimitor = ObjectAnimator.ofFloat(view, "translationY", 0, TRANSLATION_Y);
        hideAddBtnAnimitor.setDuration(BTN_ADD_ANIMATE_DURATION);
        hideAddBtnAnimitor.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isSeeing = false;
            }
        });
    }


    /**
     * Needs an attached activity. setMessageNum here relies on headerView from initView and on the
     * adapter created just above.
     */
    private void initData() {
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new PublicAskAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        setMessageNum();

        // This listener drives the floating view, and addOnScrollListener in initListener adds the
        // load-more listener beside it, so both run on every scroll.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            //Constants
            static final int SCROLL_UP = 2;
            static final int SCROLL_DOWN = 1;
            static final int SCROLL_STOP = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Ignores small moves: only steps with |dy| above 20 px count. A positive dy hides
                // the view and a negative one shows it. Example: dy = -35 while hidden and idle
                // starts the show slide; dy = 12 does nothing.
                boolean lockVelocity = Math.abs(dy) > 20;
                if (lockVelocity) {
                    int flag = SCROLL_DOWN;
                    if (dy > 0) {
                        flag = SCROLL_DOWN;
                    } else {
                        flag = SCROLL_UP;
                    }
                    // Both checks require that neither animator is running, so a slide is never
                    // reversed midway; isSeeing stops repeats in the same direction.
                    boolean showAddBtn = (flag == SCROLL_UP && !isSeeing && !showAddBtnAnimitor.isRunning() && !hideAddBtnAnimitor.isRunning());
                    boolean hideAddBtn = (flag == SCROLL_DOWN && isSeeing && !hideAddBtnAnimitor.isRunning() && !showAddBtnAnimitor.isRunning());
                    if (showAddBtn) {
                        showAddBtnAnimitor.start();
                    } else if (hideAddBtn) {
                        hideAddBtnAnimitor.start();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    /**
     * Touches on the list, its frame or the empty text call resetSearchMode. The clear callback
     * collapses the bar only when the keyboard is hidden; with it open, the layout listener
     * handles the collapse once it closes.
     */
    private void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        searchBar.setOnClickListener(this);
        searchTitle.setOnClickListener(this);
        newMsgTv.setOnClickListener(this);

        frameContent.setOnTouchListener(mListLayoutTouchListener);
        emptytext.setOnTouchListener(mListLayoutTouchListener);
        mRecyclerView.setOnTouchListener(mListLayoutTouchListener);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        searchTitle.setOnEditorActionListener(mSearchListener);

        // Removed again in onDestroyView, since the listener reads publicAskMain, which unbind
        // sets to null.
        publicAskMain.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        searchTitle.setClearInterface(new ClearedListener() {
            @Override
            public void cleared() {
                if (!ShowKeyboard) {
                    resetAnimation();
                }
            }
        });
    }

    /**
     * Unregisters before ButterKnife.unbind nulls the views, so these listeners do not run against
     * nulled fields.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        publicAskMain.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    @Override
    public void onClick(View view) {
        // The message header and both search views route here. Either search view opens a separate
        // search screen with no transition animation, and an OK result from it triggers a reload
        // in onActivityResult.
        switch (view.getId()) {
            case R.id.new_message_tv:
                Intent intent = new Intent(getActivity(), NewMessageActivity.class);
                intent.putExtra("classNameId", "1");
                startActivity(intent);
                break;
            case R.id.search_bar:
            case R.id.search_title:
                Intent mIntent = new Intent(getActivity(), PublicAskSearchActivity.class);
                startActivityForResult(mIntent, REQUEST_CODE_PUBLIC_ASK_SEARCH);
                getActivity().overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * With the keyboard open, it only hides it; the layout listener then sees the close and either
     * searches or collapses the bar. With it closed, resetAnimation collapses an empty bar.
     */
    public void resetSearchMode() {
        if (ShowKeyboard) {
            imm.hideSoftInputFromWindow(searchTitle.getWindowToken(), 0);
        } else {
            resetAnimation();
        }
    }

    /**
     * The header is inflated without a parent, so its 44 dp height is set here as RecyclerView
     * layout params; it joins the list only through setMessageNum.
     */
    private void initView() {
        headerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.header_public_problem_msg, null);
        RecyclerView.LayoutParams layoutParams=new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(),44));
        headerView.setLayoutParams(layoutParams);
        newMsgTv = (TextView) headerView.findViewById(R.id.new_message_tv);
    }

    private OnLoadMoreListener mOnScrollListener = new OnLoadMoreListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadFooter.LoadState state = ListFooterHelper.getLoadState(mRecyclerView, mAdapter);
            if (state == LoadFooter.LoadState.TheEnd)//最后一页
                return;
            if (state == LoadFooter.LoadState.Loading)//加载中
                return;

            if (isSearchMode) {
                ListFooterHelper.setFooterState(getActivity(), mRecyclerView, searchNum,
                        LoadFooter.LoadState.Loading, mFooterClick);
            } else {
                ListFooterHelper.setFooterState(getActivity(), mRecyclerView, num,
                        LoadFooter.LoadState.Loading, mFooterClick);
            }

            loadMoreData();
        }

    };

    /**
     * Uses the current field text rather than lastSearchContent, and expects isRefresh to be false
     * so the page counters keep advancing.
     */
    private void loadMoreData() {
        if (isSearchMode) {//查找模式
            searchProblem(searchTitle.getText().toString());//加载更多查找数据
        } else {
            loadData();//加载更多普通数据
        }
    }

    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ListFooterHelper.setFooterState(getActivity(), mRecyclerView, num, LoadFooter.LoadState.Loading, null);
            loadMoreData();//再次请求加载更多
        }
    };

    /**
     * Returns false so the touch still reaches the view, for example to scroll the list.
     */
    private View.OnTouchListener mListLayoutTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            resetSearchMode();
            return false;
        }
    };

    /**
     * Resets the footer and reloads page 1 of the current mode; isRefresh makes the result replace
     * the adapter contents.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        ListFooterHelper.updateFooterState(mRecyclerView, mAdapter, LoadFooter.LoadState.Normal);
        loadDataFromNet();
    }

    /**
     * Same as onRefresh plus a progress dialog; used on first display, after the search screen
     * returns, and on problem or user change events.
     */
    public void refreshDataFormOutside() {
        isRefresh = true;
        ListFooterHelper.updateFooterState(mRecyclerView, mAdapter, LoadFooter.LoadState.Normal);
        loadDataFromNet();
        showProgressDialog();
    }

    /**
     * The mode follows the field text at call time. Non-empty text starts a search from page 1;
     * empty text starts the normal list and clears mAllData, so it holds only pages from this
     * refresh. A null field counts as empty.
     */
    private void loadDataFromNet() {
        String keyword = "";
        if (searchTitle != null) {
            keyword = searchTitle.getText().toString();
        }
        if (!keyword.equals("")) {
            isSearchMode = true;
            ListFooterHelper.setFooterState(getActivity(), mRecyclerView, searchNum,
                    LoadFooter.LoadState.Loading, mFooterClick);
            mSearchData.clear();
            searchProblem(keyword);
        } else {
            isSearchMode = false;
            ListFooterHelper.setFooterState(getActivity(), mRecyclerView, num,
                    LoadFooter.LoadState.Loading, mFooterClick);
            resetSearchMode();
            mAllData.clear();
            loadData();
        }
    }

    /**
     * Sends limit, num and createDate. On success each parsed item goes both to mData, for this
     * page, and to mAllData, for restoring after a search; limit advances only when the page had
     * items. A null or empty userId is sent as "0".
     */
    private void loadData() {
        try {
            // Only a refresh restarts paging; the null check skips the reset once the views are
            // unbound.
            if (isRefresh && mSwipeRefreshLayout != null) {
                limit = 1;
                createDate = Calendar.getInstance().getTimeInMillis() / 1000;
            }
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("companyId", AppState.companyId);
            jsonRequest.put("groupId", AppState.groupId);
            jsonRequest.put("limit", limit);
            jsonRequest.put("num", num);
            jsonRequest.put("createDate", createDate);
            if (AppState.userId != null && !AppState.userId.equals("")) {
                jsonRequest.put("userId", AppState.userId);
            } else {
                jsonRequest.put("userId", "0");
            }

            jsonRequest.put("serviceContext", AppState.serviceContext);

            ApiHelper.request("problem", "get-all-problem", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    Log.i("wyy", "getMyProblem  response = " + jsonObject.toString());
                    // A response whose text lacks result changes nothing here but still ends the
                    // refresh state below.
                    if (jsonObject.toString().contains("result")) {
                        try {
                            mData.clear();
                            // An empty result on load-more means no more pages. On a refresh
                            // the list gives way to the empty text.
                            if (jsonObject.get("result").toString().equals("[]")) {//返回值为空时，显示已到底
                                if (!isRefresh) {
                                    ListFooterHelper.updateFooterState(mRecyclerView, mAdapter, LoadFooter.LoadState.TheEnd);
                                } else {
                                    UpdateTheAdapter();
                                }
                            } else {
                                PublicAskItemList = (List<PublicAskItem>) GsonUtil.fromJsonType(jsonObject.getJSONArray("result").toString()
                                        , new TypeToken<List<PublicAskItem>>() {
                                        }.getType());
                                // A null or empty parse leaves mData empty and skips
                                // UpdateTheAdapter, so the list keeps what it shows.
                                if (PublicAskItemList != null && PublicAskItemList.size() > 0) {
                                    for (PublicAskItem mDataBean : PublicAskItemList) {
                                        mData.add(mDataBean);
                                        mAllData.add(mDataBean);
                                    }
                                    UpdateTheAdapter();
                                    limit++;
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure resets the footer to normal so load-more can try the
                            // page again.
                            Log.i("cj", "GetMyProblem e = " + e);
                            stopRefreshStatus();
                            ListFooterHelper.updateFooterState(mRecyclerView, mAdapter, LoadFooter.LoadState.Normal);
                        }
                    }
                    stopRefreshStatus();
                }

                @Override
                public void onError(String errorString) {
                    stopRefreshStatus();
                    ListFooterHelper.updateFooterState(mRecyclerView, mAdapter, LoadFooter.LoadState.Normal);
                    ErrorMessages.showToastIfActive(getActivity(), ErrorMessages.getErrorMessageOrFallback(errorString, getActivity(), "获取列表失败"));
                }
            }, jsonRequest);

        } catch (Exception e) {
            Log.i("wyy", "GetMyProblem: e = " + e.toString());
            stopRefreshStatus();
        }
    }

    /**
     * 查找问题
     */
    private void searchProblem(String keyword) {
        // Sends searchLimit and the keyword, without num or createDate. Results go only to
        // mSearchData and never to mAllData, so finshSearch can still restore the normal list.
        try {
            if (isRefresh) {
                searchLimit = 1;
            }
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("companyId", AppState.companyId);
            jsonRequest.put("groupId", AppState.groupId);
            jsonRequest.put("userId", AppState.userId);
            jsonRequest.put("limit", searchLimit);
            jsonRequest.put("search", keyword);

            jsonRequest.put("serviceContext", AppState.serviceContext);

            ApiHelper.request("problem", "search-problem-by-content", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    stopRefreshStatus();
                    if (jsonObject.toString().contains("result")) {
                        try {
                            // An empty later page only marks the end, so the results stay.
                            if (jsonObject.get("result").toString().equals("[]")) {
                                if (!isRefresh) {
                                    ListFooterHelper.updateFooterState(mRecyclerView, mAdapter, LoadFooter.LoadState.TheEnd);
                                    return;
                                }
                            } else {
                                List<PublicAskItem> dataList = (List<PublicAskItem>) GsonUtil.fromJsonType(jsonObject.getJSONArray("result").toString(), new TypeToken<List<PublicAskItem>>() {
                                }.getType());
                                if (dataList != null && dataList.size() > 0) {
                                    mData.clear();
                                    for (PublicAskItem mDataBean : dataList) {
                                        mSearchData.add(mDataBean);
                                    }
                                    searchLimit = searchLimit + searchNum;
                                }
                            }
                            // Reached for a non-empty page and for an empty refresh; in the latter
                            // case mSearchData is empty and the no-results text appears. Example:
                            // a first page of 14 items moves searchLimit from 1 to 15 and keeps
                            // load-more on.
                            UpdateTheAdapter();
                        } catch (Exception e) {
                            ListFooterHelper.updateFooterState(mRecyclerView, mAdapter, LoadFooter.LoadState.Normal);
                            Log.i("wyy", "GetMySearchExpert e = " + e);
                        }
                    }
                }

                @Override
                public void onError(String errorString) {
                    ListFooterHelper.updateFooterState(mRecyclerView, mAdapter, LoadFooter.LoadState.Normal);
                    ErrorMessages.showToastIfActive(getActivity(), ErrorMessages.getErrorMessageOrFallback(errorString, getActivity(), "获取列表失败"));
                    // Shows the error, then lets UpdateTheAdapter draw whatever mSearchData holds
                    // and clear it.
                    UpdateTheAdapter();
                    stopRefreshStatus();
                }
            }, jsonRequest);
        } catch (Exception e) {
            Log.i("wyy", "searchExpert: e = " + e.toString());
            stopRefreshStatus();
            ListFooterHelper.updateFooterState(mRecyclerView, mAdapter, LoadFooter.LoadState.Normal);
        }

    }

    /**
     * Moves the pending page of the current mode into the adapter. A refresh replaces the contents
     * and clears isRefresh, while later pages are appended; an empty page hides the list and shows
     * a mode-specific empty text. Example: 20 normal items leave the footer normal, while 7 mark
     * the end.
     */
    private void UpdateTheAdapter() {
        if (isSearchMode) {

            if (mSearchData.size() > 0) {
                emptytext.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (isRefresh) {
                    mAdapter.setDatas(mSearchData);
                    isRefresh = false;
                } else {
                    mAdapter.addDatas(mSearchData);
                }
                mAdapter.notifyDataSetChanged();
                // A page shorter than searchNum is the last one; a full page keeps load-more on.
                if (mSearchData.size() < searchNum) {
                    ListFooterHelper.updateFooterState(mRecyclerView, mAdapter, LoadFooter.LoadState.TheEnd);
                } else {
                    ListFooterHelper.updateFooterState(mRecyclerView, mAdapter, LoadFooter.LoadState.Normal);
                }
            } else {
                emptytext.setText("暂无相关问题");
                emptytext.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }

            // Cleared whether empty or not, so the next search page starts from nothing.
            mSearchData.clear();
        } else {
            if (mData.size() > 0) {
                emptytext.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (isRefresh) {
                    mAdapter.setDatas(mData);
                    isRefresh = false;
                } else {
                    mAdapter.addDatas(mData);
                }
                mAdapter.notifyDataSetChanged();

                if (mData.size() < num) {//本次数据不足一页，显示已到底
                    ListFooterHelper.updateFooterState(mRecyclerView, mAdapter, LoadFooter.LoadState.TheEnd);
                } else {
                    ListFooterHelper.updateFooterState(mRecyclerView, mAdapter, LoadFooter.LoadState.Normal);
                }
                mData.clear();

            } else {
                // From loadData this branch is reached on an empty refresh, because loadData marks
                // empty later pages as the end itself.
                emptytext.setText("暂无公开问题，点击提问可发布第一个公开问答～");
                emptytext.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Leaves search mode without a request by putting mAllData back into the adapter; with fewer
     * than num items the footer shows the end. lastSearchContent is cleared, so typing the same
     * keyword again searches anew.
     */
    private void finshSearch() {
        isSearchMode = false;

        ListFooterHelper.setFooterState(getActivity(), mRecyclerView, num,
                LoadFooter.LoadState.Loading, mFooterClick);
        mSearchData.clear();
        lastSearchContent = "";
        if (mAllData.size() > 0) {
            emptytext.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.setDatas(mAllData);
            mAdapter.notifyDataSetChanged();
            if (mAllData.size() < num) {
                ListFooterHelper.updateFooterState(mRecyclerView, mAdapter, LoadFooter.LoadState.TheEnd);
            }
        } else {
            emptytext.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

    }

    private TextView.OnEditorActionListener mSearchListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The search key only hides the keyboard; the search itself starts when
            // globalLayoutListener sees the keyboard close. Returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                imm.hideSoftInputFromWindow(searchTitle.getWindowToken(), 0);
                return true;
            }
            return false;
        }
    };

    /**
     * 事件：问题变更或用户切换时，延时1秒后刷新列表
     */
    @Subscribe
    public void onEventMainThread(TextHolder textHolder) throws InterruptedException {
        // Reacts to two event texts: the problem-detail change name and the literal user change
        // text; either one causes the delayed reload below.
        if (textHolder.getText().equals(EventNames.problemDetailChange) || textHolder.getText().equals("user change")) {
            // The one-second wait runs on a background thread so the main thread is not blocked.
            // The refresh is then posted back to the UI thread, and skipped if the view was
            // destroyed meanwhile.
            final Activity activity = getActivity();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1000);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRecyclerView != null) {
                                    refreshDataFormOutside();
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * isRefresh resets searchLimit to 1 and makes the results replace the list. lastSearchContent
     * is recorded so the same keyword is not searched again the next time the keyboard closes.
     */
    private void gotoSearch(String keyword) {
        isRefresh = true;
        searchProblem(keyword);
        lastSearchContent = keyword;
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Infers the keyboard from how much root height the visible frame leaves uncovered,
            // minus the frame top. Example: root 1920 with frame 72 to 1920 gives 72 - 72 = 0, so
            // hidden; frame 72 to 1100 gives 892 - 72 = 820, above 150, so shown.
            Rect r = new Rect();
            publicAskMain.getWindowVisibleDisplayFrame(r);

            int screenHeight = publicAskMain.getRootView().getHeight();

            int tmpScreenBottom = r.top;

            int heightDifference = screenHeight - (r.bottom - r.top);
            // Acts only on a change of state. On close, a new non-empty keyword starts a search,
            // while an empty or repeated one collapses the bar.
            if (ShowKeyboard) {
                if (heightDifference - tmpScreenBottom < 150) {
                    String keyword = searchTitle.getText().toString();
                    ShowKeyboard = false;

                    if (!keyword.equals("") && !keyword.equals(lastSearchContent)) {
                        isSearchMode = true;
                        gotoSearch(keyword);
                    } else {
                        resetAnimation();
                    }

                }
            } else {
                if (heightDifference - tmpScreenBottom > 150) {
                    ShowKeyboard = true;
                }
            }
        }
    };

    private void resetAnimation() {
        // Acts only when the field is empty and the bar is marked focused: it hides the field,
        // shows the placeholder, slides the bar back and returns to the normal list. The null
        // check covers calls after unbind.
        if (searchTitle != null && TextUtils.isEmpty(searchTitle.getText().toString())&&searchBarFocused) {
            searchTitle.setVisibility(View.GONE);
            searchTitleEmpty.setVisibility(View.VISIBLE);
            searchBarSlideIn.start();
            searchBarFocused = false;

            finshSearch();
        }
    }

    @Override
    public void onTitleBarTouched() {
        // Does nothing when the adapter reports no items.
        if (mAdapter.getItemCount() > 0) {
            mRecyclerView.smoothScrollToPosition(0);//滑至列表顶部
        }
    }

    public void stopRefreshStatus() {
        // Null-safe, so response callbacks arriving after unbind do not touch the layout; the
        // progress dialog is closed either way.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        closeProgressDialog();
    }

    public void resetFloatBtn() {
        // Snaps the floating view back to shown with the zero-duration animator, which sets
        // isSeeing true when it ends.
        showAddBtnAnimitorFast.start();
    }

    /**
     * 设置问题新消息数
     */
    public void setMessageNum() {
        // Does nothing before initView builds the header. With unread messages, it adds the header
        // once and sets the text to the count followed by the new-messages label; with none, it
        // removes the header.
        if (headerView != null) {
            if (AppState.unreadQuestionCount > 0) {
                if (mAdapter.getHeaderView()==null) {
                    mAdapter.setHeaderView(headerView);
                }
                mAdapter.notifyDataSetChanged();
                newMsgTv.setText(AppState.unreadQuestionCount + "条新消息 >");

            } else {
                mAdapter.removeHeaderView();
            }
        }
    }


}
