/*
 * Turns MyRemarConment items into remark rows for a RecyclerView built on BaseRecyclerAdapter.
 * onCreate inflates list_remark_item into a RemarkViewHolder, and onBind casts each data object
 * and passes it to bindItem. bindItem fills two text fields, the comment count, the relative time,
 * an optional location and the first image. It also points a tap at the problem detail screen.
 * Optional views have their visibility set on every bind, so recycled rows never show another
 * item's location or image state.
 */
package com.torravel.tian.personalcenter.remark;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.personalcenter.mol.MyRemarConment;
import com.torravel.tian.problem.publicaskdetail.PublicAskDetailActivityNew;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.TimeFormatUtil;

import java.util.List;

public class RemarkAdapter extends BaseRecyclerAdapter {
    /**
     * Used both for Glide image loading and for starting the detail activity. In MyRemarkActivity,
     * the adapter is built with the activity itself.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_remark_item, parent, false);
        return new RemarkViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int dataPosition, Object data) {
        // Every data object must be a MyRemarConment, or the cast throws ClassCastException.
        MyRemarConment item = (MyRemarConment) data;
        bindItem(viewHolder, dataPosition, item);
    }

    public void bindItem(RecyclerView.ViewHolder viewHolder, int position, final MyRemarConment item) {
        if (viewHolder instanceof RemarkViewHolder) {
            RemarkViewHolder holder = (RemarkViewHolder) viewHolder;
            // The title and the body come from two different fields of the item, getCommentContent
            // and getContent.
            holder.titleText.setText(item.getCommentContent());
            holder.contentText.setText(item.getContent());
            holder.answerNumText.setText(item.getProblemCommentNum());
            // createDate goes through TimeFormatUtil.toRelativeTime, the same conversion the
            // question rows use.
            holder.timeText.setText(TimeFormatUtil.toRelativeTime(item.getCreateDate()));


            // 显示我的提问地址
            if (!TextUtils.isEmpty(item.getGpsPosition())) {
                holder.locationLayout.setVisibility(View.VISIBLE);
                holder.locationText.setText(item.getGpsPosition());
            }else{
                holder.locationLayout.setVisibility(View.GONE);

            }

            // 图片显示
            final List<String> imgUrlSplit = item.getImgURLNew();
            // getImgURLNew must not return null, or size() throws. An empty list hides the image
            // container.
            if (imgUrlSplit.size() == 0) {
                holder.imageContainer.setVisibility(View.GONE);

            } else {
                holder.imageContainer.setVisibility(View.VISIBLE);

                // Only the first URL is loaded, center-cropped into the thumbnail, with zw_100
                // shown as the placeholder.
                GlideImageLoader.loadCenterCrop(context, imgUrlSplit.get(0), R.drawable.zw_100, holder.secondIcon);

                //多图标显示
                if (imgUrlSplit.size() > 1) {
                    holder.moreImagesIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.moreImagesIcon.setVisibility(View.GONE);
                }

            }


            // The listener captures this bind's item, so a tap opens the problem now shown in the
            // row. It sends that problem's id as the "problemId" extra.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PublicAskDetailActivityNew.class);
                    intent.putExtra("problemId", item.getProblemId());
                    context.startActivity(intent);
                }
            });


        }
    }

    public RemarkAdapter(Context context) {
        this.context = context;
    }

    /**
     * Looks up the row's views once, when the holder is created, so each bind only sets values.
     */
    class RemarkViewHolder extends HeaderFooterViewHolder {

        private LinearLayout bottomLayout;
        private TextView titleText;
        private TextView contentText;
        private ImageView secondIcon;
        private TextView answerNumText;
        private TextView timeText;
        private LinearLayout imageContainer;
        private ImageView moreImagesIcon;
        private LinearLayout itemLayout;
        private LinearLayout locationLayout;
        private TextView locationText;


        public RemarkViewHolder(View itemView) {
            super(itemView);
            // Each cast must match the view type for that id in list_remark_item, or creating the
            // holder throws ClassCastException.
            titleText = (TextView) itemView.findViewById(R.id.list_title);
            contentText = (TextView) itemView.findViewById(R.id.content);
            secondIcon = (ImageView) itemView.findViewById(R.id.second_icon);
            answerNumText = (TextView) itemView.findViewById(R.id.answerNum);
            timeText = (TextView) itemView.findViewById(R.id.shijian);
            imageContainer = (LinearLayout) itemView.findViewById(R.id.tupian);
            moreImagesIcon = (ImageView) itemView.findViewById(R.id.duotuxianshi);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_ll);
            locationLayout = (LinearLayout) itemView.findViewById(R.id.show_location);
            locationText = (TextView) itemView.findViewById(R.id.show_location_text);

            bottomLayout = (LinearLayout) itemView.findViewById(R.id.LinearLayoutplyuz);

        }

    }

}
