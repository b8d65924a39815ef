/*
 * Connects each view field of QRCodeActivity to its view in the inflated layout, and clears those
 * fields again. bind looks up one id per field through the finder, casts the view to the field's
 * declared type and stores it on the target. unbind sets the same fields back to null. bind has to
 * run after the activity's layout is set and before any field is used. After unbind, every one of
 * these references is null.
 */
package com.torravel.tian.recordfarming.qrcode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.tian.R;

/**
 * The type parameter lets the same binder serve QRCodeActivity and any subclass of it.
 * ButterKnife.bind(this) in the activity locates this class by its name.
 */
public class QRCodeActivity$$ViewBinder<T extends QRCodeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of lines follows the same steps. findRequiredView looks up the id in source and
     * fails if the id is missing. castView then converts the view to the field's type and fails on
     * a mismatch. Both failures report the quoted field description. The pairs do not depend on
     * one another, but one failure stops the whole binding.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted string is only the text used in the failure message. It has no effect on the
        // lookup.
        view = finder.findRequiredView(source, R.id.back_qrcode, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_qrcode, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.qrcode_iv, "field 'qrCodeImageView'");
        target.qrCodeImageView = finder.castView(view, R.id.qrcode_iv, "field 'qrCodeImageView'");
        view = finder.findRequiredView(source, R.id.qrcode_preview, "field 'preview'");
        target.preview = finder.castView(view, R.id.qrcode_preview, "field 'preview'");
        view = finder.findRequiredView(source, R.id.qrcode_share, "field 'share'");
        target.share = finder.castView(view, R.id.qrcode_share, "field 'share'");
        view = finder.findRequiredView(source, R.id.qrcode_save, "field 'save'");
        target.save = finder.castView(view, R.id.qrcode_save, "field 'save'");
        view = finder.findRequiredView(source, R.id.qrcode_print, "field 'qrcodePrint'");
        target.qrcodePrint = finder.castView(view, R.id.qrcode_print, "field 'qrcodePrint'");
        view = finder.findRequiredView(source, R.id.certificate_no_et, "field 'certificateNoEt'");
        target.certificateNoEt = finder.castView(view, R.id.certificate_no_et, "field 'certificateNoEt'");
        view = finder.findRequiredView(source, R.id.product_name_tv, "field 'productNameTv'");
        target.productNameTv = finder.castView(view, R.id.product_name_tv, "field 'productNameTv'");
        view = finder.findRequiredView(source, R.id.quantity_et, "field 'quantityEt'");
        target.quantityEt = finder.castView(view, R.id.quantity_et, "field 'quantityEt'");
        view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
        target.dateTv = finder.castView(view, R.id.date_tv, "field 'dateTv'");
        view = finder.findRequiredView(source, R.id.contact_et, "field 'contactEt'");
        target.contactEt = finder.castView(view, R.id.contact_et, "field 'contactEt'");
        view = finder.findRequiredView(source, R.id.product_place_et, "field 'productPlaceEt'");
        target.productPlaceEt = finder.castView(view, R.id.product_place_et, "field 'productPlaceEt'");
        view = finder.findRequiredView(source, R.id.productor_et, "field 'productorEt'");
        target.productorEt = finder.castView(view, R.id.productor_et, "field 'productorEt'");
        // Each rule has two views: a checkbox and the row that holds it. They are bound separately
        // because the activity listens for clicks on the row, not on the checkbox.
        view = finder.findRequiredView(source, R.id.rule1_cb, "field 'rule1Cb'");
        target.rule1Cb = finder.castView(view, R.id.rule1_cb, "field 'rule1Cb'");
        view = finder.findRequiredView(source, R.id.rule1_ll, "field 'rule1Ll'");
        target.rule1Ll = finder.castView(view, R.id.rule1_ll, "field 'rule1Ll'");
        view = finder.findRequiredView(source, R.id.rule2_cb, "field 'rule2Cb'");
        target.rule2Cb = finder.castView(view, R.id.rule2_cb, "field 'rule2Cb'");
        view = finder.findRequiredView(source, R.id.rule2_ll, "field 'rule2Ll'");
        target.rule2Ll = finder.castView(view, R.id.rule2_ll, "field 'rule2Ll'");
        view = finder.findRequiredView(source, R.id.rule3_cb, "field 'rule3Cb'");
        target.rule3Cb = finder.castView(view, R.id.rule3_cb, "field 'rule3Cb'");
        view = finder.findRequiredView(source, R.id.rule3_ll, "field 'rule3Ll'");
        target.rule3Ll = finder.castView(view, R.id.rule3_ll, "field 'rule3Ll'");
        view = finder.findRequiredView(source, R.id.rule4_cb, "field 'rule4Cb'");
        target.rule4Cb = finder.castView(view, R.id.rule4_cb, "field 'rule4Cb'");
        view = finder.findRequiredView(source, R.id.rule4_ll, "field 'rule4Ll'");
        target.rule4Ll = finder.castView(view, R.id.rule4_ll, "field 'rule4Ll'");
        view = finder.findRequiredView(source, R.id.num_et, "field 'numEt'");
        target.numEt = finder.castView(view, R.id.num_et, "field 'numEt'");
    }

    /**
     * Every field that bind assigns is reset here. When a field is added to or removed from bind,
     * this list must change with it.
     */
    @Override public void unbind(T target) {
        target.backBtn = null;
        target.qrCodeImageView = null;
        target.preview = null;
        target.share = null;
        target.save = null;
        target.qrcodePrint = null;
        target.certificateNoEt = null;
        target.productNameTv = null;
        target.quantityEt = null;
        target.dateTv = null;
        target.contactEt = null;
        target.productPlaceEt = null;
        target.productorEt = null;
        target.rule1Cb = null;
        target.rule1Ll = null;
        target.rule2Cb = null;
        target.rule2Ll = null;
        target.rule3Cb = null;
        target.rule3Ll = null;
        target.rule4Cb = null;
        target.rule4Ll = null;
        target.numEt = null;
    }
}
