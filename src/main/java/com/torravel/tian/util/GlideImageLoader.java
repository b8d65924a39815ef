/*
 * Loads images into an ImageView through Glide, from URLs, byte arrays or bitmaps. URL inputs are
 * first rewritten by BitmapUtils.getNgImageUrl. Every loader first checks
 * ActivityUtils.isActivityAlive and does nothing when it returns false. The variants differ in
 * scaling, disk caching, animation and whether a ContextBitmapTransform is applied.
 */
package com.torravel.tian.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideImageLoader {
    /**
     * Makes the view visible before loading, caches both source and resized images on disk, and
     * crops to fill the view.
     */
    public static void loadCenterCrop(Context context, String url, int placeholderImg, ImageView imageView) {
        if (ActivityUtils.isActivityAlive(context)) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(BitmapUtils.getNgImageUrl(url))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholderImg)
                    .centerCrop()
                    .crossFade()
                    .into(imageView);
        }
    }

    public static void loadFitCenter(Context context, String url, int placeholderImg, ImageView imageView) {
        // Sets no disk cache strategy, so Glide's default caching applies, and scales the whole
        // image to fit inside the view.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                    .load(BitmapUtils.getNgImageUrl(url))
                    .placeholder(placeholderImg)
                    .fitCenter()
                    .crossFade()
                    .into(imageView);
        }
    }


    @SuppressWarnings("SuspiciousNameCombination")
    public static void loadResized(Context context, String url, int placeholderImg, ImageView imageView, int x, int y) {
        loadResizedCached(context, url, placeholderImg, imageView, x, y, false);
    }

    // canCache 参数不影响加载方式
    @SuppressWarnings("SuspiciousNameCombination")
    public static void loadResizedCached(Context context, String url, int placeholderImg, ImageView imageView, int x, int y, boolean canCache) {
        // override(x, y) requests a size of x pixels wide by y high before the crop. For example,
        // 200 and 100 decode at 200x100.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                    .load(BitmapUtils.getNgImageUrl(url))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholderImg)
                    .centerCrop()
                    .crossFade()
                    .override(x, y)
                    .into(imageView);
        }
    }


    public static void loadBytes(Context context, byte[] bt, int placeholderImg, ImageView imageView) {

        if (ActivityUtils.isActivityAlive(context)) {
            // Loads the raw bytes without URL rewriting and with animation turned off, so the
            // image appears at once with no cross-fade.
            Glide.with(context)
                    .load(bt).dontAnimate()
                    .placeholder(placeholderImg)
                    .centerCrop()
                    .into(imageView);
        }
    }


    public static void loadUrl(Context context, String url, int placeholderImg, ImageView imageView) {
        // The URL is rewritten here, before loadTransformed, which passes whatever model it gets
        // straight to Glide.
        loadTransformed(context, BitmapUtils.getNgImageUrl(url), placeholderImg, imageView);
    }


    public static void loadImage(Context context, String url, int placeholderImg, ImageView imageView) { loadUrl(context, url, placeholderImg, imageView); }

    public static void loadBytesDefault(Context context, byte[] bt, int placeholderImg, ImageView imageView) {
        loadTransformed(context, bt, placeholderImg, imageView);
    }

    public static void loadBitmap(Context context, Bitmap bt, int placeholderImg, ImageView imageView) {
        loadTransformed(context, bt, placeholderImg, imageView);
    }

    /***
     * 带变换效果的图片加载
     */
    public static void loadTransformed(Context context, Object model, int placeholderImg, ImageView imageView) {
        if (ActivityUtils.isActivityAlive(context)) {
            // Exceptions thrown while building or starting the load are printed and swallowed, so
            // the view keeps its current content.
            try {
                Glide.with(context)
                        .load(model)
                        .placeholder(placeholderImg)
                        .transform(new ContextBitmapTransform(context))
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
