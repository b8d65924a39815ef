/*
 * ViewGroup that lays its children out left to right and wraps them onto a new row when the next
 * child would pass the available width, like a flow of buttons. onMeasure counts the rows from
 * each child's unconstrained size and fixes its own height at rows times the last child's height.
 * onLayout repeats the same wrapping walk to place each child. Both passes must wrap the same way
 * for the measured height to match the placed rows.
 */
package com.torravel.tian.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MyViewGroupForSelectBtn extends ViewGroup {

    /**
     * Written by onMeasure as rows times child height, and raised again in onLayout whenever a row
     * wraps.
     */
    private int totalHeight = 0;
    /**
     * Only a scratch counter for onMeasure; it starts at 1 and is reset after each measure.
     */
    private int rowCount    = 1;//初始化行数

    public MyViewGroupForSelectBtn(Context context) {
        super(context);
    }

    public MyViewGroupForSelectBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentAvailiableWidth = MeasureSpec.getSize(widthMeasureSpec);
        int left = 0;
        int childHeight = 0;

        //依次遍历每个子View
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            //首先测量孩子的宽高
            child.measure(0, 0);
            childHeight = child.getMeasuredHeight();

            left += child.getMeasuredWidth();
            //判断是否已经超过父容器的宽度，超过的话将会换行
            if (left > parentAvailiableWidth && i > 0) {

                //换行后行数加一，新行从当前子View开始
                left = child.getMeasuredWidth();
                rowCount += 1;
            }

        }

        //总高度为子View高度乘以行数。
        //计算总高度时未考虑paddingTop,paddingBottom
        totalHeight = childHeight * rowCount;
        // Without this reset, every later measure pass would keep adding rows to the count left by
        // the pass before.
        rowCount = 1;

        // The height is forced to EXACTLY the computed value, whatever height the parent asked
        // for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY));
    }

    //ViewGroup需要实现measure方法，确定其childView的宽高及自己的宽高。
    //也就是这个过程可以告诉我们这个ViewGroup设置了多大的宽高，宽高是不是MATCH_PARENT或者WARP_CONTENT或者具体数值。
    //知道孩子的宽高，ViewGroup就可以确定每个孩子的排版位置。

    //ViewGroup和View都需要实现layout方法，指定自己的位置以及孩子的位置。
    //也就是整个layout的过程可以确定这个View会出现在什么位置。
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int childrenCount = getChildCount();
        int left = 0;
        int top = 0;
        int width = r - l;

        //依次放置孩子
        for (int i = 0; i < childrenCount; i++) {
            View child = getChildAt(i);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            //第一行的底边位置
            if (i == 0) {
                top = childHeight;
            }

            left += childWidth;
            //如果已经到了尽头，就换新行
            if (left > width && i > 0) {
                left = childWidth;
                top += childHeight;
                totalHeight = top;

            }
            // left and top are right and bottom edges, so subtracting the child's size gives its
            // top-left corner: (0,40)-(120,80) for the wrapped third child.
            child.layout(left - childWidth, top - childHeight, left, top);
        }
    }
}
