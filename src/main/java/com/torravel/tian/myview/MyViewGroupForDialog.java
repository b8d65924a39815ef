/*
 * Flow layout for dialogs: children are placed left to right with a 30 px gap and wrap onto a new
 * row when the next one would pass the right edge. onMeasure counts rows against 70% of
 * AppState.screenWidth to set an exact height. onLayout places the children against the actual
 * width.
 */
package com.torravel.tian.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torravel.tian.util.AppState;

/*
* 描    述：对话框中流式布局的自定义组件
*/
public class MyViewGroupForDialog extends ViewGroup {

    //子控件之间的间距
    private static final int VIEW_MARGIN = 30;
    //控件的总高度
    private int detaHeight = VIEW_MARGIN;
    //实际的行数
    private int childRows = 1;

    public MyViewGroupForDialog(Context context) {
        super(context);
    }

    public MyViewGroupForDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //得到所有的孩子View个数
        int childCount = this.getChildCount();
        //测量存在的childView的总高度与总宽度
        int delaWidth = 0;
        int temp = 0;
        View childView;
        //计算行数
        for (int i = 0; i < childCount; i++) {
            childView = getChildAt(i);
            // measure(0, 0) passes an unspecified spec of size 0, so each child reports its
            // natural size.
            childView.measure(0, 0);
            temp = childView.getMeasuredHeight();
            delaWidth += childView.getMeasuredWidth() + VIEW_MARGIN;
            //判断是否超出限定的宽度
            if (delaWidth > AppState.screenWidth * 0.7 - VIEW_MARGIN) {
                // Example: on a 1000 px screen the limit is 670; 200 px children reach 230, 460,
                // then 690, so the third one starts row two.
                delaWidth = childView.getMeasuredWidth() + VIEW_MARGIN;
                childRows++;
            }
        }
        // The height uses the last child's height plus the gap for each row, so all rows are taken
        // to share one height. childRows is reset for the next measure pass.
        detaHeight = (temp + VIEW_MARGIN) * childRows;
        childRows = 1;
        int sizeHeight = MeasureSpec.makeMeasureSpec(detaHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, sizeHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 设置孩子View 的位置，全部存放在当前容器中
        int maxWidth = right - left; //容器的宽
        int childCount = this.getChildCount();
        int childLeft = 0;
        int childTop = 0;
        int oldHeight = 0;
        View childView;
        for (int i = 0; i < childCount; i++) {
            childView = getChildAt(i);
            //子View的实际高度和宽度
            int childActualWidth = childView.getMeasuredWidth();
            int childActualHeight = childView.getMeasuredHeight();
            //如果是第一个元素，需要设置元素的上定点
            if (i == 0) {
                // childLeft and childTop track the right and bottom edges of the current child.
                // Starting at height plus gap leaves a 30 px top margin, and the first child's
                // left edge likewise lands at 30.
                childTop = childActualHeight + VIEW_MARGIN;
            }
            childLeft += childActualWidth + VIEW_MARGIN;//子控件距离布局控件的右边距和
            // Example: at width 700 with 200 × 40 children, the right edges run 230, 460, then 690
            // > 670 wraps, so the third child gets right edge 230 and bottom 140.
            if (childLeft > maxWidth - VIEW_MARGIN) {//当子控件距离布局控件的右边距和 大于计算的布局控件的距离就换行
                //要添加一行View
                childLeft = childActualWidth + VIEW_MARGIN;
                oldHeight = childTop;
                oldHeight += childActualHeight + VIEW_MARGIN;//子控件距离布局控件的下边距和
                childTop = oldHeight;
                detaHeight = oldHeight;
            }
            //获得子view测量的位置
            childView.layout(childLeft - childActualWidth, childTop - childActualHeight, childLeft, childTop);
        }
    }
}
