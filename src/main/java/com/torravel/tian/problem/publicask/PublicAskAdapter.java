/*
 * Binds question items into a RecyclerView list and lets the user bookmark or unbookmark each one
 * from its row. onBind fills each row from its PublicAskItem: the content text (with the search
 * keywords highlighted when any are set), up to three images sized by loadImageWithGlide, the
 * author, the relative time, the answer and bookmark counts, and the location. A tap on the row
 * opens the detail screen, while a tap on the bookmark icon, its label or its count goes to
 * addOrDeleteMark. That method flips the row's look at once and sends an add or delete request. It
 * changes the item's bookmark fields only when the reply carries a result, then calls
 * notifyDataSetChanged so the rows are redrawn from item state.
 */
package com.torravel.tian.problem.publicask;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.myview.CustomProgressDialog;
import com.torravel.tian.problem.publicaskdetail.PublicAskDetailActivityNew;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.AnimationUtil;
import com.torravel.tian.util.TimeFormatUtil;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.LocationHelper;
import com.belsania.base.resource.TextHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicAskAdapter extends BaseRecyclerAdapter<PublicAskItem> implements View.OnClickListener {
    private Context mContext;
    private CustomProgressDialog mCustomProgressDialog;
    /**
     * Empty means plain content. It is set through setKeywords, and any non-empty value makes
     * onBind highlight matches with TextHelper.highlightChars and render the result as HTML.
     */
    private String keyWords = "";

    /**
     * Scratch values shared by all rows and overwritten on every bind; they hold the last bound
     * item's answer count and bookmark count as strings.
     */
    String CommentNum = "0";
    String LikeNum = "0";

    public PublicAskAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflates against the parent to get layout params, but with attachToRoot false, because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ask_item, parent, false);
        return new MyHolder(view);
    }


    @Override
    public void onBind(final RecyclerView.ViewHolder holder, final int RealPosition, final PublicAskItem mPublicAskItem) {
        if (holder instanceof MyHolder) {
            MyHolder myholder = (MyHolder) holder;
            if (TextUtils.isEmpty(keyWords)) {
                myholder.mContent.setText(mPublicAskItem.getContent());
            } else {
                StringBuffer buffer = new StringBuffer("");
                buffer = TextHelper.highlightChars(mPublicAskItem.getContent(), keyWords, buffer);
                // The buffer from TextHelper.highlightChars is parsed as HTML, so any markup in it
                // is rendered rather than shown as text.
                myholder.mContent.setText(Html.fromHtml(buffer.toString()));
            }
            // fall back to the full-size images when there are no thumbnails
            List<String> imgurl = mPublicAskItem.getImgURLSmlNew();
            if (CollectionUtil.allElementsNull(imgurl))
                imgurl = mPublicAskItem.getImgURLNew();
            // If the full-size list is also all-null, the whole image block is hidden. Otherwise
            // the list size picks which of the three rows is shown; for example, two URLs show
            // only wenda_icon_2 and load both images into its slots at half width.
            if (CollectionUtil.allElementsNull(imgurl)) {
                myholder.tupian.setVisibility(View.GONE);
            } else {
                myholder.tupian.setVisibility(View.VISIBLE);
                if (imgurl.size() == 1) {
                    myholder.wenda_icon_1.setVisibility(View.VISIBLE);
                    myholder.wenda_icon_2.setVisibility(View.GONE);
                    myholder.wenda_icon_3.setVisibility(View.GONE);
                    loadImageWithGlide(myholder.wenda_icon_1_1, imgurl.get(0), 1);
                } else if (imgurl.size() == 2) {
                    myholder.wenda_icon_1.setVisibility(View.GONE);
                    myholder.wenda_icon_2.setVisibility(View.VISIBLE);
                    myholder.wenda_icon_3.setVisibility(View.GONE);
                    loadImageWithGlide(myholder.wenda_icon_2_1, imgurl.get(0), 2);
                    loadImageWithGlide(myholder.wenda_icon_2_2, imgurl.get(1), 2);
                } else if (imgurl.size() == 3) {
                    myholder.wenda_icon_1.setVisibility(View.GONE);
                    myholder.wenda_icon_2.setVisibility(View.GONE);
                    myholder.wenda_icon_3.setVisibility(View.VISIBLE);
                    loadImageWithGlide(myholder.wenda_icon_3_1, imgurl.get(0), 3);
                    loadImageWithGlide(myholder.wenda_icon_3_2, imgurl.get(1), 3);
                    loadImageWithGlide(myholder.wenda_icon_3_3, imgurl.get(2), 3);
                }
            }

            // Whether a portrait is loaded depends on the full portrait URL, but the small
            // portrait URL is the one loaded. photo88 serves both as the placeholder and as the
            // image when no portrait is set.
            if (!TextUtils.isEmpty(mPublicAskItem.getPortraitUrl())) {
                GlideImageLoader.loadUrl(mContext, mPublicAskItem.getPortraitUrlSml(), R.drawable.photo88, myholder.iconIv);
            } else {
                myholder.iconIv.setImageResource(R.drawable.photo88);
            }
            myholder.userNameTv.setText(mPublicAskItem.getUserName());
            // createDate is turned into a Long before TimeFormatUtil renders it as relative time.
            myholder.shijian.setText(TimeFormatUtil.toRelativeTime(Long.valueOf(mPublicAskItem.getCreateDate())));
            CommentNum = mPublicAskItem.getAnswerNum();
            // A zero answer count hides the badge with INVISIBLE, not GONE, so the badge keeps its
            // space and the row layout doesn't shift.
            if (CommentNum.equals("0")) {
                myholder.answerNum.setVisibility(View.INVISIBLE);
            } else {
                myholder.answerNum.setVisibility(View.VISIBLE);
                myholder.answerNum.setText(mPublicAskItem.getAnswerNum());
            }
            // The bookmark count is made a string so it can be compared with "0". When it is zero,
            // the icon and label show the unbookmarked state whatever getIsBookMake says; for
            // example, count 0 with "yes" still shows content_shoucang_nor and "收藏".
            LikeNum = mPublicAskItem.getProblemBookmarkNum() + "";
            if (LikeNum.equals("0")) {
                myholder.problemBookmarkNum.setVisibility(View.INVISIBLE);
                myholder.problemBookmarkNum.setText(LikeNum);
                myholder.problemBookmark.setImageResource(R.drawable.content_shoucang_nor);
                myholder.zanTv.setText("收藏");
            } else {
                myholder.problemBookmarkNum.setVisibility(View.VISIBLE);
                myholder.problemBookmarkNum.setText(mPublicAskItem.getProblemBookmarkNum() + "");
                // Only the exact string "yes" counts as bookmarked; any other value shows the
                // unselected icon.
                if (mPublicAskItem.getIsBookMake().equals("yes")) {
                    myholder.problemBookmark.setImageResource(R.drawable.content_shoucang_sel);
                    myholder.zanTv.setText("已收藏");
                } else {
                    myholder.problemBookmark.setImageResource(R.drawable.content_shoucang_nor);
                    myholder.zanTv.setText("收藏");
                }
            }
            myholder.plTv.setText("回答");
            // Each bind sets new listeners, replacing those left from the item this recycled
            // holder showed before, so clicks act on the current item.
            myholder.itemll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tap through UmengHelper, then opens PublicAskDetailActivityNew
                    // with the problemId extra.
                    UmengHelper.onTapAskDetail(mContext);
                    Intent intent = new Intent(mContext, PublicAskDetailActivityNew.class);
                    intent.putExtra("problemId", mPublicAskItem.getProblemId());
                    mContext.startActivity(intent);
                }
            });

            // The location row appears only when gpsPosition is non-empty; GONE also removes its
            // space.
            if (!TextUtils.isEmpty(mPublicAskItem.getGpsPosition())) {
                myholder.showLocation.setVisibility(View.VISIBLE);
                myholder.locationText.setText(mPublicAskItem.getGpsPosition());
            } else {
                myholder.showLocation.setVisibility(View.GONE);
            }

            // The icon, its label and the count are three tap targets for the same toggle;
            // setBtnEnable disables all three together while a request runs.
            myholder.problemBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOrDeleteMark(mPublicAskItem, myholder);
                }
            });
            myholder.zanTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOrDeleteMark(mPublicAskItem, myholder);
                }
            });
            myholder.problemBookmarkNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOrDeleteMark(mPublicAskItem, myholder);
                }
            });
        }
    }

    /**
     * Takes effect on the next bind only, so the list must be refreshed for visible rows to show
     * the new highlighting.
     */
    public void setKeywords(String keywords) {
        this.keyWords = keywords;
    }

    /**
     * Shows the "已收藏" toast for the three bookmark view ids and ignores any other view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.problemBookmark:
            case R.id.problemBookmarkNum:
            case R.id.zan_tv:
                ErrorMessages.showToastIfActive(mContext, "已收藏");
                break;
        }
    }

    /**
     * Looks up every row view once, when the holder is created, so onBind only sets data and
     * listeners.
     */
    class MyHolder extends HeaderFooterViewHolder {
        private TextView mContent;//问题
        private LinearLayout wenda_icon_1;
        private LinearLayout wenda_icon_2;
        private LinearLayout wenda_icon_3;
        private ImageView wenda_icon_1_1, wenda_icon_2_1, wenda_icon_2_2, wenda_icon_3_1, wenda_icon_3_2, wenda_icon_3_3;
        private TextView shijian;//时间
        private TextView answerNum;//回复数
        private ImageView problemBookmark;
        private TextView problemBookmarkNum;//显示问答被收藏数量
        private LinearLayout tupian;
        private LinearLayout itemll;
        private LinearLayout showLocation;

        private TextView locationText;
        private TextView zanTv;
        private TextView plTv;
        private ImageView iconIv;
        private TextView userNameTv;

        public MyHolder(View itemView) {
            super(itemView);
            mContent = (TextView) itemView.findViewById(R.id.content_text);
            wenda_icon_1 = (LinearLayout) itemView.findViewById(R.id.wenda_icon_1);
            wenda_icon_2 = (LinearLayout) itemView.findViewById(R.id.wenda_icon_2);
            wenda_icon_3 = (LinearLayout) itemView.findViewById(R.id.wenda_icon_3);
            wenda_icon_1_1 = (ImageView) itemView.findViewById(R.id.wenda_icon_1_1);
            wenda_icon_2_1 = (ImageView) itemView.findViewById(R.id.wenda_icon_2_1);
            wenda_icon_2_2 = (ImageView) itemView.findViewById(R.id.wenda_icon_2_2);
            wenda_icon_3_1 = (ImageView) itemView.findViewById(R.id.wenda_icon_3_1);
            wenda_icon_3_2 = (ImageView) itemView.findViewById(R.id.wenda_icon_3_2);
            wenda_icon_3_3 = (ImageView) itemView.findViewById(R.id.wenda_icon_3_3);
            shijian = (TextView) itemView.findViewById(R.id.shijian);
            answerNum = (TextView) itemView.findViewById(R.id.answerNum);
            problemBookmark = (ImageView) itemView.findViewById(R.id.problemBookmark);
            problemBookmarkNum = (TextView) itemView.findViewById(R.id.problemBookmarkNum);
            tupian = (LinearLayout) itemView.findViewById(R.id.tupian);
            itemll = (LinearLayout) itemView.findViewById(R.id.item_ll);
            showLocation = (LinearLayout) itemView.findViewById(R.id.show_location);
            locationText = (TextView) itemView.findViewById(R.id.show_location_text);
            zanTv = (TextView) itemView.findViewById(R.id.zan_tv);
            plTv = (TextView) itemView.findViewById(R.id.pl_tv);
            iconIv = (ImageView) itemView.findViewById(R.id.icon_iv);
            userNameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
        }
    }


    /**
     * Sizes the view before loading. i = 1 and i = 2 are 16:9, i = 3 is square, and integer
     * division truncates. With AppState.screenWidth = 1080, i = 1 gives 1032 x 580, i = 2 gives 504
     * x 283 and i = 3 gives 328 x 328. Any other i keeps the current size and uses zw_200.
     */
    private void loadImageWithGlide(ImageView imageView, String url, int i) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int resId;
        if (i == 1) {
            layoutParams.width = AppState.screenWidth - 48;
            layoutParams.height = layoutParams.width * 9 / 16;
            resId = R.drawable.zw_200_3;
        } else if (i == 2) {
            layoutParams.width = (AppState.screenWidth - 72) / 2;
            layoutParams.height = layoutParams.width * 9 / 16;
            resId = R.drawable.zw_200_2;
        } else {
            if (i == 3) {
                layoutParams.width = (AppState.screenWidth - 96) / 3;
                layoutParams.height = layoutParams.width;
            }
            resId = R.drawable.zw_200;
        }
        // Setting the changed params back makes the view lay out again at the new size before
        // Glide loads into it.
        imageView.setLayoutParams(layoutParams);
        GlideImageLoader.loadCenterCrop(mContext, url, resId, imageView);

    }

    /**
     * Opens the login screen with the "loginfinish" extra set to "true".
     */
    protected void gotoLogIn() {
        Intent intent = new Intent(mContext, UserLoginActivity.class);
        intent.putExtra("loginfinish", "true");
        mContext.startActivity(intent);
    }

    /**
     * Creates the dialog on first use and reuses it for later requests; touching outside the
     * dialog doesn't dismiss it.
     */
    public void showProgressDialog() {
        if (mCustomProgressDialog == null) {
            mCustomProgressDialog = new CustomProgressDialog(mContext, "请稍候...");
            mCustomProgressDialog.setCanceledOnTouchOutside(false);
        }
        mCustomProgressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or isn't showing, so every completion path
     * can call it.
     */
    public void closeProgressDialog() {
        if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
            mCustomProgressDialog.dismiss();
        }
    }


    /**
     * Toggles the bookmark on one item, using an optimistic update: the label and icon flip before
     * the request is sent, based on whether getIsBookMake is "yes". The item's own fields change
     * only when the server reply has a "result". Otherwise they stay as they were, and because
     * every completion path calls notifyDataSetChanged, onBind redraws the row from the unchanged
     * item and so undoes the early flip.
     */
    private void addOrDeleteMark(final PublicAskItem publicInfo,final MyHolder holder) {

        // When AppState.isLoggedIn is false, nothing is sent and the login screen opens
        // instead.
        if (AppState.isLoggedIn) {

            try {
                // The views are disabled first so repeated taps can't start a second request for
                // the same row; each later path enables them again.
                setBtnEnable(holder, false);

                boolean oldSelected = publicInfo.getIsBookMake().equals("yes");
                final JSONObject params = new JSONObject();
                // before and after are the icon states for the feedback animation. For example,
                // oldSelected true animates from content_shoucang_sel to content_shoucang_nor and
                // sets the label to "收藏".
                int before =oldSelected? R.drawable.content_shoucang_sel:R.drawable.content_shoucang_nor;
                int after =oldSelected? R.drawable.content_shoucang_nor:R.drawable.content_shoucang_sel;
                String downTxt = oldSelected ? "收藏" : "已收藏";
                holder.zanTv.setText(downTxt);
                AnimationUtil.setImageWithFeedback(holder.problemBookmark,before,after,!oldSelected);

                // When the item is not yet bookmarked, this adds a bookmark, sending the author,
                // the current address and the coordinates; the delete branch below only needs the
                // stored problemBookmarkId.
                if (!oldSelected) {
                    try {
                        showProgressDialog();
                        params.put("companyId",AppState.companyId);
                        params.put("groupId",AppState.groupId);
                        params.put("userId",AppState.userId);
                        params.put("problemId", publicInfo.getProblemId());
                        params.put("problemUserId", publicInfo.getUserId());
                        params.put("problemUserName", publicInfo.getUserName());
                        params.put("gpsPosition", LocationHelper.getFullAddress());
                        params.put("longitude", AppState.lastLongitude);
                        params.put("latitude", AppState.lastLatitude);
                        params.put("markType", 0);
                        params.put("serviceContext", "{}");
                        ApiHelper.callJsonRpc("problembookmark", "add-problem-bookmark-with-type", true, new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                try {
                                    // b1 treats the reply as a removed item when it is null, has
                                    // neither "result" nor "message" anywhere in its text, or
                                    // names NoSuchFriendsCirclLikeException. All these checks are
                                    // substring tests on the whole JSON text, not key lookups.
                                    boolean b1 = response == null || !(response.toString().contains("result") || response.toString().contains("message")) || response.toString().contains("NoSuchFriendsCirclLikeException");

                                    if (b1) {
                                        ErrorMessages.showToastIfActive(mContext, "该内容已被删除");
                                    } else if (!response.toString().contains("result")) {
                                        ErrorMessages.showToastIfActive(mContext, "收藏失败");
                                    } else {
                                        // The result is parsed again from its string form, and
                                        // problemBookmarkId is read as a string and then parsed to
                                        // long. The item keeps this id because the delete request
                                        // sends it back.
                                        JSONObject jsonobject = new JSONObject(response.get("result").toString());
                                        String ids = jsonobject.getString("problemBookmarkId");
                                        publicInfo.setIsBookMake("yes");
                                        publicInfo.setProblemBookmarkId(Long.parseLong(ids));
                                        // For example, a count of 4 becomes 5 and isBookMake
                                        // becomes "yes", so the next bind shows the selected icon.
                                        publicInfo.setProblemBookmarkNum(publicInfo.getProblemBookmarkNum() + 1);
                                        notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    String fallback="收藏失败";
                                    ErrorMessages.showToastIfActive(mContext, ErrorMessages.getErrorMessageOrFallback(e.getMessage(), mContext,fallback));
                                }finally {
                                    closeProgressDialog();
                                    setBtnEnable(holder, true);
                                    notifyDataSetChanged();
                                }

                            }

                            @Override
                            public void onError(String msg) {
                                Log.i("PublicAsk", "onError: mes = " + msg);
                                closeProgressDialog();
                                setBtnEnable(holder, true);
                                notifyDataSetChanged();
                                String fallback="收藏失败";
                                ErrorMessages.showToastIfActive(mContext, ErrorMessages.getErrorMessageOrFallback(msg, mContext,fallback));

                            }
                        },params);

                    } catch (Exception e) {
                        ErrorMessages.showToastIfActive(mContext, "收藏失败");
                        closeProgressDialog();
                        setBtnEnable(holder, true);
                        notifyDataSetChanged();

                    }
                } else {
                    try {
                        showProgressDialog();
                        params.put("companyId",AppState.companyId);
                        params.put("groupId",AppState.groupId);
                        params.put("userId",AppState.userId);
                        // Uses the id stored on the item, which the add path sets from its reply.
                        params.put("problemBookmarkId", publicInfo.getProblemBookmarkId());
                        params.put("serviceContext", "{}");
                        ApiHelper.callJsonRpc("problembookmark", "delete-problem-bookmark", true, new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                try {

                                    // && binds tighter than ||, so b1 is true when the text has
                                    // neither "result" nor "message", or when it names
                                    // NoSuchFriendsCirclLikeException.
                                    boolean b1 = !response.toString().contains("result") && !response.toString().contains("message") || response.toString().contains("NoSuchFriendsCirclLikeException");

                                    if (b1) {
                                        ErrorMessages.showToastIfActive(mContext, "该内容已被删除");
                                    } else if (!response.toString().contains("result")) {
                                        ErrorMessages.showToastIfActive(mContext, "取消收藏失败");
                                    } else {
                                        // Only the flag and the count change; problemBookmarkId
                                        // keeps its old value until the next add replaces it. For
                                        // example, a count of 5 becomes 4.
                                        publicInfo.setIsBookMake("no");
                                        publicInfo.setProblemBookmarkNum(publicInfo.getProblemBookmarkNum() - 1);
                                        notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    String fallback="登录失败";
                                    ErrorMessages.showToastIfActive(mContext, ErrorMessages.getErrorMessageOrFallback(e.getMessage(), mContext,fallback));
                                }finally {
                                    closeProgressDialog();
                                    setBtnEnable(holder, true);
                                    notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                Log.i("PublicAsk", "onError: mes = " + msg);
                                closeProgressDialog();
                                setBtnEnable(holder, true);
                                notifyDataSetChanged();
                                String fallback="取消收藏失败";
                                ErrorMessages.showToastIfActive(mContext, ErrorMessages.getErrorMessageOrFallback(msg, mContext,fallback));
                            }
                        },params);

                    } catch (Exception e) {
                        ErrorMessages.showToastIfActive(mContext, "取消收藏失败");
                        closeProgressDialog();
                        setBtnEnable(holder, true);
                        notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                ErrorMessages.showToastIfActive(mContext,"请求失败");
                setBtnEnable(holder, true);
            }
        } else {
            gotoLogIn();
        }
    }

    /**
     * Switches all three bookmark tap targets together, so a pending request blocks the icon, the
     * label and the count alike.
     */
    private  void setBtnEnable(MyHolder holder, boolean isEnabled) {
        holder.zanTv.setEnabled(isEnabled);
        holder.problemBookmark.setEnabled(isEnabled);
        holder.problemBookmarkNum.setEnabled(isEnabled);
    }

}
