package com.torravel.tian.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.tian.R;

/**
 * A text (child expandable_text) that a tap on the toggle (child expand_collapse) expands or
 * collapses; the listener says which.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private boolean expanded;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View toggle = findViewById(R.id.expand_collapse);
        if (toggle != null) toggle.setOnClickListener(this);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    public void setText(CharSequence text) {
        TextView tv = (TextView) findViewById(R.id.expandable_text);
        if (tv != null) tv.setText(text);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        if (listener != null) listener.onExpandStateChanged((TextView) findViewById(R.id.expandable_text), expanded);
    }
}
