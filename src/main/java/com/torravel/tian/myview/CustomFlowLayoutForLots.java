/*
 * Lays children out left to right and wraps them onto new rows when a row gets too wide. Every row
 * is as tall as the tallest child. onMeasure counts the rows to fix the layout's height, and
 * onLayout repeats the same wrapping rule to place each child.
 */
package com.torravel.tian.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CustomFlowLayoutForLots extends ViewGroup {
    //item的累加高度
    private int detaHeight = 0;
    //总行数，默认一行
    private int childRows = 1;
    public CustomFlowLayoutForLots(Context context) {
        super(context);
    }

    public CustomFlowLayoutForLots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int myHeight = 0;
        int myWidth = 0;
        //让每个子view测量自己需要的大小
        for(int i = 0; i < getChildCount(); i++) {
            //获取可用宽度
            int allWidth = MeasureSpec.getSize(widthMeasureSpec);
            View childView = getChildAt(i);
            // A spec of 0 is UNSPECIFIED with size 0, so each child reports its wanted size
            // whatever the parent width.
            childView.measure(0, 0); // 首先让孩子测量自己的大小
            int height = childView.getMeasuredHeight();
            if (myHeight < height) {
                //取最高的子view高度为行高
                myHeight = height;
            }
            myWidth += childView.getMeasuredWidth();
            // 当累加宽度大于规定的总宽度时，换行
            if (myWidth > allWidth && i > 0) {
                myWidth = childView.getMeasuredWidth();
                childRows++;
            }
        }
        // 计算当前布局应有的高度
        detaHeight = myHeight * childRows;
        // 重新初始化行数
        childRows = 1;
        // The height is forced to rows × tallest child; with two rows of 40 the layout is 80 tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(detaHeight, MeasureSpec.EXACTLY));
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //获取当前ViewGroup的实际宽度
        int sw = r - l;
        // 子View数量
        int childCount = getChildCount();
        //pl为当前子view的右坐标，pt为当前行的底坐标
        int pl = 0;
        int pt = 0;
        // 行高取最高的子view高度，与onMeasure一致
        int rowHeight = 0;
        for (int i = 0; i < childCount; i++) {
            // The row height is fixed before placing anything, so all rows share one height, as in
            // onMeasure.
            rowHeight = Math.max(rowHeight, getChildAt(i).getMeasuredHeight());
        }
        for (int i = 0; i < childCount; i++) {
            //摆放子view
            View childView = getChildAt(i);
            //获取子view的宽和高
            int cw = childView.getMeasuredWidth();
            int ch = childView.getMeasuredHeight();
            if (i == 0) {
                // pt is the bottom of the current row. On a wrap it grows by the tallest child's
                // height.
                pt = rowHeight;
            }
            // 累加宽度
            pl += cw;
            // 当pl大于sw时，换行
            if (pl > sw && i > 0) {
                pt += rowHeight;
                detaHeight = pt;
                pl = cw;
            }
            // The right edge is at pl and the top at the row's top, pt - rowHeight.
            childView.layout(pl - cw, pt - rowHeight, pl, pt - rowHeight + ch);
        }
    }
}
