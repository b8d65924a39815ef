/*
 * Connects the activity's view fields to their layout views: bind looks up each id in the source
 * and assigns the view to the matching field, and unbind sets the same eight fields back to null.
 */
package com.torravel.tian.personalcenter.applyforexpert;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

/**
 * The type parameter lets any subclass of the activity use this binder, and the fields are
 * assigned directly, so they must stay non-private.
 */
public class AddGoodAreacategoryActivity$$ViewBinder<T extends AddGoodAreacategoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is absent from the
        // source, and castView converts the view to the field's declared type, so a layout missing
        // one of these ids, or holding another view type there, stops binding at that field.
        target.mBtnBack = finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'mBtnBack'"), R.id.back, "field 'mBtnBack'");
        target.actionbarTitle = finder.castView((View) finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'"), R.id.actionbar_title, "field 'actionbarTitle'");
        target.commit = finder.castView((View) finder.findRequiredView(source, R.id.commit, "field 'commit'"), R.id.commit, "field 'commit'");
        target.firstProviencelist = finder.castView((View) finder.findRequiredView(source, R.id.first_proviencelist, "field 'firstProviencelist'"), R.id.first_proviencelist, "field 'firstProviencelist'");
        target.secondCitylist = finder.castView((View) finder.findRequiredView(source, R.id.second_citylist, "field 'secondCitylist'"), R.id.second_citylist, "field 'secondCitylist'");
        target.selectallIcon = finder.castView((View) finder.findRequiredView(source, R.id.selectall_icon, "field 'selectallIcon'"), R.id.selectall_icon, "field 'selectallIcon'");
        target.selectall = finder.castView((View) finder.findRequiredView(source, R.id.selectall, "field 'selectall'"), R.id.selectall, "field 'selectall'");
        target.emptytext = finder.castView((View) finder.findRequiredView(source, R.id.emptytext, "field 'emptytext'"), R.id.emptytext, "field 'emptytext'");
    }

    /**
     * Clears exactly the fields set in bind, so adding a binding means adding a line to both
     * methods.
     */
    @Override
    public void unbind(T target) {
        target.mBtnBack = null;
        target.actionbarTitle = null;
        target.commit = null;
        target.firstProviencelist = null;
        target.secondCitylist = null;
        target.selectallIcon = null;
        target.selectall = null;
        target.emptytext = null;
    }
}
