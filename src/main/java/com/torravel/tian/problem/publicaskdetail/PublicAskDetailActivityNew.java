/*
 * Shows one question in detail and lets the user answer, bookmark or delete it, like answers, and
 * comment or reply under them. onCreate binds views, wires listeners and reads problemId.
 * loadDetail then fetches the question by JSON-RPC and fills the header, counts, bookmarkers,
 * photos and the answers list that AnswerAdapter renders from the shared answers field. Write
 * actions post their own requests, some update the screen at once, and on success they call
 * markDataChanged, so onBackPressed posts a change event. A global-layout listener tracks the soft
 * keyboard and hides or scrolls the comment bar opened by showReplyInput.
 */
package com.torravel.tian.problem.publicaskdetail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.network.PullListener;
import com.torravel.tian.network.StringCallback;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.myview.SRLinearLayoutManager;
import com.torravel.tian.myview.ScrollViewWithRecycler;
import com.torravel.tian.nongyouring.FriendsCircleCommentBinder.SpanClickMovement;
import com.torravel.tian.nongyouring.center.MyCenterActivity;
import com.torravel.tian.problem.expertproblem.ExpertsInfoActivity;
import com.torravel.tian.problem.model.AnswerBean;
import com.torravel.tian.problem.model.AnswerCommentBean;
import com.torravel.tian.problem.model.AnswerLikeBean;
import com.torravel.tian.problem.model.ProblemBookmarkBean;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.ActivityUtils;
import com.torravel.tian.util.AnimationUtil;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.CenteredImageSpan;
import com.torravel.tian.util.ClickFilter;
import com.torravel.tian.util.ClipboardUtil;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.ContentChecker;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.LocationHelper;
import com.torravel.tian.util.TimeFormatUtil;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as its own click, long-click and pull-to-refresh listener, so onClick and onLongClick
 * dispatch on the view id; the views reaching them are the ones registered in bindListeners and
 * showCopyMenu's callers.
 */
public class PublicAskDetailActivityNew extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, PullListener, FakeIOSRefreshLayout.OnRefreshListener {
    /**
     * The fields below are filled by ButterKnife.bind in onCreate through
     * PublicAskDetailActivityNew$$ViewBinder and are null before that call.
     */
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.action_bar)
    RelativeLayout actionBar;
    @Bind(R.id.asker_head_iv)
    ImageView askerHeadIv;
    @Bind(R.id.userName_ask_detail_head)
    TextView userNameAskDetailHead;
    @Bind(R.id.authenticate_iv)
    ImageView authenticateIv;
    @Bind(R.id.expert_iv)
    ImageView expertIv;
    @Bind(R.id.name_ll)
    LinearLayout nameLl;
    @Bind(R.id.location_tv)
    TextView locationTv;
    @Bind(R.id.photo_rv)
    RecyclerView photoRv;
    @Bind(R.id.ask_time_tv)
    TextView askTimeTv;
    @Bind(R.id.answer_btn)
    TextView answerBtn;
    @Bind(R.id.mark_btn)
    LinearLayout markBtn;
    @Bind(R.id.mark_tv)
    TextView markTv;
    @Bind(R.id.mark_iv)
    ImageView markIv;
    @Bind(R.id.divide_line_1)
    View divideLine1;
    @Bind(R.id.marker_list_tv)
    TextView markerListTv;
    @Bind(R.id.divide_line_2)
    View divideLine2;
    @Bind(R.id.reply_rv)
    RecyclerView replyRv;
    @Bind(R.id.scroll_view)
    ScrollViewWithRecycler scrollView;
    @Bind(R.id.refresh_layout)
    FakeIOSRefreshLayout refreshLayout;
    @Bind(R.id.comment_et)
    EditText commentEt;
    @Bind(R.id.comment_commit_btn)
    Button commentCommitBtn;
    @Bind(R.id.comment_ll)
    LinearLayout commentLl;
    @Bind(R.id.ask_detail_layout)
    RelativeLayout askDetailLayout;
    @Bind(R.id.question_content_tv)
    TextView questionContentTv;
    @Bind(R.id.del_btn)
    TextView delBtn;
    @Bind(R.id.job_title_tv)
    TextView jobTitleTv;
    @Bind(R.id.reply_mark_tv)
    TextView replyMarkTv;

    /**
     * Id of the shown question, taken from the "problemId" intent extra; while it stays empty
     * loadDetail sends no request at all.
     */
    private String problemId = "";
    /**
     * Asker's id and name from the last detail response. They are sent with answers, bookmarks,
     * comments and likes, used as the reply hint, and askerUserId is compared with AppState.userId
     * to show the delete button.
     */
    private String askerUserId = "";
    private String askerUserName = "";
    /**
     * Id of the current user's bookmark entry, picked from problemBookmarkList by loadDetail.
     * delete-problem-bookmark sends it, and it stays "" until a response lists the user among the
     * bookmarkers.
     */
    private String bookmarkId = "";
    /**
     * Bookmark state from the last detail response. toggleBookmark never flips it, so
     * restoreBookmarkState can use it to roll the button back after a failed request.
     */
    private boolean isBookmarked = false;
    /**
     * Height in pixels of the copy popup, read from R.dimen.pop_copy_height; the popup is placed
     * exactly that far above its anchor.
     */
    private int popupHeight = 0;
    private int transparentColor;
    private int blackColor;
    private int blueColor;
    /**
     * The single copy popup, created on the first long press and reused. copyAnchor and
     * copyContent are overwritten on each call, so its click and dismiss listeners act on the
     * newest anchor.
     */
    private PopupWindow copyPopup;
    private View copyAnchor;
    private String copyContent;
    private AlertDialog deleteDialog;
    /**
     * Set by markDataChanged after a successful change; onBackPressed then posts
     * EventNames.problemDetailChange so other screens can reload.
     */
    private boolean needRefreshOnExit;
    private QuestionDetailImageAdapter photoAdapter;
    private AnswerAdapter replyAdapter;
    /**
     * Result object of the last detail response. toggleBookmark and restoreBookmarkState read the
     * answer count, bookmark count and bookmark list from it.
     */
    private JSONObject askDetail;
    /**
     * Answers of the last response, sorted. AnswerAdapter reads this field directly for its count
     * and rows, so it must be replaced before notifyDataSetChanged is called.
     */
    private List<AnswerBean> answers;
    /**
     * Screen y of the bottom edge of the view a reply targets, set by showReplyInput;
     * scrollToCommentBox scrolls so this edge meets the top of the comment bar.
     */
    private int replyAnchorY;
    /**
     * Written by showReplyInput and read in the layout callback: true for replies to answers or
     * comments, which scroll toward their anchor, false for answering the question, which scrolls
     * to the top.
     */
    private volatile boolean scrollSmooth = false;
    private boolean keyboardShown = false;
    /**
     * Scroll position captured when the keyboard opens and restored when it closes.
     */
    private volatile int savedScrollY = 0;

    /**
     * Infers the keyboard state from how much shorter the visible window frame is than the root
     * view, minus the status bar at r.top. Example: root 1920 px, frame top 72 and bottom 1100
     * give 1920 − 1028 = 892, minus 72 = 820, above 150, so the keyboard counts as open; with
     * bottom 1920 the result is 0 and it counts as closed. keyboardShown makes each open or close
     * act once, not on every layout pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            askDetailLayout.getWindowVisibleDisplayFrame(r);
            int screenHeight = askDetailLayout.getRootView().getHeight();
            //状态栏高度
            int statusBarHeight = r.top;
            //输入法的高度
            int heightDifference = screenHeight - (r.bottom - r.top);
            if (keyboardShown) {
                if (heightDifference - statusBarHeight < 150) {
                    keyboardShown = false;
                    // On close the comment bar disappears and the position saved on open comes
                    // back, with a smooth scroll only for replies to answers or comments.
                    hideCommentBar();

                    if (scrollSmooth) {
                        scrollView.smoothScrollTo(0, savedScrollY);
                    } else {
                        scrollView.scrollTo(0, savedScrollY);
                    }
                }
            } else {
                if (heightDifference - statusBarHeight > 150) {
                    keyboardShown = true;
                    // scrollToCommentBox only posts its work, so getScrollY on the next line still
                    // reads the position from before that scroll starts; this is the value the
                    // close branch restores.
                    if (scrollSmooth)
                        scrollToCommentBox();
                    savedScrollY = scrollView.getScrollY();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_ask_detail_new);
        ButterKnife.bind(this);

        // Order matters: bindListeners and setupRecyclerViews need the bound views, and
        // loadArguments ends by calling loadDetail, which needs the adapters and the colour values
        // it reads.
        bindListeners();
        setupRecyclerViews();
        loadArguments();
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard before the activity pauses so it is not left open for whatever
        // comes to the front.
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickFilter reports as repeats are dropped before any branch runs, which keeps
        // a double tap from opening two screens or sending two bookmark requests.
        if (ClickFilter.isRepeatClick())
            return;

        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            // Avatar and name both lead to checkExpertStatus, which asks the server whether the
            // asker is an expert before choosing the profile screen.
            case R.id.asker_head_iv:
            case R.id.userName_ask_detail_head:
                checkExpertStatus(askerUserId);
                break;
            // Tapping the action bar closes the keyboard and scrolls back to the top of the
            // question.
            case R.id.action_bar:
                hideKeyboard();
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.answer_btn:
                showAnswerInput();
                break;
            case R.id.del_btn:
                // Deleting the question is offered only while AppState.isLoggedIn is set;
                // otherwise the login prompt is shown.
                if (AppState.isLoggedIn) {
                    showDeleteDialog(new ConfirmAction() {
                        @Override
                        public void onConfirm() {
                            deleteProblem(problemId);
                        }
                    });
                } else {
                    promptLogin();
                }
                break;
            case R.id.mark_btn:
                toggleBookmark();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the question text has a long-click handler here; content "" makes showCopyMenu copy
        // the view's own text. The press is always reported as consumed.
        switch (v.getId()) {
            case R.id.question_content_tv:
                showCopyMenu(questionContentTv, "");
                break;
        }
        return true;
    }

    @Override
    public void showCommentBar() {
        commentCommitBtn.setEnabled(true);
        commentLl.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.showSoftInput(commentEt, InputMethodManager.SHOW_FORCED);
            }
        }, 50);
    }

    @Override
    public void hideCommentBar() {
        commentLl.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        loadDetail(false);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // Posting the event on exit lets other screens reload after answers, bookmarks, likes or
        // the question itself changed here; nothing is posted when nothing changed.
        if (needRefreshOnExit)
            EventBus.getDefault().post(new TextHolder(EventNames.problemDetailChange));
        if (!isFinishing())
            super.onBackPressed();
        else
            finish();
    }

    private void bindListeners() {
        btnBack.setOnClickListener(this);
        actionBar.setOnClickListener(this);
        askerHeadIv.setOnClickListener(this);
        answerBtn.setOnClickListener(this);
        markBtn.setOnClickListener(this);
        delBtn.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        userNameAskDetailHead.setOnClickListener(this);
        questionContentTv.setOnLongClickListener(this);
        // This listener drives keyboardShown and the comment bar; it runs on every global layout
        // pass of askDetailLayout's tree.
        askDetailLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void setupRecyclerViews() {
        // Photos use a three-column vertical grid; answers use a vertical SRLinearLayoutManager
        // list.
        photoAdapter = new QuestionDetailImageAdapter(context);
        GridLayoutManager photoLayoutManager = new GridLayoutManager(context, 3);
        photoLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        photoRv.setLayoutManager(photoLayoutManager);
        photoRv.setAdapter(photoAdapter);
        photoRv.setItemAnimator(new DefaultItemAnimator());

        SRLinearLayoutManager replyLayoutManager = new SRLinearLayoutManager(context);
        replyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        replyRv.setLayoutManager(replyLayoutManager);
        // The adapter starts empty because answers is null until loadDetail fills it.
        replyAdapter = new AnswerAdapter();
        replyRv.setAdapter(replyAdapter);
        replyRv.setItemAnimator(new DefaultItemAnimator());
    }

    private void loadArguments() {
        Intent intent = getIntent();
        // Without the extra, problemId keeps its "" default and loadDetail returns without a
        // request.
        if (intent.hasExtra("problemId"))
            problemId = intent.getStringExtra("problemId");

        // Resources resolved once here are reused by showCopyMenu, showLikers and showComments for
        // every row, and must be set before loadDetail's response renders.
        popupHeight = (int) getResources().getDimension(R.dimen.pop_copy_height);
        transparentColor = getResources().getColor(android.R.color.transparent);
        blackColor = getResources().getColor(R.color.black_deep);
        blueColor = getResources().getColor(R.color.text_blue_color);

        loadDetail(true);
    }

    private void loadDetail(boolean showProgress) {
        // The loading dialog is shown only when the pull spinner is not already running,
        // showProgress is true and an id is known.
        if (!refreshLayout.isRefreshing() && showProgress && !TextUtils.isEmpty(problemId))
            showLoading();

        // With no id there is nothing to fetch, so the method returns before building any request.
        if (TextUtils.isEmpty(problemId))
            return;

        try {
            JSONObject argsObj = new JSONObject();
            argsObj.put("companyId", AppState.companyId);
            argsObj.put("groupId", AppState.groupId);
            argsObj.put("problemId", problemId);
            argsObj.put("userId", AppState.userId);
            argsObj.put("serviceContext", AppState.serviceContext);

            // Builds the JSON-RPC body for get-problem-by-id; AuthJsonRequest posts it to the
            // "problem" service URL.
            JSONObject params = ApiHelper.buildJsonRpcRequest("get-problem-by-id", argsObj);

            final AuthJsonRequest jsonObjReq = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl("problem"), params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hideLoading();
                    // Both the loading dialog and the pull spinner are cleared first, so every
                    // response ends them whatever its content.
                    refreshLayout.setRefreshing(false);
                    JSONObject result = response.optJSONObject("result");
                    askDetail = result;
                    // A missing result, "{}", or a result whose text lacks "problemId" is treated
                    // as a deleted question. A background thread waits one second and then, via
                    // runOnUiThread because views are touched, marks the data changed and leaves
                    // the screen.
                    if (result == null || result.toString().equals("{}") || !result.toString().contains("problemId")) {
                        ErrorMessages.showToastIfActive(context, "该内容已被删除");
                        //删除后，1s后退出界面
                        new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    Thread.sleep(1000);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            markDataChanged();
                                            onBackPressed();
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                        return;
                    }

                    // The scroll view is made visible only once real detail data has arrived.
                    scrollView.setVisibility(View.VISIBLE);

                    askerUserId = result.optString("userId");
                    askerUserName = result.optString("userName");
                    userNameAskDetailHead.setText(askerUserName);
                    GlideImageLoader.loadUrl(context, result.optString("portraitUrlSml"), R.drawable.photo88, askerHeadIv);
                    // Flags such as isExpert and authenticateStatus are compared with "yes"; any
                    // other value, including a missing key read as "", hides the badge.
                    if ("yes".equals(result.optString("isExpert")))
                        expertIv.setVisibility(View.VISIBLE);
                    else
                        expertIv.setVisibility(View.GONE);

                    String jobTitle = "";
                    // jobTitle is read only when the result's text contains that key; otherwise it
                    // stays "" and the title view is hidden.
                    if (result.toString().contains("jobTitle"))
                        jobTitle = result.optString("jobTitle");

                    if (!TextUtils.isEmpty(jobTitle)) {
                        jobTitleTv.setVisibility(View.VISIBLE);
                        jobTitleTv.setText(jobTitle);
                    } else {
                        jobTitleTv.setVisibility(View.GONE);
                    }

                    if ("yes".equals(result.optString("authenticateStatus")))
                        authenticateIv.setVisibility(View.VISIBLE);
                    else
                        authenticateIv.setVisibility(View.GONE);

                    // createDate is read as a long; a missing key gives 0, which
                    // TimeFormatUtil.toRelativeTime then formats.
                    askTimeTv.setText(TimeFormatUtil.toRelativeTime(result.optLong("createDate")));
                    questionContentTv.setText(result.optString("content"));
                    // The delete button is shown only on the user's own question, and only while
                    // AppState.isLoggedIn is set.
                    if (AppState.userId.equals(askerUserId) && AppState.isLoggedIn)
                        delBtn.setVisibility(View.VISIBLE);

                    long answerCount = result.optLong("totalAnswerNum");
                    long markCount = result.optLong("problemBookmarkNum");

                    // updateCounts decides which summary, divider and bookmarker views show; its
                    // cases are laid out there.
                    updateCounts(answerCount, markCount);

                    // isbookMark "yes" means the current user has bookmarked the question; the
                    // button is redrawn from it.
                    isBookmarked = "yes".equals(result.optString("isbookMark"));
                    updateBookmarkButton(isBookmarked);

                    // The bookmarker list is parsed only for a positive count. bookmarkId comes
                    // from the entry whose user id equals AppState.userId; with several matches
                    // the last one wins, and with none it keeps its old value.
                    if (markCount > 0) {
                        List<ProblemBookmarkBean> bookmarks = GsonUtil.fromJsonType(result.optJSONArray("problemBookmarkList").toString(), new TypeToken<List<ProblemBookmarkBean>>() {}.getType());
                        showBookmarkers(bookmarks);

                        if (isBookmarked && bookmarks != null && bookmarks.size() > 0) {
                            for (ProblemBookmarkBean b : bookmarks) {
                                if ((b.getProblemBookmarkUserId() + "").equals(AppState.userId))
                                    bookmarkId = b.getProblemBookmarkId() + "";
                            }
                        }
                    }

                    // Re-enables the bookmark button that toggleBookmark disabled while its
                    // request was running.
                    markBtn.setEnabled(true);

                    String position = result.optString("gpsPosition");
                    if (!TextUtils.isEmpty(position)) {
                        locationTv.setVisibility(View.VISIBLE);
                        locationTv.setText(position);
                    } else {
                        locationTv.setVisibility(View.GONE);
                        locationTv.setText("");
                    }

                    // Photos show only when imgURLNew exists and holds a non-null entry; originals
                    // and thumbnails come from the parallel arrays imgURLNew and imgURLSmlNew.
                    if (result.has("imgURLNew")) {
                        List<String> originUrls = GsonUtil.fromJsonType(result.optJSONArray("imgURLNew").toString(), new TypeToken<List<String>>() {}.getType());
                        List<String> thumbUrls = GsonUtil.fromJsonType(result.optJSONArray("imgURLSmlNew").toString(), new TypeToken<List<String>>() {}.getType());
                        if (!CollectionUtil.allElementsNull(originUrls)) {
                            photoRv.setVisibility(View.VISIBLE);
                            photoAdapter.setImages(originUrls, thumbUrls);
                        } else {
                            photoRv.setVisibility(View.GONE);
                        }
                    } else {
                        photoRv.setVisibility(View.GONE);
                    }

                    // Answers are sorted by AnswerBean's own ordering. notifyDataSetChanged makes
                    // the adapter re-read answers, and canLike is reset so the like tap blocked by
                    // the previous toggle works again. Without answerList the list is hidden and
                    // answers keeps its earlier value.
                    if (result.has("answerList")) {
                        answers = GsonUtil.fromJsonType(result.optJSONArray("answerList").toString(), new TypeToken<List<AnswerBean>>() {}.getType());
                        if (answers != null && !answers.isEmpty()) {
                            replyRv.setVisibility(View.VISIBLE);
                            Collections.sort(answers);
                        }
                        replyAdapter.notifyDataSetChanged();
                        replyAdapter.canLike = true;
                    } else {
                        replyRv.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed request clears both progress indicators and shows the server's
                    // message, or "请求失败" when there is none.
                    refreshLayout.setRefreshing(false);
                    hideLoading();
                    String error = ApiHelper.getErrorMessage(volleyError) != null ? ApiHelper.getErrorMessage(volleyError) : "请求失败";
                    ErrorMessages.showToastIfActive(context, error);
                }
            });
            // Timeout from AppState.requestTimeoutMs, zero retries, backoff 1.0: a timed-out
            // request fails once instead of being resent. Every request on this screen uses this
            // same policy.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1.0f));
            ApplicationController.getInstance().addRequest(jsonObjReq);
        } catch (Exception e) {
            // Building the JSON can throw; progress is cleared so the screen does not stay in a
            // loading state.
            refreshLayout.setRefreshing(false);
            hideLoading();
        }
    }

    /**
     * Chooses the profile screen for userId: the is-expert call answers "yes" for experts, and
     * openUserProfile routes on that. Empty ids are ignored and logged-out users get the login
     * prompt instead of a request.
     */
    private void checkExpertStatus(final String userId) {
        if (TextUtils.isEmpty(userId))
            return;

        if (!AppState.isLoggedIn) {
            promptLogin();
            return;
        }

        showLoading();
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            // The arguments go in a one-element array here, while loadDetail passes the object
            // itself; both forms are handed to buildJsonRpcRequest on this screen.
            JSONObject params = ApiHelper.buildJsonRpcRequest("is-expert", new JSONObject[]{object});
            AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl("user"), params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hideLoading();
                    if (response.optString("result") != null && response.optString("result").equals("yes")) {
                        //跳转名医界面
                        openUserProfile(userId, true);
                    } else {
                        //跳转用户界面
                        openUserProfile(userId, false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String error = ApiHelper.getErrorMessage(volleyError) != null ? ApiHelper.getErrorMessage(volleyError) : "请求失败";
                    ErrorMessages.showToastIfActive(context, error);
                    hideLoading();
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1.0f));
            ApplicationController.getInstance().addRequest(request);
        } catch (Exception e) {
            hideLoading();
        }
    }

    /**
     * Answering the question needs a login; the tap is also reported to UmengHelper before that
     * check.
     */
    private void showAnswerInput() {
        UmengHelper.onTapAnswer(context);
        if (AppState.isLoggedIn) {
            // Posting on answerBtn waits until it is laid out, so its screen position and measured
            // height are real. y is the screen y of its bottom edge and becomes replyAnchorY;
            // smooth false makes showReplyInput scroll to the top.
            answerBtn.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    answerBtn.getLocationOnScreen(location);
                    int y = location[1] + answerBtn.getMeasuredHeight();
                    showReplyInput(false, "回复 " + askerUserName, y, new StringCallback() {
                        @Override
                        public void onResult(String result) {
                            submitAnswer(result);
                        }
                    });
                }
            });
        } else {
            PublicAskDetailActivityNew.this.promptLogin();
        }
    }

    private void submitAnswer(String result) {
        // Whitespace-only text is refused with a toast before any request or loading dialog.
        if (result.trim().equals("")) {
            Toast.makeText(context, "输入内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject args = new JSONObject();
        try {
            showLoading();

            args.put("companyId", AppState.companyId);
            args.put("groupId", AppState.groupId);
            args.put("userId", AppState.userId);
            args.put("problemId", problemId);
            args.put("problemUserId", askerUserId);
            args.put("problemUserName", askerUserName);
            args.put("content", result);
            args.put("gpsPosition", LocationHelper.getFullAddress());
            args.put("longitude", AppState.lastLongitude);
            args.put("latitude", AppState.lastLatitude);
            // serviceContext is the literal text "{}" here, while loadDetail sends
            // AppState.serviceContext.
            args.put("serviceContext", "{}");

            JSONObject params = ApiHelper.buildJsonRpcRequest("add-answer", new JSONObject[]{args});
            AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl("answer"), params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The response counts as deleted content when it has neither a result key nor
                    // any "message" text, or when its text names NoSuchFriendsCirclLikeException;
                    // the screen then closes. Otherwise loadDetail(true) reloads, and its own
                    // response hides the loading dialog shown above.
                    boolean errType = !response.has("result") && !response.toString().contains("message") || response.toString().contains("NoSuchFriendsCirclLikeException");
                    if (errType) {
                        //删除
                        ErrorMessages.showToastIfActive(context, "该内容已被删除");
                        onBackPressed();
                        return;
                    }

                    markDataChanged();
                    loadDetail(true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideLoading();
                    String error = ApiHelper.getErrorMessage(volleyError) != null ? ApiHelper.getErrorMessage(volleyError) : "请求失败";
                    ErrorMessages.showToastIfActive(context, error);
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1.0f));
            ApplicationController.getInstance().addRequest(request);

        } catch (Exception e) {
            hideLoading();
            ErrorMessages.showToastIfActive(context, "回复失败");
        }
    }

    /**
     * Flips the bookmark button and the bookmarker line at once, then sends the add or delete call
     * and leaves isBookmarked to the next reload. Example: isBookmarked false and
     * problemBookmarkNum 3 show 4 bookmarks with the user appended as an entry with id 0; a
     * failure calls restoreBookmarkState, which redraws 3 from askDetail.
     */
    private void toggleBookmark() {
        if (AppState.isLoggedIn) {
            // smallIcon is the current state's icon and bigIcon the new one; the text takes the
            // new state's label while AnimationUtil.setImageWithFeedback animates the icon change.
            final int smallIcon = isBookmarked ? R.drawable.content_shoucang_sel : R.drawable.content_shoucang_nor;
            final int bigIcon = !isBookmarked ? R.drawable.content_shoucang_sel : R.drawable.content_shoucang_nor;
            String hint = isBookmarked ? "收藏" : "已收藏";
            markTv.setText(hint);
            AnimationUtil.setImageWithFeedback(markIv, smallIcon, bigIcon, !isBookmarked);

            if (askDetail != null) {
                long answerCount = askDetail.optLong("totalAnswerNum");
                long markCount = askDetail.optLong("problemBookmarkNum");

                long newMarkCount = isBookmarked ? markCount - 1 : markCount + 1;
                updateCounts(answerCount, newMarkCount);

                List<ProblemBookmarkBean> bookmarks = new ArrayList<>();
                // With a new count of 0 no list is parsed; the empty list leaves showBookmarkers
                // doing nothing while updateCounts hides the line.
                if (newMarkCount > 0) {
                    bookmarks = GsonUtil.fromJsonType(askDetail.optJSONArray("problemBookmarkList").toString(), new TypeToken<List<ProblemBookmarkBean>>() {}.getType());
                }
                // Removing the user's entry breaks at the first match, so the for-each loop ends
                // right after the list changes.
                if (isBookmarked) {
                    for (ProblemBookmarkBean b : bookmarks) {
                        if ((AppState.userId).equals(b.getProblemBookmarkUserId() + "")) {
                            bookmarks.remove(b);
                            break;
                        }
                    }
                } else {
                    ProblemBookmarkBean bookmark = new ProblemBookmarkBean();
                    bookmark.setProblemBookmarkUserId(Long.parseLong(AppState.userId));
                    bookmark.setProblemBookmarkUserName(AppState.firstName);
                    bookmark.setProblemBookmarkId(0);
                    bookmarks.add(bookmark);
                }

                showBookmarkers(bookmarks);
            }

            // Stays disabled until loadDetail succeeds or restoreBookmarkState runs, so only one
            // bookmark request is in flight.
            markBtn.setEnabled(false);

            String error = "";
            JSONObject args = new JSONObject();
            String service = "";
            String method = "";
            Response.Listener<JSONObject> listener = null;
            Response.ErrorListener errListener = null;
            if (!isBookmarked) {
                try {
                    service = "problembookmark";
                    method = "add-problem-bookmark-with-type";

                    args.put("companyId", AppState.companyId);
                    args.put("groupId", AppState.groupId);
                    args.put("userId", AppState.userId);
                    args.put("problemId", problemId);
                    args.put("problemUserId", askerUserId);
                    args.put("problemUserName", askerUserName);
                    args.put("gpsPosition", LocationHelper.getFullAddress());
                    args.put("longitude", AppState.lastLongitude);
                    args.put("latitude", AppState.lastLatitude);
                    args.put("markType", 0);
                    args.put("serviceContext", "{}");

                    errListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            String error = ApiHelper.getErrorMessage(volleyError) != null ? ApiHelper.getErrorMessage(volleyError) : "请求失败";
                            ErrorMessages.showToastIfActive(context, error);
                            restoreBookmarkState();
                        }
                    };
                    listener = new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Here the flag is true for an acceptable response: non-null, with a
                            // result key or message text, and without the
                            // NoSuchFriendsCirclLikeException name. A false flag shows the
                            // deleted-content toast, a message without result shows "收藏失败"; both
                            // roll the UI back, and only a result reloads.
                            boolean errType = response != null && (response.has("result") || response.toString().contains("message")) && !response.toString().contains("NoSuchFriendsCirclLikeException");
                            if (!errType) {
                                ErrorMessages.showToastIfActive(context, "该内容已被删除");
                                restoreBookmarkState();
                            }else if(!response.has("result")){
                                ErrorMessages.showToastIfActive(context, "收藏失败");
                                restoreBookmarkState();
                            } else {
                                loadDetail(false);
                                markDataChanged();
                            }

                        }
                    };
                } catch (Exception e) {
                    // If building the arguments throws, error is set and the request below is
                    // skipped; that text is shown as a toast instead.
                    error = "收藏失败";
                    hideLoading();
                }
            } else {
                try {
                    service = "problembookmark";
                    method = "delete-problem-bookmark";

                    args.put("companyId", AppState.companyId);
                    args.put("groupId", AppState.groupId);
                    args.put("userId", AppState.userId);
                    // Deletion identifies the bookmark by bookmarkId from the last detail
                    // response, not by problemId.
                    args.put("problemBookmarkId", bookmarkId);
                    args.put("serviceContext", "{}");

                    errListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            String error = ApiHelper.getErrorMessage(volleyError) != null ? ApiHelper.getErrorMessage(volleyError) : "请求失败";
                            ErrorMessages.showToastIfActive(context, error);
                            restoreBookmarkState();
                        }
                    };
                    listener = new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Same rule as the add listener with the flag inverted: true means no
                            // result and no message text, or the exception name present, and it
                            // shows the deleted-content toast; a message without result shows
                            // "取消收藏失败".
                            boolean notLoginException = !response.has("result") && !response.toString().contains("message") || response.toString().contains("NoSuchFriendsCirclLikeException");
                            if (notLoginException) {
                                ErrorMessages.showToastIfActive(context, "该内容已被删除");
                                restoreBookmarkState();
                            }else if(!response.has("result")){
                                ErrorMessages.showToastIfActive(context, "取消收藏失败");
                                restoreBookmarkState();
                            } else {
                                loadDetail(false);
                                markDataChanged();
                            }

                        }
                    };
                } catch (Exception e) {
                    error = "取消收藏失败";
                    hideLoading();
                }
            }

            // The request goes out only when neither branch failed while building its arguments;
            // errors while sending show "请求失败".
            if (TextUtils.isEmpty(error)) {
                try {
                    JSONObject param = ApiHelper.buildJsonRpcRequest(method, args);
                    AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(service), param, listener, errListener);
                    request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1.0f));
                    ApplicationController.getInstance().addRequest(request);
                } catch (Exception e) {
                    ErrorMessages.showToastIfActive(context, "请求失败");
                }
            } else {
                ErrorMessages.showToastIfActive(context, error);
            }

        } else {
            PublicAskDetailActivityNew.this.promptLogin();
        }

    }

    /**
     * On success a toast confirms the deletion, the change is marked and the screen closes; a
     * response without result keeps the screen open with "删除失败".
     */
    private void deleteProblem(String problemId) {
        JSONObject args = new JSONObject();
        showLoading();
        try {
            args.put("problemId", problemId);
            args.put("companyId", AppState.companyId);
            args.put("groupId", AppState.groupId);
            args.put("serviceContext", "{}");

            JSONObject params = ApiHelper.buildJsonRpcRequest("delete-problem-by-id", args);
            AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl("problem"), params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hideLoading();
                    if (!response.has("result")) {
                        ErrorMessages.showToastIfActive(context, "删除失败");
                        return;
                    }

                    ErrorMessages.showToastIfActive(context, "删除成功");
                    markDataChanged();
                    onBackPressed();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String error = ApiHelper.getErrorMessage(volleyError) != null ? ApiHelper.getErrorMessage(volleyError) : "请求失败";
                    ErrorMessages.showToastIfActive(context, error);
                    hideLoading();
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1.0f));
            ApplicationController.getInstance().addRequest(request);

        } catch (Exception e) {
            hideLoading();
            refreshLayout.setRefreshing(false);
            ErrorMessages.showToastIfActive(context, "删除失败");
        }
    }

    /**
     * The dialog is shown first, then its window gets R.layout.dialog_delete, bottom gravity,
     * wrapped height and the screen width, and the two buttons are looked up from it; nothing is
     * set up when getWindow returns null.
     */
    private void showDeleteDialog(final ConfirmAction deleteAction) {
        deleteDialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
        deleteDialog.show();

        Window window = deleteDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_delete);
            window.setGravity(Gravity.BOTTOM);

            Button positive = (Button) deleteDialog.findViewById(R.id.positiveButton);
            Button negative = (Button) deleteDialog.findViewById(R.id.negativeButton);

            WindowManager.LayoutParams params = window.getAttributes();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The width comes from AppState.screenWidth; the height wraps the content.
            params.width = AppState.screenWidth;
            window.setAttributes(params);

            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteAction != null)
                        deleteAction.onConfirm();

                    deleteDialog.dismiss();
                }
            });

            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
        }
    }

    /**
     * Highlights anchor and shows a copy popup just above it. Example: anchor at screen x 40, y
     * 600 with popupHeight 80 puts the popup at (40, 520). An empty content copies the anchor's
     * own trimmed text; otherwise content is copied trimmed.
     */
    private void showCopyMenu(final View anchor, final String content) {
        anchor.setBackgroundColor(getResources().getColor(R.color.text_selected_color));
        copyAnchor = anchor;
        copyContent = content;
        // The popup is built once; later calls only show it again at the new anchor, and its
        // listeners read copyAnchor and copyContent rather than the parameters so they always use
        // the newest values.
        if (copyPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            ViewGroup root = (ViewGroup) inflater.inflate(R.layout.pop_copy_menu, null, true);
            copyPopup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, popupHeight);

            copyPopup.setFocusable(true);
            copyPopup.setBackgroundDrawable(new ColorDrawable(0));
            copyPopup.setOutsideTouchable(false);

            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // y is location[1] − popupHeight, so the popup's bottom edge touches the anchor's top
            // edge.
            copyPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - popupHeight);
            copyPopup.update();
            TextView copyTv = (TextView) root.findViewById(R.id.menu_copy);

            copyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(copyContent))
                        ClipboardUtil.copyText(context, ((TextView) copyAnchor).getText().toString().trim());
                    else
                        ClipboardUtil.copyText(context, copyContent.trim());

                    copyPopup.dismiss();
                }
            });

            copyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    copyAnchor.setBackgroundColor(transparentColor);
                }
            });
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            copyPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - popupHeight);
        }
    }

    private void updateBookmarkButton(boolean isBookmarked) {
        int resId = isBookmarked ? R.drawable.content_shoucang_sel : R.drawable.content_shoucang_nor;
        String hint = isBookmarked ? "已收藏" : "收藏";
        markIv.setImageResource(resId);
        markTv.setText(hint);
    }

    /**
     * Rolls the bookmark UI back to the last server state: re-enables the button, redraws icon and
     * text from isBookmarked, and recomputes counts and bookmarkers from askDetail.
     */
    private void restoreBookmarkState() {
        markBtn.setEnabled(true);
        // Stops the icon swap toggleBookmark started, so its end action can't put the new icon back.
        markIv.animate().cancel();
        // Scale is reset to 1 because the cancelled animation can stop with the icon still
        // enlarged or shrunk.
        markIv.setScaleX(1);
        markIv.setScaleY(1);
        updateBookmarkButton(isBookmarked);
        if (askDetail != null) {
            long markCount = askDetail.optLong("problemBookmarkNum");
            updateCounts(askDetail.optLong("totalAnswerNum"), markCount);
            if (markCount > 0) {
                List<ProblemBookmarkBean> bookmarks = GsonUtil.fromJsonType(askDetail.optJSONArray("problemBookmarkList").toString(), new TypeToken<List<ProblemBookmarkBean>>() {}.getType());
                showBookmarkers(bookmarks);
            }
        }
    }

    /**
     * Hides every summary view first, then shows a subset. Zero answers and zero bookmarks show
     * nothing; both positive show the summary, divideLine1 and the bookmarker line; bookmarks only
     * add divideLine2 as well; answers only show the summary alone. Example: 2 and 0 gives
     * "2条回答，0个收藏" with no dividers.
     */
    private void updateCounts(long answerCount, long markCount) {
        replyMarkTv.setVisibility(View.GONE);
        markerListTv.setVisibility(View.GONE);
        divideLine1.setVisibility(View.GONE);
        divideLine2.setVisibility(View.GONE);

        if (answerCount == 0 && markCount == 0) {
            replyMarkTv.setVisibility(View.GONE);
        } else {
            String text = answerCount + "条回答，" + markCount + "个收藏";
            replyMarkTv.setText(text);
            replyMarkTv.setVisibility(View.VISIBLE);
            if (answerCount > 0 && markCount > 0) {
                divideLine1.setVisibility(View.VISIBLE);
                markerListTv.setVisibility(View.VISIBLE);
            } else if (markCount > 0) {
                divideLine1.setVisibility(View.VISIBLE);
                divideLine2.setVisibility(View.VISIBLE);
                markerListTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds one line: a bookmark icon over a leading space, a space, then each name as a
     * ClickableSpan that opens that user's profile, with "、" before every name after the first. A
     * null or empty list leaves the view's previous text.
     */
    private void showBookmarkers(final List<ProblemBookmarkBean> bookmarks) {
        if (bookmarks != null && bookmarks.size() > 0) {
            markerListTv.setText("");
            SpannableStringBuilder builder = new SpannableStringBuilder(" ");

            CenteredImageSpan span = new CenteredImageSpan(context, R.drawable.content_shoucang_24, ImageSpan.ALIGN_BASELINE);
            builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
            for (int i = 0; i < bookmarks.size(); i++) {
                final ProblemBookmarkBean bookmark = bookmarks.get(i);
                String name;
                if (i == 0)
                    name = bookmark.getProblemBookmarkUserName();
                else
                    name = "、" + bookmark.getProblemBookmarkUserName();

                SpannableString spannable = new SpannableString(name);
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        checkExpertStatus(bookmark.getProblemBookmarkUserId() + "");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Before Nougat each name gets its own blue span; from Nougat on, as
                // ActivityUtils.isNougatOrLater decides, a single blue span covers the whole line.
                if (!ActivityUtils.isNougatOrLater())
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue_color)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spannable);
            }

            if (ActivityUtils.isNougatOrLater())
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue_color)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(transparentColor, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            markerListTv.setText(builder);
            // LinkMovementMethod is what routes taps to the ClickableSpans; without it the names
            // would not respond.
            markerListTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * The current user's own id opens MyCenterActivity; any other id opens ExpertsInfoActivity
     * with the isExpert and userId extras.
     */
    private void openUserProfile(String userId, boolean isExpert) {
        if (userId.equals(AppState.userId)) {
            startActivity(new Intent(context, MyCenterActivity.class));
        } else {
            Intent intent = new Intent(context, ExpertsInfoActivity.class);
            intent.putExtra("isExpert", isExpert);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }

    /**
     * Callback that showDeleteDialog runs for a confirmed deletion; each caller captures the id to
     * delete in its implementation.
     */
    interface ConfirmAction {
        void onConfirm();
    }

    /**
     * Scrolls by the gap between the comment bar's top and replyAnchorY. Example: bar top at 900
     * and anchor at 1300 give scrollY −400, so smoothScrollBy(0, 400) lifts the anchor to sit just
     * above the bar. Posting delays the reading until the pending layout has run.
     */
    private void scrollToCommentBox() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] loc = new int[2];
                commentLl.getLocationOnScreen(loc);
                int commentY = loc[1];
                int scrollY = commentY - replyAnchorY;
                scrollView.smoothScrollBy(0, -scrollY);
            }
        }, 0);
    }

    public void hideKeyboard() {
        // Restores SOFT_INPUT_ADJUST_RESIZE, the mode showReplyInput also sets, and hides the
        // keyboard using commentEt's window token.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentEt.getWindowToken(), 0);
    }

    /**
     * Opens the comment bar for one target: stores smooth and the anchor y for the keyboard
     * listener, requests the keyboard unless it is already open, sets the hint, and installs a
     * send listener that hands the trimmed text to stringCallback. Each call replaces the previous
     * send listener, so the bar always sends to the latest target.
     */
    public void showReplyInput(boolean smooth, String hint, int y, final StringCallback stringCallback) {
        scrollSmooth = smooth;
        // Answering the question first scrolls to the top; replies keep the position and are
        // scrolled by the layout listener instead.
        if (!smooth)
            scrollView.smoothScrollTo(0, 0);

        showCommentBar();
        replyAnchorY = y;

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // When the keyboard is already open no request is made here; showCommentBar has queued its
        // own delayed request in either case.
        if (!keyboardShown) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.showSoftInput(commentEt, InputMethodManager.SHOW_FORCED);
        }

        commentEt.requestFocus();
        commentEt.setHint(hint);
        commentCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.isRepeatClick())
                    return;

                // Disabled at once so a second tap cannot send twice. Only an empty input
                // re-enables it here; otherwise showCommentBar does it when the bar is opened again.
                commentCommitBtn.setEnabled(false);
                // The text is trimmed before the empty check, so whitespace alone counts as empty
                // and re-enables the button.
                String comment = commentEt.getText().toString().trim();
                if (comment.equals("")) {
                    Toast.makeText(context, "不能提交空白内容!", Toast.LENGTH_SHORT).show();
                    commentCommitBtn.setEnabled(true);
                    return;
                }
                // A true result from ContentChecker.checkContent stops the send before
                // stringCallback runs; the typed text is kept.
                boolean noCommit = ContentChecker.checkContent(context, "回复失败", comment);
                if (noCommit)
                    return;

                stringCallback.onResult(comment);

                // After the text is handed on, the field is cleared and the keyboard hidden; the
                // layout listener then hides the bar and restores the saved scroll position.
                commentEt.setText("");
                hideKeyboard();
            }
        });
    }

    /**
     * Empty ids are ignored. On success the detail reloads with the loading dialog and the change
     * is marked; a response without result shows "删除失败".
     */
    private void deleteAnswer(String answerId) {
        if (TextUtils.isEmpty(answerId))
            return;

        JSONObject args = new JSONObject();
        try {
            showLoading();
            args.put("companyId", AppState.companyId);
            args.put("groupId", AppState.groupId);
            args.put("answerId", answerId);
            args.put("serviceContext", "{}");

            JSONObject params = ApiHelper.buildJsonRpcRequest("delete-answer", args);

            AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl("answer"), params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hideLoading();
                    if (!response.has("result")) {
                        ErrorMessages.showToastIfActive(context, "删除失败");
                        return;
                    }
                    loadDetail(true);
                    markDataChanged();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideLoading();
                    String error = ApiHelper.getErrorMessage(volleyError) != null ? ApiHelper.getErrorMessage(volleyError) : "请求失败";
                    ErrorMessages.showToastIfActive(context, error);
                }
            });

            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1.0f));
            ApplicationController.getInstance().addRequest(request);

        } catch (Exception e) {
            hideLoading();
            ErrorMessages.showToastIfActive(context, "删除失败");
        }
    }

    /**
     * Same flow as deleteAnswer, but on the problemcomment service with the id sent as
     * problemCommentId.
     */
    private void deleteComment(String commentId) {
        if (TextUtils.isEmpty(commentId))
            return;

        JSONObject args = new JSONObject();
        try {
            showLoading();
            args.put("companyId", AppState.companyId);
            args.put("groupId", AppState.groupId);
            args.put("problemCommentId", commentId);
            args.put("serviceContext", "{}");

            JSONObject params = ApiHelper.buildJsonRpcRequest("delete-problem-comment", args);

            AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl("problemcomment"), params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hideLoading();
                    if (!response.has("result")) {
                        ErrorMessages.showToastIfActive(context, "删除失败");
                        return;
                    }
                    loadDetail(true);
                    markDataChanged();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideLoading();
                    String error = ApiHelper.getErrorMessage(volleyError) != null ? ApiHelper.getErrorMessage(volleyError) : "请求失败";
                    ErrorMessages.showToastIfActive(context, error);
                }
            });

            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1.0f));
            ApplicationController.getInstance().addRequest(request);

        } catch (Exception e) {
            hideLoading();
            ErrorMessages.showToastIfActive(context, "删除失败");
        }

    }

    /**
     * Renders answers with a single view type from R.layout.list_ask_detail_answer_item_new; its
     * data is the activity's answers field, not a copy of it.
     */
    class AnswerAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        /**
         * Shared by every row: a like tap clears it and only loadDetail sets it back after
         * reloading answers, so taps on any row are ignored until that reload.
         */
        private boolean canLike = true;

        public AnswerAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.list_ask_detail_answer_item_new, parent, false);
            return new AnswerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((AnswerViewHolder) holder).bindAnswer(position);
        }

        @Override
        public int getItemCount() {
            // A null answers field, before the first response, gives an empty list.
            return answers == null ? 0 : answers.size();
        }

        /**
         * Holds one answer row's views, looked up once in the constructor so bindAnswer and
         * bindCounts can reuse them for recycled rows.
         */
        public class AnswerViewHolder extends RecyclerView.ViewHolder {
            ImageView portraitIv;
            TextView nameTv;
            ImageView authenticateIv;
            ImageView expertIv;
            TextView jobTitleTv;
            TextView contentTv;
            TextView expandTv;
            TextView timeTv;
            TextView deleteBtn;
            TextView commentBtn;
            LinearLayout likeBtn;
            TextView likeTv;
            ImageView likeIv;
            TextView commentLikeTv;
            View divideLine;
            TextView likeListTv;
            View divideLine2;
            View divideLine3;
            LinearLayout commentListLl;
            TextView commentExpandTv;

            public AnswerViewHolder(View itemView) {
                super(itemView);

                portraitIv = (ImageView) itemView.findViewById(R.id.answer_protrait_iv);
                nameTv = (TextView) itemView.findViewById(R.id.name_tv);
                authenticateIv = (ImageView) itemView.findViewById(R.id.authenticate_iv);
                expertIv = (ImageView) itemView.findViewById(R.id.expert_iv);
                jobTitleTv = (TextView) itemView.findViewById(R.id.job_title_tv);
                contentTv = (TextView) itemView.findViewById(R.id.content_tv);
                expandTv = (TextView) itemView.findViewById(R.id.content_expand_tv);
                timeTv = (TextView) itemView.findViewById(R.id.answer_time_tv);
                deleteBtn = (TextView) itemView.findViewById(R.id.del_btn);
                commentBtn = (TextView) itemView.findViewById(R.id.comment_btn);
                likeBtn = (LinearLayout) itemView.findViewById(R.id.like_btn);
                likeTv = (TextView) itemView.findViewById(R.id.like_tv);
                likeIv = (ImageView) itemView.findViewById(R.id.like_iv);
                commentLikeTv = (TextView) itemView.findViewById(R.id.comment_like_tv);
                divideLine = itemView.findViewById(R.id.divide_line);
                likeListTv = (TextView) itemView.findViewById(R.id.like_list_tv);
                divideLine2 = itemView.findViewById(R.id.divide_line_2);
                divideLine3 = itemView.findViewById(R.id.divide_line_3);
                commentListLl = (LinearLayout) itemView.findViewById(R.id.comment_list_ll);
                commentExpandTv = (TextView) itemView.findViewById(R.id.comment_expand_tv);
            }

            public void bindAnswer(final int position) {
                // Returns with the row unchanged when answers is null or shorter than position.
                if (answers == null || answers.size() <= position)
                    return;

                final AnswerBean answer = answers.get(position);
                nameTv.setText(answer.getAnswerUserName());
                GlideImageLoader.loadUrl(context, answer.getAnswerportraitUrlSml(), R.drawable.photo88, portraitIv);

                // One listener serves both the name and the portrait, so either opens the author's
                // profile.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Profiles open only while AppState.isLoggedIn is set; otherwise the
                        // login prompt is shown.
                        if (AppState.isLoggedIn) {
                            checkExpertStatus(answer.getAnswerUserId() + "");
                        } else {
                            PublicAskDetailActivityNew.this.promptLogin();
                        }
                    }
                };
                nameTv.setOnClickListener(listener);
                portraitIv.setOnClickListener(listener);

                // getAuthenticateStatus and getIsExpert are compared by calling equals on them, so
                // these getters must return non-null values.
                if (answer.getAuthenticateStatus().equals("yes"))
                    authenticateIv.setVisibility(View.VISIBLE);
                else
                    authenticateIv.setVisibility(View.GONE);

                if (answer.getIsExpert().equals("yes"))
                    expertIv.setVisibility(View.VISIBLE);
                else
                    expertIv.setVisibility(View.GONE);


                if (!TextUtils.isEmpty(answer.getJobTitle())) {
                    jobTitleTv.setVisibility(View.VISIBLE);
                    jobTitleTv.setText(answer.getJobTitle());
                } else {
                    jobTitleTv.setVisibility(View.GONE);
                }

                String content = answer.getAnswerContent();
                contentTv.setText(content);
                // Long press copies the answer text itself, since content "" tells showCopyMenu to
                // read the view.
                contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showCopyMenu(v, "");
                        return true;
                    }
                });
                timeTv.setText(TimeFormatUtil.toRelativeTime(answer.getAnswerCreateDate()));

                // Delete shows only on the user's own answers while logged in; INVISIBLE rather
                // than GONE keeps its space in the row. Long.parseLong requires AppState.userId to
                // be numeric.
                if (answer.getAnswerUserId() == Long.parseLong(AppState.userId) && AppState.isLoggedIn) {
                    deleteBtn.setVisibility(View.VISIBLE);
                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteDialog(new ConfirmAction() {
                                @Override
                                public void onConfirm() {
                                    deleteAnswer(answer.getAnswerId() + "");
                                }
                            });
                        }
                    });
                } else {
                    deleteBtn.setVisibility(View.INVISIBLE);
                }

                bindCounts(answer, position);

                likeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickFilter.isRepeatClick())
                            return;

                        // isToLike is true when getIsLike is "no". For an unlike, likeId is the id
                        // of the user's like in getAnswerLikesList, or "0" if none matches. The
                        // row then changes before the server answers: a like with id 0 is added or
                        // the user's like removed, and bindCounts redraws it. Example: 2 likes and
                        // a like tap show "已赞" and 3 likes.
                        if (canLike) {
                            if (AppState.isLoggedIn) {
                                canLike = false;
                                final boolean isToLike = answer.getIsLike().equals("no");
                                String text = isToLike ? "已赞" : "赞";
                                likeTv.setText(text);
                                final String likeId;
                                String stage = "0";
                                if (!isToLike) {
                                    List<AnswerLikeBean> likers = answer.getAnswerLikesList();
                                    if (likers != null && likers.size() > 0) {
                                        for (AnswerLikeBean b : likers) {
                                            if (AppState.userId.equals(String.valueOf(b.getAnswerLikeUserId()))) {
                                                stage = String.valueOf(b.getAnswerLikeId());
                                                break;
                                            }
                                        }
                                    }
                                }
                                likeId = stage;

                                toggleAnswerLike(isToLike, answer, likeId);

                                // smallIcon is the current state's icon and bigIcon the new one,
                                // matching the order toggleBookmark uses.
                                final int smallIcon = isToLike ? R.drawable.content_zan48_nor : R.drawable.content_zan48_sel;
                                final int bigIcon = !isToLike ? R.drawable.content_zan48_nor : R.drawable.content_zan48_sel;
                                AnimationUtil.setImageWithFeedback(likeIv, smallIcon, bigIcon, isToLike);

                                // The answer bean is changed in place, so a rebind before the
                                // reload keeps showing the new state.
                                if (!isToLike) {
                                    answer.setIsLike("no");
                                    for (AnswerLikeBean b : answer.getAnswerLikesList()) {
                                        if ((AppState.userId).equals(b.getAnswerLikeUserId() + "")) {
                                            answer.getAnswerLikesList().remove(b);
                                            break;
                                        }
                                    }
                                } else {
                                    answer.setIsLike("yes");

                                    AnswerLikeBean like = new AnswerLikeBean();
                                    like.setAnswerLikeUserId(Long.parseLong(AppState.userId));
                                    like.setAnswerLikeUserName(AppState.firstName);
                                    like.setAnswerLikeId(0);
                                    answer.getAnswerLikesList().add(like);
                                }

                                bindCounts(answer, position);
                            } else {
                                PublicAskDetailActivityNew.this.promptLogin();
                            }
                        }
                    }
                });

                commentBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppState.isLoggedIn) {
                            // Posting on itemView waits for layout so the row's bottom edge gives
                            // the anchor y; smooth true lets the keyboard listener scroll this row
                            // above the comment bar.
                            itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    int[] location = new int[2];
                                    itemView.getLocationOnScreen(location);
                                    int y = location[1] + itemView.getMeasuredHeight();
                                    showReplyInput(true, "回复 " + answer.getAnswerUserName(), y, new StringCallback() {
                                        @Override
                                        public void onResult(String result) {
                                            addAnswerComment(result, answer);
                                        }
                                    });
                                }
                            });

                        } else {
                            PublicAskDetailActivityNew.this.promptLogin();
                        }
                    }
                });
            }

            /**
             * Counts come from list sizes, with null as 0, and every optional view is hidden
             * first. Example: 2 comments and 0 likes give "2条评论，0个点赞" with the summary, divideLine
             * and comment list visible and the like line hidden; with no comments and no likes
             * divideLine is INVISIBLE.
             */
            public void bindCounts(AnswerBean answer, int position) {
                long commentCount = answer.getAnswerCommentList() == null ? 0 : answer.getAnswerCommentList().size();
                long likeCount = answer.getAnswerLikesList() == null ? 0 : answer.getAnswerLikesList().size();
                String text = commentCount + "条评论，" + likeCount + "个点赞";
                commentLikeTv.setText(text);
                commentLikeTv.setVisibility(View.GONE);
                divideLine.setVisibility(View.GONE);
                likeListTv.setVisibility(View.GONE);
                divideLine2.setVisibility(View.GONE);
                commentListLl.setVisibility(View.GONE);

                if (commentCount <= 0 && likeCount <= 0) {
                    divideLine.setVisibility(View.INVISIBLE);
                } else {
                    commentLikeTv.setVisibility(View.VISIBLE);
                    divideLine.setVisibility(View.VISIBLE);
                }

                if (likeCount > 0) {
                    likeListTv.setVisibility(View.VISIBLE);
                    // For rows other than the last, divideLine2 is INVISIBLE when there are likes;
                    // the next checks make it VISIBLE when comments follow as well.
                    if (position < answers.size() - 1)
                        divideLine2.setVisibility(View.INVISIBLE);
                }

                if (commentCount > 0) {
                    commentListLl.setVisibility(View.VISIBLE);
                }

                if (commentCount > 0 && likeCount > 0) {
                    divideLine2.setVisibility(View.VISIBLE);
                }

                showLikers(likeListTv, answer.getAnswerLikesList());
                showComments(commentListLl, answer);

                if ("yes".equals(answer.getIsLike())) {
                    likeTv.setText("已赞");
                    likeIv.setImageResource(R.drawable.content_zan48_sel);
                } else {
                    likeTv.setText("赞");
                    likeIv.setImageResource(R.drawable.content_zan48_nor);
                }
            }
        }
    }

    /**
     * Builds the like line: the icon span, a space, then each liker's name as a ClickableSpan
     * opening their profile, with "、" after every name but the last. A null or empty list leaves
     * only the icon, and bindCounts keeps the view hidden then.
     */
    private void showLikers(TextView likeListTv, final List<AnswerLikeBean> likers) {
        // the placeholder text is covered by the like icon span
        SpannableStringBuilder liker = new SpannableStringBuilder("spanned");

        // The image span covers the whole placeholder, so its text never shows.
        CenteredImageSpan span = new CenteredImageSpan(context, R.drawable.content_zan24_sel, ImageSpan.ALIGN_BASELINE);
        liker.setSpan(span, 0, liker.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        liker.append(" ");
        if (likers != null && likers.size() != 0) {
            for (int i = 0; i < likers.size(); i++) {
                final AnswerLikeBean b = likers.get(i);
                String likerName = b.getAnswerLikeUserName();
                if (i != likers.size() - 1)
                    likerName += "、";

                //用于设置不同的点击内容
                SpannableString likerNameSpannableString = new SpannableString(likerName);
                likerNameSpannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        checkExpertStatus(b.getAnswerLikeUserId() + "");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        //去掉下划线
                        ds.setUnderlineText(false);
                    }
                }, 0, likerName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Colouring follows the same Nougat split as showBookmarkers: per name before
                // Nougat, one span over the whole line from Nougat on.
                if (!ActivityUtils.isNougatOrLater())
                    likerNameSpannableString.setSpan(new ForegroundColorSpan(blueColor), 0, likerNameSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                liker.append(likerNameSpannableString);
            }
        }
        if (ActivityUtils.isNougatOrLater())
            liker.setSpan(new ForegroundColorSpan(blueColor), 0, liker.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        liker.setSpan(new BackgroundColorSpan(transparentColor), 0, liker.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        likeListTv.setText(liker);
        // Needed so the ClickableSpans receive taps.
        likeListTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Posts add-problem-comment with the question, answer and author context. A deleted-content
     * response only shows the toast, while submitAnswer also closes the screen; success reloads
     * with the loading dialog and marks the change.
     */
    private void addAnswerComment(String content, final AnswerBean answer) {
        JSONObject argsObj = new JSONObject();

        try {
            showLoading();
            argsObj.put("companyId", AppState.companyId);
            argsObj.put("groupId", AppState.groupId);
            argsObj.put("userId", AppState.userId);
            argsObj.put("problemId", problemId);
            argsObj.put("problemUserId", askerUserId);
            argsObj.put("problemUserName", askerUserName);
            argsObj.put("answerId", answer.getAnswerId());
            argsObj.put("answerUserId", answer.getAnswerUserId());
            argsObj.put("answerUserName", answer.getAnswerUserName());
            argsObj.put("content", content);
            argsObj.put("gpsPosition", LocationHelper.getFullAddress());
            argsObj.put("longitude", AppState.lastLongitude);
            argsObj.put("latitude", AppState.lastLatitude);
            argsObj.put("serviceContext", "{}");

            JSONObject params = ApiHelper.buildJsonRpcRequest("add-problem-comment", argsObj);
            AuthJsonRequest jsonObjReq = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl("problemcomment"), params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hideLoading();
                    boolean errType = !response.has("result") && !response.toString().contains("message") || response.toString().contains("NoSuchFriendsCirclLikeException");
                    if (errType) {
                        //删除
                        ErrorMessages.showToastIfActive(context, "该内容已被删除");
                        return;
                    }

                    loadDetail(true);
                    markDataChanged();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                    String info = ApiHelper.getErrorMessage(error) != null ? ApiHelper.getErrorMessage(error) : "请求失败";
                    ErrorMessages.showToastIfActive(context, info);
                }
            });
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1.0f));
            ApplicationController.getInstance().addRequest(jsonObjReq);
        } catch (Exception e) {
            ErrorMessages.showToastIfActive(context, "评论发布失败");
            hideLoading();
        }
    }

    /**
     * Rebuilds one answer's comment list, one TextView per comment: author name, an optional "回复"
     * and replied-to name, then " : " and the text. Example: author "A", replied-to "B", text "hi"
     * give "A" blue at 0–1, "回复" black at 1–3, "B" blue at 3–4 and " : hi" black at 4–9.
     */
    private void showComments(LinearLayout commentListLl, final AnswerBean answer) {
        final List<AnswerCommentBean> comments = answer.getAnswerCommentList();
        // Recycled rows still hold the previous answer's comment views, so they are removed before
        // adding new ones.
        commentListLl.removeAllViews();
        try {
            if (comments != null && comments.size() > 0) {
                for (int i = 0; i < comments.size(); i++) {
                    final AnswerCommentBean comment = comments.get(i);
                    String name = comment.getProblemCommentUserName();
                    // An author name of "0" shows as empty; a replied-to name of "0" or equal to
                    // the author's adds no reply part.
                    if (name.equals("0"))
                        name = "";
                    SpannableStringBuilder commentBuilder = new SpannableStringBuilder(name);
                    commentBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (AppState.isLoggedIn) {
                                checkExpertStatus(comment.getProblemCommentUserId() + "");
                            } else {
                                PublicAskDetailActivityNew.this.promptLogin();
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            //去掉下划线
                            ds.setUnderlineText(false);
                        }
                    }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    commentBuilder.setSpan(new ForegroundColorSpan(blueColor), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int currentLength = name.length();

                    final String tooName = comment.getTooProblemCommentUserName();
                    // currentLength tracks where the next appended piece starts, so each colour
                    // span covers exactly that piece.
                    if (!tooName.equals("0") && !tooName.equals(name)) {
                        SpannableString replyTv = new SpannableString("回复");
                        commentBuilder.append(replyTv);
                        commentBuilder.setSpan(new ForegroundColorSpan(blackColor), currentLength, commentBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        currentLength += replyTv.length();
                        SpannableString beRepliedTv = new SpannableString(tooName);
                        beRepliedTv.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (AppState.isLoggedIn) {
                                    checkExpertStatus(comment.getTooProblemCommentUserId() + "");
                                } else {
                                    PublicAskDetailActivityNew.this.promptLogin();
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                //去掉下划线
                                ds.setUnderlineText(false);
                            }
                        }, 0, tooName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        commentBuilder.append(beRepliedTv);
                        commentBuilder.setSpan(new ForegroundColorSpan(blueColor), currentLength, commentBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        currentLength += beRepliedTv.length();
                    }

                    String colon = comment.getCommentReplyContent();
                    // Empty text becomes five spaces so the tappable part after the colon still
                    // has width.
                    if (TextUtils.isEmpty(colon))
                        colon = "     ";
                    final String replyText = colon;
                    SpannableString colonTv = new SpannableString(" : " + colon);
                    // Tapping the text of one's own comment asks to delete it; tapping anyone
                    // else's opens the reply input anchored below this TextView, and the reply is
                    // sent with addCommentReply.
                    colonTv.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(final View widget) {
                            if (AppState.isLoggedIn) {
                                if ((comment.getProblemCommentUserId() + "").equals(AppState.userId)) {
                                    showDeleteDialog(new ConfirmAction() {
                                        @Override
                                        public void onConfirm() {
                                            deleteComment(comment.getProblemCommentId() + "");
                                        }
                                    });
                                } else {
                                    widget.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            int[] location = new int[2];
                                            widget.getLocationOnScreen(location);
                                            int y = location[1] + widget.getMeasuredHeight();
                                            showReplyInput(true, "回复 " + comment.getProblemCommentUserName(), y, new StringCallback() {
                                                @Override
                                                public void onResult(String result) {
                                                    addCommentReply(result, answer, comment);
                                                }
                                            });
                                        }
                                    });

                                }
                            } else {
                                PublicAskDetailActivityNew.this.promptLogin();
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            //去掉下划线
                            ds.setUnderlineText(false);
                        }
                    }, 0, colonTv.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    commentBuilder.append(colonTv);
                    commentBuilder.setSpan(new ForegroundColorSpan(blackColor), currentLength, commentBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentBuilder.setSpan(new BackgroundColorSpan(transparentColor), 0, commentBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView content = new TextView(context);
                    content.setTextSize(13);
                    content.setText(commentBuilder);
                    // The TextView's tag holds the comment id, and a long press copies the trimmed
                    // reply text.
                    content.setMovementMethod(SpanClickMovement.getInstance());
                    content.setTag(comment.getProblemCommentId() + "");
                    content.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showCopyMenu(v, replyText.trim());
                            return true;
                        }
                    });
                    // A transparent highlight keeps a tapped span from being tinted.
                    content.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                    commentListLl.addView(content);
                }
            } else {
                commentListLl.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            ErrorMessages.showToastIfActive(context, "加载评论失败");
        }
    }

    /**
     * Like addAnswerComment, but sends add-problem-comment-reply with parentId set to the replied
     * comment's id.
     */
    private void addCommentReply(String result, AnswerBean answer, AnswerCommentBean comment) {
        JSONObject argsObj = new JSONObject();
        try {
            argsObj.put("companyId", AppState.companyId);
            argsObj.put("groupId", AppState.groupId);
            argsObj.put("userId", AppState.userId);
            argsObj.put("problemId", problemId);
            argsObj.put("problemUserId", askerUserId);
            argsObj.put("problemUserName", askerUserName);
            argsObj.put("answerId", answer.getAnswerId());
            argsObj.put("answerUserId", answer.getAnswerUserId());
            argsObj.put("answerUserName", answer.getAnswerUserName());
            argsObj.put("content", result);
            // parentId links the new reply to the comment that was tapped.
            argsObj.put("parentId", comment.getProblemCommentId());
            argsObj.put("gpsPosition", LocationHelper.getFullAddress());
            argsObj.put("longitude", AppState.lastLongitude);
            argsObj.put("latitude", AppState.lastLatitude);
            argsObj.put("serviceContext", "{}");

            JSONObject params = ApiHelper.buildJsonRpcRequest("add-problem-comment-reply", argsObj);
            AuthJsonRequest jsonObjReq = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl("problemcomment"), params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hideLoading();
                    boolean errType = !response.has("result") && !response.toString().contains("message") || response.toString().contains("NoSuchFriendsCirclLikeException");
                    if (errType) {
                        //删除
                        ErrorMessages.showToastIfActive(context, "该内容已被删除");
                        return;
                    }
                    loadDetail(true);
                    markDataChanged();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                    String info = ApiHelper.getErrorMessage(error) != null ? ApiHelper.getErrorMessage(error) : "请求失败";
                    ErrorMessages.showToastIfActive(context, info);
                }
            });
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1.0f));
            ApplicationController.getInstance().addRequest(jsonObjReq);
        } catch (Exception e) {
            hideLoading();
            ErrorMessages.showToastIfActive(context, "请求失败");
        }
    }

    /**
     * A like sends addanswerlike with the full question and answer context; an unlike sends
     * delete-answer-like with only likeId, which is "0" when the user's like was not found.
     * Success reloads without the loading dialog, and that reload also resets canLike.
     */
    private void toggleAnswerLike(boolean isToLike, AnswerBean answer, String likeId) {
        JSONObject params = new JSONObject();
        try {
            String service;
            String method;
            if (isToLike) {
                method = "addanswerlike";
                service = "answerlike";

                params.put("companyId", AppState.companyId);
                params.put("groupId", AppState.groupId);
                params.put("userId", AppState.userId);
                params.put("problemId", problemId);
                params.put("problemUserId", askerUserId);
                params.put("problemUserName", askerUserName);
                params.put("answerId", answer.getAnswerId());
                params.put("answerUserId", answer.getAnswerUserId());
                params.put("answerUserName", answer.getAnswerUserName());
                params.put("gpsPosition", LocationHelper.getFullAddress());
                params.put("longitude", AppState.lastLongitude);
                params.put("latitude", AppState.lastLatitude);
                params.put("serviceContext", "{}");
            } else {
                method = "delete-answer-like";
                service = "answerlike";
                params.put("companyId", AppState.companyId);
                params.put("groupId", AppState.groupId);
                params.put("answerLikeId", likeId);
                params.put("serviceContext", "{}");
            }

            JSONObject commitParams = ApiHelper.buildJsonRpcRequest(method, params);
            AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(service), commitParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hideLoading();
                    boolean excep = !response.has("result") && !response.toString().contains("message") || response.toString().contains("NoSuchFriendsCirclLikeException");
                    if (excep) {
                        ErrorMessages.showToastIfActive(context, "该内容已被删除");
                        return;
                    }
                    loadDetail(false);
                    markDataChanged();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideLoading();
                    String error = ApiHelper.getErrorMessage(volleyError) != null ? ApiHelper.getErrorMessage(volleyError) : "请求失败";
                    ErrorMessages.showToastIfActive(context, error);
                }
            });

            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1.0f));
            ApplicationController.getInstance().addRequest(request);

        } catch (Exception e) {
            hideLoading();
            ErrorMessages.showToastIfActive(context, "请求失败");
        }

    }

    /**
     * Only sets the flag; the event itself is posted by onBackPressed when the user leaves the
     * screen.
     */
    private void markDataChanged() {
        this.needRefreshOnExit = true;
    }
}
