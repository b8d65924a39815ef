/*
 * ButterKnife binder that fills the view fields of ImagePreviewActivity from a layout and clears
 * them again. bind looks up each id in the source through the finder and casts it to the declared
 * field type, and unbind sets the same eight fields back to null. bind must run after the layout
 * is inflated; the activity calls ButterKnife.bind right after setContentView.
 */
package com.torravel.tian.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.myview.PinchImageView;

/**
 * The type bound T lets the same binder serve ImagePreviewActivity or any subclass of it, since
 * every field it writes is declared there.
 */
public class ImagePreviewActivity$$ViewBinder<T extends com.torravel.tian.util.ImagePreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reusable local holds each looked-up view just long enough for castView to check and cast
    // it into its field.
    View view;
    // A required lookup fails the whole bind if the id is absent from the source, using the quoted
    // field description in the message, so a layout missing any of these eight ids cannot open the
    // activity.
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = (ImageView) finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = (View) finder.findRequiredView(source, R.id.image_preview_delete_picture, "field 'imagePreviewDeletePicture'");
    target.imagePreviewDeletePicture = (TextView) finder.castView(view, R.id.image_preview_delete_picture, "field 'imagePreviewDeletePicture'");
    view = (View) finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = (RelativeLayout) finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = (View) finder.findRequiredView(source, R.id.image_preview_image, "field 'imagePreviewImage'");
    target.imagePreviewImage = (PinchImageView) finder.castView(view, R.id.image_preview_image, "field 'imagePreviewImage'");
    view = (View) finder.findRequiredView(source, R.id.rotate_image_btn, "field 'rotateImageBtn'");
    target.rotateImageBtn = (TextView) finder.castView(view, R.id.rotate_image_btn, "field 'rotateImageBtn'");
    view = (View) finder.findRequiredView(source, R.id.apply_edit_btn, "field 'applyEditBtn'");
    target.applyEditBtn = (TextView) finder.castView(view, R.id.apply_edit_btn, "field 'applyEditBtn'");
    view = (View) finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = (RelativeLayout) finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
    view = (View) finder.findRequiredView(source, R.id.image_preview_layout, "field 'imagePreviewLayout'");
    target.imagePreviewLayout = (LinearLayout) finder.castView(view, R.id.image_preview_layout, "field 'imagePreviewLayout'");
  }

  /**
   * Dropping all eight references lets the views be collected once the target no longer uses them,
   * and any later access to a field sees null.
   */
  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.imagePreviewDeletePicture = null;
    target.topBar = null;
    target.imagePreviewImage = null;
    target.rotateImageBtn = null;
    target.applyEditBtn = null;
    target.bottomBar = null;
    target.imagePreviewLayout = null;
  }
}
