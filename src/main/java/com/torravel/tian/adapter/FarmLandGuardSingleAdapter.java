/*
 * Shows one tile per measured item, with a name, a unit, an icon, a value and a background, all
 * taken from a FarmLandGuardSingleBean. onCreate inflates view_cus_farm_item into a MyHolder, and
 * onBind hands off to bindItem. bindItem fills the tile and sizes the value text by its length. A
 * click on a tile reports the bean through the listener set with setOnItemClickListener.
 */
package com.torravel.tian.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.javabean.FarmLandGuardSingleBean;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.TextUtil;

/**
 * Describe: 农场管家单个项目列表的适配器
 */
public class FarmLandGuardSingleAdapter extends BaseRecyclerAdapter<FarmLandGuardSingleBean> {

    private Context context;
    private FarmLandGuardSingleAdapter.OnItemClickListener listener;

    public FarmLandGuardSingleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int position, FarmLandGuardSingleBean obj) {
        bindItem(holder,position,obj);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cus_farm_item, parent, false));
    }

    /**
     * Only MyHolder rows are filled; any other holder type is skipped.
     */
    public void bindItem(RecyclerView.ViewHolder holder, final int position, final FarmLandGuardSingleBean obj) {
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;

            myHolder.nameTv.setText(obj.getItemName());
            myHolder.unitTv.setText(obj.getUnitName());
            // The icon and, below, the background are resource ids carried by the bean, so each
            // item chooses its own look.
            myHolder.iconIv.setImageResource(obj.getImgRes());
            // An empty value shows a dash in place of a number.
            if(TextUtil.isEmpty(obj.getUnitNum())) {
                myHolder.numTv.setText("—");
            } else {
                // The text size shrinks as the value gets longer: over 7 characters gives 20sp, 5
                // to 7 gives 25sp, and up to 4 gives 28sp. For example, "1234.5" has 6 characters
                // and gets 25sp.
                if(obj.getUnitNum().length() > 7) {
                    myHolder.numTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                } else if(obj.getUnitNum().length() > 4) {
                    myHolder.numTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                } else {
                    myHolder.numTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                }
                myHolder.numTv.setText(obj.getUnitNum());
            }
            myHolder.itemView.setBackgroundResource(obj.getBgRes());

            // A new click listener is set on each bind, so a recycled tile reports its current
            // bean; the listener field is read when the tile is clicked.
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onItemClick(obj);
                    }
                }
            });
        }

    }

    class MyHolder extends BaseRecyclerAdapter<FarmLandGuardSingleBean>.HeaderFooterViewHolder {

        @Bind(R.id.item_name_tv)
        TextView nameTv;
        @Bind(R.id.item_unit_tv)
        TextView unitTv;
        @Bind(R.id.item_icon_iv)
        ImageView iconIv;
        @Bind(R.id.item_num_tv)
        TextView numTv;
        @Bind(R.id.item_view)
        ConstraintLayout itemView;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public void setOnItemClickListener(FarmLandGuardSingleAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(FarmLandGuardSingleBean bean);
    }

}
