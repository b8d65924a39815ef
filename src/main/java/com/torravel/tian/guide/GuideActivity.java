/*
 * Shows a three-page intro screen and dots that mark the page. The user moves forward with a Next
 * button or a left swipe, and back with a right swipe. onCreate binds the views, then sets the
 * start state, the dots and the listeners, in that order. Touches on guideLl go to a
 * GestureDetector, whose fling callback calls switchPage. switchPage fades the picture out,
 * changes currentPage when the fade ends, then fades the new picture in. Every way off the screen
 * (skip, login, sign-up, begin) records in SharedPreferences that the guide was seen, along with
 * the app version, then finishes the activity.
 */
package com.torravel.tian.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.userinfo.UserSignActivityStep1;
import com.torravel.tian.util.AppConfig;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;


/**
 * 功能引导页
 */
public class GuideActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {

    private static final int DIRECTION_PREVIOUS = 1;
    private static final int DIRECTION_NEXT = 2;
    /**
     * A fling must travel more than this many pixels along x to count as a page swipe.
     */
    private static final int SWIPE_THRESHOLD = 50;
    private static final int FIRST_PAGE = 0;

    @Bind(R.id.button_group_guide)LinearLayout buttonGroupGuideLl;
    @Bind(R.id.guide_begin_ll)Button guideBeginBtn;
    @Bind(R.id.guide_layout)RelativeLayout guideLl;
    @Bind(R.id.guide_next_ll)Button guideNextBtn;
    @Bind(R.id.login_guide)Button loginGuideBtn;
    @Bind(R.id.regist_guide)Button registGuideBtn;

    @Bind(R.id.jump_tv)TextView jumpTv;//跳过文本

    @Bind(R.id.guide_picture)ImageView guidePictureIv;

    @Bind(R.id.dot_collector)LinearLayout dotCollectorLl;//容放点的容器

    /**
     * Created in initState; onTouch uses it, so listeners must be attached only after initState
     * has run.
     */
    GestureDetector gestureDetector;

    /**
     * Stays within 1..3. It changes only when a fade-out ends, so a tap during the 200 ms fade
     * still sees the old page.
     */
    private int currentPage;// 当前的页数，从1开始
    /**
     * Zero-based, 0..2. Once a switch's fade-out ends it equals currentPage - 1.
     */
    private int currentDot;// 当前所显示的点
    private ImageView[] dotViews;// 小点的数组


    @Override
    protected void onInit() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        // The order matters: initState touches bound views, and initListeners routes touches to
        // the detector that initState creates.
        initState();
        initDots();
        initListeners();
    }

    /**
     * Left empty without calling super, so Back does nothing. The screen is left only through its
     * buttons.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_guide://登录
                openLogin();
                break;
            case R.id.regist_guide://注册
                UmengHelper.onTapRegister(context);
                openSignUp();
                break;
            case R.id.jump_tv:
                UmengHelper.onTapSkip(context);
                // With requireSignUp set, skipping leads to sign-up, not to the main screen.
                if (AppConfig.requireSignUp) {
                    openSignUp();
                } else {
                    //从引导页进入主界面，需要修改状态属性，防止再次进入引导页
                    markGuideSeen();
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("addskipbtn", "false");
                    startActivity(intent);
                    this.finish();
                }
                break;
            case R.id.guide_next_ll://跳转到下一页
                // Passes the page shown before the switch. switchPage works out the next page from
                // it.
                switchPage(DIRECTION_NEXT, currentPage);
                break;
            case R.id.guide_begin_ll://进入主页
                enterApp();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's answer. That is false for most events, since onDown and onFling
        // both return false.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Direction comes from the start x minus the end x. Example: 400 → 300 is 100 > 50, a left
        // swipe, so next. 300 → 400 gives previous. Any nonzero x velocity passes.
        if (e1.getX() - e2.getX() > SWIPE_THRESHOLD && Math.abs(velocityX) > 0) {
            switchPage(DIRECTION_NEXT, currentPage);
        } else if (e2.getX() - e1.getX() > SWIPE_THRESHOLD && Math.abs(velocityX) > 0) {
            switchPage(DIRECTION_PREVIOUS, currentPage);
        }
        return false;
    }

    /**
     * @param direction 切换方向
     * @param newPage   切换前所在的页面
     */
    private void switchPage(int direction, int newPage) {
        AlphaAnimation alphaDisappear = new AlphaAnimation(1f, 0f);
        AlphaAnimation alphaShow = new AlphaAnimation(0f, 1f);
        alphaDisappear.setDuration(200);
        alphaShow.setDuration(200);
        // Fade-out listener. At the start it shows the current page's picture behind the image
        // view. At the end it swaps the picture, then fades it back in.
        alphaDisappear.setAnimationListener(new AlphaAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                // Still the page before the switch here. Any value outside 1..3 falls back to the
                // first picture.
                switch (currentPage) {
                    case 1:
                        guideLl.setBackgroundResource(R.drawable.guide_1);
                        break;
                    case 2:
                        guideLl.setBackgroundResource(R.drawable.guide_2);
                        break;
                    case 3:
                        guideLl.setBackgroundResource(R.drawable.guide_3);
                        break;
                    default:
                        guideLl.setBackgroundResource(R.drawable.guide_1);
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // newPage is the page before the switch. Only 2→1, 3→2, 1→2 and 2→3 change the
                // page; other pairs leave currentPage as it was.
                if (direction == DIRECTION_PREVIOUS) {
                    switch (newPage) {
                        case 2:
                            guidePictureIv.setBackgroundResource(R.drawable.guide_1);
                            currentPage = 1;
                            break;
                        case 3:
                            guidePictureIv.setBackgroundResource(R.drawable.guide_2);
                            currentPage = 2;
                            break;
                    }
                } else if (direction == DIRECTION_NEXT) {
                    switch (newPage) {
                        case 1:
                            guidePictureIv.setBackgroundResource(R.drawable.guide_2);
                            currentPage = 2;
                            break;
                        case 2:
                            guidePictureIv.setBackgroundResource(R.drawable.guide_3);
                            currentPage = 3;
                            break;
                    }
                }
                // The last page shows either the begin button or the login/register group,
                // depending on showBeginButton, and hides skip. Other pages show Next only when
                // showBeginButton is set, and always show skip.
                if (currentPage == 3) {
                    if (AppConfig.showBeginButton) {
                        guideNextBtn.setVisibility(View.GONE);
                        buttonGroupGuideLl.setVisibility(View.GONE);
                        guideBeginBtn.setVisibility(View.VISIBLE);
                    } else {
                        guideNextBtn.setVisibility(View.GONE);
                        buttonGroupGuideLl.setVisibility(View.VISIBLE);
                        guideBeginBtn.setVisibility(View.GONE);
                    }
                    jumpTv.setVisibility(View.GONE);
                } else {
                    if (AppConfig.showBeginButton) {
                        guideNextBtn.setVisibility(View.VISIBLE);
                        buttonGroupGuideLl.setVisibility(View.GONE);
                        guideBeginBtn.setVisibility(View.GONE);
                    } else {
                        guideNextBtn.setVisibility(View.GONE);
                        buttonGroupGuideLl.setVisibility(View.GONE);
                        guideBeginBtn.setVisibility(View.GONE);
                    }
                    jumpTv.setVisibility(View.VISIBLE);

                }
                // Page to dot index: page 2 lights dot 1.
                updateDots(currentPage - 1);
                // Fades in only after the new picture and buttons are set.
                guidePictureIv.startAnimation(alphaShow);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Next on page 3 and Previous on page 1 start no fade, so currentPage stays put. Next on
        // page 3 only reapplies the last page's buttons. All other calls start the fade-out, and
        // its end callback does the switch.
        if (direction == DIRECTION_NEXT && newPage == 3) {
            jumpTv.setVisibility(View.GONE);
            if (AppConfig.showBeginButton) {
                guideBeginBtn.setVisibility(View.VISIBLE);
                buttonGroupGuideLl.setVisibility(View.GONE);
                guideNextBtn.setVisibility(View.GONE);
            } else {
                guideBeginBtn.setVisibility(View.GONE);
                buttonGroupGuideLl.setVisibility(View.VISIBLE);
                guideNextBtn.setVisibility(View.GONE);
            }
        } else if (direction == DIRECTION_PREVIOUS && newPage == 1) {
            //DO Nothing
        } else {
            guidePictureIv.startAnimation(alphaDisappear);
        }

    }


    private void initState() {
        // Page 1 with the first picture as the layout background matches the first dot that
        // initDots lights.
        currentPage = 1;
        guideLl.setBackgroundResource(R.drawable.guide_1);
        // Without showBeginButton, Next stays hidden on pages 1 and 2, so those pages advance only
        // by swiping.
        if (AppConfig.showBeginButton) {
            guideNextBtn.setVisibility(View.VISIBLE);
        } else {
            guideNextBtn.setVisibility(View.GONE);
        }
        gestureDetector = new GestureDetector(this);
    }

    /**
     * 初始化显示点
     */
    private void initDots() {
        // Needs the first three children of dot_collector to be ImageViews, one per page.
        LinearLayout dotGroup = (LinearLayout) findViewById(R.id.dot_collector);
        dotViews = new ImageView[3];

        //循环取得小点图片
        for (int i = 0; i < 3; i++) {
            dotViews[i] = (ImageView) dotGroup.getChildAt(i);
            dotViews[i].setImageResource(R.drawable.dot_white);
        }
        currentDot = 0;
        // Dot 0 lit green marks page 1, the start page.
        dotViews[currentDot].setImageResource(R.drawable.dot_green);
    }


    /*
    * 初始化监听器，必须在控件实例化完全之后
    * */
    private void initListeners() {

        // Being long-clickable lets the layout take the down event itself. The rest of the gesture
        // then keeps reaching onTouch, even though onDown returns false.
        guideLl.setLongClickable(true);
        guideLl.setOnTouchListener(this);
        loginGuideBtn.setOnClickListener(this);
        registGuideBtn.setOnClickListener(this);
        jumpTv.setOnClickListener(this);
        guideNextBtn.setOnClickListener(this);
        guideBeginBtn.setOnClickListener(this);
    }

    /**
     * 设置当前的引导页,对点进行操作
     *
     * @param position 当前的引导页
     */
    private void updateDots(int position) {
        // Ignores positions outside 0..2 and repeats of the lit dot. Example: position 1 with
        // currentDot 0 turns dot 1 green and dot 0 white, then sets currentDot to 1.
        if (position < 0 || position > 2 || currentDot == position) {
            return;
        }
        dotViews[position].setImageResource(R.drawable.dot_green);
        dotViews[currentDot].setImageResource(R.drawable.dot_white);
        currentDot = position;
    }

    /**
     * 进入主界面 或者前往注册界面
     */
    private void enterApp() {
        // AppState.isLoggedIn alone decides whether the begin button opens the main screen or
        // sign-up.
        if (AppState.isLoggedIn) {//已经登录，跳入主界面
            markGuideSeen();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("addskipbtn", "false");
            startActivity(intent);
            this.finish();
        } else {//未登录，进入注册界面
            openSignUp();
        }
    }


    /**
     * Reached from the register button, from skip when requireSignUp is set, and from begin when
     * not logged in.
     */
    public void openSignUp() {
        markGuideSeen();
        Intent intent = new Intent(this, UserSignActivityStep1.class);
        intent.putExtra("addskipbtn", "false");
        startActivity(intent);
        this.finish();
    }

    public void openLogin() {
        markGuideSeen();
        Intent intent = new Intent(this, UserLoginActivity.class);
        intent.putExtra("addskipbtn", "false");
        // If the login screen is already in the task, the screens above it are cleared and it is
        // brought to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    /**
     * 当用户完成引导时，以下操作
     */
    private void markGuideSeen() {

        // apply writes to disk in the background but updates the in-memory
        // values at once, so the finish() that follows every call does not lose them.
        SharedPreferences setting = getSharedPreferences(AppConfig.guidePrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        // Clears the isFirstIn flag in the guide preferences file.
        editor.putBoolean("isFirstIn", false);
        editor.apply();
        // The current version is saved next to the flag on every exit path.
        saveAppVersion();
    }

    /**
     * 存储app版本到配置文件，用于以后用户使用时判断版本
     */
    private void saveAppVersion() {
        // Kept in a preferences file separate from the guide flag, under the key
        // historyAppVersion. apply stores it without blocking.
        SharedPreferences sp = getSharedPreferences(AppConfig.versionPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();//获取编辑器
        String versionName = ApiHelper.getAppVersion(context);
        editor.putString("historyAppVersion", versionName);
        editor.apply();
    }
}
