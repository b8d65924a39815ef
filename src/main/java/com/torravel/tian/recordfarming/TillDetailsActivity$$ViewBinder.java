/*
 * Connects the till details screen's layout views to the activity's fields and releases them
 * again. bind looks up each of the 31 view ids in the source through the finder and casts each
 * result to the type of the matching field on the target. unbind sets those same fields back to
 * null. The fields are only usable after bind has run and before unbind runs.
 */
package com.torravel.tian.recordfarming;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

/**
 * The type bound accepts TillDetailsActivity or a subclass of it. The binder can assign the fields
 * directly because it sits in the activity's package and the fields there have no access modifier.
 */
public class TillDetailsActivity$$ViewBinder<T extends com.torravel.tian.recordfarming.TillDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The one local is reused for every lookup. Each pair of lines finds a view and then stores it
    // cast, and no pair depends on another, so the order of the pairs has no effect on the result.
    View view;
    // findRequiredView fails with an error carrying the quoted description when the id is absent
    // from the source. Every id listed here must therefore exist in the inflated layout, and the
    // description names the field that could not be filled.
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    // castView turns the found View into the field's declared type, here ImageView. A layout view
    // of an incompatible class makes this step fail, with the same field description in the
    // message.
    target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
    view = finder.findRequiredView(source, R.id.btn_back_till_details, "field 'btnBackTillDetails'");
    target.btnBackTillDetails = finder.castView(view, R.id.btn_back_till_details, "field 'btnBackTillDetails'");
    view = finder.findRequiredView(source, R.id.add_till_record_iv, "field 'addTillRecordIv'");
    target.addTillRecordIv = finder.castView(view, R.id.add_till_record_iv, "field 'addTillRecordIv'");
    view = finder.findRequiredView(source, R.id.select_crop_hint, "field 'selectCropHint'");
    target.selectCropHint = finder.castView(view, R.id.select_crop_hint, "field 'selectCropHint'");
    view = finder.findRequiredView(source, R.id.plant_info_selected_cropcategory, "field 'plantInfoSelectedCropcategory'");
    target.plantInfoSelectedCropcategory = finder.castView(view, R.id.plant_info_selected_cropcategory, "field 'plantInfoSelectedCropcategory'");
    view = finder.findRequiredView(source, R.id.till_detail_select, "field 'tillDetailSelect'");
    target.tillDetailSelect = finder.castView(view, R.id.till_detail_select, "field 'tillDetailSelect'");
    view = finder.findRequiredView(source, R.id.no_data_till_detail, "field 'noDataTillDetail'");
    target.noDataTillDetail = finder.castView(view, R.id.no_data_till_detail, "field 'noDataTillDetail'");
    view = finder.findRequiredView(source, R.id.plant_name_tv, "field 'plantNameTv'");
    target.plantNameTv = finder.castView(view, R.id.plant_name_tv, "field 'plantNameTv'");
    view = finder.findRequiredView(source, R.id.plant_area_tv, "field 'plantAreaTv'");
    target.plantAreaTv = finder.castView(view, R.id.plant_area_tv, "field 'plantAreaTv'");
    view = finder.findRequiredView(source, R.id.plant_lot_tv, "field 'plantLotTv'");
    target.plantLotTv = finder.castView(view, R.id.plant_lot_tv, "field 'plantLotTv'");
    view = finder.findRequiredView(source, R.id.plant_manager_tv, "field 'plantManagerTv'");
    target.plantManagerTv = finder.castView(view, R.id.plant_manager_tv, "field 'plantManagerTv'");
    view = finder.findRequiredView(source, R.id.phone_num_tv, "field 'phoneNumTv'");
    target.phoneNumTv = finder.castView(view, R.id.phone_num_tv, "field 'phoneNumTv'");
    view = finder.findRequiredView(source, R.id.address_tv, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.address_tv, "field 'addressTv'");
    // The layout id company_tv fills the field orgNameTv, which the activity uses for the
    // organisation name. Renaming either one must keep this pairing intact.
    view = finder.findRequiredView(source, R.id.company_tv, "field 'orgNameTv'");
    target.orgNameTv = finder.castView(view, R.id.company_tv, "field 'orgNameTv'");
    view = finder.findRequiredView(source, R.id.start_date_tv, "field 'startDateTv'");
    target.startDateTv = finder.castView(view, R.id.start_date_tv, "field 'startDateTv'");
    view = finder.findRequiredView(source, R.id.plant_info_ll, "field 'plantInfoLl'");
    target.plantInfoLl = finder.castView(view, R.id.plant_info_ll, "field 'plantInfoLl'");
    view = finder.findRequiredView(source, R.id.till_record_list_details, "field 'tillRecordListDetails'");
    target.tillRecordListDetails = finder.castView(view, R.id.till_record_list_details, "field 'tillRecordListDetails'");
    view = finder.findRequiredView(source, R.id.progress_fragmentone, "field 'progressFragmentone'");
    target.progressFragmentone = finder.castView(view, R.id.progress_fragmentone, "field 'progressFragmentone'");
    view = finder.findRequiredView(source, R.id.loadtext_fragmentone, "field 'loadtextFragmentone'");
    target.loadtextFragmentone = finder.castView(view, R.id.loadtext_fragmentone, "field 'loadtextFragmentone'");
    view = finder.findRequiredView(source, R.id.all_data_loaded_fragmentone, "field 'allDataLoadedFragmentone'");
    target.allDataLoadedFragmentone = finder.castView(view, R.id.all_data_loaded_fragmentone, "field 'allDataLoadedFragmentone'");
    view = finder.findRequiredView(source, R.id.till_details, "field 'tillDetails'");
    target.tillDetails = finder.castView(view, R.id.till_details, "field 'tillDetails'");
    view = finder.findRequiredView(source, R.id.scrollView_till_detail, "field 'scrollViewTillDetail'");
    target.scrollViewTillDetail = finder.castView(view, R.id.scrollView_till_detail, "field 'scrollViewTillDetail'");
    view = finder.findRequiredView(source, R.id.refreshlayout_till_detail, "field 'refreshlayoutTillDetail'");
    target.refreshlayoutTillDetail = finder.castView(view, R.id.refreshlayout_till_detail, "field 'refreshlayoutTillDetail'");
    view = finder.findRequiredView(source, R.id.record_rl, "field 'recordRl'");
    target.recordRl = finder.castView(view, R.id.record_rl, "field 'recordRl'");
    view = finder.findRequiredView(source, R.id.plantinfo_rv, "field 'plantinfoRv'");
    target.plantinfoRv = finder.castView(view, R.id.plantinfo_rv, "field 'plantinfoRv'");
    view = finder.findRequiredView(source, R.id.plant_list_ll, "field 'plantListLl'");
    target.plantListLl = finder.castView(view, R.id.plant_list_ll, "field 'plantListLl'");
    view = finder.findRequiredView(source, R.id.loadtext_fragmentoneend, "field 'loadtextFragmentoneend'");
    target.loadtextFragmentoneend = finder.castView(view, R.id.loadtext_fragmentoneend, "field 'loadtextFragmentoneend'");
    view = finder.findRequiredView(source, R.id.layout_select_plant, "field 'layoutSelectPlant'");
    target.layoutSelectPlant = finder.castView(view, R.id.layout_select_plant, "field 'layoutSelectPlant'");
    view = finder.findRequiredView(source, R.id.weather_info_ll, "field 'weatherInfoLl'");
    target.weatherInfoLl = finder.castView(view, R.id.weather_info_ll, "field 'weatherInfoLl'");
    view = finder.findRequiredView(source, R.id.share_plantinfo_btn, "field 'sharePlantinfoBtn'");
    target.sharePlantinfoBtn = finder.castView(view, R.id.share_plantinfo_btn, "field 'sharePlantinfoBtn'");
    view = finder.findRequiredView(source, R.id.org_ll, "field 'orgLl'");
    target.orgLl = finder.castView(view, R.id.org_ll, "field 'orgLl'");
  }

  /**
   * Clears every field that bind assigned, one for one and in the same order. Afterwards the
   * target holds no reference to these views, and any later access to them through the target sees
   * null.
   */
  @Override
  public void unbind(T target) {
    target.ivArrow = null;
    target.btnBackTillDetails = null;
    target.addTillRecordIv = null;
    target.selectCropHint = null;
    target.plantInfoSelectedCropcategory = null;
    target.tillDetailSelect = null;
    target.noDataTillDetail = null;
    target.plantNameTv = null;
    target.plantAreaTv = null;
    target.plantLotTv = null;
    target.plantManagerTv = null;
    target.phoneNumTv = null;
    target.addressTv = null;
    target.orgNameTv = null;
    target.startDateTv = null;
    target.plantInfoLl = null;
    target.tillRecordListDetails = null;
    target.progressFragmentone = null;
    target.loadtextFragmentone = null;
    target.allDataLoadedFragmentone = null;
    target.tillDetails = null;
    target.scrollViewTillDetail = null;
    target.refreshlayoutTillDetail = null;
    target.recordRl = null;
    target.plantinfoRv = null;
    target.plantListLl = null;
    target.loadtextFragmentoneend = null;
    target.layoutSelectPlant = null;
    target.weatherInfoLl = null;
    target.sharePlantinfoBtn = null;
    target.orgLl = null;
  }
}
