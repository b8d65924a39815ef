/*
 * Lets the user edit a single name value, the one AppState.userInfo holds as firstName, and sends
 * it to the "user" service. Input is checked on submit; updateName then builds the request and
 * sendUpdateRequest posts it. On a response holding "result", the new name is written into
 * AppState and returned to the calling screen. The back button, the back key and a successful
 * update all leave through finishWithResult, which returns nameText with RESULT_OK.
 */
package com.torravel.tian.personalcenter.applyforexpert;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateExpertName extends BaseActivity implements View.OnClickListener{
    private ImageView backButton;
    private TextView submitButton;
    private EditText nameEdit;
    /**
     * Value returned to the caller; stays "" unless an update succeeds, so leaving without saving
     * returns an empty string.
     */
    private String nameText;
    private AuthJsonRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updateexpertname);
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        submitButton = (TextView) findViewById(R.id.tijiao);
        nameEdit = (EditText) findViewById(R.id.name);
        nameText = "";
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The current name is shown only when userInfo exists and getApplyExpertStatus is not 0;
        // otherwise the field starts empty.
        if(AppState.userInfo != null && AppState.userInfo.getApplyExpertStatus() != 0){
            nameEdit.setText(AppState.userInfo.getFirstName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finishWithResult();
                break;
            case R.id.tijiao:
                // Submitting is refused for empty text and for text equal to the stored name, so
                // only a changed, non-empty value reaches the server. Whitespace is not trimmed,
                // so a single space passes the empty check.
                if(nameEdit.getText().toString().equals("")){
                    Toast.makeText(this, "请输入单位", Toast.LENGTH_LONG).show();
                    return ;
                }else if(AppState.userInfo != null && AppState.userInfo.getFirstName() != null
                        && nameEdit.getText().toString().equals(AppState.userInfo.getFirstName().toString())){
                    Toast.makeText(this, "请输入新单位", Toast.LENGTH_LONG).show();
                    return;
                }
                updateName();
                break;
        }
    }
    //修改单位名称
    private void updateName() {
        // The request is sent only when AppState.isLoggedIn is true. Otherwise the login screen
        // opens with "loginfinish" set to "true".
        if (AppState.isLoggedIn) {
            // The dialog is shown before the body is built; every response and error callback
            // dismisses it.
            showProgressDialog();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("userId", AppState.userId);
                jsonObject.put("companyId", AppState.companyId);
                jsonObject.put("name", nameEdit.getText().toString());
                jsonObject.put("serviceContext", "{}");
                // jsonObject is passed as the single vararg, so it becomes the one argument of the
                // remote method.
                sendUpdateRequest("user", "update-tian-user-name-with-app", jsonObject);
            } catch (JSONException e) {
            }
        }else {
            Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(UpdateExpertName.this, UserLoginActivity.class);
            intent.putExtra("loginfinish", "true");
            startActivity(intent);
        }
    }

    public void sendUpdateRequest(String service,String method,Object... args){
        JSONObject param = new JSONObject();
        try {
            param = ApiHelper.buildJsonRpcRequest(method, args);
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper
                            .buildUrl(service), param,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {

                                    handleResponse(response);
                                }

                                public void handleResponse(JSONObject response) {
                                    try {

                                        // Success is any response whose text contains "result";
                                        // this is a substring test, not a lookup of a key.
                                        if (response.toString().contains("result")) {
                                            Toast.makeText(UpdateExpertName.this,"更新成功", Toast.LENGTH_LONG).show();
                                            // nameText must be set before finishWithResult, which
                                            // copies it into the result intent.
                                            nameText = nameEdit.getText().toString();
                                            AppState.firstName = nameEdit.getText().toString();
                                            // If AppState.userInfo is null, this call throws into
                                            // the catch below. The catch dismisses the dialog and
                                            // shows the failure toast after the success toast, and
                                            // the screen stays open.
                                            AppState.userInfo.setFirstName(nameEdit.getText().toString());
                                            //将结果返回住页
                                            finishWithResult();
                                            dismissProgressDialog();
                                            finish();
                                        }else {
                                            dismissProgressDialog();
                                            Toast.makeText(UpdateExpertName.this,"更新失败", Toast.LENGTH_LONG).show();
                                        }

                                    } catch (Exception e) {
                                        dismissProgressDialog();
                                        Toast.makeText(UpdateExpertName.this,"更新失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissProgressDialog();
                            if(ApiHelper.getErrorMessage(error)!=null){
                                Toast.makeText(UpdateExpertName.this, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(UpdateExpertName.this, "更新失败", Toast.LENGTH_LONG).show();
                            }

                        }
                    });

            // Queued through ApplicationController; the listeners run later, so this method
            // returns before the outcome is known.
            ApplicationController.getInstance().addRequest(request);
        } catch (JSONException e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * RESULT_OK is set on every exit, including back without a change, so the caller can tell a
     * change apart only by the "nameText" value.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("nameText", (Serializable) nameText);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }
}
