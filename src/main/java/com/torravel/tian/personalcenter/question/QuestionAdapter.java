/*
 * Turns a list of PublicQuestionListConment items into question rows for a RecyclerView built on
 * BaseRecyclerAdapter. onCreate inflates list_question_item and wraps it in a QuestionViewHolder,
 * which looks up the row's views once. onBind casts each data object and hands it to bindItem,
 * which fills the text, counts, location, first image and tap handler. Holders are recycled, so
 * bindItem sets the visibility of each optional view on every bind; this keeps a previous row's
 * state from showing through. Images load through GlideImageLoader, and loadBitmap offers a Volley
 * path that queues a request on the shared ApplicationController queue.
 */
package com.torravel.tian.personalcenter.question;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.torravel.tian.R;
import com.torravel.tian.personalcenter.mol.PublicQuestionListConment;
import com.torravel.tian.problem.publicaskdetail.PublicAskDetailActivityNew;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.TimeFormatUtil;

import java.util.List;

/**
 * RecyclerView adapter for question rows. Each row shows one question and opens its detail screen
 * on tap. context is used both for image loading and for starting that screen.
 */
public class QuestionAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * answerNum and bookmarkCount are shared by all rows, and every bindItem call overwrites them.
     * They therefore hold only the values of the row bound last, never per-row state.
     */
    String answerNum = "0";
    String bookmarkCount = "0";

    public QuestionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Inflating with the parent but attachToRoot false gives the row the parent's layout params.
     * RecyclerView then attaches the view itself; attaching it here as well would make
     * RecyclerView throw.
     */
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_question_item, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int dataPosition, Object data) {
        // Every data object handed to this adapter must be a PublicQuestionListConment, or the
        // cast throws ClassCastException.
        PublicQuestionListConment question = (PublicQuestionListConment) data;
        bindItem(viewHolder, dataPosition, question);
    }

    public void bindItem(RecyclerView.ViewHolder viewHolder, int position, final PublicQuestionListConment item) {
        // Holders of any other type are left exactly as they are.
        if (viewHolder instanceof QuestionViewHolder) {
            QuestionViewHolder holder = (QuestionViewHolder) viewHolder;
            holder.firstLine.setVisibility(View.GONE);
            holder.contentText.setText(item.getContent());

            //显示图片
            final List<String> imgUrlSplit = item.getImgURLNew();
            // getImgURLNew must not return null, or size() throws. An empty list hides the whole
            // image container, and a non-empty list shows it again on a recycled row.
            if (imgUrlSplit.size() == 0) {
                holder.imageContainer.setVisibility(View.GONE);

            } else {
                holder.imageContainer.setVisibility(View.VISIBLE);

                // Only the first URL is loaded. The more-images icon appears only when the list
                // has more than one entry.
                loadImage(imgUrlSplit.get(0), holder.secondIcon);

                //多图标显示
                if (imgUrlSplit.size() > 1) {
                    holder.moreImagesIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.moreImagesIcon.setVisibility(View.GONE);
                }
            }

            // createDate is passed to TimeFormatUtil.toRelativeTime, and the row shows the text it
            // returns.
            holder.timeText.setText(TimeFormatUtil.toRelativeTime(item.getCreateDate()));

            // Both branches put the same answer count into the view. answerNum must be non-null,
            // or equals throws NullPointerException.
            answerNum = item.getAnswerNum();
            if (answerNum.equals("0")) {
                holder.answerNumText.setText(answerNum);

            } else {
                holder.answerNumText.setText(item.getAnswerNum());
            }

            // The bookmark count follows the same pattern and has the same non-null requirement as
            // the answer count above.
            bookmarkCount = item.getProblemBookmarkNum();
            if (bookmarkCount.equals("0")) {
                holder.bookmarkNumText.setText(bookmarkCount);

            } else {
                holder.bookmarkNumText.setText(item.getProblemBookmarkNum());
            }

            // Both suffix labels are set to fixed text on every bind, so no label from a different
            // layout state can remain on a recycled row.
            holder.replyHint.setText("条回答，");

            holder.favoriteHint.setText("个收藏");

            //点击进入详情
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener captures this bind's item, so a tap opens the problem currently
                    // shown in the row. If context is not an Activity, Android rejects
                    // startActivity unless FLAG_ACTIVITY_NEW_TASK is set.
                    Intent intent = new Intent(context, PublicAskDetailActivityNew.class);
                    intent.putExtra("problemId", item.getProblemId());
                    context.startActivity(intent);
                }
            });

            // 显示我的提问地址
            if (!item.getGpsPosition().equals("")) {
                holder.locationLayout.setVisibility(View.VISIBLE);
                holder.locationText.setText(item.getGpsPosition());
            }else{
                holder.locationLayout.setVisibility(View.GONE);

            }


        }
    }

    /**
     * Hands the URL, the zw_100 placeholder, the target view and a 100 by 100 size to
     * GlideImageLoader.loadResizedCached, using the adapter's context.
     */
    private void loadImage(String urlString, ImageView imageView) {
        GlideImageLoader.loadResizedCached(context, urlString, R.drawable.zw_100, imageView, 100, 100, true);
    }

    /**
     * Volley delivers responses on the main thread, so the callbacks can set the ImageView
     * directly. With maxWidth and maxHeight both 0, Volley decodes the image without scaling it
     * down. RGB_565 stores two bytes per pixel, where ARGB_8888 uses four. A null bitmap and a
     * failed request both fall back to the zw_100 placeholder.
     */
    private void loadBitmap(final ImageView imageView, String imgUrl) {
        ImageRequest imgRequest = new ImageRequest(
                imgUrl,
                new Response.Listener<Bitmap>() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(Bitmap arg0) {
                        if (arg0 != null) {
                            // A bitmap that did arrive goes through BitmapUtils.getThumbnail
                            // before it is shown.
                            imageView.setImageBitmap(BitmapUtils.getThumbnail(arg0));
                        } else {
                            imageView.setImageResource(R.drawable.zw_100);
                        }
                    }
                },
                0,
                0,
                Bitmap.Config.RGB_565,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        imageView.setImageResource(R.drawable.zw_100);
                    }
                });
        // The request runs only once it has been added to the application-wide queue.
        ApplicationController.getInstance().addRequest(imgRequest);

    }

    /**
     * Looks up the row's views once, when the holder is created, so each bind only sets values.
     */
    class QuestionViewHolder extends HeaderFooterViewHolder {


        private LinearLayout bottomLayout;
        private TextView contentText;
        private RelativeLayout firstLine;
        private ImageView secondIcon;
        private TextView timeText;
        private TextView answerNumText;
        private ImageView bookmarkIcon;
        private TextView bookmarkNumText;
        private LinearLayout imageContainer;
        private ImageView moreImagesIcon;
        private LinearLayout itemLayout;
        private LinearLayout locationLayout;
        private TextView locationText;
        private TextView replyHint;
        private TextView favoriteHint;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            // Each cast must match the view type declared for that id in list_question_item, or
            // creating the holder throws ClassCastException.
            contentText = (TextView) itemView.findViewById(R.id.content_text);
            firstLine = (RelativeLayout) itemView.findViewById(R.id.first_line);
            secondIcon = (ImageView) itemView.findViewById(R.id.second_icon);
            timeText = (TextView) itemView.findViewById(R.id.shijian);
            answerNumText = (TextView) itemView.findViewById(R.id.answerNum);
            bookmarkIcon = (ImageView) itemView.findViewById(R.id.problemBookmark);
            bookmarkNumText = (TextView) itemView.findViewById(R.id.problemBookmarkNum);
            imageContainer = (LinearLayout) itemView.findViewById(R.id.tupian);
            moreImagesIcon = (ImageView) itemView.findViewById(R.id.duotuxianshi);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_ll);
            locationLayout = (LinearLayout) itemView.findViewById(R.id.show_location);
            locationText = (TextView) itemView.findViewById(R.id.show_location_text);
            replyHint = (TextView) itemView.findViewById(R.id.plg);
            favoriteHint = (TextView) itemView.findViewById(R.id.zg);


            bottomLayout = (LinearLayout) itemView.findViewById(R.id.LinearLayoutplyuz);

        }

    }

}
