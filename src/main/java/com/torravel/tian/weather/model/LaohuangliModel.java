/*
 * Fetches the yi, ji and yinli values for a date into a LaohuangliBean by one of two routes:
 * RequestLaohuangliInfoNew makes a JSON-RPC call through ApiHelper.requestJsonRpc, while
 * RequestLaohuangliInfo sends a Volley GET and checks the response's reason field. Both routes
 * build the bean, notify the listener and, on success, save the bean as JSON under
 * "mLaohuangliBean" in a SharePreferenceUtil created per call. Each failure branch clears the
 * bean, blanks that preference and reports failure. getLaohuangliInfo returns the bean from the
 * latest successful request.
 */
package com.torravel.tian.weather.model;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torravel.tian.model.CardMessage;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.weather.SharePreferenceUtil;
import com.torravel.tian.weather.bean.LaohuangliBean;

import org.json.JSONException;
import org.json.JSONObject;

//请求黄历信息
public class LaohuangliModel implements ILaohuangliModel {
    /**
     * Recreated on each request method call; the callbacks of a still-pending request use
     * whichever instance was created last.
     */
    private SharePreferenceUtil sharePreferenceUtil;
    private Context mContext;
    /**
     * Null before the first success and after any failure; starting a new request does not clear
     * it.
     */
    private LaohuangliBean laohuangliBean;



    //通过JSON-RPC接口 address/get-huangli 获取黄历
    public void RequestLaohuangliInfoNew(Context mContext, final String mLaoDate, final String mLastLaohuangliDate, final OnRequestListener mOnRequestListener) {
        this.mContext = mContext;
        sharePreferenceUtil = new SharePreferenceUtil(mContext);
        this.mContext = mContext;

        String mUrl = ApiHelper.getServerUrl() + CardMessage.JuheLaohuangliUrl + mLaoDate + "&key=" + CardMessage.JuheLaohuangliKey;//请求字符串
        try {
            JSONObject body=new JSONObject();
            // The body carries the current time in milliseconds, not mLaoDate; mLaoDate is only
            // stored in the bean as lastDate.
            body.put("date", System.currentTimeMillis());
            ApiHelper.requestJsonRpc("address", "get-huangli",true, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // Any occurrence of the text "error" in the serialized response, including
                        // inside a value, is treated as a failure.
                        if (response.toString().contains("error")){
                            laohuangliBean = null;
                            sharePreferenceUtil.setStringValue("mLaohuangliBean", "");
                            mOnRequestListener.onRequestFalied();
                        }else {
                            // getString throws JSONException when result, yi, ji or yinli is
                            // missing, and the catch below turns that into a failure.
                            JSONObject resultJson=new JSONObject(response.getString("result"));
                            String yiSuggest = resultJson
                                    .getString("yi");
                            String jiSuggest = resultJson
                                    .getString("ji");
                            String nongliDate = resultJson
                                    .getString("yinli");
                            laohuangliBean = new LaohuangliBean();
                            laohuangliBean.setYiSuggest(yiSuggest);
                            laohuangliBean.setJiSuggest(jiSuggest);
                            laohuangliBean.setNongliDate(nongliDate);
                            laohuangliBean.setLastDate(mLaoDate);
                            // The listener is notified before the bean is persisted, so
                            // getLaohuangliInfo already returns the new value inside the callback.
                            mOnRequestListener.onRequestSuccess();
                            //请求成功返回后，把数据写入本地
                            sharePreferenceUtil.setStringValue("mLaohuangliBean", GsonUtil.toJson(laohuangliBean));
                        }
                    } catch (Exception e) {
                        laohuangliBean = null;
                        sharePreferenceUtil.setStringValue("mLaohuangliBean", "");
                        mOnRequestListener.onRequestFalied();
                        //当返回的字符串转换成JsonObject失败时提示
                        Log.i("wyy", "onResponse: JSONException = " + e.toString());
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(String message) {
                    laohuangliBean = null;
                    sharePreferenceUtil.setStringValue("mLaohuangliBean", "");
                    mOnRequestListener.onRequestFalied();
                }
            }, body);
        } catch (Exception e) {
            // Reached when building the body or starting the call throws; it is reported like any
            // other failure.
            laohuangliBean = null;
            sharePreferenceUtil.setStringValue("mLaohuangliBean", "");
            mOnRequestListener.onRequestFalied();
            e.printStackTrace();
        }
    }

    @Override
    public void RequestLaohuangliInfo(Context mContext, final String mLaoDate, final String mLastLaohuangliDate, final OnRequestListener mOnRequestListener) {
        // Same setup as RequestLaohuangliInfoNew: the context is kept for the error toasts and a
        // fresh SharePreferenceUtil is created for this call's callbacks.
        this.mContext = mContext;
        sharePreferenceUtil = new SharePreferenceUtil(mContext);
        this.mContext = mContext;

        // The date is appended straight into the query string, before the key.
        String mUrl = ApiHelper.getServerUrl() + CardMessage.JuheLaohuangliUrl + mLaoDate + "&key=" + CardMessage.JuheLaohuangliKey;//请求字符串
        try {
            //实例化StringRequest，设置请求方法为Get，设置请求地址，设置请求成功与失败的回调
            StringRequest stringRequest = new StringRequest(
                    mUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s.toString());
                                String reason = jsonObject.getString("reason");
                                // Only the exact literal compared here counts as success; any
                                // other reason clears the bean and reports failure, and a missing
                                // reason throws JSONException into the same handling.
                                if (reason.equals("successed")) {
                                    JSONObject resultJson=new JSONObject(jsonObject.getString("result"));
                                    String yiSuggest = resultJson
                                            .getString("yi");
                                    String jiSuggest = resultJson
                                            .getString("ji");
                                    String nongliDate = resultJson
                                            .getString("yinli");
                                    laohuangliBean = new LaohuangliBean();
                                    laohuangliBean.setYiSuggest(yiSuggest);
                                    laohuangliBean.setJiSuggest(jiSuggest);
                                    laohuangliBean.setNongliDate(nongliDate);
                                    laohuangliBean.setLastDate(mLaoDate);
                                    mOnRequestListener.onRequestSuccess();
                                    //请求成功返回后，把数据写入本地
                                    sharePreferenceUtil.setStringValue("mLaohuangliBean", GsonUtil.toJson(laohuangliBean));
                                } else {
                                    laohuangliBean = null;
                                    sharePreferenceUtil.setStringValue("mLaohuangliBean", "");
                                    mOnRequestListener.onRequestFalied();
                                }
                            } catch (JSONException e) {
                                laohuangliBean = null;
                                sharePreferenceUtil.setStringValue("mLaohuangliBean", "");
                                mOnRequestListener.onRequestFalied();
                                //当返回的字符串转换成JsonObject失败时提示
                                Log.i("wyy", "onResponse: JSONException = " + e.toString());
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // The listener is told of the failure before the toast is shown; the
                            // toast prefers ApiHelper's message and falls back to a fixed text.
                            laohuangliBean = null;
                            sharePreferenceUtil.setStringValue("mLaohuangliBean", "");
                            mOnRequestListener.onRequestFalied();
                            if (ApiHelper.getErrorMessage(volleyError) != null) {
                                Toast.makeText(LaohuangliModel.this.mContext, ApiHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LaohuangliModel.this.mContext, "获取天气信息失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            //把请求的StringRequest添加到ApplicationController
            ApplicationController.getInstance().addRequest(stringRequest);
        } catch (Exception e) {
            // A failure while building or queuing the request is reported the same way as a
            // network error.
            laohuangliBean = null;
            sharePreferenceUtil.setStringValue("mLaohuangliBean", "");
            mOnRequestListener.onRequestFalied();
            e.printStackTrace();
        }
    }

    /**
     * Returns the bean from the last success, or null if nothing has succeeded yet or the last
     * request failed.
     */
    @Override
    public LaohuangliBean getLaohuangliInfo() {
        return laohuangliBean;
    }
}
