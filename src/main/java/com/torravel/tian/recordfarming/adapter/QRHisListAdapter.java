/*
 * Shows QR code history entries through the onBind and onCreate hooks of BaseRecyclerAdapter, with
 * onBind casting each data object to QRCodeHistoryBean. Each row shows a crop-and-batch label, a
 * formatted creation date and a divider. A tap packs the entry into a QRCodeBean and opens
 * QRCodePreviewActivity with it and several text extras.
 */
package com.torravel.tian.recordfarming.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.recordfarming.model.QRCodeBean;
import com.torravel.tian.recordfarming.model.QRCodeHistoryBean;
import com.torravel.tian.recordfarming.qrcode.QRCodePreviewActivity;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.DateUtil;

public class QRHisListAdapter extends BaseRecyclerAdapter {

    private Context context;

    private LayoutInflater inflater;

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, Object data) {
        // The cast requires every data item to be a QRCodeHistoryBean; anything else throws
        // ClassCastException.
        bindQRCodeHistoryItem(viewHolder,realPosition,((QRCodeHistoryBean)data));
    }

    public QRHisListAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.crop_name_qrcode_history_item)
        TextView cropNameTV;
        @Bind(R.id.start_date_qrcode_history_item)
        TextView startDateTV;
        @Bind(R.id.divide_line)
        View divider;
        @Bind(R.id.divide_line_last)
        View dividerLast;
        View rootView;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    public void bindQRCodeHistoryItem(final RecyclerView.ViewHolder holder, int position, final QRCodeHistoryBean history){
        // Holders that are not MyViewHolder instances are left untouched.
        if(holder instanceof MyViewHolder){
            MyViewHolder itemViewHolder = (MyViewHolder)holder;
            // A failure while building the label is printed and skips only the label; the date and
            // click setup below still run.
            try {
                // The label is crop name, a dash, years, 年第, harvest and 批; a harvest of 2 gives a
                // label ending in 第2批.
                itemViewHolder.cropNameTV.setText(history.getCropName()+"-"+history.getYears()+"年第"+history.getHarvest()+"批");
            }catch (Exception e){
                e.printStackTrace();
            }
            // createDate must parse as a long, which dateFormat then formats; a non-numeric value
            // makes Long.valueOf throw here, outside the try.
            itemViewHolder.startDateTV.setText(DateUtil.dateFormat.format(Long.valueOf(history.getCreateDate())));
            // The last row, found through getInnerItemCount, shows dividerLast and hides divider
            // with GONE, so the hidden line takes no space.
            if(position == getInnerItemCount()-1){
                itemViewHolder.divider.setVisibility(View.GONE);
                itemViewHolder.dividerLast.setVisibility(View.VISIBLE);
            }else {
                itemViewHolder.divider.setVisibility(View.VISIBLE);
                itemViewHolder.dividerLast.setVisibility(View.GONE);
            }
            itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // imageId must parse as a long or the tap throws; the bean's name argument
                    // joins user name and phone with no separator.
                    QRCodeBean qrCodeBean = new QRCodeBean(Long.parseLong(history.getImageId()),
                            history.getImageUrl(),history.getContentUrl(),history.getImageUrlSml(),
                            history.getImageUrlBig(),
                            history.getUserName()+history.getPhone(),
                            history.getAddress(),history.getCropName(),
                            history.getPlantInfoId());
                    Intent intent = new Intent(context, QRCodePreviewActivity.class);
                    // This address comes from the history entry, the same one the bean carries.
                    intent.putExtra("QRContent", "作物: " + history.getCropName() + " 负责人: " + history.getUserName() + " 地址:" + history.getAddress());
                    intent.putExtra("QRCode",qrCodeBean);
                    intent.putExtra("webURL",qrCodeBean.getContentUrl());
                    intent.putExtra("isDownload",true);
                    intent.putExtra("QRCropName",history.getCropName());
                    intent.putExtra("cropName",history.getCropName());
                    intent.putExtra("managerName",history.getUserName());
                    context.startActivity(intent);
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_qrcode_history_item,parent,false);
        return new MyViewHolder(view);
    }

    public void refresh() {
        // Rebinds every row after the caller changes the data held by the base adapter.
        super.notifyDataSetChanged();
    }
}
