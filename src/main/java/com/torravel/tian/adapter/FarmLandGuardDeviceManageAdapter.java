/*
 * Lists bound devices with their name, code and add time, and offers an unbind and a modify action
 * on each row. onCreate inflates a row into a MyHolder, and onBind hands off to bindItem. bindItem
 * fills labelled texts, picks text colours from the device status, and attaches the two click
 * handlers. The three colours are read once in the constructor and reused for every row. Both
 * actions go through the OnDeviceActionListener set with setOnDeviceActionListener.
 */
package com.torravel.tian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.javabean.FarmLandGuardDeviceManageBean;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.DateUtil;

/**
 * Describe: 设备管理列表
 */
public class FarmLandGuardDeviceManageAdapter extends BaseRecyclerAdapter<FarmLandGuardDeviceManageBean> {

    private Context context;
    /**
     * Stays null until setOnDeviceActionListener is called; both buttons ignore clicks while it is
     * null.
     */
    private OnDeviceActionListener listener;
    private int primaryTextColor; // 主要文字的颜色
    private int secondaryTextColor; // 次要文字的颜色
    private int grayTextColor; // 置灰文字的颜色

    public FarmLandGuardDeviceManageAdapter(Context context) {
        this.context = context;
        // The colours are looked up once here, so bindItem only assigns ints and needs no resource
        // lookup per row.
        primaryTextColor = context.getResources().getColor(R.color.common_black_color);
        secondaryTextColor = context.getResources().getColor(R.color.common_black_color_6);
        grayTextColor = context.getResources().getColor(R.color.common_gray_color);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int position, FarmLandGuardDeviceManageBean obj) {
        bindItem( holder,position, obj);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        return new MyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_farm_land_guard_device_manage, parent, false));
    }

    public void bindItem(RecyclerView.ViewHolder holder, final int position, final FarmLandGuardDeviceManageBean obj) {
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;

            // Each value is prefixed with a fixed label, so a null bean value still shows its
            // label, followed by the text null.
            myHolder.nameTv.setText("设备名称：" + obj.getDeviceName());
            myHolder.numTv.setText("设备编号：" + obj.getDeviceQrCode());
            myHolder.timeTv.setText("添加时间：" + DateUtil.formatDateTime(obj.getCreateDate()));

            // Status 1 gives dark name and code text and a softer time; any other value, for
            // example 0, greys out all three. Both branches set all three colours, so a recycled
            // row never keeps the colours of its last device.
            if (obj.getStatus() == 1) {
                myHolder.nameTv.setTextColor(primaryTextColor);
                myHolder.numTv.setTextColor(primaryTextColor);
                myHolder.timeTv.setTextColor(secondaryTextColor);
            } else {
                myHolder.nameTv.setTextColor(grayTextColor);
                myHolder.numTv.setTextColor(grayTextColor);
                myHolder.timeTv.setTextColor(grayTextColor);
            }

            // The position captured at bind time is passed along with the bean, so the callback
            // can tell which row to act on.
            myHolder.unbindDeviceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onUnbindClick(obj, position);
                    }
                }
            });
            // Modify reports only the bean, unlike unbind, which also passes the position.
            myHolder.modifyDeviceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onModifyClick(obj);
                    }
                }
            });
        }

    }

    class MyHolder extends BaseRecyclerAdapter<FarmLandGuardDeviceManageBean>.HeaderFooterViewHolder {

        @Bind(R.id.name_tv)
        TextView nameTv;
        @Bind(R.id.num_tv)
        TextView numTv;
        @Bind(R.id.time_tv)
        TextView timeTv;
        @Bind(R.id.unbind_device_tv)
        TextView unbindDeviceTv;
        @Bind(R.id.modify_device_tv)
        TextView modifyDeviceTv;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Replaces any earlier listener; passing null turns both actions off.
     */
    public void setOnDeviceActionListener(OnDeviceActionListener listener) {
        this.listener = listener;
    }

    // 设备管理点击修改与解绑按钮的事件回调
    public interface OnDeviceActionListener {
        void onModifyClick(FarmLandGuardDeviceManageBean item);
        void onUnbindClick(FarmLandGuardDeviceManageBean item, int position);
    }

}
