/*
 * Contract for loading a city's weather alarm entry from the network or from the cached list,
 * reporting through OnRequestListener and exposing the match via getAlarmInfo afterwards.
 */
package com.torravel.tian.weather.model;

import android.content.Context;

import com.torravel.tian.weather.SharePreferenceUtil;
import com.torravel.tian.weather.bean.AlarmInfoBean;

public interface IAlarmInfoModel {
    void RequestAlarmInfo(Context mContext, final String cityId, final SharePreferenceUtil mSharedPreferences, final OnRequestListener mOnRequestListener);

    void RequestAlarmInfoFromSP(Context mContext, final String cityId, final SharePreferenceUtil mSharedPreferences, final OnRequestListener mOnRequestListener);

    AlarmInfoBean.AlarminfoDataBean getAlarmInfo();
}
