/*
 * Runs the feed tab. onCreateView binds the views, wires listeners and animators and starts the
 * first load. loadFriendsCircle and postRequest then page through the server list and turn each
 * post into a Map for FriendsCircleAdapter. The shared fields page, createDate and loading tie the
 * loads together: createDate is fixed when page 1 is requested, page advances after each non-empty
 * reply, and loading turns overlapping calls into a retry one second later. A global-layout
 * listener spots the soft keyboard from the visible window height and shows or hides
 * MainActivity's comment bar. A header photo is uploaded, then resolved to a URL in a second
 * chained call.
 */
package com.torravel.tian.nongyouring;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseFragment;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.event.CommentItem;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.event.ToggleItem;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.myview.ScrollViewWithRecycler;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.network.PullListener;
import com.torravel.tian.network.StringCallback;
import com.torravel.tian.nongyouring.center.MyFaBuCenterActivity;
import com.torravel.tian.nongyouring.mol.NongYouListFirst;
import com.torravel.tian.nongyouring.mol.NongYouSecondOne;
import com.torravel.tian.nongyouring.mol.NongYouSecondTow;
import com.torravel.tian.nongyouring.other.FaBuActivity;
import com.torravel.tian.nongyouring.other.FaBuFarmingActivity;
import com.torravel.tian.personalcenter.newmessage.NewMessageActivity;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AnimationUtil;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.ContentChecker;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.ImageData;
import com.torravel.tian.util.PhotoSelect;
import com.torravel.tian.util.TextUtil;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed screen: shows a paged list of posts below a user header, a floating publish button with two
 * pop-up menus, and a comment editor owned by MainActivity that opens and closes as the soft
 * keyboard appears. Every click handled by onClick needs AppState.isLoggedIn to be true;
 * otherwise the click turns into a login prompt.
 */
public class FragmentThree extends BaseFragment implements View.OnClickListener, PullListener, FakeIOSRefreshLayout.OnRefreshListener {


    /**
     * Serves both as the length in ms of the fab animations and as their translationY distance in
     * pixels, so a hidden fabuIv sits 250 px below its resting place.
     */
    private static final int TRANSLATE_DURATION = 250;

    /**
     * Floating publish button. The translation animators move it, onHiddenChanged bounces it, and
     * its background swaps between the close and float drawables as the bottom publish menu opens
     * and closes.
     */
    @Bind(R.id.fabu_iv)
    Button fabuIv;

    /**
     * Spacer under the header. It shows whenever newMessageLl is hidden and hides whenever that
     * link shows, so the two are always switched together.
     */
    @Bind(R.id.filled_view)
    View bubaiView;

    /**
     * Touching the title bar scrolls the feed back to the top; see initViews.
     */
    @Bind(R.id.title_bar)
    RelativeLayout titleBar;

    /**
     * Same value as Activity.RESULT_OK; onActivityResult only acts on results that carry it.
     */
    private static final int RESULT_OK = -1;
    private static final int FLAG_NONE = 0;

    /**
     * Request codes that onActivityResult routes on: both publish codes lead to a delayed reload,
     * and REQUEST_PICK_PHOTO leads to the header photo upload.
     */
    private static final int REQUEST_PUBLISH_NEWS = 1;
    private static final int REQUEST_PUBLISH_FARMING = 2;
    /**
     * A reply with fewer posts than this is taken as the last page. The value is never sent to the
     * server, which gets only the page number.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * While page equals FIRST_PAGE a reply replaces the list instead of appending to it, and
     * createDate is taken anew.
     */
    private static final int FIRST_PAGE = 1;
    private static final int SECOND_PAGE = 2;
    private static final int REQUEST_PICK_PHOTO = 3;
    private static final int MENU_ANIM_DURATION = 250;

    @Bind(R.id.fabubtn)
    TextView fabuBtn;

    /**
     * Plays on popMenuTop whenever setTopMenuVisible opens the top menu.
     */
    private Animation openTopAnim;

    private Animation closeTopAnim;

    @Bind(R.id.publish_agricultural_tv)
    TextView publishAgriculturalTv;

    @Bind(R.id.publish_news_tv)
    TextView publishNewsTv;

    @Bind(R.id.pop_menu_top)
    RelativeLayout popMenuTop;

    /**
     * Footer that holds the load-more progress bar and text. loadMoreCircles shows it, a full page
     * or an error hides it, and a short or empty page leaves it up with the all-loaded text.
     */
    @Bind(R.id.all_data_loaded_fragmentone)
    LinearLayout allDataLoadedFragmentOne;

    @Bind(R.id.bg_header_iv)
    ImageView headerBgIv;

    @Bind(R.id.user_name_tv)
    TextView nameTv;

    @Bind(R.id.portrait_iv)
    ImageView portraitIv;

    /**
     * The list never scrolls by itself: its layout manager refuses vertical scrolling and nested
     * scrolling is off, so scrollViewWithRecycler handles scrolling and load-more.
     */
    @Bind(R.id.myrecylerview)
    RecyclerView mRecyclerView;

    @Bind(R.id.emptytext)
    TextView emptyTv;

    /**
     * Holds the Map rows built in postRequest. initViews creates it and passes in this fragment,
     * and the ToggleItem and CommentItem handlers read and edit its rows in place.
     */
    private FriendsCircleAdapter adapter;

    @Bind(R.id.progress_fragmentone)
    ProgressBar progressFragmentOne;

    @Bind(R.id.loadtext_fragmentone)
    TextView loadtextFragmentOne;

    @Bind(R.id.loadtext_fragmentoneend)
    TextView loadtextFragmentOneEnd;

    @Bind(R.id.myname_22)
    LinearLayout myname22;

    /**
     * Outer scroll view. Its scroll listener drives load-more, the fab show and hide animation and
     * menu closing, and its touch listener closes the comment keyboard.
     */
    @Bind(R.id.scrollview_fragmentthree)
    ScrollViewWithRecycler scrollViewWithRecycler;


    /**
     * Host activity, cast in onCreateView. Its commentEditor, commentInput, commitButton and
     * menuFrame form the comment bar that this fragment shows and hides.
     */
    private MainActivity mainActivity;
    /**
     * Last Volley request built by postRequest or requestBackground; each overwrites it before
     * queuing.
     */
    private AuthJsonRequest request;
    /**
     * Scratch lists refilled while a reply is parsed. commentList and likeList get a new instance
     * for each post, so every post's Map keeps its own lists and does not share them.
     */
    private List<NongYouListFirst> circles = new ArrayList<>();
    private List<Map> commentList = new ArrayList<>();
    private List<Map> likeList = new ArrayList<>();
    private String userName;
    /**
     * Id returned by the upload-image call and passed to updateBackgroundUrl.
     */
    private long imageId = 0;
    /**
     * Rows built from the current reply. It is replaced for each reply, so the adapter receives
     * only that page's rows.
     */
    private ArrayList<Map<String, Object>> circleItems = new ArrayList<>();
    /**
     * Next page number to request, starting at 1. postRequest increments it after each non-empty
     * reply, and refreshes, events and the deferred retry reset it.
     */
    private int page = FIRST_PAGE;
    /**
     * Unix time in seconds, taken when page 1 is requested and sent unchanged with every later
     * page. For example, a clock of 12345678 ms becomes 12345.
     */
    private long createDate = 0;
    /**
     * Set only by layoutListener from the measured window height, not by the show or hide calls.
     * showCommentInput reads it so it does not force the keyboard a second time.
     */
    private boolean keyboardShown = false;
    /**
     * True while a list request is in flight, and cleared in every response and error path of
     * postRequest. While it is set, loadFriendsCircle defers itself and the scroll listener skips
     * load-more.
     */
    private boolean loading = false;

    /**
     * Screen y, given by the caller of showCommentInput, that scrollToInput lines the comment
     * editor up against.
     */
    private int inputOffset;

    /**
     * Pull-to-refresh container. While it is refreshing, load-more is blocked, and hideLoading
     * stops its spinner.
     */
    @Bind(R.id.swipe_refresh_widget)
    FakeIOSRefreshLayout mSwipeRefreshLayout;


    @Bind(R.id.layoutmain)
    RelativeLayout layoutmainRl;


    @Bind(R.id.publish_agricultural_iv)
    Button publishAgriculturalIv;

    @Bind(R.id.publish_news_iv)
    Button publishNewsIv;

    @Bind(R.id.public_list_ll)
    LinearLayout publicListLl;

    /**
     * Whether fabuIv is at its resting place. Only the end of a translation animator changes it,
     * so it keeps its old value while an animation runs, and the scroll listener checks isRunning
     * as well.
     */
    private boolean topBarShown = true;
    /**
     * Open state of the two pop-up menus. Both share popMenuBg as the backdrop behind them.
     */
    private boolean topMenuOpen = false;
    private boolean publishMenuOpen = false;

    @Bind(R.id.pop_menu_bg)
    RelativeLayout popMenuBg;

    /**
     * Translation animators on fabuIv, built in initTranslationAnimators. The instant one has zero
     * duration and snaps the button back when the fragment is shown again.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator showInstantAnimator;
    private ObjectAnimator hideAnimator;
    @Bind(R.id.pop_menu_bottom)
    LinearLayout popMenuBottom;
    @Bind(R.id.new_message_tv)
    TextView newMessageTv;
    @Bind(R.id.new_message_ll)
    LinearLayout newMessageLl;

    @SuppressLint("SetTextI18n")
    public void updateNewMessageBadge() {
        if (AppState.unreadCircleCount > 0) {
            bubaiView.setVisibility(View.GONE);
            newMessageLl.setVisibility(View.VISIBLE);
            if (AppState.unreadCircleCount > 99) {
                newMessageTv.setText("99+ 条新消息 >");
            } else {
                newMessageTv.setText(AppState.unreadCircleCount + "条新消息 >");
            }
        } else {
            bubaiView.setVisibility(View.VISIBLE);
            newMessageLl.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the retries that loadFriendsCircle posts while a load is in flight; it handles only
     * message what 0. page is kept at SECOND_PAGE and otherwise reset to FIRST_PAGE before the
     * retry, so a deferred call made at page 3 reloads page 1.
     */
    private class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (page != SECOND_PAGE) {
                    page = FIRST_PAGE;
                }
                loadFriendsCircle();
            }
        }
    }

    /**
     * A no-argument Handler, so it delivers messages on the looper of the thread that creates the
     * fragment.
     */
    private RefreshHandler refreshHandler = new RefreshHandler();

    /**
     * Spots the soft keyboard by comparing the root view height with the visible window frame,
     * then subtracting the frame top. For example, a root of 1920, a frame top of 60 and a frame
     * bottom of 1000 give 1920 - 940 - 60 = 920, above 150, so the keyboard counts as shown.
     * keyboardShown makes each branch fire only when the state changes, not on every layout pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();

            // r will be populated with the coordinates of your view that area still visible.
            layoutmainRl.getWindowVisibleDisplayFrame(r);
            int screenHeight = layoutmainRl.getRootView().getHeight();
            int y = r.top;
            int heightDifference = screenHeight - (r.bottom - r.top);
            if (keyboardShown) {
                if (heightDifference - y < 150) {
                    keyboardShown = false;
                    // The keyboard was closed some other way, so the comment bar is hidden to
                    // match.
                    hideCommentBar();
                }
            } else {
                if (heightDifference - y > 150) {
                    // if more than 150 px, consider keyboard is shown
                    mainActivity.commentEditor.setVisibility(View.VISIBLE);
                    keyboardShown = true;
                    // Once the keyboard is up and the layout has shrunk, scrolls the feed so the
                    // item that opened the editor lines up with it.
                    scrollToInput();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration lasts from here to onDestroy, which is longer than the bound view fields
        // last, because ButterKnife clears those in onDestroyView.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_three, container, false);
        // Any touch on the root view closes the comment keyboard. Returning false lets the touch
        // carry on to the child views.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                return false;
            }
        });
        // Must run before initViews and the setup calls that follow, since they all use the bound
        // fields.
        ButterKnife.bind(this, view);
        // The host must be MainActivity or the cast fails; later code reaches the comment bar
        // through this reference.
        mainActivity = (MainActivity) getActivity();
        initViews();
        bindClickListeners();
        initMenuAnimations();
        initUserHeader();
        // The first load shows the progress dialog and stamps AppState.lastSyncTime, so
        // shouldRefresh waits a full interval counted from now.
        showProgressDialog();
        markRefreshTime();
        loadFriendsCircle();
        AnimationUtil.bounceView(getActivity(),fabuIv,2);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A true AppState.isLoggedIn means the signed-in header, using AppState.portraitPath as the
        // portrait source. False brings back the placeholder name and images.
        if (AppState.isLoggedIn) {
            GlideImageLoader.loadUrl(getActivity(), AppState.portraitPath, R.drawable.photo88, portraitIv);

            // Resets the name only when it differs from AppState.firstName, so a text already in
            // place is left alone.
            if (!nameTv.getText().toString().equals(AppState.firstName)) nameTv.setText(AppState.firstName);

        } else {
            nameTv.setText("未登录");
            headerBgIv.setImageResource(R.drawable.nongyouquan_bg);
            portraitIv.setImageResource(R.drawable.photo160);
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Both menus close whenever the fragment is hidden, so neither is still open when it is
        // shown again.
        if (hidden) {
            hideMenus();
        }

        if (!hidden) {
            // Snaps fabuIv back to its resting place without animation, and the animator's end
            // callback sets topBarShown, so the scroll logic starts from the shown state.
            showInstantAnimator.start();
            AnimationUtil.bounceView(getActivity(),fabuIv,2);
        }else {
            // When AnimationUtil.lastValue is anything other than 2, the fab is also made
            // invisible while the fragment is hidden.
            if (AnimationUtil.lastValue != 2){
                hideMenus();
                fabuIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The comment bar and keyboard close before any click is acted on, including clicks that
        // end in the login prompt.
        hideKeyboard();
        if (!AppState.isLoggedIn) {

            Toast.makeText(getActivity(), "您还未登录,请先登录", Toast.LENGTH_SHORT).show();
            startLogin(getActivity());
            return;
        }

        switch (view.getId()) {
            case R.id.bg_header_iv:
                UmengHelper.onTapBackground(getActivity());
                Intent intent1 = new Intent(getActivity(), PhotoSelect.class);
                // The extra gaoqingbeijing is set to true for this pick; the result comes back
                // under REQUEST_PICK_PHOTO and goes to handlePhotoResult.
                intent1.putExtra("gaoqingbeijing", true);
                startActivityForResult(intent1, REQUEST_PICK_PHOTO);
                break;
            case R.id.fabubtn:
                UmengHelper.onTapPublish(getActivity());

                // The publish text toggles the top menu on each tap.
                setTopMenuVisible(!topMenuOpen);
                break;
            case R.id.publish_agricultural_iv:
                UmengHelper.TapDownAddFarmProduct(getActivity());
                startFarmingPublish();
                break;
            case R.id.publish_agricultural_tv:
                UmengHelper.TapUpAddProduct(getActivity());
                startFarmingPublish();
                break;
            case R.id.publish_news_tv:
            case R.id.publish_news_iv:
                Intent intent = new Intent(getActivity(), FaBuActivity.class);
                startActivityForResult(intent, REQUEST_PUBLISH_NEWS);
                hideMenus();
                break;
            case R.id.fabu_iv:
                // An open top menu is closed first; only when it is closed does the fab toggle the
                // bottom publish menu.
                if (topMenuOpen) {
                    setTopMenuVisible(false);
                } else {
                    setPublishMenuVisible(!publishMenuOpen);
                }
                break;
            // Tapping the dimmed backdrop closes whichever menu is open.
            case R.id.pop_menu_bg:
                hideMenus();
                break;
            case R.id.portrait_iv:
                Intent intent2 = new Intent(getActivity(), MyFaBuCenterActivity.class);
                intent2.putExtra("userId", AppState.userId);
                intent2.putExtra("userName", AppState.firstName);
                startActivity(intent2);
                break;
            case R.id.new_message_ll:
                Intent messageIntent = new Intent(getActivity(), NewMessageActivity.class);
                // Opens the message list with classNameId "2", then asks MainActivity to refresh
                // its badges.
                messageIntent.putExtra("classNameId", "2");
                startActivity(messageIntent);
                if (mainActivity != null) {
                    mainActivity.refreshPushBadge();
                    mainActivity.refreshNyqBadge();
                }
                break;
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no data Intent is dropped even when it is OK, so the called activity has
        // to return one.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_PUBLISH_NEWS:
                case REQUEST_PUBLISH_FARMING:
                    // Both kinds of publish lead to a reload after a one-second wait rather than
                    // at once.
                    refreshAfterDelay();
                    break;
                case REQUEST_PICK_PHOTO:
                    handlePhotoResult(data);
                    break;
            }

        }
    }

    /**
     * Used by both agricultural entries, the icon and the text, so they behave alike apart from
     * their analytics calls.
     */
    private void startFarmingPublish() {
        Intent intent = new Intent(getActivity(), FaBuFarmingActivity.class);
        startActivityForResult(intent, REQUEST_PUBLISH_FARMING);
        hideMenus();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound field through the ViewBinder; code that can run later, such as
        // hideLoading, has to cope with nulls.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts at page 1. If a load is still running, loadFriendsCircle
        // defers, the retry keeps page at 1, and postRequest drops the older reply because its
        // page no longer matches.
        hideMenus();
        page = FIRST_PAGE;
        loadFriendsCircle();
    }

    /**
     * Sets up the header size, keyboard detection, the list and the scroll-driven behaviour. It
     * expects the fields already bound and mainActivity set.
     */
    private void initViews() {
        initTranslationAnimators(fabuIv);
        titleBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns false so the title bar's own touch handling still runs after the scroll
                // to the top.
                scrollViewWithRecycler.smoothScrollTo(0, 0);
                return false;
            }
        });

        ViewGroup.LayoutParams params = headerBgIv.getLayoutParams();
        // AppState.screenWidth serves as the header width here, with the height fixed at a 16:9
        // ratio. For example, 1080 gives 1080 * 9 / 16 = 607 after integer division.
        params.width = AppState.screenWidth;
        params.height = (AppState.screenWidth * 9 / 16);
        headerBgIv.setLayoutParams(params);

        // Keyboard detection runs on every global layout of layoutmainRl from here on.
        layoutmainRl.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        mRecyclerView.setEnabled(false);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setFocusableInTouchMode(false);

        // Vertical scrolling is refused and nested scrolling is turned off below, so only the
        // outer scroll view moves the list; auto-measure lets the list grow to its full content
        // height inside it.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);

        adapter = new FriendsCircleAdapter(getActivity(), this);
        mRecyclerView.setAdapter(adapter);

        scrollViewWithRecycler.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            static final int NONE = 0;
            static final int DOWN = 1;
            static final int UP = 2;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Any scroll closes both pop-up menus.
                hideMenus();

                // Loads more once the bottom of the viewport is within AppState.screenHeight / 2 of
                // the content's end. It is skipped while a pull-refresh or another load is
                // running.
                if (scrollViewWithRecycler.getHeight() + scrollY >= scrollViewWithRecycler.getChildAt(0).getMeasuredHeight() - AppState.screenHeight / 2
                        && !mSwipeRefreshLayout.isRefreshing() && !loading) {
                    loadMoreCircles();
                }

                // Only a change of more than 20 px between callbacks counts as a direction. For
                // example, scrollY going from 470 to 500 gives dy 30, which is DOWN, and hides
                // fabuIv if it is shown and neither animator is running; a dy of 12 does nothing.
                int dy = scrollY - oldScrollY;
                boolean shouldUpdateButtonPosition = Math.abs(dy) > 20;


                if (shouldUpdateButtonPosition) {

                    int direction = dy > 0 ? DOWN : UP;

                    // Both animators must be idle, so a show never starts during a hide or a hide
                    // during a show. topBarShown only flips once an animation ends.
                    boolean shouldShow =
                            direction == UP
                                    && !topBarShown
                                    && !showAnimator.isRunning()
                                    && !hideAnimator.isRunning();

                    boolean shouldHide =
                            direction == DOWN
                                    && topBarShown
                                    && !hideAnimator.isRunning()
                                    && !showAnimator.isRunning();

                    if (shouldShow) {
                        showAnimator.start();
                    } else if (shouldHide) {
                        hideAnimator.start();
                    }
                }

            }
        });

        scrollViewWithRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch on the feed closes the keyboard only while the comment editor is marked
                // as activated; returning false leaves scrolling unaffected.
                if (mainActivity.commentEditor.isActivated()) {
                    hideKeyboard();
                }
                return false;
            }
        });

    }


    private void initUserHeader() {
        // A signed-in user gets the name and background from the server; otherwise the placeholder
        // label stays until onResume or a user-change event.
        if (AppState.isLoggedIn) {
            requestUserInfo();
        } else {
            nameTv.setText("未登录");
        }
    }

    private void bindClickListeners() {
        fabuBtn.setOnClickListener(this);
        fabuIv.setOnClickListener(this);
        headerBgIv.setOnClickListener(this);
        portraitIv.setOnClickListener(this);
        publishAgriculturalTv.setOnClickListener(this);
        publishNewsTv.setOnClickListener(this);
        publishAgriculturalIv.setOnClickListener(this);
        publishNewsIv.setOnClickListener(this);
        popMenuBg.setOnClickListener(this);
        // Clears any touch listener on the list, so its touches reach the outer scroll view's
        // handling.
        mRecyclerView.setOnTouchListener(null);
        // Pull-to-refresh calls back into onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        newMessageLl.setOnClickListener(this);

    }

    /**
     * Builds three animators on the view's translationY. The show animator slides from 250 px down
     * to 0 over 250 ms, the instant one does the same with zero duration, and the hide animator
     * slides from 0 to 250 px. Each end callback stores the final state in topBarShown.
     */
    public void initTranslationAnimators(View view) {
        showAnimator = ObjectAnimator.ofFloat(view,
                "translationY", TRANSLATE_DURATION, 0);
        showAnimator.setDuration(TRANSLATE_DURATION);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                topBarShown = true;
            }
        });
        showInstantAnimator = ObjectAnimator.ofFloat(view,
                "translationY", TRANSLATE_DURATION, 0);
        showInstantAnimator.setDuration(0);
        showInstantAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                topBarShown = true;
            }
        });

        hideAnimator = ObjectAnimator.ofFloat(view,
                "translationY", 0, TRANSLATE_DURATION);
        hideAnimator.setDuration(TRANSLATE_DURATION);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                topBarShown = false;
            }
        });
    }

    /**
     * Loads the top menu animations. closeTopAnim keeps its end state and, when it ends, hides
     * popMenuTop and popMenuBg.
     */
    private void initMenuAnimations() {
        openTopAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.question_open_top);
        closeTopAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.question_close_top);
        closeTopAnim.setFillAfter(true);
        closeTopAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popMenuTop.setVisibility(View.GONE);
                popMenuBg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Takes the picked image from the static ImageData.imageBytes when the isHPIXBJ extra is true,
     * or else from the photobitmap extra. Missing or empty bytes end the call silently. The bytes
     * are decoded only to check that they form an image, and the original bytes, not the bitmap,
     * are uploaded.
     */
    private void handlePhotoResult(Intent data) {
        byte[] buff = null;
        boolean isBJHPIX = data.getBooleanExtra("isHPIXBJ", false);
        if (isBJHPIX) {
            buff = ImageData.imageBytes;
        } else {
            Bundle extras = data.getExtras();
            buff = (byte[]) extras.get("photobitmap");
        }

        if (buff == null || buff.length == 0) {
            return;
        }
        byte[] newbytes = buff;
        Bitmap image = BitmapFactory.decodeByteArray(buff, 0, buff.length);

        if (image != null) {
            uploadBackground(newbytes);
        }

    }


    /**
     * Waits one second on a background thread, then reloads page 1 on the UI thread. getActivity
     * is checked after the sleep because the fragment may have been detached in the meantime. An
     * interrupt during the sleep skips the reload.
     */
    private void refreshAfterDelay() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(1000);
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            markRefreshTime();
                            page = FIRST_PAGE;
                            showProgressDialog();
                            loadFriendsCircle();
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Opening plays openTopAnim; closing hides the menu and backdrop at once without animation.
     */
    private void setTopMenuVisible(boolean visible) {
        if (visible) {
            popMenuBg.setVisibility(View.VISIBLE);
            popMenuTop.setVisibility(View.VISIBLE);
            popMenuTop.startAnimation(openTopAnim);
            topMenuOpen = true;
        } else {
            popMenuTop.setVisibility(View.GONE);
            popMenuBg.setVisibility(View.GONE);
            topMenuOpen = false;
        }
    }


    /**
     * Opening swaps fabuIv to its close drawable, shows the menu and backdrop, and gives
     * publicListLl a layout animation that runs its children in reverse order. Closing plays the
     * slide-out animation, and only its end resets the drawable, hides the views and clears
     * publishMenuOpen, so the flag stays true until the animation finishes.
     */
    private void setPublishMenuVisible(boolean visible) {
        if (visible) {
            fabuIv.setBackgroundResource(R.drawable.btn_publish_close);
            popMenuBg.setVisibility(View.VISIBLE);
            popMenuBottom.setVisibility(View.VISIBLE);
            Animation publishAnim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.list_slide_publish);
            LayoutAnimationController controller = new LayoutAnimationController(publishAnim);
            controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
            publicListLl.setLayoutAnimation(controller);
            publishMenuOpen = true;
        } else {
            Animation pubishOutAnim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.list_slide_publish_out);
            publicListLl.startAnimation(pubishOutAnim);
            pubishOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fabuIv.setBackgroundResource(R.drawable.btn_float_fabu_bg);
                    popMenuBottom.setVisibility(View.GONE);
                    popMenuBg.setVisibility(View.GONE);
                    publishMenuOpen = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
    }


    /**
     * Closes both menus at once, without animation. The backdrop is hidden every time, while each
     * menu is changed only when its flag shows it open, so a call with both menus closed changes
     * only the backdrop.
     */
    private void hideMenus() {
        popMenuBg.setVisibility(View.GONE);

        if (topMenuOpen) {
            popMenuTop.setVisibility(View.GONE);
            topMenuOpen = false;
        }

        if (publishMenuOpen) {
            fabuIv.setBackgroundResource(R.drawable.btn_float_fabu_bg);
            popMenuBottom.setVisibility(View.GONE);
            publishMenuOpen = false;
        }

    }


    /**
     * First of two chained calls. The bytes go to image/upload-image as a string made by
     * TextUtil.byteArrayToString, and the numeric result is passed on to updateBackgroundUrl. An
     * exception there, such as a missing result, goes to onError, which ends the loading state and
     * shows a toast; on success, loading continues through the second call.
     */
    private void uploadBackground(byte[] image) {
        JSONObject params = new JSONObject();
        try {
            showProgressDialog();

            params.put("imageByte", TextUtil.byteArrayToString(image).toString());
            ApiHelper.postJsonRpc("image", "upload-image", true, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    try {
                        imageId = data.getLong("result");
                        updateBackgroundUrl(imageId);
                    } catch (Exception e) {
                        onError(e.getMessage());
                    }
                }


                @Override
                public void onError(String errorMessage) {
                    hideLoading();
                    ErrorMessages.showToastIfActive(
                            mainActivity,
                            ErrorMessages.getDefaultErrorMessage(errorMessage, mainActivity)
                    );
                }
            }, params);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorMessages.showToastIfActive(mainActivity, ErrorMessages.defaultErrorMessage);
            hideLoading();
        }
    }

    /**
     * Second step: asks user/get-back-ground-img-url-new for the URL of the uploaded image.
     * optString returns an empty string when result is missing, and that case is sent to onError.
     * After the getView check, the URL passes through BitmapUtils.getNgImageUrl and Glide loads
     * it, center-cropped, into headerBgIv.
     */
    private void updateBackgroundUrl(long imageId) {
        JSONObject info = new JSONObject();
        try {
            info.put("imageId", imageId);
            ApiHelper.postJsonRpc("user", "get-back-ground-img-url-new", true, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    String url = data.optString("result");
                    if (TextUtils.isEmpty(url)) {
                        onError("");
                        return;
                    }
                    hideLoading();
                    if (getView() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), "更新背景成功", Toast.LENGTH_LONG).show();
                    Glide.with(mainActivity)
                            .load(BitmapUtils.getNgImageUrl(data.optString("result")))
                            .asBitmap()
                            .centerCrop()
                            .into(new SimpleTarget() {

                                @Override
                                public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                    showBitmap((Bitmap) resource, glideAnimation);
                                }

                                public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    headerBgIv.setImageBitmap(bitmap);
                                }
                            });
                }

                @Override
                public void onError(String errorMessage) {
                    hideLoading();
                    ErrorMessages.showToastIfActive(
                            mainActivity,
                            ErrorMessages.getDefaultErrorMessage(errorMessage, mainActivity)
                    );
                }
            }, info);
        } catch (JSONException e) {
            e.printStackTrace();
            hideLoading();
            ErrorMessages.showToast(ErrorMessages.defaultErrorMessage);
        }
    }


    /**
     * Shows the footer with the load-more text and spinner, then requests the current page, which
     * the last reply has already advanced.
     */
    private void loadMoreCircles() {
        allDataLoadedFragmentOne.setVisibility(View.VISIBLE);
        loadtextFragmentOne.setText("正在加载更多的数据…");
        progressFragmentOne.setVisibility(View.VISIBLE);
        loadFriendsCircle();
    }


    /**
     * Requests the feed page held in page. While a request is in flight it sends nothing; instead
     * it replaces any pending retry with one a second later, so many quick calls collapse into a
     * single retry.
     */
    public void loadFriendsCircle() {

        if (loading) {
            Message message = refreshHandler.obtainMessage();
            message.what = 0;
            refreshHandler.removeMessages(0);
            refreshHandler.sendMessageDelayed(message, 1000);
            return;
        }
        loading = true;
        // Only page 1 takes a new createDate, so the later pages of the same pass all send that
        // same value.
        if (page == FIRST_PAGE) {
            createDate = Calendar.getInstance().getTimeInMillis() / 1000;
        }
        try {
            JSONObject params = new JSONObject();

            params.put("companyId", AppState.companyId);
            params.put("groupId", AppState.groupId);

            // If there is no AppState.userId, "0" is sent as the userId.
            if (AppState.userId != null && !AppState.userId.equals("")) {

                params.put("userId", AppState.userId);
            } else {

                params.put("userId", "0");
            }

            // page is sent under the limit key; the server receives the page number, not a row
            // count.
            params.put("limit", page);
            params.put("createDate", createDate);
            params.put("serviceContext", AppState.serviceContext);
            postRequest("friendscircl", "get-friends-circl-all", params);

        } catch (Exception e) {
            Log.i("CJ", "getCropList: e = " + e.toString());
            hideLoading();
            allDataLoadedFragmentOne.setVisibility(View.GONE);
        }
    }


    /**
     * No automatic retries: DefaultRetryPolicy gets AppState.requestTimeoutMs as the timeout in ms, 0
     * retries and a backoff of 1.
     */
    public void postRequest(String service, String method, Object... params) {
        // Captured so that a reply whose page is no longer current is dropped. For example, a
        // page-2 reply that arrives after a pull-refresh has reset page to 1 is ignored.
        final int requestedPage = page;
        try {
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(service),
                    ApiHelper.buildJsonRpcRequest(method, params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The view is gone, so only the loading state is cleared and the reply
                            // is not used.
                            if (getView() == null) {
                                loading = false;
                                hideLoading();
                                return;
                            }
                            if (requestedPage != page) {
                                loading = false;
                                return;
                            }
                            // A reply without a result key is a failure. If its text contains a
                            // RuntimeException, a login toast appears before the footer is hidden.
                            if (response.toString().contains("result") == false) {

                                if (response.toString().contains("java.lang.RuntimeException")) {
                                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();

                                }

                                allDataLoadedFragmentOne.setVisibility(View.GONE);
                                hideLoading();
                            } else {
                                try {

                                    // An empty array on page 1 clears the list and shows the empty
                                    // text. On a later page the footer switches to the all-loaded
                                    // text. In both cases page does not advance.
                                    if (response.get("result").toString().equals("[]")) {
                                        hideLoading();

                                        if (page == FIRST_PAGE) {

                                            adapter.setDatas(new ArrayList<Map<String, Object>>());
                                            emptyTv.setVisibility(View.VISIBLE);


                                        } else if (page > FIRST_PAGE) {
                                            loadtextFragmentOne.setText("已经全部加载完毕");
                                            progressFragmentOne.setVisibility(View.GONE);
                                        }
                                    } else {
                                        circles = GsonUtil.fromJsonType(response.getJSONArray("result").toString(), new TypeToken<List<NongYouListFirst>>() {
                                        }.getType());
                                        if (circles != null && circles.size() > 0) {

                                            circleItems = new ArrayList<>();
                                            for (NongYouListFirst item : circles) {
                                                Map map = new HashMap<>();
                                                map.put("gpsPosition", item.getGpsPosition());
                                                map.put("friendsCirclId", item.getFriendsCirclId());
                                                map.put("authenticateStatus", item.getAuthenticateStatus());

                                                commentList = new ArrayList<>();

                                                // Copies each comment field by field into a Map. The
                                                // CommentItem handler later adds to and removes from
                                                // this list and rewrites
                                                // totalFriendsCirclCommentNum.
                                                for (NongYouSecondOne commentOne : item.getFriendsCirclCommenList()) {
                                                    Map commentMap = new HashMap<>();
                                                    commentMap.put("friendsCirclContent", commentOne.getFriendsCirclContent());
                                                    commentMap.put("friendsCirclCommentUserId", commentOne.getFriendsCirclCommentUserId());
                                                    commentMap.put("friendsCirclCommentId", commentOne.getFriendsCirclCommentId());
                                                    commentMap.put("isReply", commentOne.getIsReply());
                                                    commentMap.put("friendsCirclCommentName", commentOne.getFriendsCirclCommentName());
                                                    commentMap.put("friendsCirclCommentCreateDate", commentOne.getFriendsCirclCommentCreateDate());
                                                    commentMap.put("fromCommentReplyUserName", commentOne.getFromCommentReplyUserName());
                                                    commentMap.put("tooCommentReplyUserName", commentOne.getTooCommentReplyUserName());
                                                    commentMap.put("commentReplyContent", commentOne.getCommentReplyContent());
                                                    commentMap.put("fromCommentReplyUserId", commentOne.getFromCommentReplyUserId());
                                                    commentMap.put("tooCommentReplyUserId", commentOne.getTooCommentReplyUserId());
                                                    commentList.add(commentMap);
                                                }
                                                map.put("friendsCirclCommenList", commentList);
                                                map.put("totalFriendsCirclLikeNum", item.getTotalFriendsCirclLikeNum());
                                                map.put("isExpert", item.getIsExpert());

                                                List<String> imgUrlList = new ArrayList<>();
                                                for (int i = 0; i < item.getImgURL().size(); i++) {
                                                    imgUrlList.add(item.getImgURL().get(i));
                                                }
                                                map.put("imgURL", imgUrlList);


                                                List<String> theBigImagePathList = new ArrayList<>();
                                                List<String> theSmallImagePathList = new ArrayList<>();
                                                // Pairs each small image with a big one by index and
                                                // falls back to the small URL. For example, 3 small
                                                // URLs and 1 big one give the big list big0, small1,
                                                // small2.
                                                for (int i = 0; i < item.getImgURLSml().size(); i++) {

                                                    String theSmallImagePath = item.getImgURLSml().get(i);
                                                    String theBigImagePath;
                                                    if (item.getImgURLBig().size() > i) {
                                                        theBigImagePath = item.getImgURLBig().get(i);
                                                    } else {
                                                        theBigImagePath = theSmallImagePath;
                                                    }

                                                    theSmallImagePathList.add(theSmallImagePath);
                                                    theBigImagePathList.add(theBigImagePath);
                                                }
                                                map.put("imgURLSml", theSmallImagePathList);
                                                map.put("imgURLBig", theBigImagePathList);

                                                likeList = new ArrayList<>();
                                                for (NongYouSecondTow likeOne : item.getFriendsCirclLikeList()) {
                                                    Map likeMap = new HashMap<>();
                                                    likeMap.put("friendsCirclLikeId", likeOne.getFriendsCirclLikeId());
                                                    likeMap.put("friendsCirclLikeUserId", likeOne.getFriendsCirclLikeUserId());
                                                    likeMap.put("friendsCirclLikeUserName", likeOne.getFriendsCirclLikeUserName());
                                                    likeList.add(likeMap);
                                                }
                                                map.put("friendsCirclLikeList", likeList);


                                                map.put("content", item.getContent());
                                                map.put("portraitUrl", item.getPortraitUrl());
                                                map.put("portraitUrlSml", item.getPortraitUrlSml());
                                                map.put("portraitUrlBig", item.getPortraitUrlBig());

                                                map.put("title", item.getTitle());
                                                map.put("isLike", item.getIsLike());
                                                map.put("totalFriendsCirclCommentNum", item.getTotalFriendsCirclCommentNum());
                                                map.put("userId", item.getUserId());
                                                map.put("userName", item.getUserName());
                                                map.put("isAttention", item.getIsAttention());
                                                map.put("createDate", item.getCreateDate());
                                                map.put("circlType", item.getCirclType());
                                                map.put("productId", item.getProductId());

                                                // jobTitle becomes an empty string when
                                                // CollectionUtil.allNull says it holds only nulls.
                                                if (!CollectionUtil.allNull(item.getJobTitle())) {
                                                    map.put("jobTitle", item.getJobTitle());
                                                } else {
                                                    map.put("jobTitle", "");
                                                }

                                                circleItems.add(map);

                                            }
                                            if (circleItems.size() > 0) {
                                                // Later pages are appended. Page 1 replaces the
                                                // rows, first with an empty list and then with the
                                                // new ones.
                                                if (page > 1) {
                                                    adapter.addDatas(circleItems);
                                                } else {
                                                    adapter.setDatas(new ArrayList<Map<String, Object>>());
                                                    adapter.setDatas(circleItems);
                                                }

                                            }

                                            // Only page 1 sets the empty text, the list visibility
                                            // and the unread-message link. Here the count is shown
                                            // without the 99+ cap that updateNewMessageBadge
                                            // applies.
                                            if (page == FIRST_PAGE) {

                                                if (circleItems.size() > 0) {
                                                    emptyTv.setVisibility(View.GONE);
                                                    if (AppState.unreadCircleCount > 0) {
                                                        bubaiView.setVisibility(View.GONE);
                                                        newMessageLl.setVisibility(View.VISIBLE);
                                                        newMessageTv.setText(AppState.unreadCircleCount + "条新消息 >");
                                                    } else {
                                                        bubaiView.setVisibility(View.VISIBLE);
                                                        newMessageLl.setVisibility(View.GONE);
                                                        bubaiView.setBackgroundColor(Color.WHITE);
                                                    }
                                                    mRecyclerView.setVisibility(View.VISIBLE);
                                                } else {

                                                    emptyTv.setVisibility(View.VISIBLE);
                                                    if (AppState.unreadCircleCount > 0) {
                                                        bubaiView.setVisibility(View.GONE);
                                                        newMessageLl.setVisibility(View.VISIBLE);
                                                        newMessageTv.setText(AppState.unreadCircleCount + "条新消息 >");
                                                    } else {
                                                        bubaiView.setVisibility(View.VISIBLE);
                                                        newMessageLl.setVisibility(View.GONE);
                                                        bubaiView.setBackgroundResource(R.color.main_bg_color);
                                                    }
                                                    mRecyclerView.setVisibility(View.GONE);
                                                }

                                            }

                                            // Fewer than PAGE_SIZE posts marks the end: 3 posts
                                            // leave the footer up with the all-loaded text, while
                                            // 5 hide it. page advances either way, so a later
                                            // scroll near the bottom still asks for the next page.
                                            if (circleItems.size() < PAGE_SIZE) {
                                                loadtextFragmentOne.setText("已经全部加载完毕");
                                                progressFragmentOne.setVisibility(View.GONE);
                                            } else {
                                                allDataLoadedFragmentOne.setVisibility(View.GONE);
                                            }
                                            page++;
                                        }
                                    }

                                } catch (Exception e) {

                                    // A parse failure hides the footer; the finally block ends the
                                    // loading state in every case.
                                    loading = false;
                                    allDataLoadedFragmentOne.setVisibility(View.GONE);
                                } finally {

                                    hideLoading();
                                }
                            }

                            // Reached by every path through the success listener past the two
                            // early returns, so the next load is not blocked.
                            loading = false;
                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // loading is cleared before the view check, so a failure after the view is
                    // gone does not block later loads.
                    loading = false;
                    hideLoading();
                    if (getView() == null) {
                        return;
                    }
                    allDataLoadedFragmentOne.setVisibility(View.GONE);
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(getActivity(), ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "获取列表失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1f));
        } catch (JSONException e) {
            e.printStackTrace();
            loading = false;
            hideLoading();
            allDataLoadedFragmentOne.setVisibility(View.GONE);
        }
        // Queued outside the try block, so it runs even when building the request failed.
        ApplicationController.getInstance().addRequest(request);
    }


    /**
     * Asks for the signed-in user's header data. serviceContext is sent as the literal "{}" here,
     * not AppState.serviceContext.
     */
    private void requestUserInfo() {
        JSONObject params = new JSONObject();

        try {
            params.put("companyId", AppState.companyId);
            params.put("groupId", AppState.groupId);
            params.put("userId", AppState.userId);
            params.put("serviceContext", "{}");
            requestBackground("friendscircl", "get-friends-circl-info-by-user-id", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the header data. result.backGroundImgUrlBig is loaded into headerBgIv with the
     * default background as placeholder, and userName replaces the name label. A missing key
     * throws at that step, so a reply without a user name still sets the background. It always
     * returns an empty string.
     */
    private String requestBackground(String service, String method, Object... params) {
        try {
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(service),
                    ApiHelper.buildJsonRpcRequest(method, params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (getView() == null) {
                                return;
                            }
                            try {
                                JSONObject result = response.getJSONObject("result");
                                String backgroundUrl = result.getString("backGroundImgUrlBig");

                                GlideImageLoader.loadCenterCrop(mainActivity, backgroundUrl, R.drawable.nongyouquan_bg,headerBgIv);

                                userName = result.getString("userName");//登录名
                                nameTv.setText(userName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getView() == null) {
                        return;
                    }
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(getActivity(), ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1f));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(request);
        return "";
    }


    /**
     * Hides the comment bar first, switches the window to adjust-pan, then hides the keyboard
     * using commentInput's window token. Focus goes back to commentInput afterwards.
     */
    public void hideKeyboard() {

        hideCommentBar();

        final Window win = mainActivity.getWindow();
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mainActivity.commentInput.getWindowToken(), 0);
        mainActivity.commentInput.requestFocus();
    }

    /**
     * Stores offset for scrollToInput, shows the bar, and switches the window to adjust-resize so
     * it resizes around the keyboard. The keyboard is forced only when layoutListener has not
     * already seen it. Each call replaces commitButton's listener, so only the latest callback
     * receives the submitted text.
     */
    public void showCommentInput(String hintMessage, int offset, final StringCallback callback) {

        inputOffset = offset;
        showCommentBar();
        Window w = mainActivity.getWindow();

        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (!keyboardShown) {
            InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mainActivity.commentInput, InputMethodManager.SHOW_FORCED);
            }
        }
        mainActivity.commentInput.requestFocus();


        mainActivity.commentInput.setHint(hintMessage);
        mainActivity.commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled as soon as it is clicked, to block double submits. Empty text enables
                // it again. Text rejected by ContentChecker leaves it disabled until showCommentBar
                // runs.
                mainActivity.commitButton.setEnabled(false);

                String value = mainActivity.commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    Toast.makeText(getActivity(), "不能提交空白内容!", Toast.LENGTH_SHORT).show();
                    mainActivity.commitButton.setEnabled(true);

                } else if (ContentChecker.isRejected(mainActivity, "回复失败", value)) {

                } else {
                    // The callback receives the trimmed text; only after that is the field cleared
                    // and the keyboard closed.
                    callback.onResult(value);
                    mainActivity.commentInput.setText("");
                    hideKeyboard();
                }
            }
        });
    }


    private void scrollToInput() {

        // Posted to run after the current message, once the layout has settled. It scrolls by the
        // gap between the editor's screen top and inputOffset. For example, an editor top of 1200
        // and an offset of 1500 give -300, so scrollBy(0, 300) moves the content up 300 px.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mainActivity.commentEditor.getLocationOnScreen(location);
                int comentT = location[1];
                int distance = comentT - inputOffset;
                scrollViewWithRecycler.scrollBy(0, -distance);
            }
        }, 0);

    }

    @Override
    public void showCommentBar() {
        // Re-enables submit, which also undoes a disable left behind by a rejected text, and shows
        // the editor in place of MainActivity's menu frame.
        mainActivity.commitButton.setEnabled(true);
        mainActivity.commentEditor.setVisibility(View.VISIBLE);
        mainActivity.menuFrame.setVisibility(View.GONE);
        // The keyboard request waits 50 ms, after the editor has become visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mainActivity.commentInput, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 50);
    }

    @Override
    public void hideCommentBar() {
        mainActivity.commentEditor.setVisibility(View.GONE);
        mainActivity.menuFrame.setVisibility(View.VISIBLE);
    }

    private void startLogin(Activity activity) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        // The loginfinish extra is passed as the string "true", not as a boolean.
        intent.putExtra("loginfinish", "true");
        startActivity(intent);
    }

    /**
     * Three texts are handled. "new nyqNotResumeBack" reloads page 1 only when shouldRefresh
     * passes. "user change" runs onResume for the header, reloads page 1 and fetches the user info
     * again. nongyouDetailChange reloads after one second. Any other text is ignored.
     */
    @Subscribe
    public void onEventMainThread(TextHolder holder) {
        if (holder.getText().equals("new nyqNotResumeBack")) {
            if (shouldRefresh()) {
                markRefreshTime();
                page = FIRST_PAGE;
                showProgressDialog();
                loadFriendsCircle();
            }
        }
        if (holder.getText().equals("user change")) {
            onResume();
            markRefreshTime();
            page = FIRST_PAGE;
            showProgressDialog();
            loadFriendsCircle();
            requestUserInfo();
        }
        if (holder.getText().equals(EventNames.nongyouDetailChange)) {
            //不立即刷新，等1秒
            refreshAfterDelay();
        }
    }

    @Subscribe
    public void onEventMainThread(ToggleItem item) {
        // Forwards the label and selected state to the adapter, which updates its rows without a
        // reload.
        if (adapter != null) {
            adapter.markAttention(item.getLabel(), item.getSelected());
        }
    }

    @Subscribe

    public void onEventMainThread(CommentItem commentItem) {
        // Edits the matching post in place instead of reloading. The post is found by
        // friendsCirclId equal to the event label. A new comment's id gets the prefix R for a
        // reply or C for a comment, so isReply yes with id 42 stores R42. A delete builds the same
        // prefixed id; with any other isReply value the tag is empty and ids are compared
        // unprefixed.
        if (commentItem != null) {
            List<Map<String, Object>> datas = adapter.getAllDatas();
            for (Map<String, Object> map : datas) {
                if (map.containsKey("friendsCirclId") && map.get("friendsCirclId").toString().equals(commentItem.getLabel())) {
                    @SuppressWarnings("unchecked") List<Map<String, Object>> commentList = (List<Map<String, Object>>) map.get("friendsCirclCommenList");
                    String tag = "";
                    if ("yes".equals(commentItem.getComment().getIsReply()))
                        tag = "R";
                    else if ("no".equals(commentItem.getComment().getIsReply()))
                        tag = "C";

                    if (commentItem.getSelected()) {//新增评论
                        Map<String, Object> commentMap = new HashMap<>();
                        commentMap.put("friendsCirclContent", commentItem.getComment().getFriendsCirclContent());
                        commentMap.put("friendsCirclCommentUserId", commentItem.getComment().getFriendsCirclCommentUserId());
                        commentMap.put("friendsCirclCommentId", tag + commentItem.getComment().getFriendsCirclCommentId());
                        commentMap.put("isReply", commentItem.getComment().getIsReply());
                        commentMap.put("friendsCirclCommentName", commentItem.getComment().getFriendsCirclCommentName());
                        commentMap.put("friendsCirclCommentCreateDate", commentItem.getComment().getFriendsCirclCommentCreateDate());
                        commentMap.put("fromCommentReplyUserName", commentItem.getComment().getFromCommentReplyUserName());
                        commentMap.put("tooCommentReplyUserName", commentItem.getComment().getTooCommentReplyUserName());
                        commentMap.put("commentReplyContent", commentItem.getComment().getCommentReplyContent());
                        commentMap.put("fromCommentReplyUserId", commentItem.getComment().getFromCommentReplyUserId());
                        commentMap.put("tooCommentReplyUserId", commentItem.getComment().getTooCommentReplyUserId());
                        commentList.add(commentMap);
                    } else {//删除评论
                        for (Iterator<Map<String, Object>> iterator = commentList.iterator(); iterator.hasNext(); ) {
                            try {
                                Map<String, Object> next = iterator.next();
                                String commentId = commentItem.getComment().getFriendsCirclCommentId();
                                if (!commentId.contains(tag))
                                    commentId = tag + commentId;
                                // Removes only the first matching comment, so a duplicated id
                                // loses one entry per event.
                                if (next.containsKey("friendsCirclCommentId") && next.get("friendsCirclCommentId").equals(commentId)) {
                                    iterator.remove();
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The count becomes the local list length, replacing the server total, and
                    // only this row is redrawn.
                    map.put("totalFriendsCirclCommentNum", commentList.size());
                    adapter.notifyItemChanged(datas.indexOf(map));
                    break;
                }
            }
        }
    }

    /**
     * mSwipeRefreshLayout is null after ButterKnife.unbind, so the check lets late network
     * callbacks call this safely.
     */
    public void hideLoading() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        closeProgressDialog();
    }

    /**
     * 1800000 ms is 30 minutes: a sync 31 minutes ago returns true, and one 10 minutes ago returns
     * false.
     */
    public boolean shouldRefresh() {
        return System.currentTimeMillis() - AppState.lastSyncTime >=
                1800000L;
    }


    /**
     * Shared through AppState, so shouldRefresh measures from the last load started by any caller
     * of this method.
     */
    public void markRefreshTime() {
        AppState.lastSyncTime = System.currentTimeMillis();
    }
}
