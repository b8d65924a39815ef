/*
 * Second step of phone sign-up: the user enters a password and an optional invitation code, and
 * the screen sends an "add-tian-user-with-app" JSON-RPC call through Volley. On a successful
 * response it asks the login presenter to sign the new user in. Views are bound by Butter Knife in
 * onCreate before any listener is attached. The phone number and verify code arrive as intent
 * extras and are passed back to step one when the user goes back. The progress dialog field is
 * shared by submitSignUp and the request callbacks, and each path that ends a submission dismisses
 * it. The activity gives itself to the presenter as its UserLoginView, and the login success and
 * failure methods route to profile editing or the main screen.
 */
package com.torravel.tian.userinfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.ClearableEditText;
import com.torravel.tian.util.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSignActivityStep2 extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, UserLoginView {
    private static final String FIRST_PREF = "first_pref";
    private final static String TAG = "UserSignActivityStep2";
    private static final String BASIC_INFO_PREF = "basicInfo";
    @Bind(R.id.btnback)
    ImageView btnBack;
    /**
     * Holds the most recently built request and is overwritten on each sendRequest.
     */
    private AuthJsonRequest request;
    private Class<?> nextActivity;
    @Bind(R.id.hideorview_icon)
    ImageView hideorviewIcon;
    private String phoneNum;
    @Bind(R.id.invitation)
    EditText invitation;
    @Bind(R.id.invitation_divider)
    View invitationDivider;
    @Bind(R.id.invitation_divider_2)
    View invitationDivider2;
    private String verifyCode;
    private PresenterUserLogin presenter;
    @Bind(R.id.password)
    ClearableEditText password;
    @Bind(R.id.password_divider)
    View passwordDivider;
    @Bind(R.id.password_divider_2)
    View passwordDivider2;
    @Bind(R.id.usersignbtn)
    Button userSignBtn;
    /**
     * Null until the first submission, which is why every callback checks it before dismissing; a
     * new dialog is created on each submit.
     */
    private CustomProgressDialog progressDialog = null;
    /**
     * True means the password is masked; each tap on the eye icon flips it.
     */
    private boolean passwordHidden = true;
    private boolean validated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usersign_step2);
        // Must come before bindListeners, because the @Bind fields stay null until this call fills
        // them.
        ButterKnife.bind(this);
        bindListeners();
        loadIntentData();
    }

    private void bindListeners() {
        btnBack.setOnClickListener(this);
        hideorviewIcon.setOnClickListener(this);
        userSignBtn.setOnClickListener(this);

        password.setOnFocusChangeListener(this);
        invitation.setOnFocusChangeListener(this);
        password.addTextChangedListener(passwordWatcher);
        invitation.addTextChangedListener(passwordWatcher);

    }

    private void loadIntentData() {
        SharedPreferences sp = getSharedPreferences(FIRST_PREF, Context.MODE_PRIVATE);
        boolean showGuide = sp.getBoolean("showPersonalEdit", true);
        if(showGuide){
            nextActivity = MainActivity.class;
        }else{
            nextActivity = MainActivity.class;
        }
        // Extras supplied by step one; getStringExtra gives null if one is absent. phoneNum is
        // later sent as screenName and handed to ApiHelper with the password.
        phoneNum = getIntent().getStringExtra("phoneNum");
        verifyCode = getIntent().getStringExtra("verifyCode");

        // The presenter is created here, so it exists before any response can call onRequestLogin.
        presenter = new PresenterUserLoginImpl(this,context);

    }


    /**
     * The same watcher is attached to both fields, but it only reads the password, so typing in
     * the invitation field re-applies the same password-length rule.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Inclusive range on the password length: 5 characters leaves the button disabled, 6
            // and 16 enable it, and 17 disables it again. setClickable(false) is what keeps a tap
            // from reaching submitSignUp.
            if (password.getText().toString().length() >= 6 && password.getText().toString().length() <= 16) {
                userSignBtn.setBackgroundResource(R.drawable.personal_informaition_commit);
                userSignBtn.setTextColor(Color.WHITE);
                userSignBtn.setClickable(true);
            } else {
                userSignBtn.setBackgroundResource(R.drawable.common_btn_green_light);
                userSignBtn.setTextColor(0xffa3e9dd);
                userSignBtn.setClickable(false);
            }

        }
    };


    private void submitSignUp() {
        // Only emptiness and spaces are checked here; the length range is enforced by the watcher
        // through the button's clickable state.
        if (password.getText().toString().equals("")) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
            return;
        } else if (password.getText().toString().contains(" ")) {
            Toast.makeText(this, "密码不能含有空格", Toast.LENGTH_LONG).show();
            return;
        }

        ApiHelper.setCredentials(phoneNum, password.getText().toString());
        try {
            progressDialog = new CustomProgressDialog(this, "请稍候...");
            progressDialog.show();
            // Not cancelable, so the dialog stays up until a response, an error or a JSON failure
            // dismisses it.
            progressDialog.setCancelable(false);
            JSONObject params = new JSONObject();
            params.put("companyId", AppState.companyId);
            params.put("appId", AppState.sessionId);
            if (invitation.getText().toString().equals("")) {
                // An empty invitation field is sent as the number 0, not as an empty string;
                // otherwise the raw text is sent.
                params.put("referralCode", 0);
            } else {
                params.put("referralCode", invitation.getText().toString());
            }
            params.put("fromWhere", CardMessage.getFromWhere(context));
            params.put("password", password.getText().toString());
            params.put("screenName", phoneNum);
            // serviceContext is sent as the two-character string "{}", not as a nested JSON
            // object.
            params.put("serviceContext", "{}");

            // params goes in as the single varargs element, so buildJsonRpcRequest receives an
            // array holding this one object.
            sendRequest("user", "add-tian-user-with-app", params);
        } catch (JSONException e) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Builds a JSON-RPC payload for the method, POSTs it to the module's URL as an
     * AuthJsonRequest, and queues it on the app-wide queue. The listeners then sort the outcome
     * into success, a known error or a generic failure.
     */
    public void sendRequest(String module, String method, Object... params) {
        try {
            JSONObject payload = ApiHelper.buildJsonRpcRequest(method, params);

            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(module), payload, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Success is decided by searching the whole serialized response for the
                        // text "result", not by reading a field. For example, {"result":{...}}
                        // counts as success.
                        if (response.toString().contains("result")) {
                            Toast.makeText(UserSignActivityStep2.this, "注册成功,正在跳转...", Toast.LENGTH_LONG).show();
                            presenter.onRequestLogin(false);
                        } else {
                            // Error kinds are told apart by exception class names in the response
                            // text. The verify-code exception is checked first. A database
                            // constraint violation is then shown as "number already registered",
                            // and anything else gets the generic failure message.
                            if (response.toString().contains("me.torravel.portal.VerifySmsCodeVerifyCodeException")) {
                                Toast.makeText(UserSignActivityStep2.this, "验证码错误", Toast.LENGTH_LONG).show();
                            } else if (response.toString().contains("me.torravel.portal.kernel.exception.SystemException: me.torravel.portal.kernel.dao.orm.ORMException: org.hibernate.exception.ConstraintViolationException: Could not execute JDBC batch update")) {
                                Toast.makeText(UserSignActivityStep2.this, "该号码已注册，请登录", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(UserSignActivityStep2.this, "注册失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(UserSignActivityStep2.this, "注册失败", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A null message from ApiHelper falls back to the generic failure text.
                    if (null != ApiHelper.getErrorMessage(error)) {
                        Toast.makeText(UserSignActivityStep2.this, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(UserSignActivityStep2.this, "注册失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
            ApplicationController.getInstance().addRequest(request);
        } catch (JSONException e) {
            e.printStackTrace();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnback:
                onBackPressed();
                break;
            case R.id.hideorview_icon:
                // Flips first, then applies the state: masked uses the password transformation
                // with the closed-eye icon, and shown uses the plain one with the open-eye icon.
                passwordHidden = !passwordHidden;
                if (passwordHidden) {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    hideorviewIcon.setImageResource(R.drawable.biyan_select);
                } else {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hideorviewIcon.setImageResource(R.drawable.zhengyan_select);
                }
                // Moves the cursor back to the end of the text after the transformation has been
                // swapped.
                password.setSelection(password.length());
                break;
            case R.id.usersignbtn:
                submitSignUp();
                break;
        }
    }


    /**
     * Each field's layout depends only on which field fired the event, whether focus was gained or
     * lost. The password case shows passwordDivider2 and invitationDivider, and the invitation
     * case shows the other two.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.password:
                passwordDivider.setVisibility(View.GONE);
                passwordDivider2.setVisibility(View.VISIBLE);
                invitationDivider.setVisibility(View.VISIBLE);
                invitationDivider2.setVisibility(View.GONE);
                break;
            case R.id.invitation:
                passwordDivider.setVisibility(View.VISIBLE);
                passwordDivider2.setVisibility(View.GONE);
                invitationDivider.setVisibility(View.GONE);
                invitationDivider2.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Reopens step one with the same phone number and verify code so it can show them again.
        // CLEAR_TOP drops any activities above an existing step one, and super then finishes this
        // screen.
        Intent intent = new Intent(UserSignActivityStep2.this, UserSignActivityStep1.class);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("verifyCode", verifyCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackPressed();
    }


    /**
     * After sign-up and login both succeed, this opens profile editing and clears the stored
     * recent city list, then closes the sign-up screen.
     */
    @Override
    public void onLoginSuccess() {
        Toast.makeText(UserSignActivityStep2.this,"登录成功",Toast.LENGTH_LONG).show();
        Intent i = new Intent(UserSignActivityStep2.this, PersonalInformationEditActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        //清空城市
        SharedPreferences preferences = getSharedPreferences(BASIC_INFO_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The key is overwritten with an empty string rather than removed; apply writes it in the
        // background.
        editor.putString("recentCityList","");
        editor.apply();
        finish();
    }

    /**
     * Shows the presenter's message through ErrorMessages and still leaves sign-up for the main
     * screen, since the account was already created by then.
     */
    @Override
    public void onLoginFailure(String s) {

        ErrorMessages.showToastIfActive(context,s);
        Intent i = new Intent(UserSignActivityStep2.this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();

    }

    /**
     * No action is taken on either company-ID callback in this screen.
     */
    @Override
    public void onRequestCompanyIDSuccess() {

    }

    @Override
    public void onRequestCompanyIDFailure(String s) {

    }

}
