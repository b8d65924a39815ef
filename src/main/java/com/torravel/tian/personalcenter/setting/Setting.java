/*
 * Runs the settings screen: it shows the user's name and cache size, opens sub-screens, stores a
 * toggle in preferences, clears the cache and logs out. onCreate binds views with ButterKnife and
 * then setupViews registers this activity as the click listener for nine views and reads the
 * stored "closeJinongshi" flag. onClick dispatches on view id, and onResume refreshes the name and
 * cache size. Logout rewrites the local user table, resets the static AppState session, posts
 * EventBus events, then chains logoutHuanxin, updateJpushId and requestApi, whose listeners finish
 * the activity. onDestroy compares the toggle with the flag read at setup and posts a change event
 * if they differ.
 */
package com.torravel.tian.personalcenter.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.EMCallBack;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.ease.DemoHelper;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.myview.CustomProgressDialog;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.weather.SharePreferenceUtil;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Setting extends BaseActivity implements OnClickListener {

    /**
     * Kept in a field so the button listeners built in showClearCacheDialog can dismiss it; each
     * tap on the cache row creates and replaces it.
     */
    private AlertDialog confirmDialog;
    /**
     * Holds the flag as read in setupViews and is not updated by later taps. It stays "false" when
     * the row is hidden, and onDestroy compares the toggle against it.
     */
    private String closeJinongshiState = "false";

    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.btn_gotozhanghao)
    LinearLayout btnGotozhanghao;
    @Bind(R.id.zhanghaoandmima)
    LinearLayout zhanghaoandmima;
    @Bind(R.id.btn_gotomima)
    LinearLayout btnGotomima;
    @Bind(R.id.mimaxia)
    View mimaxia;
    @Bind(R.id.xianshijns)
    ToggleButton toggleButton;
    /**
     * Created in setupViews; the toggle and logout branches write through it.
     */
    private SharePreferenceUtil sharePrefs;
    @Bind(R.id.guanbijinongshi)
    LinearLayout guanbijinongshi;
    @Bind(R.id.btn_gotojinongshi)
    RelativeLayout btnGotojinongshi;
    @Bind(R.id.btn_gotofankui)
    LinearLayout btnGotofankui;
    @Bind(R.id.yijianandfk)
    LinearLayout yijianandfk;
    @Bind(R.id.clear_cache)
    TextView clearCache;
    @Bind(R.id.btn_gotohuancun)
    LinearLayout btnGotohuancun;
    @Bind(R.id.huancunandbz)
    LinearLayout huancunandbz;
    @Bind(R.id.btn_gotobangzhu)
    LinearLayout btnGotobangzhu;
    @Bind(R.id.bzandguany)
    LinearLayout bzandguany;
    @Bind(R.id.btn_gotoguanyu)
    LinearLayout btnGotoguanyu;
    @Bind(R.id.guanyuxia)
    View guanyuxia;
    @Bind(R.id.tenLayout)
    RelativeLayout tenLayout;
    @Bind(R.id.login_out_btn)
    Button loginOutBtn;
    @Bind(R.id.eightLayout)
    LinearLayout eightLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView because ids are looked up in the content view, and
        // setupViews must follow binding because it uses the bound fields.
        ButterKnife.bind(this);
        setupViews();
    }

    public void setupViews() {
        btnBack.setOnClickListener(this);
        btnGotozhanghao.setOnClickListener(this);
        btnGotomima.setOnClickListener(this);
        btnGotohuancun.setOnClickListener(this);
        btnGotofankui.setOnClickListener(this);
        btnGotoguanyu.setOnClickListener(this);
        btnGotobangzhu.setOnClickListener(this);
        loginOutBtn.setOnClickListener(this);
        toggleButton.setOnClickListener(this);

        // Must exist before the toggle row is read below and before any click, since the toggle
        // and logout branches use it.
        sharePrefs = new SharePreferenceUtil(context);


        // The row appears only when user info exists and getApplyExpertStatus() returns 2.
        // Otherwise it is GONE, the stored flag is not read and closeJinongshiState keeps "false".
        if (AppState.userInfo != null && AppState.userInfo.getApplyExpertStatus() == 2) {
            closeJinongshiState = sharePrefs.getStringValue("closeJinongshi");
            // Only the exact string "true" checks the toggle; any other stored text leaves it
            // unchecked.
            if (closeJinongshiState.equals("true")) {

                toggleButton.setChecked(true);
            } else {

                toggleButton.setChecked(false);
            }
            btnGotojinongshi.setVisibility(View.VISIBLE);
        } else {
            btnGotojinongshi.setVisibility(View.GONE);
        }



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the name and cache size reflect AppState and the
        // cache at that moment rather than at creation.
        name.setText(AppState.screenName);
        refreshCacheSize();
    }

    @Override
    public void onClick(View v) {
        // Ids with no case here are ignored; each case matches one of the views registered in
        // setupViews.
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_gotobangzhu:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.btn_gotofankui:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.btn_gotoguanyu:
                startActivity(new Intent(this, AboutTian.class));
                break;
            case R.id.btn_gotohuancun:
                showClearCacheDialog();
                break;
            case R.id.login_out_btn:
                UmengHelper.onTapExit(context);
                // The logout branch runs only while AppState.isLoggedIn is true. Otherwise the
                // tap just opens the login screen.
                if(AppState.isLoggedIn){
                    // Runs before clearUserSession, because the insert reads AppState.userId.
                    // Deleting every row first leaves the user table with exactly one row: the
                    // current userId and screenName with an empty password.
                    SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("torravelTest", MODE_PRIVATE, null);
                    sqLiteDatabase.execSQL("delete  from  user");
                    sqLiteDatabase.execSQL("INSERT INTO user (userId,username,password) VALUES (?,?,'')",
                            new Object[]{AppState.userId, AppState.screenName});
                    sqLiteDatabase.close();
                    // Captured before clearUserSession because that sets userId to "0".
                    final String userId = AppState.userId;

                    clearUserSession();

                    //清空通知栏信息
                    EventBus.getDefault().post(new TextHolder("jpush readed"));
                    // Resets the stored flag, but closeJinongshiState keeps the value read at
                    // setup, so onDestroy still compares against the old value.
                    sharePrefs.setStringValue("closeJinongshi","false");
                    sharePrefs.setStringValue("loginInfo","");

                    EventBus.getDefault().post(new TextHolder("user change"));
                    // The chat session is signed out first; its success then clears the push id,
                    // whose two response paths both finish the activity.
                    logoutHuanxin(userId);
                }else {
                    ErrorMessages
                            .showToastIfActive(context, "您还未登录,请先登录");
                    Intent intent = new Intent(this, UserLoginActivity.class);
                    intent.putExtra("loginfinish", "true");
                    startActivity(intent);
                }

                break;
            case R.id.xianshijns:
                UmengHelper.onTapClosePlantRecord(context);
                //判断是否被选中
                if (toggleButton.isChecked()) {
                    sharePrefs.setStringValue("closeJinongshi", "true");
                } else {
                    sharePrefs.setStringValue("closeJinongshi", "false");
                }
                break;
            case R.id.btn_gotomima:
                if(AppState.isLoggedIn){
                    startActivity(new Intent(this, ChangePassword.class));
                }else{
                    ErrorMessages
                            .showToastIfActive(context, "您还未登录,请先登录");
                    Intent intent = new Intent(this, UserLoginActivity.class);
                    intent.putExtra("loginfinish", "true");
                    startActivity(intent);
                    // Unlike the logout branch, this branch closes the settings screen after
                    // opening the login screen, and the account branch below does the same.
                    finish();
                }

                break;
            case R.id.btn_gotozhanghao:
                if(AppState.isLoggedIn){
                    startActivity(new Intent(this, ChangeAccount.class));
                }else{
                    ErrorMessages
                            .showToastIfActive(context, "您还未登录,请先登录");
                    Intent intent = new Intent(this, UserLoginActivity.class);
                    intent.putExtra("loginfinish", "true");
                    startActivity(intent);
                    finish();
                }
                break;

        }

    }

    /**
     * 用户退出登录初始化部分AppState内容
     */
    private void clearUserSession() {
        // Resets the session fields in AppState. isLoggedIn becomes false, so later logout,
        // password and account taps show the login prompt instead.
        AppState.isLoggedIn = false;
        AppState.userId = "0";
        AppState.firstName = "";
        AppState.avatarBitmap = null;
        AppState.portraitUrl = "";
        AppState.portraitPath = "";
        AppState.certifiedFlag = "false";
        AppState.orgId = "0";
        AppState.orgName = "";
        AppState.isNetworkAvailable = true;
        AppState.lastSyncTime = 0L;
        AppState.jpushId = "0";
        AppState.unreadTotalCount = 0;
        AppState.unreadQuestionCount = 0;
        AppState.unreadCircleCount = 0;
        AppState.unreadFollowCount = 0;
        AppState.unreadOtherCount = 0;
    }

    /**
     * Shows a progress dialog that outside touches cannot dismiss, then signs out of the chat
     * session through DemoHelper. Both callbacks move their work onto the UI thread with
     * runOnUiThread before touching the dialog. On success, it opens the login screen, starts the
     * push-id update that later finishes this activity, and replaces the JPush tags with an empty
     * set, ignoring the result. On error, it only dismisses the dialog and shows a toast, so the
     * screen stays open even though AppState was already reset.
     */
    private void logoutHuanxin(final String userId) {

        final CustomProgressDialog progressDialog = new CustomProgressDialog(
                this, "请稍后...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        DemoHelper.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                Setting.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // 重新显示登陆页面
                        Intent intent = new Intent(Setting.this, UserLoginActivity.class);
                        intent.putExtra("loginfinish", "true");
                        startActivity(intent);

                        updateJpushId(userId);
                        JPushInterface.setTags(Setting.this, new HashSet<String>(), new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {

                            }
                        });

                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Setting.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        ErrorMessages.showToastIfActive(context, "退出环信登录失败");

                    }
                });
            }
        });
    }

    private void showClearCacheDialog() {
        // The dialog is shown before its window content is set, and the buttons are looked up only
        // after setContentView installs the dialog_delete layout.
        confirmDialog = new Builder(this, R.style.CustomDialog)
                .create();
        confirmDialog.show();
        final Window window = confirmDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_delete);
            window.setGravity(Gravity.BOTTOM);
            Button OpositiveButton = (Button) confirmDialog
                    .findViewById(R.id.positiveButton);
            Button OnegativeButton = (Button) confirmDialog
                    .findViewById(R.id.negativeButton);
            // Here the view with id negativeButton is relabeled and starts the clearing, while
            // positiveButton only closes the dialog.
            OnegativeButton.setText("确定");
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The width comes from AppState.screenWidth and the height wraps the content, so the
            // sheet spans the screen at the bottom.
            lp.width = AppState.screenWidth;
            window.setAttributes(lp);
            OnegativeButton
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearCacheData();
                            confirmDialog.dismiss();
                        }
                    });
            OpositiveButton
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * CacheManager supplies the text for the label. If it throws, the exception is only logged and
     * the label keeps its previous text.
     */
    private void refreshCacheSize() {
        try {
            clearCache.setText(CacheManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //清除缓存数据并且更新显示的缓存内容
    @SuppressLint("SetTextI18n")
    private void clearCacheData() {
        try {
            CacheManager.clearAllCache(this);
        } catch (Exception e) {
            clearCache.setText("0KB");
        } finally {
            clearCache.setText("0KB");
            ErrorMessages.showToastIfActive(context,"清理完毕");
        }
    }

    /**
     * Holds the most recently built request and is reassigned by each requestApi call.
     */
    private AuthJsonRequest request;

    /**
     * Builds a body such as {"userId":"42","jpushId":""} for the id captured before the session
     * reset. It sends the body as the single parameter of method "update-jpush-id" on path "user".
     * If building the JSON throws, the activity finishes here.
     */
    private void updateJpushId(String userId) {

        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("jpushId", "");
            requestApi("user", "update-jpush-id", object);
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }

    }

    /**
     * Posts a JSON-RPC body built from method and params to the URL built from path. A response
     * lacking a "result" key shows a failure toast. Both the response listener and the error
     * listener finish the activity, so logout ends here on either outcome. The error toast uses
     * ApiHelper's message, or a fixed text when that is null. The returned string is the empty
     * string on every path.
     */
    private String requestApi(String path, String method, Object... params) {
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (!jsonObject.has("result")) {
                    ErrorMessages.showToastIfActive(context, "注销失败");
                }
                finish();
            }

        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                String errorMessage = ApiHelper.getErrorMessage(volleyError);
                if (errorMessage == null) {
                    errorMessage = "注销失败";
                }
                ErrorMessages.showToastIfActive(context, errorMessage);
                finish();
            }
        };

        // If building the request throws, a toast is shown and finish is requested, but execution
        // continues to addRequest below.
        try {
            request = new AuthJsonRequest(Request.Method.POST, com.torravel.tian.util.ApiHelper.buildUrl(path),
                    ApiHelper.buildJsonRpcRequest(method, params), listener,
                    errorListener);

        } catch (Exception e) {
            ErrorMessages.showToastIfActive(context, "注销失败");
            finish();

        }
        ApplicationController.getInstance().addRequest(request);
        return "";
    }

    @Override
    protected void onDestroy() {
        // Posts jinongshiChange only when the row is shown and the toggle differs from the value
        // read at setup. Example: the value read is "false" (or not set yet) and the user checks the
        // toggle, so the event is posted. If the user checks and then unchecks it, nothing is posted.
        if (btnGotojinongshi.getVisibility() == View.VISIBLE) {
            if (toggleButton.isChecked() && !closeJinongshiState.equals("true") || !toggleButton.isChecked() && closeJinongshiState.equals("true")) {
                EventBus.getDefault().post(new TextHolder(EventNames.jinongshiChange));
            }
        }
        // The comparison above must run before super.onDestroy while the toggle's state can still
        // be read.
        super.onDestroy();
    }
}
