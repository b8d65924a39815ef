/*
 * Connects the fields of AddTillRecordActivity to the views in its layout by id, and later drops
 * those references. bind runs against the inflated source. For each id it looks the view up, casts
 * it to the field's declared type and assigns it. unbind clears the same twenty fields. The two
 * methods must stay in step: a field added to bind needs a matching line in unbind, or the target
 * keeps holding that view.
 */
package com.torravel.tian.recordfarming;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.util.MyViewGroupForSelectBtn;

public class AddTillRecordActivity$$ViewBinder<T extends com.torravel.tian.recordfarming.AddTillRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Assigns every bound field on the target from views found under source. The activity calls
   * ButterKnife.bind right after setContentView, so all of these fields are set before
   * bindListeners or initData read them.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable serves every lookup. Each view is found in one step and cast in a
    // second, and both steps get the field description, so a failure at either one can name the
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.add_till_record_back, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.add_till_record_back, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.commit_till_record, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.commit_till_record, "field 'commitBtn'");
    view = finder.findRequiredView(source, R.id.select_plant_crop, "field 'selectPlantCrop'");
    target.selectPlantCrop = finder.castView(view, R.id.select_plant_crop, "field 'selectPlantCrop'");
    view = finder.findRequiredView(source, R.id.plant_crop_textview, "field 'plantCropTextView'");
    target.plantCropTextView = finder.castView(view, R.id.plant_crop_textview, "field 'plantCropTextView'");
    view = finder.findRequiredView(source, R.id.plant_crop_xiala, "field 'plantCropXiala'");
    target.plantCropXiala = finder.castView(view, R.id.plant_crop_xiala, "field 'plantCropXiala'");
    view = finder.findRequiredView(source, R.id.till_type_select, "field 'selectTillType'");
    target.selectTillType = finder.castView(view, R.id.till_type_select, "field 'selectTillType'");
    view = finder.findRequiredView(source, R.id.till_type_textview, "field 'tillTypeTextView'");
    target.tillTypeTextView = finder.castView(view, R.id.till_type_textview, "field 'tillTypeTextView'");
    view = finder.findRequiredView(source, R.id.till_type_xiala, "field 'tillTypeXiala'");
    target.tillTypeXiala = finder.castView(view, R.id.till_type_xiala, "field 'tillTypeXiala'");
    view = finder.findRequiredView(source, R.id.add_till_record_content, "field 'tillContentEditText'");
    target.tillContentEditText = finder.castView(view, R.id.add_till_record_content, "field 'tillContentEditText'");
    // lotViewGroup is cast to MyViewGroupForSelectBtn. The activity adds and removes lot buttons
    // inside it, so this id must name that group type in the layout.
    view = finder.findRequiredView(source, R.id.lot_select_group, "field 'lotViewGroup'");
    target.lotViewGroup = finder.castView(view, R.id.lot_select_group, "field 'lotViewGroup'");
    view = finder.findRequiredView(source, R.id.operation_time_select, "field 'timeSelect'");
    target.timeSelect = finder.castView(view, R.id.operation_time_select, "field 'timeSelect'");
    view = finder.findRequiredView(source, R.id.operation_time, "field 'operationTimeTextView'");
    target.operationTimeTextView = finder.castView(view, R.id.operation_time, "field 'operationTimeTextView'");
    view = finder.findRequiredView(source, R.id.share_to_friendcircle, "field 'shareToFarmingCircle'");
    target.shareToFarmingCircle = finder.castView(view, R.id.share_to_friendcircle, "field 'shareToFarmingCircle'");
    view = finder.findRequiredView(source, R.id.ll_share_to_friendcircle, "field 'shareToFriendCircleLL'");
    target.shareToFriendCircleLL = finder.castView(view, R.id.ll_share_to_friendcircle, "field 'shareToFriendCircleLL'");
    view = finder.findRequiredView(source, R.id.add_weather_info_cb, "field 'addWeatherInfoCb'");
    target.addWeatherInfoCb = finder.castView(view, R.id.add_weather_info_cb, "field 'addWeatherInfoCb'");
    view = finder.findRequiredView(source, R.id.tv_weather_info, "field 'tvWeatherInfo'");
    target.tvWeatherInfo = finder.castView(view, R.id.tv_weather_info, "field 'tvWeatherInfo'");
    view = finder.findRequiredView(source, R.id.weather_ic_iv, "field 'weatherIcIv'");
    target.weatherIcIv = finder.castView(view, R.id.weather_ic_iv, "field 'weatherIcIv'");
    view = finder.findRequiredView(source, R.id.weather_rl, "field 'weatherRl'");
    target.weatherRl = finder.castView(view, R.id.weather_rl, "field 'weatherRl'");
    // photosRv must be a RecyclerView, since the activity sets a grid layout manager and an
    // adapter on it.
    view = finder.findRequiredView(source, R.id.photos_rv, "field 'photosRv'");
    target.photosRv = finder.castView(view, R.id.photos_rv, "field 'photosRv'");
    // commitEditBtn is bound in every mode, even though the activity only shows it when editing.
    // The layout must therefore always contain this id.
    view = finder.findRequiredView(source, R.id.commit_edit_btn, "field 'commitEditBtn'");
    target.commitEditBtn = finder.castView(view, R.id.commit_edit_btn, "field 'commitEditBtn'");
  }

  /**
   * Sets each field assigned in bind back to null, in the same order, so the target no longer
   * references the views. After this call the activity must not touch these fields.
   */
  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.commitBtn = null;
    target.selectPlantCrop = null;
    target.plantCropTextView = null;
    target.plantCropXiala = null;
    target.selectTillType = null;
    target.tillTypeTextView = null;
    target.tillTypeXiala = null;
    target.tillContentEditText = null;
    target.lotViewGroup = null;
    target.timeSelect = null;
    target.operationTimeTextView = null;
    target.shareToFarmingCircle = null;
    target.shareToFriendCircleLL = null;
    target.addWeatherInfoCb = null;
    target.tvWeatherInfo = null;
    target.weatherIcIv = null;
    target.weatherRl = null;
    target.photosRv = null;
    target.commitEditBtn = null;
  }
}
