/*
 * Draws the bound devices of the history screen as a strip of name tabs, on top of
 * BaseRecyclerAdapter. selectItem stores the chosen position and redraws every row so that only
 * that row is marked. It then reports the device to the listener when the position lies within the
 * data. The marked tab takes the colour SensorColors gives for its position, the same lookup that
 * names the chart line colour.
 */
package com.torravel.tian.farmguard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.javabean.DeviceBean;
import com.torravel.tian.util.BaseRecyclerAdapter;

/**
 * The history screen's device strip: one tab per bound device, the selected one marked. Selecting
 * a device (selectItem) tells the selected listener, which loads its chart.
 */
public class FarmLandHistoryGreenHouseAdapter extends BaseRecyclerAdapter<DeviceBean> {
    /**
     * -1 means nothing is selected, so no tab is marked until selectItem is called.
     */
    private int selectedPosition = -1;
    private OnItemClickListener selectedListener;

    public interface OnItemClickListener {
        void onItemClick(int position, DeviceBean deviceBean);
    }

    public void setOnItemSelectedListener(OnItemClickListener listener) {
        selectedListener = listener;
    }

    public void selectItem(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
        // An out-of-range position, such as -1, still redraws the rows but does not call the
        // listener.
        if (selectedListener != null && position >= 0 && position < mDatas.size()) {
            selectedListener.onItemClick(position, mDatas.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new HeaderFooterViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_farm_land_history_green_house, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, DeviceBean data) {
        TextView nameTv = (TextView) holder.itemView.findViewById(R.id.name_tv);
        nameTv.setText(data.getDeviceName());
        nameTv.setSelected(position == selectedPosition);
        nameTv.setBackgroundColor(position == selectedPosition ? SensorColors.getColor(position) : 0);
    }
}
