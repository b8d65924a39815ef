/*
 * Shows one equal-width, tappable title per page of a ViewPager inside a horizontal scroll view,
 * and marks the current page's title with colour and an underline. setViewPager builds the titles
 * from the adapter and registers this view for page changes. onPageSelected stores the selected
 * index in current and recolours the titles. onDraw reads current to place the underline beneath
 * that title, so every change to current or to the underline size ends in invalidate().
 */
package com.torravel.tian.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.tian.R;

/**
 * 标签页指示器：每页一个标题（取自 ViewPager 适配器的 getPageTitle），点击切换页面，当前页标题着色并带下划线
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    public enum IndicatorMode {
        /** 各标题等宽，铺满整行 */
        MODE_NOWEIGHT_EXPAND_SAME
    }

    /**
     * Row holding one TextView per page, in page order, so child index i is page i.
     */
    private final LinearLayout tabs;
    private final Paint underlinePaint = new Paint();
    private ViewPager viewPager;
    /**
     * Underline thickness in pixels.
     */
    private int underlineHeight = 2;
    /**
     * Title text size in pixels; read when titles are built, so it also applies to titles made by
     * a later setViewPager.
     */
    private int textSize = 16;
    /**
     * Index of the selected page; onDraw underlines the child at this index.
     */
    private int current;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the row to the scroll view's width, so the weight-1 titles share the full
        // width instead of shrinking to their text.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Needed for onDraw to run, since the underline is drawn by this view itself rather than
        // by a child.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        underlinePaint.setColor(getResources().getColor(R.color.common_green_color));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // Clears old titles so calling this again rebuilds the row rather than appending to it.
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter gives an empty row; onDraw then finds no child and draws no
        // underline.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Copied to a final local so each click listener keeps its own page index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives every title an equal share, e.g. 3 pages on a 900 px row
            // give 300 px each.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Highlights the pager's current page at once, because no page-change event fires until
        // the user moves.
        onPageSelected(pager.getCurrentItem());
    }

    public void setIndicatorMode(IndicatorMode mode) {
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        // Redraws so the underline takes the new height.
        invalidate();
    }

    /**
     * Changes titles that already exist; the field covers titles built later.
     */
    public void setTextSize(int px) {
        textSize = px;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            // Chosen by index, so exactly one title is green and the rest are grey.
            tab.setTextColor(getResources().getColor(i == position ? R.color.common_green_color : R.color.common_gray_color));
        }
        // Redraws so onDraw moves the underline to the new title.
        invalidate();
    }

    /**
     * Left empty, so the underline jumps when a page is selected instead of following a drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null when current has no matching title, such as on an empty row.
        View tab = tabs.getChildAt(current);
        if (tab != null) {
            // Spans the title's left to right edge along the bottom of the view, e.g. height 100
            // and underline 2 give y from 98 to 100.
            canvas.drawRect(tab.getLeft(), getHeight() - underlineHeight, tab.getRight(), getHeight(), underlinePaint);
        }
    }
}
