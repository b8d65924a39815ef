/*
 * Edits the expert's work unit: the field is prefilled from AppState.userInfo when the expert
 * application status is non-zero, and confirm sends the new unit to the user service once it is
 * non-empty and differs from the stored one. A successful reply updates AppState.userInfo and
 * returns the saved unit to the caller as the jobText extra. The back button and system back
 * return the same extra, which is empty when nothing was saved. Requests need AppState.isLoggedIn,
 * otherwise the login screen opens.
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

/**
 * 修改专家所在单位界面
 */
public class UpdateExpertJob extends BaseActivity implements View.OnClickListener {
    //更新的单位
    private EditText unitEdit;
    //已经更新的单位
    private String hasSavedUnit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updateexpertjob);
        initView();
    }

    private void initView() {
        ImageView imgRIGHT = (ImageView) findViewById(R.id.btn_back);

        TextView textView = (TextView) findViewById(R.id.tijiao);//修改完成

        unitEdit = (EditText) findViewById(R.id.dwei);
        // Starts empty so a screen closed without a successful save returns an empty jobText.
        hasSavedUnit = "";


        imgRIGHT.setOnClickListener(this);
        textView.setOnClickListener(this);

        // Both checks guard the prefill; with no user info or a status of 0 the field starts
        // blank.
        if(AppState.userInfo!=null) {
            if(AppState.userInfo.getApplyExpertStatus()!= 0){
                unitEdit.setText(AppState.userInfo.getUnit());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finishWithResult();
                break;
            case R.id.tijiao:
                // Rejects an empty entry and one equal to the current unit, so only a real change
                // is sent.
                if(unitEdit.getText().toString().equals("")){
                    Toast.makeText(this, "请输入单位", Toast.LENGTH_LONG).show();
                }else if(AppState.userInfo!=null && unitEdit.getText().toString().equals(AppState.userInfo.getUnit())){
                    Toast.makeText(this, "请输入新单位", Toast.LENGTH_LONG).show();
                }
                else{
                    submitUnit();
                }
                break;

        }
    }

    /**
     * 请求服务器，更新用户的单位
     */
    private void submitUnit() {
        // isLoggedIn gates the request; otherwise the login screen opens with loginfinish set.
        if(AppState.isLoggedIn) {
            // The progress shown here is hidden in the request callbacks or when building the
            // request throws.
            showProgress();
            try {
                JSONObject jb = new JSONObject();
                jb.put("userId", AppState.userId);
                jb.put("companyId", AppState.companyId);
                jb.put("unit", unitEdit.getText().toString());
                jb.put("serviceContext", "{}");
                // The request body carries the user and company ids with the new unit text.
                sendJsonRequest("user", "update-tian-user-unit-with-app", jb);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Toast.makeText(this,"请先登录",Toast.LENGTH_LONG).show();
            Intent i=new Intent(UpdateExpertJob.this, UserLoginActivity.class);
            i.putExtra("loginfinish", "true");
            startActivity(i);
        }
    }

    /**
     * Wraps the parameters as a JSON-RPC call through ApiHelper and queues an authenticated POST;
     * a reply whose text lacks "result" counts as failure and keeps the screen open.
     */
    public void sendJsonRequest(String service, final String method, Object... params) {
        try {
            JSONObject jb = ApiHelper.buildJsonRpcRequest(method, params);
            AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(service), jb,
                    new Response.Listener<JSONObject>() {
                        public void onResponse(JSONObject jsonResult) {
                            try {
                                String responseString = jsonResult.toString();
                                if (!responseString.contains("result")) {
                                    hideProgress();
                                    Toast.makeText(UpdateExpertJob.this, "更新失败", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(UpdateExpertJob.this, "更新成功", Toast.LENGTH_LONG).show();
                                    // hasSavedUnit must be set before finishWithResult, which puts
                                    // it into the result Intent.
                                    hasSavedUnit = unitEdit.getText().toString();
                                    AppState.userInfo.setUnit(unitEdit.getText().toString());
                                    finishWithResult();
                                    hideProgress();
                                    finish();
                                }
                            } catch (Exception e) {
                                hideProgress();
                                Toast.makeText(UpdateExpertJob.this, "更新失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                // Errors leave the screen open so the user can try again.
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(UpdateExpertJob.this, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(UpdateExpertJob.this, "更新失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
            ApplicationController.getInstance().addRequest(request);
        } catch (JSONException e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * 关闭当前的页面
     */
    private void finishWithResult() {
        Intent i=new Intent();
        i.putExtra("jobText", (Serializable)hasSavedUnit);//传递更新过的单位
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }


}
