package com.torravel.tian.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.tian.R;

/**
 * A block of text (child TextView R.id.expandable_text) that a tap on the block, or on its child
 * R.id.expand_collapse, expands or collapses; the listener is told each change and sets the
 * lines shown.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private TextView textView;
    private boolean expanded;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.expandable_text);
        View toggle = findViewById(R.id.expand_collapse);
        if (toggle != null) toggle.setOnClickListener(this);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    public void setText(CharSequence text) {
        if (textView != null) textView.setText(text);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        if (listener != null) listener.onExpandStateChanged(textView, expanded);
    }
}
