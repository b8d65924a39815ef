/*
 * EditText that shows a clear icon in its right drawable slot whenever it holds text, and empties
 * itself when that icon is tapped. The view registers itself as its own focus, touch and text
 * listener. Outside listeners passed to the overridden setters are stored and called from its
 * handlers instead of replacing them. After any change that leaves the text empty, the optional
 * ClearedListener is notified.
 */
package com.torravel.tian.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torravel.tian.R;
import com.torravel.tian.network.ClearedListener;

public class ClearableEditText extends EditText implements TextWatcher,
        View.OnFocusChangeListener, View.OnTouchListener {

    private Drawable clearIcon;
    private OnFocusChangeListener focusListener;
    private OnTouchListener touchListener;
    private ClearedListener clearCallback;

    public ClearableEditText(Context context) {
        super(context);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Reuses a right drawable set in the layout, else falls back to R.drawable.x; bounds must
        // be set because setCompoundDrawables draws with the drawable's existing bounds.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.x);
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.view_distance_12));
        // super is called because the overridden setters below only store the listener and would
        // never register this view.
        super.setOnFocusChangeListener(this);
        super.setOnTouchListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        focusListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        touchListener = l;
    }

    /**
     * Keeps the left, top and bottom drawables and swaps only the right one.
     */
    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Icon visibility depends only on whether there is text, on both focus gain and loss.
        setClearIconVisible(!TextUtils.isEmpty(getText()));
        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            // The hit area runs from the icon's left edge to the right side of the view: with
            // width 600, right padding 20 and icon width 40, any x above 540 counts.
            boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth());
            if (touchable) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                }
                // The whole gesture inside the icon area is consumed, so the text clears once, on
                // finger up, and the outside touch listener never sees it.
                return true;
            }
        }
        if (touchListener != null) {
            return touchListener.onTouch(v, event);
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s,start,before,count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        setClearIconVisible(!TextUtils.isEmpty(s));
        // Fires for any edit that empties the field, not only for a tap on the clear icon.
        if(s.toString().equals("")){
            if (null!=clearCallback){
                clearCallback.cleared();
            }
        }
    }

    public void setClearInterface(ClearedListener callback){
        this.clearCallback = callback;
    }
}
