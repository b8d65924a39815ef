/*
 * Connects each of the ten view fields of a land-guard item holder to the view with the matching
 * id inside one row's layout, and later clears them. bind finds every id with findRequiredView,
 * which throws an exception naming the field when the id is missing from the layout. It then casts
 * the view to the field's declared type. unbind nulls the same ten fields. bind must run before
 * any holder field is read, and the holder's constructor triggers it through ButterKnife.bind.
 */
package com.torravel.tian.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class FarmLandGuardAdapter$MyHolder$$ViewBinder<T extends FarmLandGuardAdapter.MyHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup, and each result is stored in its field before
    // the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.tem_view, "field 'temView'");
    target.temView = finder.castView(view, R.id.tem_view, "field 'temView'");
    view = finder.findRequiredView(source, R.id.humidity_view, "field 'humidityView'");
    target.humidityView = finder.castView(view, R.id.humidity_view, "field 'humidityView'");
    view = finder.findRequiredView(source, R.id.light_intensity_view, "field 'lightIntensityView'");
    target.lightIntensityView = finder.castView(view, R.id.light_intensity_view, "field 'lightIntensityView'");
    view = finder.findRequiredView(source, R.id.ph_view, "field 'phView'");
    target.phView = finder.castView(view, R.id.ph_view, "field 'phView'");
    view = finder.findRequiredView(source, R.id.ec_view, "field 'ecView'");
    target.ecView = finder.castView(view, R.id.ec_view, "field 'ecView'");
    view = finder.findRequiredView(source, R.id.soil_water_view, "field 'soilWaterView'");
    target.soilWaterView = finder.castView(view, R.id.soil_water_view, "field 'soilWaterView'");
    view = finder.findRequiredView(source, R.id.co2_view, "field 'co2View'");
    target.co2View = finder.castView(view, R.id.co2_view, "field 'co2View'");
    view = finder.findRequiredView(source, R.id.soil_tmp_view, "field 'soilTmpView'");
    target.soilTmpView = finder.castView(view, R.id.soil_tmp_view, "field 'soilTmpView'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'itemNameTv'");
    target.itemNameTv = finder.castView(view, R.id.name_tv, "field 'itemNameTv'");
    // The id content_ll is stored in the field itemll, so the layout id and the field name differ
    // here.
    view = finder.findRequiredView(source, R.id.content_ll, "field 'itemll'");
    target.itemll = finder.castView(view, R.id.content_ll, "field 'itemll'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind assigned, in the same order, so any field added to bind must
    // also be nulled here.
    target.temView = null;
    target.humidityView = null;
    target.lightIntensityView = null;
    target.phView = null;
    target.ecView = null;
    target.soilWaterView = null;
    target.co2View = null;
    target.soilTmpView = null;
    target.itemNameTv = null;
    target.itemll = null;
  }
}
