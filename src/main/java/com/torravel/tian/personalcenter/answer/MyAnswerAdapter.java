/*
 * Binds each MyAnswerConment into a list_answer_item row. A row shows the answer text, the
 * question content, the comment and like counts, an optional location line, a relative time, and a
 * thumbnail of the first image with a marker when there are more. onCreate inflates the row and
 * AnswerViewHolder looks up its views once; onBind casts the base adapter's item and passes it to
 * bindItem. Tapping a row opens PublicAskDetailActivityNew with that item's problemId. Thumbnails
 * load through GlideImageLoader; loadBitmap is a Volley path that shrinks the image with
 * BitmapUtils.getThumbnail.
 */
package com.torravel.tian.personalcenter.answer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.torravel.tian.R;
import com.torravel.tian.personalcenter.mol.MyAnswerConment;
import com.torravel.tian.problem.publicaskdetail.PublicAskDetailActivityNew;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.TimeFormatUtil;
import com.torravel.tian.util.AuthJsonRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提问回复
 */
public class MyAnswerAdapter extends BaseRecyclerAdapter {

    private ImageRequest imageRequest;
    private String placeholder ="";
    private AuthJsonRequest request;
    /**
     * Overwritten on every bind, so it only ever holds the image URLs of the row bound last.
     */
    private List<String> imageUrls = new ArrayList<>();

    /**
     * Used for Glide loads and for startActivity; MyAnswerActivity passes itself, so no new-task
     * flag is needed to start the detail screen.
     */
    private Context context;

    public MyAnswerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot set to false applies the row's layout params,
        // and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_answer_item,parent,false);
        return  new AnswerViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, Object data) {
        bindItem(viewHolder,realPosition,(MyAnswerConment)data);
    }

    public void bindItem(RecyclerView.ViewHolder viewHolder, int realPosition,final MyAnswerConment answer){
        // Holders of any other type are left untouched.
        if (viewHolder instanceof AnswerViewHolder){
            final AnswerViewHolder holder = (AnswerViewHolder) viewHolder;
            holder.titleText.setText(answer.getAnswerContent());
            holder.contentText.setText(answer.getContent());
            holder.answerNumText.setText(answer.getProblemCommentNum());
            if (answer.getAnswerLikeNum().equals("0")){
                holder.likeNumText.setText(answer.getAnswerLikeNum());
            }else {
                holder.likeNumText.setText(answer.getAnswerLikeNum());
            }
            // Both branches set visibility because holders are recycled and would otherwise keep
            // the previous row's state. An empty position string hides the location row.
            if (!answer.getGpsPosition().equals("")){
                holder.locationLayout.setVisibility(View.VISIBLE);
                holder.locationText.setText(answer.getGpsPosition());
            }else {
                holder.locationLayout.setVisibility(View.GONE);
            }

            String str = TimeFormatUtil.toRelativeTime(answer.getCreateDate());
            holder.timeText.setText(str);
            imageUrls = answer.getImgURLNew();
            // Example: three URLs show the first one as the thumbnail and make the multi-image
            // marker visible; one URL shows the thumbnail without the marker; none hides the image
            // area.
            if (imageUrls.size() == 0) {
                holder.imageLayout.setVisibility(View.GONE);
            } else {
                holder.imageLayout.setVisibility(View.VISIBLE);
                loadImage(imageUrls.get(0),holder.icon);
                if (imageUrls.size() > 1) {
                    holder.multiImageIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.multiImageIcon.setVisibility(View.GONE);
                }
            }

            // A new listener is set on each bind and captures this row's item, so a recycled row
            // opens the question it currently shows.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PublicAskDetailActivityNew.class);
                    intent.putExtra("problemId",answer.getProblemId());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Looks up every row view once at creation so bindItem can set them without repeated
     * findViewById calls.
     */
    class AnswerViewHolder extends BaseRecyclerAdapter<MyAnswerConment>.HeaderFooterViewHolder {
        private LinearLayout itemLayout;
        private TextView titleText;
        private ImageView icon;
        private TextView contentText;
        private TextView answerNumText;
        private TextView likeNumText;
        private TextView timeText;
        private LinearLayout imageLayout;
        private ImageView multiImageIcon;
        private LinearLayout locationLayout;
        private TextView locationText;
        private LinearLayout footerLayout;

        public AnswerViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.list_title);
            icon = (ImageView) view.findViewById(R.id.second_icon);
            contentText = (TextView) view.findViewById(R.id.content);
            answerNumText = (TextView) view.findViewById(R.id.answerNum);
            likeNumText = (TextView) view.findViewById(R.id.answerLikeNum);
            timeText = (TextView) view.findViewById(R.id.shijian);
            imageLayout = (LinearLayout) view.findViewById(R.id.tupian);
            multiImageIcon = (ImageView) view.findViewById(R.id.duotuxianshi);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_ll);
            locationLayout = (LinearLayout) view.findViewById(R.id.show_location);
            locationText = (TextView) view.findViewById(R.id.show_location_text);
            footerLayout = (LinearLayout) view.findViewById(R.id.LinearLayoutplyuz);
        }
    }

    private void loadImage(String url, ImageView imageView) {

        // Requests a 100×100 image with zw_100 as the placeholder.
        GlideImageLoader.loadResizedCached(this.context,url,R.drawable.zw_100,imageView,100,100,true);
    }

    // 通过 Volley 加载图片并显示缩略图
    private void loadBitmap(final ImageView view, String url) {
        // Passing 0 and 0 as the maximum size means Volley does not scale the image, and RGB_565
        // uses half the memory of ARGB_8888 per pixel. A null bitmap or a failed request shows
        // zw_100 instead.
        imageRequest = new ImageRequest(url, new com.android.volley.Response.Listener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(Object response) {
                Bitmap bitmap = (Bitmap) response;
                showBitmap(bitmap);
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            private void showBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    view.setImageBitmap(BitmapUtils.getThumbnail(bitmap));
                } else {
                    view.setImageResource(R.drawable.zw_100);
                }

            }
        }, 0, 0, Bitmap.Config.RGB_565, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                view.setImageResource(R.drawable.zw_100);
            }
        });
        // The field keeps only the most recent image request, while each one is queued on the
        // shared application queue.
        ApplicationController.getInstance().addRequest(imageRequest);
    }

}
