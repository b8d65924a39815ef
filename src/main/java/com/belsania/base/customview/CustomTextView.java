package com.belsania.base.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The labels of FragmentOne's almanac rows (宜, 忌): a plain TextView.
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
