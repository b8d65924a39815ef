/*
 * Logs a user in and looks up the company for the login screen, copying server results into the
 * global AppState and reporting each outcome to the UserLoginView. A default login reuses the
 * login result cached in shared preferences under "loginInfo" and calls the server only when that
 * cache is empty; an explicit login always calls the "is-tian-login" endpoint. Both paths end in
 * dealWithLoginInfo, which parses the result, fills AppState and starts the login service.
 * gotoLogin sends the companyId and sessionId that onRequestCompanyId stores in AppState. Every
 * failure reaches the view with a fallback message when no readable error is available.
 */
package com.torravel.tian.presentimpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.torravel.tian.citypicker.data.CityDataHelper;
import com.torravel.tian.model.CardMessage;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.present.PresenterUserLogin;
import com.torravel.tian.presentview.UserLoginView;
import com.torravel.tian.userinfo.model.UserInfomation;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.util.login.LoginServiceLauncher;
import com.torravel.tian.weather.SharePreferenceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PresenterUserLoginImpl implements PresenterUserLogin {
    private AuthJsonRequest jsonObjectRequest;
    private Context mContext;
    private UserLoginView mUserLoginView;
    private CityDataHelper mDBManager;
    private static final String TAG = "PresenterUserLoginImpl";
    /**
     * Holds the "loginInfo" cache, the raw login result JSON text; dealWithLoginInfo empties it
     * when parsing fails, so the next default login goes back to the server.
     */
    private SharePreferenceUtil sharePreferenceUtil;

    public PresenterUserLoginImpl(UserLoginView userLoginView, Context context) {
        mUserLoginView = userLoginView;
        this.mContext = context;
        sharePreferenceUtil = new SharePreferenceUtil(context);
    }

    @Override
    public void setView(UserLoginView myView) {


    }

    @Override
    public void onRequestLogin(final boolean isDefaultLogin) {


        // TextUtils.isEmpty is true for both null and "", so a missing cache and a cleared cache
        // both lead to a server login.
        if (isDefaultLogin) {
            String loginInfo = sharePreferenceUtil.getStringValue("loginInfo");
            if (TextUtils.isEmpty(loginInfo)) {
                gotoLogin(isDefaultLogin);
            } else {
                dealWithLoginInfo(loginInfo, isDefaultLogin);
            }
        } else {
            gotoLogin(isDefaultLogin);
        }


    }

    /**
     * Sends the request asynchronously; isDefaultLogin is carried through to dealWithLoginInfo,
     * where it decides whether the local user table is rewritten.
     */
    private void gotoLogin(final boolean isDefaultLogin) {
        try {
            JSONObject params = new JSONObject();
            params.put("companyId", AppState.companyId);
            params.put("appId", AppState.sessionId);
            params.put("serviceContext", AppState.serviceContext);
            ApiHelper.sendJsonRequest("user", "is-tian-login", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // This is a substring test on the whole response text, so any response
                        // containing "result" passes; if the key itself is absent, response.get
                        // throws JSONException, which the catch below reports as a login failure.
                        if (!response.toString().contains("result")) {
                            ApiHelper.setCredentials("", "");
                            mUserLoginView.onLoginFailure(ErrorMessages.getErrorMessageOrFallback(response.toString(), mContext, "登录失败"));
                            return;
                        }
                        // The result is cached before it is parsed; if parsing then fails,
                        // dealWithLoginInfo resets the cache to "".
                        sharePreferenceUtil.setStringValue("loginInfo", response.get("result").toString());
                        dealWithLoginInfo(response.get("result").toString(), isDefaultLogin);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mUserLoginView.onLoginFailure(ErrorMessages.getErrorMessageOrFallback(e.getMessage(), mContext, "登录失败"));
                    }
                }

                @Override
                public void onError(String mes) {

                    Log.i(TAG, "onError: mes = " + mes);
                    mUserLoginView.onLoginFailure(ErrorMessages.getErrorMessageOrFallback(mes, mContext, "登录失败"));

                }

            }, params);

        } catch (Exception e) {
            // Catches only failures in building the parameters or dispatching the request; server
            // outcomes arrive through the callback.
            mUserLoginView.onLoginFailure(ErrorMessages.getErrorMessageOrFallback(e.getMessage(), mContext, "登录失败"));
        }
    }

    /**
     * Parses the result twice, once with Gson into UserInfomation and once as a JSONObject for the
     * individual fields; any exception clears the cache and reports failure, otherwise the login
     * service is started and onLoginSuccess is called.
     */
    private void dealWithLoginInfo(String result, boolean isDefaultLogin) {
        try {

            AppState.userInfo = GsonUtil.fromJsonClass(result, UserInfomation.class);
            JSONObject userInfo = new JSONObject(result);
            // optString with "" as the default lets a user without a portrait continue instead of
            // throwing.
            String bitmap = userInfo.optString("portraitUrlSml", "");
            String bitmapBig = userInfo.optString("portraitUrlBig", "");
            InputStream is = null;
            try {
                is = new URL(BitmapUtils.getNgImageUrl(bitmapBig)).openStream();
                // BitmapFactory.decodeStream returns null when the data cannot be decoded, so
                // avatarBitmap may be null after a successful login.
                AppState.avatarBitmap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                // a portrait that can't be fetched (no network on this thread, no picture) leaves the login as it is
                e.printStackTrace();
            } finally {
                // Closes the stream in finally, so it is released even when decoding throws.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The small portrait is kept both as the raw path and as the URL built by
            // getNgImageUrl; the big one is used only for the bitmap.
            AppState.portraitPath = bitmap;
            AppState.portraitUrl = BitmapUtils.getNgImageUrl(bitmap);
            // getString throws JSONException when a key is missing, which fails the whole login;
            // AppState fields already assigned above keep their new values.
            AppState.userId = userInfo.getString("userId");
            AppState.certifiedFlag = userInfo.getString("isCertification");
            AppState.companyId = userInfo.getString("companyId");
            AppState.firstName = userInfo.getString("firstName");
            AppState.screenName = userInfo.getString("screenName");
            AppState.isLoggedIn = true;
            // optString with no default yields "" for a missing key, so orgId and orgName never
            // block the login.
            AppState.orgId = userInfo.optString("orgId"); //orgId
            AppState.orgName = userInfo.optString("orgName"); //orgName
            // Only an explicit login rewrites the table: every row is deleted and one row is
            // inserted, so after this step the table holds just the current user, with the
            // password stored Base64-encoded.
            if (!isDefaultLogin) {
                SQLiteDatabase db = null;
                db = mContext.openOrCreateDatabase("torravelTest", Context.MODE_PRIVATE, null);
                db.execSQL("delete  from  user");
                // bound arguments keep quotes in the user data from breaking the statement
                db.execSQL("INSERT INTO user (userId,username,password) VALUES (?,?,?)",
                        new Object[]{AppState.userId, AppState.screenName,
                                TextUtil.base64Encode(ApiHelper.getPassword())});
                db.close();
            }
            // The login service is started before the view is told of success.
            LoginServiceLauncher.start(mContext);
            mUserLoginView.onLoginSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            sharePreferenceUtil.setStringValue("loginInfo", "");
            mUserLoginView.onLoginFailure(ErrorMessages.getErrorMessageOrFallback(e.getMessage(), mContext, "登录失败"));
        }
    }


    /**
     * Sends the web ID together with device and app details, then stores the returned companyId
     * and appId for later login requests.
     */
    @Override
    public void onRequestCompanyId() {

        try {
            JSONObject params = new JSONObject();
            params.put("webId", "portal.example");
            params.put("systemName", Build.PRODUCT);
            params.put("systemVersion", Build.VERSION.RELEASE);
            params.put("appVersion", ApiHelper.getAppVersion(mContext));
            params.put("phoneBrand", Build.BRAND);
            params.put("phoneModel", Build.MODEL);
            params.put("fromWhere", CardMessage.getFromWhere(mContext));
            params.put("serviceContext", "{}");
            ApiHelper.sendJsonRequest("company", "get-company-by-web-id-from-with-app", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {

                    try {

                        // Uses the same substring check as the login path and clears the
                        // credentials when it fails.
                        if (!response.toString().contains("result")) {
                            ApiHelper.setCredentials("", "");
                            mUserLoginView.onRequestCompanyIDFailure(ErrorMessages.getErrorMessageOrFallback(response.toString(), mContext, "请求失败"));
                            return;
                        }
                        // The "result" value is parsed as its own JSON object; a missing companyId
                        // or appId throws and is reported as a request failure.
                        JSONObject jsonObject = new JSONObject(response.get("result").toString());
                        AppState.companyId = jsonObject.get("companyId").toString();
                        AppState.sessionId = jsonObject.get("appId").toString();
                        // Both values are saved under AppState.companyPrefKey; commit writes
                        // synchronously, so they are stored before onRequestCompanyIDSuccess runs.
                        SharedPreferences.Editor prefEditor = mContext.getSharedPreferences(AppState.companyPrefKey,
                                Context.MODE_PRIVATE).edit();
                        prefEditor.putString("companyId", AppState.companyId);
                        prefEditor.putString("appId", AppState.sessionId);
                        prefEditor.commit();
                        mUserLoginView.onRequestCompanyIDSuccess();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mUserLoginView.onRequestCompanyIDFailure(ErrorMessages.getErrorMessageOrFallback(e.getMessage(), mContext, "请求失败"));
                    }

                }

                @Override
                public void onError(String mes) {
                    mUserLoginView.onRequestCompanyIDFailure(ErrorMessages.getErrorMessageOrFallback(mes, mContext, "请求失败"));
                }

            }, params);


        } catch (Exception e) {
            mUserLoginView.onRequestCompanyIDFailure(ErrorMessages.getErrorMessageOrFallback(e.getMessage(), mContext, "请求失败"));
        }


    }


}
