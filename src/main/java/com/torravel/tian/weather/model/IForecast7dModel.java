/*
 * Contract for the 7-day forecast model: resolve a city with getCityId, start a fetch with
 * RequestWeather, then read the forecast, city id and other values through the getters once the
 * listener reports success.
 */
package com.torravel.tian.weather.model;

import android.content.Context;

import com.torravel.tian.weather.SharePreferenceUtil;
import com.torravel.tian.weather.bean.CityIDAndName;
import com.torravel.tian.weather.bean.Forecast7dBean;

import java.util.List;

public interface IForecast7dModel {
    String getlocalName();

    CityIDAndName getCityId(Context mContext, String settingCityId, String settingCityName);

    void RequestWeather(Context mContext, final String cityId, final SharePreferenceUtil mSharedPreferences, final OnRequestListener mOnRequestListener);

    String getWeatherCityId();

    String getCityQuly();

    List<Forecast7dBean.Forecast7dDataBean.DailyBean> getmDailyForecast();

    String getNowTemp();
}
