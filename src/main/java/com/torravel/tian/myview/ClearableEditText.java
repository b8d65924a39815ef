/*
 * Adds a clear icon to the right end of a text field that shows only while the field is focused
 * and holds text, and empties the field when that icon is tapped. The view registers itself as its
 * own text watcher, focus listener and touch listener, and keeps any focus or touch listener set
 * from outside so it can pass events on. Each text or focus change recomputes the icon's
 * visibility. An optional ClearInterface is called whenever the text becomes empty.
 */
package com.torravel.tian.myview;

import android.annotation.SuppressLint;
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

@SuppressLint("AppCompatCustomView")
public class ClearableEditText extends EditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener{
    /**
     * Called from afterTextChanged each time the text turns empty, whether the icon was tapped,
     * keys deleted it, or it was set to empty in code.
     */
    private ClearInterface clearInterface;
    private Drawable clearIcon;
    /**
     * Listeners set from outside are kept here, because the matching setters are overridden and
     * never reach the base class.
     */
    private View.OnFocusChangeListener focusListener;
    private View.OnTouchListener touchListener;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init(){
        // Index 2 is the right compound drawable, so a right drawable set in XML is used as the
        // icon; otherwise the default resource is loaded.
        clearIcon=getCompoundDrawables()[2];
        if (clearIcon==null){
            clearIcon=getResources().getDrawable(R.drawable.shanchu);
        }
        // setCompoundDrawables draws a drawable at its own bounds, so they are set to the
        // intrinsic size once here.
        clearIcon.setBounds(0,0,clearIcon.getIntrinsicWidth(),clearIcon.getIntrinsicHeight());
        setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.margin_micro));
        // super is called because this class's setters only store an outside listener and would
        // not register the view itself.
        super.setOnFocusChangeListener(this);
        super.setOnTouchListener(this);
        //textWatcher监听输入稿
        this.addTextChangedListener(this);

    }

    /***********************************************************************
     *   文本改变时      获取输入稿的     监听接口
     * 此方法在文本改变之前调用
     * *********************************************************************/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /***********************************************************************
     *   文本改变时      获取输入稿的     监听接口
     * 此方法在文本改变时调用
     * *********************************************************************/
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This signature also matches TextView's protected onTextChanged, so delegating keeps the
        // base class behavior.
        super.onTextChanged(s, start, before, count);

    }

    /***********************************************************************
     *   文本改变时      获取输入稿的      监听接口
     * 此方法在文本改变之后调用
     * *********************************************************************/
    @Override
    public void afterTextChanged(Editable s) {
        // The icon shows only when both hold; typing into an unfocused field keeps it hidden.
        setClearIconVisible(isFocused()&&!TextUtils.isEmpty(s));
        if(clearInterface!=null){
            if(s.toString().equals("")){
                clearInterface.cleared();
            }
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusListener=listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        this.touchListener=touchListener;
    }
    private void setClearIconVisible(boolean visible){
        // Passing null removes the right drawable; the other three sides are copied back
        // unchanged.
        Drawable drawable=visible?clearIcon:null;
        Drawable[] compoundDrawables = getCompoundDrawables();
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], drawable,compoundDrawables[3]);
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Updates the icon before forwarding, so an outside listener sees the icon already in its
        // new state.
        setClearIconVisible(hasFocus&&!TextUtils.isEmpty(getText()));
        if(focusListener!=null){
            focusListener.onFocusChange(v,hasFocus);
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean toConsume=false;
        Drawable dRight= getCompoundDrawables()[2];
        // The hit area is the icon's width just left of the right padding: with width 600, right
        // padding 20 and a 48 wide icon, any x above 532 counts. A null right drawable means the
        // icon is hidden, and then the area is ignored.
        if(dRight!=null&&event.getX() > getWidth()- getPaddingRight()- clearIcon.getIntrinsicWidth()){
            // Clearing waits for the finger to lift, but the down and move events are consumed too
            // so the field does not move the caret.
            if(event.getAction()== MotionEvent.ACTION_UP){
                this.setText("");
            }
            // 点击清除图标区域的事件全部消费
            toConsume=true;
        }else{
            // With no outside listener this returns false, so the base class still handles the
            // touch.
            if(touchListener!=null){
                toConsume=touchListener.onTouch(v,event);
            }
        }
        return toConsume;
    }

    //添加删除后的回调接口
    public void setClearInterface(ClearInterface clearInterface) {
        this.clearInterface = clearInterface;
    }

    //删除后的回调接口
    public interface ClearInterface {
        public void cleared();
    }
    /**
     * 设置文本内容后，自动设置光标到最后
     * @param text
     * @param type
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        //断言出现异常，编辑框内没有内容时
        try{
            // Moves the caret to the end of the new text; any exception here, such as from null
            // text, is swallowed and the caret stays where the base class put it.
            setSelection(text.length());
        }catch (Exception e){
        }
    }
}
