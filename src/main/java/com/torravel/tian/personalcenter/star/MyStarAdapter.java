/*
 * Binds a RecyclerView row for each MyStarComment, and the row's content and tap target depend on
 * markType. When markType is 0, the row shows answer and bookmark counts, and a tap opens
 * PublicAskDetailActivityNew with the problemId. For any other markType, the row shows comment and
 * like counts, and a tap opens FarmingDetailsActivity with the productId and image list. onCreate
 * inflates the row and the holder caches its views once. onBind casts the item and passes it to
 * bindHolder, which resets every view on each call because RecyclerView reuses holders.
 */
package com.torravel.tian.personalcenter.star;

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
import com.torravel.tian.nongyouring.other.FarmingDetailsActivity;
import com.torravel.tian.personalcenter.mol.MyStarComment;
import com.torravel.tian.problem.publicaskdetail.PublicAskDetailActivityNew;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the onCreate and onBind hooks of BaseRecyclerAdapter; the row holder extends
 * HeaderFooterViewHolder from that base.
 */
public class MyStarAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Holds the image list of the item bound most recently; each bindHolder call overwrites it, so
     * it only has meaning within one bind.
     */
    private List<String> imageUrls = new ArrayList<>();

    /**
     * The same context loads images with Glide and starts the detail activities from click
     * listeners.
     */
    public MyStarAdapter(Context context){
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params of the row's XML apply.
        return new MyStarViewHolder(  LayoutInflater.from(parent.getContext()).inflate(R.layout.list_mystar_item,parent,false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, Object data) {
        // Every data item must be a MyStarComment, or this cast throws ClassCastException.
        bindHolder(holder,RealPosition,(MyStarComment)data);
    }

    class MyStarViewHolder extends HeaderFooterViewHolder {
        private ImageView multiPicFlag;
        private LinearLayout picLayout;
        private LinearLayout locationLayout;
        private TextView time;
        private LinearLayout replyLayout;
        private TextView locationText;
        private LinearLayout itemLayout;
        private TextView commentCount;
        private TextView likeCount;
        private ImageView portrait;
        private TextView userName;
        private TextView jobTitle;
        private TextView content;
        private TextView answerNum;
        private TextView answerLikeNum;
        private ImageView secondIcon;

        /**
         * Each view is looked up once per holder. If an id is missing from list_mystar_item, that
         * field stays null and bindHolder fails when it uses it.
         */
        public MyStarViewHolder(View itemView) {
            super(itemView);
            portrait = (ImageView) itemView.findViewById(R.id.portraitUrl);
            userName = (TextView) itemView.findViewById(R.id.userName);
            jobTitle = (TextView) itemView.findViewById(R.id.jobTitle);
            content = (TextView) itemView.findViewById(R.id.content);
            secondIcon= (ImageView) itemView.findViewById(R.id. second_icon);
            answerNum = (TextView) itemView.findViewById(R.id.answerNum);
            answerLikeNum = (TextView) itemView.findViewById(R.id.answerLikeNum);
            time = (TextView) itemView.findViewById(R.id.shijian);
            picLayout = (LinearLayout) itemView.findViewById(R.id.tupian);
            multiPicFlag = (ImageView) itemView.findViewById(R.id.duotuxianshi);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_ll);
            commentCount = (TextView) itemView.findViewById(R.id.plg);
            likeCount = (TextView) itemView.findViewById(R.id.zg);
            locationLayout = (LinearLayout) itemView.findViewById(R.id.show_location);
            locationText = (TextView) itemView.findViewById(R.id.show_location_text);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.LinearLayoutplyuz);


        }
    }

    /**
     * The position argument is not used. Holders that are not MyStarViewHolder are left as they
     * are.
     */
    public void bindHolder(RecyclerView.ViewHolder holder, int i, final MyStarComment comment){
        if ( holder instanceof MyStarViewHolder){
            MyStarViewHolder viewHolder = (MyStarViewHolder) holder;
            // A null or empty small portrait URL sets the photo88 drawable directly; otherwise
            // Glide loads the URL with that same drawable as placeholder.
            if (TextUtils.isEmpty(comment.getProblemPortraitUrlSml()))
                viewHolder.portrait.setImageResource(R.drawable.photo88);
            else
                GlideImageLoader.loadUrl(context,comment.getProblemPortraitUrlSml(),R.drawable.photo88,viewHolder.portrait);
                viewHolder.userName.setText(comment.getUserName());
            // GONE rather than INVISIBLE, so the row collapses when there is no job title.
            if (!TextUtils.isEmpty(comment.getProblemJobTitle())){
                viewHolder.jobTitle.setVisibility(View.VISIBLE);
                viewHolder.jobTitle.setText(comment.getProblemJobTitle());
            }else{
                viewHolder.jobTitle.setVisibility(View.GONE);
            }
            viewHolder.content.setText(comment.getContent());
            // markedNum stays empty when both counts for the item's type are zero. For example,
            // markType 0 with 3 answers and 0 bookmarks gives "3条回答，0个收藏", while markType 1 with 0
            // comments and 0 likes gives "", which hides the row.
            String markedNum = "";
            if (comment.getMarkType() == 0) {
                if (comment.getProblemBookmarkNum() > 0 || comment.getAnswerNum() > 0)
                    markedNum = comment.getAnswerNum() + "条回答，"+comment.getProblemBookmarkNum() + "个收藏";
            } else {
                if (comment.getLikeNum() > 0 || comment.getCommentNum() > 0)
                    markedNum = comment.getCommentNum() + "条评论，"+comment.getLikeNum() + "个赞";
            }
            // Both branches set visibility because a recycled holder keeps whatever the previous
            // item left.
            if (TextUtils.isEmpty(markedNum)){
                viewHolder.replyLayout.setVisibility(View.GONE);
            }else{
                viewHolder.replyLayout.setVisibility(View.VISIBLE);
                viewHolder.answerNum.setText(markedNum);
                // The whole count text goes into answerNum, so the separate comment and like
                // fields are blanked to stop old values showing.
                viewHolder.commentCount.setText("");
                viewHolder.likeCount.setText("");
            }
            // A position of exactly "." counts as no location; AddPlantInfoActivity builds
            // gpsPosition as locatedProvince + "." + userName, so two empty parts give ".".
            if (!TextUtils.isEmpty(comment.getGpsPosition()) && !comment.getGpsPosition().equals(".")) {
                viewHolder.locationLayout.setVisibility(View.VISIBLE);
                viewHolder.locationText.setText(comment.getGpsPosition());
            } else {
                viewHolder.locationLayout.setVisibility(View.GONE);
            }
            viewHolder.time.setText(TimeFormatUtil.toRelativeTime(comment.getCreateDate()));
            imageUrls = comment.getImgURLNew();
            // The picture area is hidden when the list is empty or every entry is null. Otherwise
            // only the first URL is loaded; with 3 URLs, the first appears and multiPicFlag is
            // shown.
            if (CollectionUtil.allElementsNull(imageUrls) || imageUrls.size() == 0) {
                viewHolder.picLayout.setVisibility(View.GONE);
            } else {
                viewHolder.picLayout.setVisibility(View.VISIBLE);
                GlideImageLoader.loadCenterCrop(context,imageUrls.get(0), R.drawable.zw_100,viewHolder.secondIcon);
                if (imageUrls.size()>1)
                    viewHolder.multiPicFlag.setVisibility(View.VISIBLE);
                else
                    viewHolder.multiPicFlag.setVisibility(View.GONE);
            }



            // The listener is replaced on every bind and captures this call's comment, so a tap
            // opens whichever item is bound now.
            if (comment.getMarkType() == 0) {
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PublicAskDetailActivityNew.class);
                        intent.putExtra("problemId", comment.getProblemId());
                        context.startActivity(intent);
                    }
                });
            }else{
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The full image list goes along with productId, not only the first URL
                        // shown in the row.
                        FarmingDetailsActivity.start(context,comment.getProductId(),comment.getImgURLNew());
                    }
                });
            }
        }
    }

}
