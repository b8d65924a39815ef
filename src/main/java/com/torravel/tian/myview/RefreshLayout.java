/*
 * Adds pull-up loading to SwipeRefreshLayout. After layout it adopts a ListView first child and
 * listens to its scrolling, while dispatchTouchEvent records where a drag starts and ends. A load
 * starts on finger-up or a later scroll when the list shows its last item, no load is running and
 * the finger moved up by at least the touch slop. It adds a footer and calls
 * OnLoadListener.onLoad, and the caller ends it with setLoading(false).
 */
package com.torravel.tian.myview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.torravel.tian.R;
import com.torravel.tian.util.DensityUtil;

/*
* 描    述：封装SwipeRefreshLayout,添上上拉加载的功能
*/
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    //判断是否正在加载
    private boolean isLoading = false;
    //listview的Y一开始的坐标
    private int mYDown;
    //滑动的手指touch坐标的距离
    private int mTouchSlop;
    private int mLastY;
    private View mListViewFooter;
    private OnLoadListener mOnLoadListener;
    private ListView mListView;


    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //视图配置对象
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        //触发滑动的最小距离
        mTouchSlop = viewConfiguration.getScaledTouchSlop();
        // The footer is inflated once without a parent and reused for every load.
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.listview_footer, null, false);
        init();
    }

    public RefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * The spinner starts 50 dp above the top and settles 30 dp below it, without scaling, in the
     * common green color.
     */
    private void init() {
        //设置进度圈的起始结束位置
        setProgressViewOffset(false, DensityUtil.dpToPx(getContext(), -50), DensityUtil.dpToPx(getContext(), 30));
        setColorSchemeColors(getContext().getResources().getColor(R.color.common_green_color));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The child is looked up after layout because children inflated from XML are added after
        // the constructor runs; only a ListView in first position is adopted.
        if (mListView == null) {
            getListView();
        }
    }


    private void getListView() {
        int childs = getChildCount();
        if (childs > 0) {
            View childView = getChildAt(0);
            if (childView instanceof ListView) {
                mListView = (ListView) childView;
                // 设置滚动监听器给ListView，使得滚动的情况下也可以自动加载
                mListView.setOnScrollListener(this);
                Log.d(VIEW_LOG_TAG, "### 找到listview");
            }
        }
    }

    /**
     * 记录按下与移动时的坐标，抬起时判断是否需要加载
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the measured distance independent of the list's own
                // scrolling.
                mYDown = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // 按下松开时进行判断是否满足条件
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        // Every event still goes on to SwipeRefreshLayout, so pull-down refresh keeps working.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 通过上拉的距离判断，listview的滑动位置
     * 是否还能滑动
     */
    private boolean canLoad() {
        return isBottom() && !isLoading && isPullUp();
    }

    // 判断是否到底部
    private boolean isBottom() {
        return mListView != null && mListView.getAdapter() != null
                && mListView.getLastVisiblePosition() == (mListView.getAdapter().getCount() - 1);
    }

    private boolean isPullUp() {
        // Screen y shrinks as the finger moves up. Example: down at 900 and a last move at 860
        // with a slop of 24 gives 40, which counts as a pull-up.
        return (mYDown - mLastY) >= mTouchSlop;
    }

    // 如果达到最底部，则loading加载数据
    private void loadData() {
        // The loading flag is set before the listener runs, so the onScroll checks that follow
        // fail on !isLoading and do not start a second load.
        if (mOnLoadListener != null) {
            // 设置状态
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }


    public void setLoading(boolean loading) {
        isLoading = loading;
        if (isLoading) {
            mListView.addFooterView(mListViewFooter);
        } else {
            mListView.removeFooterView(mListViewFooter);
            // Clearing the recorded positions discards the previous gesture's pull-up.
            mYDown = 0;
            mLastY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 滚动到底部且满足上拉条件时加载数据
        if (canLoad()) {
            // This also starts a load when scrolling reaches the bottom after an upward drag, not
            // only on finger-up.
            loadData();
        }
    }

    // 上拉加载的接口回调
    public interface OnLoadListener {
        void onLoad();
    }


}
