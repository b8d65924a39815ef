/*
 * Shows another user's profile, identified by the "userId" intent extra, and lets the signed-in
 * user follow or unfollow that user or open lists of that user's content. When the app is logged
 * in, onCreate triggers loadUserInfo, which fills the portrait, name, certification rows and
 * follow state in one pass. Follow and unfollow taps go through the AddOrDeleteUser presenter,
 * whose callbacks update isFriend and the button pair. The private helpers send JSON-RPC POSTs
 * through Volley and edit the same friendRelationId and isFriend fields. onDestroy compares
 * isFriend with the baseline in wasFriend and posts EventBus events only when the follow state
 * differs.
 */
package com.torravel.tian.nongyouring.center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.event.ToggleItem;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.nongyouring.mol.GoodFriends;
import com.torravel.tian.personalcenter.answer.MyAnswerActivity;
import com.torravel.tian.personalcenter.myexpert.MyExpertActivity;
import com.torravel.tian.personalcenter.myfriends.MyFriendActivity;
import com.torravel.tian.personalcenter.question.MyQuestionActivity;
import com.torravel.tian.personalcenter.remark.MyRemarkActivity;
import com.torravel.tian.personalcenter.star.MyStarProblemsActivity;
import com.torravel.tian.present.PresenterAddOrDeleteUser;
import com.torravel.tian.presentimpl.PresenterAddOrDeleteUserImpl;
import com.torravel.tian.presentview.AddOrDeleteUserView;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.ImageData;
import com.torravel.tian.util.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TaRenCenterActivity extends BaseActivity implements View.OnClickListener, AddOrDeleteUserView {
    private ImageView backButton;
    private TextView addFriendButton, cancelFriendButton;
    private PresenterAddOrDeleteUser addDeleteUserPresenter;
    private LinearLayout expertLayout, friendLayout, questionLayout, answerLayout, remarkLayout, starLayout, nongyouquanLayout;
    /**
     * Starts empty and is filled from the profile's firstName, so a tap before the profile arrives
     * passes an empty name to the follow call and the post screen.
     */
    private String userName = "";
    private String targetUserId = "";
    /**
     * Server id of the follow relation between the viewer and this user, used by cancel and
     * delete; 0 means no relation is known, and requestDeleteFriend does nothing while it is 0.
     */
    private long friendRelationId = 0;
    /**
     * Inverse of the server's isAttention flag, set only by loadUserInfo and read by
     * updateFriendState.
     */
    private boolean isNotAttention = false;
    private boolean isFirstLoad = true;
    /**
     * Current follow state, changed by updateFriendState, the presenter success callbacks and the
     * add and delete response handlers.
     */
    private boolean isFriend = false;
    /**
     * Baseline follow state, set only in updateFriendState together with isFriend, so later
     * changes to isFriend alone count as a change in onDestroy.
     */
    private boolean wasFriend = false;
    /**
     * True when the profile's applyExpertStatus reads "2"; passed to the presenter on both follow
     * and unfollow.
     */
    boolean isExpert = false;
    /**
     * Last friend list parsed in sendFriendListRequest; replaced whole on each successful
     * response.
     */
    private List<GoodFriends> goodFriends = new ArrayList();
    /**
     * Raw URL from the profile's portraitUrlBig, turned into a full URL by
     * BitmapUtils.getNgImageUrl only when the portrait is tapped.
     */
    private String portraitUrlBig;
    private String portraitUrlSmall;
    private LinearLayout v_loginHint;
    private ImageView v_picture;
    private TextView v_name;
    private LinearLayout linearLayout_authentication, linearLayout_specialistcertification;
    private ImageView authentication_image, specialistcertification_image;
    private TextView authentication_text, specialistcertification_text;
    /**
     * Holds the most recently built Volley request; each send helper overwrites it before queuing.
     */
    private AuthJsonRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarencenter);
        initViews();
        addDeleteUserPresenter = new PresenterAddOrDeleteUserImpl(this, context);
        // The id must be read before updateLoginView, because loadUserInfo sends targetUserId as
        // the profile to fetch; a missing extra leaves it null.
        targetUserId = getIntent().getStringExtra("userId");
        bindClickListeners();
        updateLoginView();
    }

    @Override
    public void onClick(View v) {
        // Every list screen gets the same targetUserId extra, so each opens with this profile's
        // user rather than the viewer.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.myzhuanjia:
                Intent spec = new Intent(context, MyExpertActivity.class);
                spec.putExtra("userId", targetUserId);
                startActivity(spec);
                break;
            case R.id.myfriend:
                Intent myfriend = new Intent(context, MyFriendActivity.class);
                myfriend.putExtra("userId", targetUserId);
                startActivity(myfriend);
                break;
            case R.id.myquestion:
                Intent myquestion = new Intent(context, MyQuestionActivity.class);
                myquestion.putExtra("userId", targetUserId);
                startActivity(myquestion);
                break;
            case R.id.myanswer:
                Intent myanswer = new Intent(context, MyAnswerActivity.class);
                myanswer.putExtra("userId", targetUserId);
                startActivity(myanswer);
                break;
            case R.id.myremark:
                Intent myremark = new Intent(context, MyRemarkActivity.class);
                myremark.putExtra("userId", targetUserId);
                startActivity(myremark);
                break;
            case R.id.mystar:
                Intent mystar = new Intent(context, MyStarProblemsActivity.class);
                mystar.putExtra("userId", targetUserId);
                startActivity(mystar);
                break;
            case R.id.layout_nongyouquan:
                Intent intent = new Intent(context, MyFaBuCenterActivity.class);
                intent.putExtra("userId", targetUserId);
                // Only the post screen also gets the name; it is the value held when tapped,
                // possibly still empty.
                intent.putExtra("userName", userName);
                startActivity(intent);
                break;
            case R.id.jiahaoyou:
                UmengHelper.onTapFollow(context);
                // The tap is tracked first, then the presenter call; the button swap happens later
                // in onAddUserSuccess or onAddUserFailure.
                addDeleteUserPresenter.onAddFriendAttentionNew(isExpert,targetUserId, userName);
                break;
            case R.id.quxiaohaoyou:
                // Sends the stored relation id, which is 0 if the profile never returned
                // userUsersId.
                addDeleteUserPresenter.onCancelFriendAttentionNew(friendRelationId, targetUserId,isExpert);
                break;
            case R.id.my_portrait:
                // Glide decodes the big portrait as a Bitmap rather than loading it into a view,
                // because the preview needs raw bytes; the callback fires later, and a failed load
                // starts no preview.
                Glide.with(context).load(BitmapUtils.getNgImageUrl(portraitUrlBig))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                showPortraitPreview(resource, glideAnimation);
                            }

                            public void showPortraitPreview(final Bitmap resource, final GlideAnimation<? super Bitmap> glideAnimation) {
                                // The image travels through the shared ImageData.imageBytes field
                                // as JPEG bytes, not through the intent, which carries only the
                                // two flags, so the field is set before startActivity.
                                ImageData.imageBytes = BitmapUtils.bitmapToJpegBytes(resource);
                                Intent intent = new Intent(context, ImagePreviewActivity.class);
                                intent.putExtra("isFromPortrait", true);
                                intent.putExtra("deleteAble", false);
                                startActivity(intent);
                                // Replaces the default activity transition with a fade for the
                                // preview.
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Copies the loaded follow state into both isFriend and wasFriend, so right after a profile
     * load onDestroy sees no change; e.g. isNotAttention false gives true, true and shows the
     * cancel button.
     */
    private void updateFriendState() {
        if (isNotAttention) {
            wasFriend = false;
            isFriend = false;
        } else {
            wasFriend = true;
            isFriend = true;
        }
        updateFriendButtons(isFriend);
    }

    @Override
    protected void onDestroy() {
        Log.i("wyy", "onDestroy");
        // Notify listeners only when the follow state changed while this screen was open
        if ((isFriend && !wasFriend) || (wasFriend && !isFriend)) {
            // Example: the profile loads as not followed (wasFriend false), a follow succeeds
            // (isFriend true), so both events are posted with ToggleItem carrying true; follow
            // then unfollow posts nothing.
            EventBus.getDefault().post(new TextHolder(EventNames.friendChange));
            EventBus.getDefault().post(new ToggleItem(targetUserId, isFriend));
        }
        // Events are posted before the superclass teardown runs.
        super.onDestroy();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        addFriendButton = (TextView) findViewById(R.id.jiahaoyou);
        cancelFriendButton = (TextView) findViewById(R.id.quxiaohaoyou);
        expertLayout = (LinearLayout) findViewById(R.id.myzhuanjia);
        friendLayout = (LinearLayout) findViewById(R.id.myfriend);
        questionLayout = (LinearLayout) findViewById(R.id.myquestion);
        answerLayout = (LinearLayout) findViewById(R.id.myanswer);
        remarkLayout = (LinearLayout) findViewById(R.id.myremark);
        starLayout = (LinearLayout) findViewById(R.id.mystar);
        nongyouquanLayout = (LinearLayout) findViewById(R.id.layout_nongyouquan);
        v_picture = (ImageView) findViewById(R.id.my_portrait);
        v_loginHint = (LinearLayout) findViewById(R.id.login_hint);
        v_name = (TextView) findViewById(R.id.myname);
        linearLayout_authentication = (LinearLayout) findViewById(R.id.authentication_ll);
        authentication_image = (ImageView) findViewById(R.id.authentication_image);
        authentication_text = (TextView) findViewById(R.id.authentication_text);
        linearLayout_specialistcertification = (LinearLayout) findViewById(R.id.specialistcertification_ll);
        specialistcertification_image = (ImageView) findViewById(R.id.specialistcertification_image);
        specialistcertification_text = (TextView) findViewById(R.id.specialistcertification_text);
    }

    /**
     * One listener serves all views, dispatching on view id in onClick.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        addFriendButton.setOnClickListener(this);
        cancelFriendButton.setOnClickListener(this);
        expertLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        questionLayout.setOnClickListener(this);
        answerLayout.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);
        starLayout.setOnClickListener(this);
        nongyouquanLayout.setOnClickListener(this);
        v_picture.setOnClickListener(this);
    }

    /**
     * Only the AppState.isLoggedIn branch fetches the profile. The other branch shows the
     * placeholder portrait and hides the name and both certification rows, so no follow state is
     * ever loaded there.
     */
    public void updateLoginView() {
        if (AppState.isLoggedIn) {
            v_loginHint.setVisibility(View.INVISIBLE);
            v_name.setVisibility(View.VISIBLE);
            linearLayout_authentication.setVisibility(View.VISIBLE);
            linearLayout_specialistcertification.setVisibility(View.VISIBLE);
            loadUserInfo();
        } else {
            v_loginHint.setVisibility(View.VISIBLE);
            // The placeholder portrait is only set in the logged-out branch; the logged-in branch
            // keeps the layout image until the profile returns.
            v_picture.setImageResource(R.drawable.photo110);
            v_name.setVisibility(View.INVISIBLE);
            linearLayout_authentication.setVisibility(View.INVISIBLE);
            linearLayout_specialistcertification.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the add-friend parameters for the target user and shows the loading indicator;
     * sendAddFriendRequest's handlers dismiss it.
     */
    private void requestAddFriend() {
        JSONObject requestParams = new JSONObject();
        try {
            showLoading();
            // The company id is taken from AppState.companyId as it stands.
            requestParams.put("companyId", AppState.companyId);
            requestParams.put("beAddedUserId", targetUserId);
            // A literal empty JSON object string is sent as serviceContext here, unlike
            // loadUserInfo, which sends AppState.serviceContext.
            requestParams.put("serviceContext", "{}");
            sendAddFriendRequest("userusers", "add-friend", requestParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an authenticated POST to the service URL with a JSON-RPC body from methodName and the
     * parameters, sets its retry policy, then queues it on the shared ApplicationController queue;
     * the returned string is always empty.
     */
    private String sendAddFriendRequest(String serviceName, String methodName, Object... rpcParams){
        try{
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(serviceName),
                    ApiHelper.buildJsonRpcRequest(methodName, rpcParams), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleAddFriendResponse(response);
                }
                public void handleAddFriendResponse(JSONObject response){
                    try{
                        // Outcome is chosen by searching the whole response text, so any response
                        // containing "result" anywhere counts as success.
                        if(response.toString().contains("result")){
                            Toast.makeText(context, "关注成功", Toast.LENGTH_LONG).show();
                            // The toast is shown before the id is read; if userUsersId is absent,
                            // getLong throws, isFriend stays unchanged and the catch below
                            // dismisses the loading indicator.
                            friendRelationId = response.getLong("userUsersId");
                            isFriend = true;
                            dismissLoading();
                        }else if (response.toString().contains("me.torravel.portlet.tian.AddFriendException")) {
                            Toast.makeText(context, "已关注", Toast.LENGTH_LONG).show();
                            dismissLoading();
                        }
                        else{
                            Toast.makeText(context, "关注失败", Toast.LENGTH_LONG).show();
                            dismissLoading();
                        }
                    }catch (Exception e){
                            e.printStackTrace();
                        dismissLoading();
                    }
                }
            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoading();
                    if(ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Zero retries with multiplier 1.0 means a POST that times out after
            // AppState.requestTimeoutMs is not resent, so the server never receives the same
            // follow or unfollow twice from this request.
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, (float) 1.0));
        } catch (JSONException e){
            e.printStackTrace();
            dismissLoading();
        }
        // Queued outside the try, so it runs even when building the request threw.
        ApplicationController.getInstance().addRequest(request);
        return "";
    }

    private void requestDeleteFriend() {
        JSONObject requestParams = new JSONObject();
        // A 0 relation id means nothing to delete, so no request is sent and the loading indicator
        // is left as it is.
        if (friendRelationId == 0) {
            return;
        }
        try {
            requestParams.put("userUsersId", friendRelationId);
            sendDeleteFriendRequest("userusers", "delete-friend", requestParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request pattern as sendAddFriendRequest; every branch of the response handler ends in
     * dismissLoading.
     */
    private String sendDeleteFriendRequest(String serviceName, String methodName, Object... rpcParams){
        try{
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(serviceName),
                    ApiHelper.buildJsonRpcRequest(methodName, rpcParams), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleDeleteFriendResponse(response);
                }
                public void handleDeleteFriendResponse(JSONObject response) {
                    try{
                        // Checked before the generic "error" match, so a response naming
                        // NoSuchUserUsersException gets the already-deleted toast even if its text
                        // also contains "error"; state is left unchanged.
                        if (response.toString().contains("me.torravel.portlet.tian.NoSuchUserUsersException")) {
                            Toast.makeText(context, "关注已删除", Toast.LENGTH_LONG).show();
                        }else if(response.toString().contains("error")){
                            Toast.makeText(context, "取消关注失败", Toast.LENGTH_LONG).show();
                        }
                        else{
                                // Only this branch clears the relation id and isFriend, so a later
                                // requestDeleteFriend returns early until a new id is stored.
                                friendRelationId = 0;
                            Toast.makeText(context, "取消关注成功", Toast.LENGTH_LONG).show();
                            isFriend = false;
                        }
                        dismissLoading();
                    }catch (Exception e){
                        e.printStackTrace();
                        dismissLoading();
                    }
                }
            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoading();
                    if(ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, (float) 1.0));
        } catch (JSONException e) {
            e.printStackTrace();
            dismissLoading();
        }
        ApplicationController.getInstance().addRequest(request);
        return "";
    }

    /**
     * The isAttention flag selects what the response handler does: true refreshes the follow
     * state, false may go on to delete the relation.
     */
    private void loadFriendList(String userId, boolean isAttention) {
        JSONObject requestParams = new JSONObject();
        try {
            showLoading();
            // The list is requested for the id in AppState.userId. The userId argument is only
            // used to match entries in the returned list.
            requestParams.put("userId", AppState.userId);
            sendFriendListRequest("userusers", "get-user-friends", userId, isAttention, requestParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * userId and isAttention are final so the anonymous listener can read them when the response
     * arrives.
     */
    private String sendFriendListRequest(String serviceName, String methodName, final String userId, final boolean isAttention, Object... rpcParams){
        try{
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(serviceName),
                    ApiHelper.buildJsonRpcRequest(methodName, rpcParams), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleFriendListResponse(response);
                }
                public void handleFriendListResponse(JSONObject response) {
                    try {
                        if(response.toString().contains("result")){
                            // Gson parses the "result" array into GoodFriends objects; a missing
                            // or non-array result throws into the catch, which dismisses loading.
                            goodFriends = GsonUtil.fromJsonType(response.getJSONArray("result").toString(),
                                    new TypeToken<List<GoodFriends>>(){}.getType());
                            if (isAttention) {
                                // The relation id is cleared before the list is scanned, so if no
                                // entry sets it the id stays 0.
                                friendRelationId = 0;
                                if (goodFriends != null && goodFriends.size() > 0) {
                                    for (GoodFriends friend : goodFriends) {
                                        if (friend.getUserId().equals(userId)) {
                                        }
                                    }
                                }
                                // Button state here comes from isNotAttention as last set by
                                // loadUserInfo, not from the list just fetched.
                                updateFriendState();
                                dismissLoading();
                            } else {
                                if (goodFriends != null && goodFriends.size() > 0) {
                                    for (GoodFriends friend : goodFriends) {
                                        if (friend.getUserId().equals(userId)) {
                                        }
                                    }
                                }
                                // Deletion follows only with a nonzero relation id;
                                // sendDeleteFriendRequest then dismisses the indicator shown by
                                // loadFriendList.
                                if (friendRelationId != 0) {
                                    requestDeleteFriend();
                                }
                            }
                        }else{
                            dismissLoading();
                        }

                    } catch (Exception e) {
                        // Covers parse failures and a null getUserId in any entry, which would
                        // throw on equals.
                        e.printStackTrace();
                        dismissLoading();
                    }
                }
            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoading();
                    if(ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, (float) 1.0));
        } catch (JSONException e) {
            e.printStackTrace();
            dismissLoading();
        }
        ApplicationController.getInstance().addRequest(request);
        return "";
    }
    /**
     * Fetches the target user's profile through ApiHelper.callService and applies it in order:
     * expert badge, certification badge, portrait, name, then follow state.
     */
    private void loadUserInfo() {
        JSONObject requestParams = new JSONObject();

        try {
            // The fetched profile is the target's, but the serviceContext is the viewer's session
            // context.
            requestParams.put("userId", targetUserId);
            requestParams.put("serviceContext", AppState.serviceContext);

            ApiHelper.callService("user", "get-tian-user-info",
                    new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            try {
                                JSONObject result = data.getJSONObject("result");
                                // toString lets a numeric 2 and the string "2" both match; any
                                // other status such as 0 or 1 gives false.
                                isExpert = (result.get("applyExpertStatus").toString().equals("2"));
                                updateExpertView(isExpert);
                                boolean isAuthentication = false;
                                // Only the text "true" sets certification; a value other than
                                // "true" or "false" leaves it false.
                                if (result.get("isCertification").toString().equals("true")) {
                                    isAuthentication = true;
                                } else if (result.get("isCertification").toString().equals("false")) {
                                    isAuthentication = false;
                                }
                                updateAuthenticationView(isAuthentication);

                                // getString throws when a key is missing, and the catch then skips
                                // every later step, so name, follow state and buttons stay as they
                                // were.
                                portraitUrlSmall = result.getString("portraitUrlSml");
                                portraitUrlBig = result.getString("portraitUrlBig");
                                if (!TextUtils.isEmpty(portraitUrlSmall)) {
                                    GlideImageLoader.loadUrl(context, portraitUrlSmall, R.drawable.photo88, v_picture);
                                }
                                userName = result.getString("firstName");
                                // An empty firstName leaves the name view with its layout text.
                                if (!userName.equals("")) {
                                    v_name.setText(userName);
                                }
                                // The server's isAttention is stored inverted; e.g. true gives
                                // isNotAttention false, which updateFriendState turns into a
                                // followed state.
                                isNotAttention = !result.getBoolean("isAttention");
                                friendRelationId = result.getLong("userUsersId");
                                // Runs only after userUsersId was read, so buttons and baseline
                                // always match the relation id just stored.
                                updateFriendState();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onError(String errInfo) {
                            // The error text is handed to ErrorMessages.showToastIfActive along
                            // with the context; no view state is changed.
                            ErrorMessages.showToastIfActive(context, errInfo);
                        }
                    }, requestParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the new relation id so a later unfollow tap can send it, then shows the cancel
     * button; wasFriend is untouched, so onDestroy sees the change.
     */
    @Override
    public void onAddUserSuccess(String userId, long userUsersId) {
        friendRelationId = userUsersId;
        isFriend = true;
        updateFriendButtons(true);
    }

    /**
     * On failure the follow button stays available; isFriend is not changed.
     */
    @Override
    public void onAddUserFailure(String Msg) {
        updateFriendButtons(false);
    }

    /**
     * Sets isFriend false without clearing friendRelationId, so the old id stays stored.
     */
    @Override
    public void onDeleteUserSuccess() {
        isFriend = false;
        updateFriendButtons(false);
    }

    /**
     * Restores the cancel button after a failed unfollow; isFriend keeps its value.
     */
    @Override
    public void onDeleteUserFailure(String Msg) {
        updateFriendButtons(true);
    }

    /**
     * Exactly one of the two buttons is visible; GONE removes the hidden one from the layout, so
     * the visible one takes its place.
     */
    private void updateFriendButtons(boolean isFriend) {
        addFriendButton.setVisibility(isFriend ? View.GONE : View.VISIBLE);
        cancelFriendButton.setVisibility(isFriend ? View.VISIBLE : View.GONE);
    }

    /**
     * Certified shows green text with the active icon; uncertified shows black text with the
     * disabled icon.
     */
    private void updateAuthenticationView(boolean isAuthentication) {
        if (isAuthentication) {
            authentication_text.setTextColor(getResources().getColor(R.color.common_green_color));
            authentication_text.setText(R.string.identity_certificated);
            authentication_image.setImageResource(R.drawable.tip_shenfenrenzheng_jihuo);
        } else {
            authentication_text.setTextColor(getResources().getColor(R.color.common_black_color));
            authentication_text.setText(R.string.identity_uncertificated);
            authentication_image.setImageResource(R.drawable.tip_shenfenrenzheng_dis);
        }
    }

    /**
     * Same pattern as the certification row, but the unconfirmed state uses gray text instead of
     * black.
     */
    private void updateExpertView(boolean expert) {
        if (expert) {
            specialistcertification_text.setTextColor(getResources().getColor(R.color.common_green_color));
            specialistcertification_text.setText(R.string.professor_certificated);
            specialistcertification_image.setImageResource(R.drawable.tip_zhuanjiarenzheng_jihuo);
        } else {
            specialistcertification_text.setTextColor(getResources().getColor(R.color.text_gray_color));
            specialistcertification_text.setText(R.string.professor_uncertificated);
            specialistcertification_image.setImageResource(R.drawable.tip_zhuanjiarenzheng_dis);
        }
    }
}
