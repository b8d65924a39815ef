/*
 * Binds category rows, each a map with "name" and "selected" entries, into the first-list item
 * layout, and highlights the row whose "selected" value is the string "true". Rows arrive through
 * the base adapter's onBind hook, are cast to maps there, and are colored in bindItem.
 */
package com.torravel.tian.personalcenter.applyforexpert;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.util.BaseRecyclerAdapter;

import java.util.Map;

public class CropCategoryAdapter extends BaseRecyclerAdapter {

    private ViewGroup parent;
    private Context context;

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int pos, Object item) {
        // The unchecked cast assumes every item handed in is a Map<String,Object>; any other type
        // throws ClassCastException here.
        bindItem(holder,pos,(Map<String,Object>)item);
    }

    public CropCategoryAdapter(Context context) {
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_addcropcategory_firstlist,parent, false);
        return new CategoryViewHolder(itemView);
    }

    public void bindItem(RecyclerView.ViewHolder holder, int position, Map<String,Object> item) {
        if(holder instanceof CategoryViewHolder){
            CategoryViewHolder categoryViewHolder =(CategoryViewHolder)holder;
            // Both keys must be present: a missing "name" or "selected" entry makes toString or
            // equals throw NullPointerException.
            categoryViewHolder.nameView.setText(item.get("name").toString());
            // Only a value equal to the String "true" highlights the row; equals is called on the
            // stored value, so a Boolean true does not match.
            if(item.get("selected").equals("true")){
                categoryViewHolder.nameView.setTextColor(0xFF00D1B7);
                categoryViewHolder.container.setBackgroundColor(0xFFF6F6F6);
            }else{
                categoryViewHolder.nameView.setTextColor(0xFF333333);
                categoryViewHolder.container.setBackgroundColor(0xFFFFFFFF);
            }
        }
    }

    class CategoryViewHolder extends HeaderFooterViewHolder{

        private TextView nameView;
        private RelativeLayout container;

        public CategoryViewHolder(final View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.item_text_addcropcategory_list);
            container = (RelativeLayout)itemView.findViewById(R.id.item_text_addcropcategory_list_ll);
        }
    }

}
