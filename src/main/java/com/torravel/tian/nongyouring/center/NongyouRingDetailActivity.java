/*
 * Shows one social-feed post in full and lets the viewer like it, comment on it, reply to
 * comments, copy text, and delete their own post or comments. onCreate reads the author and post
 * ids from the Intent, and loadDetail asks the server for the post. requestApi copies the reply
 * into the string-keyed feedDetail map, which fillDetail, renderComments and refreshLikeList draw
 * on screen. Each user action builds its own JSON-RPC request through ApiHelper and Volley. Each
 * response handler edits feedDetail, commentList, likeList and likeCount in place and redraws only
 * the affected section. When dataChanged was set, onDestroy posts an EventBus notice on the way
 * out.
 */
package com.torravel.tian.nongyouring.center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.network.PullListener;
import com.torravel.tian.network.StringCallback;
import com.torravel.tian.myview.ScrollViewWithRecycler;
import com.torravel.tian.nongyouring.mol.NongYouListFirst;
import com.torravel.tian.nongyouring.mol.NongYouSecondOne;
import com.torravel.tian.nongyouring.mol.NongYouSecondTow;
import com.torravel.tian.nongyouring.FriendsCircleCommentBinder.SpanClickMovement;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ActivityUtils;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AnimationUtil;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.CenteredImageSpan;
import com.torravel.tian.util.ClipboardUtil;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.ContentChecker;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.ImageDetailActivity;
import com.torravel.tian.util.LocationHelper;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.util.TimeFormatUtil;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*****
 * 我的农友圈详情, 自己,他人统一进这里
 */
@SuppressLint("SetTextI18n")
public class NongyouRingDetailActivity extends BaseActivity implements View.OnClickListener, PullListener, FakeIOSRefreshLayout.OnRefreshListener {

    /**
     * Holds the most recently built Volley request. Every request method below assigns it just
     * before queueing, so it only ever refers to the latest call, not to any earlier one still in
     * flight.
     */
    private AuthJsonRequest currentRequest;
    private ImageRequest imageRequest;
    private ImageView backButton;
    private TextView userNameText;
    private TextView jobTitleView;
    public View userNameView;
    private ImageView portraitView;
    private TextView contentView;
    private TextView timeView;
    private TextView deleteView;
    private ScrollViewWithRecycler scrollView;
    private TextView commentCountView;
    private ImageView commentIcon;
    private LinearLayout commentLayout;
    private ImageView likeIcon;
    private TextView likeCountView;
    private TextView likeButtonText;
    private TextView commentButtonView;
    private LinearLayout gpsLayout;
    private TextView gpsView;
    private View dividerView;
    private LinearLayout photoLayout1;
    private LinearLayout photoLayout2;
    private ImageView authenticateImage;
    private ImageView expertImage;
    private TextView likeNamesView;
    private ImageView photoView1;
    private ImageView photoView2;
    private ImageView photoView3;
    private ImageView photoView4;
    private ImageView photoView5;
    private ImageView photoView6;
    /**
     * The six thumbnail slots in layout order, filled by bindViews. fillDetail and loadPhoto index
     * into this list, so all six must be present before any detail is rendered.
     */
    private List<ImageView> photoViews = new ArrayList<>();
    /**
     * Comment entries as string-keyed maps. After fillDetail this field is the same list object
     * stored under friendsCirclCommenList in feedDetail, so an entry added through either
     * reference shows up in both. renderComments always draws from this field.
     */
    private List<Map> commentList = new ArrayList<>();
    /**
     * Likers as maps with friendsCirclLikeId, friendsCirclLikeUserId and friendsCirclLikeUserName.
     * fillDetail, likeRequest and unlikeRequest point it at the list stored in the detail map.
     * isLikedByMe and refreshLikeList read it.
     */
    private List<Map> likeList = new ArrayList<>();
    private AlertDialog deleteDialog;

    private String portraitUrl;
    /**
     * Post body text. submitLike sends it as the content of a new like. It stays empty until the
     * first successful load.
     */
    private String contentText = "";
    private String feedUserId;
    private String feedId;
    private int transparentColor;
    private int blueColor;
    private int blackColor;
    /**
     * String form of the server's comment total, compared with "0" in fillDetail to decide whether
     * the comment block starts hidden.
     */
    private String commentCountText = "0";
    /**
     * String form of the server's like total, parsed into likeCount by fillDetail.
     */
    private String likeCountText = "0";
    /**
     * Local like count. fillDetail parses it from the server total, and each successful like or
     * unlike then moves it up or down by one. The stats-row visibility checks test this number,
     * not the size of likeList.
     */
    private int likeCount = 0;
    private TextView likeLabelView;
    private TextView commentLabelView;
    /**
     * Like toggle direction: 0 means the next request adds a like and 1 means it removes one.
     * onClick sets it from isLikedByMe, and refreshLikeList and likeRequest update it after a
     * redraw.
     */
    private int likedState = 0;
    /**
     * Copy of the loaded post, built in requestApi and passed to most handlers as detail. Count
     * values may be a String or an Integer here, because the like handlers store an int, so
     * readers go through toString before parsing.
     */
    private Map<String, Object> feedDetail;
    private PopupWindow copyPopup;

    /**
     * Height in pixels of the copy popup, read from a dimension resource. showCopyMenu uses it
     * both as the popup height and as the distance the popup is lifted above the pressed view.
     */
    private int popupHeight = 0;
    private LinearLayout bottomBar;
    private boolean isExpert = false;
    /**
     * Set by any successful edit, or when the post turns out to be gone. onDestroy reads it to
     * decide whether to broadcast a change.
     */
    private boolean dataChanged = false;
    private RelativeLayout rootLayout;
    /**
     * Soft-keyboard state as inferred by layoutChangeListener. showCommentInput forces the
     * keyboard open only while this is false.
     */
    private boolean keyboardShown = false;
    private LinearLayout commentEditorLayout;
    private EditText commentInput;
    private Button commitButton;
    /**
     * Screen y of the bottom edge of the view the user tapped to comment on. scrollToInput uses it
     * to line that edge up with the top of the comment editor.
     */
    private int inputOffset;
    private FakeIOSRefreshLayout refreshLayout;

    /**
     * Infers whether the soft keyboard is up by comparing the root view height with the visible
     * window frame, then shows or hides the comment editor to match.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            rootLayout.getWindowVisibleDisplayFrame(rect);
            int height = rootLayout.getRootView().getHeight();
            int topInset = rect.top;
            // Example: with a root of 1920 px and a frame from 72 to 1000, heightDiff is 1920 -
            // 928 = 992, and 992 - 72 = 920 counts as open. With a frame from 72 to 1920,
            // heightDiff is 72 and the test value is 0, which counts as closed.
            int heightDiff = height - (rect.bottom - rect.top);
            // The flag lets only a transition across the 150 px mark act, so repeated layout
            // passes do not hide, show or scroll again.
            if (keyboardShown) {
                if (heightDiff - topInset < 150) {
                    keyboardShown = false;
                    commentEditorLayout.setVisibility(View.GONE);
                }
            } else if (heightDiff - topInset > 150) {
                commentEditorLayout.setVisibility(View.VISIBLE);
                keyboardShown = true;
                // Scrolling happens once, on the change to shown, so the tapped line ends up just
                // above the editor.
                scrollToInput();
            }
        }
    };
    /**
     * Comment input is capped at 500 characters. Typed or pasted text beyond that is dropped by
     * the filter.
     */
    private InputFilter lengthFilter = new InputFilter.LengthFilter(500);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nongyouring_detail);
        // bindViews must run first: setOnRefreshListener and loadDetail both use refreshLayout,
        // and the load may show a spinner.
        bindViews();
        readIntentAndResources();
        refreshLayout.setOnRefreshListener(this);
        // The first load uses the dialog spinner rather than the pull-to-refresh indicator,
        // because isPullDown is false.
        loadDetail(feedUserId, feedId, false);
    }

    private void readIntentAndResources() {
        // Extras keyed "userId" and "friendsCirclId". If either is missing, the value is null and
        // loadDetail returns without a request.
        feedUserId = getIntent().getStringExtra("userId");
        feedId = getIntent().getStringExtra("friendsCirclId");
        popupHeight = (int) getResources().getDimension(R.dimen.pop_copy_height);
        // Colours resolved once here and reused by every span built in renderComments and
        // refreshLikeList.
        transparentColor = context.getResources().getColor(android.R.color.transparent);
        blueColor = context.getResources().getColor(R.color.text_blue_color);
        blackColor = context.getResources().getColor(R.color.common_black_color);
    }

    private void bindViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.layout_main);
        // Registered for the activity's lifetime, so the keyboard check runs on every layout pass
        // of the root view.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutChangeListener);
        bottomBar = (LinearLayout) findViewById(R.id.nongyou_item_bottom);
        scrollView = (ScrollViewWithRecycler) findViewById(R.id.nongyouring_detail_layout);
        backButton = (ImageView) findViewById(R.id.btn_back_nongyouring_detail);
        userNameText = (TextView) findViewById(R.id.userName);
        jobTitleView = (TextView) findViewById(R.id.jobTitle);
        userNameView = findViewById(R.id.userNameView);
        portraitView = (ImageView) findViewById(R.id.portraitUrl);
        authenticateImage = (ImageView) findViewById(R.id.authenticateStatus_image);
        expertImage = (ImageView) findViewById(R.id.zhuanj);
        contentView = (TextView) findViewById(R.id.content);
        photoLayout1 = (LinearLayout) findViewById(R.id.photoLayout1);
        photoLayout2 = (LinearLayout) findViewById(R.id.photoLayout2);
        photoView1 = (ImageView) findViewById(R.id.photo1);
        photoView2 = (ImageView) findViewById(R.id.photo2);
        photoView3 = (ImageView) findViewById(R.id.photo3);
        photoView4 = (ImageView) findViewById(R.id.photo4);
        photoView5 = (ImageView) findViewById(R.id.photo5);
        photoView6 = (ImageView) findViewById(R.id.photo6);
        deleteView = (TextView) findViewById(R.id.shanchu);
        timeView = (TextView) findViewById(R.id.shijian);
        commentIcon = (ImageView) findViewById(R.id.pinglun);
        commentButtonView = (TextView) findViewById(R.id.pl);
        commentLabelView = (TextView) findViewById(R.id.plg);
        likeButtonText = (TextView) findViewById(R.id.z);
        likeLabelView = (TextView) findViewById(R.id.zg);
        commentCountView = (TextView) findViewById(R.id.totalFriendsCirclCommentNum);
        likeIcon = (ImageView) findViewById(R.id.like);
        likeCountView = (TextView) findViewById(R.id.totalFriendsCirclLikeNum);
        gpsLayout = (LinearLayout) findViewById(R.id.gpsLinearLayout);
        gpsView = (TextView) findViewById(R.id.gpsPosition);
        dividerView = findViewById(R.id.divide_line);
        likeNamesView = (TextView) findViewById(R.id.zan_tv);
        commentLayout = (LinearLayout) findViewById(R.id.friend_circle_comment_layout);
        refreshLayout = (FakeIOSRefreshLayout) findViewById(R.id.fake_refresh_layout);

        commentEditorLayout = (LinearLayout) findViewById(R.id.comment_editor_nongyouring_detail);
        commentInput = (EditText) findViewById(R.id.input_comment_nongyouring_detail);
        commentInput.setFilters(new InputFilter[]{lengthFilter});
        commitButton = (Button) findViewById(R.id.commit_comment_nongyouring_detail);

        // The content stays hidden until a load succeeds (requestApi makes it visible). A skipped
        // or failed first load leaves only the rest of the layout showing.
        refreshLayout.setVisibility(View.GONE);

        // Slot order matters: fillDetail maps image index i to slot i, except in the four-image
        // case.
        photoViews.add(photoView1);
        photoViews.add(photoView2);
        photoViews.add(photoView3);
        photoViews.add(photoView4);
        photoViews.add(photoView5);
        photoViews.add(photoView6);
    }

    /*****
     * 获取朋友圈详情
     */
    private void loadDetail(String userId, String friendsCirclId, boolean isPullDown) {
        // With an empty id the method returns before any spinner starts, so neither dismissLoading
        // nor refreshLayout needs resetting.
        if (TextUtils.isEmpty(userId)) return;
        if (TextUtils.isEmpty(friendsCirclId)) return;
        JSONObject jb = new JSONObject();
        try {
            jb.put("companyId", AppState.companyId);
            jb.put("groupId", AppState.groupId);
            jb.put("friendsCirclId", friendsCirclId);
            jb.put("userId", userId);
            // serviceContext goes out as the two-character text "{}", not as a nested JSON object.
            jb.put("serviceContext", "{}");
            // A pull-to-refresh shows the layout's own indicator, and any other load shows the
            // loading dialog. The dismissLoading override below clears both either way.
            if (isPullDown) {
                refreshLayout.setRefreshing(true);
            } else {
                showLoading();
            }
            // Returns at once. The response is handled asynchronously in the listener built by
            // requestApi.
            requestApi("friendscircl", "get-friends-circl-by-id", jb);
        } catch (Exception e) {
            dismissLoading();
            e.printStackTrace();
        }
    }

    /**
     * Builds the service URL and a JSON-RPC body for method with params, attaches the
     * load-response handlers, and queues the request. It returns "" on every path.
     */
    private String requestApi(String service, String method, Object... params) {
        try {
            String url = ApiHelper.buildUrl(service);
            JSONObject requestParams = ApiHelper.buildJsonRpcRequest(method, params);
            currentRequest = new AuthJsonRequest(Request.Method.POST, url, requestParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    dismissLoading();
                    // This is a substring test over the whole serialized response, not a key
                    // lookup, so any occurrence of the text "result" passes.
                    if (!response.toString().contains("result")) {
                        Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        JSONObject result = response.getJSONObject("result");
                        // An empty result object is read as the post having been deleted. The
                        // screen shows a toast and closes through onBackPressed, which also hides
                        // the keyboard.
                        if (result.toString().equals("{}")) {
                            Toast.makeText(context, "该内容已被删除", Toast.LENGTH_SHORT).show();
                            dismissLoading();
                            onBackPressed();
                            return;
                        }
                        // The content appears only here, after a non-empty result has arrived.
                        refreshLayout.setVisibility(View.VISIBLE);
                        // GsonUtil parses the result into NongYouListFirst. Every field is then
                        // copied into feedDetail so the rest of the class can read values by key.
                        NongYouListFirst feed = GsonUtil.fromJsonClass(result.toString(), NongYouListFirst.class);
                        feedDetail = new HashMap<>();
                        feedDetail.put("gpsPosition", feed.getGpsPosition());
                        feedDetail.put("friendsCirclId", feed.getFriendsCirclId());
                        feedDetail.put("authenticateStatus", feed.getAuthenticateStatus());
                        List<NongYouSecondOne> comments = feed.getFriendsCirclCommenList();

                        // A fresh list on each load keeps comments from an earlier load or refresh
                        // from merging with the new ones.
                        commentList = new ArrayList<>();
                        for (NongYouSecondOne comment1 : comments) {
                            Map map = new HashMap<>();
                            map.put("friendsCirclContent", comment1.getFriendsCirclContent());
                            map.put("friendsCirclCommentUserId", comment1.getFriendsCirclCommentUserId());
                            map.put("friendsCirclCommentId", comment1.getFriendsCirclCommentId());
                            map.put("isReply", comment1.getIsReply());
                            map.put("friendsCirclCommentName", comment1.getFriendsCirclCommentName());
                            map.put("friendsCirclCommentCreateDate", comment1.getFriendsCirclCommentCreateDate());
                            map.put("fromCommentReplyUserName", comment1.getFromCommentReplyUserName());
                            map.put("tooCommentReplyUserName", comment1.getTooCommentReplyUserName());
                            map.put("commentReplyContent", comment1.getCommentReplyContent());
                            map.put("fromCommentReplyUserId", comment1.getFromCommentReplyUserId());
                            map.put("tooCommentReplyUserId", comment1.getTooCommentReplyUserId());
                            commentList.add(map);
                        }

                        feedDetail.put("friendsCirclCommenList", commentList);
                        feedDetail.put("totalFriendsCirclLikeNum", feed.getTotalFriendsCirclLikeNum());
                        feedDetail.put("isExpert", feed.getIsExpert());

                        feedDetail.put("imgURL", feed.getImgURL());
                        List<String> bigList = new ArrayList<>();
                        List<String> smlList = new ArrayList<>();
                        // Pairs each small image with its large one by index. When the large list
                        // is shorter, the small path fills the gap. Example: three small and two
                        // large URLs give a third large entry equal to the third small one.
                        for (int i = 0; i < feed.getImgURLSml().size(); i++) {
                            String smlPath = feed.getImgURLSml().get(i);
                            String bigPath = null;
                            if (feed.getImgURLBig().size() > i) {
                                bigPath = feed.getImgURLBig().get(i);
                            } else {
                                bigPath = smlPath;
                            }
                            smlList.add(smlPath);
                            bigList.add(bigPath);
                        }
                        feedDetail.put("imgURLSml", smlList);
                        feedDetail.put("imgURLBig", bigList);

                        // Rebuilt on each load for the same reason as commentList.
                        likeList = new ArrayList<>();
                        for (NongYouSecondTow like : feed.getFriendsCirclLikeList()) {
                            Map map = new HashMap<>();
                            map.put("friendsCirclLikeId", like.getFriendsCirclLikeId());
                            map.put("friendsCirclLikeUserId", like.getFriendsCirclLikeUserId());
                            map.put("friendsCirclLikeUserName", like.getFriendsCirclLikeUserName());
                            likeList.add(map);
                        }
                        feedDetail.put("friendsCirclLikeList", likeList);
                        feedDetail.put("content", feed.getContent());
                        feedDetail.put("portraitUrl", feed.getPortraitUrl());
                        feedDetail.put("portraitUrlSml", feed.getPortraitUrlSml());
                        feedDetail.put("portraitUrlBig", feed.getPortraitUrlBig());
                        feedDetail.put("title", feed.getTitle());
                        feedDetail.put("isLike", feed.getIsLike());
                        feedDetail.put("totalFriendsCirclCommentNum", feed.getTotalFriendsCirclCommentNum());
                        feedDetail.put("userId", feed.getUserId());
                        feedDetail.put("userName", feed.getUserName());
                        feedDetail.put("createDate", feed.getCreateDate());
                        // A null or empty job title is stored as "", so the toString call in
                        // fillDetail always has a value.
                        if (TextUtils.isEmpty(feed.getJobTitle())) {
                            feedDetail.put("jobTitle", "");
                        } else {
                            feedDetail.put("jobTitle", feed.getJobTitle());
                        }
                        // Listeners are bound only after feedDetail exists, because onClick reads
                        // it without a null check. A refresh binds them again, which just replaces
                        // the same listeners.
                        fillDetail(feedDetail);
                        bindListeners();
                        dismissLoading();
                    } catch (Exception e) {
                        dismissLoading();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error ends the spinner and shows the message ApiHelper
                    // extracts, if any. The content stays hidden on a first load.
                    dismissLoading();
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }
                }
            });
            // The timeout comes from AppState.requestTimeoutMs and the retry count is 0, so Volley
            // never resends this POST. Every request in this class uses the same policy.
            currentRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            dismissLoading();
            e.printStackTrace();
        }
        // Queued outside the try, after the handlers are attached.
        ApplicationController.getInstance().addRequest(currentRequest);
        return "";
    }

    private void bindListeners() {
        // Any touch on the scroll area closes the keyboard and editor. Returning false lets the
        // scroll view still handle the gesture.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        deleteView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        likeButtonText.setOnClickListener(this);
        commentButtonView.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        // A long press on the post body offers to copy its trimmed text. Returning true consumes
        // the press, so no click follows.
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextView t = (TextView) v;
                String content = t.getText().toString().trim();
                showCopyMenu(v, content);
                return true;
            }
        });
        portraitView.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void fillDetail(Map<String, Object> detail) {
        if (detail != null) {
            // 评论排序
            List<Map> comments = (List<Map>) detail.get("friendsCirclCommenList");

            // Selection sort by friendsCirclCommentCreateDate, oldest first. Each pass finds the
            // smallest time, moves that entry to commentsByTime, and removes it from the source.
            // Example: times 300, 100, 200 come out as 100, 200, 300.
            List<Map> commentsByTime = new ArrayList<>();
            long minTime;
            while (comments.size() > 0) {
                minTime = Long.MAX_VALUE;
                Map target = null;
                for (Map comment : comments) {
                    // Each create date must be a numeric string, or parseLong throws. The strict
                    // less-than keeps the earlier-listed entry first when two times are equal.
                    long time = Long.parseLong(comment.get("friendsCirclCommentCreateDate").toString());
                    if (time < minTime) {
                        minTime = time;
                        target = comment;
                    }
                }
                if (target != null) {
                    commentsByTime.add(target);
                    // Removing from the source drains it, so the list built in requestApi ends up
                    // empty. The sorted list replaces it under the same key just below.
                    comments.remove(target);
                }
            }
            detail.put("friendsCirclCommenList", commentsByTime);


            userNameText.setText(detail.get("userName").toString());

            // Any authenticateStatus other than "no" shows the badge. The expert flag below
            // follows the same rule.
            if (detail.get("authenticateStatus").toString().equals("no")) {
                authenticateImage.setVisibility(View.GONE);
            } else {
                authenticateImage.setVisibility(View.VISIBLE);
            }
            if (detail.get("isExpert").toString().equals("no")) {
                expertImage.setVisibility(View.GONE);
            } else {
                expertImage.setVisibility(View.VISIBLE);
            }

            // With a job title, the title view replaces userNameView. Without one, the title view
            // is hidden and userNameView is shown.
            if (TextUtils.isEmpty(detail.get("jobTitle").toString())) {
                jobTitleView.setVisibility(View.GONE);
                userNameView.setVisibility(View.VISIBLE);
            } else {
                jobTitleView.setVisibility(View.VISIBLE);
                jobTitleView.setText(detail.get("jobTitle").toString());
                userNameView.setVisibility(View.GONE);
            }

            // The small portrait URL is used, with photo88 as the placeholder. isExpert is cached
            // here for the portrait click.
            portraitUrl = detail.get("portraitUrlSml").toString();
            isExpert = detail.get("isExpert").toString().equals("yes");
            GlideImageLoader.loadUrl(context, portraitUrl, R.drawable.photo88, portraitView);
            contentText = detail.get("content").toString();
            // SpanClickMovement makes the phone-number spans added by TextUtil clickable inside
            // the body text.
            contentView.setMovementMethod(SpanClickMovement.getInstance());
            contentView.setText(TextUtil.linkifyPhoneNumbers((CharSequence) contentText));

            List<String> smlUrls = (List<String>) detail.get("imgURLSml");
            List<String> bigUrls = (List<String>) detail.get("imgURLBig");

            // Every slot is hidden first, so a refresh that returns fewer images does not leave
            // older thumbnails on screen.
            for (ImageView view : photoViews) {
                view.setVisibility(View.GONE);
            }
            if (smlUrls.size() <= 0) {
                photoLayout1.setVisibility(View.GONE);
                photoLayout2.setVisibility(View.GONE);
            } else if (smlUrls.size() == 4) {
                photoLayout1.setVisibility(View.VISIBLE);
                photoLayout2.setVisibility(View.VISIBLE);
                photoViews.get(0).setVisibility(View.VISIBLE);
                photoViews.get(1).setVisibility(View.VISIBLE);
                photoViews.get(3).setVisibility(View.VISIBLE);
                photoViews.get(4).setVisibility(View.VISIBLE);
                loadPhoto(smlUrls.get(0), photoViews.get(0), smlUrls, bigUrls, 0);
                loadPhoto(smlUrls.get(1), photoViews.get(1), smlUrls, bigUrls, 1);
                loadPhoto(smlUrls.get(2), photoViews.get(3), smlUrls, bigUrls, 2);
                loadPhoto(smlUrls.get(3), photoViews.get(4), smlUrls, bigUrls, 3);
            } else {
                photoLayout1.setVisibility(View.VISIBLE);
                // The second photo row appears only when there are more than three images.
                if (smlUrls.size() > 3) {
                    photoLayout2.setVisibility(View.VISIBLE);
                }
                ImageView target;
                // Image i fills slot i, so this relies on at most six URLs. An empty URL hides its
                // slot, but loadPhoto still attaches a placeholder and click handler to it.
                for (int i = 0; i < smlUrls.size(); i++) {
                    target = photoViews.get(i);
                    if (TextUtils.isEmpty(smlUrls.get(i))) {
                        target.setVisibility(View.GONE);
                    } else {
                        target.setVisibility(View.VISIBLE);
                    }
                    loadPhoto(smlUrls.get(i), target, smlUrls, bigUrls, i);
                }
            }

            // The cast needs createDate to be stored as a Long. TimeFormatUtil turns it into
            // relative text.
            timeView.setText(TimeFormatUtil.toRelativeTime((long) detail.get("createDate")));
            // The delete control appears only for the post's author. For anyone else it is
            // INVISIBLE rather than GONE, so the row keeps its layout.
            if (detail.get("userId").toString().equals(AppState.userId)) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.INVISIBLE);
            }
            // The server's total is shown first. renderComments then replaces the number with the
            // size of the loaded list whenever that list is non-empty.
            commentCountText = detail.get("totalFriendsCirclCommentNum").toString();
            if (commentCountText.equals("0")) {
                commentCountView.setText(commentCountText);
                // 没有评论，隐藏评论布局
                commentLayout.setVisibility(View.GONE);
            } else {
                commentCountView.setText(detail.get("totalFriendsCirclCommentNum").toString());
                commentLayout.setVisibility(View.VISIBLE);
            }

            // The field now refers to the sorted list inside detail, so renderComments and later
            // edits work on that shared object.
            commentList = (List<Map>) detail.get("friendsCirclCommenList");
            renderComments(detail);

            likeCountText = detail.get("totalFriendsCirclLikeNum").toString();
            // The like total must be an integer string here, or parseInt throws and the rest of
            // the render is skipped.
            likeCount = Integer.parseInt(likeCountText);
            if (likeCountText.equals("0")) {
                likeCountView.setText(likeCountText);
                likeNamesView.setVisibility(View.GONE);
            } else {
                likeCountView.setText(detail.get("totalFriendsCirclLikeNum").toString());
                likeNamesView.setVisibility(View.VISIBLE);
            }
            // Resets to the not-liked look. refreshLikeList switches to the liked look only when
            // likeList is non-empty and contains the current user.
            likeIcon.setImageResource(R.drawable.content_zan48_nor);
            likeButtonText.setText("赞");

            likeList = (List<Map>) detail.get("friendsCirclLikeList");
            refreshLikeList();
            // String concatenation turns the stored value into text before the emptiness test. The
            // location row is shown only when that text is non-empty.
            if (TextUtils.isEmpty(detail.get("gpsPosition") + ""))
                this.gpsLayout.setVisibility(View.GONE);
            else {
                this.gpsLayout.setVisibility(View.VISIBLE);
                this.gpsView.setText(detail.get("gpsPosition").toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id. Each action reads feedDetail, which bindListeners only
        // makes reachable after a load.
        switch (v.getId()) {
            case R.id.btn_back_nongyouring_detail:
                onBackPressed();
                break;

            case R.id.pinglun:
            case R.id.pl:
                // AppState.isLoggedIn gates every action in this switch. When it is false, the
                // user is sent to log in.
                if (AppState.isLoggedIn) {
			        // Posted so the bottom bar has been laid out before it is measured. y is its
			        // bottom edge on screen and becomes the scroll target for the editor.
			        bottomBar.post(new Runnable() {
				        @Override
				        public void run() {
					        int[] coords = new int[2];
					        bottomBar.getLocationOnScreen(coords);
                            int y = coords[1] + bottomBar.getMeasuredHeight();
					        // The hint names the post's author. Submitted text becomes a top-level
					        // comment on the post through addComment.
					        showCommentInput("回复 " + feedDetail.get("userName").toString(), y, new StringCallback() {
						        @Override
						        public void onResult(String s) {
							        addComment(feedDetail.get("friendsCirclId").toString(), feedDetail.get("userId").toString(), feedDetail, s);
						        }
					        });
				        }
			        });
                } else {
                    goToLogin(context);
                }
                break;
            case R.id.like:
            case R.id.z:
                if (AppState.isLoggedIn) {
                    // Both like controls are disabled until the response arrives or submitLike
                    // returns early, so a second tap cannot start a parallel request.
                    likeIcon.setEnabled(false);
                    likeButtonText.setEnabled(false);
                    // The stored count and isLike are updated before the request. They are stored
                    // as strings, so the next parse sees the new value.
                    if (!isLikedByMe()) {
                        // 点赞
                        likedState = 0;
                        feedDetail.put("isLike", "yes");
                        int change = Integer.parseInt(feedDetail.get("totalFriendsCirclLikeNum").toString());
                        feedDetail.put("totalFriendsCirclLikeNum", "" + (change + 1));
                    } else {
                        // 取消赞
                        likedState = 1;
                        feedDetail.put("isLike", "no");
                        int change = Integer.parseInt(feedDetail.get("totalFriendsCirclLikeNum").toString());
                        feedDetail.put("totalFriendsCirclLikeNum", "" + (change - 1));
                    }
                    // isExpert is recomputed from the post here, so the portrait click later uses
                    // the post author's flag.
                    isExpert = feedDetail.get("isExpert").toString().equals("yes");
                    String friendsCirclId = feedDetail.get("friendsCirclId").toString();
                    String friendsCirclUserId = feedDetail.get("userId").toString();
                    // The like to delete is the entry whose user id equals AppState.userId. If
                    // several match, the last one wins. With no match the id stays "", and a
                    // removal sends nothing.
                    String friendsCirclLikeId = "";
                    if (likeList != null && likeList.size() != 0) {
                        for (Map map : likeList) {
                            if (map.get("friendsCirclLikeUserId").toString().equals(AppState.userId)) {
                                friendsCirclLikeId = map.get("friendsCirclLikeId").toString();
                            }
                        }
                    }
                    submitLike(friendsCirclId, friendsCirclUserId, friendsCirclLikeId, contentText, likedState, isExpert, feedDetail);
                } else {
                    likeIcon.setEnabled(true);
                    likeButtonText.setEnabled(true);
                    goToLogin(context);
                }
                break;
            case R.id.userName:
                if (AppState.isLoggedIn) {
                    // The name click always derives the expert flag from the post, while the
                    // portrait click uses the cached isExpert field.
                    if (feedDetail.get("isExpert").toString().equals("yes")) {
                        isExpert = true;
                        openUserCenter(feedDetail.get("userId").toString(), isExpert);
                    } else {
                        isExpert = false;
                        openUserCenter(feedDetail.get("userId").toString(), isExpert);
                    }
                } else {
                    goToLogin(context);
                }
                break;
            case R.id.portraitUrl:
                if (AppState.isLoggedIn) {
                    openUserCenter(feedDetail.get("userId").toString(), isExpert);
                } else {
                    goToLogin(context);
                }
                break;
            case R.id.shanchu:
                if (AppState.isLoggedIn) {
                    showDeleteDialog(feedDetail.get("friendsCirclId").toString());
                } else {
                    goToLogin(context);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Rebuilds one TextView per entry in commentList, in list order. Each row carries clickable
     * name and text spans plus a long-press copy action. An empty or null list hides the block and
     * shows "0".
     */
    private void renderComments(final Map<String, Object> detail) {
        commentLayout.removeAllViews();
        if (commentList == null || commentList.size() <= 0) {
            commentLayout.setVisibility(View.GONE);
            commentCountView.setText("0");
            return;
        }
        commentLayout.setVisibility(View.VISIBLE);

        // The shown count comes from the local list size, so it follows additions and deletions
        // without a reload.
        commentCountView.setText(commentList.size() + "");

        for (final Map comment : commentList) {
            final String friendsCirclCommentName = comment.get("friendsCirclCommentName").toString();
            final String friendsCirclContent = comment.get("friendsCirclContent").toString();
            final String fromCommentReplyUserName = comment.get("fromCommentReplyUserName").toString();
            final String tooCommentReplyUserName = comment.get("tooCommentReplyUserName").toString();
            final String commentReplyContent = comment.get("commentReplyContent").toString();

            // Only "no" and "yes" are drawn. An entry with any other isReply value produces no
            // row.
            if (comment.get("isReply").equals("no")) {
                SpannableStringBuilder userNameSpan = new SpannableStringBuilder(friendsCirclCommentName);
                userNameSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // When logged out, a tap on the commenter's name does nothing, unlike the
                        // other spans, which send the user to log in.
                        if (AppState.isLoggedIn) {
                            checkExpert(comment.get("friendsCirclCommentUserId").toString());
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, 0, friendsCirclCommentName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                userNameSpan.setSpan(new ForegroundColorSpan(blueColor), 0, friendsCirclCommentName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString commentSpan = new SpannableString(friendsCirclContent);
                commentSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(final View widget) {
                        if (AppState.isLoggedIn) {
                            // Tapping your own comment offers to delete it. Tapping anyone else's
                            // opens the reply editor positioned under the tapped row.
                            if (comment.get("friendsCirclCommentUserId").toString().equals(AppState.userId)) {
                                showDeleteConfirm(false, comment.get("friendsCirclCommentId").toString(), detail);
                            } else {
                                widget.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int[] coords = new int[2];
                                        widget.getLocationOnScreen(coords);
                                        // y is the bottom edge of the tapped row. showCommentInput
                                        // stores it so scrollToInput can bring that edge just
                                        // above the editor.
                                        int y = coords[1] + widget.getMeasuredHeight();

                                        showCommentInput("回复 " + comment.get("friendsCirclCommentName").toString(), y, new StringCallback() {
                                            @Override
                                            public void onResult(String s) {
                                                // The reply targets this comment's id and its
                                                // author. addCommentReply strips the id's first
                                                // character before sending.
                                                addCommentReply(detail.get("friendsCirclId").toString(),
                                                        detail.get("userId").toString(),
                                                        comment.get("friendsCirclCommentId").toString(),
                                                        comment.get("friendsCirclCommentUserId").toString(),
                                                        s, detail);
                                            }
                                        });
                                    }
                                });
                            }
                        } else {
                            goToLogin(context);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, 0, friendsCirclContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                commentSpan.setSpan(new ForegroundColorSpan(blackColor), 0, friendsCirclContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder scBuilder = new SpannableStringBuilder();
                scBuilder.append(userNameSpan);
                scBuilder.append(" : ");
                scBuilder.append(commentSpan);
                scBuilder.setSpan(new BackgroundColorSpan(transparentColor), 0, friendsCirclContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView commentTextView = new TextView(this.context);
                commentTextView.setTextSize(14);
                commentTextView.setText(scBuilder);
                commentTextView.setMovementMethod(SpanClickMovement.getInstance());
                // The tag holds the comment id, including any prefix letter added locally.
                commentTextView.setTag(comment.get("friendsCirclCommentId").toString());
                // A transparent highlight stops the span from flashing a coloured box when tapped.
                commentTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
                // Only the comment text is copied, without the name prefix.
                commentTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showCopyMenu(v, friendsCirclContent.trim());
                        return true;
                    }
                });
                commentLayout.addView(commentTextView);
            } else if (comment.get("isReply").equals("yes")) {
                // Reply rows read as "from 回复 to : content". Both names are clickable and open
                // that user's centre.
                SpannableStringBuilder fromReplyUserSpan = new SpannableStringBuilder(fromCommentReplyUserName);
                fromReplyUserSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (AppState.isLoggedIn) {
                            checkExpert(comment.get("fromCommentReplyUserId").toString());
                        } else {
                            goToLogin(context);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, 0, fromCommentReplyUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                fromReplyUserSpan.setSpan(new ForegroundColorSpan(blueColor), 0, fromCommentReplyUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString tooReplyUserSpan = new SpannableString(tooCommentReplyUserName);
                tooReplyUserSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (AppState.isLoggedIn) {
                            checkExpert(comment.get("tooCommentReplyUserId").toString());
                        } else {
                            goToLogin(context);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, 0, tooCommentReplyUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tooReplyUserSpan.setSpan(new ForegroundColorSpan(blueColor), 0, tooCommentReplyUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString replyContentSpan = new SpannableString(commentReplyContent);
                replyContentSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(final View widget) {
                        if (AppState.isLoggedIn) {
                            // When the reply's sender is the current user, the delete confirm
                            // opens with isReply true, so the reply-delete endpoint is used.
                            if (comment.get("fromCommentReplyUserId").equals(AppState.userId)) {
                                //回复人是我 删除他
                                showDeleteConfirm(true, comment.get("friendsCirclCommentId").toString(), detail);
                            } else {
                                widget.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int[] coords = new int[2];
                                        widget.getLocationOnScreen(coords);
                                        int y = coords[1] + widget.getMeasuredHeight();
                                        // Replying to a reply addresses its sender, but passes the
                                        // reply's own stored id. Example: "R45" leaves
                                        // addCommentReply as "45".
                                        showCommentInput("回复 " + comment.get("fromCommentReplyUserName").toString(), y, new StringCallback() {
                                            @Override
                                            public void onResult(String s) {
                                                addCommentReply(detail.get("friendsCirclId").toString(),
                                                        detail.get("userId").toString(),
                                                        comment.get("friendsCirclCommentId").toString(),
                                                        comment.get("fromCommentReplyUserId").toString(),
                                                        s, detail);
                                            }
                                        });
                                    }
                                });
                            }
                        } else {
                            goToLogin(context);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, 0, commentReplyContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                replyContentSpan.setSpan(new ForegroundColorSpan(blackColor), 0, commentReplyContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder replyBuilder = new SpannableStringBuilder();
                replyBuilder.append(fromReplyUserSpan);
                replyBuilder.append(" 回复 ");
                replyBuilder.append(tooReplyUserSpan);
                replyBuilder.append(" : ");
                replyBuilder.append(replyContentSpan);
                replyBuilder.setSpan(new BackgroundColorSpan(transparentColor), 0, fromCommentReplyUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView commentTextView = new TextView(this.context);
                commentTextView.setTextSize(14);
                commentTextView.setText(replyBuilder);
                commentTextView.setMovementMethod(SpanClickMovement.getInstance());
                commentTextView.setTag(comment.get("friendsCirclCommentId").toString());
                commentTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
                commentTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showCopyMenu(v, commentReplyContent.trim());
                        return true;
                    }
                });
                commentLayout.addView(commentTextView);
            }
        }
    }

    /**
     * Looks up whether userId is an expert, then opens that user's centre. The call is skipped
     * while the loading dialog is showing, so repeated taps start one lookup at most.
     */
    private void checkExpert(String userId) {
        if (TextUtils.isEmpty(userId)) return;
        if (progressDialog != null && progressDialog.isShowing()) return;
        JSONObject jb = new JSONObject();
        showLoading();
        try {
            jb.put("userId", userId);
            expertResponseRequest("user", "is-expert", userId, jb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the is-expert lookup. A result of "yes" opens the centre in expert mode, and anything
     * else opens it in normal mode.
     */
    private String expertResponseRequest(String service, String method, final String userId, Object... params) {
        try {
            String url = ApiHelper.buildUrl(service);
            JSONObject requestParams = ApiHelper.buildJsonRpcRequest(method, params);
            currentRequest = new AuthJsonRequest(Request.Method.POST, url, requestParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // getString throws when "result" is missing. The catch swallows that, no
                        // centre opens, and finally still closes the spinner.
                        if (response.getString("result") != null && response.getString("result").equals("yes")) {
                            openUserCenter(userId, true);
                        } else {
                            openUserCenter(userId, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        dismissLoading();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoading();
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }
                }
            });
            currentRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(currentRequest);
        return "";
    }

    /**
     * Your own id opens MyCenterActivity with no extras. Any other id opens TaRenCenterActivity
     * with userId and isExpert extras.
     */
    private void openUserCenter(String userId, boolean isExpert) {
        if (userId.equals(AppState.userId)) {
            startActivity(new Intent(context, MyCenterActivity.class));
        } else {
            Intent intent = new Intent(context, TaRenCenterActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("isExpert", isExpert);
            context.startActivity(intent);
        }
    }

    /**
     * Sends an add-like when state is 0 and a delete-like when state is 1. A delete without a like
     * id or author id makes no request.
     */
    private void submitLike(String friendsCirclId, String friendsCirclUserId, String friendsCirclLikeId, String content, int state, boolean isExpert, Map<String, Object> detail) {
        JSONObject jb = new JSONObject();
        showLoading();
        if (state == 0) {
            try {
                jb.put("companyId", AppState.companyId);
                jb.put("groupId", AppState.groupId);
                jb.put("userId", AppState.userId);
                jb.put("friendsCirclId", friendsCirclId);
                jb.put("friendsCirclUserId", friendsCirclUserId);
                // The like carries the current address from LocationHelper and the last known
                // coordinates from AppState.
                jb.put("gpsPosition", LocationHelper.getFullAddress());
                jb.put("longitude", AppState.lastLongitude);
                jb.put("latitude", AppState.lastLatitude);
                jb.put("content", content);
                jb.put("serviceContext", "{}");
                likeRequest("friendscircllike", "add-friends-circl-like", isExpert, detail, jb);
            } catch (Exception e) {
                likeIcon.setEnabled(true);
                likeButtonText.setEnabled(true);
                dismissLoading();
                e.printStackTrace();
            }
        } else {
            // The early return reverses the optimistic decrement made in onClick, sets isLike back
            // to "yes", and re-enables the controls. No request is sent.
            if (TextUtils.isEmpty(friendsCirclLikeId) || TextUtils.isEmpty(friendsCirclUserId)) {
                detail.put("isLike", "yes");
                detail.put("totalFriendsCirclLikeNum", "" + (Integer.parseInt(detail.get("totalFriendsCirclLikeNum").toString()) + 1));
                likeIcon.setEnabled(true);
                likeButtonText.setEnabled(true);
                dismissLoading();
                return;
            }
            try {
                jb.put("companyId", AppState.companyId);
                jb.put("groupId", AppState.groupId);
                jb.put("friendsCirclUserId", friendsCirclUserId);
                jb.put("friendsCirclLikeId", friendsCirclLikeId);
                jb.put("serviceContext", "{}");
                unlikeRequest("friendscircllike", "delete-friends-circl-like", detail, jb);
            } catch (Exception e) {
                likeIcon.setEnabled(true);
                likeButtonText.setEnabled(true);
                dismissLoading();
                e.printStackTrace();
            }
        }
    }

    /**
     * The icon animates to the liked state before the request is queued. The response handler
     * reverts it if the server reports an error.
     */
    private void likeRequest(String service, String method, boolean isExpert, final Map<String, Object> detail, Object... params) {
        AnimationUtil.setImageWithFeedback(likeIcon, R.drawable.content_zan48_nor, R.drawable.content_zan48_sel, true);
        try {
            String url = ApiHelper.buildUrl(service);
            JSONObject requestParams = ApiHelper.buildJsonRpcRequest(method, params);
            currentRequest = new AuthJsonRequest(Request.Method.POST, url, requestParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    likeIcon.setEnabled(true);
                    likeButtonText.setEnabled(true);
                    try {
                        // On success, the new like from the response is appended to the list in
                        // detail. The count, likedState and name row change only when the returned
                        // userName is non-empty.
                        if (response.toString().contains("result")) {
                            dataChanged = true;
                            JSONObject result = response.getJSONObject("result");
                            likeList = (List<Map>) detail.get("friendsCirclLikeList");
                            likeButtonText.setText("已赞");
                            Map<String, String> map = new HashMap<>();
                            map.put("friendsCirclLikeId", result.getString("friendsCirclLikeId"));
                            map.put("friendsCirclLikeUserId", result.getString("userId"));
                            map.put("friendsCirclLikeUserName", result.getString("userName"));
                            likeList.add(map);
                            if (!TextUtils.isEmpty(result.getString("userName"))) {
                                likeCount += 1;
                                likeCountView.setText("" + likeCount);
                                // An Integer is stored here, where onClick stored a String.
                                // Readers stay compatible because they call toString before
                                // parsing.
                                detail.put("totalFriendsCirclLikeNum", likeCount);
                                likedState = 1;
                                likeNamesView.setVisibility(View.VISIBLE);
                            }
                            refreshLikeList();
                        } else if (response.toString().contains("error") || response.toString().contains("message")) {
                            if (response.toString().contains("NoSuchFriendsCirclLikeException")) {
                                Toast.makeText(context, "该内容已被删除", Toast.LENGTH_SHORT).show();
                                dataChanged = true;
                                onBackPressed();
                                return;
                            }
                            detail.put("isLike", "no");
                            detail.put("totalFriendsCirclLikeNum", "" + (Integer.parseInt(detail.get("totalFriendsCirclLikeNum").toString()) - 1));
                            likeIcon.setImageResource(R.drawable.content_zan48_nor);
                            Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "该内容已被删除", Toast.LENGTH_SHORT).show();
                            dataChanged = true;
                            onBackPressed();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        dismissLoading();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoading();
                    likeIcon.setEnabled(true);
                    likeButtonText.setEnabled(true);
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }
                }
            });
            currentRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (JSONException e) {
            likeIcon.setEnabled(true);
            likeButtonText.setEnabled(true);
            e.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(currentRequest);
    }

    private void unlikeRequest(String service, String method, final Map<String, Object> detail, Object... params) {
        // The icon animates to the not-liked state at once, before any response.
        AnimationUtil.setImageWithFeedback(likeIcon, R.drawable.content_zan48_sel, R.drawable.content_zan48_nor, false);
        try {
            String url = ApiHelper.buildUrl(service);
            JSONObject requestParams = ApiHelper.buildJsonRpcRequest(method, params);

            currentRequest = new AuthJsonRequest(Request.Method.POST, url, requestParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    likeIcon.setEnabled(true);
                    likeButtonText.setEnabled(true);
                    try {
                        // Without a result, only a NoSuchFriendsCirclLikeException or a response
                        // with no error text closes the screen. Other errors just return, with the
                        // controls already re-enabled.
                        if (!response.toString().contains("result")) {
                            if (response.toString().contains("error") || response.toString().contains("message")) {
                                if (response.toString().contains("NoSuchFriendsCirclLikeException")) {
                                    Toast.makeText(context, "该内容已被删除", Toast.LENGTH_SHORT).show();
                                    dataChanged = true;
                                    onBackPressed();
                                }
                            } else {
                                Toast.makeText(context, "该内容已被删除", Toast.LENGTH_SHORT).show();
                                dataChanged = true;
                                onBackPressed();
                            }
                            return;
                        }
                        JSONObject result = response.getJSONObject("result");
                        likeButtonText.setText("赞");
                        likeList = (List<Map>) detail.get("friendsCirclLikeList");
                        // An explicit iterator lets matching entries be removed during the loop.
                        // Each entry whose id equals the returned friendsCirclLikeId is dropped
                        // and lowers likeCount by one.
                        for (Iterator<Map> it = likeList.iterator(); it.hasNext(); ) {
                            Map like = it.next();
                            if (like.get("friendsCirclLikeId").toString().equals(result.getString("friendsCirclLikeId"))) {
                                it.remove();
                                likeCount -= 1;
                                detail.put("totalFriendsCirclLikeNum", likeCount);
                                likeCountView.setText("" + likeCount);
                                if (likeCount <= 0) {
                                    likeNamesView.setVisibility(View.GONE);
                                }
                            }
                        }
                        refreshLikeList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The stats row, divider, counts and labels are hidden only when no
                        // comment rows exist and likeCount is 0. The same rule is repeated after
                        // each change below.
                        if (commentLayout.getChildCount() == 0 && likeCount == 0) {
                            dividerView.setVisibility(View.GONE);
                            commentCountView.setVisibility(View.GONE);
                            commentLabelView.setVisibility(View.GONE);
                            likeCountView.setVisibility(View.GONE);
                            likeLabelView.setVisibility(View.GONE);
                        } else {
                            dividerView.setVisibility(View.VISIBLE);
                            commentCountView.setVisibility(View.VISIBLE);
                            commentLabelView.setVisibility(View.VISIBLE);
                            likeCountView.setVisibility(View.VISIBLE);
                            likeLabelView.setVisibility(View.VISIBLE);
                        }
                        dismissLoading();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoading();
                    likeIcon.setEnabled(true);
                    likeButtonText.setEnabled(true);
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }
                }
            });
            currentRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (JSONException e) {
            likeIcon.setEnabled(true);
            likeButtonText.setEnabled(true);
            e.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(currentRequest);
    }

    /**
     * Redraws the liker line as a thumb icon followed by the names, and sets the like button from
     * isLikedByMe. Then it shows or hides the stats row by the shared rule.
     */
    private void refreshLikeList() {
        // The text "spanned" is only a carrier. The CenteredImageSpan laid over all seven
        // characters draws the icon in their place.
        SpannableStringBuilder sb = new SpannableStringBuilder("spanned");
        CenteredImageSpan is = new CenteredImageSpan(context, R.drawable.content_zan24_sel, 1);
        sb.setSpan(is, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(" ");
        if (likeList != null && likeList.size() != 0) {
            for (int io = 0; io < likeList.size(); io++) {
                final Map liker = likeList.get(io);
                // The check runs once per liker but gives the same answer each time. With an empty
                // list the button keeps whatever state it had.
                if (isLikedByMe()) {
                    likedState = 1;
                    likeIcon.setImageResource(R.drawable.content_zan48_sel);
                    likeButtonText.setText("已赞");
                } else {
                    likedState = 0;
                    likeIcon.setImageResource(R.drawable.content_zan48_nor);
                    likeButtonText.setText("赞");
                }
                String userName = (String) liker.get("friendsCirclLikeUserName");
                // Names are joined with "、" and there is no trailing mark. Example: A, B, C become
                // "A、B、C".
                if (io != likeList.size() - 1) {
                    userName += "、";
                }
                SpannableString userNameSpan = new SpannableString(userName);
                userNameSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Tapping a liker's name opens their centre without checking the login
                        // state.
                        checkExpertAgain(liker.get("friendsCirclLikeUserId").toString());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Before Nougat each name gets its own colour span. From Nougat on, one colour
                // span covers the whole line instead.
                if (!ActivityUtils.isNougatOrLater()) {
                    userNameSpan.setSpan(new ForegroundColorSpan(blueColor), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                sb.append(userNameSpan);
            }
        }
        if (ActivityUtils.isNougatOrLater()) {
            sb.setSpan(new ForegroundColorSpan(blueColor), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sb.setSpan(new BackgroundColorSpan(transparentColor), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        likeNamesView.setText(sb);
        // This row uses LinkMovementMethod, while the comment rows use SpanClickMovement.
        likeNamesView.setMovementMethod(LinkMovementMethod.getInstance());
        if (commentLayout.getChildCount() == 0 && likeCount == 0) {
            dividerView.setVisibility(View.GONE);
            commentCountView.setVisibility(View.GONE);
            commentLabelView.setVisibility(View.GONE);
            likeCountView.setVisibility(View.GONE);
            likeLabelView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            commentCountView.setVisibility(View.VISIBLE);
            commentLabelView.setVisibility(View.VISIBLE);
            likeCountView.setVisibility(View.VISIBLE);
            likeLabelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same lookup as checkExpert, used from the liker names. It is also skipped while the loading
     * dialog is showing.
     */
    private void checkExpertAgain(String userId) {
        if (TextUtils.isEmpty(userId)) return;
        if (progressDialog != null && progressDialog.isShowing()) return;
        JSONObject jb = new JSONObject();
        showLoading();
        try {
            jb.put("userId", userId);
            expertResponseRequestAgain("user", "is-expert", userId, jb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request and handling as expertResponseRequest.
     */
    private String expertResponseRequestAgain(String service, String method, final String userId, Object... params) {
        try {
            String url = ApiHelper.buildUrl(service);
            JSONObject requestParams = ApiHelper.buildJsonRpcRequest(method, params);
            currentRequest = new AuthJsonRequest(Request.Method.POST, url, requestParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getString("result") != null && response.getString("result").equals("yes")) {
                            openUserCenter(userId, true);
                        } else {
                            openUserCenter(userId, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        dismissLoading();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoading();
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }
                }
            });
            currentRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(currentRequest);
        return "";
    }

    /**
     * Posts a top-level comment with the current user's address id and location. If building the
     * payload throws, for example when AppState.userInfo has no address, the spinner closes and
     * nothing is sent.
     */
    private void addComment(String friendsCircleId, String friendsCircleUserId, Map<String, Object> detail, String commentContent) {
        JSONObject jb = new JSONObject();
        try {
            showLoading();
            jb.put("companyId", AppState.companyId);
            jb.put("groupId", AppState.groupId);
            jb.put("userId", AppState.userId);
            jb.put("friendsCirclId", friendsCircleId);
            jb.put("friendsCirclUserId", friendsCircleUserId);
            jb.put("addressId", AppState.userInfo.getAddress().getAddressId());
            jb.put("content", commentContent);
            jb.put("gpsPosition", LocationHelper.getFullAddress());
            jb.put("longitude", AppState.lastLongitude);
            jb.put("latitude", AppState.lastLatitude);
            jb.put("serviceContext", "{}");
            addCommentRequest("friendscirclcomment", "add-friends-circl-comment", detail, jb);
        } catch (Exception e) {
            dismissLoading();
            e.printStackTrace();
        }
    }

    /**
     * Posts a reply to a comment or reply. The first character of the target id is always removed
     * before sending.
     */
    private void addCommentReply(String friendsCircleId, String friendsCircleUserId, String friendsCircleCommentId, String friendsCircleCommentUserId, String commentContent, Map<String, Object> detail) {
        JSONObject jb = new JSONObject();
        try {
            showLoading();
            jb.put("companyId", AppState.companyId);
            jb.put("groupId", AppState.groupId);
            jb.put("userId", AppState.userId);
            jb.put("friendsCirclId", friendsCircleId);
            jb.put("friendsCirclUserId", friendsCircleUserId);
            // Example: "C12" is sent as "12". The letter is the local prefix added by the add
            // handlers.
            jb.put("friendsCirclCommentId", friendsCircleCommentId.substring(1));
            jb.put("friendsCirclCommentUserId", friendsCircleCommentUserId);
            jb.put("addressId", AppState.userInfo.getAddress().getAddressId());
            jb.put("content", commentContent);
            jb.put("gpsPosition", LocationHelper.getFullAddress());
            jb.put("longitude", AppState.lastLongitude);
            jb.put("latitude", AppState.lastLatitude);
            jb.put("serviceContext", "{}");
            addReplyRequest("commentreply", "add-comment-reply", detail, jb);
        } catch (Exception e) {
            dismissLoading();
            e.printStackTrace();
        }
    }

    /**
     * Queues the add-comment call. On success it appends the new comment to the detail list and
     * redraws the comment rows.
     */
    private String addCommentRequest(String service, String method, final Map<String, Object> detail, Object... params) {
        try {
            String url = ApiHelper.buildUrl(service);
            JSONObject requestParams = ApiHelper.buildJsonRpcRequest(method, params);
            currentRequest = new AuthJsonRequest(Request.Method.POST, url, requestParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Without a result, a NoSuchFriendsCirclLikeException or a response with no
                    // error text closes the screen as deleted. Other errors show a failure toast
                    // and leave the screen open.
                    if (!response.toString().contains("result")) {
                        if (!response.toString().contains("result")) {
                            if (response.toString().contains("error") || response.toString().contains("message")) {
                                if (response.toString().contains("NoSuchFriendsCirclLikeException")) {
                                    Toast.makeText(context, "该内容已被删除", Toast.LENGTH_SHORT).show();
                                    dismissLoading();
                                    dataChanged = true;
                                    onBackPressed();
                                    return;
                                }
                                Toast.makeText(context, "提交评论失败", Toast.LENGTH_SHORT).show();
                                dismissLoading();
                            } else {
                                Toast.makeText(context, "该内容已被删除", Toast.LENGTH_SHORT).show();
                                dismissLoading();
                                dataChanged = true;
                                onBackPressed();
                            }
                            return;
                        }
                        return;
                    }
                    try {
                        dataChanged = true;
                        JSONObject result = response.getJSONObject("result");
                        Map<String, Object> map = new HashMap<>();
                        map.put("friendsCirclContent", result.getString("content"));
                        map.put("friendsCirclCommentUserId", result.getString("userId"));
                        // The "C" prefix marks top-level comments so commentDeleteRequest can find
                        // them later. Example: server id 88 is stored as "C88".
                        map.put("friendsCirclCommentId", "C" + result.getString("friendsCirclCommentId"));
                        map.put("fromCommentReplyUserName", "");
                        map.put("tooCommentReplyUserName", "");
                        map.put("commentReplyContent", "");
                        map.put("tooCommentReplyUserId", "");
                        map.put("fromCommentReplyUserId", "");
                        map.put("isReply", "no");
                        map.put("friendsCirclCommentName", result.getString("userName"));
                        // The create date is set to the current time. Because renderComments keeps
                        // list order, the new comment appears last.
                        map.put("friendsCirclCommentCreateDate", "" + Calendar.getInstance().getTimeInMillis());
                        ((List<Map>)detail.get("friendsCirclCommenList")).add(map);
                        renderComments(detail);
                        dismissLoading();
                    } catch (Exception e) {
                        Toast.makeText(context, "提交评论失败", Toast.LENGTH_SHORT).show();
                        dismissLoading();
                    } finally {
                        // In finally, the stats-row rule runs whether or not parsing succeeded.
                        if (commentLayout.getChildCount() == 0 && likeCount == 0) {
                            dividerView.setVisibility(View.GONE);
                            commentCountView.setVisibility(View.GONE);
                            commentLabelView.setVisibility(View.GONE);
                            likeCountView.setVisibility(View.GONE);
                            likeLabelView.setVisibility(View.GONE);
                        } else {
                            dividerView.setVisibility(View.VISIBLE);
                            commentCountView.setVisibility(View.VISIBLE);
                            commentLabelView.setVisibility(View.VISIBLE);
                            likeCountView.setVisibility(View.VISIBLE);
                            likeLabelView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoading();
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }
                }
            });
            currentRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            dismissLoading();
            e.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(currentRequest);
        return "";
    }

    /**
     * Queues the reply call. On success it appends a reply entry to commentList and redraws the
     * comment rows.
     */
    private String addReplyRequest(String service, String method, final Map<String, Object> detail, Object... params) {
        try {
            String url = ApiHelper.buildUrl(service);
            JSONObject requestParams = ApiHelper.buildJsonRpcRequest(method, params);

            currentRequest = new AuthJsonRequest(Request.Method.POST, url, requestParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (!response.toString().contains("result")) {
                        if (response.toString().contains("error") || response.toString().contains("message")) {
                            if (response.toString().contains("NoSuchFriendsCirclLikeException")) {
                                Toast.makeText(context, "该内容已被删除", Toast.LENGTH_SHORT).show();
                                // On a post-gone signal, this handler clears the lists and reloads
                                // the post from the Intent ids instead of closing the screen.
                                commentList.clear();
                                likeList.clear();
                                dataChanged = true;
                                dismissLoading();
                                String userId = getIntent().getStringExtra("userId");
                                String friendsId = getIntent().getStringExtra("friendsCirclId");
                                loadDetail(userId, friendsId, false);
                            } else {
                                Toast.makeText(context, "提交评论失败", Toast.LENGTH_SHORT).show();
                                dismissLoading();
                            }
                        } else {
                            Toast.makeText(context, "该内容已被删除", Toast.LENGTH_SHORT).show();
                            commentList.clear();
                            likeList.clear();
                            dataChanged = true;
                            dismissLoading();
                            String userId = getIntent().getStringExtra("userId");
                            String friendsId = getIntent().getStringExtra("friendsCirclId");
                            loadDetail(userId, friendsId, false);
                        }
                        return;
                    }
                    try {
                        dataChanged = true;
                        JSONObject result = response.getJSONObject("result");
                        Map<String, Object> map = new HashMap<>();
                        map.put("friendsCirclContent", result.getString("content"));
                        map.put("friendsCirclCommentUserId", result.getString("userId"));
                        // The "R" prefix marks replies, so a later delete can match "R" plus the
                        // returned commentReplyId.
                        map.put("friendsCirclCommentId", "R" + result.getString("commentReplyId"));
                        map.put("fromCommentReplyUserName", result.getString("userName"));
                        map.put("tooCommentReplyUserName", result.getString("friendsCirclCommentUserName"));
                        map.put("commentReplyContent", result.getString("content"));
                        map.put("tooCommentReplyUserId", result.getString("friendsCirclCommentUserId"));
                        map.put("fromCommentReplyUserId", result.getString("userId"));
                        map.put("isReply", "yes");
                        map.put("friendsCirclCommentName", result.getString("userName"));
                        map.put("friendsCirclCommentCreateDate", "" + Calendar.getInstance().getTimeInMillis());
                        // commentList is the same list object stored in detail, so
                        // renderComments(detail) draws the new reply.
                        commentList.add(map);
                        renderComments(detail);
                        dismissLoading();
                    } catch (Exception e) {
                        Toast.makeText(context, "提交评论失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        dismissLoading();
                    }
                    // This check runs after both success and failure, because it sits outside the
                    // try.
                    if (commentLayout.getChildCount() == 0 && likeCount == 0) {
                        dividerView.setVisibility(View.GONE);
                        commentCountView.setVisibility(View.GONE);
                        commentLabelView.setVisibility(View.GONE);
                        likeCountView.setVisibility(View.GONE);
                        likeLabelView.setVisibility(View.GONE);
                    } else {
                        dividerView.setVisibility(View.VISIBLE);
                        commentCountView.setVisibility(View.VISIBLE);
                        commentLabelView.setVisibility(View.VISIBLE);
                        likeCountView.setVisibility(View.VISIBLE);
                        likeLabelView.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoading();
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }
                }
            });

            currentRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            dismissLoading();
            e.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(currentRequest);
        return "";
    }

    /**
     * Deletes the whole post. No spinner is shown for this request.
     */
    private void deleteFeed(String friendsCirclId) {
        if (TextUtils.isEmpty(friendsCirclId)) return;
        JSONObject jb = new JSONObject();
        try {
            jb.put("companyId", AppState.companyId);
            jb.put("groupId", AppState.groupId);
            jb.put("friendsCirclId", friendsCirclId);
            // serviceContext here is AppState.serviceContext, while the like and comment requests send
            // "{}".
            jb.put("serviceContext", AppState.serviceContext);
            deleteRequest("friendscircl", "delete-friends-circl", jb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the post deletion. On success it sets dataChanged and closes the screen. Otherwise it
     * shows a failure toast and the screen stays open.
     */
    private String deleteRequest(String service, String method, Object... params) {
        try {
            String url = ApiHelper.buildUrl(service);
            JSONObject requestParams = ApiHelper.buildJsonRpcRequest(method, params);
            currentRequest = new AuthJsonRequest(Request.Method.POST, url, requestParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.toString().contains("result")) {
                            dataChanged = true;
                            onBackPressed();
                        } else {
                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error shows only the extracted message and leaves the screen open.
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }
                }
            });

            currentRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(currentRequest);
        return "";
    }

    /**
     * Deletes a top-level comment by its server id. A prefix letter added locally is removed
     * first.
     */
    private void deleteComment(String friendsCirclCommentId, Map<String, Object> detail) {
        try {
            showLoading();
            JSONObject jb = new JSONObject();
            jb.put("companyId", AppState.companyId);
            jb.put("groupId", AppState.groupId);
            // If the id contains "C" or "R" anywhere, the first character is dropped. Example:
            // "C88" becomes "88", while "88" is sent unchanged.
            if (friendsCirclCommentId.contains("C") || friendsCirclCommentId.contains("R")) {
                jb.put("friendsCirclCommentId", friendsCirclCommentId.substring(1));
            } else {
                jb.put("friendsCirclCommentId", friendsCirclCommentId);
            }
            jb.put("serviceContext", AppState.serviceContext);
            // isReply is false, so the response handler looks for "C" plus the returned id.
            commentDeleteRequest("friendscirclcomment", "del-friends-circl-comment", detail, false, jb);
        } catch (Exception e) {
            dismissLoading();
            e.printStackTrace();
        }
    }

    /**
     * Deletes a reply with the same prefix handling, under the commentReplyId key.
     */
    private void deleteCommentReply(String commentReplyId, Map<String, Object> detail) {
        try {
            showLoading();
            JSONObject jb = new JSONObject();
            jb.put("companyId", AppState.companyId);
            jb.put("groupId", AppState.groupId);
            if (commentReplyId.contains("C") || commentReplyId.contains("R")) {
                jb.put("commentReplyId", commentReplyId.substring(1));
            } else {
                jb.put("commentReplyId", commentReplyId);
            }
            jb.put("serviceContext", AppState.serviceContext);
            commentDeleteRequest("commentreply", "del-comment-reply", detail, true, jb);
        } catch (Exception e) {
            dismissLoading();
            e.printStackTrace();
        }
    }

    /**
     * Sends either delete. On success it removes the matching local entry from commentList and
     * redraws.
     */
    public void commentDeleteRequest(String service, String method, final Map<String, Object> detail, final boolean isReply, Object... params) {
        try {
            String url = ApiHelper.buildUrl(service);
            JSONObject requestParams = ApiHelper.buildJsonRpcRequest(method, params);
            currentRequest = new AuthJsonRequest(Request.Method.POST, url, requestParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (!response.toString().contains("result")) {
                        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                        dismissLoading();

                    } else {
                        try {
                            JSONObject result = response.getJSONObject("result");
                            Map<String, Object> match = null;
                            if (!isReply) {
                                // The prefixed id is rebuilt from the response to find the local
                                // entry. If several match, the last one found is removed.
                                String friendsCirclCommentId = "C" + result.getString("friendsCirclCommentId");
                                if (commentList != null && commentList.size() > 0) {
                                    for (Map p : commentList) {
                                        if (p.get("friendsCirclCommentId").toString().equals(friendsCirclCommentId)) {
                                            match = p;
                                        }
                                    }

                                    // When nothing matches, the list and rows stay as they were,
                                    // and only the stats row is re-evaluated.
                                    if (match != null) {
                                        commentList.remove(match);
                                        renderComments(detail);
                                    }
                                }
                            } else {
                                String friendsCirclCommentId = "R" + result.getString("commentReplyId");
                                if (commentList != null && commentList.size() > 0) {
                                    for (Map p : commentList) {
                                        if (p.get("friendsCirclCommentId").toString().equals(friendsCirclCommentId)) {
                                            match = p;
                                        }
                                    }

                                    if (match != null) {
                                        commentList.remove(match);
                                        renderComments(detail);
                                    }
                                }
                            }
                            dismissLoading();
                            if (commentLayout.getChildCount() == 0 && likeCount == 0) {
                                dividerView.setVisibility(View.GONE);
                                commentCountView.setVisibility(View.GONE);
                                commentLabelView.setVisibility(View.GONE);
                                likeCountView.setVisibility(View.GONE);
                                likeLabelView.setVisibility(View.GONE);
                            } else {
                                dividerView.setVisibility(View.VISIBLE);
                                commentCountView.setVisibility(View.VISIBLE);
                                commentLabelView.setVisibility(View.VISIBLE);
                                likeCountView.setVisibility(View.VISIBLE);
                                likeLabelView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            dismissLoading();
                            e.printStackTrace();
                        }
                    }
                    if (commentLayout.getChildCount() == 0 && likeCount == 0) {
                        dividerView.setVisibility(View.GONE);
                        commentCountView.setVisibility(View.GONE);
                        commentLabelView.setVisibility(View.GONE);
                        likeCountView.setVisibility(View.GONE);
                        likeLabelView.setVisibility(View.GONE);
                    } else {
                        dividerView.setVisibility(View.VISIBLE);
                        commentCountView.setVisibility(View.VISIBLE);
                        commentLabelView.setVisibility(View.VISIBLE);
                        likeCountView.setVisibility(View.VISIBLE);
                        likeLabelView.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error this shows a short generic toast, then a long toast with
                    // either the extracted message or the same generic text.
                    Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                    dismissLoading();
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
            currentRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            dismissLoading();
            e.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(currentRequest);
    }

    /**
     * Shows the bottom sheet from dialog_delete. negativeButton deletes the post and
     * positiveButton only closes the dialog.
     */
    private void showDeleteDialog(final String friendsCirclId) {
        deleteDialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
        deleteDialog.show();
        Window window = deleteDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_delete);
            window.setGravity(Gravity.BOTTOM);
            Button positiveButton = (Button) deleteDialog.findViewById(R.id.positiveButton);
            Button negativeButton = (Button) deleteDialog.findViewById(R.id.negativeButton);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The dialog width is taken from AppState.screenWidth, and the height wraps the
            // content.
            lp.width = AppState.screenWidth;
            window.setAttributes(lp);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFeed(friendsCirclId);
                    deleteDialog.dismiss();
                }
            });
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
        }
    }

    /**
     * Uses the same sheet for a single comment or reply. The negative button is relabelled in red
     * and deletes the entry by isReply.
     */
    private void showDeleteConfirm(final boolean isReply, final String commentId, final Map<String, Object> detail) {
        deleteDialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
        deleteDialog.show();
        Window window = deleteDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_delete);
            window.setGravity(Gravity.BOTTOM);
            Button positiveButton = (Button) deleteDialog.findViewById(R.id.positiveButton);
            Button negativeButton = (Button) deleteDialog.findViewById(R.id.negativeButton);
            negativeButton.setText("删除");
            negativeButton.setTextColor(Color.RED);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppState.screenWidth;
            window.setAttributes(lp);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isReply picks the endpoint: the reply delete for reply rows, and the comment
                    // delete otherwise.
                    if (isReply) {
                        deleteCommentReply(commentId, detail);
                    } else {
                        deleteComment(commentId, detail);
                    }
                    deleteDialog.dismiss();
                }
            });
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
        }
    }

    /**
     * hideCommentBar hides the editor bar before the keyboard is dismissed. This runs on every touch
     * of the scroll view, on back and on pause.
     */
    public void hideKeyboard() {
        hideCommentBar();
        // Closes the soft keyboard from the comment input's window.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        // Focus goes back to the input, so the next showCommentInput finds it ready.
        commentInput.requestFocus();
    }

    public void showCommentInput(final String hint, final int offsetY, final StringCallback callback) {
        // Stored before the editor appears, because the layout listener calls scrollToInput once
        // the keyboard is detected.
        inputOffset = offsetY;
        // showCommentBar shows the editor and requests the keyboard after a short delay. The direct
        // request below happens only while the keyboard is not already up.
        showCommentBar();
        // Adjust-resize shrinks the visible frame when the keyboard opens, and that is the change
        // layoutChangeListener measures.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (!keyboardShown) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
            }
        }
        commentInput.requestFocus();
        commentInput.setHint(hint);
        // The commit listener is replaced on every call, so only the latest target gets the
        // submitted text.
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = commentInput.getText().toString().trim();
                // Text that is empty after trimming shows a toast and is not sent.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(context, "不能提交空白内容!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A true result from ContentChecker stops the submission, and the text stays in
                // the box.
                if (ContentChecker.checkContent(context, "回复失败", content)) return;
                // The callback sends the text. Then the box is cleared and the keyboard and editor
                // are closed.
                callback.onResult(content);
                commentInput.setText("");
                hideKeyboard();
            }
        });
    }

    @Override
    public void showCommentBar() {
        commentEditorLayout.setVisibility(View.VISIBLE);
        // The delay lets the editor become visible before the keyboard is asked for.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 50);
    }

    @Override
    public void hideCommentBar() {
        commentEditorLayout.setVisibility(View.GONE);
    }

    private void scrollToInput() {
        // A zero delay still posts the work to the end of the message queue, so it runs after the
        // current layout pass has placed the editor.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] coords = new int[2];
                commentEditorLayout.getLocationOnScreen(coords);
                int targetLocation = coords[1] - inputOffset;
                // Example: with the editor top at 1000 and inputOffset 1200, targetLocation is
                // -200, so the content scrolls up by 200 px and the tapped row sits on the editor.
                scrollView.scrollBy(0, -targetLocation);
            }
        }, 0);
    }

    @Override
    public void onBackPressed() {
        // The keyboard and editor are closed before the activity finishes.
        hideKeyboard();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        //关闭窗口的时候隐藏键盘
        hideKeyboard();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The change notice is posted only when a like, comment, delete or deleted-post signal set
        // dataChanged during this visit.
        if (dataChanged) {
            EventBus.getDefault().post(new TextHolder(EventNames.nongyouDetailChange));
        }
        super.onDestroy();
    }

    private void goToLogin(Context activity) {
        //转入登陆
        Intent i = new Intent(activity, UserLoginActivity.class);
        // The login screen receives "loginfinish" set to "true".
        i.putExtra("loginfinish", "true");
        activity.startActivity(i);
    }

    private void showCopyMenu(final View view, final String content) {
        view.setBackgroundColor(getResources().getColor(R.color.text_selected_color));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup menu = (ViewGroup) inflater.inflate(R.layout.pop_copy_menu, null, true);
        // The popup is focusable, so an outside tap dismisses it, and the dismiss listener then
        // clears the highlight.
        copyPopup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, popupHeight, true);
        copyPopup.setBackgroundDrawable(new ColorDrawable(0));
        copyPopup.setOutsideTouchable(false);
        int[] coords = new int[2];
        view.getLocationOnScreen(coords);
        // Placed at the view's left edge, one popup height above its top. Example: a view at (40,
        // 900) with popupHeight 120 puts the popup at (40, 780).
        copyPopup.showAtLocation(view, Gravity.NO_GRAVITY, coords[0], coords[1] - popupHeight);
        copyPopup.update();

        TextView menuCopy = (TextView) menu.findViewById(R.id.menu_copy);
        menuCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtil.copyText(context, content);
                copyPopup.dismiss();
            }
        });
        copyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the transparent background set before the popup opened.
                view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        });
    }

    /**
     * Returns true when the id this screen uses for the current user (AppState.userId) appears
     * in likeList. When CollectionUtil reports the list empty, it returns false before the shared
     * EaseUserUtils.map is read. Otherwise a "yes" under "isLike" in that map counts as liked even
     * without a matching entry.
     */
    private boolean isLikedByMe() {
        if (CollectionUtil.isListEmpty(likeList)) return false;
        for (Map<String, String> like : likeList) {
            if (like.get("friendsCirclLikeUserId").toString().equals(AppState.userId))
                return true;
        }
        if (EaseUserUtils.map.containsKey("isLike") && "yes".equals(EaseUserUtils.map.get("isLike")))
            return true;
        return false;
    }

    @Override
    public void onRefresh() {
        // A pull reload uses the ids read from the Intent in onCreate.
        loadDetail(feedUserId, feedId, true);
    }

    @Override
    public void dismissLoading() {
        // Also stops the pull-to-refresh indicator, so every path that ends loading ends both
        // spinners.
        super.dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    private void loadPhoto(String url, ImageView imageView, final List<String> list, final List<String> bigList, final int position) {
        // The thumbnail loads resized to 100 by 100, with zw_200 as the placeholder.
        GlideImageLoader.loadResizedCached(context, url, R.drawable.zw_200, imageView, 100, 100, true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position indexes the URL lists, not the slot. In the four-image case, slot 3
                // opens image 2.
                ImageDetailActivity.start((Activity) context, position, list, bigList);
            }
        });
    }
}
