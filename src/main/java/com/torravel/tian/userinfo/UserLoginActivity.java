/*
 * Login screen that enables the login button only while the user name is 11 characters long and
 * the password 6 to 16, then checks the input again on tap. A valid tap stores the credentials in
 * ApiHelper and asks the presenter to log in. When AppState lacks a company id or a session id,
 * the company id is fetched first. The presenter answers through the UserLoginView callbacks at
 * the end of the class. The "loginfinish" extra sets finishOnExit, which decides whether leaving
 * or logging in opens mainClass or just finishes this screen.
 */
package com.torravel.tian.userinfo;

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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.present.PresenterUserLogin;
import com.torravel.tian.presentimpl.PresenterUserLoginImpl;
import com.torravel.tian.presentview.UserLoginView;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.ApiHelper;

import org.greenrobot.eventbus.EventBus;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, UserLoginView {

    /**
     * Name of the SharedPreferences file read in initData.
     */
    private static final String PREFS_NAME = "first_pref";
    /**
     * These fields are filled by ButterKnife.bind in onCreate through
     * UserLoginActivity$$ViewBinder, which assigns them directly and so needs them non-private.
     */
    @Bind(R.id.buttonlogin)
    Button login;
    @Bind(R.id.buttonsign)
    TextView sign;
    @Bind(R.id.username)
    EditText name;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.forget_password)
    TextView forgetPassword;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.username_icon)
    ImageView usernameIcon;
    @Bind(R.id.password_icon)
    ImageView passwordIcon;
    @Bind(R.id.eye_control)
    ImageView eyeControl;
    @Bind(R.id.num_divider)
    View numDivider;
    @Bind(R.id.num_divider_2)
    View numDivider2;
    @Bind(R.id.password_divider)
    View passwordDivider;
    @Bind(R.id.password_divider_2)
    View passwordDivider2;
    /**
     * Activity opened with CLEAR_TOP on back and after login success; set in initData.
     */
    private Class<?> mainClass;
    /**
     * Starts true, so the first tap on the eye control shows the password.
     */
    private boolean passwordHidden = true;
    private boolean passwordFocused = false;
    /**
     * True when the caller asked this screen to just finish instead of opening mainClass.
     */
    private boolean finishOnExit = false;
    private PresenterUserLogin presenter;
    //登录框内容监听
    private TextWatcher loginTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are checked on every change to either, so the button state does not
            // depend on which field was edited. An 11-character name with a 5-character password
            // leaves it disabled. The name's length is all that is checked here; attemptLogin
            // checks it as a mobile number.
            if (name.getText().toString().length() == 11 && password.getText().toString().length() >= 6 && password.getText().toString().length() <= 16) {
                login.setBackgroundResource(R.drawable.personal_informaition_commit);
                login.setTextColor(Color.WHITE);
                login.setClickable(true);
            } else {
                login.setBackgroundResource(R.drawable.common_btn_green_light);
                login.setTextColor(0xffd8f6f2);
                login.setClickable(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);
        // Views are bound first. setListeners must come before initData, so that the prefilled
        // name in initData already passes through loginTextWatcher and sets the button state.
        ButterKnife.bind(this);
        setListeners();
        initData();
        initExtras();
    }

    private void initData() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean hasLogined = settings.getBoolean("showPersonalEdit", true);
        if (hasLogined) {
            mainClass = MainActivity.class;
        } else {
            mainClass = MainActivity.class;
        }
        // finishOnExit is set only for the exact string "true"; any other value leaves it false.
        if (getIntent().hasExtra("loginfinish") && getIntent().getExtras().getString("loginfinish").equals("true")) {
            finishOnExit = true;
        }
        // Prefills the user-name field from AppState.screenName when that is not empty, with the
        // cursor at the end.
        if (!AppState.screenName.equals("")) {
            name.setText(AppState.screenName);
            name.setSelection(AppState.screenName.length());
        }
        // The presenter gets this activity as its UserLoginView, so its results arrive in the
        // callbacks below.
        presenter = new PresenterUserLoginImpl(this, context);
    }

    public void setListeners() {
        login.setOnClickListener(this);
        sign.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        name.setOnFocusChangeListener(this);
        password.setOnFocusChangeListener(this);
        forgetPassword.setOnClickListener(this);
        usernameIcon.setOnClickListener(this);
        passwordIcon.setOnClickListener(this);
        eyeControl.setOnClickListener(this);
        name.addTextChangedListener(loginTextWatcher);
        password.addTextChangedListener(loginTextWatcher);
    }

    /**
     * The checks run in order, and the first one that fails shows its toast and returns without a
     * request. The order is: empty name, name not a mobile number, empty password, length outside
     * 6 to 16, then a space in the password. A 17-character password stops at the length check.
     */
    private void attemptLogin() {
        //手机号验证
        if (name.getText().toString().equals("")) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();
            return;
        }
        if (!TextUtil.isMobileNumber(name.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }
        //密码验证
        if (password.getText().toString().equals("")) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
            return;
        }
        if (password.getText().toString().length() > 16 || password.getText().toString().length() < 6) {
            Toast.makeText(this, "请输入正确的密码", Toast.LENGTH_LONG).show();
            return;
        }
        if (password.getText().toString().contains(" ")) {
            Toast.makeText(this, "密码不能含有空格", Toast.LENGTH_LONG).show();
            return;
        }

        // The credentials are stored before any request is made; onLoginFailure clears them again.
        ApiHelper.setCredentials(name.getText().toString(), password.getText().toString());

        // With both companyId and sessionId set, login is requested directly. Otherwise the
        // company id is requested first, and its success callback then requests login.
        if (!AppState.companyId.equals("") && !AppState.sessionId.equals("")) {
            showProgress();
            presenter.onRequestLogin(false);
        } else {
            showProgress();
            presenter.onRequestCompanyId();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same navigation as onBackPressed.
            case R.id.btn_back:
                if (!finishOnExit) {
                    Intent intent = new Intent(this, mainClass);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.eye_control:
                // Toggling swaps the transformation method and the icon; setSelection then puts
                // the cursor at the end of the password.
                passwordHidden = !passwordHidden;
                if (passwordHidden) {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeControl.setImageResource(R.drawable.biyan_select);

                } else {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeControl.setImageResource(R.drawable.zhengyan_select);

                }
                password.setSelection(password.length());
                break;
            case R.id.buttonlogin:
                // The tap is reported to UmengHelper before validation, so it counts even when
                // attemptLogin rejects the input.
                UmengHelper.onTapLogin(context);
                attemptLogin();
                break;
            case R.id.buttonsign:
                // Sign-up and password recovery replace this screen instead of stacking on top of
                // it.
                startActivity(new Intent(this, UserSignActivityStep1.class));
                finish();
                break;
            case R.id.forget_password:
                UmengHelper.onTapFindPassword(context);
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is not read, so a focus change on a field switches the dividers to that field's
        // state whether it gained or lost focus. That field hides its first divider and shows its
        // second; the other field does the reverse.
        switch (v.getId()) {
            case R.id.username:
                numDivider.setVisibility(View.GONE);
                numDivider2.setVisibility(View.VISIBLE);

                passwordDivider.setVisibility(View.VISIBLE);
                passwordDivider2.setVisibility(View.GONE);
                passwordFocused = false;
                break;
            case R.id.password:
                numDivider.setVisibility(View.VISIBLE);
                numDivider2.setVisibility(View.GONE);

                passwordDivider.setVisibility(View.GONE);
                passwordDivider2.setVisibility(View.VISIBLE);
                passwordFocused = true;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {

        // Navigates the same way as the back button, and super.onBackPressed runs after either
        // branch.
        if (!finishOnExit) {
            Intent intent = new Intent(this, mainClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onLoginSuccess() {
        // The button is made clickable again on login success and on both failure callbacks.
        login.setClickable(true);
        dismissProgress();
        // Resets AppState.unreadTotalCount to 0.
        AppState.unreadTotalCount = 0;

        // The "jpush readed" event is posted on the default EventBus for any subscriber.
        EventBus.getDefault().post(new TextHolder("jpush readed"));
        ErrorMessages.showToastIfActive(context, "登录成功");

        // Without finishOnExit, mainClass is opened with CLEAR_TOP, which finishes the activities
        // above an existing mainClass instance. Otherwise "user change" is posted and only this
        // screen finishes.
        if (!finishOnExit) {//判断是否需要结束登录activity
            Intent intent = new Intent(this, mainClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            EventBus.getDefault().post(new TextHolder("user change"));
            finish();
        }
    }

    @Override
    public void onLoginFailure(String error) {
        login.setClickable(true);
        dismissProgress();
        // Clears the credentials that attemptLogin stored.
        ApiHelper.setCredentials("", "");
        ErrorMessages.showToastIfActive(context, error);
    }

    @Override
    public void onRequestCompanyIDSuccess() {
        // Second step of the chain started in attemptLogin: once the company id is in place, login
        // is requested. The progress shown earlier stays up until a login callback dismisses it.
        presenter.onRequestLogin(false);
    }

    @Override
    public void onRequestCompanyIDFailure(String error) {
        login.setClickable(true);
        dismissProgress();
        ErrorMessages.showToastIfActive(context, error);
    }

    private void initExtras() {

    }
}
