/*
 * Arranges its children in wrapping rows with a 30-pixel gap before and above each child.
 * onMeasure counts rows against AppState.screenWidth and sets its own height to that row count
 * times (30 + child height). onLayout then places each child from its measured size.
 */
package com.torravel.tian.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MyViewGroup extends  ViewGroup {

    private int rowBottom = 30;
    private int rowCount = 1;

    public MyViewGroup(Context context) {
        super(context);
    }

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Lays children out left to right, wrapping to a new row when the width is exceeded.
    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b) {
        // Example: width 300 with 100-wide children gives right edges 130 and 260; the third would
        // reach 390 > 270, so it wraps to a new row with right edge 130.
        int width = r - l;

        int curRightLineX = 0;
        int curBottomLineY = 0;

        int childCount = getChildCount();
        View child = null;
        for (int i = 0; i < childCount; ++i) {
            child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (i == 0) {
                curBottomLineY = 30 + childHeight;
            }

            curRightLineX += (30 + childWidth);

            // The wrapped child starts the next row at x = 30, and the row's bottom moves down by
            // one gap plus this child's height.
            if (curRightLineX > width - 30) {
                curRightLineX = 30 + childWidth;
                curBottomLineY += (30 + childHeight);
                rowBottom = curBottomLineY;
            }

            child.layout(curRightLineX - childWidth, curBottomLineY - childHeight, curRightLineX, curBottomLineY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int lineWidth = 0;
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            // A spec of 0 is UNSPECIFIED with size 0, so each child reports its natural size.
            child.  measure(0, 0);
            height = child.getMeasuredHeight();
            lineWidth += (child.getMeasuredWidth() + 30);
            if (lineWidth > AppState.screenWidth - 30) {
                lineWidth = child.getMeasuredWidth() + 30;
                ++rowCount;
            }
        }
        // The height used here is the last child's, applied to every row.
        rowBottom = rowCount * (30 + height);
        height = rowBottom;
        // rowCount is reset so the next measure pass counts rows from one again.
        rowCount = 1;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
