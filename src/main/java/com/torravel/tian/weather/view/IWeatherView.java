/*
 * Receives weather results, one setter per kind of data.
 */
package com.torravel.tian.weather.view;

import com.torravel.tian.weather.bean.AlarmInfoBean;
import com.torravel.tian.weather.bean.Forecast7dBean;
import com.torravel.tian.weather.bean.LaohuangliBean;
import com.torravel.tian.weather.bean.ObserveBean;
import com.torravel.tian.weather.bean.WeatherHoursBean;

import java.util.List;

/** A screen WeatherPresent hands its answers to; null means the request failed. */
public interface IWeatherView {
    /**
     * Receives just the list of days, without the answer's message or city id.
     */
    void setForecast7dInfo(List<Forecast7dBean.Forecast7dDataBean.DailyBean> forecastInfo);

    void setLaohuangliInfo(LaohuangliBean laohuangliInfo);

    void setObserveInfo(ObserveBean.ObserveDataBean observeInfo);

    /**
     * Receives a single alarm, not the whole list the alarm answer holds.
     */
    void setAlarmInfo(AlarmInfoBean.AlarminfoDataBean alarmInfo);

    void setWeatherHoursInfo(WeatherHoursBean.DataBean weatherHoursDataBean);

    /**
     * Takes no argument, so the screen learns only that something failed.
     */
    void setErrorInfo();
}
