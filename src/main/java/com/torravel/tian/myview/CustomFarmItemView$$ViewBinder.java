/*
 * Binds the four child views of CustomFarmItemView to its package-visible fields by id, as
 * ButterKnife's binder contract expects. findRequiredView fails with the quoted field description
 * when an id is absent from the inflated layout, and castView checks each view's type. unbind sets
 * the fields back to null so the target no longer holds its views.
 */
package com.torravel.tian.myview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

/**
 * 自定义itemview 中相关 id绑定 方法
 */

public class CustomFarmItemView$$ViewBinder<T extends CustomFarmItemView>  implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.itemNameTv = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.item_name_tv,"field 'itemNameTv'"), R.id.item_name_tv, "field 'itemNameTv'");

        target.itemIconIv = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.item_icon_iv,"field 'itemIconIv'"), R.id.item_icon_iv, "field 'itemIconIv'");

        target.itemNumTv = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.item_num_tv,"field 'itemNumTv'"), R.id.item_num_tv, "field 'itemNumTv'");

        target.itemUnitTv = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.item_unit_tv,"field 'itemUnitTv'"), R.id.item_unit_tv, "field 'itemUnitTv'");

    }

    @Override
    public void unbind(T target) {
        target.itemNameTv = null;
        target.itemIconIv = null;
        target.itemNumTv =null;
        target.itemUnitTv=null;
    }
}
