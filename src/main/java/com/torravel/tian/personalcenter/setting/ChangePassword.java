/*
 * Lets the locally stored user change their password. onCreate binds the views, attaches the click
 * listeners and the text watcher, and then loads the first row of the local "user" table into
 * savedPassword, userName, the ApiHelper credentials and AppState.userId. The watcher enables the
 * confirm button only while both fields hold 6 to 16 characters. A confirm click runs
 * validateInput, which on success calls submitChange, which passes a JSON object to sendRequest
 * for a POST. On a successful reply the credentials are updated, the new password is written
 * base64-encoded to the same table, and the screen closes.
 */
package com.torravel.tian.personalcenter.setting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.ClearableEditText;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AuthJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends BaseActivity implements View.OnClickListener {

    /**
     * These view fields are filled by ChangePassword$$ViewBinder when ButterKnife.bind runs and
     * are null before that.
     */
    @Bind(R.id.old_password_et)
    ClearableEditText oldPasswordEt;

    @Bind(R.id.old_eye_control_iv)
    ImageView oldEyeControlIv;

    @Bind(R.id.new_password_et)
    ClearableEditText newPasswordEt;

    @Bind(R.id.new_eye_control_iv)
    ImageView newEyeControlIv;

    @Bind(R.id.confirm_btn)
    Button confirmBtn;

    @Bind(R.id.back_btn)
    ImageView backBtn;

    //旧密码是否隐藏
    private boolean oldPasswordHidden = true, newPasswordHidden = true;
    /**
     * Set by loadLocalUser from columns 1 and 2 of the first user row, with column 2
     * base64-decoded. Both stay null if the table is empty or the query fails.
     */
    private String savedPassword, userName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Binding must come before bindListeners, which calls methods on the bound fields.
        ButterKnife.bind(this);
        bindListeners();
        // Runs last, so the credentials and AppState.userId are set from the database before the
        // user can press confirm.
        loadLocalUser();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.confirm_btn:
                validateInput();
                break;
            case R.id.old_eye_control_iv:
                toggleOldPasswordVisible();
                break;
            case R.id.new_eye_control_iv:
                toggleNewPasswordVisible();
                break;
            default:
                break;
        }
    }

    /**
     * Both password fields share one watcher, so an edit to either one re-checks the button state
     * against both lengths.
     */
    private void bindListeners() {
        backBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        oldEyeControlIv.setOnClickListener(this);
        newEyeControlIv.setOnClickListener(this);
        oldPasswordEt.addTextChangedListener(passwordWatcher);
        newPasswordEt.addTextChangedListener(passwordWatcher);
    }

    /**
     * 获取本地账号密码
     */
    public void loadLocalUser() {

        // Declared outside the try so the finally block can close whatever was opened, even if the
        // query throws.
        SQLiteDatabase db = null;
        Cursor userCursor = null;

        try {
            db = openOrCreateDatabase("torravelTest", Context.MODE_PRIVATE, null);
            //查询本地用户表
            userCursor = db
                    .rawQuery(
                            "select * from user",
                            null);
            // Only the first row is read. On an empty table nothing is assigned and
            // ApiHelper.setCredentials is not called. Column 0 becomes AppState.userId.
            if (userCursor.getCount() > 0) {
                userCursor.moveToNext();

                savedPassword = userCursor.getString(1);
                userName = TextUtil.base64Decode(userCursor.getString(2));

                ApiHelper.setCredentials(savedPassword, userName);
                AppState.userId = userCursor.getString(0);
            }

        } catch (Exception e) {
            // Any failure is only printed, and the fields keep their previous values.
            e.printStackTrace();

        } finally {
            if (userCursor != null)
                userCursor.close();
            if (db != null)
                db.close();
        }
    }

    /**
     * 验证输入信息
     */
    private void validateInput() {
        // Checks run in order, and the first failure shows a toast and returns. The typed old
        // password must equal userName, the decoded column 2 value.
        if (!oldPasswordEt.getText().toString().equals(userName)) {
            Toast.makeText(this, "请输入正确的原始密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The length bound is inclusive: 5 characters is rejected, and 6 or 16 is accepted.
        if (newPasswordEt.getText().toString().length() < 6 || newPasswordEt.getText().toString().length() > 16) {
            Toast.makeText(this, "请输入6-16位新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: new password "abc 1234" has 8 characters, so it passes the range check and, if
        // it differs from the old one, this check too. It then stops at the space check below.
        if (oldPasswordEt.getText().toString().equals(newPasswordEt.getText().toString())) {
            Toast.makeText(this, "原始密码与新密码不能相同", Toast.LENGTH_SHORT).show();
            return;
        }
        if (newPasswordEt.getText().toString().contains(" ")) {
            Toast.makeText(this, "密码不能含有空格", Toast.LENGTH_LONG).show();
            return;
        }
        // The non-ASCII check comes last, and only when it passes is submitChange reached.
        if (TextUtil.containsNonAscii(newPasswordEt.getText().toString())) {
            Toast.makeText(this, "密码不能含有中文", Toast.LENGTH_LONG).show();
        } else {
            submitChange();
        }

    }

    /**
     * 提交修改结果
     */
    private void submitChange() {
        // The progress dialog is shown first, so the exception path below and the response
        // handlers in sendRequest each dismiss it.
        showProgressDialog();
        try {
            JSONObject passwordInfo = new JSONObject();
            passwordInfo.put("userId", AppState.userId);
            // password1 and password2 both carry the same new password, and passwordReset is sent
            // as the string "true".
            passwordInfo.put("password1", newPasswordEt.getText().toString());
            passwordInfo.put("password2", newPasswordEt.getText().toString());
            passwordInfo.put("passwordReset", "true");
            sendRequest("user", "update-password", passwordInfo);
        } catch (Exception e) {
            Log.i("TAG", "commitData: 重置失败" + e.toString());
            dismissProgressDialog();
        }
    }

    /**
     * The varargs input goes to buildJsonRpcRequest together with the action name. The model name
     * picks the URL.
     */
    public void sendRequest(String model, String action, Object... input) {
        try {
            JSONObject object = ApiHelper.buildJsonRpcRequest(action, input);
            String url = ApiHelper.buildUrl(model);

            AuthJsonRequest jsonRequest = new AuthJsonRequest(Request.Method.POST, url, object, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    JSONObject result = (JSONObject) response;
                    handleResetResponse(result);
                }

                public void handleResetResponse(JSONObject result) {
                    // Success is judged only by whether the serialized reply contains the text
                    // "result" anywhere.
                    if (!result.toString().contains("result")) {
                        dismissProgressDialog();
                        Toast.makeText(ChangePassword.this, "重置失败", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ChangePassword.this, "重置成功", Toast.LENGTH_LONG).show();
                        // Credentials are updated to the new password before it is saved locally
                        // and the screen finishes.
                        ApiHelper.setCredentials(savedPassword, newPasswordEt.getText().toString());
                        saveNewPasswordLocally();
                        dismissProgressDialog();
                        finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is dismissed first. The server's message is shown when ApiHelper
                    // can extract one, and a generic failure text otherwise.
                    dismissProgressDialog();
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(ChangePassword.this, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ChangePassword.this, "重置失败", Toast.LENGTH_LONG).show();
                    }

                }
            });
            // The request is only queued here, and the listeners run later when the reply arrives.
            ApplicationController.getInstance().addRequest(jsonRequest);
        } catch (JSONException e) {
            // A JSON build failure means no request was queued, so the dialog is dismissed here.
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * 本地保存新密码
     */
    private void saveNewPasswordLocally() {
        SQLiteDatabase db = null;
        try {
            db = openOrCreateDatabase("torravelTest", Context.MODE_PRIVATE, null);
            //更新用密码信息
            ContentValues values1 = new ContentValues();
            // Stores the new password base64-encoded in the "password" column.
            values1.put("password", TextUtil.base64Encode(newPasswordEt.getText().toString()));

            // Only the row whose userid equals AppState.userId is changed. If no row matches,
            // nothing is written.
            db.update("user", values1, "userid=?", new String[]{AppState.userId});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * 切换旧密码隐藏状态
     */
    private void toggleOldPasswordVisible() {
        // The flag is flipped before the display is applied. Because it starts as true, the first
        // tap reveals the text.
        oldPasswordHidden = !oldPasswordHidden;
        if (oldPasswordHidden) {
            oldPasswordEt.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());// 隐藏密码
            oldEyeControlIv.setImageResource(R.drawable.biyan_select);
        } else {
            oldPasswordEt.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());// 显示密码
            oldEyeControlIv.setImageResource(R.drawable.zhengyan_select);

        }
        // Moves the cursor to the end of the text after the transformation changes.
        oldPasswordEt.setSelection(oldPasswordEt.length());
    }

    /**
     * 切换新密码隐藏状态
     */
    private void toggleNewPasswordVisible() {
        // Mirrors the old-password toggle, using its own flag and icon.
        newPasswordHidden = !newPasswordHidden;
        if (newPasswordHidden) {
            newPasswordEt.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());// 隐藏密码
            newEyeControlIv.setImageResource(R.drawable.biyan_select);
        } else {
            newPasswordEt.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());// 显示密码
            newEyeControlIv.setImageResource(R.drawable.zhengyan_select);

        }
        newPasswordEt.setSelection(newPasswordEt.length());
    }

    /**
     * Only afterTextChanged acts. The other two callbacks are empty.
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
            // Example: an old password of 8 characters and a new one of 5 fails the check, so the
            // button gets the light style and stops being clickable.
            if (oldPasswordEt.getText().toString().length() >= 6 &&
                    oldPasswordEt.getText().toString().length() <= 16 &&
                    newPasswordEt.getText().toString().length() >= 6 &&
                    newPasswordEt.getText().toString().length() <= 16) {
                confirmBtn.setBackgroundResource(R.drawable.personal_informaition_commit);
                confirmBtn.setTextColor(Color.WHITE);
                confirmBtn.setClickable(true);
            } else {
                confirmBtn.setBackgroundResource(R.drawable.common_btn_green_light);
                confirmBtn.setTextColor(0xffD8F6F2);
                confirmBtn.setClickable(false);
            }
        }
    };
}
