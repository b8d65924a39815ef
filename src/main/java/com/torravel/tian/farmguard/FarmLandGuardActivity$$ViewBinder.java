/*
 * Binds the activity's view fields from its inflated layout and clears them again. bind looks up
 * each id with the Finder, which raises an error if the id is absent. It then casts the view to
 * the field's declared type and stores it on the target, and unbind sets the same fields back to
 * null. ButterKnife.bind(this) in the activity's onCreate runs bind, so every field is set before
 * the activity's own setup code uses it. Each field bound here has a matching null line in unbind.
 */
package com.torravel.tian.farmguard;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

/**
 * The type parameter lets one binder serve FarmLandGuardActivity and any subclass of it; fields
 * are assigned directly on the target, so they cannot be private in the activity.
 */
public class FarmLandGuardActivity$$ViewBinder<T extends FarmLandGuardActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One reusable local holds each lookup before the cast. Every id is looked up as required,
        // so a layout missing any of them makes bind fail instead of leaving a field null.
        View view;
        // The quoted description names the field and goes into the error text ButterKnife raises
        // if the view cannot be found in the source.
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        // castView returns the view cast to the target field's type, inferred from the assignment;
        // the same id and description label a cast failure, for example if back_btn were not an
        // ImageView.
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.device_status_iv, "field 'deviceStatusIv'");
        target.deviceStatusIv = finder.castView(view, R.id.device_status_iv, "field 'deviceStatusIv'");
        view = finder.findRequiredView(source, R.id.guide_line_vertical, "field 'guideLineVertical'");
        target.guideLineVertical = finder.castView(view, R.id.guide_line_vertical, "field 'guideLineVertical'");
        view = finder.findRequiredView(source, R.id.device_status_tv, "field 'deviceStatusTv'");
        target.deviceStatusTv = finder.castView(view, R.id.device_status_tv, "field 'deviceStatusTv'");
        view = finder.findRequiredView(source, R.id.bind_device_tv, "field 'bindDeviceTv'");
        target.bindDeviceTv = finder.castView(view, R.id.bind_device_tv, "field 'bindDeviceTv'");
        view = finder.findRequiredView(source, R.id.single_top_view, "field 'singleTopView'");
        target.singleTopView = finder.castView(view, R.id.single_top_view, "field 'singleTopView'");
        view = finder.findRequiredView(source, R.id.tem_view, "field 'temView'");
        target.temView = finder.castView(view, R.id.tem_view, "field 'temView'");
        view = finder.findRequiredView(source, R.id.humidity_view, "field 'humidityView'");
        target.humidityView = finder.castView(view, R.id.humidity_view, "field 'humidityView'");
        view = finder.findRequiredView(source, R.id.light_intensity_view, "field 'lightIntensityView'");
        target.lightIntensityView = finder.castView(view, R.id.light_intensity_view, "field 'lightIntensityView'");
        view = finder.findRequiredView(source, R.id.bottom_divide, "field 'bottomDivide'");
        // bottomDivide is declared as a plain View, so no cast is needed and the found view is
        // stored as is; bottomVerticalDivide below is handled the same way.
        target.bottomDivide = view;
        view = finder.findRequiredView(source, R.id.history_tv, "field 'historyTv'");
        target.historyTv = finder.castView(view, R.id.history_tv, "field 'historyTv'");
        view = finder.findRequiredView(source, R.id.bottom_vertical_divide, "field 'bottomVerticalDivide'");
        target.bottomVerticalDivide = view;
        view = finder.findRequiredView(source, R.id.device_manage_tv, "field 'deviceManageTv'");
        target.deviceManageTv = finder.castView(view, R.id.device_manage_tv, "field 'deviceManageTv'");
        view = finder.findRequiredView(source, R.id.guide_layout_1, "field 'guideLayout1'");
        target.guideLayout1 = finder.castView(view, R.id.guide_layout_1, "field 'guideLayout1'");
        view = finder.findRequiredView(source, R.id.guide_layout_2, "field 'guideLayout2'");
        target.guideLayout2 = finder.castView(view, R.id.guide_layout_2, "field 'guideLayout2'");
        view = finder.findRequiredView(source, R.id.guide_layout_3, "field 'guideLayout3'");
        target.guideLayout3 = finder.castView(view, R.id.guide_layout_3, "field 'guideLayout3'");
        view = finder.findRequiredView(source, R.id.ph_view, "field 'phView'");
        target.phView = finder.castView(view, R.id.ph_view, "field 'phView'");
        view = finder.findRequiredView(source, R.id.ec_view, "field 'ecView'");
        target.ecView = finder.castView(view, R.id.ec_view, "field 'ecView'");
        view = finder.findRequiredView(source, R.id.soil_water_view, "field 'soilWaterView'");
        target.soilWaterView = finder.castView(view, R.id.soil_water_view, "field 'soilWaterView'");
        view = finder.findRequiredView(source, R.id.list_rv, "field 'listRv'");
        target.listRv = finder.castView(view, R.id.list_rv, "field 'listRv'");
        view = finder.findRequiredView(source, R.id.single_device_info_ll, "field 'singleDeviceInfoLl'");
        target.singleDeviceInfoLl = finder.castView(view, R.id.single_device_info_ll, "field 'singleDeviceInfoLl'");
        view = finder.findRequiredView(source, R.id.single_device_top_iv, "field 'singleDeviceTopIv'");
        target.singleDeviceTopIv = finder.castView(view, R.id.single_device_top_iv, "field 'singleDeviceTopIv'");
        view = finder.findRequiredView(source, R.id.water_fertilizer_iv, "field 'waterFertilizerIv'");
        target.waterFertilizerIv = finder.castView(view, R.id.water_fertilizer_iv, "field 'waterFertilizerIv'");
        view = finder.findRequiredView(source, R.id.water_fertilizer1_iv, "field 'waterFertilizer1Iv'");
        target.waterFertilizer1Iv = finder.castView(view, R.id.water_fertilizer1_iv, "field 'waterFertilizer1Iv'");
        view = finder.findRequiredView(source, R.id.single_list_rv, "field 'singleListRv'");
        target.singleListRv = finder.castView(view, R.id.single_list_rv, "field 'singleListRv'");
    }

    @Override
    public void unbind(T target) {
        target.backBtn = null;
        target.deviceStatusIv = null;
        target.guideLineVertical = null;
        target.deviceStatusTv = null;
        target.bindDeviceTv = null;
        target.singleTopView = null;
        target.temView = null;
        target.humidityView = null;
        target.lightIntensityView = null;
        target.bottomDivide = null;
        target.historyTv = null;
        target.bottomVerticalDivide = null;
        target.deviceManageTv = null;
        target.guideLayout1 = null;
        target.guideLayout2 = null;
        target.guideLayout3 = null;
        target.phView = null;
        target.ecView = null;
        target.soilWaterView = null;
        target.listRv = null;
        target.singleDeviceInfoLl = null;
        target.singleDeviceTopIv = null;
        target.waterFertilizerIv = null;
        target.waterFertilizer1Iv = null;
        target.singleListRv = null;
    }
}
