/*
 * ButterKnife binder for ImageDetailActivity: bind looks up four views by id in the given source
 * and assigns them to the activity's package-visible fields, and unbind clears those fields.
 * ButterKnife.bind(this) in the activity reaches this class through its name.
 */
package com.torravel.tian.util;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class ImageDetailActivity$$ViewBinder<T extends ImageDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent and names the field in that error;
        // castView then converts the view to the field's type.
        view = finder.findRequiredView(source, R.id.image_plus_viewpager, "field 'imagePlusViewpager'");
        target.imagePlusViewpager = finder.castView(view, R.id.image_plus_viewpager, "field 'imagePlusViewpager'");
        view = finder.findRequiredView(source, R.id.image_preview_plus_back, "field 'imagePreviewPlusBack'");
        target.imagePreviewPlusBack = finder.castView(view, R.id.image_preview_plus_back, "field 'imagePreviewPlusBack'");
        view = finder.findRequiredView(source, R.id.image_plus_point_group, "field 'imagePlusPointGroup'");
        target.imagePlusPointGroup = finder.castView(view, R.id.image_plus_point_group, "field 'imagePlusPointGroup'");
        view = finder.findRequiredView(source, R.id.image_preview_plus_layout, "field 'imagePreviewPlusLayout'");
        target.imagePreviewPlusLayout = finder.castView(view, R.id.image_preview_plus_layout, "field 'imagePreviewPlusLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to the views after unbinding.
        target.imagePlusViewpager = null;
        target.imagePreviewPlusBack = null;
        target.imagePlusPointGroup = null;
        target.imagePreviewPlusLayout = null;
    }
}
