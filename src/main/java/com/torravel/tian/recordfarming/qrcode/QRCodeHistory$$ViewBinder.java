/*
 * Binds the seventeen view fields of a QRCodeHistory activity to views in its layout, and clears
 * them again, as the ButterKnife binder for that class. bind looks up each resource id in the
 * source through the finder, then casts the view to the field's declared type. Each lookup is
 * required, so a layout that lacks one of these ids makes binding fail. unbind nulls the same
 * fields, so the two methods must stay in step: a field added to one needs a matching line in the
 * other.
 */
package com.torravel.tian.recordfarming.qrcode;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

/**
 * The type parameter lets the same binder serve QRCodeHistory and its subclasses, since only the
 * fields declared there are touched.
 */
public class QRCodeHistory$$ViewBinder<T extends com.torravel.tian.recordfarming.qrcode.QRCodeHistory> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two finder calls: a required lookup that reports the quoted field name if the
   * id is missing, then a cast to the field's type that reports the same name if the view has the
   * wrong class.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field so that a missing or mistyped view can be
    // traced to the field it was meant for.
    view = finder.findRequiredView(source, R.id.no_data_qrcode_history, "field 'noDateText'");
    target.noDateText = finder.castView(view, R.id.no_data_qrcode_history, "field 'noDateText'");
    view = finder.findRequiredView(source, R.id.list_qrcode_history, "field 'qrHisRecyclerView'");
    target.qrHisRecyclerView = finder.castView(view, R.id.list_qrcode_history, "field 'qrHisRecyclerView'");
    view = finder.findRequiredView(source, R.id.refreshlayout_qrcode_history, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshlayout_qrcode_history, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.back_qrcode_history, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_qrcode_history, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.select_date_qrcode_history, "field 'selectDate'");
    target.selectDate = finder.castView(view, R.id.select_date_qrcode_history, "field 'selectDate'");
    view = finder.findRequiredView(source, R.id.date_qrcode_history, "field 'dateTextView'");
    target.dateTextView = finder.castView(view, R.id.date_qrcode_history, "field 'dateTextView'");
    view = finder.findRequiredView(source, R.id.xiala_date_qrcode_history, "field 'selectDateXiala'");
    target.selectDateXiala = finder.castView(view, R.id.xiala_date_qrcode_history, "field 'selectDateXiala'");
    view = finder.findRequiredView(source, R.id.plant_select_qrcode_history, "field 'selectPlant'");
    target.selectPlant = finder.castView(view, R.id.plant_select_qrcode_history, "field 'selectPlant'");
    view = finder.findRequiredView(source, R.id.plant_qrcode_history, "field 'plantTextView'");
    target.plantTextView = finder.castView(view, R.id.plant_qrcode_history, "field 'plantTextView'");
    view = finder.findRequiredView(source, R.id.xiala_plant_qrcode_history, "field 'selectPlantXiala'");
    target.selectPlantXiala = finder.castView(view, R.id.xiala_plant_qrcode_history, "field 'selectPlantXiala'");
    view = finder.findRequiredView(source, R.id.lot_qrcode_history, "field 'lotQrcodeHistory'");
    target.lotQrcodeHistory = finder.castView(view, R.id.lot_qrcode_history, "field 'lotQrcodeHistory'");
    view = finder.findRequiredView(source, R.id.xiala_lot_qrcode_history, "field 'xialaLotQrcodeHistory'");
    target.xialaLotQrcodeHistory = finder.castView(view, R.id.xiala_lot_qrcode_history, "field 'xialaLotQrcodeHistory'");
    view = finder.findRequiredView(source, R.id.lot_select_qrcode_history, "field 'lotSelectQrcodeHistory'");
    target.lotSelectQrcodeHistory = finder.castView(view, R.id.lot_select_qrcode_history, "field 'lotSelectQrcodeHistory'");
    view = finder.findRequiredView(source, R.id.menu_background, "field 'menuBackground'");
    target.menuBackground = finder.castView(view, R.id.menu_background, "field 'menuBackground'");
    view = finder.findRequiredView(source, R.id.select_list, "field 'selectList'");
    target.selectList = finder.castView(view, R.id.select_list, "field 'selectList'");
    view = finder.findRequiredView(source, R.id.select_layout, "field 'selectLayout'");
    target.selectLayout = finder.castView(view, R.id.select_layout, "field 'selectLayout'");
    // This is the last of the seventeen assignments; unbind below resets exactly the same
    // seventeen fields.
    view = finder.findRequiredView(source, R.id.btn_select_all, "field 'btnSelectAll'");
    target.btnSelectAll = finder.castView(view, R.id.btn_select_all, "field 'btnSelectAll'");
  }

  /**
   * Nulling every bound field drops the target's references to its views; the fields are unusable
   * after this until bind runs again.
   */
  @Override public void unbind(T target) {
    target.noDateText = null;
    target.qrHisRecyclerView = null;
    target.refreshLayout = null;
    target.backBtn = null;
    target.selectDate = null;
    target.dateTextView = null;
    target.selectDateXiala = null;
    target.selectPlant = null;
    target.plantTextView = null;
    target.selectPlantXiala = null;
    target.lotQrcodeHistory = null;
    target.xialaLotQrcodeHistory = null;
    target.lotSelectQrcodeHistory = null;
    target.menuBackground = null;
    target.selectList = null;
    target.selectLayout = null;
    target.btnSelectAll = null;
  }
}
