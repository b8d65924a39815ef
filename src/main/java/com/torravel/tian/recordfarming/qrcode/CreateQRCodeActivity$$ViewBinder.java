/*
 * Binds the views of the QR-code creation screen to their fields on the activity, and clears those
 * fields again. bind looks up each layout ID through the Finder, casts the view to the field's
 * declared type and stores it on the target. unbind sets every one of those same fields back to
 * null. The Finder lets the same binder work whether the source is an activity, a view or a
 * dialog.
 */
package com.torravel.tian.recordfarming.qrcode;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.myview.CustomFlowLayoutForLots;
import com.torravel.tian.myview.ScrollViewWithRecycler;

/**
 * ButterKnife finds this binder for CreateQRCodeActivity and its subclasses, and calls bind after
 * the layout has been inflated.
 */
public class CreateQRCodeActivity$$ViewBinder<T extends com.torravel.tian.recordfarming.qrcode.CreateQRCodeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The lookups are independent of each other and run in order. If one throws, the fields
     * assigned before it stay set and the ones after it stay null.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the ID is missing from the source's hierarchy, so every
        // field here is mandatory. The quoted field name is used only in that error message.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        // castView casts to the type inferred from the target field, here ImageView. A layout
        // element of another type fails at this point rather than later in the activity.
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        view = finder.findRequiredView(source, R.id.qrcode_history_tv, "field 'qrcodeHistoryTv'");
        target.qrcodeHistoryTv = finder.castView(view, R.id.qrcode_history_tv, "field 'qrcodeHistoryTv'");
        // The same ID-plus-description pattern repeats for each remaining field. Each ID must
        // match the field's @Bind annotation on the activity, or the wrong view is stored.
        view = finder.findRequiredView(source, R.id.select_crop_hint, "field 'selectCropHint'");
        target.selectCropHint = finder.castView(view, R.id.select_crop_hint, "field 'selectCropHint'");
        view = finder.findRequiredView(source, R.id.select_crop_tv, "field 'selectCropTv'");
        target.selectCropTv = finder.castView(view, R.id.select_crop_tv, "field 'selectCropTv'");
        view = finder.findRequiredView(source, R.id.plant_select_rl, "field 'plantSelectRl'");
        target.plantSelectRl = finder.castView(view, R.id.plant_select_rl, "field 'plantSelectRl'");
        // lotGroup is the custom flow layout that the activity fills with one lot button per plot
        // of the selected crop.
        view = finder.findRequiredView(source, R.id.lot_group, "field 'lotGroup'");
        target.lotGroup = finder.castView(view, R.id.lot_group, "field 'lotGroup'");
        view = finder.findRequiredView(source, R.id.not_finish_rbtn, "field 'notFinishRbtn'");
        target.notFinishRbtn = finder.castView(view, R.id.not_finish_rbtn, "field 'notFinishRbtn'");
        view = finder.findRequiredView(source, R.id.finish_rbtn, "field 'finishRbtn'");
        target.finishRbtn = finder.castView(view, R.id.finish_rbtn, "field 'finishRbtn'");
        view = finder.findRequiredView(source, R.id.select_ll, "field 'selectLl'");
        target.selectLl = finder.castView(view, R.id.select_ll, "field 'selectLl'");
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
        view = finder.findRequiredView(source, R.id.start_date_tv, "field 'startDateTv'");
        target.startDateTv = finder.castView(view, R.id.start_date_tv, "field 'startDateTv'");
        view = finder.findRequiredView(source, R.id.plant_info_ll, "field 'plantInfoLl'");
        target.plantInfoLl = finder.castView(view, R.id.plant_info_ll, "field 'plantInfoLl'");
        // tillRecordRv and plantinfoRv (below) are the two RecyclerViews whose layout managers and
        // adapters the activity installs after binding.
        view = finder.findRequiredView(source, R.id.till_record_rv, "field 'tillRecordRv'");
        target.tillRecordRv = finder.castView(view, R.id.till_record_rv, "field 'tillRecordRv'");
        view = finder.findRequiredView(source, R.id.create_qrcode_btn, "field 'createQrcodeBtn'");
        target.createQrcodeBtn = finder.castView(view, R.id.create_qrcode_btn, "field 'createQrcodeBtn'");
        // The custom scroll view is both scrolled programmatically and polled for its scroll
        // position by the activity's paging handler.
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.progress_fragmentone, "field 'progressFragmentone'");
        target.progressFragmentone = finder.castView(view, R.id.progress_fragmentone, "field 'progressFragmentone'");
        view = finder.findRequiredView(source, R.id.loadtext_fragmentone, "field 'loadtextFragmentone'");
        target.loadtextFragmentone = finder.castView(view, R.id.loadtext_fragmentone, "field 'loadtextFragmentone'");
        view = finder.findRequiredView(source, R.id.all_data_loaded_fragmentone, "field 'allDataLoadedFragmentone'");
        target.allDataLoadedFragmentone = finder.castView(view, R.id.all_data_loaded_fragmentone, "field 'allDataLoadedFragmentone'");
        view = finder.findRequiredView(source, R.id.till_record_and_detail_layout, "field 'tillRecordAndDetailLayout'");
        target.tillRecordAndDetailLayout = finder.castView(view, R.id.till_record_and_detail_layout, "field 'tillRecordAndDetailLayout'");
        view = finder.findRequiredView(source, R.id.no_data_till_detail, "field 'noDataTillDetail'");
        target.noDataTillDetail = finder.castView(view, R.id.no_data_till_detail, "field 'noDataTillDetail'");
        // The field is declared as a plain View, so the found view is stored as is and no cast is
        // needed.
        view = finder.findRequiredView(source, R.id.plant_info_divider, "field 'plantInfoDivider'");
        target.plantInfoDivider = view;
        view = finder.findRequiredView(source, R.id.plantinfo_rv, "field 'plantinfoRv'");
        target.plantinfoRv = finder.castView(view, R.id.plantinfo_rv, "field 'plantinfoRv'");
        view = finder.findRequiredView(source, R.id.plant_list_ll, "field 'plantListLl'");
        target.plantListLl = finder.castView(view, R.id.plant_list_ll, "field 'plantListLl'");
        view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
        target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
        // layoutSelectPlant is the overlay whose visibility the activity checks to decide whether
        // the crop list is open.
        view = finder.findRequiredView(source, R.id.layout_select_plant, "field 'layoutSelectPlant'");
        target.layoutSelectPlant = finder.castView(view, R.id.layout_select_plant, "field 'layoutSelectPlant'");
    }

    /**
     * Releases every view reference taken in bind, so the activity holds no views after unbinding.
     * Any view used after this call will throw a NullPointerException.
     */
    @Override
    public void unbind(T target) {
        // The fields are cleared in the same order they were bound, one line per field, 30 in all.
        target.btnBack = null;
        target.qrcodeHistoryTv = null;
        target.selectCropHint = null;
        target.selectCropTv = null;
        target.plantSelectRl = null;
        target.lotGroup = null;
        target.notFinishRbtn = null;
        target.finishRbtn = null;
        target.selectLl = null;
        target.plantNameTv = null;
        target.plantAreaTv = null;
        target.plantLotTv = null;
        target.plantManagerTv = null;
        target.phoneNumTv = null;
        target.addressTv = null;
        target.startDateTv = null;
        target.plantInfoLl = null;
        target.tillRecordRv = null;
        target.createQrcodeBtn = null;
        target.scrollView = null;
        target.progressFragmentone = null;
        target.loadtextFragmentone = null;
        target.allDataLoadedFragmentone = null;
        target.tillRecordAndDetailLayout = null;
        target.noDataTillDetail = null;
        target.plantInfoDivider = null;
        target.plantinfoRv = null;
        target.plantListLl = null;
        target.ivArrow = null;
        target.layoutSelectPlant = null;
    }
}
