/*
 * Shows one user's profile header and a paged list of that user's circle posts. onCreate builds
 * the views and reads the target user's id and name from the launching intent. It then sends two
 * POST requests through the shared Volley queue: one for the profile info and one for the first
 * page of posts. Each request gets its own success and error listener objects, which receive this
 * activity. The page counter and creation timestamp are shared between loads: a page-1 load stamps
 * a new timestamp, and both pull-to-refresh and a FRIENDS_CIRCLE_CHANGED event reset the page to 1
 * and reload.
 */
package com.torravel.tian.NongyouRing.Center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageRequest;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.MyView.RefreshLayout;
import com.torravel.tian.MyView.ScrollViewWithRecycler;
import com.torravel.tian.nongyouring.mol.NongYouListFirst;
import com.torravel.tian.R;
import com.torravel.tian.Util.ApplicationController;
import com.torravel.tian.Util.CircleImageView;
import com.torravel.tian.Util.JsonRequest;
import com.torravel.tian.Util.UrlBuilder;
import com.torravel.tian.Util.UserSession;
import com.torravel.tian.event.EventType;
import com.torravel.tian.event.MessageEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class TaRenFaBuCenterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private TextView titleText;

    View bottomView;

    ImageView backgroundImage;
    CircleImageView avatarImage;
    private TextView nameText;

    ScrollViewWithRecycler scrollView;

    /**
     * avatarUrl is the source the avatar click passes to loadImage.
     */
    String avatarUrl, extraUrl;
    private JsonRequest request;

    //加载全部数据
    LinearLayout loadedLayout;
    TextView loadText;
    ProgressBar loadProgress;

    TextView emptyText;

    //下拉刷新
    RecyclerView recyclerView;
    CircleAdapter adapter;
    RefreshLayout refreshLayout;
    List<NongYouListFirst> circleList = new ArrayList<>();
    List<String> labelList = new ArrayList<>();
    ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Sent to the server under the "limit" key. The value 1 marks a fresh load, which shows the
     * spinner and takes a new timestamp.
     */
    int page = 1;

    /**
     * Seconds, not milliseconds, sent as "createDate". It is replaced only when page 1 is
     * requested, so later pages reuse the value from the last fresh load.
     */
    private long lastTimestamp = 0;

    //标志位
    boolean isRefreshing = false;

    /**
     * Set from the intent extra "userId" in onCreate. Both request bodies send it, so it must be
     * read before either request is built.
     */
    private String userId = "";
    private RecyclerView.OnScrollListener scrollListener = new CircleScrollListener(this);
    /**
     * Both the scroll listener and the handler hold this activity from field initialisation
     * onward.
     */
    Handler handler = new CircleHandler(this);

    /**
     * 初始化UI
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.title);
        ImageView backButton = (ImageView) findViewById(R.id.btn_back);

        backgroundImage = (ImageView) findViewById(R.id.imagebeijing);
        avatarImage = (CircleImageView) findViewById(R.id.gerenzhongxin);

        nameText = (TextView) findViewById(R.id.name);

        //加载全部数据
        loadedLayout = (LinearLayout) findViewById(R.id.all_data_loaded_fragmentone);
        loadText = (TextView) findViewById(R.id.loadtext_fragmentone);
        loadProgress = (ProgressBar) findViewById(R.id.progress_fragmentone);

        bottomView = findViewById(R.id.bubai_tarenfabucenter);

        //根据屏幕大小调整图像宽高比为16：9
        ViewGroup.LayoutParams layoutParams = backgroundImage.getLayoutParams();
        layoutParams.width = UserSession.screenWidth;
        // Integer math keeps a 16:9 ratio; for example, a 1080-pixel-wide screen gives 1080 * 9 /
        // 16 = 607, with the .5 dropped.
        layoutParams.height = UserSession.screenWidth * 9 / 16;
        backgroundImage.setLayoutParams(layoutParams);

        backButton.setOnClickListener(this);

        avatarImage.setOnClickListener(this);

        emptyText = (TextView) findViewById(R.id.emptytext);

        //下拉刷新
        recyclerView = (RecyclerView) findViewById(R.id.myrecylerview);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_refresh_widget);
        scrollView = (ScrollViewWithRecycler) findViewById(R.id.scrollview_fragmentthree);

        recyclerView = (RecyclerView) findViewById(R.id.myrecylerview);

        //必须设置
        LinearLayoutManager layoutManager = new LinearLayoutManager(TaRenFaBuCenterActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(scrollListener);

        adapter = new CircleAdapter(this);


        recyclerView.setAdapter(adapter);

        // Touch events on the outer scroll view go to a separate listener that is given this
        // activity.
        scrollView.setOnTouchListener(new CircleTouchListener(this));
    }

    /**
     * @param imageView 指定imageview
     * @param imageUrl  指定imageurl
     */
    private void loadImage(ImageView imageView, String imageUrl, int size) {
        // A max width and height of 0 make Volley decode the image at full size. RGB_565 uses 2
        // bytes per pixel instead of ARGB_8888's 4.
        ImageRequest imageRequest = new ImageRequest(imageUrl, new CircleAvatarLoadListener(this, size, imageView),
                0, 0, Bitmap.Config.RGB_565, new CircleAvatarErrorListener(this));
        ApplicationController.getInstance().addToRequestQueue(imageRequest);
    }

    /**
     * 将请求体内包含参数的request执行网络通信
     *
     * @param jsonreq    模块
     * @param jsonurl    接口
     * @param jsonparams 参数
     * @return 空字符串
     */
    private String postRequest2(String jsonreq, String jsonurl, Object... jsonparams) {
        try {
            request = new JsonRequest(Request.Method.POST, UrlBuilder.buildUrl(jsonreq),
                    UrlBuilder.buildParams(jsonurl, jsonparams),
                    new CircleInfoSuccessListener(this), new CircleInfoErrorListener(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApplicationController.getInstance().addToRequestQueue(request);

        // The constant empty string is ignored by requestCircleInfo, the caller shown here.
        return "";
    }

    /**
     * 在页面创建时，加载一些数据
     */
    private void loadInitialData() {
        requestCircleInfo();
    }

    /**
     * 当用户登陆时，重新加载数据
     */
    final void reloadIfLoggedIn() {
        // Does nothing unless a user is logged in; the current page number is kept, not reset.
        if (UserSession.isLogin) {//如果已登录
            isRefreshing = false;

            // The footer loading row is shown before the request is sent.
            loadedLayout.setVisibility(View.VISIBLE);
            loadCircleList();
        }
    }

    /**
     * 加载农友圈列表
     */
    private void loadCircleList() {
        // Only a first-page load shows the pull-down spinner and takes a new timestamp; later
        // pages keep the earlier timestamp. For example, 5250 ms becomes 5 s.
        if (page == 1) {//页面1下拉刷新
            refreshLayout.setRefreshing(true);

            lastTimestamp = Calendar.getInstance().getTimeInMillis() / 1000;//保存当前时间戳
        }

        // "0" stands for the viewer when nobody is logged in, while userId is still the profile
        // owner.
        String currentUserId = UserSession.isLogin ? UserSession.userId : "0";

        try {
            JSONObject jb = new JSONObject();
            jb.put("companyId", UserSession.companyId);
            jb.put("groupId", UserSession.groupId);

            jb.put("userId", userId);
            jb.put("currentUserId", currentUserId);

            jb.put("limit", page);
            jb.put("createDate", lastTimestamp);
            jb.put("serviceContext", UserSession.serviceContext);

            postRequest("friendscircl", "get-friends-circl-by-user-id", jb);
        } catch (Exception e) {
            // Any failure while building the body stops the spinner and hides the footer, so the
            // screen is not left in a loading state.
            Log.i("CJ", "getCropList: e = " + e.toString());
            refreshLayout.setRefreshing(false);

            loadedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载农友圈首页信息
     */
    private void requestCircleInfo() {
        JSONObject jb = new JSONObject();
        try {
            jb.put("companyId", UserSession.companyId);
            jb.put("groupId", UserSession.groupId);

            jb.put("userId", userId);

            // Unlike the list request, this body sends the literal string "{}" instead of
            // UserSession.serviceContext.
            jb.put("serviceContext", "{}");

            postRequest2("friendscircl", "get-friends-circl-info-by-user-id", jb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 将请求体内包含参数的request执行网络通信
     *
     * @param jsonreq    模块
     * @param jsonurl    接口
     * @param jsonparams 参数
     */
    public void postRequest(String jsonreq, String jsonurl, Object... jsonparams) {
        try {
            request = new JsonRequest(Request.Method.POST, UrlBuilder.buildUrl(jsonreq),
                    UrlBuilder.buildParams(jsonurl, jsonparams), new CircleListSuccessListener(this), new CircleListErrorListener(this));
        } catch (JSONException e) {
            e.printStackTrace();

            // These two UI resets run only when building the request throws; the queue call below
            // still runs.
            refreshLayout.setRefreshing(false);

            loadedLayout.setVisibility(View.GONE);
        }
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.gerenzhongxin:
                // Tapping the avatar loads avatarUrl into the same view, passing size 3 to the
                // load listener.
                loadImage(avatarImage, avatarUrl, 3);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tarenfabucenter);

        // Views must exist before the title, name and refresh spinner are touched below.
        initViews();

        isRefreshing = false;
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        // The user name from the intent fills both the toolbar title and the header name.
        String username = intent.getStringExtra("userName");

        titleText.setText(username);
        nameText.setText(username);

        loadInitialData();

        // Registration here is paired with unregister in onDestroy, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);

        // Uses the field's initial page value of 1, so the first list load shows the spinner.
        loadCircleList();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Other event types are ignored; a change to the circle triggers the same full reload as
        // pull-to-refresh.
        if (event.getType().equals(EventType.FRIENDS_CIRCLE_CHANGED)) {
            this.onRefresh();
        }
    }

    /**
     * 板块刷新数据
     */
    @Override
    public void onRefresh() {
        isRefreshing = true;
        // Resetting to page 1 makes loadCircleList show the spinner and take a fresh timestamp.
        page = 1;
        loadCircleList();
    }
}
