/*
 * Connects FaBuFarmingActivity's view fields to the inflated layout and later lets go of them.
 * bind walks a fixed list of resource ids. For each id it asks the ButterKnife finder for the view
 * inside source, casts it to the field's declared type and assigns it to the target. unbind sets
 * the same fields back to null. Each find-and-cast pair stands alone, so their order does not
 * matter. Every @Bind field in the activity has one pair in bind and one reset in unbind, so a new
 * field needs an entry in both.
 */
package com.torravel.tian.nongyouring.other;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.myview.ClearableEditText;
import com.torravel.tian.myview.ScrollViewWithRecycler;

/**
 * The type parameter lets one binder fill FaBuFarmingActivity or any subclass of it. The fields
 * are written directly through target, so they must stay visible to this package and must not
 * become private.
 */
public class FaBuFarmingActivity$$ViewBinder<T extends com.torravel.tian.nongyouring.other.FaBuFarmingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * When the activity calls ButterKnife.bind(this) in onCreate, source is the activity itself.
   * setContentView must therefore already have run, or none of these ids can be found.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the searched hierarchy, and the quoted
    // text names the field in that message. No view here is optional, so dropping any of these ids
    // from the layout makes bind fail at the first missing one.
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    // castView converts the found view to the field's type and reports a mismatch using the same
    // field text. If a layout view's class no longer matches the field type, binding stops here.
    target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
    view = finder.findRequiredView(source, R.id.select_crop_hint, "field 'selectCropHint'");
    target.selectCropHint = finder.castView(view, R.id.select_crop_hint, "field 'selectCropHint'");
    view = finder.findRequiredView(source, R.id.plant_info_tv, "field 'plantInfoTv'");
    target.plantInfoTv = finder.castView(view, R.id.plant_info_tv, "field 'plantInfoTv'");
    view = finder.findRequiredView(source, R.id.till_detail_select, "field 'tillDetailSelect'");
    target.tillDetailSelect = finder.castView(view, R.id.till_detail_select, "field 'tillDetailSelect'");
    view = finder.findRequiredView(source, R.id.scrollView_till_detail, "field 'scrollViewTillDetail'");
    target.scrollViewTillDetail = finder.castView(view, R.id.scrollView_till_detail, "field 'scrollViewTillDetail'");
    view = finder.findRequiredView(source, R.id.plantinfo_rv, "field 'plantinfoRv'");
    target.plantinfoRv = finder.castView(view, R.id.plantinfo_rv, "field 'plantinfoRv'");
    view = finder.findRequiredView(source, R.id.plant_list_ll, "field 'plantListLl'");
    target.plantListLl = finder.castView(view, R.id.plant_list_ll, "field 'plantListLl'");
    view = finder.findRequiredView(source, R.id.layout_select_plant, "field 'layoutSelectPlant'");
    target.layoutSelectPlant = finder.castView(view, R.id.layout_select_plant, "field 'layoutSelectPlant'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // sellUnitEt and the other ClearableEditText fields only bind if the layout uses that custom
    // class for these ids. A layout view that is not a ClearableEditText makes the cast fail.
    view = finder.findRequiredView(source, R.id.sell_unit_et, "field 'sellUnitEt'");
    target.sellUnitEt = finder.castView(view, R.id.sell_unit_et, "field 'sellUnitEt'");
    view = finder.findRequiredView(source, R.id.product_price_et, "field 'productPriceEt'");
    target.productPriceEt = finder.castView(view, R.id.product_price_et, "field 'productPriceEt'");
    view = finder.findRequiredView(source, R.id.prompt_now, "field 'promptNow'");
    target.promptNow = finder.castView(view, R.id.prompt_now, "field 'promptNow'");
    view = finder.findRequiredView(source, R.id.prompt_now_tv, "field 'promptNowTv'");
    target.promptNowTv = finder.castView(view, R.id.prompt_now_tv, "field 'promptNowTv'");
    view = finder.findRequiredView(source, R.id.prompt_pre, "field 'promptPre'");
    target.promptPre = finder.castView(view, R.id.prompt_pre, "field 'promptPre'");
    view = finder.findRequiredView(source, R.id.prompt_pre_tv, "field 'promptPreTv'");
    target.promptPreTv = finder.castView(view, R.id.prompt_pre_tv, "field 'promptPreTv'");
    view = finder.findRequiredView(source, R.id.supply_total_et, "field 'supplyTotalEt'");
    target.supplyTotalEt = finder.castView(view, R.id.supply_total_et, "field 'supplyTotalEt'");
    view = finder.findRequiredView(source, R.id.service_type_list, "field 'serviceTypeList'");
    target.serviceTypeList = finder.castView(view, R.id.service_type_list, "field 'serviceTypeList'");
    view = finder.findRequiredView(source, R.id.logistics_type_list, "field 'logisticsTypeList'");
    target.logisticsTypeList = finder.castView(view, R.id.logistics_type_list, "field 'logisticsTypeList'");
    view = finder.findRequiredView(source, R.id.user_name_et, "field 'userNameEt'");
    target.userNameEt = finder.castView(view, R.id.user_name_et, "field 'userNameEt'");
    view = finder.findRequiredView(source, R.id.user_phone_et, "field 'userPhoneEt'");
    target.userPhoneEt = finder.castView(view, R.id.user_phone_et, "field 'userPhoneEt'");
    view = finder.findRequiredView(source, R.id.user_address_et, "field 'userAddressEt'");
    target.userAddressEt = finder.castView(view, R.id.user_address_et, "field 'userAddressEt'");
    view = finder.findRequiredView(source, R.id.add_recordfarming_toggle, "field 'addRecordfarmingToggle'");
    target.addRecordfarmingToggle = finder.castView(view, R.id.add_recordfarming_toggle, "field 'addRecordfarmingToggle'");
    view = finder.findRequiredView(source, R.id.product_describe_et, "field 'productDescribeEt'");
    target.productDescribeEt = finder.castView(view, R.id.product_describe_et, "field 'productDescribeEt'");
    view = finder.findRequiredView(source, R.id.product_describe_ll, "field 'productDescribeLl'");
    target.productDescribeLl = finder.castView(view, R.id.product_describe_ll, "field 'productDescribeLl'");
    view = finder.findRequiredView(source, R.id.supply_start_time_et, "field 'supplyStartTimeEt'");
    target.supplyStartTimeEt = finder.castView(view, R.id.supply_start_time_et, "field 'supplyStartTimeEt'");
    view = finder.findRequiredView(source, R.id.supply_end_time_et, "field 'supplyEndTimeEt'");
    target.supplyEndTimeEt = finder.castView(view, R.id.supply_end_time_et, "field 'supplyEndTimeEt'");
    view = finder.findRequiredView(source, R.id.photo_list, "field 'photoList'");
    target.photoList = finder.castView(view, R.id.photo_list, "field 'photoList'");
    view = finder.findRequiredView(source, R.id.add_plant_info, "field 'addPlantInfo'");
    target.addPlantInfo = finder.castView(view, R.id.add_plant_info, "field 'addPlantInfo'");
    view = finder.findRequiredView(source, R.id.product_level_et, "field 'productLevelEt'");
    target.productLevelEt = finder.castView(view, R.id.product_level_et, "field 'productLevelEt'");
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.commit_btn, "field 'commitBtn'");
    view = finder.findRequiredView(source, R.id.photo_single_center_ll, "field 'photoSingleCenterLl'");
    target.photoSingleCenterLl = finder.castView(view, R.id.photo_single_center_ll, "field 'photoSingleCenterLl'");
    // The two level check boxes and their two labels are bound as four separate fields because the
    // activity registers a click listener on each of the four.
    view = finder.findRequiredView(source, R.id.product_level_high_cb, "field 'productLevelHighCb'");
    target.productLevelHighCb = finder.castView(view, R.id.product_level_high_cb, "field 'productLevelHighCb'");
    view = finder.findRequiredView(source, R.id.product_level_high_tv, "field 'productLevelHighTv'");
    target.productLevelHighTv = finder.castView(view, R.id.product_level_high_tv, "field 'productLevelHighTv'");
    view = finder.findRequiredView(source, R.id.product_level_nor_cb, "field 'productLevelNorCb'");
    target.productLevelNorCb = finder.castView(view, R.id.product_level_nor_cb, "field 'productLevelNorCb'");
    view = finder.findRequiredView(source, R.id.product_level_nor_tv, "field 'productLevelNorTv'");
    target.productLevelNorTv = finder.castView(view, R.id.product_level_nor_tv, "field 'productLevelNorTv'");
  }

  /**
   * Clears every reference taken in bind, in the same order, so the activity no longer holds its
   * views. Any code that touches these fields after this runs sees null.
   */
  @Override public void unbind(T target) {
    // The fields are reset one by one with no shared container, so a field missing here would keep
    // its view reachable after unbind.
    target.ivArrow = null;
    target.selectCropHint = null;
    target.plantInfoTv = null;
    target.tillDetailSelect = null;
    target.scrollViewTillDetail = null;
    target.plantinfoRv = null;
    target.plantListLl = null;
    target.layoutSelectPlant = null;
    target.btnBack = null;
    target.sellUnitEt = null;
    target.productPriceEt = null;
    target.promptNow = null;
    target.promptNowTv = null;
    target.promptPre = null;
    target.promptPreTv = null;
    target.supplyTotalEt = null;
    target.serviceTypeList = null;
    target.logisticsTypeList = null;
    target.userNameEt = null;
    target.userPhoneEt = null;
    target.userAddressEt = null;
    target.addRecordfarmingToggle = null;
    target.productDescribeEt = null;
    target.productDescribeLl = null;
    target.supplyStartTimeEt = null;
    target.supplyEndTimeEt = null;
    target.photoList = null;
    target.addPlantInfo = null;
    target.productLevelEt = null;
    target.commitBtn = null;
    target.photoSingleCenterLl = null;
    target.productLevelHighCb = null;
    target.productLevelHighTv = null;
    target.productLevelNorCb = null;
    target.productLevelNorTv = null;
  }
}
