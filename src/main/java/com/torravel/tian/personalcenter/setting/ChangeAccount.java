/*
 * Lets a logged-in user replace the phone number used as their account name, confirmed by an SMS
 * code. Tapping the code button checks the number, starts a 60-second countdown and posts an
 * "add-tian-verify-sms-code" call. Tapping save checks the number and code and the login state,
 * reloads the stored user from the local "torravelTest" database, then posts "update-screen-name".
 * If the reply succeeds, the credentials, AppState.screenName and the local user row all take the
 * new number and the screen closes. The `request` field is overwritten by both senders, and the
 * `password` field carries the stored password from loadLocalUser to the success handler.
 */
package com.torravel.tian.personalcenter.setting;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.myview.CustomProgressDialog;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAccount extends BaseActivity implements View.OnClickListener{
	private EditText telnum;
	private EditText yanzhengma;
	private Button getYanZhengMa;
	private AuthJsonRequest request;
	/**
	 * Runs for 60000 ms and ticks every 1000 ms. The ticks keep the code button disabled and show
	 * the seconds left.
	 */
	private CodeCountDownTimer timer = new CodeCountDownTimer(60000, 1000);
	/**
	 * Holds the decoded password from loadLocalUser. It is null until that method finds a stored
	 * row.
	 */
	private String password;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_account);
		init();
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks so they do not touch the button of a destroyed screen.
		timer.cancel();
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		// Each of these ids is given this listener in init.
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.baocun:
				save();
			break;
		case R.id.btnyanzhengma:
				getYanZhengMa();
				break;
		}
	}


	/**
	 * 修改账号
	 */
	private void save() {
		// Only an exactly empty field is caught here. Any other text, including spaces, goes on to
		// the isMobileNumber check.
		if(telnum.getText().toString().equals("")){
			Toast.makeText(ChangeAccount.this, "请输入手机号码", Toast.LENGTH_LONG).show();
			return;
		}else{
			if(!TextUtil.isMobileNumber(telnum.getText().toString())){
				Toast.makeText(ChangeAccount.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
				return;
			}
		}
		// Rejects a number equal to AppState.screenName, which is set to the new number after a
		// successful change.
		if (telnum.getText().toString().equals(AppState.screenName)) {
			Toast.makeText(ChangeAccount.this, "更换号码与原号码相同", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if(yanzhengma.getText().toString().equals("")){
			Toast.makeText(ChangeAccount.this, "请输入验证码", Toast.LENGTH_LONG).show();
			return;
		}else{
			// The code must be exactly 6 characters. For example, "12345" is rejected here, while
			// "123 45" passes the length test and is rejected by the space check below.
			if(TextUtil.isEmpty(yanzhengma.getText().toString()) || (!(yanzhengma.getText().toString().length() == 6))){
				Toast.makeText(ChangeAccount.this, "请输入正确的验证码", Toast.LENGTH_LONG).show();
				return;
			}else{
				if(yanzhengma.getText().toString().contains(" ")){
					Toast.makeText(ChangeAccount.this, "验证码不能含有空格", Toast.LENGTH_LONG).show();
					return;
				}
			}
		}
		
		// When AppState.isLoggedIn is false, this opens the login screen with "loginfinish" set
		// to "true" and sends nothing.
		if(!AppState.isLoggedIn){
			Toast.makeText(ChangeAccount.this, "请先登录",Toast.LENGTH_LONG).show();
			Intent itt = new Intent(ChangeAccount.this, UserLoginActivity.class);
			itt.putExtra("loginfinish", "true");
			startActivity(itt);
			return;
		}
		
		// Must run before the request is built: it sets AppState.userId, sent as userId, and
		// the password that is stored again with the new number on success. If the user table is
		// empty, both keep their earlier values.
		loadLocalUser();
		// Each reply path in sendRequest, and its JSON error path, dismisses this dialog.
		showLoadingDialog();
		try {
			JSONObject params = new JSONObject();
			params.put("userId", AppState.userId);
			params.put("screenName", telnum.getText().toString());
			params.put("verifyCode", yanzhengma.getText().toString());
			sendRequest("user", "update-screen-name", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

//模块\方法\
	public void sendRequest(String service, String _method, Object... params) {
		try {
			JSONObject body = ApiHelper.buildJsonRpcRequest(_method, params);
			request = new AuthJsonRequest(Request.Method.POST,
					ApiHelper.buildUrl(service), body,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(final JSONObject response) {
							handleSendResult(response);

						}

						private void handleSendResult(final JSONObject response) {
							try {
								Log.i("CJ","onResponse:response = " + response.toString());
								// Success is judged by searching the whole reply text for
								// "result". Failures are told apart by the exception class names
								// the server puts in the text.
								if (response.toString().contains("result") ) {
									// Credentials and screenName are switched to the new number
									// before the local row is updated, and all of this happens
									// before the screen closes.
									ApiHelper.setCredentials(telnum.getText()
											.toString(), password);
									AppState.screenName = telnum.getText()
											.toString();
									updateLocalUsername();
									Toast.makeText(ChangeAccount.this, "更改成功",
											Toast.LENGTH_LONG).show();
									dismissLoadingDialog();
									ChangeAccount.this.finish();
								}else{
									if(response.toString().contains("me.torravel.portal.VerifySmsCodeVerifyCodeException")){//本条件判定为更改失败，验证码有误
										Toast.makeText(ChangeAccount.this, "验证码错误", Toast.LENGTH_LONG).show();
									}else{
										if(response.toString().contains("org.springframework.dao.DataIntegrityViolationException")){
											Toast.makeText(ChangeAccount.this, "号码已注册", Toast.LENGTH_LONG).show();
										}else{
											Toast.makeText(ChangeAccount.this, "更改失败", Toast.LENGTH_LONG).show();
										}
									}
									dismissLoadingDialog();
								}
							} catch (Exception e) {
								dismissLoadingDialog();
								Toast.makeText(ChangeAccount.this, "更改失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissLoadingDialog();
							// Shows the helper's message for the Volley error when it has one, and
							// a generic failure message otherwise.
							if (ApiHelper.getErrorMessage(error) != null) {
								Toast.makeText(ChangeAccount.this, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(ChangeAccount.this, "更改失败", Toast.LENGTH_LONG).show();
							}
						}
					});

			ApplicationController.getInstance().addToRequestQueue(request);
		} catch (JSONException e) {
			e.printStackTrace();
			dismissLoadingDialog();
		}
	}

	/**
	 * 更新本地保存的用户名
	 */
	private void updateLocalUsername() {
		SQLiteDatabase db = null;
		try {
			// Uses the same database name as loadLocalUser, so the row read there is the one
			// updated here.
			db = ChangeAccount.this.openOrCreateDatabase("torravelTest", ChangeAccount.this.MODE_PRIVATE, null);
			ContentValues cv = new ContentValues();
			cv.put("username", telnum.getText().toString());
			// Only rows whose userid equals AppState.userId change. Errors are printed and the
			// screen still reports success.
			db.update("user", cv, "userid=?", new String[] {AppState.userId});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	/**
	 * 加载登录的用户信息
	 */
	public void loadLocalUser(){
		Cursor c = null;
		SQLiteDatabase db = null;
		try{
			db = ChangeAccount.this.openOrCreateDatabase("torravelTest", ChangeAccount.this.MODE_PRIVATE, null);
			// Only the first row is used. Columns are read by position: 0 is the user id, 1 is the
			// username and 2 is the base64-encoded password.
			c = db.rawQuery("select * from user", null);
			if(c.getCount() > 0 ){
				c.moveToNext();
				String username = c.getString(1);
				password = TextUtil.base64Decode(c.getString(2));
				// Restores the request credentials from the stored user, so the update call is
				// sent as that user.
				ApiHelper.setCredentials(username, password);
				AppState.userId = c.getString(0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(c != null){
				c.close();
			}
			if(db != null){
				db.close();
			}
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getYanZhengMa() {
		// Only the number format is checked here; unlike save, the current number is not rejected.
		if (!TextUtil.isMobileNumber(telnum.getText().toString())) {
			Toast.makeText(ChangeAccount.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
			return;
		}
		// This dialog is dismissed in the finally block as soon as the request is queued, not when
		// the reply arrives, because the request runs asynchronously.
		CustomProgressDialog dialog = new CustomProgressDialog(this,"请稍候...");
		dialog.show();
		dialog.setCancelable(false);
		try {
			//计时器
			timer.start();
			JSONObject obj = new JSONObject();
			obj.put("className", "me.torravel.portal.model.Account");
			obj.put("number", telnum.getText().toString());
			obj.put("serviceContext", "{}");
			obj.put("type", "2");
			// The single JSON object becomes the lone parameter of the RPC call.
			sendVerifyCodeRequest("verifysmscode", "add-tian-verify-sms-code",obj);// 请求发送验证码
		} catch (JSONException e) {
		} finally {
			dialog.dismiss();
		}
	}
	
	//模块\方法\
		public void sendVerifyCodeRequest(String service, String _method, Object... params) {
			try {
				JSONObject body = ApiHelper.buildJsonRpcRequest(_method, params);
				request = new AuthJsonRequest(Request.Method.POST,
						ApiHelper.buildUrl(service), body,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(final JSONObject response) {
								handleVerifyResult(response);
							}

							private void handleVerifyResult(final JSONObject response) {
								// Uses the same "result" text test as the account update.
								if (response.toString().contains("result") ) {//添加验证码成功
									Toast.makeText(ChangeAccount.this, "获取验证码成功", Toast.LENGTH_LONG).show();
								}else{
									if(response.toString().contains("me.torravel.portal.UserAlreadyExistsException")){//该手机号号码已注册
										Toast.makeText(ChangeAccount.this, "该号码已注册",Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(ChangeAccount.this, "获取验证码失败",Toast.LENGTH_LONG).show();
									}
									// cancel does not call onFinish, so onFinish is called
									// directly to restore the label and re-enable the button at
									// once.
									timer.cancel();
									timer.onFinish();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// The countdown is reset on any error so the user can retry.
								timer.cancel();
								timer.onFinish();
								if (ApiHelper.getErrorMessage(error) != null) {
									Toast.makeText(ChangeAccount.this, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(ChangeAccount.this, "获取验证码失败", Toast.LENGTH_LONG).show();
								}
							}
						});

				ApplicationController.getInstance().addToRequestQueue(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	/**
	 * 初始化页面
	 */
	private void init() {
		// Must run after setContentView, or these lookups find no views.
		ImageView back = (ImageView)findViewById(R.id.btn_back);
		Button save = (Button)findViewById(R.id.baocun);
		telnum = (EditText)findViewById(R.id.telnum);
		yanzhengma = (EditText)findViewById(R.id.yanzhengma);
		getYanZhengMa = (Button)findViewById(R.id.btnyanzhengma);
		
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		getYanZhengMa.setOnClickListener(this);
	}
	
	/**
	 * 验证码计时器
	 */
	private class CodeCountDownTimer extends CountDownTimer{
		/**
		 * 
		 * @param millisInFuture 持续时间
		 * @param countDownInterval 间隔时间
		 */
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			// Restores the label and clickability but not the text color set in onTick.
			getYanZhengMa.setText("重新获取");
			getYanZhengMa.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			getYanZhengMa.setClickable(false);
			// Integer division drops the fraction. For example, 45500 ms left shows "45秒后重试".
			getYanZhengMa.setText(millisUntilFinished/1000 + "秒后重试");
			getYanZhengMa.setTextColor(getResources().getColor(R.color.common_green_color));
		}
	}
}
