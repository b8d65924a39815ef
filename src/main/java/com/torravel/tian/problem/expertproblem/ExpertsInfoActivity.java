/*
 * Shows one user's profile, loaded from the server by the userId in the starting intent, and lets
 * the signed-in user follow or unfollow that user, open a chat with them or open their posts.
 * loadExpertInfo sends one request that returns both the profile fields and a page of answers.
 * fillExpertInfo fills the header on the first page, and showProblemList adds the answers and
 * updates the footer state. A touch on the scroll view starts polling through scrollHandler, which
 * calls loadMore near the bottom. Follow state comes from the profile and from the current user's
 * follow list, and follow results arrive through the AddOrDeleteUserView callbacks, which also
 * restore the button.
 */
package com.torravel.tian.problem.expertproblem;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.loadmore.LoadStatus;
import com.torravel.tian.loadmore.ListFooterHelper;
import com.torravel.tian.ease.ui.ChatActivity;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.myview.CustomProgressDialog;
import com.torravel.tian.myview.ExpandableTextView;
import com.torravel.tian.myview.ScrollViewWithRecycler;
import com.torravel.tian.nongyouring.center.MyFaBuCenterActivity;
import com.torravel.tian.personalcenter.answer.MyAnswerAdapter;
import com.torravel.tian.personalcenter.mol.ExpertInfoBean;
import com.torravel.tian.personalcenter.mol.MyAnswerConment;
import com.torravel.tian.present.PresenterAddOrDeleteUser;
import com.torravel.tian.presentimpl.PresenterAddOrDeleteUserImpl;
import com.torravel.tian.presentview.AddOrDeleteUserView;
import com.torravel.tian.problem.model.ExpertInfoItem;
import com.torravel.tian.problem.model.HuanxinExpertBean;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.ImagePreviewActivity;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.ImageData;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.AuthJsonRequest;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header buttons, as the view the follow presenter reports
 * to, and as the pull-to-refresh listener.
 */
public class ExpertsInfoActivity extends BaseActivity implements View.OnClickListener, AddOrDeleteUserView, FakeIOSRefreshLayout.OnRefreshListener  {
    @Bind(R.id.btn_back)
    ImageView btnBack;

    @Bind(R.id.my_portrait)
    ImageView myPortrait;

    @Bind(R.id.expert_name)
    TextView expertName;

    @Bind(R.id.expert_unit)
    TextView expertUnit;

    @Bind(R.id.add_guanzhu)
    TextView addGuanzhu;

    @Bind(R.id.expert_introduction)
    TextView expertIntroduction;
    @Bind(R.id.expert_introduction_invisible)
    TextView expertIntroductionInvisible;

    @Bind(R.id.show_more)
    TextView showMore;

    @Bind(R.id.answer_num)
    TextView answerNum;

    @Bind(R.id.zan_num)
    TextView zanNum;

    @Bind(R.id.funs_num)
    TextView funsNum;

    @Bind(R.id.mreceyclerview)
    RecyclerView mRecyclerView;

    @Bind(R.id.mrefreshlayout)
    FakeIOSRefreshLayout mRefreshlayout;

    @Bind(R.id.ask_expert)
    TextView askExpert;

    @Bind(R.id.his_nongyouring)
    TextView hisNongyouring;


    @Bind(R.id.empty_text)
    TextView emptytext;

    @Bind(R.id.scrollviewwithrecycler)
    ScrollViewWithRecycler mScrollviewWithRecycler;

    @Bind(R.id.expandable_text)
    TextView expandableText;
    @Bind(R.id.expandable_status)
    TextView expandableStatus;
    @Bind(R.id.expand_collapse)
    ImageButton expandCollapse;
    @Bind(R.id.expandable_control)
    LinearLayout expandableControl;
    @Bind(R.id.expand_text_view)
    ExpandableTextView expandTextView;
    @Bind(R.id.expert_icon)
    ImageView expertIcon;
    @Bind(R.id.introductio_ll)
    RelativeLayout introductioLl;
    @Bind(R.id.zuowu_tv)
    TextView zuowuTv;
    @Bind(R.id.zhuanye_tv)
    TextView zhuanyeTv;
    @Bind(R.id.diyu_tv)
    TextView diyuTv;

    /**
     * 找出category里的具体比如作物的容器 与容器中的控件
     */
    private ExpandableTextView zhuanyeExpandText;
    private TextView zhuanyeText;
    private ExpandableTextView areaExpandText;
    private TextView areaText;
    private ExpandableTextView cropExpandText;
    private TextView cropText;
    /**
     * The three containers and their text views are not bound by annotation; initListeners finds
     * them, so they stay null until it has run.
     */
    private LinearLayout zhuanyeContainer;
    private LinearLayout areaContainer;
    private LinearLayout cropContainer;

    /**
     * Holds the answers; showProblemList replaces its data on a first page and appends to it on
     * later pages.
     */
    private MyAnswerAdapter answerAdapter;

    /**
     * One-based page number sent under the key "limit"; loadExpertInfo resets it to 1 for a first
     * page and showProblemList adds one after each non-empty page.
     */
    private int pageIndex = 1;
    /**
     * Answers requested per page, and also the end threshold: a page with fewer items marks the
     * list as finished.
     */
    private int pageSize = 5;

    /**
     * True until a first page of answers has been shown, and set again by onRefresh; it makes the
     * next response refill the header and replace the list instead of appending.
     */
    private boolean isFirstPage = true;

    private List<MyAnswerConment> answerList = new ArrayList<MyAnswerConment>();
    /**
     * Id used for the chat, the posts screen and matching against the follow list; it is copied
     * from targetUserId, so the two hold the same value.
     */
    private String chatUserId = "";
    private CustomProgressDialog progressDialog;
    /**
     * Expert ids the current user follows, rebuilt on each follow-list response.
     */
    private List<String> attentionExpertIds = new ArrayList<String>();
    private AuthJsonRequest attentionRequest;
    /**
     * Flips on every successful follow or unfollow, so it ends true only after an odd number of
     * changes; onDestroy uses it to decide whether to announce a change.
     */
    private boolean isToggled = false;
    /**
     * Local follower count, parsed from the profile and moved by one on each successful follow or
     * unfollow without asking the server again.
     */
    private int fansCount = 0;
    // 记录专家头像的Bitmap对象  用于头像预览
    private Bitmap portraitBitmap = null;

    /**
     * Last parsed profile response; it stays null until the first successful load, which the
     * portrait click checks.
     */
    private ExpertInfoItem expertInfo;

    private String targetUserId = "";
    private String expertUserName = "";

    /**
     * Decides whether a tap on the follow button cancels or adds a follow.
     */
    private boolean isAttention = false;
    /**
     * Starts from the intent extra, which decides which sections are hidden. fillExpertInfo
     * replaces it with the server's value, which decides whether the expert details are filled.
     */
    private boolean isExpert = false;
    /**
     * Id from the profile or from the last successful follow; cancelAttention passes it to the
     * presenter.
     */
    private long userUserId = 0;

    private PresenterAddOrDeleteUser addOrDeleteUserPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initListeners must run before initData, because initData hides the three category
        // containers that initListeners looks up; in the reverse order those fields would still be
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experts_info);
        ButterKnife.bind(this);

        initListeners();
        initData();
        // The registration lasts until onDestroy unregisters it; it lets onEventMainThread refresh
        // the page when a problem detail changes.
        EventBus.getDefault().register(this);

    }

    private void initData() {
        addOrDeleteUserPresenter = new PresenterAddOrDeleteUserImpl(this, context);
        Intent intent = getIntent();

        // A missing extra gives an empty id, which is then sent as the userId of the profile
        // request.
        targetUserId = intent.getExtras().getString("userId", "");
        chatUserId = targetUserId;
        isExpert = intent.getBooleanExtra("isExpert", false);

        // The dialog is dismissed by whichever loadExpertInfo callback finishes, on success,
        // failure or error.
        showProgressDialog();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);

        answerAdapter = new MyAnswerAdapter(ExpertsInfoActivity.this);
        mRecyclerView.setAdapter(answerAdapter);

        // The footer is created in the loading state with loadMoreListener attached and then
        // switched straight to normal, so it shows no spinner before the first response.
        ListFooterHelper.initFooter(ExpertsInfoActivity.this, mRecyclerView, pageSize, LoadStatus.LoadState.Loading, loadMoreListener);
        ListFooterHelper.setFooterState(mRecyclerView, answerAdapter, LoadStatus.LoadState.Normal);

        // 如果不是专家，不显示专家介绍等相关内容
        if (!isExpert) {
            expertIcon.setVisibility(View.GONE);
            expertUnit.setVisibility(View.GONE);
            introductioLl.setVisibility(View.GONE);
            zuowuTv.setVisibility(View.GONE);
            zhuanyeTv.setVisibility(View.GONE);
            diyuTv.setVisibility(View.GONE);
            // These containers come from initListeners, so this block depends on that call having
            // already run.
            cropContainer.setVisibility(View.GONE);
            zhuanyeContainer.setVisibility(View.GONE);
            areaContainer.setVisibility(View.GONE);
        }

        // The first load runs with isFirstPage true, so it also fills the header.
        loadExpertInfo();
    }

    private void initListeners() {
        btnBack.setOnClickListener(this);
        addGuanzhu.setOnClickListener(this);
        askExpert.setOnClickListener(this);
        hisNongyouring.setOnClickListener(this);
        mRefreshlayout.setOnRefreshListener(this);
        showMore.setOnClickListener(this);
        myPortrait.setOnClickListener(this);

        // Each press and each release queues message 1 half a second later, which starts the
        // bottom check in scrollHandler. Returning false leaves the touch to the scroll view, so
        // scrolling still works.
        mScrollviewWithRecycler.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //当手指按下的时候
                    case MotionEvent.ACTION_DOWN:
                        scrollHandler.sendEmptyMessageDelayed(1, 500);
                        break;
                    case MotionEvent.ACTION_UP:
                        scrollHandler.sendEmptyMessageDelayed(1, 500);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // 专长
        this.zhuanyeContainer = (LinearLayout) findViewById(R.id.expand_collapse_zhuanye);
        // Searching inside the container picks this category's views rather than the first
        // matching id elsewhere in the layout.
        this.zhuanyeExpandText = (ExpandableTextView) findViewById(R.id.expand_collapse_zhuanye).findViewById(R.id.expand_text_view);
        this.zhuanyeText = (TextView) findViewById(R.id.expand_collapse_zhuanye).findViewById(R.id.expandable_text);
        this.zhuanyeExpandText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // Collapsed shows one line ending in an ellipsis; expanded removes the line limit.
                if (!isExpanded) {
                    // 收起
                    zhuanyeText.setMaxLines(1);
                    zhuanyeText.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    zhuanyeText.setMaxLines(Integer.MAX_VALUE);
                }

            }
        });

        // 地域
        this.areaContainer = (LinearLayout) findViewById(R.id.expand_collapse_diyu);
        // Same lookup and collapse rule as the specialty block, applied to the area container.
        this.areaExpandText = (ExpandableTextView) findViewById(R.id.expand_collapse_diyu).findViewById(R.id.expand_text_view);
        this.areaText = (TextView) findViewById(R.id.expand_collapse_diyu).findViewById(R.id.expandable_text);
        this.areaExpandText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!isExpanded) {
                    // 收起
                    areaText.setMaxLines(1);
                    areaText.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    areaText.setMaxLines(Integer.MAX_VALUE);
                }

            }
        });

        // 作物
        this.cropContainer = (LinearLayout) findViewById(R.id.expand_collapse_zuowu);
        // Same again for the crop container.
        this.cropExpandText = (ExpandableTextView) findViewById(R.id.expand_collapse_zuowu).findViewById(R.id.expand_text_view);
        this.cropText = (TextView) findViewById(R.id.expand_collapse_zuowu).findViewById(R.id.expandable_text);
        this.cropExpandText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!isExpanded) {
                    // 收起
                    cropText.setMaxLines(1);
                    cropText.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    cropText.setMaxLines(Integer.MAX_VALUE);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The follow, ask and posts buttons each send a signed-out user to the login screen with
        // "loginfinish" set instead of acting.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.add_guanzhu:
                UmengHelper.onTapAddExpert(context);
                if (AppState.isLoggedIn == false) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    intent.putExtra("loginfinish", "true");
                    startActivity(intent);
                } else {
                    // The button stays disabled until a presenter callback calls
                    // resetAttentionButton, so a second tap cannot start another request while one
                    // is pending.
                    addGuanzhu.setEnabled(false);
                    if (isAttention) {
                        cancelAttention();
                    } else {
                        addAttention();
                    }
                }
                break;
            case R.id.ask_expert:
                if (AppState.isLoggedIn == false) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    intent.putExtra("loginfinish", "true");
                    startActivity(intent);
                } else {
                    startAskExpert();
                }
                break;
            case R.id.his_nongyouring:
                if (AppState.isLoggedIn == false) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    intent.putExtra("loginfinish", "true");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MyFaBuCenterActivity.class);
                    intent.putExtra("userId", chatUserId);
                    intent.putExtra("userName", expertUserName);
                    startActivity(intent);
                }
                break;
            case R.id.my_portrait:
                // There is nothing to preview until a profile with a small portrait URL has
                // loaded.
                if (expertInfo == null || expertInfo.getPortraitUrlSml() == null) {
                    return;
                }

                // The preview screen reads its image from the static ImageData.imageBytes, not
                // from the intent, so the bitmap kept by loadPortrait is encoded to JPEG here
                // first.
                ImageData.imageBytes = BitmapUtils.bitmapToJpegBytes(portraitBitmap);
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                intent.putExtra("isFromPortrait", true);
                intent.putExtra("deleteAble", false);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


                break;
            case R.id.show_more:
                Intent intent1 = new Intent(context, ExpertIntroductionActivity.class);
                // The shown text starts with the four-character prefix "简介: ", so substring(4)
                // passes only the body; for "简介: 暂无" the extra is "暂无". Text of four characters or
                // fewer sends no extra.
                if (expertIntroduction.getText().toString().length() > 4) {
                    intent1.putExtra("introduction", expertIntroduction.getText().toString().substring(4));
                }

                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Inverts isToggled, the same as isToggled = !isToggled.
     */
    private void toggleFlag() {
        if (isToggled) {
            isToggled = false;
        } else {
            isToggled = true;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Setting isFirstPage makes loadExpertInfo restart at page 1 and replace the list; the
        // follow list is fetched again to re-check the follow button.
        isFirstPage = true;
        loadExpertInfo();
        loadMyAttentionExperts();
    }

    /**
     * 详情页面
     */
    private void loadExpertInfo() {

        try {

            // Only a first-page load resets the page number and shows the pull-to-refresh spinner;
            // load-more requests keep the current pageIndex.
            if (isFirstPage) {
                pageIndex = 1;
                mRefreshlayout.setRefreshing(true);
            }

            JSONObject jsonObjectData = new JSONObject();

            jsonObjectData.put("companyId", AppState.companyId);
            jsonObjectData.put("groupId", AppState.groupId);
            jsonObjectData.put("userId", targetUserId);
            // The page number goes under "limit" and the page size under "num".
            jsonObjectData.put("limit", pageIndex);
            jsonObjectData.put("num", pageSize);
            jsonObjectData.put("serviceContext", AppState.serviceContext);

            ApiHelper.executeRequest("attentionexpert", "get-expert-info", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // Searches the serialized response for the text "result" anywhere rather than
                    // checking for a key; a response without it counts as a failure.
                    if (jsonObject.toString().contains("result")) {
                        try {
                            expertInfo = GsonUtil.fromJsonClass(jsonObject.get("result").toString(), ExpertInfoItem.class);
                            // Header fields are filled only on a first page; later pages only add
                            // answers.
                            if (isFirstPage) {
                                fillExpertInfo();
                            }

                            showProblemList();


                        } catch (Exception e) {
                            // Any parse or fill failure lands here, including a follower count
                            // that is not a number. The footer is set back to normal so another
                            // load can be tried.
                            Log.i("ExpertsInfo", "GetMyExpertInfo e = " + e);
                            ListFooterHelper.setFooterState(mRecyclerView, answerAdapter, LoadStatus.LoadState.Normal);
                        } finally {
                            // The finally block stops the spinner and the dialog on both the
                            // success path and the exception path.
                            mRefreshlayout.setRefreshing(false);
                            dismissProgressDialog();
                        }
                    } else {
                        Toast.makeText(context, "获取信息失败", Toast.LENGTH_LONG).show();
                        ListFooterHelper.setFooterState(mRecyclerView, answerAdapter, LoadStatus.LoadState.NetWorkError);
                        mRefreshlayout.setRefreshing(false);
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onError(String message) {
                    // A transport error only stops the spinner and the dialog; the footer keeps
                    // its current state.
                    mRefreshlayout.setRefreshing(false);
                    dismissProgressDialog();
                }


            }, jsonObjectData);
        } catch (Exception e) {
            // Building the request body failed and nothing was sent, so the spinners are stopped
            // here.
            Log.i("ExpertsInfo", "getCropList: e = " + e.toString());
            mRefreshlayout.setRefreshing(false);
            dismissProgressDialog();
        }

    }

    private void fillExpertInfo(){
        GlideImageLoader.loadUrl(context,expertInfo.getPortraitUrlSml(),R.drawable.photo110,myPortrait);
        // Glide shows the portrait with a placeholder. This second Volley request fetches the same
        // picture through getNgImageUrl so the bitmap can be kept for the preview.
        loadPortrait(BitmapUtils.getNgImageUrl(expertInfo.getPortraitUrlSml()), myPortrait, R.drawable.photo110);

        expertUserName = expertInfo.getExpertUserName();
        expertName.setText(expertUserName);
        isExpert = expertInfo.isExpert();
        userUserId = expertInfo.getUserUserId();
        answerNum.setText(expertInfo.getAnswerNum());
        zanNum.setText(expertInfo.getAnswerLikeNum());
        // Integer.parseInt throws on a non-numeric count, which skips the rest of this method and
        // is caught by the success handler in loadExpertInfo.
        fansCount = Integer.parseInt(expertInfo.getAttentionExpertNum());
        funsNum.setText(fansCount + "");

        // Sets the initial follow state from the profile; a later follow-list response may
        // override it through updateAttentionState.
        if (expertInfo.isAttention()) {
            isAttention = true;
            addGuanzhu.setText("取消关注");
        } else {
            isAttention = false;
            addGuanzhu.setText("关注");
        }

        if (isExpert){
            expertUnit.setText(expertInfo.getJobTitle());
            // An empty comment shows "暂无" after the prefix. The hidden copy gets the same text so
            // its line count can be measured.
            if (expertInfo.getComments().equals("")){
                expertIntroduction.setText("简介: 暂无");
                expertIntroductionInvisible.setText("简介: 暂无");
            }else {
                expertIntroduction.setText("简介: "+expertInfo.getComments());
                expertIntroductionInvisible.setText("简介: "+expertInfo.getComments());
            }

            // If the hidden copy has more than two lines, the show-more link appears and opens the
            // full introduction.
            if (expertIntroductionInvisible.getLineCount() > 2){
                showMore.setVisibility(View.VISIBLE);
            }else {
                showMore.setVisibility(View.GONE);
            }


            String cropText = "";
            // Joins the items with "、": ["a", "b", "c"] becomes "a、b、c", and an empty list gives
            // an empty string. The two loops below work the same way.
            for (String crop : expertInfo.getGoodcropList()) {
                if (cropText.equals("")) {
                    cropText = crop;
                } else {
                    cropText = cropText + "、" + crop;
                }

            }
            cropExpandText.setText(cropText);


            String areaText = "";
            for (String area : expertInfo.getGoodAreasList()) {
                if (areaText.equals("")) {
                    areaText = area;
                } else {
                    areaText = areaText + "、" + area;
                }
            }
            areaExpandText.setText(areaText);

            String zhuanyeText = "";
            for (String fields : expertInfo.getGoodFieldsList()) {
                if (zhuanyeText.equals("")) {
                    zhuanyeText = fields;
                } else {
                    zhuanyeText = zhuanyeText + "、" + fields;
                }
            }
            zhuanyeExpandText.setText(zhuanyeText);
        }

    }

    /**
     * Does nothing when there is no profile or no problem list, and the footer keeps its state.
     */
    private void showProblemList() {
        try {
            if (expertInfo != null && expertInfo.getProblemList() != null) {
                // An empty page means the list is complete, so the footer goes straight to the end
                // state and pageIndex does not advance.
                if (expertInfo.getProblemList().size() == 0) {
                    ListFooterHelper.setFooterState(mRecyclerView, answerAdapter, LoadStatus.LoadState.TheEnd);
                } else {

                    answerList = expertInfo.getProblemList();

                    if (answerList.size() > 0) {
                        // A first page replaces the adapter's data and later pages are appended;
                        // the whole list is redrawn in both cases.
                        if (isFirstPage) {
                            answerAdapter.setDatas(answerList);
                            answerAdapter.notifyDataSetChanged();
                        } else {
                            answerAdapter.addDatas(answerList);
                            answerAdapter.notifyDataSetChanged();
                        }
                    }

                    // Advances only after a non-empty page, so the next load asks for the
                    // following page; clearing isFirstPage makes later responses append.
                    pageIndex++;
                    isFirstPage = false;

                    //显示加载情况
                    if (answerList.size() < pageSize) {
                        // With pageSize 5, a page of 3 answers marks the end, while a page of 5
                        // keeps loading possible. If no more answers exist, the next page comes
                        // back empty and ends the list.
                        ListFooterHelper.setFooterState(mRecyclerView, answerAdapter, LoadStatus.LoadState.TheEnd);
                    } else {
                        ListFooterHelper.setFooterState(mRecyclerView, answerAdapter, LoadStatus.LoadState.Normal);
                    }

                }

            }

        } catch (Exception e) {
            // A failure while applying the page leaves paging counters as they were and lets the
            // user retry from the footer.
            ListFooterHelper.setFooterState(mRecyclerView, answerAdapter, LoadStatus.LoadState.Normal);
            Log.i("ExpertsInfo", "GetMyStar e = " + e);
        }
    }

    /**
     * Fetches the portrait through Volley and stores it in portraitBitmap for the preview; on
     * error the given placeholder resource is shown instead.
     */
    private void loadPortrait(String url,final ImageView imageView,final int portraitResId) {
        // A maximum width and height of 0 leave the image unscaled, and RGB_565 stores two bytes
        // per pixel without alpha.
        ImageRequest imgRequest = new ImageRequest(
                url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        showBitmap(response);
                    }

                    private void showBitmap(Bitmap response) {
                        if (response!=null){
                            imageView.setImageBitmap(response);
                            // Only a non-null bitmap is shown and kept, so a null result leaves
                            // the previous image in place.
                            portraitBitmap = response;
                        }
                    }
                },
                0,
                0,
                Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        imageView.setImageResource(portraitResId);
                    }
                }
        );
        ApplicationController.getInstance().addRequest(imgRequest);
    }


    /**
     * 加载更多数据操作
     */
    private View.OnClickListener loadMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rebuilds the footer in the loading state with null passed as its listener, then
            // requests the next page using the current pageIndex.
            ListFooterHelper.initFooter(ExpertsInfoActivity.this, mRecyclerView, (pageSize), LoadStatus.LoadState.Loading, null);
            loadExpertInfo();
        }
    };

    /**
     * Opens the chat screen for the viewed user, passing both users' names and avatars and the
     * message id from the server; it reads expertInfo, so the profile must have loaded.
     */
    private void startChat(HuanxinExpertBean huanxinBean) {

        chatUserId = targetUserId;
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", chatUserId);
        intent.putExtra("expertUserId",chatUserId);
        intent.putExtra("inititator", AppState.userId);
        intent.putExtra("toNickname", expertInfo.getExpertUserName());
        intent.putExtra("toAvatar", BitmapUtils.getNgImageUrl(expertInfo.getPortraitUrlSml()));
        intent.putExtra("fromNickname", AppState.firstName);
        intent.putExtra("fromAvatar", AppState.portraitUrl);
        intent.putExtra("KNMessageID", huanxinBean.getMessageId());
        intent.putExtra("chatType", 1);
        context.startActivity(intent);
    }


    /**
     * Shows a progress dialog that touches outside do not dismiss, then asks the server for a
     * message id for the current user and this profile's user; postRequest opens the chat when the
     * id arrives.
     */
    private void startAskExpert() {
        try {
            progressDialog = new CustomProgressDialog(context, "请稍后...");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("companyId", AppState.companyId);
            jsonObjectData.put("groupId", AppState.groupId);
            jsonObjectData.put("userId", AppState.userId);
            jsonObjectData.put("expertUserId", chatUserId);
            jsonObjectData.put("serviceContext", AppState.serviceContext);

            // The dialog created above is dismissed by postRequest's response or error handlers.
            postRequest("askanexpert", "get-message-id", jsonObjectData);
        } catch (Exception e) {
            Log.i("ExpertsInfo", "528  goHome: e = " + e.toString());
            if (progressDialog!=null){
                progressDialog.dismiss();
            }
        }


    }

    // 获取消息ID，成功后进入聊天页面
    public void postRequest(String methodSet, String method, Object... args) {
        // Builds a JSON-RPC POST from the method set and method name, with args as the parameters,
        // and queues it on the shared Volley queue; a successful parse of the result goes on to
        // startChat.
        AuthJsonRequest jsonObjectRequest = null;

        try {
            jsonObjectRequest = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(methodSet),
                    ApiHelper.buildJsonRpcRequest(method, args),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // A response without "result" carries no message id, so the toast asks
                            // the user to enter the screen again.
                            if (jsonObject.toString().contains("result")) {
                                try {
                                    HuanxinExpertBean huanxinExpertBean = GsonUtil.fromJsonClass(jsonObject.get("result").toString(), HuanxinExpertBean.class);
                                    startChat(huanxinExpertBean);
                                } catch (Exception e) {
                                    Log.i("ExpertsInfo", "DefaultLogin e = " + e);
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                }

                            } else {
                                Toast.makeText(context, "未登录注册环信账号,请重新进入", Toast.LENGTH_LONG).show();

                            }
                            // The dialog is dismissed on every success response, whether or not
                            // the chat opened.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // Shows the server's error message when there is one and falls back to a fixed
                    // text otherwise.
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "注册环信账号失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(jsonObjectRequest);
    }


    // 我的专家列表
    private void loadMyAttentionExperts() {
        try {
            // The follow list belongs to the current user (AppState.userId), not to the
            // profile being viewed.
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("companyId", AppState.companyId);
            jsonObjectData.put("groupId", AppState.groupId);
            jsonObjectData.put("userId", AppState.userId);
            jsonObjectData.put("serviceContext", AppState.serviceContext);
            getRequest("attentionexpert", "my-attention-expert", jsonObjectData);
        } catch (Exception e) {
            Log.i("ExpertsInfo", "getAllMyExperts: e = " + e.toString());
            mRefreshlayout.setRefreshing(false);
            dismissProgressDialog();
        }
    }

    /**
     * Same request shape as postRequest but for the follow list, kept in attentionRequest. Errors
     * are ignored, so the follow button keeps its current text.
     */
    public void getRequest(String methodSet, String method, Object... args) {
        try {
            attentionRequest = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(methodSet),
                    ApiHelper.buildJsonRpcRequest(method, args),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // Cleared before parsing so ids from an earlier response never remain.
                            attentionExpertIds.clear();
                            if (jsonObject.toString().contains("result")) {

                                try {
                                    // A result of "{}" means the user follows no one and leaves
                                    // the list empty.
                                    if (!jsonObject.getString("result").equals("{}")) {
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("result"));
                                        String expertListStr = jsonObject1.getJSONArray("expertList").toString();

                                        Type type = new TypeToken<List<ExpertInfoBean>>() {
                                        }.getType();
                                        List<ExpertInfoBean> expertInfoBeenList = GsonUtil.fromJsonType(expertListStr, type);

                                        if (expertInfoBeenList != null && expertInfoBeenList.size() > 0) {
                                            for (ExpertInfoBean expertInfoBean : expertInfoBeenList) {
                                                attentionExpertIds.add(expertInfoBean.getExpertUserId());
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    Log.i("ExpertsInfo", "GetMyExpertInfo e = " + e);
                                }

                                // Runs whenever the response has "result", even if parsing failed
                                // partway, using whatever ids were added.
                                updateAttentionState();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(attentionRequest);
    }

    private void updateAttentionState() {
        // Leaves the button alone when the profile id or the follow list is empty, so the value
        // set by fillExpertInfo stands; a user who follows nobody keeps whatever the profile
        // reported.
        if (chatUserId.equals("") || attentionExpertIds.size() <= 0) {
            return;
        }

        if (attentionExpertIds.contains(chatUserId)) {
            isAttention = true;
            addGuanzhu.setText("取消关注");
        } else {
            isAttention = false;
            addGuanzhu.setText("关注");
        }
    }

    private void loadMore() {
        // Returns early when the footer already shows the end or a load in progress, so repeated
        // polling cannot start overlapping page requests.
        LoadStatus.LoadState state = ListFooterHelper.getFooterState(mRecyclerView, answerAdapter);
        if (state == LoadStatus.LoadState.TheEnd) return;
        //正在加载中
        if (state == LoadStatus.LoadState.Loading) return;
        // The footer is marked as loading before the request, so the checks above hold while it
        // runs.
        ListFooterHelper.setFooterState(mRecyclerView, answerAdapter, LoadStatus.LoadState.Loading);
        loadExpertInfo();
    }

    /**
     * Polls the scroll position every 500 ms after a touch. It loads more near the bottom and
     * stops at the top or when AppState.isLoggedIn is false.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (!AppState.isLoggedIn) {
                return;
            }
            if (msg.what == 1) {
                int sH = mScrollviewWithRecycler.getScrollY();
                int mH = mScrollviewWithRecycler.getHeight();
                int cH = mScrollviewWithRecycler.getChildAt(0).getMeasuredHeight();

                if (sH == 0) {
                    return;
                }
                // Loads more once the bottom of the visible area is within 40 pixels of the
                // content's end: scrollY 600 plus height 1000 gives 1600, which reaches 1620 minus
                // 40. Otherwise it checks again in 500 ms.
                if (sH + mH >= cH - 40) {
                    loadMore();
                } else {
                    scrollHandler.sendEmptyMessageDelayed(1, 500);
                }
            }
        }
    };

    @Subscribe
    public void onEventMainThread(TextHolder textHolder) {
        // Only the problem-detail-change event triggers a full refresh; any other text is ignored.
        if (textHolder.getText().equals(EventNames.problemDetailChange)) {
            onRefresh();
        }
    }


    @Override
    protected void onDestroy() {
        // Announces a follow change only when the number of successful changes is odd.
        if (isToggled) {
            EventBus.getDefault().post(new TextHolder(EventNames.expertChange));
        }
        EventBus.getDefault().unregister(this);
        // Drops pending scroll checks so none runs after the views are gone.
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void addAttention() {
        showProgressDialog();

        // The presenter reports back through onAddUserSuccess or onAddUserFailure, and each ends
        // by re-enabling the button.
        addOrDeleteUserPresenter.onAddFriendAttentionNew(isExpert, targetUserId, expertUserName);
    }

    private void cancelAttention() {
        showProgressDialog();
        // The cancel uses userUserId from the profile or from the last successful follow.
        addOrDeleteUserPresenter.onCancelFriendAttentionNew(userUserId, targetUserId, isExpert);
    }

    @Override
    public void onAddUserSuccess(String userName, long UserId) {
        // Keeps the id from the server so a later cancel in this session can pass it.
        userUserId = UserId;

        isAttention = true;
        addGuanzhu.setText("取消关注");
        // The count changes locally by one; a refresh reloads the server's value.
        fansCount++;
        funsNum.setText(fansCount + "");
        toggleFlag();

        resetAttentionButton();
    }

    @Override
    public void onAddUserFailure(String tip) {
        // A failure leaves the follow state and the count as they were and only restores the
        // button.
        resetAttentionButton();
    }

    @Override
    public void onDeleteUserSuccess() {
        isAttention = false;
        addGuanzhu.setText("关注");
        fansCount--;
        funsNum.setText(fansCount + "");
        toggleFlag();

        resetAttentionButton();
    }

    @Override
    public void onDeleteUserFailure(String tip) {
        resetAttentionButton();
    }

    /**
     * Ends every follow or unfollow attempt by hiding the dialog and re-enabling the button that
     * onClick disabled.
     */
    private void resetAttentionButton() {
        dismissProgressDialog();
        addGuanzhu.setEnabled(true);
    }
}
