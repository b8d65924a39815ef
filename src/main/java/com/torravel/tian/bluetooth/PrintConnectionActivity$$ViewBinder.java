/*
 * Binds four views of PrintConnectionActivity by resource id to its @Bind fields, following
 * ButterKnife's ViewBinder contract. bind looks up each view with findRequiredView, which fails
 * when the id is missing from the layout, and casts it to the field's type; the quoted field name
 * is used in that failure message. unbind sets the same four fields back to null. ButterKnife.bind
 * in the activity's onCreate calls this binder.
 */
package com.torravel.tian.bluetooth;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

public class PrintConnectionActivity$$ViewBinder<T extends PrintConnectionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.idBtnback = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_btnback, "field 'idBtnback'"), R.id.id_btnback, "field 'idBtnback'");
        target.searchDevices = (Button) finder.castView((View) finder.findRequiredView(source, R.id.searchDevices, "field 'searchDevices'"), R.id.searchDevices, "field 'searchDevices'");
        target.bondDevice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bond_device, "field 'bondDevice'"), R.id.bond_device, "field 'bondDevice'");
        target.unbondDevices = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.unbondDevices, "field 'unbondDevices'"), R.id.unbondDevices, "field 'unbondDevices'");
    }

    @Override
    public void unbind(T target) {
        target.idBtnback = null;
        target.searchDevices = null;
        target.bondDevice = null;
        target.unbondDevices = null;
    }
}
