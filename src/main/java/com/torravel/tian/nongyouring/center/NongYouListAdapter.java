/*
 * Binds NongYouListFirst posts into a RecyclerView list through BaseRecyclerAdapter. onCreate
 * inflates list_my_item into a NongYouViewHolder that caches its child views, and onBind hands
 * each item to bindItem. bindItem first resets every reused view, then fills in the text, up to
 * six thumbnails, a today/yesterday or day-and-month stamp, a year header, and the comment and
 * like counts. The year header and dividers depend on the next entry in the inherited mDatas list,
 * so the position passed in must index mDatas. Tapping a row opens one of two detail screens,
 * chosen by the post's circlType.
 */
package com.torravel.tian.nongyouring.center;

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
import com.torravel.tian.nongyouring.mol.NongYouListFirst;
import com.torravel.tian.nongyouring.other.FarmingDetailsActivity;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.DateUtil;
import com.torravel.tian.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NongYouListAdapter extends BaseRecyclerAdapter<NongYouListFirst> {

    /**
     * Delegates to bindItem and passes RealPosition on as the index into mDatas that bindItem uses
     * to look at the next entry.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, NongYouListFirst data) {
        bindItem(holder, RealPosition, data);
    }

    private final Context context;
    /**
     * Scratch values shared by all rows. Each bindItem call overwrites them with the current
     * item's counts, so between binds they only hold the last row's values.
     */
    String commentCount = "0";
    String likeCount = "0";

    public NongYouListAdapter(Context context) {
        // The context is kept for the click handlers and image loads, which run after
        // construction.
        this.context = context;

    }

    //在这里加载NongYouViewHolder类
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without attaching the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_my_item, parent, false);
        return new NongYouViewHolder(v);
    }

    public void bindItem(RecyclerView.ViewHolder holder, int position, final NongYouListFirst item) {
        // Holders of any other type are left untouched.
        if (holder instanceof NongYouViewHolder) {
            final NongYouViewHolder vh = (NongYouViewHolder) holder;
            vh.contentText.setText(item.getContent());
            // The listener is set again on each bind so it captures the current item rather than
            // the one the reused holder showed before.
            vh.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // circlType 1 opens FarmingDetailsActivity for the post's product with its
                    // small image URLs; any other value opens NongyouRingDetailActivity.
                    if (item.getCirclType()==1) {
                        FarmingDetailsActivity.start(context,item.getProductId(),item.getImgURLSml());
                    }else {
                        Intent intent1 = new Intent(context, NongyouRingDetailActivity.class);
                        // The ids are longs; concatenating with an empty string turns them into
                        // String extras, e.g. userId 29 becomes "29".
                        intent1.putExtra("userId", ""+ item.getUserId());
                        intent1.putExtra("friendsCirclId", "" + item.getFriendsCirclId());
                        context.startActivity(intent1);
                    }

                }
            });

            List<String> photoUrls = item.getImgURLSml();
            // Lists the six thumbnail views in slot order so an image index can pick its view.
            List<ImageView> photoViews = new ArrayList<>();
            photoViews.add(vh.photo1);
            photoViews.add(vh.photo2);
            photoViews.add(vh.photo3);
            photoViews.add(vh.photo4);
            photoViews.add(vh.photo5);
            photoViews.add(vh.photo6);

            // Holders are reused, so every thumbnail and both rows are hidden first; otherwise a
            // row with fewer images would keep pictures from an earlier item.
            for (ImageView imageView : photoViews) {
                imageView.setVisibility(View.INVISIBLE);
            }
            vh.photoLayout1.setVisibility(View.GONE);
            vh.photoLayout2.setVisibility(View.GONE);
            // With no URLs both photo rows stay hidden.
            if (photoUrls.size() == 0) {
                vh.photoLayout1.setVisibility(View.GONE);
                vh.photoLayout2.setVisibility(View.GONE);
            } else if (photoUrls.size() == 4) {
                // Four images are laid out two per row. URLs 0 and 1 go to slots 0 and 1, and URLs
                // 2 and 3 go to slots 3 and 4, so slot 2 stays invisible and keeps its space.
                vh.photoLayout1.setVisibility(View.VISIBLE);
                vh.photoLayout2.setVisibility(View.VISIBLE);
                GlideImageLoader.loadCenterCrop(context, photoUrls.get(0), R.drawable.zw_200, photoViews.get(0)   );

                GlideImageLoader.loadCenterCrop(context, photoUrls.get(1), R.drawable.zw_200, photoViews.get(1)   );

                GlideImageLoader.loadCenterCrop(context, photoUrls.get(2), R.drawable.zw_200, photoViews.get(3));

                GlideImageLoader.loadCenterCrop(context, photoUrls.get(3), R.drawable.zw_200, photoViews.get(4));

            } else {
                // Other counts fill slots in order. The first row always shows and the second only
                // when there are more than three images, e.g. five URLs fill slots 0 to 4 across
                // both rows.
                vh.photoLayout1.setVisibility(View.VISIBLE);
                if (photoUrls.size() > 3) {
                    vh.photoLayout2.setVisibility(View.VISIBLE);
                }

                for (int i = 0; i < photoUrls.size(); i++) {
                    final ImageView imageView = photoViews.get(i);

                    GlideImageLoader.loadCenterCrop(context, photoUrls.get(i), R.drawable.zw_200, imageView);
                }
            }

            vh.bottomLayout.setVisibility(View.GONE);
            vh.bottomLayout2.setVisibility(View.GONE);


            //时间处理
            //获取当前时间
            long secondNow = Calendar.getInstance().getTimeInMillis() / 1000;
            // secondNow is the current time in whole seconds; it is scaled back to milliseconds
            // for formatting, so the today and yesterday checks share one instant.
            String todayTime = DateUtil.monthDayChineseFormat.format(secondNow * 1000);
            // Subtracting 86400 seconds gives the same time one day earlier. Days are matched by
            // their month-day and year text.
            String yesterday = DateUtil.monthDayChineseFormat.format((secondNow - 86400) * 1000);
            // createDate is already in milliseconds (sample 1438157332000), so it is formatted
            // directly, unlike the current time.
            String currentDay = DateUtil.monthDayChineseFormat.format(item.getCreateDate());
            String currentMonth = DateUtil.monthChineseFormat.format(item.getCreateDate());
            String currentDateOfMonth = DateUtil.dayFormat.format(item.getCreateDate());
            String currentYear = DateUtil.yearChineseFormat.format(item.getCreateDate());
            // nextYear stays empty for the last row, which gets its year header in the branch
            // below regardless.
            String nextYear = "";
            if (position + 1 != mDatas.size()) {
                nextYear = DateUtil.yearChineseFormat.format(mDatas.get(position + 1).getCreateDate());
            }

            // dateText is hidden unless the post falls on neither today nor yesterday.
            vh.dateText.setVisibility(View.GONE);
            //下面的方块需要显示日期

            if (currentDay.equals(yesterday)
                    && currentYear.equals(DateUtil.yearChineseFormat.format((secondNow - 86400) * 1000))) {
                // Yesterday matches only if both the month-day text and the year text agree, so
                // the same date in an earlier year falls through to the plain day-and-month
                // display.
                vh.timeText.setText("昨天");
            } else if (currentDay.equals(todayTime)
                    && currentYear.equals(DateUtil.yearChineseFormat.format(secondNow * 1000))) {
                vh.timeText.setText("今天");
            } else {
                // Older posts show the day of month in timeText and the month in dateText.
                vh.timeText.setText(currentDateOfMonth);
                vh.dateText.setVisibility(View.VISIBLE);
                vh.dateText.setText(currentMonth);
            }


            //年月标题
            vh.yearText.setVisibility(View.GONE);
            // Default is no year header and a visible page divider; the branches below override
            // this.
            vh.pageDivider.setVisibility(View.VISIBLE);
            // The last row always gets a year header and no dividers, since there is no later row
            // to compare with.
            if (position == mDatas.size() - 1) {
                //最后一个
                vh.yearText.setVisibility(View.VISIBLE);
                vh.pageDivider.setVisibility(View.GONE);
                vh.lastDivider.setVisibility(View.GONE);
                vh.yearText.setText(currentYear);
            } else {


               //下个标题与当前的标题不一致时，显示标题,不是最后一个才显示分割线




                    if (!nextYear.equals(currentYear)) {
                        // A header appears on a row whose next row has a different year text, so
                        // each run of same-year rows gets its header on its final row; e.g. years
                        // A, A, B put A's header on the second row.
                        vh.yearText.setVisibility(View.VISIBLE);
                        vh.pageDivider.setVisibility(View.GONE);

                        vh.yearText.setText(currentYear);
                    }

                // lastDivider shows on every row except the last.
                vh.lastDivider.setVisibility(View.VISIBLE);
            }

            // Counts are shown as received; only the exact text "0" counts as zero.
            commentCount = item.getFriendsCirclCommentNum();
            if (commentCount.equals("0")) {
                vh.commentCountText.setText(commentCount);

            } else {
                vh.commentCountText.setText(item.getFriendsCirclCommentNum());
            }

           likeCount = item.getFriendsCirclLikeNum();
            // With zero likes the icon and label always show the unliked state, whatever isLike
            // holds.
            if (likeCount.equals("0")) {
                vh.likeCountText.setText(likeCount);
                vh.likeIcon.setBackgroundResource(R.drawable.content_zan48_nor);
                vh.likeLabel.setText("赞");
            } else {

                vh.likeCountText.setText(item.getFriendsCirclLikeNum());

                // Otherwise an isLike of exactly "yes" selects the liked icon and the "已赞" label;
                // any other value shows the plain "赞" state.
                if (item.getIsLike().equals("yes")) {

                    vh.likeIcon.setBackgroundResource(R.drawable.content_zan48_sel);
                    vh.likeLabel.setText("已赞");
                } else {
                    vh.likeIcon.setBackgroundResource(R.drawable.content_zan48_nor);
                    vh.likeLabel.setText("赞");
                }
            }

            // The fixed labels around the counts are set again on every bind.
            vh.commentLabel.setText("评论");
            vh.commentSuffix.setText("条评论，");
            vh.likeSuffix.setText("个赞");


        }

    }

    /**
     * Caches the row's child views, found once by id when the holder is created, so bindItem can
     * set them without repeated lookups.
     */
    class NongYouViewHolder extends  BaseRecyclerAdapter<NongYouListFirst>.HeaderFooterViewHolder {
        private TextView contentText;

        private LinearLayout photoLayout1;
        private LinearLayout photoLayout2;

        private ImageView photo1;
        private ImageView photo2;
        private ImageView photo3;
        private ImageView photo4;
        private ImageView photo5;
        private ImageView photo6;

        private TextView timeText;
        private TextView dateText;

        private TextView commentCountText;

        private ImageView likeIcon;
        private TextView likeCountText;


        private TextView commentLabel;
        private TextView commentSuffix;

        private TextView likeLabel;
        private TextView likeSuffix;

        private LinearLayout bottomLayout;
        private LinearLayout bottomLayout2;
        //标题
        private TextView yearText;

        private View pageDivider;
        private View lastDivider;
        /**
         * Holds the root view v passed to the constructor; bindItem sets the row's click listener
         * on it.
         */
        private View itemView;

        public NongYouViewHolder(View v) {
            super(v);
            itemView=v;
            contentText = (TextView) v.findViewById(R.id.content);

            photoLayout1 = (LinearLayout) v.findViewById(R.id.photoLayout1);
            photoLayout2 = (LinearLayout) v.findViewById(R.id.photoLayout2);

            photo1 = (ImageView) v.findViewById(R.id.photo1);
            photo2 = (ImageView) v.findViewById(R.id.photo2);
            photo3 = (ImageView) v.findViewById(R.id.photo3);
            photo4 = (ImageView) v.findViewById(R.id.photo4);
            photo5 = (ImageView) v.findViewById(R.id.photo5);
            photo6 = (ImageView) v.findViewById(R.id.photo6);


            //日期 是否要显示
            timeText = (TextView) v.findViewById(R.id.shijian);
            dateText = (TextView) v.findViewById(R.id.shijian2);


            //评论数量
            commentCountText = (TextView) v.findViewById(R.id.totalFriendsCirclCommentNum);

            //点赞
            likeIcon = (ImageView) v.findViewById(R.id.like);

            //点赞数量
            likeCountText = (TextView) v.findViewById(R.id.totalFriendsCirclLikeNum);

            commentLabel = (TextView) v.findViewById(R.id.pl);
            commentSuffix = (TextView) v.findViewById(R.id.plg);

            likeLabel = (TextView) v.findViewById(R.id.z);
            likeSuffix = (TextView) v.findViewById(R.id.zg);

            bottomLayout = (LinearLayout) v.findViewById(R.id.LinearLayout_bottom);
            bottomLayout2 = (LinearLayout) v.findViewById(R.id.LinearLayout_bottom2);

            //年月标题的控件
            yearText = (TextView) v.findViewById(R.id.yearpage);
            // Both dividers are plain Views that bindItem toggles together with the year header.
            pageDivider = v.findViewById(R.id.pageb);
            lastDivider = v.findViewById(R.id.last);
        }

    }
}
