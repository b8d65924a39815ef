/*
 * Asks the server, from the splash screen, for the current version of this app. The request sends
 * the company id, session id, a description of the device and the installed version. On success it
 * stores the download url in AppState.updateApkUrl and gives the server's version string to the
 * SplashView. Every failure is reported through onGetAppversionFailure with 请求失败 as fallback text.
 */
package com.torravel.tian.presentimpl;

import android.content.Context;
import android.os.Build;

import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.present.PresenterSplash;
import com.torravel.tian.presentview.SplashView;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.ApiHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：启动页的实现类
 */

public class PresenterSplashImpl implements PresenterSplash {
    private SplashView mSplashView;
    private Context mContext;

    public PresenterSplashImpl(SplashView splashView, Context context) {
        mSplashView = splashView;
        mContext = context;
    }

    @Override
    public void setView(SplashView view) {

    }

    /**
     * 获取当前app对应的版本信息
     */
    @Override
    public void onGetAppversion() {
        try {
            JSONObject jsonSplash = new JSONObject();
            // The body describes this install: device fields come from android.os.Build,
            // appVersion from ApiHelper.getAppVersion, and serviceContext is copied from AppState.
            jsonSplash.put("companyId", AppState.companyId);            //companyId
            jsonSplash.put("appId", AppState.sessionId);                //appId
            jsonSplash.put("mobileSystem", "android");                   //移动设备操作系统
            jsonSplash.put("systemName", Build.PRODUCT);                  //操作系统名称
            jsonSplash.put("systemVersion", Build.VERSION.RELEASE);       //操作系统版本
            jsonSplash.put("appVersion", ApiHelper.getAppVersion(mContext));         //应用版本
            jsonSplash.put("phoneBrand", Build.BRAND);                    //手机品牌
            jsonSplash.put("phoneModel", Build.MODEL);                    //手机型号
            //拼接其他信息在服务上下文中
            jsonSplash.put("serviceContext", AppState.serviceContext);
            ApiHelper.request("appversionmanage",
                    "get-app-version-manage",
                    new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            // Success is judged by a substring search for result over the whole
                            // reply text, so that word in any key or value passes this test. If
                            // the result key itself is absent, getString throws and the catch
                            // reports failure.
                            try {
                                /*如果返回的JsonObject里包含"result",
                                则解析result中的版本信息*/
                                if (object.toString().contains("result")) {
                                    // The result must hold both url and version. url is stored
                                    // before version is read, so a result with url but no version
                                    // still changes AppState.updateApkUrl before the catch reports
                                    // failure.
                                    JSONObject jsonObject = new JSONObject(object.getString("result"));
                                    //版本对应的链接
                                    AppState.updateApkUrl = jsonObject.get("url").toString();
                                    mSplashView.onGetAppversionSuccess(jsonObject.getString("version"));
                                } else {
                                    //如果返回的JsonObject里面不包含"result"
                                    ApiHelper.setCredentials("", "");
                                    // The credentials were just cleared with empty strings through
                                    // ApiHelper.setCredentials, before this failure is reported
                                    // with the reply text as candidate message.
                                    mSplashView.onGetAppversionFailure(ErrorMessages.getErrorMessageOrFallback(
                                            object.toString(),
                                            mContext,
                                            "请求失败"));
                                }
                            } catch (JSONException e) {
                                // The stack trace is printed, and the exception message is offered
                                // instead of the reply text.
                                e.printStackTrace();
                                mSplashView.onGetAppversionFailure(ErrorMessages.getErrorMessageOrFallback(
                                        e.getMessage(),
                                        mContext,
                                        "请求失败"));
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            // Network errors are reported with the same fallback text, but the
                            // credentials are left unchanged.
                            mSplashView.onGetAppversionFailure(ErrorMessages.getErrorMessageOrFallback(
                                    msg,
                                    mContext,
                                    "请求失败"));
                        }
                    },
                    jsonSplash);
        } catch (Exception e) {
            // Catches a JSONException while building the body and anything thrown while issuing
            // the request.
            mSplashView.onGetAppversionFailure(ErrorMessages.getErrorMessageOrFallback(
                    e.getMessage(),
                    mContext,
                    "请求失败"));
        }
    }

}
