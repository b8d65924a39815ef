/*
 * Lists crop items as rows with a checkbox and records the checked ones in a selection list that
 * the caller passes in and keeps. Binding sets each checkbox from whether selectedItems contains
 * the row's item, and the checkbox listener adds or removes that item as the user toggles it. A
 * tap anywhere on the row flips the checkbox and so goes through the same listener. setItems swaps
 * the shown list without touching the selection, so checks carry over from one list to the next.
 */
package com.torravel.tian.personalcenter.applyforexpert;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.cropcategorys.model.UserZuowuItem;
import com.torravel.tian.cropcategorys.model.ZuowuJsonItem;

import java.util.List;

public class CropSelectAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ZuowuJsonItem> items;
    private List<ZuowuJsonItem> initialSelected;
    private List<ZuowuJsonItem> selectedItems;
    private List<UserZuowuItem> userItems ;
    /**
     * Holds the list given to the constructor; setItems replaces items but leaves this reference
     * unchanged.
     */
    private List<ZuowuJsonItem> originalItems;

    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((CropSelectViewHolder)holder, position);
    }

    class CropSelectViewHolder extends RecyclerView.ViewHolder{

        ViewGroup rootGroup;
        TextView nameView;
        CheckBox checkBox;
        LinearLayout container;

        public CropSelectViewHolder(View itemView) {
            super(itemView);
            rootGroup = (ViewGroup)itemView;
            nameView = (TextView)itemView.findViewById(R.id.crop_name_tv);
            checkBox = (CheckBox)itemView.findViewById(R.id.crop_select_cb);
            container = (LinearLayout)itemView.findViewById(R.id.select_crop_ll);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CropSelectAdapter(Context context,
                             List<ZuowuJsonItem> items,
                             List<ZuowuJsonItem> initialSelected,
                             List<ZuowuJsonItem> selectedItems,
                             List<UserZuowuItem> userItems){
        this.context=context;
        this.items = items;
        this.userItems = userItems;
        this.selectedItems = selectedItems;
        this.initialSelected = initialSelected;
        this.originalItems = items;
        inflater= LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setItems(List<ZuowuJsonItem> items){
        this.items = items;
        this.notifyDataSetChanged();
    }

    public CropSelectViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View itemView = inflater.inflate(R.layout.item_select_cropcategory_secondlist,parent, false);
        CropSelectViewHolder viewHolder = new CropSelectViewHolder(itemView);
        // Sets full-width, content-height layout params on the inflated row so it spans the
        // RecyclerView's width.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    public void bindItemViewHolder(final CropSelectViewHolder holder, int position){
        if(this.items.size() > 0){
            final ZuowuJsonItem item = this.items.get(position);
            // The listener is cleared first because this holder may be recycled from another
            // position: setChecked below would otherwise fire the old listener and add or remove
            // the previous row's item.
            holder.checkBox.setOnCheckedChangeListener(null);
            // contains, add and remove on selectedItems use List semantics, so a match depends on
            // ZuowuJsonItem.equals rather than on an id field.
            if(selectedItems.contains(item)){
                holder.checkBox.setChecked(true);
            }else{
                holder.checkBox.setChecked(false);
            }

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each change is checked against the list first, so a repeated check does not
                    // add the item twice and unchecking an absent item does nothing.
                    if(selectedItems.contains(item)){
                        if(!isChecked){
                            selectedItems.remove(item);
                        }
                    }else {
                        if(isChecked){
                            selectedItems.add(item);
                        }
                    }
                }
            });

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the checkbox instead of editing selectedItems here keeps one update
                    // path: the checked-change listener above makes the list change.
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                }
            });
        }
    }

}
