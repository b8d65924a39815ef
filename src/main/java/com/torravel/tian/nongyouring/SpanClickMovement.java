package com.torravel.tian.nongyouring;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * STOPGAP until FriendsCircleCommentBinder (issue 9) is in the build: the same movement as
 * FriendsCircleCommentBinder.SpanClickMovement, whose callers NOTES points at. Once that class
 * compiles, delete this file and import FriendsCircleCommentBinder.SpanClickMovement in
 * NongyouRingDetailActivity instead.
 */
public class SpanClickMovement extends BaseMovementMethod {
    private static SpanClickMovement instance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) link[0].onClick(widget);
                return true;
            }
        }
        return true;
    }

    public static synchronized SpanClickMovement getInstance() {
        if (instance == null) instance = new SpanClickMovement();
        return instance;
    }

    private SpanClickMovement() {
    }
}
