/*
 * Edits the user's self-introduction text. Its behavior depends on the apply-expert status cached
 * in AppState.userInfo. For status 0 or 3 the text comes from the caller's "jianjie" extra, and
 * the confirm button just returns it. Otherwise the text comes from the cached comments, the
 * confirm button is hidden and the submit button is shown; submitting posts the text and updates
 * the cached comments on success. Each path that closes the activity goes through
 * returnIntroduction, which hands back the current text with RESULT_OK.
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
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AuthJsonRequest;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Comments extends BaseActivity implements View.OnClickListener {

    private EditText commetsEdit;
    private AuthJsonRequest request;
    /**
     * Holds the introduction passed in by the caller; it is only read from the intent in status 0
     * or 3.
     */
    private String jianjie = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        initView();
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.btn_back);
        commetsEdit = (EditText) findViewById(R.id.commetstext);
        TextView commitbtn = (TextView) findViewById(R.id.queding);
        TextView commit = (TextView) findViewById(R.id.tijiao);
        back.setOnClickListener(this);
        commitbtn.setOnClickListener(this);
        commit.setOnClickListener(this);
        // Without cached user info, nothing is prefilled and both buttons keep the layout's
        // visibility.
        if (AppState.userInfo != null) {
            if (AppState.userInfo.getApplyExpertStatus() == 0 || AppState.userInfo.getApplyExpertStatus() == 3) {
                jianjie = getIntent().getStringExtra("jianjie");
                commetsEdit.setText(jianjie);
            } else {
                commitbtn.setVisibility(View.GONE);
                commit.setVisibility(View.VISIBLE);
                commetsEdit.setText(AppState.userInfo.getComments());
            }
        }
    }


    /**
     * Sends companyId, userId, the edited text and an empty-object serviceContext string. The
     * progress dialog shown here is closed in postRequest's callbacks.
     */
    private void updateSummary() {
        showProgressDialog();
        try {
            JSONObject jo = new JSONObject();
            jo.put("companyId", AppState.companyId);
            jo.put("userId", AppState.userId);
            jo.put("comments", commetsEdit.getText().toString());
            jo.put("serviceContext", "{}");
            postRequest("user", "update-tian-user-summary-with-app", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an authenticated JSON-RPC POST and queues it. The return value is always the empty
     * string.
     */
    private String postRequest(String endpoint, String methodName, Object... params) {
        try {
            AuthJsonRequest myReq = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(endpoint),
                    ApiHelper.buildJsonRpcRequest(methodName, params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                dismissProgressDialog();
                                // The edit text is read again when the response arrives, so the
                                // cached value is whatever the field holds then.
                                AppState.userInfo.setComments(commetsEdit.getText().toString());
                                returnIntroduction();
                            } catch (Exception e) {
                                dismissProgressDialog();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissProgressDialog();
                            if (ApiHelper.getErrorMessage(error) != null) {
                                Toast.makeText(Comments.this, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
            );
            request = myReq;
        } catch (JSONException e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
        // The request is enqueued outside the try, using whatever request holds at this point.
        com.torravel.tian.util.ApplicationController.getInstance().addRequest(request);
        return "";
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.queding:
                onBackPressed();
                break;
            case R.id.tijiao:
                // For status 0 the activity returns the current text and then shows an
                // update-failed toast. Otherwise empty text, and text equal to the cached
                // comments, each get a prompt, and only changed non-empty text is posted.
                if (AppState.userInfo != null) {
                    if (AppState.userInfo.getApplyExpertStatus() == 0) {
                        onBackPressed();
                        Toast.makeText(this, "更新失败", Toast.LENGTH_LONG).show();
                    } else {
                        if (commetsEdit.getText().toString().equals("")) {
                            Toast.makeText(this, "请输入简介", Toast.LENGTH_LONG).show();
                        } else {
                            if (commetsEdit.getText().toString().equals(AppState.userInfo.getComments())) {
                                Toast.makeText(this, "请输入新简介", Toast.LENGTH_LONG).show();
                            } else {
                                updateSummary();
                            }
                        }

                    }
                }
                break;
        }
    }

    /**
     * The cast selects the Serializable overload of putExtra; the text goes back to the caller
     * under "jianjie".
     */
    private void returnIntroduction() {
        Intent i = new Intent();
        i.putExtra("jianjie", (Serializable) commetsEdit.getText().toString());
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onBackPressed() {
        returnIntroduction();
    }


}
