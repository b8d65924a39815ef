/*
 * Looks up the weather alarm entry for one city, either from a fresh network response or from the
 * last response cached in SharePreferenceUtil. RequestAlarmInfo fetches the full alarm list,
 * caches the raw JSON under "alarmInfoAll" and picks the first entry whose id shares its first six
 * characters with the requested cityId. RequestAlarmInfoFromSP repeats the same match against that
 * cached string without network access. Both paths keep the match in mAlarminfoDataBean, which
 * getAlarmInfo returns, write it as JSON under "mAlarminfoDataBean", and then notify the listener
 * of success or failure.
 */
package com.torravel.tian.weather.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torravel.tian.model.CardMessage;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.DateUtil;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.weather.SharePreferenceUtil;
import com.torravel.tian.weather.bean.AlarmInfoBean;

import java.util.Date;
import java.util.List;

public class AlarmInfoModel implements IAlarmInfoModel {

    /**
     * Result of the most recent lookup: null while a network request is pending, after any
     * failure, or when no entry matched.
     */
    private AlarmInfoBean.AlarminfoDataBean mAlarminfoDataBean;

    @Override
    public void RequestAlarmInfo(Context mContext, final String cityId, final SharePreferenceUtil mSharedPreferences, final OnRequestListener mOnRequestListener) {
        //城市代码只比较前6位，才能找出对应的预警信息
        String mWeatherUrl = ApiHelper.getServerUrl() + CardMessage.YYWeatherAlarmUrl_NEW;//请求字符串
        // Cleared first so getAlarmInfo does not return the previous city's entry while this
        // request is in flight.
        mAlarminfoDataBean = null;

        try {
            //实例化StringRequest，设置请求方法为Get，设置请求地址，设置请求成功与失败的回调
            StringRequest stringRequest = new StringRequest(
                    mWeatherUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                AlarmInfoBean alarmInfoBean = GsonUtil.fromJsonClass(s.toString(), AlarmInfoBean.class);
                                // Success requires a parsed bean and a msg equal to the exact
                                // literal compared here; a null msg throws NullPointerException,
                                // which the catch below turns into a failure.
                                if (alarmInfoBean != null && alarmInfoBean.getMsg().equals("Sucess")) {
                                    //请求成功，则作为上次的数据保存
                                    mSharedPreferences.setStringValue("lastAlarmInfoId", cityId);
                                    // The raw response is cached even when no entry later matches
                                    // cityId, so RequestAlarmInfoFromSP can re-run the lookup for
                                    // another city from the same list.
                                    mSharedPreferences.setStringValue("alarmInfoAll", s.toString());
                                    mSharedPreferences.setStringValue("lastAlarmInfoDate", DateUtil.dateFormat.format(new Date()));
                                    mSharedPreferences.setLongValue("lastAlarmInfoTime", System.currentTimeMillis());

                                    List<AlarmInfoBean.AlarminfoDataBean> alarminfoDataBeenAll = alarmInfoBean.getData();
                                    if (!CollectionUtil.isListEmpty(alarminfoDataBeenAll))
                                        for (AlarmInfoBean.AlarminfoDataBean alarminfoDataBean : alarminfoDataBeenAll) {
                                            String sourceLocalId = alarminfoDataBean.getCityId();
                                            // Both ids need at least 6 characters. Only the first 6
                                            // characters are compared, and the first match wins.
                                            // For example, ids differing only from the 7th
                                            // character on are treated as the same city.
                                            if (!TextUtils.isEmpty(sourceLocalId) && sourceLocalId.length() >= 6 && !TextUtils.isEmpty(cityId) && cityId.length() >= 6 && sourceLocalId.substring(0, 6).equals(cityId.substring(0, 6))) {
                                                mAlarminfoDataBean = alarminfoDataBean;
                                                break;
                                            }
                                        }
                                }
                                // The listener is notified before the match is persisted, so at
                                // that point getAlarmInfo already returns it but the stored
                                // "mAlarminfoDataBean" string may still hold the older value.
                                if (mAlarminfoDataBean != null) {
                                    mOnRequestListener.onRequestSuccess();
                                    mSharedPreferences.setStringValue("mAlarminfoDataBean", GsonUtil.toJson(mAlarminfoDataBean));
                                } else {
                                    setFaliureMes(mSharedPreferences, mOnRequestListener);
                                }

                            } catch (Exception e) {
                                setFaliureMes(mSharedPreferences, mOnRequestListener);
                                //返回的字符串解析失败时打印日志
                                Log.i("wyy", "RequestAlarmInfo onResponse: JSONException = " + e.toString());
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            setFaliureMes(mSharedPreferences, mOnRequestListener);
                        }
                    });
            // Only queues the request; the callbacks above run later, so this method returns
            // before mAlarminfoDataBean is set.
            ApplicationController.getInstance().addRequest(stringRequest);
        } catch (Exception e) {
            // A failure while building or queuing the request is reported the same way as a
            // network error.
            setFaliureMes(mSharedPreferences, mOnRequestListener);
            e.printStackTrace();
        }
    }

    @Override
    public void RequestAlarmInfoFromSP(Context mContext, final String cityId, final SharePreferenceUtil mSharedPreferences, final OnRequestListener mOnRequestListener) {
        mAlarminfoDataBean = null;
        String alarmInfoAllStr = mSharedPreferences.getStringValue("alarmInfoAll");
        try {
            AlarmInfoBean alarmInfoBean = GsonUtil.fromJsonClass(alarmInfoAllStr, AlarmInfoBean.class);
            // If parsing yields null, nothing matches and failure is reported below; a parse
            // exception reaches the same failure through the catch.
            if (alarmInfoBean != null) {
                List<AlarmInfoBean.AlarminfoDataBean> alarminfoDataBeenAll = alarmInfoBean.getData();
                if (!CollectionUtil.isListEmpty(alarminfoDataBeenAll)) {
                    for (AlarmInfoBean.AlarminfoDataBean alarminfoDataBean : alarminfoDataBeenAll) {
                        // Entries whose id is null or shorter than 6 characters are skipped. A
                        // cityId shorter than 6 characters throws, and the catch below reports failure.
                        String sourceLocalId = alarminfoDataBean.getCityId();
                        if (sourceLocalId != null && sourceLocalId.length() >= 6 && sourceLocalId.substring(0, 6).equals(cityId.substring(0, 6))) {
                            mAlarminfoDataBean = alarminfoDataBean;
                            break;
                        }
                    }
                }
            }
            // Recorded after parsing whether or not an entry matched, but skipped when an
            // exception is thrown above.
            mSharedPreferences.setStringValue("lastAlarmInfoId", cityId);
            if (mAlarminfoDataBean != null) {
                mOnRequestListener.onRequestSuccess();
                mSharedPreferences.setStringValue("mAlarminfoDataBean", GsonUtil.toJson(mAlarminfoDataBean));
            } else {
                setFaliureMes(mSharedPreferences, mOnRequestListener);
            }
        } catch (Exception e) {
            setFaliureMes(mSharedPreferences, mOnRequestListener);
            //缓存的字符串解析失败时打印日志
            Log.i("wyy", "119 RequestAlarmInfo onResponse: JSONException = " + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Returns null until a request or cache lookup has found a match.
     */
    @Override
    public AlarmInfoBean.AlarminfoDataBean getAlarmInfo() {
        return mAlarminfoDataBean;
    }

    /**
     * Shared failure path: clears the in-memory match, overwrites the stored match with an empty
     * string so it no longer holds the previous city's entry, then notifies the listener.
     */
    private void setFaliureMes(SharePreferenceUtil mSharedPreferences, OnRequestListener mOnRequestListener) {
        mAlarminfoDataBean = null;
        mSharedPreferences.setStringValue("mAlarminfoDataBean", "");
        mOnRequestListener.onRequestFalied();
    }
}
