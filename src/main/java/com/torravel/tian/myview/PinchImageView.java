package com.torravel.tian.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The picture view of the image pager. */
public class PinchImageView extends ImageView {
    public PinchImageView(Context context) {
        super(context);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
