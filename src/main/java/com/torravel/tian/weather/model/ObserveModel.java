/*
 * Fetches the current weather observation for a city with a Volley GET and caches the parsed data
 * as JSON in SharePreferenceUtil. Repeat calls for the same city on the same day within an hour
 * reuse that stored JSON. RequestObserveInfo either queues a request or reads the cache, keeps the
 * result in a field, and reports through the OnRequestListener. getObserveInfo returns that field.
 * Callers should read it from inside onRequestSuccess, because the field is set just before that
 * callback and every failure path clears it.
 */
package com.torravel.tian.weather.model;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torravel.tian.model.CardMessage;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.DateUtil;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.weather.SharePreferenceUtil;
import com.torravel.tian.weather.bean.ObserveBean;

import java.util.Calendar;
import java.util.Date;

public class ObserveModel implements IObserveModel {

    /**
     * 3,600,000 ms; only a gap strictly larger than this forces a refetch. For example, with a
     * last fetch at 10:00:00 a call at 11:00:00 still uses the cache, while one at 11:00:01
     * fetches.
     */
    private static long INTERVAL_HOUR = 1 * 60 * 60 * 1000;//间隔时间一个小时

    /**
     * Holds the last parsed or cached observation and is null after any failure; the response
     * callback and getObserveInfo share it.
     */
    private ObserveBean.ObserveDataBean observeBean;

    @Override
    public void RequestObserveInfo(Context context, final String cityId,
                                   final SharePreferenceUtil mSharedPreferences, final OnRequestListener mOnRequestListener) {
        long lastsObserveTime = mSharedPreferences.getLongValue("lastsObserveTime", 0);
        final String lastObserveCityId = mSharedPreferences.getStringValue("lastObserveCityId");
        // Taken before the request is queued, so the saved timestamp marks when the request
        // started, not when the reply arrived.
        final long nowTime = Calendar.getInstance().getTimeInMillis();
        final String lastObserveDate = mSharedPreferences.getStringValue("lastObserveDate");
        // Day string for the same-day check; its format comes from DateUtil.
        final String nowDate = DateUtil.dateFormat.format(new Date());
        // When none of these hold, nothing is sent and the stored JSON is read back and reported
        // through the listener instead.
        if (!lastObserveCityId.equals(cityId)
                || !nowDate.equals(lastObserveDate)
                || ((nowTime - lastsObserveTime) > INTERVAL_HOUR)) {      // 城市ID变化、日期变化或距上次请求超过1小时时才重新请求
            final String  url = ApiHelper.getServerUrl() + CardMessage.YYWeatherObserveUrl + cityId + CardMessage.YYWeatherKey;
            try {
                // Volley runs this asynchronously, so the method returns right after queuing and
                // the result arrives later through one of the two listeners.
                StringRequest stringRequest = new StringRequest(url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    ObserveBean bean = GsonUtil.fromJsonClass(response.toString(), ObserveBean.class);
                                    // A null msg throws here and is handled by the catch below as
                                    // a failure.
                                    if (bean != null && bean.getMsg().equals("Sucess")) {//请求成功
                                        // Assigned before onRequestSuccess because the presenter's
                                        // callback reads it back through getObserveInfo.
                                        observeBean = bean.getData();
                                        mOnRequestListener.onRequestSuccess();
                                        // The cache keys are written only after a successful
                                        // parse, so only a good reply starts a new one-hour
                                        // window.
                                        mSharedPreferences.setStringValue("lastObserveCityId",cityId);
                                        mSharedPreferences.setLongValue("lastsObserveTime",nowTime);
                                        mSharedPreferences.setStringValue("lastObserveDate",nowDate);
                                        mSharedPreferences.setStringValue("mObserveDataBean", GsonUtil.toJson(observeBean));
                                    } else {
                                        setFaliureMes(mSharedPreferences, mOnRequestListener);
                                    }
                                } catch (Exception e) {
                                    setFaliureMes(mSharedPreferences, mOnRequestListener);
                                    Log.i("dev","RequestObserveInfo onResponse: JSONException = " + e.toString());
                                    e.printStackTrace();
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                setFaliureMes(mSharedPreferences, mOnRequestListener);
                            }
                        }

                );
                ApplicationController.getInstance().addRequest(stringRequest);
            } catch (Exception e) {
                // Covers errors while building or queuing the request; the failure is reported at
                // once, before this method returns.
                setFaliureMes(mSharedPreferences, mOnRequestListener);
                e.printStackTrace();
            }
        } else {
            try {
                // Reads back the JSON saved on the last success; a parse error is treated like a
                // missing entry.
                observeBean = GsonUtil.fromJsonClass(mSharedPreferences.getStringValue("mObserveDataBean"),
                        ObserveBean.ObserveDataBean.class);
            } catch (Exception e) {
                observeBean = null;
            }
            if (observeBean != null) {
                mOnRequestListener.onRequestSuccess();
            } else {
                setFaliureMes(mSharedPreferences, mOnRequestListener);
            }
        }
    }


    /**
     * Shared failure path that drops the in-memory result and overwrites the stored JSON before
     * notifying. The city, date and time keys stay as they were, so within the hour later calls
     * still take the cached branch and read this overwritten entry.
     */
    private void setFaliureMes(SharePreferenceUtil mSharedPreferences, OnRequestListener mOnRequestListener) {
        observeBean = null;
        mSharedPreferences.setStringValue("mObserveDataBean", "");
        mOnRequestListener.onRequestFalied();
    }

    /**
     * Null until a request or cache read has succeeded.
     */
    @Override
    public ObserveBean.ObserveDataBean getObserveInfo() {
        return observeBean;
    }

}
