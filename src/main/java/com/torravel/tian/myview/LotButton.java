/*
 * Wraps a SelectBtn as a toggle labelled with a lot name, keeping its own checked flag in step
 * with the button's selected state and text color. A click flips the flag through setChecked,
 * which turns the text green when checked and dark otherwise.
 */
package com.torravel.tian.myview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.torravel.tian.R;

public class LotButton {

    private Context context;
    private boolean isChecked;
    private SelectBtn   btn ;
    private String lotName;
    public LotButton(String lotName, Context context) {
        this(false,lotName,context);
    }

    public LotButton(boolean isChecked, String lotName, Context context) {
        this.isChecked = isChecked;
        this.lotName = lotName;
        // The context field must be set before the button is used, because setChecked reads it for
        // the colors.
        this.context=context;
        btn=buttonInit(context,lotName,isChecked);
    }

    private SelectBtn buttonInit(Context context, String lotName,boolean isChecked){
        SelectBtn btn=new SelectBtn(context);
        if(isChecked){
            btn.setTextColor(context.getResources().getColor(R.color.common_green_color));
            btn.setSelected(true);
        }else{
            btn.setTextColor(context.getResources().getColor(R.color.common_black_color_6));
            btn.setSelected(false);
        }
        btn.setText(lotName);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the wrapper's isChecked method, not the constructor argument, so each
                // click toggles the current state.
                if(isChecked()){
                    setChecked(false);
                }else{
                    setChecked(true);
                }
            }
        });
        return btn;
    }

    public SelectBtn getBtn() {
        return btn;
    }

    /**
     * A replacement button gets no click listener here, but later setChecked calls update it.
     */
    public void setBtn(SelectBtn btn) {
        this.btn = btn;
    }


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        if(isChecked){
            btn.setSelected(true);
            btn.setTextColor(context.getResources().getColor(R.color.common_green_color));
        }else{
            btn.setSelected(false);
            btn.setTextColor(context.getResources().getColor(R.color.common_black_color_6));
        }
    }

    public String getLotName() {
        return lotName;
    }

    /**
     * Only the stored name changes; the button keeps the text it was given at construction.
     */
    public void setLotName(String lotName) {
        this.lotName = lotName;
    }
}
