/*
 * Wraps one MojiWeatherView in a horizontal scroller. setData creates the chart child on first use
 * and hands it the hourly list. Every scroll change passes the new horizontal offset to the chart,
 * so it can redraw which hour is selected.
 */
package com.torravel.tian.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.torravel.tian.weather.bean.WeatherHoursBean;

import java.util.List;

//展示天气的横向滑动封装

public class MojiScrollView extends HorizontalScrollView {
    /**
     * The single chart child; it stays null until the first setData call.
     */
    private MojiWeatherView view;

    public MojiScrollView(Context context) {
        super(context);
    }

    public MojiScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MojiScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // l is the new horizontal offset. setScrollPos stores it and invalidates, so the chart
        // redraws on every scroll step.
        if (view != null)
            view.setScrollPos(l);  //关键性代码，使刷新频繁
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setData(List<WeatherHoursBean.DataBean.ListBean> list, Context context) {
        if (view == null) {
            // A horizontal scroll view may hold only one direct child, so any child added by
            // inflation is removed before the chart is added.
            removeAllViews();
            view = new MojiWeatherView(context);
            addView(view);
        }
        view.setData(list);
    }

    /**
     * The click listener is installed only on the call that creates the chart; once the chart
     * exists, later calls only replace its data.
     */
    public void setData(List<WeatherHoursBean.DataBean.ListBean> list, Context context, final onViewClick l) {
        if (view == null) {
            removeAllViews();
            view = new MojiWeatherView(context);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (l != null) {
                        l.onViewClicked();
                    }
                }
            });
            addView(view);
        }
        view.setData(list);
    }

    public interface onViewClick {
        void onViewClicked();
    }
}
