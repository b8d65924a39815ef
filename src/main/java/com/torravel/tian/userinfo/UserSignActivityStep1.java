/*
 * Runs the first step of sign-up: the user enters a mobile number, asks for an SMS code, types a
 * six-character code, and moves on to the second step once the server accepts it. onCreate binds
 * views, attaches listeners and fills both fields from intent extras. requestSmsCode starts a
 * sixty-second lock on the code button and posts through postSmsRequest, whose callbacks end the
 * lock early when no code was sent. checkVerifyCode validates the input and posts through
 * postVerifyRequest, which opens step two on a true result. Both flows reuse the request and
 * progressDialog fields.
 */
package com.torravel.tian.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.myview.CustomProgressDialog;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.NetworkUtil;
import com.torravel.tian.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves five views and one focus listener serves both input fields; the switch
 * statements inside pick the behaviour by view id.
 */
public class UserSignActivityStep1 extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = "UserSignActivityStep1";
    /**
     * The bound fields stay null until ButterKnife.bind runs in onCreate, so no method below may
     * touch them before that.
     */
    @Bind(R.id.btnback)
    ImageView btnBack;
    @Bind(R.id.denglu)
    TextView denglu;
    @Bind(R.id.telnum)
    EditText telnum;
    @Bind(R.id.yanzhengma)
    EditText yanzhengma;
    @Bind(R.id.btnyanzhengma)
    Button btnyanzhengma;
    @Bind(R.id.nextstep)
    Button nextStep;
    @Bind(R.id.agreement)
    TextView agreement;
    @Bind(R.id.num_divider)
    View numDivider;
    @Bind(R.id.num_divider_2)
    View numDivider2;
    @Bind(R.id.yanzhengma_divider)
    View yanzhengmaDivider;
    @Bind(R.id.yanzhengma_divider_2)
    View yanzhengmaDivider2;
    /**
     * Replaced each time a request starts, so callbacks dismiss whichever dialog was shown most
     * recently.
     */
    private CustomProgressDialog progressDialog = null;
    /**
     * The countdown runs for 60000 ms and ticks every 1000 ms. It is built with the activity, so
     * it exists before any click, and each start() begins the full minute again.
     */
    private CodeCountDownTimer codeTimer = new CodeCountDownTimer(60000, 1000);
    /**
     * Overwritten by both post methods, so only the last queued request is kept.
     */
    private AuthJsonRequest request;
    /**
     * Filled from the intent, replaced with the typed text in checkVerifyCode, then forwarded to
     * step two.
     */
    private String phoneNum;
    private String verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usersign_step1);
        // Must run before bindListeners, because listeners are attached to the bound fields.
        ButterKnife.bind(this);
        bindListeners();
        // Runs after the text watcher is attached, so filling the fields from extras also updates
        // the next button's enabled state.
        initFromIntent();
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phoneNum");
        verifyCode = intent.getStringExtra("verifyCode");

        // TextUtils.isEmpty treats a missing extra (null) as empty, so absent values leave the
        // field untouched.
        if (!TextUtils.isEmpty(phoneNum))
            telnum.setText(phoneNum);
        if (!TextUtils.isEmpty(verifyCode))
            yanzhengma.setText(verifyCode);
    }


    private void bindListeners() {
        btnBack.setOnClickListener(this);
        denglu.setOnClickListener(this);
        nextStep.setOnClickListener(this);
        btnyanzhengma.setOnClickListener(this);
        agreement.setOnClickListener(this);
        telnum.setOnFocusChangeListener(this);
        yanzhengma.setOnFocusChangeListener(this);
        // One watcher serves both fields, because the next button depends on both lengths
        // together.
        telnum.addTextChangedListener(inputWatcher);
        yanzhengma.addTextChangedListener(inputWatcher);
    }

    /**
     * 检查验证码是否正确
     */

    private void checkVerifyCode() {
        // 获取输入值
        verifyCode = yanzhengma.getText().toString();
        // The checks run in order (empty number, number format, empty code, length, spaces), and
        // the first failure shows a toast and stops.
        phoneNum = telnum.getText().toString();
        if (phoneNum.equals("")) {
            Toast.makeText(this, "请输入用户名手机号", Toast.LENGTH_LONG).show();
            return;
        } else if (!TextUtil.isMobileNumber(phoneNum)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }
        if (verifyCode.equals("")) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
            return;
        } else if (!(verifyCode.length() == 6)) {
            Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_LONG).show();
            return;
        } else if (verifyCode.contains(" ")) {
            Toast.makeText(this, "验证码不能含有空格", Toast.LENGTH_LONG).show();
            return;
        }


        // 提交请求
        try {
            progressDialog = new CustomProgressDialog(this,
                    "请稍候...");
            progressDialog.show();
            // Not cancelable, so the dialog stays until a callback in postVerifyRequest dismisses
            // it.
            progressDialog.setCancelable(false);
            JSONObject requestObj = new JSONObject();
            requestObj.put("companyId", AppState.companyId);
            requestObj.put("className", "me.torravel.portal.model.Account");
            requestObj.put("number", phoneNum);
            requestObj.put("verifyCode", verifyCode);
            // The whole JSON object goes to ApiHelper.buildParams as the single vararg, under
            // service method "is-verify-pass".
            postVerifyRequest("verifysmscode", "is-verify-pass", requestObj);
        } catch (JSONException e) {
            // JSONObject.put can throw; dismissing here keeps a failed build from leaving the
            // dialog on screen.
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    /**
     * Shows no dialog of its own. Success is judged by searching the response text, and every
     * failure path unlocks the code button.
     */
    public void postSmsRequest(String pathSegment, final String serviceMethod,
                               Object... params) {
        JSONObject object = new JSONObject();
        try {
            object = ApiHelper.buildParams(serviceMethod, params);
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(pathSegment), object, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((JSONObject) response);
                }

                public void handleResponse(JSONObject response) {
                    String resultStr = response.toString();
                    // The check runs on the whole JSON text, so "result" appearing anywhere, as a
                    // key or inside a value, counts as success.
                    if (!resultStr.contains("result")) {
                        // No code was sent, so the countdown is stopped and the button reset at
                        // once so the user is not locked out for the full minute.
                        if (!resultStr.contains("me.torravel.portal.UserAlreadyExistsException")) {
                            codeTimer.cancel();
                            // CountDownTimer.cancel does not call onFinish, so it is called by
                            // hand to restore the button's text and clickability.
                            codeTimer.onFinish();
                            Toast.makeText(UserSignActivityStep1.this, "获取验证码失败", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(UserSignActivityStep1.this, "该号码已注册，请登陆", Toast.LENGTH_LONG).show();
                            codeTimer.cancel();
                            codeTimer.onFinish();
                        }
                    } else
                        Toast.makeText(UserSignActivityStep1.this, "获取验证码成功", Toast.LENGTH_LONG).show();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String errorStr = ApiHelper.getErrorMessage(volleyError);
                    // No code was sent, so any error resets the countdown.
                    codeTimer.cancel();
                    codeTimer.onFinish();
                    // When ApiHelper.getErrorMessage yields null, a generic failure toast is shown
                    // instead.
                    if (errorStr != null) {
                        Toast.makeText(UserSignActivityStep1.this, errorStr, Toast.LENGTH_LONG).show();
                    } else Toast.makeText(UserSignActivityStep1.this, "获取验证码失败", Toast.LENGTH_LONG).show();
                }
            });
            ApplicationController.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for code verification. Every path through its callbacks dismisses the progress dialog
     * opened by checkVerifyCode.
     */
    public void postVerifyRequest(String pathSegment, final String serviceMethod,
                                  Object... params) {
        JSONObject object = new JSONObject();
        try {
            object = ApiHelper.buildParams(serviceMethod, params);
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(pathSegment), object, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((JSONObject) response);
                }

                public void handleResponse(JSONObject response) {
                    try {
                        // The dialog is dismissed first, so it closes whether step two opens or an
                        // error toast shows.
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // The value is compared as text, so both a boolean true and the string
                        // "true" pass. A missing "result" key makes get throw, which the catch
                        // below turns into the same wrong-code toast.
                        if (response.get("result").toString().equals("true")) {
                            Intent i = new Intent(UserSignActivityStep1.this,
                                    UserSignActivityStep2.class);
                            i.putExtra("phoneNum", phoneNum);
                            i.putExtra("verifyCode", verifyCode);
                            // If step two is already in the back stack, the activities above it
                            // are cleared. Calling finish afterwards removes this screen, so back
                            // from step two does not return here.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        } else {
                            Toast.makeText(UserSignActivityStep1.this, "验证码错误", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(UserSignActivityStep1.this, "验证码错误", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    String errorStr = ApiHelper.getErrorMessage(volleyError);
                    if (errorStr != null) Toast.makeText(UserSignActivityStep1.this, errorStr, Toast.LENGTH_LONG).show();
                    else Toast.makeText(UserSignActivityStep1.this, "注册失败", Toast.LENGTH_LONG).show();
                }
            });
            ApplicationController.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
            // Covers a failure in building the parameters, so the dialog opened by checkVerifyCode
            // does not stay on screen.
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    private void requestSmsCode() {
        if (!TextUtil.isMobileNumber(telnum.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }
        // 显示一个ProgressDialog
        progressDialog = new CustomProgressDialog(this, "请稍候...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        try {
            // The timer starts before the request is built, so the button locks at once. The
            // postSmsRequest callbacks unlock it if sending fails.
            codeTimer.start();
            JSONObject requestObj = new JSONObject();
            requestObj.put("className", "me.torravel.portal.model.Account");
            requestObj.put("number", telnum.getText().toString());
            requestObj.put("type", "0");
            requestObj.put("serviceContext", "{}");

            postSmsRequest("verifysmscode", "add-tian-verify-sms-code", requestObj);
        } catch (JSONException e) {
            // the dialog is dismissed in finally
        } finally {
            // Volley handles queued requests asynchronously, so this finally block closes the
            // dialog once the request is queued, before any response arrives.
            if (progressDialog != null)
                progressDialog.dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.btnback:
            // The back button and denglu fall through to the same case: both open the login screen
            // with CLEAR_TOP and close this one.
            case R.id.denglu:
                Intent intent = new Intent(UserSignActivityStep1.this, UserLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.nextstep:
                // The tap is recorded before validation, so it is logged even when the input is
                // rejected.
                UmengHelper.onTapNext(context);
                checkVerifyCode();
                break;
            case R.id.btnyanzhengma:
                UmengHelper.onTapGetCode(context);
                requestSmsCode();
                break;
            case R.id.agreement:
                // The agreement page opens only when the network is available; its URL and title
                // come from string resources.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    Intent in = new Intent(
                            UserSignActivityStep1.this,
                            WebViewActivity.class);
                    in.putExtra("url",
                            getString(R.string.url_usercontract_tian));
                    in.putExtra("title", getResources().getString(
                            R.string.title_usercontract_store));
                    startActivity(in);
                } else {
                    Toast.makeText(UserSignActivityStep1.this, "网络不可用", Toast.LENGTH_LONG)
                            .show();
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.telnum:
                numDivider.setVisibility(View.GONE);
                numDivider2.setVisibility(View.VISIBLE);
                yanzhengmaDivider.setVisibility(View.VISIBLE);
                yanzhengmaDivider2.setVisibility(View.GONE);
                break;
            case R.id.yanzhengma:
                numDivider.setVisibility(View.VISIBLE);
                numDivider2.setVisibility(View.GONE);

                yanzhengmaDivider.setVisibility(View.GONE);
                yanzhengmaDivider2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Initialized when the activity object is built, so it already exists when bindListeners
     * attaches it.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enabled only for exactly 11 number characters and 6 code characters. For example, 11
            // and 5 leaves the button disabled, and typing the sixth code character enables it.
            if (telnum.getText().toString().length() == 11 && yanzhengma.getText().length() == 6) {
                nextStep.setBackgroundResource(R.drawable.personal_informaition_commit);
                nextStep.setTextColor(Color.WHITE);
                nextStep.setEnabled(true);
            } else {
                // The disabled look pairs a light background with pale text, and setEnabled(false)
                // stops taps from reaching onClick.
                nextStep.setBackgroundResource(R.drawable.common_btn_green_light);
                nextStep.setTextColor(0xffd8f6f2);
                nextStep.setEnabled(false);
            }
        }
    };

    /**
     * An inner class, so its callbacks can update btnyanzhengma directly.
     */
    private class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button after the full minute, and also when postSmsRequest calls this
            // directly after cancel.
            btnyanzhengma.setText("重新获取验证码");
            btnyanzhengma.setMaxWidth(100);
            btnyanzhengma.setTextSize(14);
            btnyanzhengma.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is cleared on each tick, so repeated taps cannot restart the timer
            // while it runs.
            btnyanzhengma.setClickable(false);
            // Whole seconds are shown by integer division; for example, 45300 ms left gives 45.
            btnyanzhengma.setText(millisUntilFinished / 1000 + "秒后重试");
            btnyanzhengma.setTextColor(getResources().getColor(R.color.common_green_color));
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the login screen with CLEAR_TOP. super.onBackPressed then finishes this activity.
        Intent intent = new Intent(UserSignActivityStep1.this, UserLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the button after the activity is gone.
        codeTimer.cancel();
        super.onDestroy();
    }
}
