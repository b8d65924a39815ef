/*
 * A GridView that measures to the full height of all its rows instead of a bounded, scrolling
 * height.
 */
package com.torravel.tian.citypicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WrapHeightGridView extends GridView {
    public WrapHeightGridView(Context context) {
        this(context,null);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the size inside the 30 bits a MeasureSpec uses for size, and
        // AT_MOST with that bound lets the grid grow as tall as its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
