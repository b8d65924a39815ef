/*
 * Connects the three views of a second-level row to the holder's fields by resource id when bind
 * runs. unbind sets those fields back to null.
 */
package com.torravel.tian.cropcategorys.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class SecondCropcategoryAdapter$MyViewHolder$$ViewBinder<T extends SecondCropcategoryAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is missing from the row, with a message naming the
        // field. castView then casts the view to the field's declared type.
        target.tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_text_addcropcategory_list, "field 'tv'"), R.id.item_text_addcropcategory_list, "field 'tv'");
        target.addOrCancel = (Button) finder.castView((View) finder.findRequiredView(source, R.id.addcrop_or_cancel, "field 'addOrCancel'"), R.id.addcrop_or_cancel, "field 'addOrCancel'");
        target.addCropcategoryll = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.add_cropcategory_ll, "field 'addCropcategoryll'"), R.id.add_cropcategory_ll, "field 'addCropcategoryll'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the row's views.
        target.tv = null;
        target.addOrCancel = null;
        target.addCropcategoryll = null;
    }
}
