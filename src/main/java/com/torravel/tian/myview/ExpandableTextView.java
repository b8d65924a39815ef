package com.torravel.tian.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.tian.R;

/** A block holding a text (child expandable_text) that a tap expands or collapses; the listener sets the lines shown. */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private OnExpandStateChangeListener listener;
    private boolean expanded = false;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setOnClickListener(this);
    }

    private TextView textView() {
        View v = findViewById(R.id.expandable_text);
        return v instanceof TextView ? (TextView) v : null;
    }

    public void setText(CharSequence text) {
        if (textView() != null) textView().setText(text);
        if (listener != null) listener.onExpandStateChanged(textView(), expanded);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        if (listener != null) listener.onExpandStateChanged(textView(), expanded);
    }
}
