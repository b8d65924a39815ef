/*
 * Looks up nine views in the inflated layout by resource id and stores them in the matching
 * package-visible fields of a PhotoSelect, then clears those fields again in unbind.
 * ButterKnife.bind(this) in PhotoSelect.onCreate reaches bind before the activity wires its
 * listeners, so every field is set by then. The string passed with each lookup names the field in
 * the error ButterKnife raises when a required view is absent from the layout.
 */
package com.torravel.tian.util;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class PhotoSelect$$ViewBinder<T extends com.torravel.tian.util.PhotoSelect> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and castView converts each found view to the declared
    // type of the field it is assigned to.
    View view;
    view = finder.findRequiredView(source, R.id.picture, "field 'pictureIv'");
    target.pictureIv = finder.castView(view, R.id.picture, "field 'pictureIv'");
    view = finder.findRequiredView(source, R.id.pictureLayoutgo, "field 'pictureLl'");
    target.pictureLl = finder.castView(view, R.id.pictureLayoutgo, "field 'pictureLl'");
    view = finder.findRequiredView(source, R.id.take_photo_identify_iv, "field 'takePhotoIdentifyIv'");
    target.takePhotoIdentifyIv = finder.castView(view, R.id.take_photo_identify_iv, "field 'takePhotoIdentifyIv'");
    view = finder.findRequiredView(source, R.id.identify_divider_line, "field 'identifyDividerLine'");
    // The identifyDividerLine field is declared as a plain View, so the found view is assigned
    // without a cast step.
    target.identifyDividerLine = view;
    view = finder.findRequiredView(source, R.id.take_picture_btn, "field 'takePictureBtn'");
    target.takePictureBtn = finder.castView(view, R.id.take_picture_btn, "field 'takePictureBtn'");
    view = finder.findRequiredView(source, R.id.select_photo_btn, "field 'selectPhotoBtn'");
    target.selectPhotoBtn = finder.castView(view, R.id.select_photo_btn, "field 'selectPhotoBtn'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLl'");
    target.bottomLl = finder.castView(view, R.id.bottom_layout, "field 'bottomLl'");
    view = finder.findRequiredView(source, R.id.phototitle, "field 'phototitleLl'");
    target.phototitleLl = finder.castView(view, R.id.phototitle, "field 'phototitleLl'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the activity's references to its views, so the fields must
    // be bound again before any later use.
    target.pictureIv = null;
    target.pictureLl = null;
    target.takePhotoIdentifyIv = null;
    target.identifyDividerLine = null;
    target.takePictureBtn = null;
    target.selectPhotoBtn = null;
    target.backBtn = null;
    target.bottomLl = null;
    target.phototitleLl = null;
  }
}
