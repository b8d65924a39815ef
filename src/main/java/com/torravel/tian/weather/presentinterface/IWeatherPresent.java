/*
 * Lists the weather requests a screen can make, each taking a context and a city id.
 */
package com.torravel.tian.weather.presentinterface;

import android.content.Context;

import com.torravel.tian.weather.SharePreferenceUtil;
import com.torravel.tian.weather.bean.CityIDAndName;

/** The weather requests a screen asks WeatherPresent for. */
public interface IWeatherPresent {
    /**
     * The preferences store is passed in by the caller rather than created here.
     */
    void getWeatherInfo(Context context, String cityID, SharePreferenceUtil mSharedPreferences);

    void getLaohuangliInfo(Context context, String cityID, String cityName);

    void getAlarmInfo(Context context, String cityID, SharePreferenceUtil mSharedPreferences);

    void getObserveInfo(Context context, String cityID, SharePreferenceUtil mSharedPreferences);

    void getWeatherHoursInfo(Context context, String cityId, SharePreferenceUtil mSharedPreferences);

    /**
     * The only method that returns a value; the rest return void, so their results reach the
     * screen another way.
     */
    CityIDAndName getCityID(Context context, String cityName, String defaultCityID);
}
