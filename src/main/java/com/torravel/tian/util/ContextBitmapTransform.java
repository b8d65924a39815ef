package com.torravel.tian.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * The transformation GlideImageLoader.loadTransformed applies: the picture is cropped to fill the
 * view, centred.
 */
public class ContextBitmapTransform extends BitmapTransformation {
    public ContextBitmapTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888), toTransform, outWidth, outHeight);
    }

    @Override
    public String getId() {
        return "ContextBitmapTransform";
    }
}
