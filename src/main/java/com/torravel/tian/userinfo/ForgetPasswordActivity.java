/*
 * Resets a forgotten password with an SMS code and then logs the user in. Tapping the code button
 * runs requestVerifyCode, which checks the phone number, starts a 60-second countdown that
 * disables the button and posts a JSON-RPC request through postVerifyCodeRequest, whose failure
 * handlers cut the countdown short. One TextWatcher restyles the save button as the three fields
 * change; tapping save runs resetPassword, which validates the fields, stores them with
 * ApiHelper.setCredentials and posts the reset request. A response containing "result" calls
 * presenter.onRequestLogin, and onLoginSuccess and onLoginFailure both open MainActivity.
 */
package com.torravel.tian.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.myview.CustomProgressDialog;
import com.torravel.tian.present.PresenterUserLogin;
import com.torravel.tian.presentimpl.PresenterUserLoginImpl;
import com.torravel.tian.presentview.UserLoginView;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, UserLoginView {
    private static final String TAG = "ForgetPasswordActivity";
    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText codeEdit;
    private Button sendCodeButton;
    private Button saveButton;
    private ImageView backButton;
    private ImageView eyeButton;
    private PresenterUserLogin presenter;
    private CustomProgressDialog progressDialog = null;
    /**
     * Holds whichever request was sent last; both post methods overwrite it.
     */
    private AuthJsonRequest mRequest;
    /**
     * One timer per activity instance, running 60 s with a tick each second. start() is called on
     * each code request; the failure handlers call cancel() and then onFinish() by hand, because
     * cancel() alone would leave the button disabled with its countdown text.
     */
    private SmsCountDownTimer countDownTimer = new SmsCountDownTimer(60*1000, 1000);
    private boolean passwordHidden = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_activity);
        initViews();
        // The presenter receives this activity as its UserLoginView, so the login started after a
        // successful reset reports back through onLoginSuccess or onLoginFailure.
        presenter = new PresenterUserLoginImpl(this,context);
    }

    public void initViews(){
        phoneEdit = (EditText)findViewById(R.id.telnum);
        passwordEdit = (EditText)findViewById(R.id.password);
        codeEdit = (EditText)findViewById(R.id.yanzhengma);
        sendCodeButton = (Button)findViewById(R.id.btnyanzhengma);
        saveButton = (Button)findViewById(R.id.btnsave);
        backButton = (ImageView)findViewById(R.id.btn_back);
        eyeButton = (ImageView)findViewById(R.id.eye_control);

        // The same watcher on all three fields means the save button's look is recomputed after
        // any edit to any of them.
        phoneEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);

        sendCodeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        eyeButton.setOnClickListener(this);
    }

    //重置密码
    private void resetPassword(){
        // Checks run in order and stop at the first failure, so only one toast appears; e.g. a
        // 5-character code passes the empty check and stops at the length check. Password length
        // is not checked here, only in the watcher's button styling.
        if (phoneEdit.getText().toString().equals("")) {
            ErrorMessages.showToastIfActive(context, "请输入用户名手机号");
            return;
        } else if (!TextUtil.isMobileNumber(phoneEdit.getText().toString())) {
            ErrorMessages.showToastIfActive(context, "请输入正确的手机号");
            return;
        } else if (codeEdit.getText().toString().equals("")) {
            ErrorMessages.showToastIfActive(context, "请输入验证码");
            return;
        } else if (codeEdit.getText().toString().length() != 6) {
            ErrorMessages.showToastIfActive(context, "请输入正确的验证码");
            return;
        } else if (codeEdit.getText().toString().contains(" ")) {
            ErrorMessages.showToastIfActive(context, "验证码不能含有空格");
            return;
        } else if (passwordEdit.getText().toString().equals("")) {
            ErrorMessages.showToastIfActive(context, "请输入新密码");
            return;
        } else if (passwordEdit.getText().toString().contains(" ")) {
            ErrorMessages.showToastIfActive(context, "密码不能含有空格");
            return;
        }else if (TextUtil.containsNonAscii(passwordEdit.getText().toString())) {
            ErrorMessages.showToastIfActive(context, "密码不能含有中文");
            return;
        }else{
            // The phone number and new password are stored as ApiHelper credentials before the
            // request is sent; onLoginFailure sets them back to empty strings.
            ApiHelper.setCredentials(phoneEdit.getText().toString(), passwordEdit.getText().toString());
            try {
                JSONObject params = new JSONObject();
                params.put("companyId", AppState.companyId);
                params.put("appId", AppState.sessionId);
                params.put("newPassword", passwordEdit.getText().toString());
                params.put("screenName", phoneEdit.getText().toString());
                params.put("verifyCode",codeEdit.getText().toString());
                params.put("serviceContext", "{}");
                // serviceContext goes out as the string "{}", and the whole object is passed as
                // the only vararg, so buildJsonRpcRequest receives a one-element array.
                postRequest("user", "re-set-tian-user-passwd", params);
            }catch (JSONException e){
                ErrorMessages.showToastIfActive(context,"重置密码失败");
            }
        }
    }

    /**
     * 发送json 重置密码
     */
    public void postRequest(String baseUrl,String method,Object... params){
        try{
            // A JSONException while building the request envelope is caught below and shows a
            // toast without anything being queued.
            JSONObject object = ApiHelper.buildJsonRpcRequest(method,params);
            mRequest = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(baseUrl), object, new Response.Listener() {
                @Override
                public void onResponse(Object o) {
                    handleResponse((JSONObject)o);
                }

                public void handleResponse(JSONObject response){
                    try {
                        // Success is judged by the serialized response containing the text result
                        // anywhere, not by checking a key; the surrounding catch turns any
                        // exception in this handler, including one from the login call, into the
                        // failure toast.
                        if(!response.toString().contains("result")){
                            ErrorMessages.showToastIfActive(context,"修改失败");
                        }else{
                            ErrorMessages.showToastIfActive(context,"重置成功,正在跳转...");
                            //重置密码成功  登录
                            presenter.onRequestLogin(false); //登录
                        }
                    }catch (Exception e){
                        ErrorMessages.showToastIfActive(context,"修改失败");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The Volley error is logged under tag CJ; ApiHelper.getErrorMessage is called
                    // twice, once to test for null and once to show its text.
                    Log.i("CJ","onResponse: error= "+volleyError.toString());
                    if (ApiHelper.getErrorMessage(volleyError) != null) {
                        ErrorMessages.showToastIfActive(context, ApiHelper.getErrorMessage(volleyError));
                    } else {
                        ErrorMessages.showToastIfActive(context, "重置密码失败");
                    }
                }
            });
            ApplicationController.getInstance().addToRequestQueue(mRequest);
        }catch (JSONException e){
            e.printStackTrace();
            ErrorMessages.showToastIfActive(context,"获取验证码失败");
        }
    }

    //获取验证码
    private void requestVerifyCode(){
        // Only the phone number is validated here; an invalid number returns before the dialog or
        // countdown starts.
        if(!TextUtil.isMobileNumber(phoneEdit.getText().toString())){
            ErrorMessages.showToastIfActive(context,"请输入正确的手机号");
        }else {
            showProgressDialog();
            try {
                //发送验证码
                countDownTimer.start();
                // The countdown is started before the request is even built, so its ticks keep the
                // button disabled while the request is pending.
                JSONObject params = new JSONObject();
                params.put("className", "me.torravel.portal.model.Account");
                params.put("number", phoneEdit.getText().toString());
                params.put("serviceContext", "{}");
                params.put("type", "1");
                postVerifyCodeRequest("verifysmscode", "add-tian-verify-sms-code", params);
            }catch (JSONException e){
                ErrorMessages.showToastIfActive(context,"获取验证码失败");
                // On success the response handlers dismiss the dialog when the request completes.
                dismissProgressDialog();
            }
        }
    }

    /**
     * 重置密码登录
     */
    @Override
    public void onLoginSuccess() {
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity in the task,
        // and finish() removes this screen so Back does not return to it.
        ErrorMessages.showToastIfActive(context, "登录成功");
        Intent intent = new Intent(ForgetPasswordActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoginFailure(String s) {
        // A failed login after the reset clears the stored credentials but still opens
        // MainActivity, showing the presenter's message as a toast.
        ApiHelper.setCredentials("", "");
        Intent intent = new Intent(ForgetPasswordActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ErrorMessages.showToastIfActive(context, s);
        finish();
    }

    /**
     * Required by UserLoginView; this screen does nothing on either company-id callback.
     */
    @Override
    public void onRequestCompanyIDSuccess() {

    }

    @Override
    public void onRequestCompanyIDFailure(String message) {

    }


    /**
     * 获取验证码
     */
    public void postVerifyCodeRequest(String baseUrl,final String method,Object... params){
        // The initial empty object is replaced by the built envelope; if building throws, the
        // catch only dismisses the dialog and the countdown keeps running.
        JSONObject json = new JSONObject();
        try{
            json = ApiHelper.buildJsonRpcRequest(method,params);
            mRequest = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(baseUrl), json, new Response.Listener() {
                @Override
                public void onResponse(Object o) {
                    handleResponse((JSONObject)o);
                }

                public void handleResponse(JSONObject response){
                    // Every response dismisses the dialog first. A response without result counts
                    // as a failure; finding the NoSuchUserException class name in its text selects
                    // a different toast, and both paths reset the button through cancel() plus
                    // onFinish().
                    dismissProgressDialog();
                    if(!response.toString().contains("result")){
                        if(response.toString().contains("me.torravel.portal.NoSuchUserException")){
                            ErrorMessages.showToastIfActive(context,"用户不存在");
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }else{
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                            ErrorMessages.showToastIfActive(context,"获取验证码失败");
                        }
                    }else{
                        ErrorMessages.showToastIfActive(context,"获取验证码成功");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On any network or server error the dialog is dismissed and the button reset,
                    // showing ApiHelper's message when it returns one and a generic toast
                    // otherwise.
                    dismissProgressDialog();
                    // 异常处理
                    if (ApiHelper.getErrorMessage(volleyError) != null) {
                        //网络异常,或者服务异常
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                        ErrorMessages.showToastIfActive(context, ApiHelper.getErrorMessage(volleyError));
                    } else {
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                        ErrorMessages.showToastIfActive(context, "获取验证码失败");
                    }
                }
            });
            ApplicationController.getInstance().addToRequestQueue(mRequest);
        }catch (JSONException e){
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}
        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable s) {
            // The button looks active only when the phone has exactly 11 characters, the code
            // exactly 6 and the password 6 to 16; e.g. an 11-digit phone, code 123456 and a
            // 5-character password keep it in the light style and unclickable.
            if (phoneEdit.getText().toString().length() == 11 && codeEdit.getText().length() == 6 && passwordEdit.getText().toString().length() >= 6&&passwordEdit.getText().toString().length() <= 16){
                saveButton.setBackgroundResource(R.drawable.personal_informaition_commit);
                saveButton.setTextColor(0xffffffff);
                saveButton.setClickable(true);
            }else{
                saveButton.setBackgroundResource(R.drawable.common_btn_green_light);
                saveButton.setTextColor(0xffd8f6f2);
                saveButton.setClickable(false);
            }
        }
    };

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.btn_back:
                //跳转到登录界面
                intent = new Intent(ForgetPasswordActivity.this,UserLoginActivity.class);
                // The back arrow opens UserLoginActivity with CLEAR_TOP and finishes this screen,
                // the same route the system Back key takes in onBackPressed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.btnsave:  //重置密码
                resetPassword();
                break;
            case R.id.btnyanzhengma:  //获取验证码
                requestVerifyCode();
                break;
            case R.id.eye_control:
                // Flips passwordHidden first, then applies the matching transformation:
                // PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
                // shows it plainly.
                passwordHidden = !passwordHidden;
                if(passwordHidden){
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeButton.setImageResource(R.drawable.biyan_select);
                }else{
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeButton.setImageResource(R.drawable.zhengyan_select);
                }
                //保持光标不变
                passwordEdit.setSelection(passwordEdit.length());
                break;
        }
    }
    @Override
    public void onBackPressed() {
        //跳转到登录界面
        Intent intent = new Intent(ForgetPasswordActivity.this,UserLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // super.onBackPressed() finishes this activity after the login screen has been started.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls from touching sendCodeButton once the activity is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Inner, non-static class, so its callbacks can update sendCodeButton of the enclosing
     * activity directly.
     */
    private class SmsCountDownTimer extends CountDownTimer{
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText("重新获取验证码");
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button again and shows whole seconds left, truncated: 59500
            // ms remaining displays 59.
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(millisUntilFinished/1000+"秒后重试");
        }
    }
}
