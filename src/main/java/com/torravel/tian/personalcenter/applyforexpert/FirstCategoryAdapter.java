/*
 * Shows the first-level crop categories as a one-choice list and, when a row is tapped, hands that
 * category's subcategories to AddGoodCropcategoryActivity for the second list. Binding colors the
 * row at selectedPosition as highlighted and the rest plain; on the very first bind, row 0 is
 * forced highlighted through the first flag. The click handler keeps selectedView pointing at the
 * highlighted row so it can repaint the old and new rows directly. It then updates subCategories,
 * which getSubCategories exposes.
 */
package com.torravel.tian.personalcenter.applyforexpert;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.cropcategorys.model.ZuowuJsonItem;
import com.torravel.tian.cropcategorys.model.ZuowuJsonListSecond;

import java.util.List;

public class FirstCategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * True until row 0 is bound for the first time; that bind highlights row 0 and clears the
     * flag.
     */
    private boolean first = true;
    private AddGoodCropcategoryActivity activity;
    private ViewGroup selectedView;
    /**
     * Index of the highlighted category; starts at 0 to match the subcategories loaded in the
     * constructor.
     */
    private int selectedPosition = 0;

    interface OnCategoryClickListener{
        public void onItemClick(View view);
    }

    public List<ZuowuJsonItem> getSubCategories() {
        return subCategories;
    }

    private OnCategoryClickListener listener;
    private LayoutInflater inflater;
    private List<ZuowuJsonListSecond> categories;
    private List<ZuowuJsonItem> subCategories;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((FirstCategoryViewHolder)holder, position);
    }

    class FirstCategoryViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        View rootView;

        public FirstCategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.item_text_addcropcategory_list);
            rootView = itemView;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public FirstCategoryAdapter(Context context, List<ZuowuJsonListSecond> categories){
        this.context=context;
        this.categories = categories;

        // categories must be non-empty: the first category's subcategories are read up front, and
        // an empty list throws IndexOutOfBoundsException.
        subCategories = categories.get(0).getSubCategorys();
        inflater= LayoutInflater.from(this.context);
    }

    public FirstCategoryAdapter(Context context, List<ZuowuJsonListSecond> categorys,OnCategoryClickListener listener){
        this.context=context;
        this.categories = categorys;
        subCategories = categories.get(0).getSubCategorys();
        inflater = LayoutInflater.from(this.context);
        this.listener = listener;
    }

    /**
     * Without an activity set, taps still move the highlight and update subCategories, but no
     * second list is shown.
     */
    public void setActivity(AddGoodCropcategoryActivity activity){
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    public FirstCategoryViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View itemView = inflater.inflate(R.layout.item_addcropcategory_firstlist,parent, false);
        return new FirstCategoryViewHolder(itemView);
    }

    public void bindItemViewHolder(FirstCategoryViewHolder holder, final int position){
        holder.titleView.setText(categories.get(position).getDescription());
        // While first is set, only position 0 is highlighted; after that the stored
        // selectedPosition decides, and it also starts at 0.
        if(first){
            if(position == 0){
                selectedView = (ViewGroup)holder.rootView;
                holder.rootView.setBackgroundColor(0xFFF6F6F6);
                holder.titleView.setTextColor(0xFF00D1B7);
                first=false;
            }else{
                holder.titleView.setTextColor(0xFF333333);
                holder.rootView.setBackgroundColor(0xFFFFFFFF);
            }
        }else{
            if(position == selectedPosition){
                selectedView = (ViewGroup)holder.rootView;
                holder.rootView.setBackgroundColor(0xFFF6F6F6);
                holder.titleView.setTextColor(0xFF00D1B7);
            }else{
                holder.titleView.setTextColor(0xFF333333);
                holder.rootView.setBackgroundColor(0xFFFFFFFF);
            }
        }
        // The listener captures this bind's position, so a tap on the third row sets
        // selectedPosition to 2 and loads the subcategories of categories.get(2). Repainting reads
        // child 0 of each row view as its title TextView, so the item layout must keep that
        // TextView first.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView)selectedView.getChildAt(0)).setTextColor(0xFF333333);
                selectedView.setBackgroundColor(0xFFFFFFFF);
                selectedView = (ViewGroup)v;
                selectedPosition = position;
                selectedView.setBackgroundColor(0xFFF6F6F6);
                ((TextView)selectedView.getChildAt(0)).setTextColor(0xFF00D1B7);
                // subCategories changes only on a tap, so getSubCategories returns category 0's
                // list until the first tap.
                subCategories = categories.get(position).getSubCategorys();
                if(activity!=null){
                    activity.setupSecondList(subCategories);
                }
            }
        });
    }



}
