/*
 * Shows the personal-centre screen: avatar, name, identity and expert badges, the
 * expert-application label and an unread-message hint, and sends taps on its rows to other
 * screens. Everything shown comes from the static AppState fields; nothing is loaded here.
 * onCreate binds the views, registers with EventBus, attaches listeners, then calls updateViews.
 * That method picks the logged-in or logged-out layout and, when logged in, calls
 * refreshCertificationViews. onResume redraws when the shown name no longer matches
 * AppState.firstName and resets the label and avatar on every resume. Between registration and
 * onDestroy, TextHolder events show or hide the unread hint.
 */
package com.torravel.tian.nongyouring.center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.personalcenter.answer.MyAnswerActivity;
import com.torravel.tian.personalcenter.applyforexpert.ApplyForExperts;
import com.torravel.tian.personalcenter.myexpert.MyExpertActivity;
import com.torravel.tian.personalcenter.myfriends.MyFriendActivity;
import com.torravel.tian.personalcenter.newmessage.NewMessageActivity;
import com.torravel.tian.personalcenter.question.MyQuestionActivity;
import com.torravel.tian.personalcenter.remark.MyRemarkActivity;
import com.torravel.tian.personalcenter.setting.Setting;
import com.torravel.tian.personalcenter.star.MyStarProblemsActivity;
import com.torravel.tian.userinfo.UserInfoActivity;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.CircleImageView;
import com.torravel.tian.util.ClearableEditText;
import com.torravel.tian.util.ImageData;
import com.torravel.tian.util.ImagePreviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is the single click listener for every view passed to setClickListeners, and
 * onClick tells them apart by view id.
 */
public class MyCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are filled by ButterKnife.bind in onCreate, so they must not be read before
     * that call. They stay package-private because the binder class assigns them directly.
     */
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.new_message_iv)
    ImageView newMessageIv;
    @Bind(R.id.new_message_hint)
    TextView newMessageHint;
    @Bind(R.id.title_bar)
    RelativeLayout titleBar;
    @Bind(R.id.my_portrait)
    CircleImageView myPortraitView;
    @Bind(R.id.myname)
    TextView myNameTextView;
    @Bind(R.id.authentication_image)
    ImageView authenticationImage;
    @Bind(R.id.authentication_text)
    TextView authenticationText;
    @Bind(R.id.authentication_ll)
    LinearLayout authenticationLl;
    @Bind(R.id.specialistcertification_image)
    ImageView specialistcertificationImage;
    @Bind(R.id.specialistcertification_text)
    TextView specialistcertificationText;
    @Bind(R.id.specialistcertification_ll)
    LinearLayout specialistcertificationLl;
    @Bind(R.id.unsubscribe)
    ImageView unsubscribe;
    @Bind(R.id.login_hint)
    LinearLayout loginHint;
    @Bind(R.id.myname_ll)
    RelativeLayout myNameLl;
    @Bind(R.id.myzhuanjia)
    LinearLayout myzhuanjia;
    @Bind(R.id.myfriend)
    LinearLayout myfriend;
    @Bind(R.id.myquestion)
    LinearLayout myquestion;
    @Bind(R.id.myanswer)
    LinearLayout myanswer;
    @Bind(R.id.myremark)
    LinearLayout myremark;
    @Bind(R.id.mystar)
    LinearLayout mystar;
    @Bind(R.id.zhuanjia)
    TextView zhuanjia;
    @Bind(R.id.shenqingzhuanjia)
    LinearLayout shenqingzhuanjia;
    @Bind(R.id.mysetting)
    LinearLayout mysetting;
    @Bind(R.id.change_ip_tv)
    ClearableEditText changeIpTv;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * Sent as the "userId" extra to the list screens. It stays "" until updateViews, onResume or
     * refreshCertificationViews copies AppState.userId into it.
     */
    private String userId = "";

    /**
     * The order matters. bind needs the content view to exist. setClickListeners and updateViews
     * dereference the bound fields. Registering before updateViews means events posted from then
     * on reach onEventMainThread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myinfo_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setClickListeners();
        updateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only refreshCertificationViews sets the name text, so a mismatch means AppState changed
        // after the screen was built. The views are then rebuilt and userId is re-read.
        if (!myNameTextView.getText().equals(AppState.firstName)) {
            updateViews();
            userId = AppState.userId;
        }
        // Worked example: a status of 3, or a null userInfo, falls through to the same "apply"
        // label as status 0. Only 1 and 2 get their own text.
        if (AppState.userInfo != null) {
            if (AppState.userInfo.getApplyExpertStatus() == 2) {
                zhuanjia.setText("专家资料");
            } else if (AppState.userInfo.getApplyExpertStatus() == 1) {
                zhuanjia.setText("待审核中");
            } else {
                zhuanjia.setText("申请成为专家");
            }
        } else {
            zhuanjia.setText("申请成为专家");
        }
        // This also runs right after updateViews on first start. When AppState.isLoggedIn is
        // false, the photo110 set there is replaced here by photo160.
        if (AppState.isLoggedIn && (AppState.avatarBitmap != null)) {
            myPortraitView.setImageBitmap(AppState.avatarBitmap);
        } else {
            myPortraitView.setImageResource(R.drawable.photo160);
        }
    }

    /**
     * Only the 13 views registered in setClickListeners reach this method. Any other id falls to
     * the default branch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Unlike the certification row below, this row opens the application screen whatever
            // the current expert status is.
            case R.id.shenqingzhuanjia:
                Intent applyIntent = new Intent(MyCenterActivity.this, ApplyForExperts.class);
                startActivity(applyIntent);
                break;
            case R.id.specialistcertification_ll:
                // Only status 0 opens the application screen; with status 1 or 2 the tap does
                // nothing. This row is visible only while AppState.isLoggedIn is true.
                if ((AppState.userInfo != null) && (AppState.userInfo.getApplyExpertStatus() == 0)) {
                    Intent intent3 = new Intent(MyCenterActivity.this, ApplyForExperts.class);
                    startActivity(intent3);
                }
                break;
            case R.id.my_portrait: {
                // The avatar is handed over as JPEG bytes through the static ImageData.imageBytes
                // field, not through the Intent. Whatever is stored there stays until something
                // overwrites it.
                ImageData.imageBytes = BitmapUtils.bitmapToJpegBytes(AppState.avatarBitmap);
                Intent intent = new Intent(this, ImagePreviewActivity.class);
                intent.putExtra("isFromPortrait", true);
                intent.putExtra("deleteAble", false);
                startActivity(intent);
                // Called right after startActivity so that the fade animations replace the default
                // transition for this launch.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            }
            case R.id.mystar: {
                Intent intent = new Intent(MyCenterActivity.this, MyStarProblemsActivity.class);
                // Every list screen gets the same userId. It is "" if it was never set from
                // AppState.userId.
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            }
            case R.id.myanswer: {
                Intent intent = new Intent(MyCenterActivity.this, MyAnswerActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            }
            case R.id.myfriend: {
                Intent intent1 = new Intent(MyCenterActivity.this, MyFriendActivity.class);
                intent1.putExtra("userId", userId);
                startActivity(intent1);
                break;
            }
            case R.id.myquestion: {
                Intent intent2 = new Intent(MyCenterActivity.this, MyQuestionActivity.class);
                intent2.putExtra("userId", userId);
                startActivity(intent2);
                break;
            }
            case R.id.myremark: {
                Intent intent4 = new Intent(MyCenterActivity.this, MyRemarkActivity.class);
                intent4.putExtra("userId", userId);
                startActivity(intent4);
                break;
            }
            case R.id.myzhuanjia: {
                Intent intent5 = new Intent(MyCenterActivity.this, MyExpertActivity.class);
                intent5.putExtra("userId", userId);
                startActivity(intent5);
                break;
            }
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.myname_ll: {
                // With AppState.isLoggedIn true the name row opens the profile screen,
                // otherwise the login screen. The login flag is sent as the string "true", not a
                // boolean, so the receiver has to read it as a string.
                if (AppState.isLoggedIn) {
                    Intent intent3 = new Intent(MyCenterActivity.this, UserInfoActivity.class);
                    startActivity(intent3);
                } else {
                    Intent intent4 = new Intent(MyCenterActivity.this, UserLoginActivity.class);
                    intent4.putExtra("loginfinish", "true");
                    startActivity(intent4);
                }
                break;
            }
            case R.id.mysetting:
                Intent intent5 = new Intent(MyCenterActivity.this, Setting.class);
                startActivity(intent5);
                break;
            // The empty "classNameId" extra is sent as a String, so the receiver gets "" rather
            // than a missing extra.
            case R.id.new_message_iv:
                Intent intent6 = new Intent(this, NewMessageActivity.class);
                intent6.putExtra("classNameId", "");
                // Reset before posting. updateViews shows the hint only while AppState.unreadTotalCount
                // > 0, and the "jpush readed" event, which this activity also receives, hides it
                // now.
                AppState.unreadTotalCount = 0;
                EventBus.getDefault().post(new TextHolder("jpush readed"));
                startActivity(intent6);
                break;
            default:
                break;
        }
    }

    /**
     * Unregistering here pairs with the register call in onCreate. Without it, EventBus would keep
     * a reference to the destroyed activity and keep calling its handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(TextHolder text) {
        // "new jpush" shows the hint only while AppState.isLoggedIn is true. "jpush readed" hides
        // it whatever the login state. Any other text is ignored.
        if (text.getText().equals("new jpush") && AppState.isLoggedIn) {
            newMessageHint.setVisibility(View.VISIBLE);
        } else if (text.getText().equals("jpush readed")) {
            newMessageHint.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after ButterKnife.bind, because every field used here is null until then.
     * authenticationLl is not registered here, so taps on it never reach onClick.
     */
    private void setClickListeners() {
        specialistcertificationLl.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        myNameLl.setOnClickListener(this);
        myzhuanjia.setOnClickListener(this);
        myfriend.setOnClickListener(this);
        myquestion.setOnClickListener(this);
        myanswer.setOnClickListener(this);
        myremark.setOnClickListener(this);
        mystar.setOnClickListener(this);
        shenqingzhuanjia.setOnClickListener(this);
        mysetting.setOnClickListener(this);
        newMessageIv.setOnClickListener(this);
        myPortraitView.setOnClickListener(this);
    }

    /**
     * The unread hint is only ever made visible here, never hidden. If AppState.unreadTotalCount
     * drops to 0, the hint keeps its earlier state until a "jpush readed" event arrives.
     */
    public void updateViews() {
        if ((AppState.unreadTotalCount > 0) && AppState.isLoggedIn) {
            newMessageHint.setVisibility(View.VISIBLE);
        }
        btnBack.setVisibility(View.VISIBLE);
        if (AppState.isLoggedIn) {
            loginHint.setVisibility(View.INVISIBLE);
            myNameTextView.setVisibility(View.VISIBLE);
            authenticationLl.setVisibility(View.VISIBLE);
            specialistcertificationLl.setVisibility(View.VISIBLE);
            refreshCertificationViews();
            userId = AppState.userId;
        } else {
            // In the logged-out branch, hidden rows use INVISIBLE, so they keep their space in the
            // layout. userId is left unchanged, so it keeps whatever value it had before.
            loginHint.setVisibility(View.VISIBLE);
            myPortraitView.setImageResource(R.drawable.photo110);
            myNameTextView.setVisibility(View.INVISIBLE);
            authenticationLl.setVisibility(View.INVISIBLE);
            specialistcertificationLl.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Called only from the logged-in branch of updateViews. A null AppState.userInfo counts as
     * neither expert nor certified, so both badges show their grey state.
     */
    private void refreshCertificationViews() {
        boolean isTalentUser = (AppState.userInfo != null)
                && (AppState.userInfo.getApplyExpertStatus() == 2);
        // The expert badge is active only for status 2. Example: a status of 1, still under
        // review, draws the grey text and the disabled icon.
        if (isTalentUser) {
            specialistcertificationText.setTextColor(getResources().getColor(R.color.common_black_color));
            specialistcertificationImage.setImageResource(R.drawable.tip_zhuanjiarenzheng_jihuo);
        } else {
            specialistcertificationText.setTextColor(getResources().getColor(R.color.text_gray_color));
            specialistcertificationImage.setImageResource(R.drawable.tip_zhuanjiarenzheng_dis);
        }

        boolean certificateStatus = false;
        if (null != AppState.userInfo) {
            certificateStatus = AppState.userInfo.isIsCertification();
        }

        if (certificateStatus) {
            authenticationText.setTextColor(getResources().getColor(R.color.common_black_color));
            authenticationImage.setImageResource(R.drawable.tip_shenfenrenzheng_jihuo);
            // When certified, the identity row stops taking taps; otherwise it becomes clickable
            // again. This class attaches no listener to it, so it only reacts if other code sets
            // one.
            authenticationLl.setClickable(false);
        } else {
            authenticationText.setTextColor(getResources().getColor(R.color.text_gray_color));
            authenticationImage.setImageResource(R.drawable.tip_shenfenrenzheng_dis);
            authenticationLl.setClickable(true);
        }

        Bitmap avatar = AppState.avatarBitmap;
        // Same rule as in onResume: the saved bitmap is used only while logged in, and photo160 is
        // the fallback otherwise.
        if (AppState.isLoggedIn && avatar != null) {
            myPortraitView.setImageBitmap(avatar);
        } else {
            myPortraitView.setImageResource(R.drawable.photo160);
        }
        String nickName = AppState.firstName;
        // An empty firstName leaves the previous text in place. The name comparison in onResume
        // then checks whatever text the view already held, not "".
        if (!nickName.equals("")) {
            myNameTextView.setText(nickName);
        }
        userId = AppState.userId;
    }
}
