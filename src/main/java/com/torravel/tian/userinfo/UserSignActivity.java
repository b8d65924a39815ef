/*
 * Drives a phone-number sign-up screen: the user enters a mobile number, requests an SMS
 * verification code, types a password and an optional invitation code, then submits. Text watchers
 * keep the submit button's colour and clickability in step with the input lengths, and focus
 * listeners swap the row icons. The verification-code and registration calls are JSON-RPC style
 * POSTs queued through the application's request queue. Both calls read the response text to pick
 * a toast, and their failure paths reset a shared countdown timer. A successful registration
 * starts an automatic login through the presenter, and its view callbacks on this activity choose
 * the next screen.
 */
package com.torravel.tian.userinfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.model.CardMessage;
import com.torravel.tian.myview.CustomProgressDialog;
import com.torravel.tian.present.PresenterUserLogin;
import com.torravel.tian.presentimpl.PresenterUserLoginImpl;
import com.torravel.tian.presentview.UserLoginView;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.NetworkUtil;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AuthJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, focus listener and login view, so every button, field and
 * presenter result comes back into the switch statements and callbacks below.
 */
public class UserSignActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener,UserLoginView {
    private static final String TAG = "UserSignActivity";
    private EditText telnum;
    private EditText yanzhengma;
    private EditText password;
    private EditText invatation;
    private Button usersignbtn;
    private View denglu;
    private View agreement;

    private Button btnyanzhengma;
    private AuthJsonRequest request;

    private CustomProgressDialog progressDialog = null;


    /**
     * Counts down 60 000 ms with a tick every 1 000 ms. One instance is reused, and
     * CountDownTimer.start() after cancel() runs the full minute again.
     */
    private SmsCountDownTimer mCountDownTimer = new SmsCountDownTimer(60 * 1000, 1 * 1000);

    private long currentPendingSms = 0;

    /**
     * Destination for the skip button in onClick. It is set once in initData.
     */
    private Class<?> intentClz;

    /**
     * Performs the automatic login after registration and reports back through onLoginSuccess or
     * onLoginFailure.
     */
    private PresenterUserLogin presenter;

    private static final String FIRST_PREF_NAME = "first_pref";

    private static final String BASIC_INFO_PREF_NAME = "basicInfo";

    private ImageView id_btnback;
    private TextView id_btngo;

    private ImageView username_iv;
    private ImageView yanzhengma_iv;
    private ImageView password_iv;
    private ImageView invatation_iv;
    private ImageView hideorview_iv;
    /**
     * True while the password is masked. The eye icon toggles it, and the focus handler reads it
     * to choose the closed-eye or open-eye drawable.
     */
    private boolean invisibelpwd = true;

    //判断当前焦点在验证码还是密码栏
    private boolean isfocus = false;

    private String scoreText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before bindViews, because findViewById only finds views in the
        // content view set here.
        super.onCreate(savedInstanceState);
        //使成为全屏显示（此作用为：沉浸体验）
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above the status and navigation bars become translucent, so the layout
            // draws behind them.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_usersign);
        bindViews();
        initData();
    }

    @Override
    protected void onSetup() {

    }

    private void initData() {
        // Reads showPersonalEdit, which defaults to true when the key is absent. Both branches
        // below assign MainActivity, so the flag does not change the skip destination.
        SharedPreferences preferences = getSharedPreferences(FIRST_PREF_NAME, MODE_PRIVATE);
        final boolean showPersonalEdit = preferences.getBoolean("showPersonalEdit", true);
        if (showPersonalEdit) {
            intentClz = MainActivity.class;
        } else {
            intentClz = MainActivity.class;
        }


        // Passes this activity as the view, which is why the UserLoginView callbacks below receive
        // the login result.
        presenter = new PresenterUserLoginImpl(this, context);
    }




    /**
     * The phone, code and password fields share this watcher. After any edit it checks all three
     * fields, so the button reflects the whole form and not only the field just changed. The
     * invitation field has no watcher and never affects the button.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only lengths are checked here. Example: an 11-character phone, a 6-character code
            // and an 8-character password make the button white and clickable. A 5-character code
            // or a 21-character password falls to the else branch and greys the button out.
            // Content rules are enforced later, in submitRegister.
            if(telnum.getText().toString().length() == 11 && yanzhengma.getText().length() == 6 &&
                    password.getText().toString().length() >= 6 && password.getText().toString().length() <=20){
                usersignbtn.setTextColor(Color.parseColor("#FFFFFF"));
                usersignbtn.setClickable(true);

            }
            else{
                usersignbtn.setTextColor(Color.parseColor("#A3E9DD"));
                usersignbtn.setClickable(false);

            }

        }
    };

    private void bindViews() {

        // Every later method reads these fields, so bindViews has to run before any listener can
        // fire.
        telnum = (EditText) findViewById(R.id.telnum);
        yanzhengma = (EditText) findViewById(R.id.yanzhengma);
        password = (EditText) findViewById(R.id.password);
        invatation = (EditText) findViewById(R.id.invitation);
        usersignbtn = (Button) findViewById(R.id.usersignbtn);
        denglu = findViewById(R.id.denglu);
        agreement = findViewById(R.id.agreement);
        btnyanzhengma = (Button)findViewById(R.id.btnyanzhengma);

        id_btnback = (ImageView)findViewById(R.id.id_btnback);
        id_btngo = (TextView)findViewById(R.id.id_btngo);


        username_iv = (ImageView)findViewById(R.id.username_icon);
        yanzhengma_iv = (ImageView)findViewById(R.id.yanzhengma_icon);
        password_iv = (ImageView)findViewById(R.id.password_icon);
        invatation_iv = (ImageView)findViewById(R.id.invitation_icon);
        hideorview_iv = (ImageView)findViewById(R.id.hideorview_icon);

        // Each clickable view routes to onClick, which branches on the view id.
        usersignbtn.setOnClickListener(this);
        btnyanzhengma.setOnClickListener(this);
        denglu.setOnClickListener(this);
        agreement.setOnClickListener(this);

        id_btnback.setOnClickListener(this);
        id_btngo.setOnClickListener(this);

        username_iv.setOnClickListener(this);
        yanzhengma_iv.setOnClickListener(this);
        password_iv.setOnClickListener(this);
        hideorview_iv.setOnClickListener(this);

        // All four input fields share onFocusChange, which redraws every row icon each time.
        telnum.setOnFocusChangeListener(this);
        yanzhengma.setOnFocusChangeListener(this);
        password.setOnFocusChangeListener(this);
        invatation.setOnFocusChangeListener(this);

        // Edits to the invitation field are not observed, because that field is optional for
        // enabling the button.
        telnum.addTextChangedListener(watcher);
        password.addTextChangedListener(watcher);
        yanzhengma.addTextChangedListener(watcher);


    }

    /**
     * 调用注册接口
     */
    private void submitRegister() {

        //判断用户名不能为空
        if(telnum.getText().toString().equals("")){
            // Each check shows a toast and returns before any request is built, so only the first
            // failing rule is reported.
            Toast.makeText(this,"请输入用户名手机号",Toast.LENGTH_LONG).show();
            return;
        }
        // The format rule comes from TextUtil.isMobileNumber. The watcher only required 11
        // characters.
        if(!TextUtil.isMobileNumber(telnum.getText().toString())){
            Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_LONG).show();
            return;
        }
        //密码不能为空
        if(password.getText().toString().equals("")){
            Toast.makeText(this,"请输入密码",Toast.LENGTH_LONG).show();
            return;
        }
        // Spaces are rejected here even though the button enabled on length alone.
        if(password.getText().toString().contains(" ")){
            Toast.makeText(this,"密码不能含有空格",Toast.LENGTH_LONG).show();
            return;
        }
        if(yanzhengma.getText().toString().equals("")){
            Toast.makeText(this,"请输入验证码",Toast.LENGTH_LONG).show();
            return;
        }
        // The code must be exactly 6 characters, the same length the watcher requires.
        if(yanzhengma.getText().toString().length() != 6){
            Toast.makeText(this,"请输入正确的验证码",Toast.LENGTH_LONG).show();
            return;
        }
        if(yanzhengma.getText().toString().contains(" ")){
            Toast.makeText(this,"验证码不能含有空格",Toast.LENGTH_LONG).show();
            return;
        }
        // Stores the phone number and password with ApiHelper before the request goes out. The
        // same values are also placed in the request body below.
        ApiHelper.setCredentials(telnum.getText().toString(), password.getText().toString());



        try {
            // The dialog cannot be cancelled by the user. The register callbacks dismiss it, and
            // so does the catch below if the body cannot be built.
            progressDialog = new CustomProgressDialog(this, "请稍候...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            JSONObject jo = new JSONObject();
            jo.put("companyId", AppState.companyId);
            jo.put("appId", AppState.sessionId);
            // An empty invitation field sends the number 0 rather than an empty string. Any typed
            // text is sent as a string.
            if(invatation.getText().toString().equals("")){
                jo.put("referralCode",0);
            }
            else {
                jo.put("referralCode", invatation.getText().toString());
            }
            jo.put("fromWhere", CardMessage.getFromWhere(context));
            jo.put("password", password.getText().toString());
            jo.put("screenName", telnum.getText().toString());
            jo.put("verifyCode", yanzhengma.getText().toString());
            // serviceContext is sent as the literal string "{}", not as a nested JSON object.
            jo.put("serviceContext","{}");
            // The whole object becomes the single parameter of the named method on the "user"
            // endpoint.
            requestRegister("user", "add-tian-user-with-app", jo);
        } catch (JSONException e) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

    }
    /*
    获取验证码
     */
    public void requestVerifyCode(String url, String methodName, Object... params) {
        JSONObject jsonRequest = new JSONObject();
        try {
            // The method name and varargs params are wrapped into the request body by ApiHelper.
            // The jsonRequest object above is not used.
            JSONObject requestobj = ApiHelper.buildJsonRpcRequest(methodName, params);
            // Stored in the shared request field, which each request method overwrites.
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(url), requestobj , new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Success means the response text contains "result" anywhere. Otherwise the
                    // text is searched for a server exception class name to choose the message.
                    if (!response.toString().contains("result")) {
                        if(response.toString().contains("me.torravel.portal.UserAlreadyExistsException")){
                            Toast.makeText(UserSignActivity.this,"该号码已注册，请登陆",Toast.LENGTH_LONG).show();
                            // Calling cancel and then onFinish by hand restores the button at
                            // once. Without the manual onFinish, the button would stay disabled
                            // and show its last countdown label.
                            mCountDownTimer.cancel();
                            mCountDownTimer.onFinish();
                        }else{
                            mCountDownTimer.cancel();
                            mCountDownTimer.onFinish();
                            Toast.makeText(UserSignActivity.this,"获取验证码失败",Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(UserSignActivity.this,"获取验证码成功",Toast.LENGTH_LONG).show();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String errorText = ApiHelper.getErrorMessage(error);
                    // No code was sent, so the countdown is reset on any error.
                    mCountDownTimer.cancel();
                    mCountDownTimer.onFinish();
                    // Falls back to a generic failure message when ApiHelper returns no text for
                    // this error.
                    if (errorText != null) {
                        Toast.makeText(UserSignActivity.this,ApiHelper.getErrorMessage(error),Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(UserSignActivity.this,"获取验证码失败",Toast.LENGTH_LONG).show();
                    }

                }
            });

            // The request is only queued here; the listeners run later, after the reply arrives.
            ApplicationController.getInstance().addRequest(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    调用注册接口
    */
    public void requestRegister(String url, String methodName, Object... params) {
        JSONObject jsonRequest = new JSONObject();
        try {
            JSONObject requestobj = ApiHelper.buildJsonRpcRequest(methodName, params);
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(url), requestobj , new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {


                        // Dismissing first means every response branch, including the exception
                        // catch, leaves the dialog closed.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Uses the same "result" substring test as the verification-code response.
                        if (!response.toString().contains("result")) {
                            if(response.toString().contains("me.torravel.portal.VerifySmsCodeVerifyCodeException")){
                                Toast.makeText(UserSignActivity.this,"验证码错误",Toast.LENGTH_LONG).show();

                            }else if(response.toString().contains("me.torravel.portal.kernel.exception.SystemException: me.torravel.portal.kernel.dao.orm.ORMException: org.hibernate.exception.ConstraintViolationException: Could not execute JDBC batch update")){
                                Toast.makeText(UserSignActivity.this,"该号码已注册，请登陆",Toast.LENGTH_SHORT).show();
                                // The timer is reset only in the duplicate and generic branches.
                                // After a wrong code the countdown keeps running, so the user
                                // cannot request a new code until it ends.
                                mCountDownTimer.cancel();
                                mCountDownTimer.onFinish();
                            }else {
                                mCountDownTimer.cancel();
                                mCountDownTimer.onFinish();

                                Toast.makeText(UserSignActivity.this,"注册失败",Toast.LENGTH_LONG).show();
                            }



                        } else {
                            //注册成功后自动登录
                            Toast.makeText(UserSignActivity.this,"注册成功,正在跳转...",Toast.LENGTH_LONG).show();

                            // Registration succeeded; login now goes to the presenter, and its
                            // result arrives in onLoginSuccess or onLoginFailure.
                            presenter.onRequestLogin(false);
                        }
                    } catch (Exception e) {
                        // Any exception thrown while handling the response ends as a generic
                        // failure toast with the dialog closed.
                        Toast.makeText(UserSignActivity.this,"注册失败",Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error closes the dialog but leaves the countdown
                    // untouched.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    String errorText = ApiHelper.getErrorMessage(error);
                    if (errorText != null) {
                        Toast.makeText(UserSignActivity.this,ApiHelper.getErrorMessage(error),Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(UserSignActivity.this,"注册失败",Toast.LENGTH_LONG).show();
                    }

                }
            });

            ApplicationController.getInstance().addRequest(request);
        } catch (JSONException e) {

            // This path is reached only if building the RPC body fails, so nothing was queued.
            e.printStackTrace();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }


    private void sendVerifyCode() {
        // Only the phone number is validated before a code is requested; the other fields may
        // still be empty.
        if(!TextUtil.isMobileNumber(telnum.getText().toString())){
            Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_LONG).show();
            return;
        }


        // The finally block below dismisses the dialog right after the request is queued. It is
        // visible while the request is built, not while waiting for the reply.
        progressDialog = new CustomProgressDialog(this, "请稍候...");
        progressDialog.show();
        progressDialog.setCancelable(false);


        try{
            // Started before the request is built, so the button is disabled at once. The response
            // and error callbacks reset it on failure.
            mCountDownTimer.start();
            JSONObject jo = new JSONObject();
            jo.put("className","me.torravel.portal.model.Account");
            jo.put("number",telnum.getText().toString());
            // type is sent as the string "0", not as a number.
            jo.put("type","0");
            jo.put("serviceContext","{}");
            requestVerifyCode("verifysmscode", "add-tian-verify-sms-code", jo);
        } catch (JSONException e) {
            // 对话框在 finally 中关闭
        } finally {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreement:
                // Opening the agreement needs network access. It opens WebViewActivity with a url
                // and a title taken from string resources.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    Toast.makeText(this,"网络不可用", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", getString(R.string.url_usercontract_tian));
                    intent.putExtra("title", getString(R.string.title_usercontract_store));
                    startActivity(intent);

                }
                break;
            case R.id.usersignbtn:
                submitRegister();
                break;
            case R.id.btnyanzhengma:
                sendVerifyCode();
                break;
            case R.id.id_btnback://返回键
                // FLAG_ACTIVITY_CLEAR_TOP lets an existing login screen in the task be reused, and
                // finish removes this form from the back stack.
                Intent backintent = new Intent(UserSignActivity.this, UserLoginActivity.class);
                backintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backintent);
                finish();
                break;
            case R.id.id_btngo://跳转到首页
                Intent goinintent = new Intent(UserSignActivity.this, intentClz);
                // Skipping registration goes to intentClz, which initData always sets to
                // MainActivity.
                goinintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(goinintent);
                finish();
                break;
            case R.id.hideorview_icon://密码可见与不可见
                // Flips the masking state first, so the branch below applies the new state.
                invisibelpwd = !invisibelpwd;
                if(invisibelpwd){
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // isfocus picks the highlighted eye drawable when the code or password field
                    // last received a focus event.
                    if(isfocus){
                        hideorview_iv.setImageResource(R.drawable.biyan_select);
                    }
                    else{
                        hideorview_iv.setImageResource(R.drawable.biyan_nor);
                    }
                }else{
                    // HideReturnsTransformationMethod shows the password as plain text.
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    if(isfocus){
                        hideorview_iv.setImageResource(R.drawable.zhengyan_select);
                    }
                    else{
                        hideorview_iv.setImageResource(R.drawable.zhengyan_nor);
                    }
                }
                // Moves the cursor back to the end of the text after the display mode changes.
                password.setSelection(password.length());
                break;
            case R.id.denglu://跳转到用户登录界面
                Intent loginintent = new Intent(UserSignActivity.this, UserLoginActivity.class);
                loginintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginintent);
                finish();
                break;
            default:
                break;
        }

    }


    @Override
    public void onRequestCompanyIDSuccess() {

    }

    @Override
    public void onLoginSuccess() {
        // Reached only through the presenter after a successful registration. It opens the
        // personal-information editor.
        Toast.makeText(context,"登录成功",Toast.LENGTH_LONG).show();
        Intent intent = new Intent(context,PersonalInformationEditActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        //登录成功
        //清空最近城市列表
        SharedPreferences basicInfoPref = getSharedPreferences(BASIC_INFO_PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = basicInfoPref.edit();
        editor.putString("recentCityList", "");
        editor.apply();


        finish();
    }

    @Override
    public void onRequestCompanyIDFailure(String msg) {

    }

    @Override
    public void onLoginFailure(String msg) {
        // The failure message is shown, and the user still goes on to MainActivity. A failed
        // automatic login therefore leaves this form instead of returning to it.
        ErrorMessages.showToastIfActive(context,msg);
        //登录失败
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // hasFocus is never read, so a field redraws the icons whenever its focus changes, whether
        // it gains or loses focus.
        switch (v.getId()) {
            case R.id.telnum:

                username_iv.setImageResource(R.drawable.shouji_select);
                yanzhengma_iv.setImageResource(R.drawable.yanzhengma_nor);
                password_iv.setImageResource(R.drawable.mima_nor);
                invatation_iv.setImageResource(R.drawable.yaoqingma);
                // The phone row clears isfocus, so the eye icon shows its plain drawable.
                isfocus = false;
                if(invisibelpwd){
                    hideorview_iv.setImageResource(R.drawable.biyan_nor);
                }else {
                    hideorview_iv.setImageResource(R.drawable.zhengyan_nor);
                }
                break;
            case R.id.yanzhengma:

                username_iv.setImageResource(R.drawable.shouji_nor);
                yanzhengma_iv.setImageResource(R.drawable.yanzhengma_select);
                password_iv.setImageResource(R.drawable.mima_nor);
                invatation_iv.setImageResource(R.drawable.yaoqingma);
                // isfocus is true here, as it is for the password row, so an eye-icon click picks
                // the highlighted drawable. This branch itself draws the plain one.
                isfocus = true;
                if(invisibelpwd){
                    hideorview_iv.setImageResource(R.drawable.biyan_nor);
                }else {
                    hideorview_iv.setImageResource(R.drawable.zhengyan_nor);
                }
                break;
            case R.id.password:

                username_iv.setImageResource(R.drawable.shouji_nor);
                yanzhengma_iv.setImageResource(R.drawable.yanzhengma_nor);
                password_iv.setImageResource(R.drawable.mima_select);
                invatation_iv.setImageResource(R.drawable.yaoqingma);
                // Only the password row draws the highlighted eye icon on focus.
                isfocus = true;
                if(invisibelpwd){
                    hideorview_iv.setImageResource(R.drawable.biyan_select);
                }else {
                    hideorview_iv.setImageResource(R.drawable.zhengyan_select);
                }
                break;
            case R.id.invitation:

                username_iv.setImageResource(R.drawable.shouji_nor);
                yanzhengma_iv.setImageResource(R.drawable.yanzhengma_nor);
                password_iv.setImageResource(R.drawable.mima_nor);
                invatation_iv.setImageResource(R.drawable.yaoqingma_sel);
                isfocus = false;
                if(invisibelpwd){
                    hideorview_iv.setImageResource(R.drawable.biyan_nor);
                }else {
                    hideorview_iv.setImageResource(R.drawable.zhengyan_nor);
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Opens the login screen, and super.onBackPressed then finishes this activity.
        Intent backintent = new Intent(UserSignActivity.this, UserLoginActivity.class);
        backintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backintent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating the button after the activity is
        // gone.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Controls the verification-code button. It is disabled with a seconds label while counting,
     * and restored when the count ends or when a failure path calls onFinish directly.
     */
    private class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnyanzhengma.setText("重新获取验证码");

            // setMaxWidth takes pixels and setTextSize takes sp. They resize the button to fit the
            // retry label.
            btnyanzhengma.setMaxWidth(100);
            btnyanzhengma.setTextSize(14);
            btnyanzhengma.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Set on every tick, so the button stays disabled for the whole countdown.
            btnyanzhengma.setClickable(false);

            // Integer division rounds down: with 59 400 ms left the label reads "59秒后重试".
            btnyanzhengma.setText(millisUntilFinished / 1000 + "秒后重试");
            btnyanzhengma.setTextColor(getResources().getColor(R.color.common_green_color));

        }


    }

}
