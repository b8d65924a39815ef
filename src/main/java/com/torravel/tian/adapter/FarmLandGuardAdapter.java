/*
 * Shows one card per device in a RecyclerView, each with a name and eight sensor readings taken
 * from a FarmLandGuardBean. The base adapter calls onCreate to inflate a row and build a MyHolder,
 * whose fields are bound by ButterKnife. It calls onBind for each position, and onBind hands off
 * to bindItem to fill the texts, choose a background and attach a click handler. A click on a card
 * is reported through the listener given to setOnItemClickListener.
 */
package com.torravel.tian.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.javabean.FarmLandGuardBean;
import com.torravel.tian.myview.TwoTextSizeTextView;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.TextUtil;

public class FarmLandGuardAdapter extends BaseRecyclerAdapter<FarmLandGuardBean> {

    private Context context;
    /**
     * Stays null until setOnItemClickListener is called; while it is null, card clicks do nothing.
     */
    private OnItemClickListener listener;

    public FarmLandGuardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int position, FarmLandGuardBean obj) {
        bindItem(holder,position,obj);
    }

    /**
     * Only MyHolder rows are filled, and any other holder type the base adapter passes in is left
     * untouched.
     */
    public void bindItem(RecyclerView.ViewHolder holder, final int position, final FarmLandGuardBean obj) {
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;

            myHolder.itemNameTv.setText(obj.getDeviceName());
            myHolder.temView.setText(obj.getTMP());//温度
            myHolder.humidityView.setText(obj.getHR());//湿度
            // The light value is the only one passed through TextUtil.formatInteger, and every
            // other reading is shown exactly as the bean returns it.
            myHolder.lightIntensityView.setText(TextUtil.formatInteger(obj.getILL()));//光强度
            myHolder.phView.setText(obj.getSPH());//ph值
            myHolder.ecView.setText(obj.getSEC());//ec值
            myHolder.soilWaterView.setText(obj.getSHR());//土壤湿度
            myHolder.soilTmpView.setText(obj.getsTMP());//土壤温度
            myHolder.co2View.setText(obj.getCO2());//CO2值
            // Backgrounds repeat in a cycle of six by adapter position, for example position 7
            // gives 7 % 6 = 1 and so item_farm_view_bg_2, and position 12 gives 0 and so bg_1.
            switch (position % 6) {
                case 0:
                    myHolder.itemll.setBackgroundResource(R.drawable.item_farm_view_bg_1);
                    break;
                case 1:
                    myHolder.itemll.setBackgroundResource(R.drawable.item_farm_view_bg_2);
                    break;
                case 2:
                    myHolder.itemll.setBackgroundResource(R.drawable.item_farm_view_bg_3);
                    break;
                case 3:
                    myHolder.itemll.setBackgroundResource(R.drawable.item_farm_view_bg_4);
                    break;
                case 4:
                    myHolder.itemll.setBackgroundResource(R.drawable.item_farm_view_bg_5);
                    break;
                case 5:
                    myHolder.itemll.setBackgroundResource(R.drawable.item_farm_view_bg_6);
                    break;
            }

            // A new listener is set on every bind, so a recycled row reports the bean it now
            // shows; the listener field is read at click time, so a listener set after binding
            // still receives the click.
            myHolder.itemll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onItemClick(obj);
                    }
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        // Passing false for attachToRoot lets the parent supply layout params while RecyclerView
        // adds the row itself.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_farm_land_guard, parent, false));
    }

    class MyHolder extends BaseRecyclerAdapter<FarmLandGuardBean>.HeaderFooterViewHolder {

        @Bind(R.id.tem_view)
        TwoTextSizeTextView temView;
        @Bind(R.id.humidity_view)
        TwoTextSizeTextView humidityView;
        @Bind(R.id.light_intensity_view)
        TwoTextSizeTextView lightIntensityView;
        @Bind(R.id.ph_view)
        TwoTextSizeTextView phView;
        @Bind(R.id.ec_view)
        TwoTextSizeTextView ecView;
        @Bind(R.id.soil_water_view)
        TwoTextSizeTextView soilWaterView;
        @Bind(R.id.co2_view)
        TwoTextSizeTextView co2View;
        @Bind(R.id.soil_tmp_view)
        TwoTextSizeTextView soilTmpView;
        @Bind(R.id.name_tv)
        TextView itemNameTv;
        @Bind(R.id.content_ll)
        ConstraintLayout itemll;

        public MyHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields below from itemView; they stay null until this call returns.
            ButterKnife.bind(this, itemView);
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the bean of the clicked card, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(FarmLandGuardBean bean);
    }

}
