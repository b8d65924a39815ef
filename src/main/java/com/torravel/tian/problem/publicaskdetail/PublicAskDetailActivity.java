/*
 * Shows one question's detail screen: it reads a question id from the launching intent, posts a
 * lookup request for it, and lets a swipe-to-refresh repeat that request. Every network call
 * follows one shape. A POST is built from a service name and a method name through the URL
 * builder, paired with a success and an error listener that hold this activity, and added to the
 * app-wide request queue; the most recent request is kept in one shared field. A bottom comment
 * editor opens and closes on demand. A layout listener on the root layout detects the soft
 * keyboard from the visible window frame and resizes the scroll view to match. When a flag is set,
 * closing the screen broadcasts a change event on the event bus.
 */
package com.torravel.tian.Problem.publicAskDetail;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageRequest;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.MyView.MyViewGroupForFriendCircleLike;
import com.torravel.tian.MyView.RefreshLayout;
import com.torravel.tian.MyView.SRLinearLayoutManager;
import com.torravel.tian.MyView.ScrollViewWithRecycler;
import com.torravel.tian.NongyouRing.Center.MyCenterActivity;
import com.torravel.tian.NongyouRing.Mol.GoodFriends;
import com.torravel.tian.Problem.ExpertProblem.ExpertsInfoActivity;
import com.torravel.tian.Problem.model.AnswerBean;
import com.torravel.tian.Problem.model.ProblemBookmarkBean;
import com.torravel.tian.R;
import com.torravel.tian.UserInfo.UserLoginActivity;
import com.torravel.tian.Util.ApplicationController;
import com.torravel.tian.Util.CircleImageView;
import com.torravel.tian.Util.JsonRequest;
import com.torravel.tian.Util.LoadingDialog;
import com.torravel.tian.Util.LocationHelper;
import com.torravel.tian.Util.UrlBuilder;
import com.torravel.tian.Util.UserSession;
import com.torravel.tian.callback.CommentCallback;
import com.torravel.tian.event.EventType;
import com.torravel.tian.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh listener and click listener; refresh reloads the question and click
 * handling covers the back button.
 */
public class PublicAskDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @Bind(R.id.ask_detail_layout)
    RelativeLayout layoutMain;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.refresh_widget_expert_ask_detail)
    RefreshLayout refreshLayout;
    @Bind(R.id.scroll_view_expert_ask_detail)
    ScrollViewWithRecycler scrollViewWithRecycler;

    @Bind(R.id.portraitUrl_ask_detail_head)
    CircleImageView askerPortrait;
    @Bind(R.id.userName_ask_detail_head)
    TextView userNameTextView;
    @Bind(R.id.authenticateStatus_image_ask_detail_head)
    ImageView askerAuthenticateStatusImage;
    @Bind(R.id.expert_image_ask_detail_head)
    ImageView askerExpertImage;
    @Bind(R.id.jobTitle_ask_detail_head)
    TextView jobTitleTextView;
    @Bind(R.id.shijian_expert_ast_detail_bottom)
    TextView shijianTextView;
    @Bind(R.id.content_expert_ask_detail_bottom)
    TextView contentTextView;
    @Bind(R.id.shanchu_expert_ast_detail_bottom)
    TextView delete;
    @Bind(R.id.total_reply_number_expert_ast_detail_bottom)
    TextView replyNumText;
    @Bind(R.id.pinglun_expert_ast_detail_bottom)
    ImageView pinglunBtn;
    @Bind(R.id.total_shoucang_num)
    TextView shoucangNumText;
    @Bind(R.id.shoucang_expert_ast_detail_bottom)
    ImageView shoucangImage;
    @Bind(R.id.gpsLinearLayout_expert_ast_detail_bottom)
    LinearLayout gpsLinearLayout;
    @Bind(R.id.gpsPosition_expert_ast_detail_bottom)
    TextView gpsPosition;
    @Bind(R.id.reply_list_expert_ast_detail_bottom)
    RecyclerView replyListRecyclerView;
    @Bind(R.id.shoucang_list_layout_expert_ast_detail_bottom)
    MyViewGroupForFriendCircleLike myViewGroupForFriendCircleLike;
    @Bind(R.id.photo1_expert_ast_detail_bottom)
    ImageView photo1ImageView;
    @Bind(R.id.photo2_expert_ast_detail_bottom)
    ImageView photo2ImageView;
    @Bind(R.id.photo3_expert_ast_detail_bottom)
    ImageView photo3ImageView;

    @Bind(R.id.comment_editor_ask_detail)
    LinearLayout commentEditor;
    @Bind(R.id.commit_comment_ask_detail)
    Button commitComment;
    @Bind(R.id.input_comment_ask_detail)
    EditText inputComment;

    @Bind(R.id.ask_detail_bottom_layout)
    LinearLayout askDetailBottomLayout;

    String askerId = "";
    List<GoodFriends> friends = new ArrayList<>();
    private JsonRequest request;
    LoadingDialog progressDialog;
    String problemId = "";
    String replyContent = "";
    String replyUserId = "";
    String replyUserName = "";

    /**
     * Both lists stay null until initData creates them as empty lists.
     */
    List<ProblemBookmarkBean> bookmarks;
    List<AnswerBean> answers;

    ReplyAdapter adapter;
    SRLinearLayoutManager layoutManager;

    TextView plTextView;
    TextView plgTextView;
    TextView zTextView;
    TextView zgTextView;
    /**
     * toggleBookmark reads this to choose between adding a bookmark and deleting the existing one.
     */
    boolean bookmarked = false;

    /**
     * Index recorded by openCommentInput for the item the comment is being written for.
     */
    int replyPosition;
    ArrayList<String> imageUrls;

    /**
     * Public so that code holding the activity can ask for a change event; onDestroy posts the
     * event only when this is true.
     */
    public boolean notifyOnDestroy = false;
    /**
     * Last keyboard state seen by the layout listener, so the scroll view is resized only when the
     * keyboard changes from hidden to shown or back. openCommentInput also reads it to avoid
     * asking for the keyboard again.
     */
    boolean softInputShown = false;

    /**
     * Runs after each layout pass of the root layout. It compares the root view's height with the
     * visible part of the window, which shrinks when the keyboard covers the window in resize
     * mode.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();

                    layoutMain.getWindowVisibleDisplayFrame(r);

                    int screenHeight =
                            layoutMain.getRootView().getHeight();

                    // Example: a root view 1920 pixels tall with a visible frame from 0 to 1080
                    // gives 840, read as keyboard shown. A frame from 60 to 1920 gives 60, read as
                    // hidden.
                    int heightDifference =
                            screenHeight - (r.bottom - r.top);

                    // A difference of 200 pixels or less counts as no keyboard, so small gaps
                    // between the root height and the visible frame do not trigger a resize.
                    if (heightDifference > 200) {
                        // setLayoutParams requests another layout, which calls this listener
                        // again. The flag check keeps that second call from resizing and scrolling
                        // a second time.
                        if (!softInputShown) {
                            ViewGroup.LayoutParams p =
                                    scrollViewWithRecycler.getLayoutParams();
                            // With the keyboard up, the scroll view wraps its content instead of
                            // keeping a fixed height. delayedScroll then moves it to the bottom so
                            // its lower end stays in view above the editor.
                            p.height = ActionBar.LayoutParams.WRAP_CONTENT;
                            p.width = ActionBar.LayoutParams.FILL_PARENT;
                            scrollViewWithRecycler.setLayoutParams(p);
                            delayedScroll();
                        }
                        softInputShown = true;
                    } else {
                        if (softInputShown) {
                            ViewGroup.LayoutParams p =
                                    scrollViewWithRecycler.getLayoutParams();
                            // When the keyboard goes away, the height is set back to the full
                            // display height in pixels.
                            p.height = PublicAskDetailActivity.this.getResources().getDisplayMetrics().heightPixels;
                            p.width = ActionBar.LayoutParams.FILL_PARENT;
                            scrollViewWithRecycler.setLayoutParams(p);
                        }
                        softInputShown = false;

                    }
                }
            };

    /**
     * The order matters: views must be bound before initViews and initCommentViews use them. The
     * progress dialog must also exist before any request path can show or dismiss it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_ask_detail);
        ButterKnife.bind(this);
        initProgressDialog();
        initViews();
        initCommentViews();
        initData();

    }

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy, so subscribers hear of the change while this activity is
        // still finishing.
        if (notifyOnDestroy) {
            EventBus.getDefault().post(new MessageEvent(EventType.PROBLEM_CHANGED));
        }
        super.onDestroy();
    }

    private void initCommentViews() {
        // lengthFilter is set by a field initializer, so it already exists when this runs even
        // though it is declared further down; it caps the comment input at 500 characters.
        inputComment.setFilters(new InputFilter[]{lengthFilter});
        myViewGroupForFriendCircleLike.setViewGroupWidth(250, PublicAskDetailActivity.this);
    }

    /**
     * 限定输入框限定输入长度
     */
    private InputFilter lengthFilter = new InputFilter.LengthFilter(500);

    private void initProgressDialog() {
        progressDialog = new LoadingDialog(PublicAskDetailActivity.this);
    }

    /**
     * A missing extra leaves problemId empty, and the lookup is still sent with that empty id.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("problemId")) {
            problemId = intent.getExtras().getString("problemId", "");
        }
        // Created before loadProblem so they are non-null by the time any response can arrive.
        bookmarks = new ArrayList<ProblemBookmarkBean>();
        answers = new ArrayList<AnswerBean>();
        imageUrls = new ArrayList<String>();
        loadProblem();
    }

    /**
     * Called at start and on each swipe refresh. It shows the refresh spinner, then sends the
     * session's company, group and user ids with problemId to the get-problem-by-id method of the
     * problem service.
     */
    private void loadProblem() {
        try {
            refreshLayout.setRefreshing(true);
            JSONObject jo = new JSONObject();
            jo.put("companyId", UserSession.companyId);
            jo.put("groupId", UserSession.groupId);
            jo.put("problemId", problemId);
            jo.put("userId", UserSession.userId);
            // Unlike the other requests here, which send a literal empty JSON object, this one
            // sends the session's service context.
            jo.put("serviceContext", UserSession.serviceContext);
            sendRequest("problem", "get-problem-by-id", jo);
        } catch (Exception e) {
            progressDialog.dismiss();
        }
    }

    /**
     * A zero delay still posts the scroll to the end of the main thread's queue. The scroll
     * therefore runs after the current layout callback returns and the new layout params can take
     * effect, rather than inside the layout pass.
     */
    final void delayedScroll() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollViewWithRecycler.fullScroll(View.FOCUS_DOWN);
            }
        }, 0);
    }

    public void initViews() {
        plTextView = (TextView) findViewById(R.id.pl);
        plgTextView = (TextView) findViewById(R.id.plg);
        zTextView = (TextView) findViewById(R.id.z);
        zgTextView = (TextView) findViewById(R.id.zg);
        btnBack.setOnClickListener(this);
        // Touching the content closes an open comment editor. Returning false leaves the touch
        // unconsumed, so the scroll view still scrolls.
        scrollViewWithRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (commentEditor.getVisibility() == View.VISIBLE) {
                    hideCommentInput();
                }
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(this);
        // Keyboard tracking starts with the first layout after this. The listener is not removed
        // in this class, so it stays attached as long as the view tree.
        layoutMain.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Shows the editor and switches the window to resize mode, so the keyboard shrinks the visible
     * frame that layoutListener measures. It raises the keyboard only if that listener has not
     * already seen it. The hint is set per call, and the commit button gets a fresh listener
     * carrying this call's callback, so the most recent call decides what a commit does.
     */
    public void openCommentInput(String hint, int position, CommentCallback commentCallback) {
        this.replyPosition = position;
        showCommentEditor();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Log.d("wtfwtf", softInputShown + "");
        if (!softInputShown) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which
                // hideCommentInput does.
                imm.showSoftInput(inputComment, InputMethodManager.SHOW_FORCED);
            }
        }
        inputComment.requestFocus();
        inputComment.setHint(hint);
        commitComment.setOnClickListener(new CommitCommentListener(this, commentCallback));
    }

    /**
     * Builds and queues one POST whose params come from the method name and the given objects,
     * with the question-loading success and error listeners attached. If building fails, the
     * refresh spinner is stopped here.
     */
    public void sendRequest(String url, String method, Object... params) {
        try {

            request = new JsonRequest(Request.Method.POST,
                    UrlBuilder.buildUrl(url),
                    UrlBuilder.buildParams(method, params),
                    new ProblemLoadSuccessListener(this),
                    new ProblemLoadErrorListener(this));
        } catch (Exception e) {
            refreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
        // The request field is shared by all send methods and holds whichever request was built
        // last.
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Same pattern as sendRequest, but with the is-expert listeners. userId travels with the
     * success listener so the response can be related to the user asked about; the outcome arrives
     * through the listeners, not the return value.
     */
    private String sendIsExpertRequest(String url, String method, String userId, Object... params) {
        try {
            request = new JsonRequest(Request.Method.POST,
                    UrlBuilder.buildUrl(url),
                    UrlBuilder.buildParams(method, params),
                    new IsExpertSuccessListener(this, userId),
                    new IsExpertErrorListener(this));
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
        ApplicationController.getInstance().addToRequestQueue(request);
        return "";
    }

    private String sendFriendsRequest(String url, String method, String userId, Object... params) {
        try {
            request = new JsonRequest(Request.Method.POST,
                    UrlBuilder.buildUrl(url),
                    UrlBuilder.buildParams(method, params),
                    new FriendsLoadSuccessListener(this, userId),
                    new FriendsLoadErrorListener(this));
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
        ApplicationController.getInstance().addToRequestQueue(request);
        return "";
    }

    private String sendAddBookmarkRequest(String url, String method, Object... params) {
        try {
            request = new JsonRequest(Request.Method.POST,
                    UrlBuilder.buildUrl(url),
                    UrlBuilder.buildParams(method, params),
                    new AddBookmarkSuccessListener(this),
                    new AddBookmarkErrorListener(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApplicationController.getInstance().addToRequestQueue(request);
        return "";
    }

    private String sendDeleteBookmarkRequest(String url, String method, Object... params) {
        try {
            request = new JsonRequest(Request.Method.POST,
                    UrlBuilder.buildUrl(url),
                    UrlBuilder.buildParams(method, params),
                    new DeleteBookmarkSuccessListener(this),
                    new DeleteBookmarkErrorListener(this));
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
        ApplicationController.getInstance().addToRequestQueue(request);
        return "";
    }

    private String sendDeleteProblemRequest(String url, String method, Object... params) {
        try {
            request = new JsonRequest(Request.Method.POST,
                    UrlBuilder.buildUrl(url),
                    UrlBuilder.buildParams(method, params),
                    new DeleteProblemSuccessListener(this),
                    new DeleteProblemErrorListener(this));
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
        ApplicationController.getInstance().addToRequestQueue(request);
        return "";
    }

    private String sendAddAnswerRequest(String url, String method, Object... params) {
        try {
            request = new JsonRequest(Request.Method.POST,
                    UrlBuilder.buildUrl(url),
                    UrlBuilder.buildParams(method, params),
                    new AddAnswerSuccessListener(this),
                    new AddAnswerErrorListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
        ApplicationController.getInstance().addToRequestQueue(request);
        return "";
    }

    /**
     * Shows the progress dialog before building the request; each failure while building or
     * sending it dismisses the dialog again.
     */
    private void deleteProblem(long id) {
        JSONObject jo = new JSONObject();
        progressDialog.show();
        try {
            jo.put("problemId", id);
            jo.put("companyId", UserSession.companyId);
            jo.put("groupId", UserSession.groupId);
            jo.put("serviceContext", "{}");
            sendDeleteProblemRequest("problem", "delete-problem-by-id", jo);
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    private void startLogin(Context context) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.putExtra("loginfinish", "true");
        context.startActivity(intent);
    }

    /**
     * Volley treats a maximum width and height of 0 as no limit, so the image is decoded at full
     * size; RGB_565 uses two bytes per pixel. The view, first flag, tag, index and url list go to
     * the success listener, which receives the decoded bitmap.
     */
    private void loadImage(ImageView imageView, String url, ArrayList<String> urls, boolean isFirst, String tag, int index) {
        ImageRequest imageRequest = new ImageRequest(url,
                new ImageLoadListener(this, imageView, isFirst, tag, index, urls),
                0, 0, Bitmap.Config.RGB_565,
                new ImageLoadErrorListener(this));
        ApplicationController.getInstance().addToRequestQueue(imageRequest);
    }

    /**
     * A null or empty id sends nothing and leaves the dialog hidden.
     */
    private void checkIsExpert(String userId) {
        if (userId != null && !userId.equals("")) {
            JSONObject jo = new JSONObject();
            progressDialog.show();
            try {
                jo.put("userId", userId);
                sendIsExpertRequest("user", "is-expert", userId, new Object[]{jo});
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }
    }

    // adds the bookmark when not yet bookmarked, otherwise removes the existing one
    private void toggleBookmark(String id, String problemUserId, String problemUserName, String bookmarkId) {
        progressDialog.show();
        JSONObject jo = new JSONObject();
        // Not yet bookmarked: send the full add record, including the current GPS text and
        // coordinates. Already bookmarked: delete by bookmarkId; if that is empty, nothing is sent
        // and the dialog just shown is dismissed. bookmarkId is dereferenced in this case, so it
        // must not be null when bookmarked is true.
        if (!bookmarked) {
            try {
                jo.put("companyId", UserSession.companyId);
                jo.put("groupId", UserSession.groupId);
                jo.put("userId", UserSession.userId);
                jo.put("problemId", id);
                jo.put("problemUserId", problemUserId);
                jo.put("problemUserName", problemUserName);
                jo.put("gpsPosition", LocationHelper.getGpsPosition());
                jo.put("longitude", UserSession.longitude);
                jo.put("latitude", UserSession.latitude);
                jo.put("serviceContext", "{}");
                sendAddBookmarkRequest("problembookmark", "add-problem-bookmark", jo);
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else if (!bookmarkId.equals("")) {
            try {
                jo.put("companyId", UserSession.companyId);
                jo.put("groupId", UserSession.groupId);
                jo.put("userId", UserSession.userId);
                jo.put("problemBookmarkId", bookmarkId);
                jo.put("serviceContext", "{}");
                sendDeleteBookmarkRequest("problembookmark", "delete-problem-bookmark", jo);
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            progressDialog.dismiss();
        }
    }

    private void addAnswer(String content, Map<String, Object> problemInfo) {
        // Whitespace-only input is rejected with a toast before any dialog or request is started;
        // the content itself is sent untrimmed.
        if (content.trim().equals("")) {
            Toast.makeText(this, "\u8f93\u5165\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jo = new JSONObject();
            try {
                progressDialog.show();
                jo.put("companyId", UserSession.companyId);
                jo.put("groupId", UserSession.groupId);
                jo.put("userId", UserSession.userId);
                // problemInfo must hold problemId, problemUserId and problemUserName. A missing
                // key throws on toString, which the catch below handles by dismissing the dialog.
                jo.put("problemId", problemInfo.get("problemId").toString());
                jo.put("problemUserId", problemInfo.get("problemUserId").toString());
                jo.put("problemUserName", problemInfo.get("problemUserName").toString());
                jo.put("content", content);
                jo.put("gpsPosition", LocationHelper.getGpsPosition());
                jo.put("longitude", UserSession.longitude);
                jo.put("latitude", UserSession.latitude);
                jo.put("serviceContext", "{}");
                sendAddAnswerRequest("answer", "add-answer", jo);
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }
    }

    /**
     * The user's own id opens their center page, and an expert id opens the expert page with that
     * id. Anyone else triggers a friends lookup with the dialog shown. userId must not be null.
     */
    private void openUserPage(String userId, boolean isExpert) {
        if (userId.equals(UserSession.userId)) {
            startActivity(new Intent(this, MyCenterActivity.class));
        } else if (isExpert) {
            Intent intent = new Intent(this, ExpertsInfoActivity.class);
            intent.putExtra("expertId", userId);
            startActivity(intent);
        } else {
            progressDialog.show();
            loadFriends(userId);
        }
    }

    private void loadFriends(String userId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("userId", UserSession.userId);
            // The body asks for the current user's friends, while the viewed userId is handed to
            // the success listener along with it.
            sendFriendsRequest("userusers", "get-user-friends", userId, new Object[]{jo});
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds the row of users who bookmarked the question, appending one clickable text view per
     * bookmark. Example: three bookmarks give four children, the kept first child plus three
     * names. The first name is prefixed with a space and the other two with a separator character.
     * A null or empty list hides the row instead.
     */
    private void showBookmarkUsers(List<ProblemBookmarkBean> list) {
        if (list != null && list.size() > 0) {
            myViewGroupForFriendCircleLike.setVisibility(View.VISIBLE);
            // keep the first child and rebuild the user names after it
            View firstChild = myViewGroupForFriendCircleLike.getChildAt(0);
            myViewGroupForFriendCircleLike.removeAllViews();
            myViewGroupForFriendCircleLike.addView(firstChild);
            for (int i = 0; i < list.size(); i++) {
                ProblemBookmarkBean bean = list.get(i);
                TextView nameView = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                nameView.setLayoutParams(params);
                if (i == 0) {
                    nameView.setText(" " + bean.getProblemBookmarkUserName());
                } else {
                    nameView.setText("\u3001" + bean.getProblemBookmarkUserName());
                }
                nameView.setTextColor(-10974032);
                nameView.setTextSize(13.0F);
                // Each name gets its own click listener holding that bookmark entry.
                nameView.setOnClickListener(new BookmarkUserClickListener(this, bean));
                myViewGroupForFriendCircleLike.addView(nameView);
            }
        } else {
            myViewGroupForFriendCircleLike.setVisibility(View.GONE);
        }
    }

    /**
     * Reverts to pan mode, the counterpart of the resize mode set in openCommentInput, and hides
     * the keyboard using the input's window token.
     */
    public void hideCommentInput() {
        hideCommentEditor();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(inputComment.getWindowToken(), 0);
        inputComment.requestFocus();
    }

    public void showCommentEditor() {
        commentEditor.setVisibility(View.VISIBLE);
        // The 50 ms delay lets the editor become visible before focus is requested; a view that is
        // still gone cannot take focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inputComment.requestFocus();
            }
        }, 50);
    }

    public void hideCommentEditor() {
        commentEditor.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other clicked view does nothing here.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Goes through the same path as the first load, so the spinner started in loadProblem also
     * covers refreshes.
     */
    @Override
    public void onRefresh() {
        loadProblem();
    }
}
