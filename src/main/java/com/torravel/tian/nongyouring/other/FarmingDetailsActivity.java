/*
 * Shows one agricultural product post and lets the viewer follow its owner, bookmark it, share it,
 * call its contact, and add, reply to or delete comments. start passes a product id and
 * thumbnails. onCreate binds views, registers on EventBus, wires listeners and requests the
 * detail, which Gson turns into detailBean and showDetail draws. Later actions change detailBean
 * in place and redraw, so they expect it to be loaded. Comment and bookmark changes are announced
 * over EventBus only in onDestroy. A layout listener infers the keyboard state to swap the comment
 * bar with the bottom bar.
 */
package com.torravel.tian.nongyouring.other;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.event.CommentItem;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.event.ToggleItem;
import com.torravel.tian.javabean.FarmingDetailsBean;
import com.torravel.tian.javabean.ImageBean;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.myview.ScrollViewWithRecycler;
import com.torravel.tian.myview.SlideShowView;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.network.PullListener;
import com.torravel.tian.nongyouring.FriendsCircleCommentBinder.SpanClickMovement;
import com.torravel.tian.nongyouring.center.MyCenterActivity;
import com.torravel.tian.nongyouring.center.TaRenCenterActivity;
import com.torravel.tian.present.PresenterAddOrDeleteUser;
import com.torravel.tian.presentimpl.PresenterAddOrDeleteUserImpl;
import com.torravel.tian.presentview.AddOrDeleteUserView;
import com.torravel.tian.userinfo.WebViewActivity;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.ClipboardUtil;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.ContentChecker;
import com.torravel.tian.util.DateUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.LocationHelper;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.permission.PermissionListener;
import com.torravel.tian.util.share.ShareLauncher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 农商贸详情界面
 */
public class FarmingDetailsActivity extends BaseActivity implements OnClickListener, PullListener,
		ImageAdapter.OnImageActionListener, AddOrDeleteUserView {

	/**
	 * Created in initData. Follow results come back through the AddOrDeleteUserView callbacks
	 * below, and of those only onAddUserSuccess does anything.
	 */
	private PresenterAddOrDeleteUser addOrDeleteUserPresenter;
	@Bind(R.id.btn_back)
	ImageView btnBack;
	@Bind(R.id.share_btn)
	TextView shareBtn;
	@Bind(R.id.portraitUrl)
	ImageView portraitUrl;
	@Bind(R.id.user_name_tv)
	TextView userNameTv;
	@Bind(R.id.authenticate_iv)
	ImageView authenticateIv;
	@Bind(R.id.expert_iv)
	ImageView expertIv;
	@Bind(R.id.job_title_tv)
	TextView jobTitleTv;
	@Bind(R.id.add_attention_ll)
	LinearLayout addAttentionLl;
	@Bind(R.id.product_name_tv)
	TextView productNameTv;
	@Bind(R.id.photo_rv)
	RecyclerView photoRv;
	@Bind(R.id.product_price_tv)
	TextView productPriceTv;
	@Bind(R.id.product_describe_tv)
	TextView productDescribeTv;
	@Bind(R.id.service_rv)
	RecyclerView serviceRv;
	@Bind(R.id.logistics_rv)
	RecyclerView logisticsRv;
	@Bind(R.id.prompt_tv)
	TextView promptTv;
	@Bind(R.id.date_time_tv)
	TextView dateTimeTv;
	@Bind(R.id.supply_amount_tv)
	TextView supplyAmountTv;
	@Bind(R.id.contract_user_tv)
	TextView contractUserTv;
	@Bind(R.id.supply_address_tv)
	TextView supplyAddressTv;
	@Bind(R.id.track_record_ll)
	LinearLayout trackRecordLl;
	@Bind(R.id.interaction_ll)
	LinearLayout interactionLl;
	@Bind(R.id.scrollView_till_detail)
	ScrollViewWithRecycler scrollViewTillDetail;
	@Bind(R.id.share_btn_ll)
	LinearLayout shareBtnLl;
	@Bind(R.id.collect_iv)
	ImageView collectIv;
	@Bind(R.id.collect_tv)
	TextView collectTv;
	@Bind(R.id.collect_btn_ll)
	LinearLayout collectBtnLl;
	@Bind(R.id.interaction_btn_ll)
	LinearLayout interactionBtnLl;
	@Bind(R.id.call_btn_ll)
	LinearLayout callBtnLl;
	@Bind(R.id.comment_et)
	EditText commentEt;
	@Bind(R.id.comment_commit_btn)
	Button commentCommitBtn;
	@Bind(R.id.comment_ll)
	LinearLayout commentLl;
	@Bind(R.id.bottom_ll)
	LinearLayout bottomLl;
	@Bind(R.id.slide_show_view)
	SlideShowView slideShowView;
	@Bind(R.id.comment_head_ll)
	LinearLayout commentHeadLl;
	/**
	 * Plain View, shown and hidden together with trackRecordLl in showDetail.
	 */
	@Bind(R.id.track_record_divider)
	View trackRecordDivider;
	@Bind(R.id.create_date_tv)
	TextView createDateTv;
	/**
	 * The window's content view. It serves keyboard detection, touch-to-dismiss, posting the
	 * keyboard request and supplying the window token when the keyboard is hidden.
	 */
	private View rootView;
	/**
	 * Colors are resolved once in initViews and reused for every comment span addCommentItem
	 * builds.
	 */
	private int transparentColor;
	private int blueColor;
	private int blackColor;
	private InputMethodManager mInputManager;

	private ImageAdapter commentInputHelper;
	/**
	 * Parsed product detail, null until loadFarmingDetail succeeds. The bookmark, follow and
	 * comment handlers update its mark id, attention flag and comment list in place, and
	 * showDetail redraws from it.
	 */
	private FarmingDetailsBean detailBean;
	private ArrayList<ImageBean> photoList;
	/**
	 * Created on the first granted call request and reused afterwards. callTimeTv is its countdown
	 * label, and callTimer is the countdown started each time it shows.
	 */
	private Dialog callDialog;
	private CountDownTimer callTimer;
	private TextView callTimeTv;
	private List<String> smallImageList;
	/**
	 * The latest comment added or deleted on this page. onDestroy posts it when set. Each change
	 * replaces the previous one, so only the last change travels in this event.
	 */
	private CommentItem pendingCommentEvent;


	/**
	 * 0 means no id arrived with the intent, and initData then sends no request.
	 */
	private long productId;

	/**
	 * Launch helper. A list that CollectionUtil.allElementsNull flags is replaced by an empty
	 * ArrayList. The list is cast to Serializable for the extra, so the caller's list class must
	 * be serializable, as ArrayList is.
	 */
	public static void start(Context context, long productId, List<String> smallImgList) {
		if (CollectionUtil.allElementsNull(smallImgList)) {
			smallImgList = new ArrayList<>();
		}
		Intent intent = new Intent(context, FarmingDetailsActivity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("smallImgList", (Serializable) smallImgList);
		context.startActivity(intent);
	}

	/**
	 * Order matters here. Views must be bound before initViews and bindListeners touch them, and
	 * initData runs last because its response fills those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_farming_details);
		ButterKnife.bind(this);
		// Pairs with the unregister in onDestroy. It enables the ToggleItem subscriber below.
		EventBus.getDefault().register(this);
		initViews();
		bindListeners();
		initData();
	}

	/**
	 * Closing the comment bar and keyboard before pausing means the page returns showing the
	 * bottom bar.
	 */
	@Override
	protected void onPause() {
		this.hideCommentBar();
		super.onPause();
	}

	/**
	 * getLongExtra falls back to 0 when there is no productId extra, and that skips the detail
	 * request.
	 */
	private void initData() {
		addOrDeleteUserPresenter = new PresenterAddOrDeleteUserImpl(this, mContext);
		Intent intent = getIntent();
		productId = intent.getLongExtra("productId", 0);
		// Thumbnail URLs passed by start. They go to the slide show together with the big
		// pictures from the response.
		smallImageList = (List<String>) intent.getSerializableExtra("smallImgList");
		if (productId != 0) {
			loadFarmingDetail();
		}
	}

	/**
	 * Pixel height of the copy popup. showCopyPopup lifts the popup by this amount so it sits just
	 * above the pressed comment.
	 */
	private int copyPopupHeight = 0;

	private void initViews() {
		rootView = this.findViewById(android.R.id.content);
		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		transparentColor = mContext.getResources().getColor(android.R.color.transparent);
		blueColor = mContext.getResources().getColor(R.color.text_blue_color);
		blackColor = mContext.getResources().getColor(R.color.common_black_color);
		// getDimension gives pixels as a float, and the cast drops any fraction.
		copyPopupHeight = (int) getResources().getDimension(R.dimen.pop_copy_height);
	}

	private void bindListeners() {
		// Listens for layout changes of the content view to infer whether the soft keyboard is
		// open. See globalLayoutListener.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		btnBack.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		shareBtnLl.setOnClickListener(this);
		trackRecordLl.setOnClickListener(this);
		collectBtnLl.setOnClickListener(this);
		interactionBtnLl.setOnClickListener(this);
		callBtnLl.setOnClickListener(this);
		commentCommitBtn.setOnClickListener(this);
		addAttentionLl.setOnClickListener(this);
		// Both the root view and the scroll view get touchListener, so touching the page closes
		// the comment bar. The listener returns false, so the touch still scrolls or clicks.
		rootView.setOnTouchListener(touchListener);
		scrollViewTillDetail.setOnTouchListener(touchListener);
		portraitUrl.setOnClickListener(this);
		userNameTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Handlers below read detailBean, so they depend on the detail having loaded.
		switch (v.getId()) {
			case R.id.add_attention_ll:// 添加关注
				// Most actions below need AppState.isLoggedIn to be true. Otherwise the user is
				// sent to login instead.
				if (AppState.isLoggedIn) {
					UmengHelper.TapDetailsFollow(mContext);
					// Here any isExpert value other than "no" counts as expert. On success,
					// onAddUserSuccess hides the follow button.
					addOrDeleteUserPresenter.onAddFriendAttentionNew(!detailBean.getIsExpert().equals("no"), String.valueOf(detailBean.getUserId()), detailBean.getUserName());
				} else {
					toLogin();
				}
				break;
			case R.id.btn_back:// 返回
				finish();
				break;

			case R.id.portraitUrl:
			case R.id.user_name_tv://跳转到个人名片界面
				if (AppState.isLoggedIn) {
					// Here only the exact value "yes" counts as expert.
					openUserCenter(String.valueOf(detailBean.getUserId()), detailBean.getIsExpert().equals("yes") ? true : false);
				} else {
					toLogin();
				}
				break;

			case R.id.share_btn_ll:// 分享
			case R.id.share_btn:
				if (AppState.isLoggedIn) {
					shareProduct();
				} else {
					toLogin();
				}
				break;
			case R.id.track_record_ll:// 点击跟踪履历
				// No login check here. A tap with no url does nothing, and showDetail hides this
				// row in that case.
				if(!TextUtil.isEmpty(detailBean.getUrl())){
					UmengHelper.TapTrackRecord(mContext);
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("url", detailBean.getUrl());
					startActivity(intent);
				}
				break;

			case R.id.collect_btn_ll:// 收藏
				if (AppState.isLoggedIn) {
					// A non-zero markId means the viewer has bookmarked this product. That id is
					// what removeBookmark asks the server to delete.
					if (detailBean.getMarkId() != 0) {// 取消收藏
						removeBookmark();
					} else {// 添加收藏
						addBookmark();
					}
				} else {
					toLogin();
				}
				break;
			case R.id.interaction_btn_ll:// 评论
				if (AppState.isLoggedIn) {
					showCommentInput();
				} else {
					toLogin();
				}
				break;
			case R.id.call_btn_ll:// 打电话
				if (AppState.isLoggedIn) {
					callWithPermission();
				} else {
					toLogin();
				}
				break;

			case R.id.comment_commit_btn:// 提交评论
				if (AppState.isLoggedIn) {
					// commentEt's tag picks the target. The string "comment" posts a top-level
					// message, and a CommentBean replies to that item. showCommentInput or a tap
					// on a comment's text sets the tag.
					String text = commentEt.getText().toString();
					if (TextUtils.isEmpty(text)) {
						ErrorMessages.showToastIfActive(mContext, "内容不能为空");
					} else if (ContentChecker.checkContent(mContext, "回复失败", text)) {
						// 内容未通过检查，不提交
					} else {
						if (commentEt.getTag() != null) {
							if ("comment".equals(commentEt.getTag())) {// 留言
								submitComment(text);
							} else if (commentEt.getTag() instanceof FarmingDetailsBean.CommentBean) {
								FarmingDetailsBean.CommentBean commentBean = (FarmingDetailsBean.CommentBean) commentEt.getTag();
								String friendsCirclCommentId = commentBean.getFriendsCirclCommentId();
								String friendsCirclCommentUserId = commentBean.getFriendsCirclCommentUserId();
								String commentReplyId = commentBean.getFromCommentReplyUserId();
								// If the tagged item has no comment-user id, as with replies built
								// in submitCommentReply, the reply is addressed to the item's
								// sender. So replying to a reply from user B sends B's id.
								String commentUserId = TextUtils.isEmpty(friendsCirclCommentUserId) ? commentReplyId : friendsCirclCommentUserId;
								submitCommentReply(text, "" + detailBean.getFriendsCirclId(), "" + detailBean.getUserId(), friendsCirclCommentId, commentUserId);
							}
							// The input is cleared only when a tag was set. With no tag, nothing
							// is sent and the text stays in the box.
							commentEt.setText("");
						}
						hideCommentBar();// 关闭键盘
					}
				} else {
					toLogin();
				}
				break;
			default:
				break;

		}

	}

	public void openUserCenter(String userId, boolean isExpert) {
		// A userId equal to AppState.userId opens MyCenterActivity without extras. Any other
		// id opens TaRenCenterActivity with the id and the expert flag.
		if (userId.equals(AppState.userId)) {
			Intent intent = new Intent(mContext, MyCenterActivity.class);
			mContext.startActivity(intent);
		} else {
			Intent intent = new Intent(mContext, TaRenCenterActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("isExpert", isExpert);
			mContext.startActivity(intent);
		}
	}

	/**
	 * 加载农产品的详情
	 */
	private void loadFarmingDetail() {
		JsonCallback jsonCallback = new JsonCallback() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				hideLoading();
				try {
					// The "result" field holds the detail as a JSON string that Gson maps to
					// FarmingDetailsBean. If the field is missing, a JSONException is only printed
					// and the views stay unfilled.
					detailBean = new Gson().fromJson(jsonObject.getString("result"), FarmingDetailsBean.class);
					// showDetail also runs again after each comment add or delete, so it redraws
					// everything from detailBean. That is why it clears and rebuilds the comment
					// views and recreates the adapters on every call.
					showDetail();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String errorJson) {
				hideLoading();
				ErrorMessages.showToastIfActive(mContext, ErrorMessages.getErrorMessageOrFallback(errorJson, mContext, "获取农产品详情失败"));
			}
		};

		try {

			JSONObject arg = new JSONObject();
			arg.put("productId", productId);
			// The loading indicator is shown just before sending. Both callback paths and the
			// catch block hide it again.
			showLoading();
			ApiHelper.sendRequest("friendscircl", "get-agricultural-product-by-product-id",true,jsonCallback,arg);
		} catch (Exception ex) {
			ErrorMessages.showToastIfActive(mContext,"获取农产品详情失败");
			hideLoading();
		}


	}

	// 得到数据之后显示详情
	@SuppressLint("SetTextI18n")
	private void showDetail() {
		// 用户信息
		userNameTv.setText(detailBean.getUserName());
		GlideImageLoader.loadUrl(mContext, detailBean.getPortraitUrlSml(), R.drawable.photo88, portraitUrl);
		if (TextUtil.isEmpty(detailBean.getJobTitle())) {
			jobTitleTv.setVisibility(View.GONE);
		} else {
			jobTitleTv.setVisibility(View.VISIBLE);
			jobTitleTv.setText(detailBean.getJobTitle());
		}


		// Any status value other than "no" shows the verified badge.
		if (!detailBean.getAuthenticateStatus().equals("no")) {
			//已认证
			authenticateIv.setVisibility(View.VISIBLE);

		}else{
			authenticateIv.setVisibility(View.GONE);

		}

		if (!detailBean.getIsExpert().equals("no")) {
			//认证专家
			expertIv.setVisibility(View.VISIBLE);

		}else{
			//不是认证专家
			expertIv.setVisibility(View.GONE);

		}
		// The follow button shows only while the viewer does not yet follow the owner.
		// onAddUserSuccess and the ToggleItem subscriber change the same flag.
		if (detailBean.isIsAttention()) {//已经关注
			addAttentionLl.setVisibility(View.GONE);
		} else {//还没关注
			addAttentionLl.setVisibility(View.VISIBLE);
		}


		// Joins the parts with two spaces. For example, name "Apple", spec "5kg" and level "A"
		// give "Apple  5kg  A".
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(detailBean.getProductName());
		stringBuilder.append("  ");
		stringBuilder.append(detailBean.getSaleSpec());
		stringBuilder.append("  ");
		stringBuilder.append(detailBean.getProductLevel());
		productNameTv.setText(stringBuilder.toString());

		// The slide show is set up only when big pictures exist. Otherwise its visibility stays
		// whatever the layout gave it.
		if(!CollectionUtil.allElementsNull(detailBean.getPicturesBig())){
			ViewGroup.LayoutParams lp = slideShowView.getLayoutParams();
			// Width and height are both set to AppState.screenWidth, so the slide show is square.
			lp.width = AppState.screenWidth;
			lp.height = AppState.screenWidth;
			// Thumbnails come from the intent and full pictures from the response. The two lists
			// are handed over together.
			slideShowView.setImageViewUrlList(smallImageList, detailBean.getPicturesBig());
			slideShowView.setVisibility(View.VISIBLE);
		}

		productPriceTv.setText(detailBean.getProductPrice());
		productDescribeTv.setText(detailBean.getDescription());
		// Both grids have 3 columns. The type argument, 1 for service and 2 for logistics, tells
		// ServiceTypeAdapter which kind of items it shows.
		setupRecyclerView(detailBean.getServiceType(),serviceRv,1,3);
		setupRecyclerView(detailBean.getLogisticsType(),logisticsRv,2,3);


		// 1代表现货，否则为预售
		if (detailBean.getPromptType().equals("1")) {
			promptTv.setText("现货");
		}else{
			promptTv.setText("预售");
		}


		// 跟踪履历的链接
		if(!TextUtil.isEmpty(detailBean.getUrl())){
			trackRecordLl.setVisibility(View.VISIBLE);
			trackRecordDivider.setVisibility(View.VISIBLE);
		}else{
			trackRecordLl.setVisibility(View.GONE);
			trackRecordDivider.setVisibility(View.GONE);
		}

		// Dates arrive as numeric strings parsed with Long.valueOf, so a non-numeric value throws
		// NumberFormatException before anything is displayed.
		String fromDate = DateUtil.dateFormat.format(Long.valueOf(detailBean.getSupplyStartDate()));
		String toDate = DateUtil.dateFormat.format(Long.valueOf(detailBean.getSupplyEndDate()));
		dateTimeTv.setText(fromDate + " 至 " + toDate);

		createDateTv.setText(DateUtil.fullChineseDateFormat.format(Long.valueOf(detailBean.getCreateDate())));
		supplyAmountTv.setText(detailBean.getSupplyAmount());
		contractUserTv.setText(detailBean.getContractUser());
		supplyAddressTv.setText(detailBean.getSupplyAddress());



		// 收藏
		updateCollectState(true);
		// 评论与回复
		interactionLl.removeAllViews();
		// Called on every redraw, so the container is emptied just before this and rebuilt from
		// the list below; without that, comments would repeat.
		List<FarmingDetailsBean.CommentBean> friendsCirclCommenList = detailBean.getFriendsCirclCommenList();
		if (!CollectionUtil.allElementsNull(friendsCirclCommenList)) {
			interactionLl.setVisibility(View.VISIBLE);
			// Sorts the bean's own list in place, oldest first, by create date parsed as a long.
			// For example, dates "1000" and "2000" compare as -1, so the 1000 item comes first.
			// Replies built locally store their modifiedDate in this field so they sort with the
			// rest.
			Collections.sort(friendsCirclCommenList, new Comparator() {
				@Override
				public int compare(Object obj1, Object obj2) {
					FarmingDetailsBean.CommentBean comment1 = (FarmingDetailsBean.CommentBean) obj1;
					FarmingDetailsBean.CommentBean comment2 = (FarmingDetailsBean.CommentBean) obj2;
					return compareComments(comment1, comment2);
				}

				// A null entry compares equal to anything and keeps its place relative to the
				// others.
				public int compareComments(FarmingDetailsBean.CommentBean comment1, FarmingDetailsBean.CommentBean comment2) {
					if (comment1 == null || comment2 == null) {
						return 0;
					}
					long date1 = Long.parseLong(comment1.getFriendsCirclCommentCreateDate());
					long date2 = Long.parseLong(comment2.getFriendsCirclCommentCreateDate());
					if (date1 > date2) {
						return 1;
					} else if (date1 < date2) {
						return -1;
					} else {
						return 0;
					}
				}
			});
			// Each item becomes one TextView. Items whose isReply is neither "no" nor "yes" add
			// nothing.
			for (FarmingDetailsBean.CommentBean item : friendsCirclCommenList) {
				addCommentItem(item);
			}
		} else {
			interactionLl.setVisibility(View.GONE);
		}
	}

	/**
	 * Bookmark state as of the last showDetail. onDestroy compares it with the current markId to
	 * decide whether a change needs announcing.
	 */
	private boolean collected = false;

	/**
	 * A non-zero markId shows the bookmarked label and icon. Passing true also records that state
	 * into collected. The add and remove callbacks pass false, so they change only the display and
	 * leave the baseline alone.
	 */
	private void updateCollectState(boolean initState) {
		if (detailBean.getMarkId() != 0) {
			if (initState) {
				collected = true;
			}
			collectTv.setText("已收藏");
			collectIv.setImageResource(R.drawable.content_shoucang_sel);
		} else {
			if (initState) {
				collected = false;
			}
			collectTv.setText("收藏");
			collectIv.setImageResource(R.drawable.content_shoucang_nor);
		}
	}


	/**
	 * Lays items out in a vertical grid of num columns. Each call makes a new adapter, so repeated
	 * redraws replace rather than append.
	 */
	private void setupRecyclerView(List<String> items,RecyclerView recyclerView,int type,int num){
		recyclerView.setLayoutManager(new GridLayoutManager(mContext, num,
				LinearLayoutManager.VERTICAL, false));
		ServiceTypeAdapter serviceTypeAdapter = new ServiceTypeAdapter(type);
		serviceTypeAdapter.setDatas(items);
		recyclerView.setAdapter(serviceTypeAdapter);
	}

	private void addBookmark() {
		JsonCallback callback = new JsonCallback() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				hideLoading();

				try {

					// notFound covers three cases: a null response; one with neither a result key
					// nor the text "message" anywhere; or one mentioning
					// NoSuchFriendsCirclLikeException. Otherwise, a response without result is a
					// failed add. For example, {"message":"x"} yields "收藏失败".
					boolean notFound = (jsonObject == null || (!jsonObject.has("result") && !jsonObject.toString().contains("message")) || jsonObject.toString().contains("NoSuchFriendsCirclLikeException"));
					if (notFound) {
						ErrorMessages.showToastIfActive(mContext, "该内容已被删除");

					} else if (!jsonObject.has("result")) {

						ErrorMessages.showToastIfActive(mContext, "收藏失败");

					} else {
						// result is turned into text and reparsed, which works whether it arrives
						// as an object or as a JSON string. Its problemBookmarkId becomes markId,
						// which removeBookmark later sends.
						JSONObject ob = new JSONObject(jsonObject.get("result").toString());
						detailBean.setMarkId(Long.parseLong(ob.getString("problemBookmarkId")));
						updateCollectState(false);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String errorJson) {
				hideLoading();
				ErrorMessages.showToastIfActive(mContext, ErrorMessages.getErrorMessageOrFallback(errorJson, mContext, "收藏失败"));
			}
		};

		try {
			JSONObject arg = new JSONObject();
			showLoading();
			arg.put("companyId", AppState.companyId);
			arg.put("groupId", AppState.groupId);
			arg.put("userId", AppState.userId);
			// The product id goes in problemId, and the owner's id and name travel with it.
			arg.put("problemId", detailBean.getProductId());
			arg.put("problemUserId", detailBean.getUserId());
			arg.put("problemUserName", detailBean.getUserName());
			arg.put("gpsPosition", LocationHelper.getFullAddress());
			arg.put("longitude", AppState.lastLongitude);
			arg.put("latitude", AppState.lastLatitude);
			arg.put("markType", 1);
			arg.put("serviceContext", "{}");
			ApiHelper.sendRequest("problembookmark", "add-problem-bookmark-with-type", true, callback, arg);
		} catch (Exception e) {
			ErrorMessages.showToastIfActive(mContext, "收藏失败");
			hideLoading();
		}

	}

	/**
	 * Deletes the bookmark whose id is markId. Here "result" is matched as text anywhere in the
	 * response rather than as a key.
	 */
	private void removeBookmark() {
		JsonCallback callback = new JsonCallback() {
			@Override
			public void onSuccess(JSONObject jsonObject) {

				hideLoading();

				try {

					boolean notFound = (!jsonObject.toString().contains("result") && !jsonObject.toString().contains("message")) || jsonObject.toString().contains("NoSuchFriendsCirclLikeException");
					if (notFound) {
						ErrorMessages.showToastIfActive(mContext, "该内容已被删除");

					} else if (!jsonObject.toString().contains("result")) {

						ErrorMessages.showToastIfActive(mContext, "取消收藏失败");


					} else {
						// Parsing result must succeed before markId is reset. A JSONException here
						// skips the two lines below and leaves the page showing bookmarked.
						JSONObject ob = new JSONObject(jsonObject.get("result").toString());
						// 0 is the value every check in this class reads as not bookmarked.
						detailBean.setMarkId(0);
						updateCollectState(false);


					}
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}

			@Override
			public void onError(String errorJson) {
				hideLoading();
				ErrorMessages.showToastIfActive(mContext, ErrorMessages.getErrorMessageOrFallback(errorJson, mContext, "取消收藏失败"));
			}
		};

		try {
			JSONObject arg = new JSONObject();
			showLoading();
			arg.put("companyId", AppState.companyId);
			arg.put("groupId", AppState.groupId);
			arg.put("userId", AppState.userId);
			arg.put("problemBookmarkId", detailBean.getMarkId());
			arg.put("serviceContext", "{}");
			ApiHelper.sendRequest("problembookmark", "delete-problem-bookmark", true, callback, arg);
		} catch (Exception e) {
			ErrorMessages.showToastIfActive(mContext, "取消收藏失败");
			hideLoading();
		}


	}


	private void showCommentInput() {
		showCommentBar();
		commentEt.requestFocus();
		// The "comment" tag makes the commit button post a top-level message instead of a reply.
		commentEt.setTag("comment");
		commentEt.setHint("留言给 " + detailBean.getUserName() + "：");
	}

	/**
	 * Renders one list item as a TextView with clickable spans. A comment reads "name : text". A
	 * reply reads "from 回复 to : text". Names open the user's card, and tapping the text either
	 * offers deletion of one's own entry or starts a reply.
	 */
	private void addCommentItem(final FarmingDetailsBean.CommentBean item) {
		// 判断是评论还是回复
		String isReplay = item.getIsReply();
		if ("no".equals(isReplay)) { // 是评论内容
			final String username = item.getFriendsCirclCommentName();
			final String commentId = item.getFriendsCirclCommentId();
			final String userId = item.getFriendsCirclCommentUserId();
			final String text = item.getFriendsCirclContent();

			SpannableStringBuilder ssb = new SpannableStringBuilder("");

			SpannableString ss = new SpannableString(username);
			ClickableSpan clickUserNameSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (AppState.isLoggedIn) {
						checkExpertAndOpenUser(userId);
					} else {
						toLogin();
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}
			};
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from spreading onto text appended next to it
			// in the builder.
			ss.setSpan(clickUserNameSpan, 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


			// The " : " separator is inside the clickable content span, so tapping it also starts
			// a reply or a delete.
			SpannableString contentSs = new SpannableString(" : " + text);
			ClickableSpan clickTextSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (AppState.isLoggedIn) {
						// Ownership is decided by comparing the commenter's id with
						// AppState.userId. Only one's own comment opens the delete dialog.
						if (AppState.userId.equals(userId)) { // 自己的评论，删除
							showDeleteCommentDialog(false, item);
						} else {// 回复
							// 获取光标
							showCommentBar();
							commentEt.requestFocus();
							commentEt.setTag(item);
							commentEt.setHint("回复 " + item.getFriendsCirclCommentName() + "：");
						}
					} else {
						toLogin();
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}
			};
			contentSs.setSpan(clickTextSpan, 0, contentSs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ss.setSpan(new ForegroundColorSpan(blueColor), 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentSs.setSpan(new ForegroundColorSpan(blackColor), 0, contentSs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(ss);
			ssb.append(contentSs);
			// Transparent background over the name range only. Offsets 0 to username.length() are
			// valid because the name was appended first.
			ssb.setSpan(new BackgroundColorSpan(transparentColor), 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			TextView tv = new TextView(mContext);
			LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(lyParams);
			tv.setTextSize(14);
			tv.setPadding(0, 5, 0, 5);
			tv.setText(ssb);
			// SpanClickMovement is what lets the ClickableSpans receive taps. The transparent
			// highlight keeps the tapped span from being tinted.
			tv.setMovementMethod(SpanClickMovement.getInstance());
			tv.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));

			// Long-press copies only the trimmed message text, not the names.
			tv.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					//长按复制
					showCopyPopup(v,text.trim());
					return true;
				}
			});

			interactionLl.addView(tv);
		} else if ("yes".equals(isReplay)) { // 是回复内容
			// Replies show sender and recipient names, and the sender's id decides who may delete
			// the reply.
			final String fromUserName = item.getFromCommentReplyUserName();
			final String fromUserId = item.getFromCommentReplyUserId();
			final String tooUserName = item.getTooCommentReplyUserName();
			final String tooUserId = item.getTooCommentReplyUserId();
			final String text = item.getCommentReplyContent();
			final String commentId = item.getFriendsCirclCommentId();

			// Unlike the comment branch, the builder starts with the sender's name, so the offsets
			// 0 to fromUserName.length() below refer to it.
			SpannableStringBuilder ssb = new SpannableStringBuilder(fromUserName);
			ClickableSpan fromUserSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (AppState.isLoggedIn) {
						checkExpertAndOpenUser(fromUserId);
					} else {
						toLogin();
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}
			};
			ssb.setSpan(fromUserSpan, 0, fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			SpannableString ss = new SpannableString(tooUserName);
			ClickableSpan tooUserSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (AppState.isLoggedIn) {
						checkExpertAndOpenUser(tooUserId);
					} else {
						toLogin();
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}
			};
			ss.setSpan(tooUserSpan, 0, tooUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			SpannableString contentSs = new SpannableString(text);
			ClickableSpan clickTextSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (AppState.isLoggedIn) {
						if (AppState.userId.equals(fromUserId)) { // 自己的回复，删除
							showDeleteCommentDialog(true, item);
						} else {// 回复
							// 获取光标
							showCommentBar();
							commentEt.requestFocus();
							commentEt.setTag(item);
							commentEt.setHint("回复 " + item.getFromCommentReplyUserName() + "：");
						}
					} else {
						toLogin();
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}
			};
			contentSs.setSpan(clickTextSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// 文字颜色
			ssb.setSpan(new ForegroundColorSpan(blueColor), 0, fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(blueColor), 0, tooUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			contentSs.setSpan(new ForegroundColorSpan(blackColor), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// 点击后的背景色效果
			ss.setSpan(new BackgroundColorSpan(transparentColor), 0, tooUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentSs.setSpan(new BackgroundColorSpan(transparentColor), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The builder ends up as "from 回复 to : text". For example, A replying to B with "ok"
			// reads "A 回复 B : ok".
			ssb.append(" 回复 ");
			ssb.append(ss);
			ssb.append(" : ");
			ssb.append(contentSs);
			ssb.setSpan(new BackgroundColorSpan(transparentColor), 0, fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			TextView tv = new TextView(mContext);
			tv.setTextSize(14);
			tv.setPadding(0, 5, 0, 5);
			tv.setText(ssb);
			tv.setMovementMethod(SpanClickMovement.getInstance());
			// The comment id is kept on the reply's view as its tag.
			tv.setTag(commentId);
			tv.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));

			tv.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					//长按复制
					showCopyPopup(v,text.trim());
					return true;
				}
			});

			interactionLl.addView(tv);
		}

	}

	private PopupWindow copyPopup;

	/**
	 * Highlights the pressed view and opens a copy menu copyPopupHeight pixels above the view's
	 * top-left corner on screen. Each call builds a new PopupWindow and replaces copyPopup.
	 * Dismissal, whether after copying or otherwise, restores the transparent background.
	 */
	public void showCopyPopup(final View anchor,final String copyText){
		anchor.setBackgroundColor(mContext.getResources().getColor(R.color.text_selected_color));
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup popupView = (ViewGroup) inflater.inflate(R.layout.pop_copy_menu, null, true);
		copyPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, copyPopupHeight, true);
		copyPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		copyPopup.setOutsideTouchable(false);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// For example, an anchor at screen y 800 with a 100 px popup places the popup at y 700.
		copyPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
				location[1] - copyPopupHeight);
		copyPopup.update();
		TextView copyBtn = (TextView) popupView.findViewById(R.id.menu_copy);
		copyBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardUtil.copyToClipboard(mContext, copyText);
				copyPopup.dismiss();
			}
		});
		copyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				anchor.setBackgroundColor(
						mContext.getResources().getColor(android.R.color.transparent));
			}
		});
	}

	/**
	 * On success, builds a top-level CommentBean from the response fields, appends it, redraws and
	 * records it for onDestroy. A response without a result object changes nothing.
	 */
	private void submitComment(String commentText) {
		showLoading();
		JsonCallback jsonCallback = new JsonCallback() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				hideLoading();
				JSONObject jsonObject1 = jsonObject.optJSONObject("result");
				if (jsonObject1 != null) {
					FarmingDetailsBean.CommentBean newComment = new FarmingDetailsBean.CommentBean();
					newComment.setFriendsCirclCommentCreateDate(jsonObject1.optString("createDate"));
					newComment.setFriendsCirclCommentId(jsonObject1.optString("friendsCirclCommentId"));
					newComment.setFriendsCirclCommentName(jsonObject1.optString("userName"));
					newComment.setFriendsCirclCommentUserId(jsonObject1.optString("userId"));
					newComment.setFriendsCirclContent(jsonObject1.optString("content"));
					newComment.setIsReply("no");
					// Appending and then calling showDetail re-sorts the list, so the new comment
					// lands by its create date.
					detailBean.getFriendsCirclCommenList().add(newComment);
					showDetail();
					pendingCommentEvent = new CommentItem(detailBean.getFriendsCirclId() + "", true, newComment);
				}

			}

			@Override
			public void onError(String errorJson) {
				hideLoading();
				String message = ErrorMessages.getErrorMessage(errorJson, mContext);
				message = TextUtils.isEmpty(message) ? "提交留言失败" : message;
				ErrorMessages.showToastIfActive(mContext, message);
			}
		};

		try {
			JSONObject arg = new JSONObject();
			arg.put("companyId", AppState.companyId);
			arg.put("groupId", AppState.groupId);
			arg.put("userId", AppState.userId);
			arg.put("friendsCirclId", detailBean.getFriendsCirclId());
			arg.put("friendsCirclUserId", detailBean.getUserId());
			arg.put("addressId", AppState.userInfo.getAddress().getAddressId());
			arg.put("content", commentText);
			arg.put("gpsPosition", LocationHelper.getFullAddress());
			arg.put("longitude", AppState.lastLongitude);
			arg.put("latitude", AppState.lastLatitude);
			arg.put("serviceContext", "{}");
			ApiHelper.sendRequest("friendscirclcomment",
					"add-friends-circl-comment",
					jsonCallback, arg);
		} catch (JSONException e) {
			hideLoading();
			ErrorMessages.showToastIfActive(mContext, "提交留言失败");

		}

	}

	/**
	 * commentId is passed through serverCommentId before sending, so a list id with a letter
	 * prefix goes out without it.
	 */
	private void submitCommentReply(String commentText, String friendsCirclId,
									String friendsCirclUserId, String commentId, String commentUserId) {
		showLoading();
		JsonCallback callback = new JsonCallback() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				hideLoading();

				JSONObject jsonObject1 = jsonObject.optJSONObject("result");
				if (jsonObject1 != null) {
					// 获取回复结果
					FarmingDetailsBean.CommentBean newCommentReply = new FarmingDetailsBean.CommentBean();
					// The reply's modifiedDate is stored as its create date so the comparator in
					// showDetail can place it.
					newCommentReply.setFriendsCirclCommentCreateDate(jsonObject1.optString("modifiedDate") + "");
					newCommentReply.setIsReply("yes");
					newCommentReply.setFriendsCirclCommentId(jsonObject1.optString("friendsCirclCommentId"));
					newCommentReply.setFromCommentReplyUserId(jsonObject1.optString("userId"));
					newCommentReply.setFromCommentReplyUserName(jsonObject1.optString("userName"));
					newCommentReply.setCommentReplyContent(jsonObject1.optString("content"));
					// The recipient's id and name come from the response's comment-user fields.
					// They are what the reply line shows after 回复.
					newCommentReply.setTooCommentReplyUserId(jsonObject1.optString("friendsCirclCommentUserId"));
					newCommentReply.setTooCommentReplyUserName(jsonObject1.optString("friendsCirclCommentUserName"));
					detailBean.getFriendsCirclCommenList().add(newCommentReply);
					showDetail();
					pendingCommentEvent = new CommentItem(detailBean.getFriendsCirclId() + "", true, newCommentReply);
				}
			}

			@Override
			public void onError(String errorJson) {
				hideLoading();
				String message = ErrorMessages.getErrorMessage(errorJson, mContext);
				message = TextUtils.isEmpty(message) ? "提交评论失败" : message;
				ErrorMessages.showToastIfActive(mContext, message);

			}
		};
		try {
			JSONObject arg = new JSONObject();
			arg.put("companyId", AppState.companyId);
			arg.put("groupId", AppState.groupId);
			arg.put("userId", AppState.userId);
			arg.put("friendsCirclId", friendsCirclId);
			arg.put("friendsCirclUserId", friendsCirclUserId);
			arg.put("friendsCirclCommentId", serverCommentId(commentId));
			arg.put("friendsCirclCommentUserId", commentUserId);
			arg.put("addressId", AppState.userInfo.getAddress().getAddressId());
			arg.put("content", commentText);
			arg.put("gpsPosition", LocationHelper.getFullAddress());
			arg.put("longitude", AppState.lastLongitude);
			arg.put("latitude", AppState.lastLatitude);
			arg.put("serviceContext", "{}");
			ApiHelper.sendRequest("commentreply",
					"add-comment-reply",
					callback, arg);
		} catch (JSONException e) {
			hideLoading();
			ErrorMessages.showToastIfActive(mContext, "提交评论失败");

		}
	}

	/**
	 * Bottom dialog as wide as the screen. Its negative button is relabelled 删除 in red and
	 * deletes, while the positive button only closes. The dialog is shown before its content view
	 * is set.
	 */
	public void showDeleteCommentDialog(final boolean isReply, final FarmingDetailsBean.CommentBean comment) {
		final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		if (dialogWindow == null) {
			return;
		}
		dialogWindow.setContentView(R.layout.dialog_delete);
		dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		Button positiveButton = (Button) dialog.findViewById(R.id.positiveButton);
		Button negativeButton = (Button) dialog.findViewById(R.id.negativeButton);

		if (positiveButton == null || negativeButton == null) {
			return;
		}
		negativeButton.setText("删除");
		negativeButton.setTextColor(Color.RED);

		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Width is AppState.screenWidth; height wraps the content.
		params.width = AppState.screenWidth;
		dialogWindow.setAttributes(params);
		negativeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteComment(isReply, comment);
				dialog.dismiss();
			}
		});
		positiveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Sends a delete for a comment or reply. On success it removes the first list entry with the
	 * same comment id, redraws, and records the removed item as a deletion event.
	 */
	private void deleteComment(final boolean isReply, final FarmingDetailsBean.CommentBean comment) {
		showLoading();
		final JSONObject arg = new JSONObject();
		final String commentId = comment.getFriendsCirclCommentId();
		JsonCallback callback = new JsonCallback() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				hideLoading();

				// Only the first entry whose id equals commentId is removed, because the loop
				// breaks after it.
				Iterator<FarmingDetailsBean.CommentBean> it = detailBean.getFriendsCirclCommenList().iterator();
				while (it.hasNext()) {
					FarmingDetailsBean.CommentBean item = it.next();
					if (item.getFriendsCirclCommentId().equals(commentId)) {
						it.remove();
						break;
					}
				}
				showDetail();
				// The false flag marks this event as a deletion, as opposed to the true used for
				// additions.
				pendingCommentEvent = new CommentItem(detailBean.getFriendsCirclId() + "", false, comment);
			}

			@Override
			public void onError(String errorJson) {
				hideLoading();
				String message = ErrorMessages.getErrorMessage(errorJson, mContext);
				message = TextUtils.isEmpty(message) ? "删除失败" : message;
				ErrorMessages.showToastIfActive(mContext, message);
			}
		};
		try {
			arg.put("companyId", AppState.companyId);
			arg.put("groupId", AppState.groupId);
			String method = "";
			String service = "";
			// isReply picks the service, the method and the id key. A reply is deleted by
			// commentReplyId and a comment by friendsCirclCommentId.
			if (isReply) {
				service = "commentreply";
				method = "del-comment-reply";
				arg.put("commentReplyId", serverCommentId(commentId));

			} else {
				service = "friendscirclcomment";
				method = "del-friends-circl-comment";
				arg.put("friendsCirclCommentId", serverCommentId(commentId));
			}
			// serviceContext here is AppState.serviceContext, whereas the other requests send "{}".
			arg.put("serviceContext", AppState.serviceContext);
			ApiHelper.sendRequest(service, method, callback, arg);
		} catch (JSONException e) {
			hideLoading();
			ErrorMessages.showToastIfActive(mContext, "删除失败");
		}
	}

	/**
	 * The id the server knows for a comment or reply id in the list. An id containing "C" or "R"
	 * loses its first character, so "R17" becomes "17"; other ids, such as one just returned by
	 * the server, are sent unchanged.
	 */
	private static String serverCommentId(String commentId) {
		return commentId.contains("C") || commentId.contains("R") ? commentId.substring(1) : commentId;
	}

	/**
	 * 查询一个用户是否是专家,然后跳转到他的名片
	 */
	private void checkExpertAndOpenUser(final String userId) {
		// Asks the server whether userId is an expert, then opens that user's card. Only a result
		// of exactly "yes" counts as expert.
		JsonCallback callback = new JsonCallback() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				hideLoading();
				String isExpert = jsonObject.optString("result");
				boolean isExpertBool = "yes".equals(isExpert);
				openUserCenter(userId, isExpertBool);
			}

			@Override
			public void onError(String errorJson) {
				hideLoading();
				String message = ErrorMessages.getErrorMessage(errorJson, mContext);
				message = TextUtils.isEmpty(message) ? "获取用户身份失败" : message;
				ErrorMessages.showToastIfActive(mContext, message);
			}
		};
		try {
			showLoading();
			JSONObject arg = new JSONObject();
			arg.put("userId", userId);
			ApiHelper.sendRequest("user", "is-expert",
					callback, arg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 触摸时收起评论输入框
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideCommentBar();
			// Returning false leaves the touch unconsumed, so scrolling and clicks still work
			// after the comment bar is hidden.
			return false;
		}
	};

	/**
	 * Shares the product title, a price and supply summary, the first big picture and the share
	 * url. For example, price "12" and supply "100" give the summary "12 元 供货量：100".
	 */
	private void shareProduct() {
		UmengHelper.TapProductShare(mContext);
		String productName = detailBean.getProductName()+" "+detailBean.getSaleSpec() +" "+detailBean.getProductLevel();
		String summary = detailBean.getProductPrice() + " 元 " + "供货量：" + detailBean.getSupplyAmount();
		String bigImageUrl = BitmapUtils.getNgImageUrl(detailBean.getPicturesBig().get(0));
		String contentUrl = detailBean.getShareUrl();
		new ShareLauncher().startShare(false, mContext, bigImageUrl, contentUrl, productName, summary);
	}

	/**
	 * Asks for CALL_PHONE at runtime. Once granted, it shows a countdown dialog and dials when the
	 * countdown ends. Cancelling the dialog first stops the countdown.
	 */
	private void callWithPermission() {
		String[] permissions = new String[]{Manifest.permission.CALL_PHONE};

		requestRuntimePermissions(permissions, new PermissionListener() {
			@Override
			public void onGranted() {

				// The dialog and its listener are built once and reused. Each grant only shows it
				// again and starts a fresh timer.
				if (callDialog == null) {
					callDialog = new Dialog(mContext, R.style.CustomDialog);
					callDialog.setContentView(R.layout.dialog_call);
					callDialog.setCanceledOnTouchOutside(true);
					callTimeTv = (TextView) callDialog.findViewById(R.id.time_tv);
					// Cancelling the dialog stops the countdown, so no call is placed.
					callDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							callTimer.cancel();
						}
					});
				}

				callDialog.show();
				// A 3000 ms countdown ticking every 1000 ms. onTick shows whole seconds left by
				// integer division, so 2400 ms shows "2s".
				callTimer = new CallCountDownTimer(3 * 1000, 1000);
				callTimer.start();
			}

			@Override
			public void onDenied(List<String> deniedPermission) {
				ErrorMessages.showToastIfActive(mContext, "权限被拒绝");
			}
		});

	}

	/**
	 * Dials the contact phone with ACTION_CALL. The permission is checked again because
	 * ACTION_CALL needs it, and without it the method returns silently.
	 */
	private void makeCall() {
		UmengHelper.TapCall(mContext);
		// 执行打电话操作
		Uri uri = Uri.parse("tel:" + detailBean.getContractPhone());
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.CALL_PHONE) !=
				PackageManager.PERMISSION_GRANTED) {
			return;
		}
		mContext.startActivity(intent);
	}

	/**
	 * Hides the follow button and posts a ToggleItem labelled with the owner's id. This activity's
	 * own subscriber also receives it and re-applies the same state.
	 */
	@Override
	public void onAddUserSuccess(String username, long userId) {
		ErrorMessages.showToastIfActive(mContext, "关注成功");
		addAttentionLl.setVisibility(View.GONE);
		detailBean.setIsAttention(true);
		EventBus.getDefault().post(new ToggleItem(String.valueOf(detailBean.getUserId()), detailBean.isIsAttention()));
	}

	@Override
	public void onAddUserFailure(String errorMsg) {
	}

	@Override
	public void onDeleteUserSuccess() {
	}

	@Override
	public void onDeleteUserFailure(String errorMsg) {
	}


	@Override
	public void onImageClick(int requestCode, ImageBean data, int imgPos) {
	}

	@Subscribe
	public void onEventMainThread(ToggleItem item) {
		// Keeps the follow button in step with follow changes to this product's owner made on other
		// screens; the label carries the user id.
		if (!item.getLabel().equals(String.valueOf(detailBean.getUserId()))) {
			return;
		}
		detailBean.setIsAttention(item.getSelected());
		if (detailBean.isIsAttention()) {//已经关注
			addAttentionLl.setVisibility(View.GONE);
		} else {//还没关注
			addAttentionLl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Inner class so it can update callTimeTv and callDialog on the activity.
	 */
	@SuppressLint("SetTextI18n")
	private class CallCountDownTimer extends CountDownTimer {

		CallCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		//倒计时结束后拨打电话
		@Override
		public void onFinish() {
			callTimeTv.setText("1s");
			// Cancelling the dialog runs its cancel listener, which cancels this timer. That has
			// no further effect here because the countdown has already ended.
			callDialog.cancel();
			makeCall();
		}

		//计时过程
		@Override
		public void onTick(long millisUntilFinished) {
			callTimeTv.setText(millisUntilFinished / 1000 + "s");
		}
	}

	/**
	 * A recorded comment change posts a TextHolder plus the change itself. Without one, a
	 * TextHolder is posted only if the bookmark state differs from the collected baseline. For
	 * example, collected true and markId now 0 posts it.
	 */
	@Override
	public void onDestroy() {
		if (pendingCommentEvent != null) {
			EventBus.getDefault().post(new TextHolder(EventNames.farmingDetailsCommentChange));
			EventBus.getDefault().post(pendingCommentEvent);
		} else if (detailBean != null && (((collected && detailBean.getMarkId() == 0) || (!collected && detailBean.getMarkId() != 0)))) {
			EventBus.getDefault().post(new TextHolder(EventNames.farmingDetailsCommentChange));
		}
		// Unregistering happens after the posts, so the posted events are sent before this
		// activity stops listening.
		EventBus.getDefault().unregister(this);
		// Stops a countdown still running, so no call is placed after the page closes.
		if (callTimer != null) {
			callTimer.cancel();
		}
		super.onDestroy();
	}


	@Override
	public void showCommentBar() {
		commentLl.setVisibility(View.VISIBLE);
		bottomLl.setVisibility(View.GONE);
		// The keyboard request is posted so it runs after the comment bar becomes visible. Forcing
		// input onto a hidden field would not take effect.
		rootView.post(new Runnable() {
			@Override
			public void run() {
				mInputManager.showSoftInput(commentEt, InputMethodManager.SHOW_FORCED);
			}
		});
	}

	/**
	 * 隐藏键盘
	 */
	@Override
	public void hideCommentBar() {
		// The reverse of showCommentBar. It runs on pause, on touch, after submit and when the
		// keyboard is seen closing.
		commentLl.setVisibility(View.GONE);
		bottomLl.setVisibility(View.VISIBLE);
		mInputManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
	}

	/**
	 * The last inferred keyboard state, so each transition triggers showCommentBar or hideCommentBar only
	 * once.
	 */
	private boolean keyboardVisible = false;

	/**
	 * Infers the keyboard from how much of the window is covered. It subtracts the visible frame's
	 * height and the status bar from the root height and compares the result with 150 px. For
	 * example, root 1920, top 60, bottom 1000 gives 920, so open. With bottom 1920 the result is
	 * 0, so closed.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {


		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			//r will be populated with the coordinates of your view that area still visible.
			rootView.getWindowVisibleDisplayFrame(r);
			// The root view's height stands in for the full screen height, and r.top is the status
			// bar height.
			int screenHeight = rootView.getRootView().getHeight();
			int statusBarHeight = r.top;

			int buttonHeight = screenHeight - (r.bottom - r.top);
			if (keyboardVisible) {
				// keyboardVisible makes each open or close fire only once, even though layout
				// passes repeat.
				if (buttonHeight - statusBarHeight < 150) {
					keyboardVisible = false;
					hideCommentBar();
				}
			} else {
				// Any keyboard opening, whatever field asked for it, brings up the comment bar.
				if (buttonHeight - statusBarHeight > 150) {
					keyboardVisible = true;
					showCommentBar();
				}
			}
		}
	};

}
