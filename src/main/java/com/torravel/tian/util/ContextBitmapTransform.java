package com.torravel.tian.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/** The transformation of GlideImageLoader.loadTransformed: the whole picture, fit into the view. */
public class ContextBitmapTransform extends BitmapTransformation {
    public ContextBitmapTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(toTransform, pool, outWidth, outHeight);
    }

    @Override
    public String getId() {
        return "com.torravel.tian.util.ContextBitmapTransform";
    }
}
