/*
 * Presenter that links an IWeatherView to five data models (forecast, laohuangli, observation,
 * alarm and hourly weather), all created in the constructor. Each get method starts a model
 * request with an anonymous OnRequestListener. Inside the callback it pulls the model's stored
 * result and pushes it to the view. Most paths pass null to the view on failure, but the forecast
 * path pushes the model's value either way. On the cached branches of ObserveModel and
 * WeatherHoursModel the callback runs before the call returns; after a network request it runs
 * later. Only the alarm path makes its caching decision here.
 */
package com.torravel.tian.weather.present;

import android.content.Context;

import com.torravel.tian.util.DateUtil;
import com.torravel.tian.weather.SharePreferenceUtil;
import com.torravel.tian.weather.bean.AlarmInfoBean;
import com.torravel.tian.weather.bean.CityIDAndName;
import com.torravel.tian.weather.bean.LaohuangliBean;
import com.torravel.tian.weather.bean.ObserveBean;
import com.torravel.tian.weather.bean.WeatherHoursBean;
import com.torravel.tian.weather.model.AlarmInfoModel;
import com.torravel.tian.weather.model.Forecast7dModel;
import com.torravel.tian.weather.model.IForecast7dModel;
import com.torravel.tian.weather.model.ILaohuangliModel;
import com.torravel.tian.weather.model.IObserveModel;
import com.torravel.tian.weather.model.IWeatherHoursModel;
import com.torravel.tian.weather.model.LaohuangliModel;
import com.torravel.tian.weather.model.ObserveModel;
import com.torravel.tian.weather.model.OnRequestListener;
import com.torravel.tian.weather.model.WeatherHoursModel;
import com.torravel.tian.weather.presentinterface.IWeatherPresent;
import com.torravel.tian.weather.view.IWeatherView;

import java.util.Date;

public class WeatherPresent implements IWeatherPresent {

    private IForecast7dModel mForecast7dModel;
    private IWeatherView mWeatherView;
    private ILaohuangliModel mLaohuangliModel;
    /**
     * This field has the same name as the ObserveModel class. Java resolves the bare name in
     * ObserveModel.RequestObserveInfo to this field, while new ObserveModel() still names the
     * class.
     */
    private IObserveModel ObserveModel;
    private AlarmInfoModel mAlarmInfoModel;
    /**
     * 60,000 ms; used only by getAlarmInfo to choose between skipping, reading the stored alarm
     * data, and refetching.
     */
    private static long INTERVAL_HOUR = 1 * 60 * 1000;//1分钟
    private IWeatherHoursModel weatherHoursModel;

    /**
     * Each presenter builds its own model instances, so their in-memory results are not shared
     * between presenters.
     */
    public WeatherPresent(IWeatherView mWeatherView) {
        this.mWeatherView = mWeatherView;
        mForecast7dModel = new Forecast7dModel();
        mLaohuangliModel = new LaohuangliModel();
        ObserveModel = new ObserveModel();
        mAlarmInfoModel = new AlarmInfoModel();
        weatherHoursModel = new WeatherHoursModel();
    }

    @Override
    public void getWeatherInfo(Context context, String cityID, SharePreferenceUtil mSharedPreferences) {
        // Both callbacks refresh the view from the model, so on failure the view gets whatever
        // getmDailyForecast returns at that moment rather than null.
        mForecast7dModel.RequestWeather(context, cityID, mSharedPreferences, new OnRequestListener() {
            @Override
            public void onRequestSuccess() {
                updateWeatherInfo();
            }

            @Override
            public void onRequestFalied() {
                updateWeatherInfo();
            }
        });
    }

    @Override
    public void getLaohuangliInfo(Context context, String cityID, String cityName) {
        mLaohuangliModel.RequestLaohuangliInfo(context, cityID, cityName, new OnRequestListener() {
            @Override
            public void onRequestSuccess() {
                LaohuangliBean mLaohuangliBean = mLaohuangliModel.getLaohuangliInfo();
                // Both branches pass the same value, so the view receives null when the model
                // holds nothing.
                if (mLaohuangliBean != null) {
                    mWeatherView.setLaohuangliInfo(mLaohuangliBean);
                } else {
                    mWeatherView.setLaohuangliInfo(null);
                }
            }

            @Override
            public void onRequestFalied() {
                mWeatherView.setLaohuangliInfo(null);
            }
        });
    }

    /**
     * Reads the model's daily forecast at call time; both forecast callbacks call it.
     */
    public void updateWeatherInfo() {
        mWeatherView.setForecast7dInfo(mForecast7dModel.getmDailyForecast());
    }

    /**
     * Only forwards to the view's error setter and touches no model.
     */
    public void updataErrorWeatherInfo() {
        mWeatherView.setErrorInfo();
    }

    /**
     * Chooses among three paths from the stored alarm keys. With the same city, the same day and
     * at most 60,000 ms since the last alarm time, nothing happens and the view is not updated.
     * With a different city, the same day and under 60,000 ms, the alarm model reads its stored
     * data; otherwise it sends a network request. For example, with a last time of 10:00:00 and a
     * changed city, a call at 10:00:40 takes the stored path, while one at exactly 10:01:00 fails
     * the strict < and refetches.
     */
    @Override
    public void getAlarmInfo(Context context, String cityID, SharePreferenceUtil mSharedPreferences) {
        final String lastAlarmDate = mSharedPreferences.getStringValue("lastAlarmInfoDate");
        long lastAlarmTime = mSharedPreferences.getLongValue("lastAlarmInfoTime", 0);
        final String nowDate = DateUtil.dateFormat.format(new Date());
        long nowTime = System.currentTimeMillis();
        if (mSharedPreferences.getStringValue("lastAlarmInfoId").equals(cityID)
                && lastAlarmDate.equals(nowDate)
                && ((nowTime - lastAlarmTime) <= INTERVAL_HOUR)) {//当距上次请求不超过1分钟并且城市ID与上次相同并且是同一天，则不做处理
            //什么也不做

        } else if (lastAlarmDate.equals(nowDate)
                && ((nowTime - lastAlarmTime) < INTERVAL_HOUR)) {//当天内，且距离上次请求时间在1分钟之内，从sp中获取预警数据
            mAlarmInfoModel.RequestAlarmInfoFromSP(context, cityID, mSharedPreferences, new OnRequestListener() {
                @Override
                public void onRequestSuccess() {
                    AlarmInfoBean.AlarminfoDataBean mAlarmInfo = mAlarmInfoModel.getAlarmInfo();
                    // Passed through without a null check, so a null result reaches the view
                    // unchanged.
                    mWeatherView.setAlarmInfo(mAlarmInfo);
                }

                @Override
                public void onRequestFalied() {
                    mWeatherView.setAlarmInfo(null);
                }
            });
        } else {
            mAlarmInfoModel.RequestAlarmInfo(context, cityID, mSharedPreferences, new OnRequestListener() {
                @Override
                public void onRequestSuccess() {
                    AlarmInfoBean.AlarminfoDataBean mAlarmInfo = mAlarmInfoModel.getAlarmInfo();
                    mWeatherView.setAlarmInfo(mAlarmInfo);
                }

                @Override
                public void onRequestFalied() {
                    mWeatherView.setAlarmInfo(null);
                }
            });

        }
    }

    @Override
    public void getObserveInfo(Context context, String cityID, SharePreferenceUtil mSharedPreferences) {
        // The model sends nothing while its one-hour cache is valid. In that case the cached
        // observation is handed to the view.
        ObserveModel.RequestObserveInfo(context, cityID, mSharedPreferences, new OnRequestListener() {
            @Override
            public void onRequestSuccess() {
                // Both branches hand over the same value, so a null result reaches the view as
                // null.
                ObserveBean.ObserveDataBean observeBean = ObserveModel.getObserveInfo();
                if (observeBean != null) {
                    mWeatherView.setObserveInfo(observeBean);
                } else {
                    mWeatherView.setObserveInfo(null);
                }
            }

            @Override
            public void onRequestFalied() {
                mWeatherView.setObserveInfo(null);
            }
        });
    }

    @Override
    public void getWeatherHoursInfo(Context context, String cityId, SharePreferenceUtil mSharedPreferences) {
        // The model skips requests made within one minute for the same city and day. The cached
        // hours then reach the view.
        weatherHoursModel.requestWeatherHoursInfo(context, cityId, mSharedPreferences, new OnRequestListener() {
            @Override
            public void onRequestSuccess() {
                // Pulled at callback time; on WeatherHoursModel's cache branch this runs before
                // requestWeatherHoursInfo returns.
                WeatherHoursBean.DataBean weatherHoursInfo = weatherHoursModel.getWeatherHoursInfo();
                if (weatherHoursInfo != null) {
                    mWeatherView.setWeatherHoursInfo(weatherHoursInfo);
                }else {
                    mWeatherView.setWeatherHoursInfo(null);
                }
            }

            @Override
            public void onRequestFalied() {
                mWeatherView.setWeatherHoursInfo(null);
            }
        });
    }


    /**
     * Delegates the city-name lookup to the forecast model and passes the default ID through
     * unchanged.
     */
    @Override
    public CityIDAndName getCityID(Context context, String cityName, String defaultCityID) {
        return mForecast7dModel.getCityId(context, cityName, defaultCityID);
    }

}
