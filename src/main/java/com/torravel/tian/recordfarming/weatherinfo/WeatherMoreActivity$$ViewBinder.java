/*
 * Connects each view field of a WeatherMoreActivity to the view with the matching layout id, and
 * later clears those fields. bind looks up every id through the ButterKnife Finder and casts the
 * result to the field's type. unbind sets the same 23 fields to null. bind needs the layout
 * holding these ids to be in place first, and the fields hold views only between bind and unbind.
 */
package com.torravel.tian.recordfarming.weatherinfo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.myview.MojiScrollView;

/**
 * Generic in T so the same lookups also work for subclasses of WeatherMoreActivity, which inherit
 * these package-visible fields.
 */
public class WeatherMoreActivity$$ViewBinder<T extends WeatherMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup; each pair of lines finds a view and then
    // casts it, so the next lookup overwrites it.
    View view;
    // findRequiredView fails if the id is not found in source, and castView fails if the view
    // found is not the field's type. The quoted field name goes into that error message, so a
    // layout change that drops or retypes any of these ids fails here at bind time, not later as a
    // null or cast error.
    view = finder.findRequiredView(source, R.id.weather_local, "field 'weatherLocal'");
    target.weatherLocal = (TextView) finder.castView(view, R.id.weather_local, "field 'weatherLocal'");
    view = finder.findRequiredView(source, R.id.weather_icon, "field 'weatherIcon'");
    target.weatherIcon = (ImageView) finder.castView(view, R.id.weather_icon, "field 'weatherIcon'");
    view = finder.findRequiredView(source, R.id.weather_text, "field 'weatherText'");
    target.weatherText = (TextView) finder.castView(view, R.id.weather_text, "field 'weatherText'");
    view = finder.findRequiredView(source, R.id.weather_temp, "field 'weatherTemp'");
    target.weatherTemp = (TextView) finder.castView(view, R.id.weather_temp, "field 'weatherTemp'");
    view = finder.findRequiredView(source, R.id.weather_quly, "field 'weatherQuly'");
    target.weatherQuly = (TextView) finder.castView(view, R.id.weather_quly, "field 'weatherQuly'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = (ImageView) finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.weather_trend, "field 'weatherTrend'");
    // The layout must declare views assignable to TrendView here and to MojiScrollView at
    // hour_24_view, or these casts fail.
    target.weatherTrend = (TrendView) finder.castView(view, R.id.weather_trend, "field 'weatherTrend'");
    view = finder.findRequiredView(source, R.id.weather_bg, "field 'weatherBg'");
    target.weatherBg = (FrameLayout) finder.castView(view, R.id.weather_bg, "field 'weatherBg'");
    view = finder.findRequiredView(source, R.id.yi_content, "field 'yiContent'");
    target.yiContent = (TextView) finder.castView(view, R.id.yi_content, "field 'yiContent'");
    view = finder.findRequiredView(source, R.id.ji_content, "field 'jiContent'");
    target.jiContent = (TextView) finder.castView(view, R.id.ji_content, "field 'jiContent'");
    view = finder.findRequiredView(source, R.id.local_city, "field 'localCity'");
    target.localCity = (LinearLayout) finder.castView(view, R.id.local_city, "field 'localCity'");
    view = finder.findRequiredView(source, R.id.weather_date, "field 'weatherDate'");
    target.weatherDate = (TextView) finder.castView(view, R.id.weather_date, "field 'weatherDate'");
    view = finder.findRequiredView(source, R.id.weather_date_nongli, "field 'weatherDateNongli'");
    target.weatherDateNongli = (TextView) finder.castView(view, R.id.weather_date_nongli, "field 'weatherDateNongli'");
    view = finder.findRequiredView(source, R.id.weather_tq, "field 'weatherTq'");
    target.weatherTq = (RelativeLayout) finder.castView(view, R.id.weather_tq, "field 'weatherTq'");
    view = finder.findRequiredView(source, R.id.weather_fx, "field 'weatherFx'");
    target.weatherFx = (TextView) finder.castView(view, R.id.weather_fx, "field 'weatherFx'");
    view = finder.findRequiredView(source, R.id.weather_sd, "field 'weatherSd'");
    target.weatherSd = (TextView) finder.castView(view, R.id.weather_sd, "field 'weatherSd'");
    view = finder.findRequiredView(source, R.id.alarminfo_level, "field 'alarminfoLevel'");
    target.alarminfoLevel = (TextView) finder.castView(view, R.id.alarminfo_level, "field 'alarminfoLevel'");
    view = finder.findRequiredView(source, R.id.alarminfo_content, "field 'alarminfoContent'");
    target.alarminfoContent = (TextView) finder.castView(view, R.id.alarminfo_content, "field 'alarminfoContent'");
    view = finder.findRequiredView(source, R.id.alarminfo_ll, "field 'alarminfoLl'");
    target.alarminfoLl = (LinearLayout) finder.castView(view, R.id.alarminfo_ll, "field 'alarminfoLl'");
    view = finder.findRequiredView(source, R.id.alarminfo_icon, "field 'alarminfoIcon'");
    target.alarminfoIcon = (ImageView) finder.castView(view, R.id.alarminfo_icon, "field 'alarminfoIcon'");
    view = finder.findRequiredView(source, R.id.alarminfo_subll, "field 'alarminfoSubll'");
    target.alarminfoSubll = (LinearLayout) finder.castView(view, R.id.alarminfo_subll, "field 'alarminfoSubll'");
    view = finder.findRequiredView(source, R.id.sdfx, "field 'sdfx'");
    target.sdfx = (LinearLayout) finder.castView(view, R.id.sdfx, "field 'sdfx'");
    view = finder.findRequiredView(source, R.id.hour_24_view, "field 'hour24View'");
    target.hour24View = (MojiScrollView) finder.castView(view, R.id.hour_24_view, "field 'hour24View'");
  }

  @Override
  public void unbind(T target) {
    target.weatherLocal = null;
    target.weatherIcon = null;
    target.weatherText = null;
    target.weatherTemp = null;
    target.weatherQuly = null;
    target.btnBack = null;
    target.weatherTrend = null;
    target.weatherBg = null;
    target.yiContent = null;
    target.jiContent = null;
    target.localCity = null;
    target.weatherDate = null;
    target.weatherDateNongli = null;
    target.weatherTq = null;
    target.weatherFx = null;
    target.weatherSd = null;
    target.alarminfoLevel = null;
    target.alarminfoContent = null;
    target.alarminfoLl = null;
    target.alarminfoIcon = null;
    target.alarminfoSubll = null;
    target.sdfx = null;
    target.hour24View = null;
  }
}
