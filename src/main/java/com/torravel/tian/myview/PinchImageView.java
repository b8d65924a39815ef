/*
 * Zooms the whole view by scaling it on both axes around its pivot; every touch goes to a
 * ScaleGestureDetector, whose step factors build up one clamped running scale.
 */
package com.torravel.tian.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that two fingers zoom (between 1x and 4x); clicks and long clicks work as usual.
 */
public class PinchImageView extends ImageView {
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the running scale by this step's factor and clamps it, e.g. 3.5 × 1.5
                // = 5.25 becomes 4; the scale carries over from one pinch to the next.
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is in progress the event is taken here and ImageView never sees it, so its
        // click handling only gets touches outside a pinch.
        return scaleDetector.isInProgress() || super.onTouchEvent(event);
    }
}
