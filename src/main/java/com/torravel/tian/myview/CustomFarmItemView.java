/*
 * Builds a tile that inflates its own layout, binds the name, icon, number and unit views, and
 * fills them from custom XML attributes once in the constructor. After that, only the number
 * changes through setText, which also picks a text size by its length.
 */
package com.torravel.tian.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.R;

@SuppressLint("AppCompatCustomView")
public class CustomFarmItemView extends ConstraintLayout {
    @Bind(R.id.item_name_tv)
    TextView itemNameTv;
    @Bind(R.id.item_icon_iv)
    ImageView itemIconIv;
    @Bind(R.id.item_num_tv)
    TextView itemNumTv;
    @Bind(R.id.item_unit_tv)
    TextView itemUnitTv;
    // 背景颜色
    private int backgroundColor;
    //icon图标
    private int itemIcon;
    //名称
    private String itemName;
    //数量
    private String itemNum;
    //单位
    private  String itemUnit;

    public CustomFarmItemView(Context context) {
        this(context,null);
    }

    public CustomFarmItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomFarmItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //加载布局
        LayoutInflater.from(context)
                .inflate(R.layout.view_cus_farm_item,this,true);
        // Must follow the inflate call, because the bound fields are looked up among the children
        // it just added.
        ButterKnife.bind(this);

        //TypedArray 加载自定义属性组
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFarmItemView);
        //themeBackground：背景颜色
        backgroundColor = typedArray.getResourceId(R.styleable.CustomFarmItemView_farmItemBackground,R.drawable.item_farm_view_bg_1);
        //icon图表
        itemIcon = typedArray.getResourceId(R.styleable.CustomFarmItemView_farmItemIcon, R.drawable.ic_t_parameter1);
        //名称
        itemName = typedArray.getString(R.styleable.CustomFarmItemView_farmItemName);
        //数量
        itemNum = typedArray.getString(R.styleable.CustomFarmItemView_farmItemNum);
        //单位
        itemUnit = typedArray.getString(R.styleable.CustomFarmItemView_farmItemUnit);
        //回收资源
        typedArray.recycle();
        //初始化数据
        setViewInfo();
    }

    //初始化数据
    private void setViewInfo(){
        itemNameTv.setText(itemName);
        itemNumTv.setText(itemNum);
        itemUnitTv.setText(itemUnit);
        itemIconIv.setImageResource(itemIcon);
        //设置背景颜色
        setBackgroundResource(backgroundColor);
    }

    /**
     * Null or empty input shows a dash and leaves the current text size as it is. More than four
     * characters uses 25dp, otherwise 28dp: "12.34" gets 25dp, "980" gets 28dp.
     */
    public void setText(String numStr) {
        // 控制显示格式
        if (TextUtils.isEmpty(numStr)) {
            itemNumTv.setText("—");
        } else {
            if (numStr.length() > 4) {
                itemNumTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            }else {
                itemNumTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            }
            itemNumTv.setText(numStr);
        }
    }
}
