/*
 * A ScrollView whose height can be capped by the scrollMaxHeight attribute. The three-argument
 * constructor reads it, and the other two constructors delegate to that one. onMeasure then lets
 * the view size to its content up to that cap and scroll the rest.
 */
package com.torravel.tian.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ScrollView;

import com.torravel.tian.R;

/*
* 描    述：自带高度限制的滚动条控件
*/
public class ScrollViewWithMaxHeight extends ScrollView {

    private Context mContext;
    //设置最大高度的属性
    private int theMaxHeight = 0;

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        TypedArray a = mContext.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ScrollViewWithMaxHeight, defStyleAttr, 0); // 加载自定义属性的数组
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i); // 获取单个属性的ID
            if (attr == R.styleable.ScrollViewWithMaxHeight_scrollMaxHeight) {
                // The default of 0 dp gives 0 px, which means no cap.
                theMaxHeight = a.getDimensionPixelSize(attr, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics())); //获取最大高度
            }
        }
        a.recycle();
    }

    public ScrollViewWithMaxHeight(Context context) {
        this(context, null);
        init(context);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightSpec = heightMeasureSpec;
        // A non-zero cap replaces the parent's height spec with at-most the cap, whatever the
        // parent offered; with 0 the parent's spec passes through unchanged.
        if (theMaxHeight != 0) {
            newHeightSpec = MeasureSpec.makeMeasureSpec(theMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }
}
