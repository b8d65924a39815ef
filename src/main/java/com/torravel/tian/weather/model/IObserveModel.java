/*
 * Contract for requesting ObserveBean data for a city id, reporting through OnRequestListener,
 * with a getter for the result.
 */
package com.torravel.tian.weather.model;

import android.content.Context;

import com.torravel.tian.weather.SharePreferenceUtil;
import com.torravel.tian.weather.bean.ObserveBean;

public interface IObserveModel {
    void RequestObserveInfo(Context mContext, final String cityId, final SharePreferenceUtil mSharedPreferences, final OnRequestListener mOnRequestListener);

    ObserveBean.ObserveDataBean getObserveInfo();
}
