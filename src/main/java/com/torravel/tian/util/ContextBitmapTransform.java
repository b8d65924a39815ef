package com.torravel.tian.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** The transformation GlideImageLoader.loadTransformed applies: the picture as it is. */
public class ContextBitmapTransform extends BitmapTransformation {
    public ContextBitmapTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return toTransform;
    }

    @Override
    public String getId() {
        return "ContextBitmapTransform";
    }
}
