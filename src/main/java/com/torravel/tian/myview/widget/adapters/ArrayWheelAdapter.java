package com.torravel.tian.myview.widget.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over an array: each item is a centred one-line TextView showing
 * {@code String.valueOf(item)}. The text turns dark when the wheel marks the item selected (the
 * current item) and stays grey otherwise.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private static final int TEXT_SIZE_SP = 18;
    private static final int PADDING_DP = 8;
    private static final int COLOR_CURRENT = 0xFF222222;
    private static final int COLOR_OTHER = 0xFF999999;

    private final Context context;
    private final T[] items;
    private final DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = textView(convertView);
        T item = items[index];
        view.setText(item == null ? "" : String.valueOf(item));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        view.setText("");
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        try {
            observable.unregisterObserver(observer);
        } catch (IllegalStateException notRegistered) {
            // nothing to remove
        }
    }

    private TextView textView(View convertView) {
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        // TextView.setText on a laid-out view reads its LayoutParams, so a wheel row always has them
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP,
                context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        // maxLines, not singleLine: a single-line (horizontally scrolling) TextView is only centred
        // once attached, and wheel rows are drawn detached
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        view.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{COLOR_CURRENT, COLOR_OTHER}));
        return view;
    }
}
