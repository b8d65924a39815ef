/*
 * Fills a city table with LocalCity rows through CityDataHelper, either from a server list or from
 * a bundled asset. initCityData must run first, because it stores the context and database helper
 * in static fields that the other methods use. A refetch happens when the version saved in
 * preferences differs from LATEST_Version, or when the table has no usable rows. In that case the
 * table is cleared and a Volley request is queued. Its response is then parsed and inserted on a
 * short-lived background thread, and after that the version is saved.
 */
package com.torravel.tian.weather;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.citypicker.data.CityDataHelper;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.model.CardMessage;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AssetUtil;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.PinyinUtil;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.weather.bean.YYWeatherCityIDBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import tian.kingnew.greendao.LocalCity;

public class WeatherCityDataHelper {
    private static final String TAG = "WeatherCityDataHelper";
    /**
     * Shared by every method; it stays null until initCityData runs.
     */
    private static CityDataHelper mDbManager;
    private static final String WEATHER_CITYDATA_VERSION = "CityDataVersion";
    private static Context mContext;
    /**
     * Holds the most recently built request; each getCityIdFromNet call replaces it.
     */
    private static StringRequest mStringRequest;
    /**
     * Written to preferences after a network load; a stored value that differs from it, such as
     * "2.1.0", or no stored value at all, triggers a refetch.
     */
    private static final String LATEST_Version = "2.1.1";

    public static void initCityData(Context context) {
        initCityData(context, false);
    }

    /**
     * isChangeLocation is passed through so that a location-change event is posted once the
     * fetched data has been handled.
     */
    public static void initCityData(Context context, boolean isChangeLocation) {
        mDbManager = CityDataHelper.getInstance(context);
        mContext = context;

        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(mContext);
        String cityIdVersion = sharePreferenceUtil.getStringValue(WEATHER_CITYDATA_VERSION);//从sp中获取城市表版本号
        if (TextUtil.isEmpty(cityIdVersion) || (!TextUtil.isEmpty(cityIdVersion) && !cityIdVersion.equals(LATEST_Version))) {//版本号不一致
            getCityIdFromNet(sharePreferenceUtil, isChangeLocation);//直接从网络获取城市
        } else {//版本号相同，判断数据库中是否有数据
            List<LocalCity> allLocalCities = mDbManager.getAllLocalCities();
            // Even when the version matches, the data is fetched again if CollectionUtil reports
            // the stored rows as all null.
            if (CollectionUtil.allElementsNull(allLocalCities)) {
                getCityIdFromNet(sharePreferenceUtil, isChangeLocation);//返回为空，说明数据库中没有数据，重新获取

            }
        }
    }

    //===========从网络获取cityid===================
    public static void getCityIdFromNet(final SharePreferenceUtil sharePreferenceUtil, final boolean isChangeLocation) {
        // Rows are cleared before the request is sent, so the table is empty until the response is
        // parsed, and it stays empty if the request fails.
        mDbManager.deleteAllCities();//删除所有表中数据
        try {
            mStringRequest = new StringRequest(ApiHelper.getServerUrl() + CardMessage.YYWeather_CityId, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    // A new thread is created for each response so the database inserts run off
                    // the thread that delivers the Volley callback; it handles one message and
                    // then quits in the finally block.
                    final HandlerThread mDataBaseHandlerThread = new HandlerThread("getCityIdFromNet-handler-thread");
                    mDataBaseHandlerThread.start();
                    Handler handler = new Handler(mDataBaseHandlerThread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            try {
                                //======用原生的方法解析==========
                                DealWithOutGson(response);
                                // Runs only after DealWithOutGson returns without throwing.
                                sharePreferenceUtil.setStringValue(WEATHER_CITYDATA_VERSION, LATEST_Version);//设置版本号到sp中

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            } finally {
                                // Posted in finally, so listeners are told of a location change
                                // even when parsing throws.
                                if (isChangeLocation) EventBus.getDefault().post(new TextHolder("location change"));
                                mDataBaseHandlerThread.quit();
                            }
                        }
                    };
                    handler.sendEmptyMessage(0);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The saved version is not updated on failure.
                    ApiHelper.getErrorMessage(error);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Queued after the try block, handing the request to the application's shared queue.
        ApplicationController.getInstance().addRequest(mStringRequest);
    }

    /**
     * Expects an object whose list holds provinces, each with a name and its own list. Each entry
     * inside is either an area placed directly under the province or a city with a further list of
     * areas. Every area becomes one LocalCity row, inserted as soon as it is parsed.
     */
    public static void DealWithOutGson(String response) {
        try {
            // Rows are inserted as they are parsed; an error partway clears the table so the next
            // initCityData call refetches it.
            JSONObject myJsonObject = new JSONObject(response);
            JSONArray myList = new JSONArray(myJsonObject.getString("list"));
            List<LocalCity> cityList = new ArrayList<>();
            if (!CollectionUtil.isJsonArrayEmpty(myList)) {
                for (int positionList = 0; positionList < myList.length(); positionList++) {
                    JSONObject listJSONObjectItem = myList.getJSONObject(positionList);
                    String provinceName = listJSONObjectItem.getString("name");//省名字
                    JSONArray listInsideArray = new JSONArray(listJSONObjectItem.getString("list"));//进入省级中的list
                    if (!CollectionUtil.isJsonArrayEmpty(listInsideArray)){
                        for (int positionListInside = 0; positionListInside < listInsideArray.length(); positionListInside++) {
                            JSONObject listItemJsonObject = (JSONObject) listInsideArray.get(positionListInside);
                            // The check is a substring search over the entry's whole JSON text.
                            // For example, a province P holding an entry without list gives one
                            // row whose area is that entry and whose city and province are both P.
                            if (!listItemJsonObject.toString().contains("list")) {//如果没有list，说明此object是省级
                                YYWeatherCityIDBean.SubListBean subListBean = GsonUtil.fromJsonClass(listItemJsonObject.toString(), YYWeatherCityIDBean.SubListBean.class);
                                // The area name is converted to pinyin to fill the English-name
                                // column.
                                String provinceEnglishName = PinyinUtil.toHanziPinyin(subListBean.getName());
                                LocalCity provinceCity = new LocalCity();
                                provinceCity.setAreaId(subListBean.getCity_id());
                                provinceCity.setAreaEngName(provinceEnglishName);
                                provinceCity.setAreaName(subListBean.getName());
                                provinceCity.setCityName(provinceName);//因为是省级
                                provinceCity.setProvinceName(provinceName);
                                mDbManager.insertCity(provinceCity);
                                cityList.add(provinceCity);
                            } else {//含有list，说明是市级
                                JSONObject myListInside = (JSONObject) listInsideArray.get(positionListInside);
                                String cityName = myListInside.getString("name");
                                JSONArray listInJson = new JSONArray(myListInside.getString("list"));
                                if (!CollectionUtil.isJsonArrayEmpty(listInJson)){
                                    // Each area under a city yields one row, taking its city name
                                    // from the city entry and its province name from the outer
                                    // entry.
                                    for (int pos = 0; pos < listInJson.length(); pos++) {
                                        YYWeatherCityIDBean.SubListBean subListBean = GsonUtil.fromJsonClass(listInJson.get(pos).toString(), YYWeatherCityIDBean.SubListBean.class);
                                        LocalCity city = new LocalCity();
                                        String areaEnglishName = PinyinUtil.toHanziPinyin(subListBean.getName());//拼音
                                        city.setCityName(cityName);//设置城市名
                                        city.setProvinceName(provinceName);//设置省份名
                                        city.setAreaName(subListBean.getName());//设置县区名
                                        city.setAreaId(subListBean.getCity_id());//设置县区id
                                        city.setAreaEngName(areaEnglishName);//设置拼音

                                        mDbManager.insertCity(city);//将city导入数据库
                                        cityList.add(city);//放入list中

                                    }
                                }


                            }
                        }
                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
            mDbManager.deleteAllCities();
        }
    }


    /**
     * Uses mContext and mDbManager, so initCityData must have run first. Parsing happens on the
     * calling thread and only the inserts move to a background thread. Existing rows are not
     * deleted first.
     */
    public static void getCityDataFromTxt() {
        String yycitysdata = AssetUtil.readAsset(mContext, "yycitydata.txt");
        // An empty asset string leaves the table untouched.
        if (!TextUtils.isEmpty(yycitysdata)) {
            final List<LocalCity> localCityList = GsonUtil.fromJsonType(yycitysdata, new TypeToken<List<LocalCity>>() {
            }.getType());

            final HandlerThread mDataBaseHandlerThread = new HandlerThread("yycitydata-handler-thread");
            mDataBaseHandlerThread.start();
            Handler handler = new Handler(mDataBaseHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        for (LocalCity localCity : localCityList) {
                            mDbManager.insertCity(localCity);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } finally {
                        mDataBaseHandlerThread.quit();
                    }
                }
            };
            handler.sendEmptyMessage(0);
        }


    }

}
