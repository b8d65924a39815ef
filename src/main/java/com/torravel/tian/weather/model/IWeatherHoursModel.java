/*
 * Contract for requesting WeatherHoursBean data for a city id, reporting through
 * OnRequestListener, with a getter for the result.
 */
package com.torravel.tian.weather.model;

import android.content.Context;

import com.torravel.tian.weather.SharePreferenceUtil;
import com.torravel.tian.weather.bean.WeatherHoursBean;

public interface IWeatherHoursModel {
    void requestWeatherHoursInfo(Context mContext, String mNowCityId, SharePreferenceUtil mSharedPreferences, OnRequestListener mOnRequestListener);
    WeatherHoursBean.DataBean getWeatherHoursInfo();
}
