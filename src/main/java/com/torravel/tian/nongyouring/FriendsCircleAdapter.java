/*
 * Drives a feed list of posts where each row is a map of fields, binding author, text, up to six
 * photos, likes, comments and location into a recycled holder, and turning taps into follow, like,
 * unlike, comment, reply and delete actions. Each action builds a JSON-RPC POST that is queued
 * through ApplicationController. The response edits the same item map in place and redraws only
 * the affected holder, instead of reloading the list. All senders reuse one request field, one
 * progress dialog and one delete dialog. Comment rows are drawn by FriendsCircleCommentBinder,
 * which receives this adapter on every bind; addReply and showDeleteConfirm are public and are not
 * called from inside this class.
 */
package com.torravel.tian.nongyouring;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.torravel.tian.R;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.myview.CustomProgressDialog;
import com.torravel.tian.network.StringCallback;
import com.torravel.tian.nongyouring.center.MyCenterActivity;
import com.torravel.tian.nongyouring.center.TaRenCenterActivity;
import com.torravel.tian.nongyouring.other.FarmingDetailsActivity;
import com.torravel.tian.present.PresenterAddOrDeleteUser;
import com.torravel.tian.presentimpl.PresenterAddOrDeleteUserImpl;
import com.torravel.tian.presentview.AddOrDeleteUserView;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.ActivityUtils;
import com.torravel.tian.util.AnimationUtil;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.CenteredImageSpan;
import com.torravel.tian.util.ClipboardUtil;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.ImageDetailActivity;
import com.torravel.tian.util.LocationHelper;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友圈列表适配器
 */
public class FriendsCircleAdapter extends BaseRecyclerAdapter implements AddOrDeleteUserView {

    /**
     * Host fragment: it supplies the comment input box and keyboard hiding, and its onRefresh
     * reloads the whole feed when the server reports that a post is gone.
     */
    private final FragmentThree fragment;
    /**
     * Holds the most recent request built by any sender in this class. Each sender overwrites it
     * just before queueing, so it only ever refers to the last one built.
     */
    private AuthJsonRequest request;
    /**
     * Created lazily by showProgress and shared by every request. checkExpert refuses to start
     * while it is showing, so repeated taps on like names do not stack lookups.
     */
    private CustomProgressDialog progressDialog;
    public final static int LIST_SIZE_LIMIT = 6;
    /**
     * Shared by the post-delete dialog and the comment-delete dialog. Each show replaces the
     * previous instance, and the click listeners dismiss whichever instance is current.
     */
    private AlertDialog deleteDialog;
    private final Context context;

    /**
     * Sends follow requests. It reports back through the AddOrDeleteUserView callbacks near the
     * end of the class, and of those only onAddUserSuccess acts.
     */
    private PresenterAddOrDeleteUser presenter;
    /**
     * The last copy menu shown. Its own copy item dismisses it through this field.
     */
    private PopupWindow copyPopup;
    /**
     * Rewritten on every bind and click from the item's "isExpert" value. openUserCenter calls
     * pass that freshly read value, so a stale field is never what opens a profile.
     */
    private boolean isExpert = false;
    /**
     * Pixel height of the copy menu. It is used both as the popup height and as its upward offset,
     * so the menu sits directly above the pressed text.
     */
    private int popupHeight = 0;
    /**
     * Fills holder.commentListLayout from the item's comment list. It is called on bind and after
     * every comment, reply or delete that changes that list.
     */
    private FriendsCircleCommentBinder commentBinder;
    private int transparentColor;
    private int highlightColor;

    /**
     * Resolves the dimension and both colors once, so that the frequent bindItem and
     * refreshLikeList calls never query resources.
     */
    public FriendsCircleAdapter(Context context, FragmentThree fragment) {
        this.context = context;
        this.fragment = fragment;
        popupHeight = (int) context.getResources().getDimension(R.dimen.pop_copy_height);
        commentBinder = new FriendsCircleCommentBinder(context);
        // The presenter receives this adapter as its view, which is how a successful follow ends
        // up in onAddUserSuccess.
        presenter = new PresenterAddOrDeleteUserImpl(this, context);
        transparentColor = context.getResources().getColor(android.R.color.transparent);
        highlightColor = context.getResources().getColor(R.color.text_blue_color);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, Object o) {
        // The unchecked cast requires every data element to be a Map<String, Object>. Any other
        // element would throw ClassCastException here.
        bindItem(holder, position, (Map<String, Object>) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout. attachToRoot is false because the
        // RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_nongyou_item, parent, false);
        return new FriendsCircleViewHolder(v);
    }

    /**
     * 绑定Item数据
     */
    public void bindItem(final RecyclerView.ViewHolder holder1, final int position, final Map<String, Object> item) {

        // Header and footer holders from the base adapter are not row holders, so they are left
        // untouched.
        if (!(holder1 instanceof FriendsCircleViewHolder)) return;
        final FriendsCircleViewHolder holder = (FriendsCircleViewHolder) holder1;
        // Holders are recycled, so a reply state left over from another row is cleared before the
        // comments are rebound below.
        holder.isReplying = false;

        //按时间顺序排序列表
        List<Map<String, Object>> friendsCirclCommenListTemp = (List<Map<String, Object>>) item.get("friendsCirclCommenList");
        // Sorts the comments oldest first by repeated minimum selection. Each pass scans the
        // remaining entries for the smallest create date, moves it to the
        // new list and removes it from the original. With dates 300, 100 and 200 the passes pick
        // 100, then 200, then 300. The original list object is emptied in the process, so the item
        // keeps its comments only through the put below.
        List<Map<String, Object>> sortedCommentMap = new ArrayList<Map<String, Object>>();
        //当列表个数大于0
        while (friendsCirclCommenListTemp.size() > 0) {
            // min starts at the current time, but the m == null test makes the first entry win its
            // pass even if its date is later than now. Because the comparison is strict, entries
            // with equal dates keep their list order. A missing list throws here, and a
            // non-numeric date makes parseLong throw, which aborts the whole bind.
            long min = Calendar.getInstance().getTimeInMillis();
            Map<String, Object> m = null;

            //找到时间最小的评论
            for (Map<String, Object> temp_m : friendsCirclCommenListTemp) {
                long tempTime = Long.parseLong(temp_m.get("friendsCirclCommentCreateDate").toString());

                if (m == null || tempTime < min) {
                    min = tempTime;
                    m = temp_m;
                }
            }

            // For a non-empty list the scan always sets m, so each pass removes exactly one entry
            // and the while loop ends after as many passes as there were comments.
            if (m != null) {
                sortedCommentMap.add(m); //将该较小项放入排序后的列表中
                friendsCirclCommenListTemp.remove(m); //删除原列表的该项数据
            }
        }

        //最终数据
        item.put("friendsCirclCommenList", sortedCommentMap);

        // Every field read with toString() in this method must be present. A missing key throws
        // NullPointerException and stops the bind.
        holder.userName.setText(item.get("userName").toString());

        //show expert tag whether user is expert or not
        if (item.get("isExpert").toString().equals("no")) {
            holder.expertBadge.setVisibility(View.GONE);
        } else {
            holder.expertBadge.setVisibility(View.VISIBLE);
        }

        //display job description
        if (item.get("jobTitle").toString().equals("")) {
            holder.jobTitle.setVisibility(View.GONE);
            holder.userNameView.setVisibility(View.VISIBLE);
        } else {
            holder.jobTitle.setVisibility(View.VISIBLE);
            holder.userNameView.setVisibility(View.GONE);
            holder.jobTitle.setText(item.get("jobTitle").toString());
        }

        //if user attention, hide attention tag
        if (!(Boolean) item.get("isAttention")) {
            holder.attentionLayout.setVisibility(View.VISIBLE);
            holder.attentionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppState.isLoggedIn) {
                        UmengHelper.TapMomentsFollow(context);

                        // The expert flag sent with the follow is true for any value other than
                        // "no", matching the badge rule above.
                        presenter.onAddFriendAttentionNew(!item.get("isExpert").toString().equals("no"), item.get("userId").toString(), item.get("userName").toString());
                    } else {
                        openLogin(context);
                    }
                }
            });
        } else {
            holder.attentionLayout.setVisibility(View.GONE);
        }

        if (item.get("authenticateStatus").toString().equals("no")) {
            holder.authenticateIcon.setVisibility(View.GONE);
        } else {
            holder.authenticateIcon.setVisibility(View.VISIBLE);
        }


        // A null URL is passed to the loader together with the photo88 placeholder.
        String portrait_url = (String) item.get("portraitUrlSml");
        isExpert = item.get("isExpert").toString().equals("yes");
        //if portraitUrl is null set default image
        holder.portraitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppState.isLoggedIn) {
                    isExpert = item.get("isExpert").toString().equals("yes");
                    openUserCenter(item.get("userId").toString(), isExpert);
                } else {
                    openLogin(context);
                }
            }
        });
        GlideImageLoader.loadUrl(context, portrait_url, R.drawable.photo88, holder.portraitView);

        //display text content
        final String content = item.get("content").toString();
        // Uses the binder's span movement method so that the phone-number spans produced below
        // respond to taps inside the post text.
        holder.contentText.setMovementMethod(FriendsCircleCommentBinder.SpanClickMovement.getInstance());
        holder.contentText.setText(TextUtil.linkifyPhoneNumbers(content));

        // The long-click and show-all listeners are still attached when the layout is hidden, but
        // they cannot be reached while it is gone.
        if (TextUtils.isEmpty(content)) {
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
        }
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextView t = (TextView) v;
                // The copied text comes from what the view displays, trimmed. For a truncated post
                // this is the full string, because maxLines only limits drawing.
                String copyText = t.getText().toString().trim();
                showCopyMenu(v, copyText);
                // Returning true consumes the long press, so no other long-press handling runs
                // after the copy menu opens.
                return true;
            }
        });
        //show or hide text content view1 show all view2 show part content view3 nothing
        if (Integer.parseInt(item.get("circlType").toString()) == 1) {
            // Type 1 posts are always cut to four lines with an end ellipsis, and the label opens
            // FarmingDetailsActivity. The full text is read back from the view and linkified again
            // after the limits are applied.
            holder.showAllText.setVisibility(View.VISIBLE);
            holder.showAllText.setText("点击查看详情");
            String content_whole = holder.contentText.getText().toString();
            holder.contentText.setMaxLines(4);
            holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
            holder.contentText.setText(TextUtil.linkifyPhoneNumbers(content_whole));
            holder.showAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UmengHelper.TapMomentsDetails(context);

                    // Requires "productId" to parse as a long. The small image list is passed
                    // along to the details screen.
                    FarmingDetailsActivity.start(context, Long.parseLong(item.get("productId").toString()),
                            (List<String>) item.get("imgURLSml"));
                }
            });
        } else if (Integer.parseInt(item.get("circlType").toString()) == 0) {
            // For type 0, only text longer than 100 characters gets the toggle. Shorter text hides
            // the label.
            if (content.length() > 100) {
                holder.showAllText.setVisibility(View.VISIBLE);
                holder.showAllText.setText("显示全文");
                String content1 = holder.contentText.getText().toString();
                holder.contentText.setMaxLines(4);
                holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
                holder.contentText.setText(TextUtil.linkifyPhoneNumbers(content1));
                holder.showAllText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap reads the current label to decide the next state. A label of
                        // "显示全文" switches to "收起", 100 lines and the up arrow. The next tap
                        // returns to "显示全文", 4 lines and the down arrow.
                        String text = "显示全文".equals(holder.showAllText.getText().toString()) ? "收起" : "显示全文";
                        int maxLines = "显示全文".equals(text) ? 4 : 100;
                        int right_image = "显示全文".equals(text) ? R.drawable.xiala : R.drawable.xaingshang;
                        holder.showAllText.setText(text);
                        String content1 = holder.contentText.getText().toString();
                        holder.contentText.setMaxLines(maxLines);
                        holder.contentText.setText(TextUtil.linkifyPhoneNumbers(content1));
                        holder.showAllText.setCompoundDrawablesWithIntrinsicBounds(0, 0, right_image, 0);
                    }
                });
            } else {
                holder.showAllText.setVisibility(View.GONE);
            }

        }

        final List<String> imgURLSmlList = (List<String>) item.get("imgURLSml");
        final List<String> imgURLBigList = (List<String>) item.get("imgURLBig");
        // All six views are hidden first because the holder may still show another row's photos.
        // Each branch then reveals only the slots it fills.
        List<ImageView> imgViews = new ArrayList<ImageView>();
        imgViews.add(holder.photoView1);
        imgViews.add(holder.photoView2);
        imgViews.add(holder.photoView3);
        imgViews.add(holder.photoView4);
        imgViews.add(holder.photoView5);
        imgViews.add(holder.photoView6);
        for (ImageView imageView : imgViews) {
            imageView.setVisibility(View.GONE);
        }
        if (imgURLSmlList.size() <= 0) {
            holder.photoLayout1.setVisibility(View.GONE);
            holder.photoLayout2.setVisibility(View.GONE);
        } else if (imgURLSmlList.size() == 4) {
            // Four photos are placed in list slots 0, 1, 3 and 4, leaving slot 2 empty so that
            // both row layouts carry two images. The index passed to loadPhoto stays 0 to 3, so
            // the viewer still opens the tapped picture.
            holder.photoLayout1.setVisibility(View.VISIBLE);
            holder.photoLayout2.setVisibility(View.VISIBLE);
            imgViews.get(0).setVisibility(View.VISIBLE);
            imgViews.get(1).setVisibility(View.VISIBLE);
            imgViews.get(3).setVisibility(View.VISIBLE);
            imgViews.get(4).setVisibility(View.VISIBLE);
            loadPhoto(imgURLSmlList.get(0), imgViews.get(0), imgURLSmlList, imgURLBigList, 0);
            loadPhoto(imgURLSmlList.get(1), imgViews.get(1), imgURLSmlList, imgURLBigList, 1);
            loadPhoto(imgURLSmlList.get(2), imgViews.get(3), imgURLSmlList, imgURLBigList, 2);
            loadPhoto(imgURLSmlList.get(3), imgViews.get(4), imgURLSmlList, imgURLBigList, 3);
        } else {
            holder.photoLayout1.setVisibility(View.VISIBLE);
            // For counts other than four, the first layout is always shown and the second only
            // above three. For example, two URLs give one row with two images, and five URLs give
            // rows of three and two.
            if (imgURLSmlList.size() > 3) {
                holder.photoLayout2.setVisibility(View.VISIBLE);
            } else {
                holder.photoLayout2.setVisibility(View.GONE);
            }

            // The URL list must hold at most six entries. A seventh index would run past the six
            // views collected above.
            for (int i = 0; i < imgURLSmlList.size(); i++) {
                ImageView imageView = imgViews.get(i);
                // An empty URL hides its slot, but loadPhoto is still called for it, so the slot
                // keeps its place and its index in the viewer.
                if (TextUtils.isEmpty(imgURLSmlList.get(i))) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
                loadPhoto(imgURLSmlList.get(i), imageView, imgURLSmlList, imgURLBigList, i);
            }
        }

        // "createDate" must hold a Long object. The cast unboxes it and the formatter turns it
        // into relative time.
        holder.timeText.setText(TimeFormatUtil.toRelativeTime(((long) item.get("createDate"))));

        String commentCount = item.get("totalFriendsCirclCommentNum").toString();
        // A count of "0" hides the comment list container before the binder fills it. Any other
        // string shows it.
        if (commentCount.equals("0")) {
            holder.commentCountText.setText(commentCount);
            holder.commentListLayout.setVisibility(View.GONE);
        } else {
            holder.commentCountText.setText(item.get("totalFriendsCirclCommentNum").toString());
            holder.commentListLayout.setVisibility(View.VISIBLE);
        }
        holder.likeListText.setMaxLines(6);
        // Comments are bound after the container visibility is set. The adapter passes itself so
        // the binder can reach this adapter's reply and delete methods.
        commentBinder.bindComments(holder, item, fragment, this);

        String likeCount = item.get("totalFriendsCirclLikeNum").toString();
        // refreshLikeList below overwrites both likeNumber and the count text with the like list's
        // size, so the server total shown here lasts only until that call.
        holder.likeNumber = Integer.parseInt(likeCount);
        if (likeCount.equals("0")) {
            holder.likeCountText.setText(likeCount);
            holder.likeListText.setVisibility(View.GONE);
        } else {
            holder.likeCountText.setText(item.get("totalFriendsCirclLikeNum").toString());
            holder.likeListText.setVisibility(View.VISIBLE);
        }

        // Resets the icon for a recycled holder. refreshLikeList then switches it to the liked
        // image if the current user appears in the list.
        holder.likeIcon.setImageResource(R.drawable.content_zan48_nor);
        refreshLikeList((List<Map<String, Object>>) item.get("friendsCirclLikeList"), holder);

        if (item.get("gpsPosition").toString().equals("")) {
            holder.gpsLayout.setVisibility(View.GONE);
        } else {
            holder.gpsLayout.setVisibility(View.VISIBLE);
            holder.gpsText.setText(item.get("gpsPosition").toString());
        }

        holder.likeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppState.isLoggedIn) {
                    // The button stays disabled until a response, an error or an early exit
                    // re-enables it, so a second tap cannot send a duplicate request.
                    holder.likeButtonLayout.setEnabled(false);
                    List<Map<String, Object>> friendsCirclLikeList = (List<Map<String, Object>>) item.get("friendsCirclLikeList");
                    String likeId = "";
                    // The item map is flipped before the request is sent. For example, isLike "no"
                    // with a count of "3" becomes "yes" and "4", and likeState 0 (add) is chosen.
                    // The reverse case lowers the count and chooses 1 (cancel).
                    if (item.get("isLike").toString().equals("no")) {
                        holder.likeState = 0;
                        item.put("isLike", "yes");
                        int likeNum = Integer.parseInt(item.get("totalFriendsCirclLikeNum").toString());
                        item.put("totalFriendsCirclLikeNum", (likeNum + 1) + "");
                    } else {
                        holder.likeState = 1;
                        item.put("isLike", "no");
                        int likeNum = Integer.parseInt(item.get("totalFriendsCirclLikeNum").toString());
                        item.put("totalFriendsCirclLikeNum", (likeNum - 1) + "");
                    }

                    //读取朋友圈Id，用于点赞
                    String friendsCirclId = item.get("friendsCirclId").toString();
                    //传入用户Id
                    String userId = item.get("userId").toString();
                    //判断是否已经点过赞
                    if (friendsCirclLikeList == null || friendsCirclLikeList.size() == 0) {

                    } else {
                        // Finds the current user's own like so that a cancel can name it. If the
                        // user appears more than once, the last match wins; if the user is absent,
                        // likeId stays empty.
                        for (Map<String, Object> tempMap : friendsCirclLikeList) {
                            if (tempMap.get("friendsCirclLikeUserId").toString().equals(AppState.userId)) {
                                likeId = tempMap.get("friendsCirclLikeId").toString();
                            }
                        }
                    }

                    final String content = item.get("content").toString();
                    isExpert = item.get("isExpert").toString().equals("yes");

                    // The holder and item travel with the request so the response handler can
                    // redraw this row and undo the map change on failure.
                    sendLikeRequest(friendsCirclId, userId, likeId, content, holder.likeState, holder, item);

                } else {
                    // Re-enables the button when logged out, although it was never disabled on
                    // this path, and sends the user to login.
                    holder.likeButtonLayout.setEnabled(true);
                    openLogin(context);
                }
            }
        });

        holder.commentButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting to the item view defers the work until the current layout pass finishes,
                // so the screen position and measured height read below are current.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (AppState.isLoggedIn) {
                            //计算评论的位置（目前方法：根据itemView的位置及高度来计算评论位置）
                            int[] loc = new int[2];
                            holder.itemView.getLocationOnScreen(loc);
                            //获取itemView的位置
                            final int y = loc[1] + holder.itemView.getMeasuredHeight();
                            // The flag is set before rebinding so that the binder draws the
                            // comments in reply mode.
                            holder.isReplying = true;

                            commentBinder.bindComments(holder, item, fragment, FriendsCircleAdapter.this);

                            // The prompt shows "回复 " followed by the author's name. The entered
                            // text comes back through the callback and is posted as a top-level
                            // comment on this post.
                            fragment.showCommentInput("回复 " + item.get("userName"), y, new StringCallback() {

                                @Override
                                public void onResult(String resultText) {
                                    addComment(item.get("friendsCirclId").toString(), item.get("userId").toString(), item, holder, resultText);
                                }
                            });
                        } else {
                            openLogin(context);
                        }
                    }
                });
            }
        });

        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppState.isLoggedIn) {
                    isExpert = item.get("isExpert").toString().equals("yes");
                    openUserCenter(item.get("userId").toString(), isExpert);
                } else {
                    openLogin(context);
                }
            }
        });

        //check whether the user is himself or herself
        if (item.get("userId").toString().equals(AppState.userId) && AppState.isLoggedIn) {
            holder.deleteText.setVisibility(View.VISIBLE);
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when this row was bound.
                    // requestDeleteCircle removes the row at that position after the server
                    // confirms.
                    showDeleteDialog(position, item.get("friendsCirclId").toString());

                }
            });
        } else {
            holder.deleteText.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the row hides the keyboard. Returning false lets the touch continue
                // to the child views and to scrolling.
                fragment.hideKeyboard();
                return false;
            }
        });

    }

    /**
     * 刷新点赞列表
     *
     * @param friendsCirclLikeList
     * @param holder
     */
    private void refreshLikeList(List<Map<String, Object>> friendsCirclLikeList, FriendsCircleViewHolder holder) {
        // The placeholder word "spanned" is fully covered by the heart image span, so its seven
        // characters draw as a single icon at the start of the like list.
        SpannableStringBuilder ssb = new SpannableStringBuilder("spanned");
        CenteredImageSpan heartSpan = new CenteredImageSpan(context, R.drawable.content_zan24_sel, DynamicDrawableSpan.ALIGN_BASELINE);
        ssb.setSpan(heartSpan, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(" ");
        // With no likes, the builder keeps only the icon and a space, and the button shows the
        // not-liked state.
        if (friendsCirclLikeList == null || friendsCirclLikeList.size() == 0) {
            holder.likeIcon.setImageResource(R.drawable.content_zan48_nor);
            holder.likeLabel.setText("赞");
        } else {
            boolean whetherSelfLiked = false;
            for (int i = 0; i < friendsCirclLikeList.size(); i++) {
                final Map<String, Object> tempMap = friendsCirclLikeList.get(i);
                // Tracks whether the current user is among the likers. This decides the liked or
                // not-liked state of the button below.
                if (tempMap.get("friendsCirclLikeUserId").toString().equals(AppState.userId))
                    whetherSelfLiked = true;

                //like item
                String name = (String) tempMap.get("friendsCirclLikeUserName");
                // A separator follows every name except the last, so likers A, B and C become
                // "A、", "B、" and "C".
                if (i != friendsCirclLikeList.size() - 1) {
                    name += "、";
                }
                SpannableString span = new SpannableString(name);

                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Tapping a liker's name looks up whether that user is an expert before
                        // opening their profile.
                        checkExpert(tempMap.get("friendsCirclLikeUserId").toString());
                    }

                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        super.updateDrawState(textPaint);
                        // 不显示下划线
                        textPaint.setUnderlineText(false);
                    }
                }, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Before Nougat each name gets its own color span. From Nougat on, a single color
                // span is laid over the whole builder after the loop instead.
                if (!ActivityUtils.isNougatOrLater()) {
                    span.setSpan(new ForegroundColorSpan(highlightColor), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ssb.append(span);
            }
            if (ActivityUtils.isNougatOrLater()) {
                ssb.setSpan(new ForegroundColorSpan(highlightColor), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The transparent background span covers the whole text, icon included.
            ssb.setSpan(new BackgroundColorSpan(transparentColor), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (whetherSelfLiked) {
                holder.likeIcon.setImageResource(R.drawable.content_zan48_sel);
                holder.likeLabel.setText("已赞");
            } else {
                holder.likeIcon.setImageResource(R.drawable.content_zan48_nor);
                holder.likeLabel.setText("赞");
            }
        }
        holder.likeListText.setText(ssb);
        // LinkMovementMethod is what makes the ClickableSpan name taps fire. Without it the names
        // would only draw.
        holder.likeListText.setMovementMethod(LinkMovementMethod.getInstance());
        // The displayed like count is the size of the like list. A null list counts as zero.
        holder.likeNumber = friendsCirclLikeList != null ? friendsCirclLikeList.size() : 0;

        //set like number
        holder.likeCountText.setText(String.valueOf(holder.likeNumber));

        // 有点赞或评论时显示分割线
        if (holder.likeNumber > 0) {
            holder.likeListText.setVisibility(View.VISIBLE);
            holder.dividerLine.setVisibility(View.VISIBLE);
            holder.replyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.likeListText.setVisibility(View.GONE);
            if (holder.commentListLayout.getChildCount() > 0) {

            } else {
                holder.dividerLine.setVisibility(View.GONE);
                holder.replyLayout.setVisibility(View.GONE);
            }
        }

    }

    public void openUserCenter(String userId, boolean isExpert) {
        // The user's own id opens MyCenterActivity with no extras. Any other id opens
        // TaRenCenterActivity, carrying the id and the expert flag.
        if (userId.equals(AppState.userId)) {
            Intent intent = new Intent(context, MyCenterActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, TaRenCenterActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("isExpert", isExpert);
            context.startActivity(intent);
        }
    }

    /**
     * 发送点赞请求
     *
     * @param friendsCirclId
     * @param userId
     * @param friendsCirclLikeId
     * @param content
     * @param likeState          0为点赞，1为取消赞
     */
    private void sendLikeRequest(String friendsCirclId, String userId, String friendsCirclLikeId, String content, int likeState, FriendsCircleViewHolder holder, Map<String, Object> map) {
        // likeState 0 builds an add-like payload with the current location and the post text. Any
        // other value builds a cancel payload that names the like to remove.
        JSONObject postData = new JSONObject();
        if (likeState == 0) {
            try {
                postData.put("companyId", AppState.companyId);
                postData.put("groupId", AppState.groupId);
                postData.put("userId", AppState.userId);
                postData.put("friendsCirclId", friendsCirclId);
                postData.put("friendsCirclUserId", userId);
                postData.put("gpsPosition", LocationHelper.getFullAddress());
                postData.put("longitude", AppState.lastLongitude);
                postData.put("latitude", AppState.lastLatitude);
                postData.put("content", content);
                // serviceContext is sent as the literal string "{}" here, while the delete calls
                // further down send AppState.serviceContext.
                postData.put("serviceContext", "{}");
                postLike("friendscircllike", "add-friends-circl-like", holder, map, postData);
            } catch (Exception e) {
                holder.likeButtonLayout.setEnabled(true);
                hideProgress();
                e.printStackTrace();
            }
        } else {
            // A cancel needs both the like id and the author id. If either is empty, no request is
            // sent and the click's change to the map is undone. For example, a count lowered from
            // "4" to "3" goes back to "4" with isLike "yes".
            if (friendsCirclLikeId.equals("") || userId.equals("")) {
                holder.likeButtonLayout.setEnabled(true);
                map.put("isLike", "yes");
                int likeNum = Integer.parseInt(map.get("totalFriendsCirclLikeNum").toString());
                map.put("totalFriendsCirclLikeNum", (likeNum + 1) + "");
                hideProgress();
                return;
            }
            try {
                postData.put("companyId", AppState.companyId);
                postData.put("groupId", AppState.groupId);
                postData.put("friendsCirclUserId", userId);
                postData.put("friendsCirclLikeId", friendsCirclLikeId);
                postData.put("serviceContext", "{}");
                cancelLike("friendscircllike", "delete-friends-circl-like", holder, map, postData);
            } catch (Exception e) {
                holder.likeButtonLayout.setEnabled(true);
                hideProgress();
                e.printStackTrace();
            }
        }
    }

    /**
     * 点赞
     * 成功后回调刷新列表
     *
     * @param url
     * @param methodName
     * @param holder
     * @param map
     * @param arguments
     */
    private void postLike(String url, String methodName, final FriendsCircleViewHolder holder, final Map<String, Object> map, final Object... arguments) {
        // The liked label and animated icon are shown before the request is sent. The server reply
        // then either confirms them or redraws the list to match the map.
        holder.likeLabel.setText("已赞");
        AnimationUtil.setImageWithFeedback(holder.likeIcon, R.drawable.content_zan48_nor, R.drawable.content_zan48_sel, true);
        try {
            // The payload object becomes the single argument of the named JSON-RPC method.
            JSONObject rpcRequest = ApiHelper.buildJsonRpcRequest(methodName, arguments);
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(url), rpcRequest, new Response.Listener<JSONObject>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(JSONObject response) {
                            holder.likeButtonLayout.setEnabled(true);
                            try {
                                // Success is detected by the text "result" appearing anywhere in
                                // the serialized response. The returned like id, user id and name
                                // are then appended to the item's like list and the list is
                                // redrawn.
                                if (response.toString().contains("result")) {
                                    JSONObject result = response.getJSONObject("result");
                                    List<Map<String, Object>> friendsCirclLikeList = (List<Map<String, Object>>) map.get("friendsCirclLikeList");
                                    holder.likeLabel.setText("已赞");
                                    Map<String, Object> userInfo = new HashMap<>();
                                    userInfo.put("friendsCirclLikeId", result.getString("friendsCirclLikeId"));
                                    userInfo.put("friendsCirclLikeUserId", result.getString("userId"));
                                    userInfo.put("friendsCirclLikeUserName", result.getString("userName"));
                                    friendsCirclLikeList.add(userInfo);
                                    refreshLikeList(friendsCirclLikeList, holder);
                                } else if (response.toString().contains("error") || response.toString().contains("message")) {
                                    // A response naming that exception means the post no longer
                                    // exists, so the whole feed is reloaded rather than this row
                                    // repaired.
                                    if (response.toString().contains("NoSuchFriendsCirclLikeException")) {
                                        Toast.makeText(context, "该内容已被删除", Toast.LENGTH_SHORT).show();
                                        hideProgress();
                                        fragment.onRefresh();
                                    } else {
                                        // Any other error undoes the click's change. For example,
                                        // isLike goes back to "no" and a count raised from "3" to
                                        // "4" returns to "3", and the like list is redrawn.
                                        map.put("isLike", "no");
                                        int likeNum = Integer.parseInt(map.get("totalFriendsCirclLikeNum").toString());
                                        map.put("totalFriendsCirclLikeNum", (likeNum - 1) + "");
                                        refreshLikeList((List<Map<String, Object>>) map.get("friendsCirclLikeList"), holder);
                                        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // A response carrying neither result nor error text is treated
                                    // as a deleted post, and the feed is reloaded.
                                    Toast.makeText(context, "该内容已被删除", Toast.LENGTH_SHORT).show();
                                    hideProgress();
                                    fragment.onRefresh();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The finally block hides the progress dialog whichever branch
                                // ran, including when parsing throws.
                                hideProgress();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgress();
                            holder.likeButtonLayout.setEnabled(true);
                            // On a network error the button is re-enabled and a message is shown
                            // only when the helper can extract one.
                            if (ApiHelper.getErrorMessage(error) != null) {
                                Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
            // The socket timeout in milliseconds is taken from AppState.requestTimeoutMs. With zero
            // retries, Volley does not resend a POST that timed out.
            int socketTimeout = AppState.requestTimeoutMs;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f); // maxNumRetries = 0 means no retry
            request.setRetryPolicy(policy);
        } catch (JSONException e) {
            holder.likeButtonLayout.setEnabled(true);
            e.printStackTrace();
        }
        // Queueing happens outside the try, so it runs even when building the request threw.
        ApplicationController.getInstance().addRequest(request);
    }

    /**
     * 取消赞
     * 成功后回调刷新列表
     *
     * @param url
     * @param methodName
     * @param holder
     * @param map
     * @param arguments
     */
    private void cancelLike(String url, String methodName, final FriendsCircleViewHolder holder, final Map<String, Object> map, final Object... arguments) {
        // Mirrors postLike: the not-liked label and icon are shown immediately, and the response
        // confirms or undoes them.
        holder.likeLabel.setText("赞");
        AnimationUtil.setImageWithFeedback(holder.likeIcon, R.drawable.content_zan48_sel, R.drawable.content_zan48_nor, false);
        try {
            JSONObject rpcRequest = ApiHelper.buildJsonRpcRequest(methodName, arguments);
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(url), rpcRequest, new Response.Listener<JSONObject>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(JSONObject response) {
                            holder.likeButtonLayout.setEnabled(true);
                            try {
                                if (response.toString().contains("result")) {
                                    JSONObject result = response.getJSONObject("result");
                                    List<Map<String, Object>> friendsCirclLikeList = (List<Map<String, Object>>) map.get("friendsCirclLikeList");
                                    // Removes the like whose id the server returned. The loop
                                    // breaks right after the removal, because continuing a
                                    // for-each over a list that was just changed would throw
                                    // ConcurrentModificationException.
                                    for (Map<String, Object> likeListMap : friendsCirclLikeList) {
                                        if (likeListMap.get("friendsCirclLikeId").toString().equals(result.getString("friendsCirclLikeId"))) {
                                            friendsCirclLikeList.remove(likeListMap);
                                            refreshLikeList(friendsCirclLikeList, holder);
                                            break;
                                        }
                                    }
                                } else if (response.toString().contains("error") || response.toString().contains("message")) {
                                    if (response.toString().contains("NoSuchFriendsCirclLikeException")) {
                                        Toast.makeText(context, "该内容已被删除", Toast.LENGTH_SHORT).show();
                                        hideProgress();
                                        fragment.onRefresh();
                                    } else {
                                        // A failed cancel restores the liked state and adds one
                                        // back to the count, undoing the decrement made by the
                                        // click.
                                        map.put("isLike", "yes");
                                        int likeNum = Integer.parseInt(map.get("totalFriendsCirclLikeNum").toString());
                                        map.put("totalFriendsCirclLikeNum", (likeNum + 1) + "");
                                        refreshLikeList((List<Map<String, Object>>) map.get("friendsCirclLikeList"), holder);
                                        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, "该内容已被删除", Toast.LENGTH_SHORT).show();
                                    hideProgress();
                                    fragment.onRefresh();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                hideProgress();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            holder.likeButtonLayout.setEnabled(true);
                            hideProgress();
                            if (ApiHelper.getErrorMessage(error) != null) {
                                Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_SHORT).show();
                            } else {
                                // Unlike postLike, a network error here always shows a toast,
                                // falling back to a generic text.
                                Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
            int socketTimeout = AppState.requestTimeoutMs;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f); // maxNumRetries = 0 means no retry
            request.setRetryPolicy(policy);
        } catch (JSONException e) {
            holder.likeButtonLayout.setEnabled(true);
            e.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(request);
    }


    public void checkExpert(String userId) {
        // A null or empty id does nothing, and no dialog is shown.
        if (userId == null || userId.equals("")) {
            return;
        }
        // While the shared progress dialog is showing, a new lookup is refused. This also blocks
        // lookups while any other request in this class has the dialog up.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                return;
            }
        }
        JSONObject postData = new JSONObject();
        // The dialog goes up before the request is built. requestExpertStatus hides it when the
        // response or the error arrives.
        showProgress();
        try {
            postData.put("userId", userId);
            requestExpertStatus("user", "is-expert", userId, postData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询用户是否为专家，然后打开个人中心
     */
    private String requestExpertStatus(String url, String methodName, final String userId, final Object... arguments) {

        JSONObject rpcRequest = null;
        try {
            rpcRequest = ApiHelper.buildJsonRpcRequest(methodName, arguments);

            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(url), rpcRequest, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Only a result of exactly "yes" opens the profile as an expert.
                                // If "result" is missing, getString throws, no profile opens, and
                                // the finally block still hides the dialog.
                                if (response.getString("result") != null && response.getString("result").equals("yes")) {
                                    openUserCenter(userId, true);
                                } else {
                                    openUserCenter(userId, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                hideProgress();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgress();
                            // The raw Volley message is always shown, followed by the helper's
                            // parsed message when one exists.
                            Toast.makeText(context, "onErrorResponse: error.getMessage() = " + error.getMessage(), Toast.LENGTH_SHORT).show();
                            if (ApiHelper.getErrorMessage(error) != null) {
                                Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
            int socketTimeout = AppState.requestTimeoutMs;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f); // maxNumRetries = 0 means no retry
            request.setRetryPolicy(policy);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(request);
        // The returned empty string carries no information; the outcome is delivered only through
        // the callbacks.
        return "";
    }


    /**
     * 提交评论
     *
     * @param friendsCirclId
     * @param friendsCirclUserId
     * @param holder
     * @param resultString
     */
    private void addComment(String friendsCirclId, String friendsCirclUserId, final Map<String, Object> map, final FriendsCircleViewHolder holder, String resultString) {
        // Sends the typed text as a new top-level comment on the post, signed with the current
        // user and location.
        JSONObject postData = new JSONObject();
        try {
            showProgress();
            postData.put("companyId", AppState.companyId);
            postData.put("groupId", AppState.groupId);
            postData.put("userId", AppState.userId);
            postData.put("friendsCirclId", friendsCirclId);
            postData.put("friendsCirclUserId", friendsCirclUserId);
            // Requires a logged-in user with an address. A null there throws, which the catch
            // turns into a hidden dialog and no request.
            postData.put("addressId", AppState.userInfo.getAddress().getAddressId());
            postData.put("content", resultString);
            postData.put("gpsPosition", LocationHelper.getFullAddress());
            postData.put("longitude", AppState.lastLongitude);
            postData.put("latitude", AppState.lastLatitude);
            postData.put("serviceContext", "{}");
            postComment("friendscirclcomment", "add-friends-circl-comment", map, holder, postData);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * 提交回复
     *
     * @param friendsCirclId
     * @param friendsCirclUserId
     * @param friendsCirclCommentId
     * @param friendsCirclCommentUserId
     * @param content
     * @param map
     * @param holder
     */
    public void addReply(String friendsCirclId, String friendsCirclUserId, String friendsCirclCommentId, String
            friendsCirclCommentUserId, String content, final Map<String, Object> map, final FriendsCircleViewHolder holder) {
        // Sends a reply to one comment, naming the comment and its author.
        JSONObject postData = new JSONObject();
        try {
            showProgress();
            postData.put("companyId", AppState.companyId);
            postData.put("groupId", AppState.groupId);
            postData.put("userId", AppState.userId);
            postData.put("friendsCirclId", friendsCirclId);
            postData.put("friendsCirclUserId", friendsCirclUserId);
            // Local comment ids carry a one-letter prefix added on creation ("C" or "R"), which is
            // stripped before sending. For example, "C123" is sent as "123".
            postData.put("friendsCirclCommentId", friendsCirclCommentId.substring(1));
            postData.put("friendsCirclCommentUserId", friendsCirclCommentUserId);
            postData.put("addressId", AppState.userInfo.getAddress().getAddressId());
            postData.put("content", content);
            postData.put("gpsPosition", LocationHelper.getFullAddress());
            postData.put("longitude", AppState.lastLongitude);
            postData.put("latitude", AppState.lastLatitude);
            postData.put("serviceContext", "{}");
            postReply("commentreply", "add-comment-reply", map, holder, postData);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * 输入评论
     *
     * @param url
     * @param methodName
     * @param map
     * @param holder
     * @param arguments
     * @return
     */
    private String postComment(String url, String methodName, final Map<String, Object> map, final FriendsCircleViewHolder holder, final Object... arguments) {
        try {
            // A failure while building the request is caught, but the timeout and queue steps
            // after the try still run.
            JSONObject rpcRequest = ApiHelper.buildJsonRpcRequest(methodName, arguments);
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(url), rpcRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response.toString().contains("result")) {
                        try {
                            JSONObject result = response.getJSONObject("result");
                            Map<String, Object> repliesMap = new HashMap<>();
                            // The new entry is built with the same keys the binder reads for
                            // server-loaded comments. Reply fields are empty, isReply is "no", and
                            // the id carries the "C" prefix that deleteComment later strips.
                            repliesMap.put("friendsCirclContent", result.getString("content"));
                            repliesMap.put("friendsCirclCommentUserId", result.getString("userId"));
                            repliesMap.put("friendsCirclCommentId", "C" + result.getString("friendsCirclCommentId"));
                            repliesMap.put("fromCommentReplyUserName", "");
                            repliesMap.put("tooCommentReplyUserName", "");
                            repliesMap.put("commentReplyContent", "");
                            repliesMap.put("tooCommentReplyUserId", "");
                            repliesMap.put("fromCommentReplyUserId", "");
                            repliesMap.put("isReply", "no");
                            repliesMap.put("friendsCirclCommentName", result.getString("userName"));
                            // The creation date is stored as a millisecond string so that the sort
                            // at the top of bindItem can parse it. Being the newest entry, it
                            // sorts last.
                            repliesMap.put("friendsCirclCommentCreateDate", Calendar.getInstance().getTimeInMillis() + "");
                            List<Map<String, Object>> repliesList = (List<Map<String, Object>>) map.get("friendsCirclCommenList");
                            repliesList.add(repliesMap);
                            // The divider and reply area are forced visible because the post now
                            // has at least one comment, even if it had no likes.
                            holder.dividerLine.setVisibility(View.VISIBLE);
                            holder.replyLayout.setVisibility(View.VISIBLE);
                            commentBinder.bindComments(holder, map, fragment, FriendsCircleAdapter.this);
                            hideProgress();
                        } catch (Exception e) {
                            Toast.makeText(context, "提交评论失败", Toast.LENGTH_SHORT).show();
                            hideProgress();
                        }
                    } else {
                        if (response.toString().contains("error") || response.toString().contains("message")) {
                            // This branch checks for a like exception name even on the comment
                            // path. A match reloads the feed; other errors only show a failure
                            // toast.
                            if (response.toString().contains("NoSuchFriendsCirclLikeException")) {
                                Toast.makeText(context, "该内容已被删除", Toast.LENGTH_SHORT).show();
                                hideProgress();
                                fragment.onRefresh();
                            } else {
                                Toast.makeText(context, "提交评论失败", Toast.LENGTH_SHORT).show();
                                hideProgress();
                            }
                        } else {
                            Toast.makeText(context, "该内容已被删除", Toast.LENGTH_SHORT).show();
                            hideProgress();
                            fragment.onRefresh();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(context, "onErrorResponse: error.getMessage() = " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e1) {
            hideProgress();
            e1.printStackTrace();
        }
        int socketTimeout = AppState.requestTimeoutMs;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f); // maxNumRetries = 0 means no retry
        request.setRetryPolicy(policy);
        ApplicationController.getInstance().addRequest(request);
        return "";
    }

    /**
     * 输入回复评论
     *
     * @param url
     * @param methodName
     * @param map
     * @param holder
     * @param arguments
     * @return
     */
    private String postReply(String url, String methodName, final Map<String, Object> map, final FriendsCircleViewHolder holder, final Object... arguments) {
        try {
            JSONObject rpcRequest = ApiHelper.buildJsonRpcRequest(methodName, arguments);
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(url), rpcRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response.toString().contains("result")) {
                        try {
                            // The reply entry stores the current user as the sender and the
                            // replied-to comment's author as the receiver. The "R" prefix on its
                            // id is what sendDeleteRequest matches against for replies.
                            JSONObject result = response.getJSONObject("result");
                            Map<String, Object> repliesMap = new HashMap<>();
                            repliesMap.put("friendsCirclContent", result.getString("content"));
                            repliesMap.put("friendsCirclCommentUserId", result.getString("userId"));
                            repliesMap.put("friendsCirclCommentId", "R" + result.getString("commentReplyId"));
                            repliesMap.put("fromCommentReplyUserName", result.getString("userName"));
                            repliesMap.put("tooCommentReplyUserName", result.getString("friendsCirclCommentUserName"));
                            repliesMap.put("commentReplyContent", result.getString("content"));
                            repliesMap.put("tooCommentReplyUserId", result.getString("friendsCirclCommentUserId"));
                            repliesMap.put("fromCommentReplyUserId", result.getString("userId"));
                            // Like new comments, the reply is stamped with the current time as a
                            // string, so the next bind sorts it after existing entries.
                            repliesMap.put("friendsCirclCommentCreateDate", Calendar.getInstance().getTimeInMillis() + "");
                            repliesMap.put("isReply", "yes");
                            repliesMap.put("friendsCirclCommentName", result.getString("userName"));
                            List<Map<String, Object>> repliesList = (List<Map<String, Object>>) map.get("friendsCirclCommenList");
                            repliesList.add(repliesMap);
                            commentBinder.bindComments(holder, map, fragment, FriendsCircleAdapter.this);
                            hideProgress();
                        } catch (Exception e) {
                            Toast.makeText(context, "提交评论失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                            hideProgress();
                        }
                    } else {
                        if (response.toString().contains("error") || response.toString().contains("message")) {
                            if (response.toString().contains("NoSuchFriendsCirclLikeException")) {
                                Toast.makeText(context, "该内容已被删除", Toast.LENGTH_SHORT).show();
                                hideProgress();
                                fragment.onRefresh();
                            } else {
                                Toast.makeText(context, "提交评论失败", Toast.LENGTH_SHORT).show();
                                hideProgress();
                            }
                        } else {
                            Toast.makeText(context, "该内容已被删除", Toast.LENGTH_SHORT).show();
                            hideProgress();
                            fragment.onRefresh();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(context, "onErrorResponse: error.getMessage() = " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e1) {
            hideProgress();
            e1.printStackTrace();
        }
        int socketTimeout = AppState.requestTimeoutMs;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f); // maxNumRetries = 0 means no retry
        request.setRetryPolicy(policy);
        ApplicationController.getInstance().addRequest(request);
        return "";
    }


    /**
     * Caches every view of one feed row, plus a little per-row state that the click handlers and
     * response callbacks read and write.
     */
    public class FriendsCircleViewHolder extends BaseRecyclerAdapter<Map<String, Object>>.HeaderFooterViewHolder {
        public TextView userName;
        public TextView jobTitle;
        public ImageView portraitView;
        public ImageView authenticateIcon;
        public ImageView expertBadge;
        public LinearLayout attentionLayout;
        public LinearLayout contentLayout;
        public TextView contentText;
        public TextView showAllText;
        public LinearLayout photoLayout1;
        public LinearLayout photoLayout2;
        public ImageView photoView1;
        public ImageView photoView2;
        public ImageView photoView3;
        public ImageView photoView4;
        public ImageView photoView5;
        public ImageView photoView6;
        public TextView timeText;
        public TextView deleteText;
        public ImageView commentIcon;
        public TextView commentCountText;
        public ImageView likeIcon;
        public TextView likeCountText;
        public LinearLayout gpsLayout;
        public TextView gpsText;
        public View dividerLine;
        public TextView likeListText;
        public LinearLayout commentListLayout;
        /**
         * Set when the comment button opens the input for this row and cleared on every bind. The
         * binder reads it while drawing comments.
         */
        public boolean isReplying;
        public int contentHeight;
        public TextView commentLabel;
        public TextView commentLabelAlt;
        public TextView likeLabel;
        public TextView likeLabelAlt;
        public LinearLayout replyLayout;
        public LinearLayout commentButtonLayout;
        public LinearLayout likeButtonLayout;
        /**
         * Like count shown for this row. It is set from the item on bind and replaced by the like
         * list size in refreshLikeList.
         */
        private int likeNumber;
        private int likeState; // 0 to like, 1 to cancel the like
        public int viewType;
        public View userNameView;

        public FriendsCircleViewHolder(View view) {
            // Each view is looked up once here, so binding never calls findViewById.
            super(view);
            userNameView = view.findViewById(R.id.userNameView);
            userName = (TextView) view.findViewById(R.id.userName);
            jobTitle = (TextView) view.findViewById(R.id.jobTitle);
            portraitView = (ImageView) view.findViewById(R.id.portraitUrl);
            authenticateIcon = (ImageView) view.findViewById(R.id.authenticateStatus_image);
            expertBadge = (ImageView) view.findViewById(R.id.zhuanj);
            attentionLayout = (LinearLayout) view.findViewById(R.id.attention_ll);
            contentLayout = (LinearLayout) view.findViewById(R.id.content_layout_nongyou_item);
            contentText = (TextView) view.findViewById(R.id.content);
            showAllText = (TextView) view.findViewById(R.id.friend_circle_content_show_all);
            photoLayout1 = (LinearLayout) view.findViewById(R.id.photoLayout1);
            photoLayout2 = (LinearLayout) view.findViewById(R.id.photoLayout2);
            photoView1 = (ImageView) view.findViewById(R.id.photo1);
            photoView2 = (ImageView) view.findViewById(R.id.photo2);
            photoView3 = (ImageView) view.findViewById(R.id.photo3);
            photoView4 = (ImageView) view.findViewById(R.id.photo4);
            photoView5 = (ImageView) view.findViewById(R.id.photo5);
            photoView6 = (ImageView) view.findViewById(R.id.photo6);
            timeText = (TextView) view.findViewById(R.id.shijian);
            deleteText = (TextView) view.findViewById(R.id.shanchu);
            commentIcon = (ImageView) view.findViewById(R.id.pinglun);
            commentCountText = (TextView) view.findViewById(R.id.totalFriendsCirclCommentNum);
            likeIcon = (ImageView) view.findViewById(R.id.like);
            likeCountText = (TextView) view.findViewById(R.id.totalFriendsCirclLikeNum);
            gpsLayout = (LinearLayout) view.findViewById(R.id.gpsLinearLayout);
            gpsText = (TextView) view.findViewById(R.id.gpsPosition);
            dividerLine = view.findViewById(R.id.divide_line);
            likeListText = (TextView) view.findViewById(R.id.zan_tv);
            commentListLayout = (LinearLayout) view.findViewById(R.id.friend_circle_comment_layout);
            isReplying = false;
            commentLabel = (TextView) view.findViewById(R.id.pl);
            commentLabelAlt = (TextView) view.findViewById(R.id.plg);
            likeLabel = (TextView) view.findViewById(R.id.z);
            likeLabelAlt = (TextView) view.findViewById(R.id.zg);
            replyLayout = (LinearLayout) view.findViewById(R.id.LinearLayoutplyuz);
            commentButtonLayout = (LinearLayout) view.findViewById(R.id.pinglun_layout);
            likeButtonLayout = (LinearLayout) view.findViewById(R.id.like_layout);

            likeNumber = 0;
            likeState = 0;
            viewType = 0;
        }
    }

    /**
     * 删除朋友圈确认对话框
     */
    private void showDeleteDialog(final int position, final String friendsCirclId) {
        // show() comes before setContentView, because an AlertDialog installs its own content when
        // first shown. Setting the custom layout afterwards is what replaces it.
        deleteDialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
        deleteDialog.show();
        Window window = deleteDialog.getWindow();//加载自定义窗口
        if (window != null) {
            window.setContentView(R.layout.dialog_delete);
            window.setGravity(Gravity.BOTTOM);
            final Button positiveButton = (Button) deleteDialog.findViewById(R.id.positiveButton);
            final Button negativeButton = (Button) deleteDialog.findViewById(R.id.negativeButton);
            // The dialog spans the full screen width and its height wraps its content, sitting at
            // the bottom of the screen.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppState.screenWidth;
            window.setAttributes(layoutParams);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In this layout the negative button is the delete action and the positive
                    // button only closes the dialog.
                    deleteCircle(position, friendsCirclId);
                    deleteDialog.dismiss();
                }
            });

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
        }
    }

    /**
     * 添加数据
     * @param list
     */
    @Override
    public void addDatas(List list){
        // The start index is read before appending, so only the new rows are announced. For
        // example, 10 existing rows plus 5 new ones report an insertion of 5 starting at index 10.
        int start = mDatas.size();
        mDatas.addAll(list);
        notifyItemRangeInserted(start,list.size());
    }


    private void loadPhoto(String imgUrl, ImageView imageView, final List<String> imgUrlSml, final List<String> imgUrlBig, final int position) {
        // Loads a cached 100 by 100 image with a placeholder.
        GlideImageLoader.loadResizedCached(context, imgUrl, R.drawable.zw_200, imageView, 100, 100, true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity for this cast. The viewer opens at this
                // picture's index in the small and large lists.
                ImageDetailActivity.start((Activity) context, position, imgUrlSml, imgUrlBig);
            }
        });
    }

    /**
     * @param friendsCirclId 列表项删除
     */

    private void deleteCircle(final int position, final String friendsCirclId) {
        // An empty id sends nothing.
        if (friendsCirclId.equals(""))
            return;
        JSONObject postData = new JSONObject();
        try {
            postData.put("companyId", AppState.companyId);
            postData.put("groupId", AppState.groupId);
            postData.put("friendsCirclId", friendsCirclId);
            // Unlike the like payloads, deletions send AppState.serviceContext rather than a
            // literal "{}".
            postData.put("serviceContext", AppState.serviceContext);
            requestDeleteCircle("friendscircl", "delete-friends-circl", position, postData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求删除列表项
     *
     * @param position  列表项位置
     * @param arguments 请求参数
     * @return
     */
    private String requestDeleteCircle(String url, String methodName, final int position, final Object... arguments) {

        JSONObject rpcRequest;
        try {
            rpcRequest = ApiHelper.buildJsonRpcRequest(methodName, arguments);
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(url), rpcRequest, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A response without an error removes the row at the position captured
                                // when the delete button was bound.
                                if (response.has("error")) {
                                    // Unlike the other handlers, this one checks for an "error"
                                    // key rather than searching the response text. No progress
                                    // dialog is involved in post deletion.
                                    Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    DeleteDatas(position);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "onErrorResponse: error.getMessage() = " + error.getMessage(), Toast.LENGTH_SHORT).show();
                            if (ApiHelper.getErrorMessage(error) != null) {
                                Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        int socketTimeout = AppState.requestTimeoutMs;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f); // maxNumRetries = 0 means no retry
        request.setRetryPolicy(policy);
        ApplicationController.getInstance().addRequest(request);
        return "";
    }

    @Override
    public void onDeleteUserSuccess() {

    }

    @Override
    public void onAddUserFailure(String message) {

    }

    @Override
    public void onDeleteUserFailure(String message) {

    }

    @Override
    public void onAddUserSuccess(String userId, long friendsId) {
        // Marks every post by the newly followed user as followed.
        markAttention(userId, true);
    }

    /**
     * 标记用户的朋友圈为已关注
     */
    public void markAttention(String userId, boolean state) {
        // The scan is skipped when the base helper reports that all data elements are null.
        if (!CollectionUtil.allElementsNull(mDatas)) {
            for (Map<String, Object> datum : (List<Map<String, Object>>) mDatas) {
                if (userId.equals(datum.get("userId").toString())) {
                    // Every post by that user is updated, not just the tapped one. For example, a
                    // user with three posts in the feed has all three flip to true.
                    datum.put("isAttention", state);
                }
            }
            // A full refresh is used because the user's posts may sit at any positions in the
            // list.
            notifyDataSetChanged();
        }
    }


    private void showProgress() {
        // The first call creates and shows the shared dialog. Later calls reuse it and show it
        // only if it is hidden.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(context, "请稍后...");
            progressDialog.show();
            // Touches outside the dialog do not cancel it, so it stays up until a response or an
            // error handler hides it.
            progressDialog.setCanceledOnTouchOutside(false);
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

    }

    private void hideProgress() {
        // Does nothing when the dialog was never created or is already hidden, so handlers can
        // call it more than once.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * @param commentId 评论项删除
     * @param holder
     */
    private void deleteComment(String commentId, final FriendsCircleViewHolder holder, final Map<String, Object> friendsCircleMap) {

        try {
            showProgress();
            JSONObject postData = new JSONObject();
            postData.put("companyId", AppState.companyId);
            postData.put("groupId", AppState.groupId);
            // The prefix is stripped if the id contains "C" or "R" anywhere, so "C88" is sent as
            // "88" while a plain "88" is sent unchanged.
            if (commentId.contains("C") || commentId.contains("R")) {
                postData.put("friendsCirclCommentId", commentId.substring(1));
            } else {
                postData.put("friendsCirclCommentId", commentId);
            }
            postData.put("serviceContext", AppState.serviceContext);

            // false marks this as a comment deletion, so the response handler looks for a
            // "C"-prefixed id.
            sendDeleteRequest("friendscirclcomment", "del-friends-circl-comment", holder, friendsCircleMap, false, postData);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * @param replyId 回复项删除
     * @param holder
     * @param map
     */
    private void deleteReply(String replyId, final FriendsCircleViewHolder holder, final Map<String, Object> map) {

        try {
            showProgress();
            JSONObject postData = new JSONObject();
            postData.put("companyId", AppState.companyId);
            postData.put("groupId", AppState.groupId);
            // Same prefix handling as deleteComment, but under the reply id key. true routes the
            // response to the reply branch.
            if (replyId.contains("C") || replyId.contains("R")) {
                postData.put("commentReplyId", replyId.substring(1));
            } else {
                postData.put("commentReplyId", replyId);
            }
            postData.put("serviceContext", AppState.serviceContext);
            sendDeleteRequest("commentreply", "del-comment-reply", holder, map, true, postData);

        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();

        }
    }

    /**
     * @param url
     * @param methodName
     * @param holder
     * @param friendsCircleMap
     * @param isReply
     * @param arguments
     */
    public void sendDeleteRequest(String url, String methodName, final FriendsCircleViewHolder holder, final Map<String, Object> friendsCircleMap, final boolean isReply, final Object... arguments) {

        try {
            JSONObject rpcRequest = ApiHelper.buildJsonRpcRequest(methodName, arguments);
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(url), rpcRequest, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response.toString().contains("result")) {
                                try {
                                    JSONObject result = response.getJSONObject("result");
                                    // The deleted entry is located by rebuilding its local id from
                                    // the server's reply. The match is removed only after the
                                    // loop, so the list is never changed while it is being
                                    // iterated.
                                    List<Map<String, Object>> repliesList = (List<Map<String, Object>>) friendsCircleMap.get("friendsCirclCommenList");
                                    //判断是评论还是回复
                                    if (!isReply) {
                                        Map<String, Object> removeReplyMap = null;
                                        String friendsCirclCommentId = "C" + result.getString("friendsCirclCommentId");
                                        if (repliesList != null && repliesList.size() > 0) {
                                            for (Map<String, Object> replyMap : repliesList) {
                                                if (replyMap.get("friendsCirclCommentId").toString().equals(friendsCirclCommentId)) {
                                                    removeReplyMap = replyMap;
                                                }
                                            }
                                            if (removeReplyMap != null) {
                                                repliesList.remove(removeReplyMap);
                                                // The divider and reply area are hidden only when no
                                                // comments remain and the like count string is "0".
                                                // Otherwise they stay visible.
                                                if (repliesList.size() == 0 && (friendsCircleMap.get("totalFriendsCirclLikeNum").toString().equals("0"))) {
                                                    holder.dividerLine.setVisibility(View.GONE);
                                                    holder.replyLayout.setVisibility(View.GONE);
                                                } else {
                                                    holder.dividerLine.setVisibility(View.VISIBLE);
                                                    holder.replyLayout.setVisibility(View.VISIBLE);
                                                }
                                                commentBinder.bindComments(holder, friendsCircleMap, fragment, FriendsCircleAdapter.this);
                                            }
                                        }
                                    } else {
                                        Map<String, Object> removeReplyMap = null;
                                        String commentReplyId = "R" + result.getString("commentReplyId");
                                        if (repliesList != null && repliesList.size() > 0) {
                                            for (Map<String, Object> replyMap : repliesList) {
                                                // Replies live in the same list as comments and are
                                                // found by their "R"-prefixed id in the comment id
                                                // field.
                                                if (replyMap.get("friendsCirclCommentId").toString().equals(commentReplyId)) {
                                                    removeReplyMap = replyMap;
                                                }
                                            }
                                            if (removeReplyMap != null) {
                                                repliesList.remove(removeReplyMap);
                                                commentBinder.bindComments(holder, friendsCircleMap, fragment, FriendsCircleAdapter.this);
                                            }
                                        }
                                    }
                                    hideProgress();
                                } catch (Exception e) {
                                    hideProgress();
                                    e.printStackTrace();
                                }
                            } else {
                                // A response without "result" text is reported as a failure and
                                // the list is left unchanged.
                                Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                                hideProgress();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgress();
                            if (ApiHelper.getErrorMessage(error) != null) {
                                Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
            int socketTimeout = AppState.requestTimeoutMs;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f); // maxNumRetries = 0 means no retry
            request.setRetryPolicy(policy);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(request);

    }

    public void showDeleteConfirm(final boolean isReply, final String commentId, final FriendsCircleViewHolder holder, final Map<String, Object> friendsCircleMap) {
        // Uses the same dialog layout as post deletion, relabels the negative button as the delete
        // action and colors it opaque red (0xffff0000).
        deleteDialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
        deleteDialog.show();
        Window window = deleteDialog.getWindow();//加载自定义窗口
        if (window != null) {
            window.setContentView(R.layout.dialog_delete);
            window.setGravity(Gravity.BOTTOM);
            final Button positiveButton = (Button) deleteDialog.findViewById(R.id.positiveButton);
            final Button negativeButton = (Button) deleteDialog.findViewById(R.id.negativeButton);
            negativeButton.setText("删除");
            negativeButton.setTextColor(0xffff0000);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppState.screenWidth;
            window.setAttributes(layoutParams);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag chosen by the caller decides whether the id is deleted as a reply
                    // or as a comment.
                    if (isReply) {
                        deleteReply(commentId, holder, friendsCircleMap);
                    } else {
                        deleteComment(commentId, holder, friendsCircleMap);
                    }
                    deleteDialog.dismiss();
                }
            });
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
        }
    }


    /**
     * 未登陆弹出登录框
     *
     * @param context
     */
    public void openLogin(Context context) {
        // The extra is the string "true" rather than a boolean.
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.putExtra("loginfinish", "true");
        context.startActivity(intent);
    }


    public void showCopyMenu(final View v, final String copyText) {
        // The pressed text is highlighted while the menu is open. The dismiss listener below
        // removes the highlight.
        v.setBackgroundColor(context.getResources().getColor(R.color.text_selected_color));
        // "layout_inflater" is the string value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        ViewGroup popView = (ViewGroup) inflater.inflate(R.layout
                .pop_copy_menu, null, true);

        // The last argument makes the popup focusable, so it takes input while it is open.
        copyPopup = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT,
                popupHeight, true);
        copyPopup.setBackgroundDrawable(new ColorDrawable(0));
        copyPopup.setOutsideTouchable(false);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The menu is drawn at the view's left edge, one popup height above its top. For example,
        // a view at y 600 with a popup height of 120 puts the menu at y 480.
        copyPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popupHeight);
        copyPopup.update();

        //set copy menu
        TextView copy = (TextView) popView.findViewById(R.id.menu_copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtil.copyToClipboard(context, copyText);
                copyPopup.dismiss();
            }
        });

        copyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the highlight here covers every way the menu can close, including after
                // the copy item is used.
                v.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
        });


    }

}
