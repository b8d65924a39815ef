/*
 * Shows the top-level crop categories as a single-selection list and tracks the sub-category list
 * of the selected row. The constructor preselects row 0's sub-categories. Each click records the
 * new position, swaps subCategories to that row's list, hands it to the attached activity's
 * showSecondList and redraws all rows so only the selected one is highlighted. Clicks reach the
 * second list only after setActivity has been called. getSubCategories returns the list for the
 * current selection.
 */
package com.torravel.tian.cropcategorys.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.cropcategorys.AddCropcategoryActivity;
import com.torravel.tian.cropcategorys.model.ZuowuJsonItem;
import com.torravel.tian.cropcategorys.model.ZuowuJsonListSecond;

import java.util.List;

/**
 * 添加作物类别页 - 第一层列表
 */
public class FirstCropcategoryAdapter extends RecyclerView.Adapter {

    private Context context;//上下文
    private List<ZuowuJsonListSecond> categories;//所有类别的数据
    private List<ZuowuJsonItem> subCategories;//某一种类别下的所有子类别
    private LayoutInflater inflater;//负责创建第一层item的布局

    /**
     * Read during binding to choose the highlight colours. It changes only on a click, or on the
     * first bind of row 0.
     */
    private int selectedPosition = 0;//第一层中选择的item位置 初始为0
    private AddCropcategoryActivity activity;

    public List<ZuowuJsonItem> getSubCategories() {
        return subCategories;
    }

    public void setActivity(AddCropcategoryActivity activity){
        this.activity = activity;
    }
    private ViewGroup selectedView;

    public FirstCropcategoryAdapter(Context context, List<ZuowuJsonListSecond> items) {
        this.context = context;//上下文
        this.categories = items;//数据源
        //默认选中第一项
        subCategories = categories.get(0).getSubCategorys();
        inflater = LayoutInflater.from(this.context);//初始化获取布局实例
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FirstCropcategoryViewHolder) holder,position);
    }

    public FirstCropcategoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_addcropcategory_firstlist,parent,false);
        return new FirstCropcategoryViewHolder(root);
    }

    public void bindViewHolder(final FirstCropcategoryViewHolder holder, final int position) {
        holder.nameText.setText(categories.get(position).getDescription());
        // selectedView starts null, so the first bind of row 0 marks that row as selected. After
        // any click selectedView is non-null, so rebinding row 0 no longer resets the selection.
        if (position == 0 && selectedView == null) {
            selectedView = (ViewGroup) holder.container;
            selectedPosition = position;
        }
        // ARGB colour constants set the selected and unselected styles. Both branches set both the
        // background and the text colour, because a recycled holder keeps the previous row's
        // styling.
        if (position == selectedPosition) {
            //被选中时
            holder.container.setBackgroundColor(0xFFF6F6F6);
            holder.nameText.setTextColor(0xFF00D1B7);
        }else {
            //没有被选中时
            holder.nameText.setTextColor(0xFF333333);
            holder.container.setBackgroundColor(0xFFFFFFFF);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's live position, since the bound position may be stale after the
                // list changes. NO_POSITION means the holder is no longer in the adapter, so the
                // click is ignored.
                int clickedPosition = holder.getAdapterPosition();
                if (clickedPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedView = (ViewGroup) v;
                selectedPosition = clickedPosition;
                subCategories = categories.get(selectedPosition).getSubCategorys();

                // Without an activity the selection still moves, but the second list is not told.
                if(activity!=null){
                    activity.showSecondList(subCategories);
                }
                // A full refresh repaints both the previously selected row and the new one, so
                // exactly one row keeps the highlight.
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Keeps the row's root view as container, which receives both the click listener and the
     * highlight background.
     */
    class FirstCropcategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        View container;
        public FirstCropcategoryViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView)itemView.findViewById(R.id.item_text_addcropcategory_list);
            container = itemView;
        }
    }



}
