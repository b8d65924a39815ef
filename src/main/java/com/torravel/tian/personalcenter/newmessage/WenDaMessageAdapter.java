/*
 * Binds one question-and-answer notification per row in a RecyclerView list. onCreate inflates the
 * row and caches its views in WenDaViewHolder, and onBind casts each data object to WenDaItme and
 * passes it to bindWenDaItem. Binding first resets part of the styling a recycled row may carry. A
 * switch on the item's type code then writes the header, the quoted text and an optional nested
 * reply. The question text, answer and bookmark counts with their labels, location, first image
 * and relative time follow, and a click listener opens the question's detail screen through the
 * constructor's context.
 */
package com.torravel.tian.personalcenter.newmessage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.personalcenter.mol.WenDaItme;
import com.torravel.tian.problem.publicaskdetail.PublicAskDetailActivityNew;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.TimeFormatUtil;

//消息中心
public class WenDaMessageAdapter extends BaseRecyclerAdapter {
    /**
     * Supplied by the constructor and used for image loading and as the source of the Intent that
     * opens the question detail.
     */
    private Context context;

    public WenDaMessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so layout params resolve without
        // attaching the row here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_message_wenda, parent, false);
        return new WenDaViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, Object data) {
        // Every data item must be a WenDaItme; any other type throws ClassCastException at this
        // cast.
        bindWenDaItem(holder, RealPosition, (WenDaItme) data);

    }

    @SuppressLint("SetTextI18n")
    public void bindWenDaItem(RecyclerView.ViewHolder viewHolder, final int RealPosition, final WenDaItme itme) {
        // Only holders built by onCreate are filled; any other holder is skipped.
        if (viewHolder instanceof WenDaViewHolder) {
            WenDaViewHolder messageViewHolder = (WenDaViewHolder) viewHolder;
            // The reply size and both bold flags are reset, but the title text size is not; only
            // cases "2" to "4" set it, to 16sp.
            messageViewHolder.replyView.setTextSize(16);
            messageViewHolder.replyView.getPaint().setFakeBoldText(false);
            messageViewHolder.titleView.getPaint().setFakeBoldText(false);
            // Status 2 shows the new-message marker and every other status hides it, clearing a
            // marker left over from a recycled row.
            if (itme.getStatus() == 2) {
                messageViewHolder.newMessageHintView.setVisibility(View.VISIBLE);
            } else {
                messageViewHolder.newMessageHintView.setVisibility(View.GONE);
            }
            //各种item类型的控制
            GlideImageLoader.loadUrl(context, itme.getPortraitUrlSml(), R.drawable.photo88, messageViewHolder.iconView);

            // A switch on a String calls hashCode on it, so a null type throws
            // NullPointerException. Unknown codes fall to default and keep the recycled row's
            // title, reply and nested-reply state.
            switch (itme.getType()) {
                //回答了你的提问
                case "0":
                    messageViewHolder.titleView.setText(itme.getAnswerUserName() + "回答了你的提问");
                    messageViewHolder.replyView.setVisibility(View.VISIBLE);
                    messageViewHolder.replyView.setText(itme.getAnswerContent());
                    messageViewHolder.replyView.setTextSize(16);
                    messageViewHolder.replyView.getPaint().setFakeBoldText(true);
                    // An answer row quotes the answer in bold but has no nested reply, so the
                    // container is hidden explicitly to clear one left by an earlier "1" row.
                    messageViewHolder.replyContainer.setVisibility(View.GONE);
                    break;
                //回复了你
                case "1":
                    messageViewHolder.titleView.setText(itme.getCommentReplyUserName() + "回复了你");
                    messageViewHolder.replyView.setVisibility(View.VISIBLE);
                    // Here the bold line quotes the original comment. The nested container below
                    // shows who replied, as the name plus a colon, and what they wrote.
                    messageViewHolder.replyView.setText(itme.getCommentContent());
                    messageViewHolder.replyView.setTextSize(16);
                    messageViewHolder.replyView.getPaint().setFakeBoldText(true);
                    messageViewHolder.replyContainer.setVisibility(View.VISIBLE);
                    messageViewHolder.replyNameView.setText(itme.getCommentReplyUserName() + ":");
                    messageViewHolder.replyContentView.setText(itme.getCommentReplyContent());
                    break;
                //评论了你的回答
                case "2":
                    messageViewHolder.titleView.setText(itme.getCommentUserName() + "评论了你的回答");
                    // Types "2" to "4" carry no quoted text, so the reply line and nested reply
                    // are hidden and the emphasis moves to the title, shown at 16sp bold.
                    messageViewHolder.replyView.setVisibility(View.GONE);
                    messageViewHolder.replyContainer.setVisibility(View.GONE);
                    messageViewHolder.titleView.setTextSize(16);
                    messageViewHolder.titleView.getPaint().setFakeBoldText(true);
                    break;
                //收藏了你的提问
                case "3":
                    messageViewHolder.titleView.setText(itme.getProblemBookmarkuserName() + "收藏了你的提问");
                    messageViewHolder.replyView.setVisibility(View.GONE);
                    messageViewHolder.replyContainer.setVisibility(View.GONE);
                    messageViewHolder.titleView.setTextSize(16);
                    messageViewHolder.titleView.getPaint().setFakeBoldText(true);
                    break;
                //赞了你的评论
                case "4":
                    messageViewHolder.titleView.setText(itme.getAnswerLikeUserName() + "赞了你的评论");
                    messageViewHolder.replyView.setVisibility(View.GONE);
                    messageViewHolder.replyContainer.setVisibility(View.GONE);
                    messageViewHolder.titleView.setTextSize(16);
                    messageViewHolder.titleView.getPaint().setFakeBoldText(true);
                    break;
                default:
                    break;
            }
            messageViewHolder.contentView.setText(itme.getContent());

            // The second counter is filled with the bookmark count. The two label texts are
            // rewritten on every bind so they read as answers and bookmarks beside the numbers.
            messageViewHolder.answerNumView.setText(itme.getAnswerNum());
            messageViewHolder.answerLikeNumView.setText(itme.getProblemBookmarkNum());
            messageViewHolder.answerCountText.setText("条回答，");
            messageViewHolder.favoriteText.setText("个收藏");
            // An empty position string hides the location row; getGpsPosition must not return
            // null.
            if (!itme.getGpsPosition().equals("")) {
                messageViewHolder.locationLayout.setVisibility(View.VISIBLE);
                messageViewHolder.locationText.setText(itme.getGpsPosition());
            } else {
                messageViewHolder.locationLayout.setVisibility(View.GONE);
            }
            // If getImgURLNew holds only nulls the image block is hidden; otherwise only the first
            // entry is loaded, center-cropped, with zw_100 as the placeholder.
            if (CollectionUtil.allElementsNull(itme.getImgURLNew())) {
                messageViewHolder.imageContainer.setVisibility(View.GONE);
            } else {
                messageViewHolder.imageContainer.setVisibility(View.VISIBLE);
                GlideImageLoader.loadCenterCrop(context, itme.getImgURLNew().get(0), R.drawable.zw_100, messageViewHolder.secondIconView);
                // The multi-image badge shows when getImgURLNew holds more than one
                // entry.
                if (itme.getImgURLNew().size() > 1) {
                    messageViewHolder.multiImageHintView.setVisibility(View.VISIBLE);
                } else {
                    messageViewHolder.multiImageHintView.setVisibility(View.GONE);
                }
            }
            // The creation date goes to the relative-time formatter as returned, with no
            // conversion.
            messageViewHolder.subtitleView.setText(TimeFormatUtil.toRelativeTime(itme.getCreateDate()));
            // Each bind replaces the listener and captures this bind's final item, so a recycled
            // row opens the question it currently shows; only problemId is passed.
            messageViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PublicAskDetailActivityNew.class);
                    intent.putExtra("problemId", itme.getProblemId());
                    context.startActivity(intent);
                }
            });
        }
    }

    class WenDaViewHolder extends BaseRecyclerAdapter<WenDaItme>.HeaderFooterViewHolder {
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
        /**
         * Holds the nested reply shown through replyNameView and replyContentView; only case "1"
         * makes it visible.
         */
        private LinearLayout replyContainer;
        private TextView replyNameView;
        private TextView replyContentView;
        private LinearLayout itemLayout;
        /**
         * Label views beside the answer and bookmark counts, whose text is set in code on each
         * bind.
         */
        private TextView answerCountText;
        private TextView favoriteText;
        private LinearLayout locationLayout;
        private TextView locationText;
        private TextView newMessageHintView;

        /**
         * Every view is looked up once here, so binding makes no findViewById calls.
         */
        public WenDaViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.list_title);
            replyView = (TextView) itemView.findViewById(R.id.reply);
            subtitleView = (TextView) itemView.findViewById(R.id.list_subtitle);
            iconView = (ImageView) itemView.findViewById(R.id.list_icon);
            contentView = (TextView) itemView.findViewById(R.id.content);
            answerNumView = (TextView) itemView.findViewById(R.id.answerNum);
            answerLikeNumView = (TextView) itemView.findViewById(R.id.answerLikeNum);
            secondIconView = (ImageView) itemView.findViewById(R.id.second_icon);
            multiImageHintView = (ImageView) itemView.findViewById(R.id.duotuxianshi);
            imageContainer = (LinearLayout) itemView.findViewById(R.id.tupian);
            replyContainer = (LinearLayout) itemView.findViewById(R.id.tehuifu);
            replyNameView = (TextView) itemView.findViewById(R.id.namereply);
            replyContentView = (TextView) itemView.findViewById(R.id.replyconent);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemll);
            answerCountText = (TextView) itemView.findViewById(R.id.plg);
            favoriteText = (TextView) itemView.findViewById(R.id.zg);
            locationLayout = (LinearLayout) itemView.findViewById(R.id.show_location);
            locationText = (TextView) itemView.findViewById(R.id.show_location_text);
            newMessageHintView = (TextView) itemView.findViewById(R.id.new_message_hint);
        }
    }
}
