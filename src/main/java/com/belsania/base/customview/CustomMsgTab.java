/*
 * Tab view that shows a title, an unread-count badge and an underline, where selection switches
 * the title between two colors and shows or hides the underline. The constructor inflates the
 * child layout into this view and then reads the title and both colors from XML attributes.
 * setSelected and setUnReadMsgNum later change those children directly.
 */
package com.belsania.base.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsania.base.R2;

public class CustomMsgTab extends RelativeLayout {
    private TextView countNumTv, titleTv;
    private View selectorLine;
    private boolean isSelected = false;
    /**
     * Set once in the constructor from the styled attributes, falling back to the common green and
     * black color resources when an attribute is absent.
     */
    private int selectedTextColor, unSelectedTextColor;

    private OnToggleButtonChangeListener listener;

    public CustomMsgTab(Context context) {
        this(context, null);
    }

    public CustomMsgTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomMsgTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing true attaches the inflated children to this RelativeLayout, so the findViewById
        // calls below find them as descendants.
        LayoutInflater.from(context).inflate(R2.layout.view_msg_tab, this, true);
        titleTv = (TextView) findViewById(R2.id.title_tv);
        countNumTv = (TextView) findViewById(R2.id.count_num_tv);
        selectorLine = findViewById(R2.id.selector_line);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R2.styleable.CustomMsgTabStyle);
        if (typedArray != null) {
            String title = typedArray.getString(R2.styleable.CustomMsgTabStyle_title_text);
            // A missing or empty title attribute keeps whatever text the inflated layout already
            // defines.
            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            }

            selectedTextColor = typedArray.getColor(R2.styleable.CustomMsgTabStyle_selected_text_color,
                    getResources().getColor(R2.color.common_green_color));
            unSelectedTextColor = typedArray.getColor(R2.styleable.CustomMsgTabStyle_unselected_text_color,
                    getResources().getColor(R2.color.common_black_color));
            typedArray.recycle();
        }

        initListener();

    }

    private void initListener()
    {

    }


    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Selection is kept in this class's own field, which the isSelected override returns; this
     * method does not call the base View implementation.
     */
    @Override
    public void setSelected(boolean selected) {
        this.isSelected = selected;
        if (isSelected) {
            titleTv.setTextColor(selectedTextColor);
            selectorLine.setVisibility(VISIBLE);
        } else {
            titleTv.setTextColor(unSelectedTextColor);
            selectorLine.setVisibility(GONE);
        }
    }

    /**
     * 更新未读数目
     */
    public void setUnReadMsgNum(int unReadNum) {
        // A count of zero or below hides the badge, 1 to 99 shows the number, and larger counts
        // are capped, so 150 shows "99+".
        if (unReadNum > 0) {
            if (unReadNum > 99) {
                countNumTv.setText("99+");
            } else {
                countNumTv.setText("" + unReadNum);
            }

            countNumTv.setVisibility(View.VISIBLE);
        } else {
            countNumTv.setVisibility(View.GONE);
        }
    }

    public void setListener(OnToggleButtonChangeListener listener) { this.listener = listener; }

    public interface OnToggleButtonChangeListener{
        void onStatusChanged(boolean isSelected);
    }
}
