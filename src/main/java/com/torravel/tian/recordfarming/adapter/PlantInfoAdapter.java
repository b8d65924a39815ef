/*
 * Shows a list of PlantInfo rows, checks the row whose id matches one chosen item, and shows or
 * hides the checkbox column according to showSelection. The chosen item is kept in
 * selectedPlantInfo. A tap on a row stores that row's item, tells the registered listener and
 * rebinds every row. setSelectedPlantInfo sets the item the same way but does not call the
 * listener. The list passed in is kept as the same reference, so its size is the item count.
 */
package com.torravel.tian.recordfarming.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.plantinfo.model.PlantInfo;

import java.util.List;

public class PlantInfoAdapter extends RecyclerView.Adapter {
    private Context context;

    private boolean showSelection; //是否需要显示选择

    private LayoutInflater inflater;

    private List<PlantInfo> plantInfos;

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlantInfoItem((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlantInfoViewHolder(parent,viewType);
    }

    public PlantInfoAdapter(Context context, List<PlantInfo> plantInfos, boolean showSelection){
        this.context = context;
        this.showSelection = showSelection;
        this.plantInfos = plantInfos;
        inflater = LayoutInflater.from(context);
    }

    //已选择
    private PlantInfo selectedPlantInfo;

    @Override
    public int getItemCount() {
        return plantInfos.size();
    }

    public MyViewHolder createPlantInfoViewHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.list_plant_info_item,parent,false);
        return new MyViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    public void bindPlantInfoItem(final MyViewHolder holder, final int position){
        // Any exception while binding, such as a failing list lookup, is printed, and the
        // remaining steps for this row are skipped.
        try{
            final PlantInfo plantInfo = plantInfos.get(position);
            // With showSelection off the checkbox is made INVISIBLE, not GONE, so it still takes
            // its space in the row.
            if(showSelection){
                //显示选择
                holder.plantSelectedCb.setVisibility(View.VISIBLE);
            }else {
                holder.plantSelectedCb.setVisibility(View.INVISIBLE);
            }
            // Rows are matched to the selection through getPlantInfoId rather than by object; with
            // no selection every box is unchecked.
            if(selectedPlantInfo!=null && selectedPlantInfo.getPlantInfoId()==plantInfo.getPlantInfoId()){
                holder.plantSelectedCb.setChecked(true);
            }else {
                holder.plantSelectedCb.setChecked(false);
            }
            // Only the last row shows dividerLast in place of divider; with 3 items, position 2
            // gets dividerLast and positions 0 and 1 get divider.
            if(position==getItemCount()-1){
                holder.divider.setVisibility(View.INVISIBLE);
                holder.dividerLast.setVisibility(View.VISIBLE);
            }else {
                holder.divider.setVisibility(View.VISIBLE);
                holder.dividerLast.setVisibility(View.INVISIBLE);
            }


            // The label joins crop name, years, 年第, harvest and 批 with no separators; a harvest of
            // 3 makes the text end in 第3批.
            String title = plantInfo.getCropName()+plantInfo.getYears()+"年第"+plantInfo.getHarvest()+"批";
            holder.cropNameTextView.setText(title);

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored item is the one captured when this row was bound.
                    // notifyDataSetChanged then rebinds all rows, so the old checkbox clears and
                    // the new one is checked.
                    selectedPlantInfo = plantInfo;
                    if(listener!=null){
                        listener.onPlantInfoSelected(selectedPlantInfo);
                    }
                    notifyDataSetChanged();
                }
            });
            holder.plantSelectedCb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Touches on the checkbox are passed to the row view and consumed, so the box
                    // never toggles itself. A tap acts as a row click, and the checked state comes
                    // from rebinding.
                    holder.rootView.onTouchEvent(motionEvent);
                    return true;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setSelectedPlantInfo(PlantInfo plantInfo){
        this.selectedPlantInfo = plantInfo;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.till_type_textview)
        TextView cropNameTextView;
        @Bind(R.id.divide_line)
        View divider;
        @Bind(R.id.divide_line_last)
        View dividerLast;
        @Bind(R.id.plant_selected_cb)
        CheckBox plantSelectedCb;

        View rootView;
        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * 已选择作物的回调接口
     */
    public interface OnPlantSelectedListener{
        void onPlantInfoSelected(PlantInfo plantInfo);
    }
    private OnPlantSelectedListener listener;

    public void setListener(OnPlantSelectedListener listener){
        this.listener = listener;
    }
}
