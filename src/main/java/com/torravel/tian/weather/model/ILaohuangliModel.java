/*
 * Contract for requesting LaohuangliBean data for a date and reading it back through a getter.
 */
package com.torravel.tian.weather.model;

import android.content.Context;

import com.torravel.tian.weather.bean.LaohuangliBean;

public interface ILaohuangliModel {
    void RequestLaohuangliInfo(Context mContext, final String mLaoDate, final String mLastLaohuangliDate, final OnRequestListener mOnRequestListener);
    LaohuangliBean getLaohuangliInfo();
}
