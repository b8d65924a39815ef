/*
 * Decides which city the 7-day forecast is for and fetches that forecast, keeping the result in
 * memory and in SharePreferenceUtil. getCityId picks the city from the located address, the
 * caller's setting or a fixed default, and initializes the city lookup data on the way.
 * RequestWeather then queries the forecast for a city id, but only when the cached city, date or
 * six-hour window no longer fits. A successful response fills mForecast7dDataBean, which
 * getmDailyForecast and getWeatherCityId read, and setFaliureMes clears it. GetWeatherInfo is a
 * separate parse of another response layout that fills nowTemp, mDailyForecast and cityQuly.
 */
package com.torravel.tian.weather.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.citypicker.data.CityDataHelper;
import com.torravel.tian.model.CardMessage;
import com.torravel.tian.recordfarming.model.DailyForecast;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.DateUtil;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.LocationHelper;
import com.torravel.tian.weather.SharePreferenceUtil;
import com.torravel.tian.weather.WeatherCityDataHelper;
import com.torravel.tian.weather.bean.CityIDAndName;
import com.torravel.tian.weather.bean.Forecast7dBean;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Forecast7dModel implements IForecast7dModel {
    /**
     * localName and cityId are set by getCityId; cityId is later overwritten by getWeatherCityId
     * with the id from the last forecast response.
     */
    private String localName = "";
    private List<DailyForecast> mDailyForecast;
    private String nowTemp = "";
    private String cityQuly = "";
    private String cityId;
    private StringRequest mStringRequest;
    private Context mContext;
    private CityDataHelper mDbManager;
    private WeatherCityDataHelper weatherCityDataHelper;
    /**
     * Six hours in milliseconds: 6 * 3600 * 1000 = 21,600,000, which fits in an int before
     * widening to long.
     */
    private static long INTERVAL_HOUR = 6 * 3600 * 1000;//6小时
    private Forecast7dBean.Forecast7dDataBean mForecast7dDataBean;

    //城市数据是否需要更新
    private boolean isNeedUpdate = false;

    @Override
    public String getlocalName() {
        return localName;
    }

    @Override
    public CityIDAndName getCityId(Context mContext, String settingCityId, String settingCityName) {
        this.mContext = mContext;

        // Runs before isNeedUpdate can change in this call, so a flag raised by a failed lookup
        // below only reaches WeatherCityDataHelper.initCityData on the next getCityId call.
        initDbManager();

        localName = settingCityName;
        cityId = settingCityId;
        CityIDAndName cityIDAndName = null;//获取到的cityId和全称
        //没有定位地址时，使用设置的城市信息或者默认上海
        if (LocationHelper.getFullAddress().equals("")) {
            // The setting name and id must both be non-empty; if either is missing, both are
            // replaced by the default pair.
            if (!TextUtils.isEmpty(settingCityName) && !TextUtils.isEmpty(cityId)) {
                cityIDAndName = new CityIDAndName(cityId, localName);
            } else {
                //若没有城市信息就加载默认城市
                localName = "上海市.普陀区";
                cityId = "CH020100";
                cityIDAndName = new CityIDAndName(cityId, localName);
            }
        } else {
            //此时加载定位的地址(地址是城市)
            localName = LocationHelper.getFullAddress();
            //从本地数据库查询城市的cityCodeId
            cityId = mDbManager.getCityCodeIdFromDao(this.mContext, AppState.locatedProvince, AppState.userName, AppState.locatedDistrict);
            // A lookup that finds no id returns null to the caller and marks the city data for
            // refresh; nothing in this class resets the flag to false.
            if (!TextUtils.isEmpty(cityId)) {
                cityIDAndName = new CityIDAndName(cityId, localName);
            } else {
                isNeedUpdate = true;
            }

        }
        // Null only on the located-address path, when the database lookup returns an empty id.
        return cityIDAndName;
    }

    @Override
    public void RequestWeather(Context mContext, final String cityId, final SharePreferenceUtil mSharedPreferences, final OnRequestListener mOnRequestListener) {
        // Kept so the response callback can show its toast with this context.
        this.mContext = mContext;

        //若上次请求成功的时间超过了6小时，则再次请求
        long lastTime = mSharedPreferences.getLongValue("last7dForecastInfoTime", 0);
        String lastCityId = mSharedPreferences.getStringValue("last7dForecastCityId");
        final long nowTime = System.currentTimeMillis();

        //若城市ID或日期有变化，或时间间隔超过6小时，则重新请求
        String nowDateStr = mSharedPreferences.getStringValue("last7dForecastInfoDate");
        String todayStr = DateUtil.dateFormat.format(new Date());
        // A request is sent when the city changed, the day changed, or more than six hours passed
        // since the time stored under "last7dForecastInfoTime". For example, a success at 08:00
        // followed by a call for the same city at 13:00 (5 h) sends nothing and calls no listener
        // method, while a call at 14:30 (6.5 h), or at 01:00 the next day, sends a new request.
        if (!lastCityId.equals(cityId) || !todayStr.equals(nowDateStr) || (nowTime - lastTime) > INTERVAL_HOUR) {
            String mWeatherUrl = ApiHelper.getServerUrl() + CardMessage.YYWeatherUrl + cityId + CardMessage.YYWeatherKey;//请求字符串
            try {
                //实例化StringRequest，设置请求方法为Get，设置请求地址，设置请求成功与失败的回调
                mStringRequest = new StringRequest(
                        mWeatherUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                try {
                                    Forecast7dBean forecast7dBean = GsonUtil.fromJsonClass(s.toString(), Forecast7dBean.class);
                                    if (forecast7dBean != null && forecast7dBean.getMsg().equals("Sucess")) {
                                        // The listener runs before anything is persisted, so it
                                        // can already read getmDailyForecast and getWeatherCityId
                                        // from this bean.
                                        mForecast7dDataBean = forecast7dBean.getData();
                                        mOnRequestListener.onRequestSuccess();
                                        //请求成功，则作为上次的数据保存
                                        mSharedPreferences.setStringValue("last7dForecastCityId", cityId);
                                        // nowTime was captured when RequestWeather was called, not
                                        // when the response arrived; the gate above reads the
                                        // separate "last7dForecastInfoTime" written below.
                                        mSharedPreferences.setLongValue("last7dForecastTime", nowTime);
                                        // Stores the daily list from the bean just set, serialized
                                        // as JSON, as the cached forecast string.
                                        mSharedPreferences.setStringValue("weatherString", GsonUtil.toJson(getmDailyForecast()));

                                        mSharedPreferences.setLongValue("last7dForecastInfoTime", Calendar.getInstance().getTimeInMillis());
                                        mSharedPreferences.setStringValue("last7dForecastInfoDate", DateUtil.dateFormat.format(new Date()));
                                    } else {
                                        // A parsed response with any other msg shows a short toast
                                        // before the common failure path.
                                        Toast.makeText(Forecast7dModel.this.mContext, "请求失败", Toast.LENGTH_SHORT).show();
                                        setFaliureMes(mSharedPreferences, mOnRequestListener);
                                    }
                                } catch (Exception e) {
                                    setFaliureMes(mSharedPreferences, mOnRequestListener);
                                    //返回的字符串解析失败时打印日志
                                    Log.i("wyy", "RequestWeather onResponse: JSONException = " + e.toString());
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Log.i("wyy", "onErrorResponse: error = " + volleyError.toString());
                                setFaliureMes(mSharedPreferences, mOnRequestListener);
                            }
                        });
                //把请求的StringRequest添加到ApplicationController
                ApplicationController.getInstance().addRequest(mStringRequest);
            } catch (Exception e) {
                e.printStackTrace();
                setFaliureMes(mSharedPreferences, mOnRequestListener);
            }
        }
    }

    @Override
    public String getWeatherCityId() {
        // Prefers the city id returned with the last successful forecast and stores it back into
        // cityId; otherwise returns whatever getCityId last set, which is null if it never ran.
        if(mForecast7dDataBean != null) {
            cityId = mForecast7dDataBean.getCityId();
        }
        return cityId;
    }

    /**
     * Fetches the CityDataHelper singleton once per model, but calls
     * WeatherCityDataHelper.initCityData on every call with the current isNeedUpdate value.
     */
    private void initDbManager() {
        if (mDbManager == null) {
            mDbManager = CityDataHelper.getInstance(mContext);
        }
        //初始化城市id和中文名称列表
        WeatherCityDataHelper.initCityData(mContext, isNeedUpdate);
    }

    /**
     * Builds the URL from the server address, the caller's query string and the key, and reads a
     * response whose named top-level field holds an array whose first element carries status, now,
     * daily_forecast and an optional aqi.
     */
    private void GetWeatherInfo(String url, final SharePreferenceUtil mSharedPreferences, final OnRequestListener mOnRequestListener) {
        // 上层传过来的URL
        String mWeatherUrl = ApiHelper.getServerUrl() + CardMessage.WeatherUrl + url + "&key=" + CardMessage.weatherKey;
        try {
            mStringRequest = new StringRequest(
                    mWeatherUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                // 天气信息
                                JSONObject jsonObject = new JSONObject(s.toString());
                                JSONArray weatherInfo = new JSONArray(jsonObject.getString("HeWeather data service 3.0"));
                                String status = weatherInfo.getJSONObject(0).getString("status");
                                // A status other than "ok" only shows that status as a toast; the
                                // listener is not called and nothing is stored.
                                if (!status.equals("ok")) {
                                    Toast.makeText(mContext,
                                            weatherInfo.getJSONObject(0).getString("status"),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // 取出当前的气温
                                    JSONObject now =
                                            new JSONObject(weatherInfo.getJSONObject(0).getString("now"));
                                    nowTemp = now.getString("tmp");

                                    // 取出7日天气
                                    String dailyForcast = weatherInfo.getJSONObject(0).getJSONArray("daily_forecast").toString();

                                    Type listType = new TypeToken<List<DailyForecast>>() {
                                    }.getType();
                                    // Gson needs the TypeToken to keep the List<DailyForecast>
                                    // element type, which erasure would otherwise lose.
                                    mDailyForecast = (List<DailyForecast>) GsonUtil.fromJsonType(dailyForcast, listType);

                                    // 有aqi数据的城市才提取空气质量
                                    if (weatherInfo.getJSONObject(0).toString().contains("aqi")) {
                                        JSONObject aqiInfo =
                                                new JSONObject(weatherInfo.getJSONObject(0).getString("aqi"));
                                        JSONObject cityInfo =
                                                new JSONObject(aqiInfo.getString("city"));
                                        cityQuly = cityInfo.getString("qlty");
                                    } else {
                                        cityQuly = "";
                                    }

                                    // As in RequestWeather, the listener is notified before the
                                    // values are written to SharePreferenceUtil.
                                    mOnRequestListener.onRequestSuccess();

                                    // 保存到本地
                                    mSharedPreferences.setStringValue("weatherString", dailyForcast);
                                    mSharedPreferences.setStringValue("nowTemp", nowTemp);
                                    mSharedPreferences.setStringValue("cityQuly", cityQuly);
                                    mSharedPreferences.setStringValue("localCityName", localName);
                                    mSharedPreferences.setStringValue("cityId", cityId);
                                    // 保存最近一次更新天气的时间
                                    mSharedPreferences.setLongValue(
                                            "lastRefreshWeatherTime", Calendar.getInstance().getTimeInMillis());

                                }
                            } catch (JSONException e) {
                                //返回的字符串转换成JsonObject失败时打印日志
                                Log.i("wyy", "GetWeatherInfo onResponse: JSONException = " + e.toString());
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A toast appears only when ApiHelper.getErrorMessage returns null; in
                            // both cases the listener is not notified.
                            if (ApiHelper.getErrorMessage(volleyError) == null) {
                                Toast.makeText(mContext, "获取天气信息失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(mStringRequest);
    }

    @Override
    public String getCityQuly() {
        return cityQuly;
    }

    @Override
    public List<Forecast7dBean.Forecast7dDataBean.DailyBean> getmDailyForecast() {
        // Returns null, not an empty list, when no forecast is loaded or its list is empty, so
        // callers must check for null.
        if (mForecast7dDataBean != null && !CollectionUtil.isListEmpty(mForecast7dDataBean.getList()))
            return mForecast7dDataBean.getList();
        else return null;
    }

    @Override
    public String getNowTemp() {
        return nowTemp;
    }

    /**
     * Common failure path: drops the loaded forecast, blanks the cached forecast string under
     * "weatherString" and notifies the listener.
     */
    private void setFaliureMes(SharePreferenceUtil mSharedPreferences, OnRequestListener mOnRequestListener) {
        mForecast7dDataBean = null;
        mSharedPreferences.setStringValue("weatherString", "");
        mOnRequestListener.onRequestFalied();
    }
}
