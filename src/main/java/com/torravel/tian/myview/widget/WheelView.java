/*
 * Keeps scroll state as a current index plus a pixel offset, whose sum (position) is what drags,
 * flings and snaps change. Drags and Scroller frames both go through moveTo, which splits a
 * position back into the nearest index and a remainder and tells listeners when the index changes.
 * computeScroll runs each animation frame and starts a snap back to a whole item once motion stops
 * with a remainder left. The row height is measured lazily from the adapter's first item and reset
 * on every data change. Drawing binds adapter views per draw slot from two reuse pools and draws
 * them unattached, then paints fades and lines on top.
 */
package com.torravel.tian.myview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.torravel.tian.myview.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker. It draws the items of its {@link WheelViewAdapter} around a centre row, which
 * holds the current item (marked selected and framed by two lines, with the rows above and below
 * fading out). Dragging scrolls it, a fling keeps it moving, a tap on a row scrolls to that row,
 * and it always comes to rest with an item in the centre. Changing listeners hear of every change
 * of the current item, from scrolling or from {@link #setCurrentItem(int)}; a new adapter or a
 * data change only keeps the current index within range and tells no one.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final int SNAP_DURATION_MS = 200;
    private static final int LINE_COLOR = 0xFFCCCCCC;
    /**
     * Near-opaque white; each fade runs from this colour to the same colour with alpha 0.
     */
    private static final int FADE_COLOR = 0xEEFFFFFF;

    private WheelViewAdapter adapter;
    /**
     * Only sets the wrap_content height; drawing fills whatever height the view actually gets.
     */
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Kept within 0..count-1 while there are items, and 0 when there are none.
     */
    private int currentItem;
    /** Pixels scrolled past the centred position of the current item; positive towards later items. */
    private int offset;
    /** Height of one row, 0 until measured from the adapter's views. */
    private int itemHeight;
    /**
     * Set from ACTION_DOWN until UP or CANCEL; computeScroll does not snap while it is set.
     */
    private boolean dragging;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    /**
     * Adapter views for reuse, indexed by draw slot; real rows and empty rows are pooled apart so
     * one kind of view is never passed back as the other.
     */
    private final List<View> itemViews = new ArrayList<View>();
    private final List<View> emptyViews = new ArrayList<View>();
    private Scroller scroller;
    private GestureDetector gestures;
    private Paint linePaint;
    private Paint fadePaint;
    private Shader topFade;
    private Shader bottomFade;
    /**
     * Starts at -1 so the first draw always builds the gradients.
     */
    private float fadeKey = -1;

    /**
     * Either kind of data change resets scrolling and re-measures through dataChanged.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onInvalidated() {
            dataChanged();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch-down stops any fling or snap so the finger takes over from where the
                // wheel is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the new y, positive when the finger moves up,
                // which scrolls towards later items: a 12 px move up adds 12 to the position.
                moveTo(position() + Math.round(distanceY));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a downward fling (positive velocityY) must move
                // towards earlier items; the fling is bounded to 0..maxPosition and played out by
                // computeScroll.
                scroller.fling(0, position(), 0, (int) -velocityY, 0, 0, 0, maxPosition());
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Tap distance from centre in whole rows, rounded: with 40 px rows a tap 90 px
                // below centre gives round(2.25) = 2 and scrolls two items on; a tap within half a
                // row of centre does nothing.
                int rows = Math.round((e.getY() - centerY()) / itemHeight());
                if (rows != 0) {
                    scrollToPosition((currentItem + rows) * itemHeight());
                }
                return true;
            }
        });
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(LINE_COLOR);
        // At least 1 px, one dp on denser screens.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        fadePaint = new Paint();
    }

    /** Shows the items of {@code viewAdapter}; the current index is kept if still in range. */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Detaches from the old adapter first so its data changes stop resetting this wheel.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Pooled views came from the old adapter, so they are dropped rather than passed to the
        // new one.
        itemViews.clear();
        emptyViews.clear();
        dataChanged();
    }

    /**
     * Makes {@code index} (clamped to the adapter's items) the current item, without animation,
     * and tells the changing listeners if it differs from the previous one. Ignored while the
     * wheel has no items.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Stops any animation and drops the offset so the item sits exactly centred; this happens
        // even when the index is unchanged, though then no listener is told.
        scroller.forceFinished(true);
        offset = 0;
        changeCurrent(Math.max(0, Math.min(index, count - 1)));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Number of rows the wheel asks to be tall (its wrap_content height). */
    public void setVisibleItems(int count) {
        // Fewer than one row is raised to one.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null && !changingListeners.contains(listener)) {
            changingListeners.add(listener);
        }
    }

    // ---- state ----

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void dataChanged() {
        scroller.forceFinished(true);
        offset = 0;
        // With no items, min(currentItem, -1) then max(0, …) gives 0.
        currentItem = Math.max(0, Math.min(currentItem, itemsCount() - 1));
        // 0 makes itemHeight() measure again from the new data on its next call.
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    private void changeCurrent(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterates over a copy so a listener can add listeners during its callback.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /** Scroll position in pixels: 0 has item 0 centred. */
    private int position() {
        // E.g. item 3, 40 px rows and offset -10 give position 110.
        return currentItem * itemHeight() + offset;
    }

    /**
     * E.g. 10 items of 40 px give 360; no items give 0.
     */
    private int maxPosition() {
        return Math.max(0, itemsCount() - 1) * itemHeight();
    }

    private void moveTo(int position) {
        int h = itemHeight();
        int pos = Math.max(0, Math.min(position, maxPosition()));
        // Rounds to the nearest item: position 110 with 40 px rows gives (110 + 20) / 40 = 3 and
        // offset -10. A fast step can jump several indices, and listeners then hear one change,
        // e.g. 2 to 5.
        int index = Math.min((pos + h / 2) / h, Math.max(0, itemsCount() - 1));
        offset = pos - index * h;
        changeCurrent(index);
        invalidate();
    }

    /**
     * Animates from the current position to the clamped target over SNAP_DURATION_MS;
     * computeScroll feeds each frame into moveTo.
     */
    private void scrollToPosition(int target) {
        int start = position();
        int end = Math.max(0, Math.min(target, maxPosition()));
        scroller.forceFinished(true);
        scroller.startScroll(0, start, 0, end - start, SNAP_DURATION_MS);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame moves to its y and asks for another frame. When it
        // has ended with no finger down and the wheel between items, a snap to the centred current
        // item starts, and its frames come back here until the offset is 0.
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (!dragging && offset != 0) {
            scrollToPosition(currentItem * itemHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel leaves touches to View's default handling.
        if (!isEnabled() || itemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Stops a scrolling parent from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            // If the gesture started a fling, the scroller is still running and computeScroll
            // snaps after it; otherwise the snap starts here.
            if (scroller.isFinished() && offset != 0) {
                scrollToPosition(currentItem * itemHeight());
            }
        }
        return true;
    }

    // ---- measuring and drawing ----

    private ViewGroup parentGroup() {
        // Passed to the adapter as the views' parent; null when the wheel is not inside a
        // ViewGroup.
        return getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
    }

    /**
     * Cached once positive: item 0's view, or the empty view when there are no items, is measured
     * unconstrained; with no view or a zero height it falls back to 40 dp, e.g. 120 px at density
     * 3.
     */
    private int itemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        View reference = null;
        if (adapter != null) {
            reference = adapter.getItemsCount() > 0
                    ? adapter.getItem(0, null, parentGroup())
                    : adapter.getEmptyItem(null, parentGroup());
        }
        if (reference != null) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            reference.measure(unspecified, unspecified);
            itemHeight = reference.getMeasuredHeight();
        }
        if (itemHeight <= 0) {
            itemHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    DEFAULT_ITEM_HEIGHT_DP, getResources().getDisplayMetrics()));
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows plus padding, e.g. 5 × 40 = 200 px; resolveSize lets an exact
        // or at-most spec override it.
        int height = visibleItems * itemHeight() + getPaddingTop() + getPaddingBottom();
        int width = getSuggestedMinimumWidth();
        // Unless the width is exact, every item is bound into one reused view and measured,
        // keeping the widest plus horizontal padding.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && adapter != null) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            View view = null;
            for (int i = 0; i < adapter.getItemsCount(); i++) {
                view = adapter.getItem(i, view, parentGroup());
                if (view != null) {
                    view.measure(unspecified, unspecified);
                    width = Math.max(width, view.getMeasuredWidth() + getPaddingLeft() + getPaddingRight());
                }
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        // Padding leaves no room, so nothing is drawn.
        if (right <= left || bottom <= top) {
            return;
        }
        int h = itemHeight();
        float centerY = centerY();
        float rowTop = centerY - h / 2f;
        float rowBottom = centerY + h / 2f;
        canvas.save();
        canvas.clipRect(left, top, right, bottom);

        if (adapter != null) {
            int count = adapter.getItemsCount();
            // Rows drawn on each side of centre: half the rows that fit, plus 2 for partly shown
            // rows and the offset; 200 px / 40 = 5 rows gives 5/2 + 2 = 4, so slots 0..8 cover
            // current-4..current+4.
            int half = (bottom - top) / h / 2 + 2;
            int widthSpec = MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            for (int slot = 0; slot <= 2 * half; slot++) {
                int index = currentItem - half + slot;
                // E.g. current 3, index 4, rowTop 80, h 40 and offset 10 give 80 + 40 - 10 = 110;
                // a positive offset moves every row up.
                float y = rowTop + (index - currentItem) * h - offset;
                if (y + h < top || y > bottom) {
                    continue;
                }
                View view;
                // Indices before 0 or past the end get the adapter's empty row, so the first and
                // last items can still reach the centre.
                if (index >= 0 && index < count) {
                    // A slot is a place relative to the current item, so after the current item
                    // changes a pooled view is rebound to a different index.
                    view = adapter.getItem(index, pooled(itemViews, slot), parentGroup());
                    keep(itemViews, slot, view);
                } else {
                    view = adapter.getEmptyItem(pooled(emptyViews, slot), parentGroup());
                    keep(emptyViews, slot, view);
                }
                if (view == null) {
                    continue;
                }
                // The selected state lets the adapter's view mark the centred item.
                view.setSelected(index == currentItem);
                // The rows are never attached as children, so each is measured and laid out by
                // hand at full width and row height before drawing.
                view.measure(widthSpec, heightSpec);
                view.layout(0, 0, right - left, h);
                canvas.save();
                canvas.translate(left, y);
                view.draw(canvas);
                canvas.restore();
            }
        }

        // The gradients depend only on the view height and row height here, so they are rebuilt
        // only when this key changes.
        float key = getHeight() * 31f + h;
        if (key != fadeKey) {
            fadeKey = key;
            // Masking with 0x00FFFFFF keeps the colour and zeroes the alpha, so the fade runs from
            // near-opaque at the edge to clear at the centre row.
            topFade = new LinearGradient(0, top, 0, rowTop, FADE_COLOR, FADE_COLOR & 0x00FFFFFF, Shader.TileMode.CLAMP);
            bottomFade = new LinearGradient(0, bottom, 0, rowBottom, FADE_COLOR, FADE_COLOR & 0x00FFFFFF, Shader.TileMode.CLAMP);
        }
        fadePaint.setShader(topFade);
        // Fades and lines are drawn after the rows so they lie over them.
        canvas.drawRect(left, top, right, rowTop, fadePaint);
        fadePaint.setShader(bottomFade);
        canvas.drawRect(left, rowBottom, right, bottom, fadePaint);
        canvas.drawLine(left, rowTop, right, rowTop, linePaint);
        canvas.drawLine(left, rowBottom, right, rowBottom, linePaint);
        canvas.restore();
    }

    private static View pooled(List<View> pool, int slot) {
        // Null for a slot not yet filled, which makes the adapter build a new view.
        return slot < pool.size() ? pool.get(slot) : null;
    }

    private static void keep(List<View> pool, int slot, View view) {
        // Pads the list with nulls so the slot index exists before it is set.
        while (pool.size() <= slot) {
            pool.add(null);
        }
        pool.set(slot, view);
    }
}
