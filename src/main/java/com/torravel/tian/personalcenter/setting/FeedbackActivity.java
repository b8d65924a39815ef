/*
 * Collects and submits user feedback. initViews wires the submit and back clicks, and shows the
 * phone field only while the checkbox is checked. Submitting checks the content and, when
 * requested, the phone number. If AppState.isLoggedIn is set, it builds a feedback JSON with ids,
 * a timestamp, device details and the app version, and posts it through sendRequest. Otherwise it
 * opens UserLoginActivity. The response listener finishes the activity when the reply contains
 * "result", and the error listener dismisses the dialog and shows a toast.
 */
package com.torravel.tian.personalcenter.setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AuthJsonRequest;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These three views are kept as fields because submitFeedback and the checkbox listener read
     * them after initViews returns.
     */
    private EditText feedbackContent;
    private EditText phoneNumberEt;
    private CheckBox phoneCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The submit and back views stay local because they are only needed to attach listeners.
        feedbackContent = (EditText) this.findViewById(R.id.feedback_content);
        TextView tijiao = (TextView) this.findViewById(R.id.tijiao);
        phoneCheckBox = (CheckBox) this.findViewById(R.id.checkbox);
        phoneNumberEt = (EditText) this.findViewById(R.id.phoneNumber);
        ImageView backBtn = (ImageView) this.findViewById(R.id.btn_back);
        tijiao.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        // Unchecking hides the phone field with GONE, but its text is kept and still sent as
        // mobilePhone.
        phoneCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if(isChecked){
                            phoneNumberEt.setVisibility(View.VISIBLE);
                        }else{
                            phoneNumberEt.setVisibility(View.GONE);
                        }

                    }
                });
    }
    /**
     * 提交反馈结果
     */
    private void submitFeedback(){
        // The time is taken before validation. createDate gets whole seconds, so for example 5,250
        // ms becomes 5.
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        // Only an exactly empty string is rejected, so content made of spaces passes.
        if (feedbackContent.getText().toString().equals("")) {
            Toast.makeText(FeedbackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // The phone number is validated only when the checkbox is checked.
        if (phoneCheckBox.isChecked() && !TextUtil.isMobileNumber(phoneNumberEt.getText().toString())) {
            Toast.makeText(FeedbackActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // The progress dialog is shown only on the logged-in path, where a request will be sent.
        if(AppState.isLoggedIn){
            showProgressDialog();
            try {
                JSONObject feedbackInfo = new JSONObject();
//            userId:客户Id 传全局静态变量
                feedbackInfo.put("userId", AppState.userId);
//            companyId: 客户公司Id 传全局静态变量
                feedbackInfo.put("companyId", AppState.companyId);
//            createDate:创建数据的日期以秒为单位，传当前时间除以1000
                feedbackInfo.put("createDate", time / 1000);
//            systemName：手机系统名  传Build.PRODUCT;
                feedbackInfo.put("systemName", Build.PRODUCT);
//            systemVersion：系统版本  传Build.VERSION.RELEASE
                feedbackInfo.put("systemVersion", Build.VERSION.RELEASE);
//            phoneBrand：手机品牌    传Build.BRAND
                feedbackInfo.put("phoneBrand", Build.BRAND);
//            phoneModel：手机型号    传Build.MODEL
                feedbackInfo.put("phoneModel", Build.MODEL);
//            describe：反馈     传我们用户界面的输入框反馈的值
                feedbackInfo.put("describe", feedbackContent.getText());
//            appId：应用Id   传全局静态变量
                feedbackInfo.put("appId", AppState.sessionId);
//            appVersion:应用版本值  传ApiHelper.getAppVersion(context)
                feedbackInfo.put("appVersion", ApiHelper.getAppVersion(context));
//           mobilePhone:手机号 传我们用户界面输入框反馈的值
                feedbackInfo.put("mobilePhone", phoneNumberEt.getText().toString());
//                模块名 方法名 后面的就是反馈信息对象
                sendRequest("userfeedback", "add-user-feed", feedbackInfo);
            } catch (Exception e) {
                // An exception here is only logged and no request is sent.
                Log.i("CJ", "commitData: 提交失败" + e.toString());
            }
        }else {
            Toast.makeText(FeedbackActivity.this, "请先登录账户", Toast.LENGTH_SHORT)
                    .show();
            // Opens login with the extra "loginfinish" set to the string "true", and this screen
            // stays open underneath.
            Intent intent = new Intent(FeedbackActivity.this, UserLoginActivity.class);
            intent.putExtra("loginfinish","true");
            startActivity(intent);

        }}

    /**
     * 提交数据到后台接口
     * @param model 模块名
     * @param action 方法名
     * @param input 请求参数
     */
    public void sendRequest(String model, String action, Object... input) {
        // A JSONException from building the payload skips the request and goes to the catch, which
        // dismisses the dialog.
        try {
            // 把参数转到json串去给服务器端
            JSONObject object = ApiHelper.buildJsonRpcRequest(action, input);
            String url = ApiHelper.buildUrl(model);

            //利用volley发送请求
            AuthJsonRequest jsonRequest = new AuthJsonRequest(Request.Method.POST, url, object, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    // 响应成功返回JSONObject对象，并传递到handleFeedbackResponse方法进行逻辑处理
                    final JSONObject result = (JSONObject) response;
                    handleFeedbackResponse(result);
                }
                /**
                 * 请求成功后，处理提交结果
                 */
                public void handleFeedbackResponse(final JSONObject result) {
                    // As in the other screens, success means the serialized reply contains the
                    // text "result". Both branches dismiss the dialog before the toast.
                    if (!result.toString().contains("result")) {
                        dismissProgressDialog();
                        Toast.makeText(FeedbackActivity.this, "提交失败",Toast.LENGTH_LONG).show();
                    } else {
                        dismissProgressDialog();
                        Toast.makeText(FeedbackActivity.this, "提交成功",Toast.LENGTH_LONG).show();
                        FeedbackActivity.this.finish();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // 出现异常返回异常信息
                    dismissProgressDialog();
                    // The server's message is used when ApiHelper can extract one from the error,
                    // and a generic failure text otherwise.
                    if(ApiHelper.getErrorMessage(error)!=null){
                        Toast.makeText(FeedbackActivity.this, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // 把该请求加入请求队列，开始发送请求
            ApplicationController.getInstance().addRequest(jsonRequest);
        } catch (JSONException e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // There is no default case, so clicks from other views do nothing.
        switch (v.getId()) {
            case R.id.tijiao:
                submitFeedback();
            break;
            case R.id.btn_back:
                this.finish();
                break;
        }

    }
}
