/*
 * Fetches hourly weather for a city with a Volley GET and caches the parsed data as JSON in
 * SharePreferenceUtil. The cache is reused while the city and day match and no more than a minute
 * has passed. requestWeatherHoursInfo picks the network or cache branch, stores the result in a
 * field, then reports through the OnRequestListener, and getWeatherHoursInfo returns that field.
 * On the cache branch the listener fires before the method returns, while a network reply arrives
 * later from Volley. All failures go through one helper that clears both the field and the stored
 * JSON.
 */
package com.torravel.tian.weather.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torravel.tian.model.CardMessage;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.DateUtil;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.weather.SharePreferenceUtil;
import com.torravel.tian.weather.bean.WeatherHoursBean;

import java.util.Calendar;
import java.util.Date;

public class WeatherHoursModel implements IWeatherHoursModel {

    /**
     * 60,000 ms, one minute; only a gap strictly over it forces a refetch. For example, with a
     * last fetch at 10:00:00 a call at 10:00:30 reads the cache, while one at 10:01:01 fetches.
     */
    private static long INTERVAL_HOUR = 1 * 60 * 1000;//1分钟间隔

    /**
     * Set on a successful reply or cache read and null after any failure; getWeatherHoursInfo
     * reads it back inside the success callback.
     */
    private WeatherHoursBean.DataBean weatherHoursBean;


    @Override
    public void requestWeatherHoursInfo(Context context, final String cityId,
                                        final SharePreferenceUtil mSharedPreferences, final OnRequestListener mOnRequestListener) {
        long lastsWeatherHoursTime = mSharedPreferences.getLongValue("lastsWeatherHoursTime", 0);
        final String lastWeatherHoursCityId = mSharedPreferences.getStringValue("lastWeatherHoursCityId");
        // Taken before queuing, so the saved time marks when the request was sent.
        final long nowTime = Calendar.getInstance().getTimeInMillis();
        final String lastWeatherHoursDate = mSharedPreferences.getStringValue("lastWeatherHoursDate");
        final String nowDate = DateUtil.dateFormat.format(new Date());
        // When none of these hold, no request is made and the cached result is loaded instead.
        if (!lastWeatherHoursCityId.equals(cityId)
                || !nowDate.equals(lastWeatherHoursDate)
                || ((nowTime - lastsWeatherHoursTime) > INTERVAL_HOUR)) {      // 城市ID变化、日期变化或距上次请求超过1分钟时才重新请求
            final String url = ApiHelper.getServerUrl() + CardMessage.YYWeatherWeatherHoursUrl + cityId + CardMessage.YYWeatherKey;
            try {
                StringRequest stringRequest = new StringRequest(url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // A malformed body throws from this parse and ends in the
                                    // catch below as a failure; a null getMsg does the same at the
                                    // next check.
                                    WeatherHoursBean bean = GsonUtil.fromJsonClass(response, WeatherHoursBean.class);
                                    if (bean != null && bean.getMsg().equals("Sucess")) {//请求成功
                                        // Assigned ahead of onRequestSuccess so the listener can
                                        // read it back.
                                        weatherHoursBean = bean.getData();
                                        mOnRequestListener.onRequestSuccess();
                                        // Cache keys are saved only here, so the one-minute window
                                        // restarts only after a successful parse.
                                        mSharedPreferences.setStringValue("lastWeatherHoursCityId", cityId);
                                        mSharedPreferences.setLongValue("lastsWeatherHoursTime", nowTime);
                                        mSharedPreferences.setStringValue("lastWeatherHoursDate", nowDate);
                                        mSharedPreferences.setStringValue("mWeatherHoursDataBean", GsonUtil.toJson(weatherHoursBean));
                                    } else {
                                        setFaliureMes(mSharedPreferences, mOnRequestListener);
                                    }
                                } catch (Exception e) {
                                    setFaliureMes(mSharedPreferences, mOnRequestListener);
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
                // Errors while building or queuing the request are reported straight away.
                setFaliureMes(mSharedPreferences, mOnRequestListener);
                e.printStackTrace();
            }
        } else {
            try {
                // A parse error falls into the catch and counts as no cached data.
                weatherHoursBean = GsonUtil.fromJsonClass(mSharedPreferences.getStringValue("mWeatherHoursDataBean"), WeatherHoursBean.DataBean.class);
            } catch (Exception e) {
                weatherHoursBean = null;
                e.printStackTrace();
            }
            if (weatherHoursBean != null) {
                mOnRequestListener.onRequestSuccess();
            } else {
                setFaliureMes(mSharedPreferences, mOnRequestListener);
            }
        }
    }


    /**
     * Clears the field and overwrites the stored JSON. City, date and time keys are kept, so calls
     * within the next minute still take the cache branch and read this overwritten entry.
     */
    private void setFaliureMes(SharePreferenceUtil mSharedPreferences, OnRequestListener mOnRequestListener) {
        weatherHoursBean = null;
        mSharedPreferences.setStringValue("mWeatherHoursDataBean", "");
        mOnRequestListener.onRequestFalied();
    }

    /**
     * Null until a request or cache read succeeds.
     */
    @Override
    public WeatherHoursBean.DataBean getWeatherHoursInfo() {
        return weatherHoursBean;
    }

}
