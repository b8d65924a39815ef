/*
 * Shows the personal centre: a header with portrait, name, identity and expert-certification
 * badges and an unread-message dot, plus rows that open per-user screens. onCreateView binds the
 * views, wires clicks and registers with EventBus. onResume first paints from static AppState
 * values, then fetchUserInfo asks the server for user info; its callback rewrites
 * AppState.userInfo and AppState.firstName and repaints the labels. onClick routes taps through
 * one switch on the view id, or opens the login screen while logged out. EventBus text events
 * re-evaluate the message dot, and onDestroyView unregisters before unbinding.
 */
package com.torravel.tian.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.personalcenter.answer.MyAnswerActivity;
import com.torravel.tian.personalcenter.applyforexpert.ApplyForExperts;
import com.torravel.tian.personalcenter.myexpert.MyExpertActivity;
import com.torravel.tian.personalcenter.myfriends.MyFriendActivity;
import com.torravel.tian.personalcenter.newmessage.NewMessageActivity;
import com.torravel.tian.personalcenter.question.MyQuestionActivity;
import com.torravel.tian.personalcenter.remark.MyRemarkActivity;
import com.torravel.tian.personalcenter.setting.Setting;
import com.torravel.tian.personalcenter.star.MyStarProblemsActivity;
import com.torravel.tian.userinfo.IdentityCertificationActivity;
import com.torravel.tian.userinfo.UserInfoActivity;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.userinfo.model.UserInfomation;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.CircleImageView;
import com.torravel.tian.util.ClearableEditText;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.ImageData;
import com.torravel.tian.util.ImagePreviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Personal-centre tab. Almost every tap and most of the header state are gated on
 * AppState.isLoggedIn. Several views are filled from static AppState fields and then refreshed
 * from the server.
 */
public class FragmentFour extends Fragment implements View.OnClickListener {

    /**
     * Stays null until onCreateView runs, since it is only assigned there and in refreshUserViews.
     */
    private String userId;
    private AuthJsonRequest imageHelper;

    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.new_message_iv)
    ImageView newMessageIv;
    @Bind(R.id.new_message_hint)
    TextView newMessageHint;
    @Bind(R.id.title_bar)
    RelativeLayout titleBar;
    /**
     * Shows AppState.avatarBitmap when logged in and a bitmap exists; otherwise it shows a
     * drawable placeholder.
     */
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
    RelativeLayout mynameLl;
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
     * Request code passed with the identity-certification launch in onClick.
     */
    private static final int REQUEST_CODE_IDENTITY = 21;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.myinfo_main, container, false);
        // Must come before setClickListeners and updateLoginState, because both dereference bound
        // fields that are null until this call.
        ButterKnife.bind(this, view);
        setClickListeners();
        updateLoginState();
        // Taken again in refreshUserViews on every resume, so the "userId" extras always carry the
        // current AppState.userId.
        userId = AppState.userId;
        // Paired with unregister in onDestroyView. EventBus 3 rejects a second registration of the
        // same subscriber, so this pairing keeps exactly one registration per view.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters. updateLoginState starts an asynchronous fetch when logged in, and
        // refreshUserViews then paints cached values at once. When the response arrives, it
        // overwrites zhuanjia, the name and the specialist badge. For a logged-out user, the
        // photo110 portrait set by updateLoginState is replaced by photo160 here.
        refreshMessageHint();
        updateLoginState();
        refreshUserViews();
        // The label depends on getApplyExpertStatus. 2, 3 and 1 each get their own text, and any
        // other value, such as 0, falls to the apply text, as does a null userInfo. Example:
        // status 3 shows the resubmit text.
        if (AppState.userInfo != null) {
            if (AppState.userInfo.getApplyExpertStatus() == 2) {
                zhuanjia.setText("专家资料");
            } else if (AppState.userInfo.getApplyExpertStatus() == 3) {
                zhuanjia.setText("审核未通过,请您重新提交资料");
            } else if (AppState.userInfo.getApplyExpertStatus() == 1) {
                zhuanjia.setText("待审核中");
                // updateLoginState has already sent a request, so with status 1 two requests go
                // out on each resume. Whichever response arrives last sets the labels.
                fetchUserInfo();
            } else {
                zhuanjia.setText("申请成为专家");
            }
        } else {
            zhuanjia.setText("申请成为专家");
        }

    }

    /**
     * When AppState.isLoggedIn is false, every tap, whatever the view, only opens the login
     * screen.
     */
    @Override
    public void onClick(View v) {
        // A logged-in check wraps the whole switch, so ids with no case do nothing when logged in.
        if (AppState.isLoggedIn) {
            switch (v.getId()) {
                // Taps only reach this case while the row is clickable. updateAuthenticationView
                // makes it unclickable once userInfo reports certification.
                case R.id.authentication_ll:
                    Intent intent1 = new Intent(getActivity(), IdentityCertificationActivity.class);
                    startActivityForResult(intent1, REQUEST_CODE_IDENTITY);
                    break;

                case R.id.myname_ll:
                    if (AppState.isLoggedIn) {
                        startActivity(new Intent(getActivity(), UserInfoActivity.class));
                    } else {
                        UmengHelper.onTapSignIn(getActivity());
                        openLoginActivity();
                    }

                    break;
                // Opens the application screen only for status 0. Before the first response fills
                // AppState.userInfo, a tap does nothing.
                case R.id.specialistcertification_ll://申请专家
                    if (AppState.userInfo != null && AppState.userInfo.getApplyExpertStatus() == 0) {
                        startActivity(new Intent(getActivity(), ApplyForExperts.class));
                    }
                    break;
                case R.id.myzhuanjia:
                    UmengHelper.onTapMyExpert(getActivity());
                    Intent intent5 = new Intent(getActivity(), MyExpertActivity.class);
                    // The id is passed as the String from AppState.userId. Receivers read it
                    // as a String extra.
                    intent5.putExtra("userId", userId);
                    startActivity(intent5);
                    break;
                case R.id.myfriend:
                    UmengHelper.onTapMyFollow(getActivity());
                    Intent intent2 = new Intent(getActivity(), MyFriendActivity.class);
                    intent2.putExtra("userId", userId);
                    startActivity(intent2);
                    break;
                case R.id.myquestion:
                    UmengHelper.onTapMyAsk(getActivity());
                    Intent intent3 = new Intent(getActivity(), MyQuestionActivity.class);
                    intent3.putExtra("userId", userId);
                    startActivity(intent3);
                    break;
                case R.id.myanswer:
                    UmengHelper.onTapMyAnswer(getActivity());
                    Intent intent4 = new Intent(getActivity(), MyAnswerActivity.class);
                    intent4.putExtra("userId", userId);
                    startActivity(intent4);
                    break;
                case R.id.myremark:
                    UmengHelper.onTapMyComment(getActivity());
                    Intent intent6 = new Intent(getActivity(), MyRemarkActivity.class);
                    intent6.putExtra("userId", userId);
                    startActivity(intent6);
                    break;
                case R.id.mystar:
                    UmengHelper.onTapMyMark(getActivity());
                    Intent intent7 = new Intent(getActivity(), MyStarProblemsActivity.class);
                    intent7.putExtra("userId", userId);
                    startActivity(intent7);
                    break;
                // Opens the same screen as the specialist row, but without any status check.
                case R.id.shenqingzhuanjia:
                    UmengHelper.onTapApplyExpert(getActivity());
                    startActivity(new Intent(getActivity(), ApplyForExperts.class));
                    break;
                case R.id.mysetting:
                    startActivity(new Intent(getActivity(), Setting.class));
                    break;
                // The unread count is cleared before the event is posted. This fragment's own
                // subscriber then calls refreshMessageHint, which sees 0 and hides the dot. Hiding
                // it directly below also covers the case where the event is not delivered.
                case R.id.new_message_iv:
                    UmengHelper.onTapMessage(getActivity());
                    Intent intent = new Intent(getActivity(), NewMessageActivity.class);
                    intent.putExtra("classNameId", "");
                    AppState.unreadTotalCount=0;
                    EventBus.getDefault().post(new TextHolder("jpush readed"));
                    newMessageHint.setVisibility(View.GONE);
                    startActivity(intent);
                    break;
                // The image reaches ImagePreviewActivity through the static ImageData.imageBytes
                // rather than the intent, so it must be set before startActivity.
                case R.id.my_portrait:
                    ImageData.imageBytes = BitmapUtils.bitmapToJpegBytes(AppState.avatarBitmap);
                    Intent intent100 = new Intent(getActivity(), ImagePreviewActivity.class);
                    intent100.putExtra("isFromPortrait",true);
                    intent100.putExtra("deleteAble", false);
                    startActivity(intent100);
                    // overridePendingTransition must follow startActivity to apply the fade
                    // animations to that transition.
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;
            }
        } else {
            openLoginActivity();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering first means no EventBus event can reach onEventMainThread after the views
        // are unbound below.
        EventBus.getDefault().unregister(this);
        if ("release".equals("debug")) {
            String url = changeIpTv.getText().toString();
            if (!TextUtils.isEmpty(url)
                    && !url.equals(ApiHelper.getServerUrl())) {
                ApiHelper.setServerUrl(url);
                SharedPreferences companySp = getContext().getSharedPreferences(AppState.companyPrefKey, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = companySp.edit();
                editor.putString("companyId", "");
                editor.putString("appId", "");
                editor.putString("clientIp", url);
                editor.apply();
            }
        }

        // After this call every bound field is null again.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    private void setClickListeners() {
        // Any touch on the title bar scrolls the content back to the top. Returning false leaves
        // the event unconsumed, so it continues through normal dispatch.
        titleBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.smoothScrollTo(0, 0);
                return false;
            }
        });
        // Every tappable row routes to this fragment's onClick. A new case in that switch also
        // needs its view registered here.
        authenticationLl.setOnClickListener(this);
        specialistcertificationLl.setOnClickListener(this);
        mynameLl.setOnClickListener(this);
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
     * Public, and called from both onCreateView and onResume. Each call with
     * AppState.isLoggedIn true fires a server request.
     */
    public void updateLoginState() {
        // Logged out, the name and badge rows become INVISIBLE rather than GONE, so the header
        // keeps its layout while loginHint appears.
        if (AppState.isLoggedIn) {
            loginHint.setVisibility(View.GONE);
            myNameTextView.setVisibility(View.VISIBLE);
            authenticationLl.setVisibility(View.VISIBLE);
            specialistcertificationLl.setVisibility(View.VISIBLE);
            // Returns before the response arrives. The labels change later, in the callback.
            fetchUserInfo();
        } else {
            loginHint.setVisibility(View.VISIBLE);

            myPortraitView.setImageResource(R.drawable.photo110);
            myNameTextView.setVisibility(View.INVISIBLE);
            authenticationLl.setVisibility(View.INVISIBLE);
            specialistcertificationLl.setVisibility(View.INVISIBLE);
        }

        if ("release".equals("debug")) {
            changeIpTv.setVisibility(View.VISIBLE);
            changeIpTv.setText(ApiHelper.getServerUrl());
        }
    }

    private void openLoginActivity() {
        // "loginfinish" is put as the String "true", not a boolean, so receivers must read it as a
        // String.
        android.content.Intent mainintent = new android.content.Intent(
                getActivity(), UserLoginActivity.class);
        mainintent.putExtra("loginfinish", "true");
        startActivity(mainintent);
    }

    private void fetchUserInfo() {
        // The body uses AppState.userId directly rather than the userId field. serviceContext is
        // put as the String "{}", so it serializes as a quoted string, not a nested object.
        JSONObject param = new JSONObject();
        try {
            param.put("userId", AppState.userId);
            param.put("serviceContext", "{}");
            ApiHelper.postRequest("user", "get-tian-user-info", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // If "result" is absent, get throws and the catch below leaves
                        // AppState.userInfo unchanged. If parsing yields null, the repaint is
                        // skipped.
                        AppState.userInfo = GsonUtil.fromJsonClass(response.get("result").toString(), UserInfomation.class);
                        if (AppState.userInfo != null) {

                            // Same status-to-label mapping as onResume, but status 1 here triggers
                            // no further request.
                            if (AppState.userInfo.getApplyExpertStatus() == 2) {
                                zhuanjia.setText("专家资料");
                            } else if (AppState.userInfo.getApplyExpertStatus() == 3) {
                                zhuanjia.setText("审核未通过,请您重新提交资料");
                            } else if (AppState.userInfo.getApplyExpertStatus() == 1) {
                                zhuanjia.setText("待审核中");
                            } else {
                                zhuanjia.setText("申请成为专家");
                            }

                            AppState.firstName = AppState.userInfo.getFirstName();
                            // A null or empty name shows a placeholder here, while
                            // refreshUserViews shows an empty string in the same case.
                            if (!TextUtils.isEmpty(AppState.firstName)) {
                                myNameTextView.setText(AppState.firstName);
                            } else {
                                myNameTextView.setText("用户名");
                            }
                            // The badge turns green only for status 2.
                            updateSpecialistView(AppState.userInfo.getApplyExpertStatus() == 2);
                        }
                    } catch (Exception e) {
                        // Any failure while parsing or painting is printed and swallowed, so the
                        // views keep whatever they showed before.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                }
            }, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Paints from cached AppState only, without any request. The portrait uses the bitmap only
     * when AppState.isLoggedIn is true and the bitmap is not null.
     */
    private void refreshUserViews() {
        // Uses the same status-2 rule as the fetch callback. Certification comes from
        // isIsCertification, and a null userInfo counts as false for both badges.
        updateSpecialistView(AppState.userInfo != null && AppState.userInfo.getApplyExpertStatus() ==2);
        updateAuthenticationView(AppState.userInfo != null && AppState.userInfo.isIsCertification());
        if (AppState.isLoggedIn && AppState.avatarBitmap != null) {
            myPortraitView.setImageBitmap(AppState.avatarBitmap);
        } else {
            myPortraitView.setImageResource(R.drawable.photo160);
        }
        if (!TextUtils.isEmpty(AppState.firstName)) {
            myNameTextView.setText(AppState.firstName);
        } else {
            myNameTextView.setText("");
        }
        // Resyncs the field so later click extras use whichever user AppState now holds.
        userId = AppState.userId;
    }

    /**
     * The dot shows only when AppState.unreadTotalCount is above 0 and AppState.isLoggedIn is true.
     * Any other case hides it.
     */
    private void refreshMessageHint() {
        // Example: an unread count of 3 while logged out still hides the dot.
        if (AppState.unreadTotalCount > 0 && AppState.isLoggedIn) {
            newMessageHint.setVisibility(View.VISIBLE);
        } else {
            newMessageHint.setVisibility(View.GONE);
        }
    }

    private void updateAuthenticationView(boolean certificated) {
        // setClickListeners already made the row clickable through setOnClickListener. This call
        // runs later, on resume, so setClickable(false) is what blocks taps for certified users.
        if (certificated) {
            authenticationText.setTextColor(getResources().getColor(R.color.common_green_color));
            authenticationText.setText(R.string.identity_certificated);
            authenticationImage.setImageResource(R.drawable.tip_shenfenrenzheng_jihuo);
            authenticationLl.setClickable(false);
        } else {
            authenticationText.setTextColor(getResources().getColor(R.color.common_black_color));
            authenticationText.setText(R.string.identity_uncertificated);
            authenticationImage.setImageResource(R.drawable.tip_shenfenrenzheng_dis);
            authenticationLl.setClickable(true);
        }
    }

    /**
     * Unlike updateAuthenticationView, this never changes clickability. onClick's status check
     * alone decides what a tap does.
     */
    private void updateSpecialistView(boolean certificated) {
        if (certificated) {
            specialistcertificationText.setTextColor(getResources().getColor(R.color.common_green_color));
            specialistcertificationText.setText(R.string.professor_certificated);
            specialistcertificationImage.setImageResource(R.drawable.tip_zhuanjiarenzheng_jihuo);

        } else {
            specialistcertificationText.setTextColor(getResources().getColor(R.color.common_black_color));
            specialistcertificationText.setText(R.string.professor_uncertificated);
            specialistcertificationImage.setImageResource(R.drawable.tip_zhuanjiarenzheng_dis);
        }
    }

    /**
     * With no thread mode given, EventBus runs this on the posting thread, and the method name has
     * no effect. Texts other than the two checked below are ignored.
     */
    @Subscribe
    public void onEventMainThread(TextHolder texthold) {
        if (texthold.getText().equals("new jpush")) {
            refreshMessageHint();
        } else if (texthold.getText().equals("jpush readed")) {
            refreshMessageHint();
        }

    }

}
