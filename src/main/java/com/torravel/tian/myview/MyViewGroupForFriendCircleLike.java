/*
 * Flow layout that places children left to right and starts a new row when the running width
 * passes the available width. onMeasure counts rows against viewGroupWidth, which stays 0 until a
 * setViewGroupWidth overload sets it, and fixes an exact height from that count. onLayout then
 * wraps against the width the parent actually gave.
 */
package com.torravel.tian.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torravel.tian.util.DensityUtil;
import com.torravel.tian.util.AppState;

public class MyViewGroupForFriendCircleLike  extends ViewGroup {
    private static final int VIEW_MARGIN = 0;
    private int detaHeight = 0;
    private int childRows = 1;
    private int viewGroupWidth = 0;

    public MyViewGroupForFriendCircleLike(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewGroupForFriendCircleLike(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        int childBottom = 0;
        int childRight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (i == 0)
                childBottom = childHeight + VIEW_MARGIN;
            childRight += childWidth + VIEW_MARGIN;
            // Example: width 300 with children 120 wide gives childRight 120, then 240, then 360 >
            // 300, so the third child restarts at 120 one row lower.
            if (childRight > width + VIEW_MARGIN) {
                childRight = childWidth + VIEW_MARGIN;
                childBottom = childBottom + childHeight + VIEW_MARGIN;
                detaHeight = childBottom;
            }
            child.layout(childRight - childWidth, childBottom - childHeight, childRight, childBottom);
        }
    }

    //计算child总高度， 度量高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int childHeight = 0;
        int childWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Spec 0 is UNSPECIFIED with size 0, so each child reports its own wanted size
            // whatever the parent allows.
            child.measure(0, 0);
            childHeight = child.getMeasuredHeight();
            childWidth += child.getMeasuredWidth() + VIEW_MARGIN;
            if (childWidth > viewGroupWidth+VIEW_MARGIN){
                childWidth = child.getMeasuredWidth() +VIEW_MARGIN;
                childRows++;
            }
        }
        // Only the last child's height is used. With height 40 and 2 rows: 40*2 + 20 = 100, which
        // is half a row of extra space.
        detaHeight = (childHeight+VIEW_MARGIN) * childRows + childHeight / 2;
        // childRows is a field, so it is reset here so the next measure pass starts counting from
        // one row.
        childRows = 1;
        int sizeHeight = MeasureSpec.makeMeasureSpec(detaHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, sizeHeight);
    }

    public void setViewGroupWidth(int viewGroupWidth, Context context) {
        // The argument is taken as dp and stored in pixels.
        this.viewGroupWidth = DensityUtil.dpToPx(context, viewGroupWidth);
    }

    public void setViewGroupWidth(Context context) {
        // Converts the screen width to dp, subtracts 75 dp, then converts the result back to
        // pixels.
        this.viewGroupWidth = DensityUtil.dpToPx(context, DensityUtil.pxToDp(context, AppState.screenWidth)-75);
    }
}
