/*
 * Binds one friend-circle notification per row in a RecyclerView list. onCreate inflates the row
 * layout and caches its views in NongYouRingViewHolder. onBind then casts each data object to
 * NongYouItme and hands it to bindNongYouItem. That method resets the styling a recycled row may
 * carry, then fills the header from the item's type code, followed by the post text, counts,
 * location, first image and relative time. A click listener set on each bind opens the post's
 * detail screen, and the context given to the constructor serves both image loading and
 * navigation.
 */
package com.torravel.tian.personalcenter.newmessage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.torravel.tian.R;
import com.torravel.tian.nongyouring.center.NongyouRingDetailActivity;
import com.torravel.tian.personalcenter.mol.NongYouItme;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.TimeFormatUtil;

//消息中心
public class NongYouRingMessageAdapter extends BaseRecyclerAdapter {
    /**
     * Supplied by the constructor and used by the image loader calls and as the source of the
     * detail-screen Intent, on which startActivity is called.
     */
    private Context context;

    public NongYouRingMessageAdapter(Context context) {
        this.context = context;
    }

    private ImageRequest imageRequest;

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row's layout params
        // resolve while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_message_nongyouring, parent, false);
        return new NongYouRingViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, Object data) {
        // The cast assumes every data item in this adapter is a NongYouItme; any other type throws
        // ClassCastException here.
        bindNongYouItem(holder, RealPosition, (NongYouItme) data);

    }

    @SuppressLint("SetTextI18n")
    public void bindNongYouItem(RecyclerView.ViewHolder viewHolder, final int RealPosition, final NongYouItme itme) {
        // Holders of any other class are left untouched, so only rows built by onCreate get
        // filled.
        if (viewHolder instanceof NongYouRingViewHolder) {
            NongYouRingViewHolder messageViewHolder = (NongYouRingViewHolder) viewHolder;
            // Rows are recycled, so both text sizes and both bold flags are put back to defaults
            // before the type branches restyle them.
            messageViewHolder.replyView.setTextSize(16);
            // titleDefaultSize comes from getTextSize, which is in pixels, so the unit must be
            // COMPLEX_UNIT_PX here; the one-argument setTextSize would read the same number as sp
            // and scale it again.
            messageViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageViewHolder.titleDefaultSize);
            messageViewHolder.replyView.getPaint().setFakeBoldText(false);
            messageViewHolder.titleView.getPaint().setFakeBoldText(false);

            // Status 2 shows the new-message marker; every other status hides it, which also
            // clears a marker left by a recycled row.
            if (itme.getStatus() == 2) {
                messageViewHolder.newMessageHintView.setVisibility(View.VISIBLE);
            } else {
                messageViewHolder.newMessageHintView.setVisibility(View.GONE);
            }
            //各种item类型的控制
            GlideImageLoader.loadUrl(context, itme.getPortraitUrlSml(), R.drawable.photo88, messageViewHolder.iconView);
            // Type "0" is a comment, "1" a reply and "2" a like; for any other code no branch
            // runs, so title text and reply visibility keep whatever the row last showed. getType
            // must not be null, since equals is called on it.
            if (itme.getType().equals("0")) {
                messageViewHolder.titleView.setText(itme.getFriendsCirclCommentUserName() + "评论了你");
                messageViewHolder.replyView.setVisibility(View.VISIBLE);
                messageViewHolder.replyView.setText(itme.getFriendsCirclCommentContent());
                // Comment and reply rows enlarge the reply line from the reset 16sp to 18sp bold,
                // while the title stays at its default size.
                messageViewHolder.replyView.setTextSize(18);
                messageViewHolder.replyView.getPaint().setFakeBoldText(true);
            } else if (itme.getType().equals("1")) {
                messageViewHolder.titleView.setText(itme.getCommentReplyUserName() + "回复了你");
                messageViewHolder.replyView.setVisibility(View.VISIBLE);
                messageViewHolder.replyView.setText(itme.getCommentReplyContent());
                messageViewHolder.replyView.setTextSize(18);
                messageViewHolder.replyView.getPaint().setFakeBoldText(true);
            } else if (itme.getType().equals("2")) {
                messageViewHolder.titleView.setText(itme.getFriendsCirclLikeUserName() + "赞了你");
                // A like has no text to quote, so the reply line is hidden and the title itself
                // gets the 18sp bold emphasis instead.
                messageViewHolder.replyView.setVisibility(View.GONE);
                messageViewHolder.titleView.setTextSize(18);
                messageViewHolder.titleView.getPaint().setFakeBoldText(true);
            }
            messageViewHolder.contentView.setText(itme.getContent());

            messageViewHolder.answerNumView.setText(itme.getFriendsCirclCommentNum());
            messageViewHolder.answerLikeNumView.setText(itme.getFriendsCirclLikeNum());
            // An empty position string hides the location row; getGpsPosition must not return
            // null.
            if (!itme.getGpsPosition().equals("")) {
                messageViewHolder.locationLayout.setVisibility(View.VISIBLE);
                messageViewHolder.locationText.setText(itme.getGpsPosition());
            } else {
                messageViewHolder.locationLayout.setVisibility(View.GONE);
            }
            // When getImgURLNew holds only nulls the image block is hidden; otherwise only its
            // first entry is shown, center-cropped, with zw_100 as the placeholder.
            if (CollectionUtil.allElementsNull(itme.getImgURLNew())) {
                messageViewHolder.imageContainer.setVisibility(View.GONE);
            } else {
                messageViewHolder.imageContainer.setVisibility(View.VISIBLE);
                GlideImageLoader.loadCenterCrop(context, itme.getImgURLNew().get(0), R.drawable.zw_100, messageViewHolder.secondIconView);
                // The multi-image badge is driven by the size of getImgURL: two URLs show it, one
                // hides it.
                if (itme.getImgURL().size() > 1) {
                    messageViewHolder.multiImageHintView.setVisibility(View.VISIBLE);
                } else {
                    messageViewHolder.multiImageHintView.setVisibility(View.GONE);
                }
            }
            // The creation date is turned into a Long before being formatted as a relative time.
            messageViewHolder.subtitleView.setText(TimeFormatUtil.toRelativeTime(Long.valueOf(itme.getCreateDate())));
            // A new listener replaces the old one on every bind and captures this bind's final
            // item, so a recycled row opens the post it currently shows, passing that post's
            // circle id and user id.
            messageViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, NongyouRingDetailActivity.class);
                    intent.putExtra("friendsCirclId", itme.getFriendsCirclId());
                    intent.putExtra("userId", itme.getUserId());
                    context.startActivity(intent);
                }
            });
        }
    }

    class NongYouRingViewHolder extends BaseRecyclerAdapter<NongYouItme>.HeaderFooterViewHolder {
        private TextView titleView;
        private TextView replyView;
        private TextView subtitleView;
        private ImageView iconView;
        private TextView contentView;
        private TextView answerNumView;
        private TextView answerLikeNumView;
        private ImageView secondIconView;
        private ImageView multiImageHintView;
        private LinearLayout imageContainer;
        private LinearLayout itemLayout;
        private LinearLayout locationLayout;
        private TextView locationText;
        private TextView newMessageHintView;
        /**
         * Read once in the constructor from the freshly inflated layout, before any bind changes
         * the size, so it holds the layout's own title size in pixels.
         */
        private float titleDefaultSize;

        public NongYouRingViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.list_title);
            titleDefaultSize = titleView.getTextSize();
            replyView = (TextView) itemView.findViewById(R.id.reply);
            subtitleView = (TextView) itemView.findViewById(R.id.list_subtitle);
            iconView = (ImageView) itemView.findViewById(R.id.list_icon);
            contentView = (TextView) itemView.findViewById(R.id.content);
            answerNumView = (TextView) itemView.findViewById(R.id.answerNum);
            answerLikeNumView = (TextView) itemView.findViewById(R.id.answerLikeNum);
            secondIconView = (ImageView) itemView.findViewById(R.id.second_icon);
            multiImageHintView = (ImageView) itemView.findViewById(R.id.duotuxianshi);
            imageContainer = (LinearLayout) itemView.findViewById(R.id.tupian);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemll);
            locationLayout = (LinearLayout) itemView.findViewById(R.id.show_location);
            locationText = (TextView) itemView.findViewById(R.id.show_location_text);
            newMessageHintView = (TextView) itemView.findViewById(R.id.new_message_hint);
        }
    }
}
