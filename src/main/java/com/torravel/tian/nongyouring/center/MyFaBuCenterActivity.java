/*
 * Shows one user's posts as a paged list under a header with their portrait, name and background
 * image. onCreate builds the header, wires the back button, portrait and pull-to-refresh, and sets
 * up the list; it then starts the profile request and the page 1 request. Pages flow from
 * loadCircleList into handleListResult, which share pageIndex, needRefresh, createDate and
 * listingSerial. A pull-to-refresh or an EventBus detail-change event restarts at page 1, while
 * the load-more scroll listener asks for the next page. A portrait tap downloads the large image,
 * and later taps then open ImagePreviewActivity.
 */
package com.torravel.tian.nongyouring.center;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.loadmore.LoadStatus;
import com.torravel.tian.loadmore.OnLoadMoreListener;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.nongyouring.mol.NongYouListFirst;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.ImageData;
import com.torravel.tian.util.ImagePreviewActivity;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFaBuCenterActivity extends BaseActivity implements View.OnClickListener , FakeIOSRefreshLayout.OnRefreshListener{

    @Bind(R.id.btn_back)                  ImageView               backBtn;
    private ViewGroup headerView;                       //列表头部控件布局
    private ImageView backgroundImageView;
    private TextView userNameView;
    private ImageView portraitView;
    private View filledView;
    @Bind(R.id.emptytext)   TextView                    emptyTv;

    private String userName;
    /**
     * The small portrait URL comes from loadUserInfo. The big one is rewritten by
     * BitmapUtils.getNgImageUrl and is what a portrait tap downloads.
     */
    private String portraitSmallUrl;
    private String portraitBigUrl;

    private   NongYouListAdapter adapter;
    @Bind(R.id.myrecylerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh_widget)
    FakeIOSRefreshLayout mSwipeRefreshLayout;



    private String                                      userId;

    @Bind(R.id.title)       TextView                    titleTv;

    /**
     * Holds only the items of the latest reply, not the whole list. handleListResult hands it to
     * the adapter, which keeps the accumulated rows.
     */
    private List<NongYouListFirst>                      circleList = new ArrayList<>();
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a reply with
     * items, so an empty or failed reply leaves it in place.
     */
    private int                                         pageIndex  = 1;
    /**
     * A page with fewer than this many items, e.g. 7 of 10, marks the end of the list.
     */
    private int                                         pageSize   = 10;
    /**
     * Seconds since the epoch, taken at each refresh and sent unchanged with every page of that
     * listing. It stays 0 until the first refresh, so the first load from onCreate sends 0.
     */
    private long                                        createDate = 0;
    private boolean                                     isSelf     = false;
    /**
     * When true, the next request restarts paging at page 1. A result for page 1 replaces the
     * list; later pages are appended.
     */
    private boolean                                     needRefresh = false;
    /**
     * Grows with every refresh, so a reply that belongs to an earlier listing can be told apart.
     */
    private int                                         listingSerial = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfabucenter);
        ButterKnife.bind(this);

        // Order matters here: the header views must exist before bindListeners touches
        // portraitView, before setupRecyclerView attaches headerView, and before readIntentExtras
        // writes into userNameView.
        initHeaderView();

        bindListeners();
        setupRecyclerView();
        readIntentExtras();
        // Registered before any request starts, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        refreshAdapter();
        loadUserInfo();
        // Both requests are started one after the other without waiting. The list call goes out
        // with needRefresh false, page 1 and serial 0.
        loadCircleList();
    }

    private void initHeaderView() {
        headerView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.nongyou_ring_header, null);
        backgroundImageView = (ImageView) headerView.findViewById(R.id.bg_header_iv);
        userNameView = (TextView) headerView.findViewById(R.id.user_name_tv);
        portraitView = (ImageView) headerView.findViewById(R.id.portrait_iv);
        filledView = headerView.findViewById(R.id.filled_view);
        // The background is sized to the full screen width at 16:9. For a width of 1080 px,
        // 1080*9/16 gives 607 after integer division.
        ViewGroup.LayoutParams  layoutParams = backgroundImageView.getLayoutParams();
        layoutParams.width = AppState.screenWidth;
        layoutParams.height = AppState.screenWidth*9/16;
        backgroundImageView.setLayoutParams(layoutParams);

    }

    private void bindListeners() {
        backBtn.setOnClickListener(this);
        portraitView.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:finish();break;
            // 3 marks the portrait image
            case R.id.portrait_iv:loadPortraitImage(portraitView, portraitBigUrl, 3);break;
        }
    }

    @Override
    public void onRefresh() {
        // Setting the flag makes loadCircleList restart at page 1 with a new serial and timestamp.
        needRefresh = true;
        loadCircleList ();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(TextHolder textHolder){
        // Any other event text is ignored. A detail change reloads the list from page 1.
        if(textHolder.getText().equals(EventNames.nongyouDetailChange)){
            needRefresh = true;
            refreshAdapter();
            onRefresh();
        }
    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        // userId is the user whose posts are shown, and it is compared with AppState.userId to set
        // isSelf. The title shows the passed-in name until loadUserInfo replaces it.
        userId   = intent.getStringExtra("userId");
        String userName = intent.getStringExtra("userName");
        titleTv.setText(userName);
        userNameView.setText(userName);
        if (userId.equals(AppState.userId)) {
            isSelf = true;
        }
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter takes the header view as its first row and keeps the footer load state that
        // the scroll listener reads.
        adapter = new NongYouListAdapter(context);
        adapter.setHeaderView(headerView);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new    OnLoadMoreListener(){
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                //底部显示处理
                LoadStatus.LoadState state = adapter.getDefaultFooterStatus(context);

                if(state == LoadStatus.LoadState.TheEnd){//已经没有更多了
                    return;
                }
                if(state == LoadStatus.LoadState.Loading){//已经着手加载
                    return;
                }

                // The footer state gates paging: TheEnd or Loading means no new request is made.
                // Switching to Loading before the call stops further scroll events from requesting
                // the same page twice.
                adapter.setDefaultFooterStatus(context, LoadStatus.LoadState.Loading);

                // The request is made whether or not AppState.isLoggedIn is set; loadCircleList
                // then sends currentUserId 0.
                needRefresh = false;
                loadCircleList ();

            }
        });
        refreshAdapter();
    }

    private void loadCircleList () {
        // A refresh bumps listingSerial, so replies still in flight for the old listing are
        // dropped in onSuccess.
        if(needRefresh) {
            pageIndex = 1;
            listingSerial++;
            createDate = Calendar.getInstance().getTimeInMillis() / 1000L;
        }
        // Captured per request so the callback can check that it still matches the current listing
        // and page.
        final int requestSerial = listingSerial;
        final int requestPage = pageIndex;
        String userIdText = AppState.userId;
        if (!AppState.isLoggedIn)
            userIdText = "0";

        try {
            JSONObject parameter = new JSONObject();
            parameter.put("companyId", AppState.companyId);
            parameter.put("groupId", AppState.groupId);
            parameter.put("userId", userId);
            parameter.put("currentUserId", userIdText);
            // The page number is sent under the limit key.
            parameter.put("limit", pageIndex);
            parameter.put("createDate", createDate);
            parameter.put("serviceContext", AppState.serviceContext);
            ApiHelper.request("friendscircl", "get-friends-circl-by-user-id", new JsonCallback() {
                @Override
                public void onSuccess (JSONObject jo) {
                    // Stale replies are dropped here. If a page 2 request went out under serial 2
                    // and the user then refreshes, the serial becomes 3 and pageIndex becomes 1,
                    // so the late reply fails both checks and never reaches the adapter.
                    if (requestSerial != listingSerial || requestPage != pageIndex) {
                        return;
                    }
                    try {
                        // circleList is reset first, so a reply without a result array reaches
                        // handleListResult as a new empty list.
                        circleList = new ArrayList<NongYouListFirst>();
                        // Replies are classified by searching their JSON text. A result key is
                        // parsed with Gson into list items, and text naming a RuntimeException
                        // prompts the user to log in.
                        if (jo.toString().contains("result")) {

                            JSONArray jsonArray = jo.getJSONArray("result");
                            circleList = (List<NongYouListFirst>) GsonUtil.fromJsonType(jsonArray.toString(), new TypeToken<List<NongYouListFirst>>() {
                            }.getType());
                        } else if (jo.toString().contains("java.lang.RuntimeException")) {
                            Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        ErrorMessages.showToastIfActive(context, ErrorMessages.getErrorMessageOrFallback(e.getMessage(), context, "获取列表失败"));

                    } finally {
                        // finally runs on success and on parse failure alike. The spinner always
                        // stops, and every branch of handleListResult moves the footer out of the
                        // Loading state set by the scroll listener.
                        stopRefreshing();
                        handleListResult();
                    }
                }

                @Override
                public void onError (String error) {
                    stopRefreshing();
                    // Resetting the footer to Normal lets the next scroll try the same page again,
                    // since pageIndex did not move.
                    adapter.setDefaultFooterStatus(context, LoadStatus.LoadState.Normal);
                    ErrorMessages.showToastIfActive(context, ErrorMessages.getErrorMessageOrFallback(error, context, "获取列表失败"));
                }
            }, parameter); //这是请求参数
        } catch (Exception e) {
            // Reached when building the parameters or starting the request throws. The spinner and
            // footer are reset the same way as in onError.
            Log.i("CJ", "getCropList: e = " + e.toString());
            stopRefreshing();
            adapter.setDefaultFooterStatus(context, LoadStatus.LoadState.Normal);
        }
    }

    private void handleListResult() {
        // Empty branch: past page 1 this only marks the end and keeps the rows already shown. On
        // page 1 it hands the empty result to the adapter and shows the empty text in place of the
        // filler view.
        if(CollectionUtil.allElementsNull(circleList)){
            if(pageIndex > 1) {
                adapter.setDefaultFooterStatus(context, LoadStatus.LoadState.TheEnd);
            }else{
                adapter.setDatas(circleList);
                filledView.setVisibility(View.INVISIBLE);
                emptyTv.setVisibility(View.VISIBLE);
                adapter.setDefaultFooterStatus(context, LoadStatus.LoadState.Normal);
            }
        }else {
            // Page 1 replaces the adapter's rows and later pages append. For example, 10 items on
            // page 1 and then 4 on page 2 leave 14 rows with the footer at TheEnd.
            if (pageIndex == 1) {
                adapter.setDatas(circleList);
                adapter.notifyDataSetChanged();
            } else {
                adapter.addDatas(circleList);
                adapter.notifyDataSetChanged();
            }
            if (pageIndex == 1) {
                emptyTv.setVisibility(View.GONE);
                filledView.setVisibility(View.VISIBLE);
            }
            if (circleList.size() < pageSize) {
                adapter.setDefaultFooterStatus(context, LoadStatus.LoadState.TheEnd);
            } else {
                adapter.setDefaultFooterStatus(context, LoadStatus.LoadState.Normal);
            }
            // pageIndex is incremented only here, so the next scroll asks for the following page.
            pageIndex++;
        }
    }

    private void loadUserInfo(){

        //我的用户id从AppState获得。我访问的用户ID从前一页传进来
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("companyId", AppState.companyId);
            parameter.put("groupId", AppState.groupId);
            parameter.put("userId", userId);
            // serviceContext is sent here as an empty JSON object text, unlike the list call,
            // which sends AppState.serviceContext.
            parameter.put("serviceContext", "{}");
            ApiHelper.request("friendscircl", "get-friends-circl-info-by-user-id", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject jo) {
                    try {
                        // Any missing key makes getString throw JSONException. That skips the
                        // remaining steps, including the name update.
                        JSONObject result = jo.getJSONObject("result");
                        portraitSmallUrl = result.getString("portraitUrlSml");
                        portraitBigUrl = result.getString("portraitUrlBig");

                        if (!TextUtils.isEmpty(portraitSmallUrl))
                        {
                            // The small portrait is shown only when its URL is non-empty, with
                            // photo88 as the placeholder.
                            GlideImageLoader.loadUrl(context,portraitSmallUrl, R.drawable.photo88,portraitView);
                        }

                        // The converted big URL is kept for loadPortraitImage, which uses it when
                        // the portrait is tapped.
                        portraitBigUrl = BitmapUtils.getNgImageUrl(portraitBigUrl);

                        String getBackgroundImgUrlBig = result.getString("backGroundImgUrlBig");
                        if(getBackgroundImgUrlBig!=null) {
                            GlideImageLoader.loadCenterCrop(context,getBackgroundImgUrlBig,R.drawable.nongyouquan_bg,backgroundImageView);
                        }
                        // The server's name overrides the one passed in the intent, in both the
                        // header and the title.
                        userName = result.getString("userName");
                        try{
                            userNameView.setText(userName);
                            titleTv.setText(userName);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(String error) {
                    ErrorMessages.showToastIfActive(context, ErrorMessages.getErrorMessageOrFallback(error, context, "获取信息失败"));
                }
            },parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void loadPortraitImage(final ImageView imageView, String url, final int type) {
        // Volley downloads the bitmap in RGB_565 with width and height limits of 0, then delivers
        // it to onResponse.
        ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onResponse(Bitmap response) {
                handleBitmap(response);
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void handleBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    // Type 3 stores the bitmap as JPEG bytes in the shared ImageData.imageBytes.
                    // It then replaces the portrait's click listener, so later taps open
                    // ImagePreviewActivity with deleteAble false instead of downloading again.
                    if(type==3)
                    {
                        ImageData.imageBytes = BitmapUtils.bitmapToJpegBytes(bitmap);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ImagePreviewActivity.class);
                                intent.putExtra("deleteAble", false);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        });
                    }
                }
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The request runs on the application-wide Volley queue held by ApplicationController.
        ApplicationController.getInstance().addRequest(imageRequest);
    }

    @Override
    public void stopRefreshing() {
        super.stopRefreshing();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void refreshAdapter() {
        // adapter must already exist, so this may only run after setupRecyclerView has created it.
        adapter.notifyDataSetChanged();
    }
}
