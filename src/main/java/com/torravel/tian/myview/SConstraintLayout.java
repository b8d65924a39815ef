/*
 * Makes a ConstraintLayout square: it takes the size the parent allows for each side, then
 * measures the children with that width as an exact size for both width and height.
 */
package com.torravel.tian.myview;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

public class SConstraintLayout extends ConstraintLayout {
    public SConstraintLayout(Context context) {
        this(context, null);
    }

    public SConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // getDefaultSize returns the spec size for exact and at-most modes, and 0 when the mode is
        // unspecified.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // 宽高都使用测得的宽度，得到正方形布局
        int newMeasureSpec=MeasureSpec.makeMeasureSpec(getMeasuredWidth(),MeasureSpec.EXACTLY);
        super.onMeasure(newMeasureSpec, newMeasureSpec);
    }
}
