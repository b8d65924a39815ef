/*
 * Drives a screen with a weather header (current conditions, the next day's forecast, alarms and
 * almanac suggestions from WeatherPresent and a preferences cache) above either a list of farming
 * records or, in home mode, a paged list of public questions. refreshHomeMode takes the mode from
 * MainActivity and calls showTillRecordLayout or showProblemLayout; both load through Volley POST
 * requests whose listeners fill the adapters. Further pages are loaded by scrollHandler, which a
 * touch on the scroll view arms and which polls until the content is near its bottom. Paging state
 * is reset before each first-page load, and callbacks drop their result when refreshLayout is
 * null.
 */
package com.torravel.tian.recordfarming;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.BaseFragment;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.citypicker.CityPickerActivity;
import com.torravel.tian.loadmore.ListFooterHelper;
import com.torravel.tian.loadmore.LoadStatus;
import com.torravel.tian.farmguard.FarmLandGuardActivity;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.myview.SRLinearLayoutManager;
import com.torravel.tian.myview.ScrollViewWithRecycler;
import com.torravel.tian.problem.publicask.PublicAskAdapter;
import com.torravel.tian.problem.publicask.PublicAskItem;
import com.torravel.tian.recordfarming.adapter.TillRecordAdapter;
import com.torravel.tian.recordfarming.model.SampleRecords;
import com.torravel.tian.recordfarming.model.TillRecord;
import com.torravel.tian.recordfarming.qrcode.CreateQRCodeActivity;
import com.torravel.tian.recordfarming.weatherinfo.WeatherMoreActivity;
import com.torravel.tian.recordfarming.weatherinfo.WeatherResources;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AnimationUtil;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AssetUtil;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.DateUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.LocationHelper;
import com.torravel.tian.util.NetworkUtil;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.util.permission.PermissionListener;
import com.torravel.tian.weather.SharePreferenceUtil;
import com.torravel.tian.weather.bean.AlarmInfoBean;
import com.torravel.tian.weather.bean.CityIDAndName;
import com.torravel.tian.weather.bean.Forecast7dBean;
import com.torravel.tian.weather.bean.LaohuangliBean;
import com.torravel.tian.weather.bean.ObserveBean;
import com.torravel.tian.weather.bean.WeatherHoursBean;
import com.torravel.tian.weather.present.WeatherPresent;
import com.torravel.tian.weather.view.IWeatherView;
import com.belsania.base.customview.CustomTextView;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener, as the presenter's IWeatherView and as the pull-to-refresh
 * listener. The SetTextI18n suppression covers the many concatenated setText calls.
 */
@SuppressLint("SetTextI18n")
public class FragmentOne extends BaseFragment implements View.OnClickListener,
        IWeatherView,
        FakeIOSRefreshLayout.OnRefreshListener {
    @Bind(R.id.title_bar)
    TextView titleBar;
    @Bind(R.id.weather_local)
    TextView weatherLocalTv;

    @Bind(R.id.location_ll)
    LinearLayout locationLl;

    @Bind(R.id.weather_date)
    TextView weatherDateTv;
    @Bind(R.id.weather_date_nongli)
    TextView nongliDateTv;

    @Bind(R.id.weather_icon)
    ImageView weatherIcon;
    @Bind(R.id.weather_temp_ic)
    ImageView weatherTempIc;
    @Bind(R.id.weather_temp)
    TextView weatherTempTv;

    @Bind(R.id.alarminfo_icon)
    ImageView alarmInfoIcon;
    @Bind(R.id.alarminfo_text)
    TextView alarminfoTv;
    @Bind(R.id.alarminfo_ll)
    LinearLayout alarminfoLl;

    //天气
    @Bind(R.id.temp_and_alarm_ll)
    LinearLayout tempAndAlarmLl;
    @Bind(R.id.weather_text)
    TextView weatherTv;
    @Bind(R.id.weather_sd)
    TextView weatherSdTv;
    @Bind(R.id.weather_fx)
    TextView weatherFxTv;
    @Bind(R.id.wdsdfx)
    RelativeLayout wdsdfx;

    @Bind(R.id.yi_content_no)
    CustomTextView yiContentNo;
    @Bind(R.id.yi_content)
    TextView yiContentTv;
    @Bind(R.id.ji_content_no)
    CustomTextView jiContentNo;
    @Bind(R.id.ji_content)
    TextView jiContentTv;

    //天气趋势
    @Bind(R.id.weather_divier)
    View weatherDivier;
    @Bind(R.id.weather_tomorrow)
    TextView weatherTomorrow;
    @Bind(R.id.weather_icon_tomorrow)
    ImageView weatherIconTomorrow;
    @Bind(R.id.weather_text_tomorrow)
    TextView weatherTextTomorrow;
    @Bind(R.id.weather_tempture_tomorrow)
    TextView weatherTemptureTomorrow;
    @Bind(R.id.weather_fx_tomorrow)
    TextView weatherFxTomorrow;
    @Bind(R.id.weather_more)
    TextView weatherMoreTv;
    @Bind(R.id.weather_more_icon)
    ImageView weatherMoreIcon;
    @Bind(R.id.weather_area_ll)
    RelativeLayout weatherAreaLl;

    //建议
    @Bind(R.id.suggest_more)
    TextView suggestMore;
    @Bind(R.id.suggest_more_icon)
    ImageView suggestMoreIcon;

    @Bind(R.id.till_record_timeline_head)
    TextView tillRecordTimelineHead;

    @Bind(R.id.clues_tv)
    TextView cluesTv;

    @Bind(R.id.till_record_main_recyclerview)
    RecyclerView tillRecordListView;
    /**
     * Replaced by a new instance on every showTillRecords call; load-more pages are appended to
     * whichever instance is current.
     */
    private TillRecordAdapter tillRecordAdapter;
    /**
     * Created once in initViews and reattached to tillRecordListView each time showTillRecords
     * builds a new adapter.
     */
    private SRLinearLayoutManager tillRecordLayoutManager;

    @Bind(R.id.farming_record_layout_have_record)
    LinearLayout tillRecordWithRecordLayout;

    @Bind({R.id.farmland_guard_tv})//种植提醒
            ImageView farmlandGuardTv;

    @Bind(R.id.empty_text)
    TextView shouyeEmptyText;

    @Bind(R.id.shouye_recyclerview)
    RecyclerView shouyeRecylerView;

    @Bind(R.id.farming_record_shouye)
    LinearLayout shouyeLayout;

    @Bind(R.id.progress_fragmentone)
    ProgressBar progressBar;
    @Bind(R.id.loadtext_fragmentone)
    TextView loadText;
    @Bind(R.id.loadtext_fragmentoneend)
    TextView loadtextFragmentoneend;
    @Bind(R.id.all_data_loaded_fragmentone)
    LinearLayout allDataLoaded;

    @Bind(R.id.scrollview_fragmentone)
    ScrollViewWithRecycler scrollViewWithRecycler;
    @Bind(R.id.refreshlayout_fragment_one)
    FakeIOSRefreshLayout refreshLayout;
    @Bind(R.id.add_farming_record_have_record)
    Button addTillRecordHaveRecord;
    @Bind(R.id.plant_info_tv)
    ImageView plantInfoTv;
    @Bind(R.id.create_qr_code_tv)
    ImageView createQrCodeTv;
    @Bind(R.id.weather_temp_distance_tv)
    TextView weatherTempDistanceTv;

    private WeatherPresent weatherPresenter;
    /**
     * Set to the host activity in onCreateView and used for toasts, adapters, preferences and
     * presenter calls.
     */
    private Context context;
    private SharePreferenceUtil prefs;
    private AuthJsonRequest apiRequest;
    /**
     * Date of the almanac data last cached or requested. It is compared with todayDate so that the
     * almanac is requested only when the two differ.
     */
    private String lastLaohuangliDate = "";
    private String cityId = "";
    /**
     * Static, so every FragmentOne instance shares the same value. It is re-read from preferences
     * in initData, after a city pick and in onCityChanged.
     */
    private static String localCityName = "";
    /**
     * Formatted once in initData with DateUtil.dateFormat and not recomputed anywhere else in this
     * class.
     */
    private String todayDate = "";


    /**
     * Forecast entries: index 0 feeds today's temperature range and index 1 the next-day row. Set
     * to null on a city change so showForecast shows placeholders until new data arrives.
     */
    private List<Forecast7dBean.Forecast7dDataBean.DailyBean> forecastDays = new ArrayList<>();
    private ObserveBean.ObserveDataBean observeData;
    private AlarmInfoBean.AlarminfoDataBean alarmInfo;
    private WeatherHoursBean.DataBean weatherHours;
    private LaohuangliBean laohuangli;
    //天气字符串(当读取sharepreference会用到)
    private String weatherString;
    //农事记录(正式数据和Sample数据)
    private List<TillRecord> tillRecords;
    /**
     * Filled by loadSampleRecords and shown whenever the user is logged out or the server returns
     * no records.
     */
    private ArrayList<TillRecord> sampleRecords = new ArrayList<>();
    /**
     * Holds only the latest page from a load-more reply, which is appended to the current adapter.
     */
    private ArrayList<TillRecord> pageRecords;
    //首页 or 农事记录
    private String isHomeMode = "false";
    /**
     * While true, loads show a progress indicator; loadProblems also resets pageIndex to 1 and
     * showProblems replaces the list instead of appending. showProblems sets it to false after it
     * shows a first page.
     */
    private boolean isFirstPage = true;
    /**
     * pageIndex is the 1-based question page sent as "limit" and advanced after each non-empty
     * reply. pageCount (5) is sent as "num" and is also the size below which the list is taken as
     * finished.
     */
    private int pageIndex = 1;
    private int pageCount = 5;
    private List<PublicAskItem> askItems = new ArrayList<>();
    private PublicAskAdapter askAdapter;
    /**
     * offset is the "start" index sent for farming records. pageSize (10) is both the requested
     * count and the size below which a page marks allLoaded.
     */
    private int offset = 0;
    private int pageSize = 10;
    private boolean allLoaded = false;
    /**
     * Tracks whether the add button is slid off screen; only the animators' end callbacks set it.
     * As a static one-element array it is shared by all instances and can be written from the
     * anonymous listeners.
     */
    private static final boolean[] isTitleHidden = new boolean[]{false};
    private ObjectAnimator showAnim;
    private ObjectAnimator showAnimInstant;
    private ObjectAnimator hideAnim;

    private static final int ANIM_DURATION = 250;
    /**
     * Delay in milliseconds between a touch and each bottom-of-scroll check in scrollHandler.
     */
    private static final int SCROLL_CHECK_DELAY = 500;
    private static final int HIDE_ANIM_DURATION = 250;
    /**
     * Uses the numeric resource ID of R.drawable.fanghui as the img source. The ImageGetter in
     * initViews parses that number back with Integer.parseInt, so the src must stay a plain
     * integer.
     */
    private static final String ICON_HTML_TAG = "<img src=\'" + R.drawable.fanghui + "\'/>";

    @SuppressLint("HandlerLeak")
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //这里考虑到每次向下滑动的时候，都走这一段时间的延时
            if (msg.what == 1) {
                int scrollY = scrollViewWithRecycler.getScrollY();
                int scrollToBottomHeight = scrollViewWithRecycler.getHeight();
                int scrollViewHeight = scrollViewWithRecycler.getChildAt(0).getMeasuredHeight();
                // At the very top nothing loads and polling stops; a later touch restarts it.
                if (scrollY == 0) {
                    return;
                }
                // Example: with content 3000 px tall and a viewport of 1800 px, scrollY 1000 gives
                // 2800, which reaches 3000 - 220 = 2780, so the next page loads. scrollY 900 gives
                // 2700, so the check is rescheduled.
                int compareHeight = scrollViewHeight - 220;
                if (scrollY + scrollToBottomHeight >= compareHeight) {
                    // Home mode pages the question list. Record mode loads more records only for a
                    // logged-in user and not during a pull-to-refresh, which already reloads the
                    // first page.
                    if (isHomeMode.equals("true")) {
                        loadMoreProblems();
                    } else {
                        if (AppState.isLoggedIn) {
                            if (!refreshLayout.isRefreshing()) {
                                loadTillRecords(true, false);
                            }
                        }
                    }
                } else {
                    scrollHandler.sendEmptyMessageDelayed(1, SCROLL_CHECK_DELAY);
                }
            }
        }
    };
    /**
     * REQUEST_ADD_RECORD, REQUEST_TILL_DETAILS and REQUEST_LOGIN share the value 1.
     * onActivityResult therefore handles a RESULT_OK from any of those screens in the
     * REQUEST_ADD_RECORD case and reloads the first page of records.
     */
    private static final int REQUEST_ADD_RECORD = 1;
    private static final int REQUEST_TILL_DETAILS = 1;
    private static final int REQUEST_CITY_CHANGE = 11;
    private static final int REQUEST_CITY_PICKER = 12;
    private static final int REQUEST_LOGIN = 1;

    /**
     * The order of steps matters. Views must be bound before initViews writes cluesTv and creates
     * askAdapter. The animators and weatherPresenter must exist before initData, whose cache load
     * may call the presenter and whose refreshHomeMode starts showAnimInstant. sampleRecords must
     * be loaded before initData shows them to a logged-out user.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_record_main, container, false);
        context = getActivity();
        ButterKnife.bind(this, view);
        initViews(view);
        initAnimators();
        weatherPresenter = new WeatherPresent(this);
        requestLocationPermission();
        loadSampleRecords();
        initData();
        setListeners();
        // Registered here and unregistered in onDestroyView, the same span in which the bound
        // views used by onEventMainThread exist.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pull-to-refresh restarts the active mode from its first page and runs location again. A
     * logged-out user in record mode only has the spinner stopped, because the samples are not
     * reloaded.
     */
    @Override
    public void onRefresh() {
        //下拉刷新的时候，定位一下啊，拿到天气啊~
        isFirstPage = true;
        requestLocationPermission();

        if (isHomeMode.equals("true")) {
            loadProblems(true);
        } else {
            allLoaded = false;
            allDataLoaded.setVisibility(View.GONE);
            offset = 0;
            if (AppState.isLoggedIn) {
                loadTillRecords(false, true);
            } else {
                refreshLayout.setRefreshing(false);
                closeProgressDialog();
            }
        }

        // The almanac is requested again only when its stored date differs from todayDate. Setting
        // the date to today keeps the next pull from sending the same request.
        if (!lastLaohuangliDate.equals(todayDate)) {
            weatherPresenter.getLaohuangliInfo(context, todayDate, lastLaohuangliDate);
            lastLaohuangliDate = todayDate;
        }

    }

    /**
     * hideAnim moves the add button 250 px down from its resting place, and showAnim moves it
     * back. Each end callback records the new state in isTitleHidden, which onScrollChange reads
     * so the same animation is not started twice.
     */
    private void initAnimators() {
        showAnim = ObjectAnimator.ofFloat(addTillRecordHaveRecord, "translationY", new float[]{250F, 0.0F});
        showAnim.setDuration(250L);
        showAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isTitleHidden[0] = false;
            }
        });
        showAnimInstant = ObjectAnimator.ofFloat(addTillRecordHaveRecord, "translationY", new float[]{250F, 0.0F});
        showAnimInstant.setDuration(0L);
        showAnimInstant.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isTitleHidden[0] = false;
            }
        });
        hideAnim = ObjectAnimator.ofFloat(addTillRecordHaveRecord, "translationY", new float[]{0F, 250F});
        hideAnim.setDuration(250L);
        hideAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isTitleHidden[0] = true;
            }
        });
    }

    /**
     * Asks for coarse and fine location through BaseActivity.checkPermissions. On grant,
     * LocationHelper starts a location request. On denial a toast is shown and refreshLocation
     * runs with whatever address LocationHelper already holds.
     */
    private void requestLocationPermission() {
        BaseActivity.checkPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}
                , new PermissionListener() {

                    @Override
                    public void onGranted() {
                        LocationHelper.startBaiduLocation(getActivity());
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        ErrorMessages.showToastIfActive(getActivity(), "权限申请失败");
                        refreshLocation();
                    }
                });
    }

    /**
     * Reads the saved city, sets todayDate and shows the cached weather. It then puts the question
     * footer into its Loading state and finally picks the page mode, which starts the first data
     * load.
     */
    private void initData() {
        prefs = new SharePreferenceUtil(context);
        cityId = prefs.getStringValue("cityId");
        localCityName = prefs.getStringValue("localCityName");
        todayDate = DateUtil.dateFormat.format(new Date());
        loadCachedData();
        //初始化 footerview
        ListFooterHelper.initFooter(getActivity(), shouyeRecylerView, pageCount, LoadStatus.LoadState.Loading, null);
        ListFooterHelper.setLoadState(shouyeRecylerView, askAdapter, LoadStatus.LoadState.Loading);
        refreshHomeMode();
    }

    /**
     * Parses the "result" array of the TillRecordSample.json asset into sampleRecords. If a
     * JSONException occurs, the list from SampleRecords is used instead. The list is cleared
     * first, so repeated calls do not duplicate entries.
     */
    private void loadSampleRecords() {
        sampleRecords.clear();
        String tillRecordSampleString = AssetUtil.readAsset(context, "TillRecordSample.json");
        Log.i("wtf", tillRecordSampleString);
        //先读取json文件
        try {
            JSONObject object = new JSONObject(tillRecordSampleString);
            JSONArray array = object.getJSONArray("result");
            List<TillRecord> tillRecords = GsonUtil.fromJsonType(array.toString(), new TypeToken<List<TillRecord>>() {
            }.getType());
            sampleRecords.addAll(tillRecords);

        } catch (JSONException e) {
            e.printStackTrace();
            //假数据
            sampleRecords.addAll(SampleRecords.getSampleRecordList());
        }
    }

    //刷新整个页面的模式
    public void refreshHomeMode() {
        // The host activity must be a MainActivity. A status string of "true" selects home mode,
        // in which the add button is hidden.
        if (((MainActivity) getActivity()).getJinongshiStatus().equals("true")) {
            isHomeMode = "true";
            addTillRecordHaveRecord.setVisibility(View.GONE);
            showProblemLayout();
        } else {
            isHomeMode = "false";
            addTillRecordHaveRecord.setVisibility(View.VISIBLE);

            if (isHomeMode.equals("false")) {
                // showAnimInstant puts the button back at translationY 0 at once, in case hideAnim
                // left it off screen, before bounceView animates it.
                showAnimInstant.start();
                AnimationUtil.bounceView(context, addTillRecordHaveRecord, 0);
            }

            showTillRecordLayout();
        }
    }

    //显示农事记录的布局
    private void showTillRecordLayout() {
        // Paging is reset before the first-page load, so an offset or allLoaded flag left from an
        // earlier load does not skip records.
        allLoaded = false;
        offset = 0;
        shouyeLayout.setVisibility(View.GONE);//首页不可见

        tillRecordWithRecordLayout.setVisibility(View.VISIBLE);//农事记录可见
        cluesTv.setVisibility(View.INVISIBLE);
        allDataLoaded.setVisibility(View.GONE);
        if (AppState.isLoggedIn) {
            loadTillRecords(false, false);
        } else {
            // Logged-out users see the sample records with the hint line and a finished footer.
            // Any spinner is stopped because no request is sent.
            showTillRecords(sampleRecords, getActivity(), true);
            cluesTv.setVisibility(View.VISIBLE);
            allDataLoaded.setVisibility(View.VISIBLE);
            loadText.setText("已加载所有数据");
            progressBar.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            closeProgressDialog();
        }
    }

    //显示首页的布局
    private void showProblemLayout() {
        // Setting isFirstPage makes loadProblems start again at page 1 and makes the reply replace
        // the list rather than append to it.
        isFirstPage = true;
        loadProblems(false);//加载话题
        allDataLoaded.setVisibility(View.GONE);
        tillRecordWithRecordLayout.setVisibility(View.GONE);//农事记录不可见
        cluesTv.setVisibility(View.INVISIBLE);
        shouyeLayout.setVisibility(View.VISIBLE);//首页可见
    }

    /**
     * Builds the hint line from plain text, an inline icon taken from ICON_HTML_TAG and more text,
     * then prepares the question list.
     */
    private void initViews(View view) {
        //加载首贴头部
        cluesTv.setText("以下为种植示例,点击");
        cluesTv.append(Html.fromHtml(ICON_HTML_TAG, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String idSource) {
                // idSource is the number written into ICON_HTML_TAG. The icon is sized to 13 sp
                // converted to pixels so it fits the line of text.
                int fanghuiIconId = Integer.parseInt(idSource);
                Resources fanghuiResources = getResources();
                Drawable fanghuiDrawable = fanghuiResources.getDrawable(fanghuiIconId);
                int fanghuiIconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        13, getResources().getDisplayMetrics());
                if (fanghuiDrawable != null) {
                    fanghuiDrawable.setBounds(0, 0, fanghuiIconSize, fanghuiIconSize);
                }
                return fanghuiDrawable;
            }
        }, null));
        cluesTv.append("开始自己的农事记录吧");
        // 首贴recyclerview处理
        tillRecordLayoutManager = new SRLinearLayoutManager(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false);
        shouyeRecylerView.setLayoutManager(linearLayoutManager);
        shouyeRecylerView.setItemAnimator(new DefaultItemAnimator());
        shouyeRecylerView.setHasFixedSize(true);//使RecyclerView保持固定的大小
        askAdapter = new PublicAskAdapter(getActivity());
        shouyeRecylerView.setAdapter(askAdapter);
    }

    private void setListeners() {
        titleBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the title bar scrolls back to the top. Returning false lets the touch
                // reach other handlers as well.
                scrollViewWithRecycler.smoothScrollTo(0, 0);
                return false;
            }
        });
        weatherMoreTv.setOnClickListener(this);
        weatherMoreIcon.setOnClickListener(this);
        weatherAreaLl.setOnClickListener(this);

        locationLl.setOnClickListener(this);
        addTillRecordHaveRecord.setOnClickListener(this);
        plantInfoTv.setOnClickListener(this);
        createQrCodeTv.setOnClickListener(this);
        farmlandGuardTv.setOnClickListener(this);//种植提醒
        refreshLayout.setOnRefreshListener(this);
        tillRecordListView.setOnTouchListener(null);
        //按下或抬起时延时检测是否滑到底部，用于加载更多
        scrollViewWithRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        // Both press and release schedule a check. Earlier pending messages are
                        // not removed, so several checks can be queued at once.
                        scrollHandler.sendEmptyMessageDelayed(1, SCROLL_CHECK_DELAY);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        //根据滑动方向隐藏或显示添加按钮
        scrollViewWithRecycler.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: moving from oldScrollY 470 to scrollY 500 gives 30, which is above 20,
                // and hides a shown button. A move of 20 px or less in either direction changes
                // nothing, and scroll events are ignored while either animation is running.
                int scrollDiff = scrollY - oldScrollY;
                boolean isScrolling = showAnim.isRunning() || hideAnim.isRunning();
                if (!isScrolling) {
                    if (scrollDiff > 20 && !isTitleHidden[0]) {
                        hideAnim.start(); //向下滑动
                    } else if (scrollDiff < -20 && isTitleHidden[0]) {
                        showAnim.start(); //向上滑动
                    }
                }
            }
        });
    }

    /**
     * Login-gated actions treat AppState.isLoggedIn as the logged-in flag. Logged-out users get
     * a toast and the login screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_ll:
                startActivityForResult(new Intent(getActivity(), CityPickerActivity.class),
                        REQUEST_CITY_PICKER);
                break;
            case R.id.weather_more:
            case R.id.weather_more_icon:
            case R.id.weather_area_ll:
                openWeatherMore();
                break;
            case R.id.add_farming_record_have_record:
                //执行统计
                UmengHelper.onTapAddplantRecord(context);
                if (AppState.isLoggedIn) {
                    // Started for a result, so a saved record triggers a first-page reload in
                    // onActivityResult.
                    startActivityForResult(new Intent(getActivity(), AddTillRecordActivity.class), REQUEST_ADD_RECORD);//跳转到农事记录
                } else {
                    Toast.makeText(getActivity(), "您还未登录,请先登录", Toast.LENGTH_SHORT).show();
                    Intent loginIntent = new Intent(getActivity(), UserLoginActivity.class);
                    loginIntent.putExtra("loginfinish", "true");
                    startActivityForResult(loginIntent, REQUEST_LOGIN);
                }
                break;
            case R.id.plant_info_tv://农事详情
                UmengHelper.onTapPlantDetail(context);
                if (AppState.isLoggedIn) {
                    startActivityForResult(new Intent(getActivity(), TillDetailsActivity.class), REQUEST_TILL_DETAILS);//跳转到农事详情
                } else {
                    Toast.makeText(getActivity(), "您还未登录,请先登录", Toast.LENGTH_SHORT).show();
                    Intent loginIntent = new Intent(getActivity(), UserLoginActivity.class);
                    loginIntent.putExtra("loginfinish", "true");
                    startActivity(loginIntent);
                }
                break;
            case R.id.create_qr_code_tv://生成农事分享二维码
                UmengHelper.onTapCreateCode(context);
                if (AppState.isLoggedIn) {
                    // tillRecords is set only by a first-page reply, so the QR screen opens only
                    // after real records have loaded; the check uses CollectionUtil.isListEmpty.
                    if (!CollectionUtil.isListEmpty(tillRecords)) {
                        startActivity(new Intent(getActivity(), CreateQRCodeActivity.class));//跳转到二维码
                    } else {
                        ErrorMessages.showToastIfActive(context, "您当前没有农事记录");
                    }
                } else {
                    Toast.makeText(getActivity(), "您还未登录,请先登录", Toast.LENGTH_SHORT).show();
                    Intent loginIntent = new Intent(getActivity(), UserLoginActivity.class);
                    loginIntent.putExtra("loginfinish", "true");
                    startActivity(loginIntent);
                }
                break;
            //种植提醒
            case R.id.farmland_guard_tv:
                if (AppState.isLoggedIn) {
                    startActivity(new Intent(getActivity(), FarmLandGuardActivity.class));//跳转到种植提醒
                } else {
                    Toast.makeText(getActivity(), "您还未登录,请先登录", Toast.LENGTH_SHORT).show();
                    Intent loginIntent = new Intent(getActivity(), UserLoginActivity.class);
                    loginIntent.putExtra("loginfinish", "true");
                    startActivity(loginIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        switch (requestCode) {
            case REQUEST_CITY_PICKER://选择城市头部
                if (resultCode == Activity.RESULT_OK) {
                    localCityName = prefs.getStringValue("localCityName");
                    cityId = prefs.getStringValue("cityId");
                    weatherLocalTv.setText(localCityName);
                    // Clearing the forecast and observation data first makes the header show
                    // placeholders for the new city until the four presenter requests reply.
                    forecastDays = null;
                    showForecast();
                    weatherPresenter.getWeatherInfo(context, cityId, prefs);
                    observeData = null;
                    // AppState.observeData is kept in step with the local field here and in every
                    // other place observeData changes.
                    AppState.observeData = observeData;
                    showObserve();
                    weatherPresenter.getObserveInfo(context, cityId, prefs);
                    weatherPresenter.getAlarmInfo(context, cityId, prefs);
                    weatherPresenter.getWeatherHoursInfo(context, cityId, prefs);
                }
                break;
            case REQUEST_CITY_CHANGE://天气更多城市的切换
                if (resultCode == Activity.RESULT_OK) {
                    if (intent.getBooleanExtra("cityChanged", false)) {
                        onCityChanged(intent);
                    }
                }
                break;
            case REQUEST_ADD_RECORD://新增农事记录
                if (resultCode == Activity.RESULT_OK) {
                    allLoaded = false;
                    offset = 0;
                    allDataLoaded.setVisibility(View.GONE);
                    loadTillRecords(false, false);
                }
                break;
            default:
                break;
        }
    }


    /**
     * When shown in record mode, the add button snaps back on screen. When hidden, it is made
     * invisible if AnimationUtil.lastValue is non-zero.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isHomeMode.equals("false")) {
                showAnimInstant.start();
                AnimationUtil.bounceView(context, addTillRecordHaveRecord, 0);
            }
        } else {
            if (AnimationUtil.lastValue != 0) {
                addTillRecordHaveRecord.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Events are unregistered and queued scroll checks dropped before unbinding, because both
        // would otherwise touch fields that ButterKnife.unbind sets to null.
        EventBus.getDefault().unregister(this);
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Passes the current weather objects to the detail screen and starts it for a result under
     * REQUEST_CITY_CHANGE, so a city chosen there comes back through onCityChanged. forecastDays
     * is cast to Serializable to fit putExtra.
     */
    private void openWeatherMore() {
        Intent intent = new Intent(getActivity(), WeatherMoreActivity.class);
        intent.putExtra("weatherString", (Serializable) forecastDays);
        intent.putExtra("mObserveDataBean", observeData);
        intent.putExtra("mAlarminfoDataBean", alarmInfo);
        intent.putExtra("mLaohuangliBean", laohuangli);
        intent.putExtra("weatherHoursDataBean", weatherHours);
        intent.putExtra("localCityName", localCityName);//当前城市名称
        startActivityForResult(intent, REQUEST_CITY_CHANGE);
    }

    private void loadCachedData() {
        loadCachedLaohuangli();
        loadCachedForecast();
        loadCachedObserve();
    }

    private void loadCachedLaohuangli() {
        // A cached almanac sets lastLaohuangliDate; without one the date keeps its previous value.
        if (!TextUtils.isEmpty(prefs.getStringValue("mLaohuangliBean"))) {//读取本地缓存的老黄历数据
            laohuangli = GsonUtil.fromJsonClass(prefs.getStringValue("mLaohuangliBean"), LaohuangliBean.class);
        }
        if (laohuangli != null) {
            lastLaohuangliDate = laohuangli.getLastDate();
        }
        // The date line always uses the current clock, whatever the cached almanac holds.
        weatherDateTv.setText(DateUtil.slashDateFormat.format(new Date()) + " "
                + DateUtil.weekdayFormat.format(new Date()));

        // A new request is sent only when the dates differ and a network is available; otherwise
        // the cached almanac, or placeholders if there is none, is shown. The date is set before
        // the reply arrives, so a pull-to-refresh does not send a second request.
        if (!lastLaohuangliDate.equals(todayDate) && NetworkUtil.isNetworkAvailable(getActivity())) {//当前的日期和老黄历日期不同
            weatherPresenter.getLaohuangliInfo(context, todayDate, lastLaohuangliDate);
            lastLaohuangliDate = todayDate;
        } else {
            showLaohuangli();
        }
    }

    /**
     * Restores the forecast from the "weatherString" preference. With no cache, forecastDays keeps
     * its previous value and nothing is redrawn.
     */
    private void loadCachedForecast() {
        weatherString = prefs.getStringValue("weatherString");
        if (!TextUtils.isEmpty(weatherString)) {
            forecastDays = GsonUtil.fromJsonType(weatherString,
                    new TypeToken<List<Forecast7dBean.Forecast7dDataBean.DailyBean>>() {
                    }.getType());
            showForecast();
        }
    }

    /**
     * Restores the observation from the "mObserveDataBean" preference and mirrors it into AppState
     * before drawing it.
     */
    private void loadCachedObserve() {
        String weatherString = prefs.getStringValue("mObserveDataBean");
        if (!TextUtils.isEmpty(weatherString)) {
            observeData = GsonUtil.fromJsonClass(weatherString, ObserveBean.ObserveDataBean.class);
            AppState.observeData = (observeData);
            showObserve();
        }
    }

    /**
     * Called only from onCityChanged, when the result intent reports that the alarm data is ready
     * in the cache.
     */
    private void loadCachedAlarm() {
        String weatherString = prefs.getStringValue("mAlarminfoDataBean");
        if (!TextUtils.isEmpty(weatherString)) {
            alarmInfo = GsonUtil.fromJsonClass(weatherString, AlarmInfoBean.AlarminfoDataBean.class);
            showAlarmInfo();
        }
    }

    //加载缓存信息不显示
    private void loadCachedHours() {
        String weatherString = prefs.getStringValue("mWeatherHoursDataBean");
        if (!TextUtils.isEmpty(weatherString)) {
            weatherHours = GsonUtil.fromJsonClass(weatherString, WeatherHoursBean.DataBean.class);
            showWeatherHours();
        }
    }

    /**
     * Asks the presenter to resolve a city from the stored ID and name. On a result, the ID and
     * name are saved to preferences and the weather is reloaded; on null, the current city is
     * kept.
     */
    private void selectCity() {
        CityIDAndName id = weatherPresenter.getCityID(context, cityId, localCityName);
        if (id != null) {
            cityId = id.getCityID();
            localCityName = id.getLocalName();
            prefs.setStringValue("cityId", cityId);
            prefs.setStringValue("localCityName", localCityName);
            weatherLocalTv.setText(localCityName);
            refreshWeather();
        }
    }

    /**
     * Requests the four weather data sets for the current cityId, passing prefs to each call.
     */
    private void refreshWeather() {
        weatherPresenter.getWeatherInfo(context, cityId, prefs);
        weatherPresenter.getObserveInfo(context, cityId, prefs);
        weatherPresenter.getAlarmInfo(context, cityId, prefs);
        weatherPresenter.getWeatherHoursInfo(context, cityId, prefs);
    }

    /**
     * The weather-more screen reports through "isForcast7dOK", "isObserveOK", "isAlarmInfoOK" and
     * "isWeatherHoursOK" whether it already cached fresh data for the new city. Cached data is reused, and otherwise a fetch is sent.
     */
    private void onCityChanged(Intent resultIntent) {
        // The city is read back from preferences, not from the result intent.
        localCityName = prefs.getStringValue("localCityName");
        cityId = prefs.getStringValue("cityId");
        weatherLocalTv.setText(localCityName);

        if (resultIntent.getBooleanExtra("isForcast7dOK", false)) {
            loadCachedForecast();
        } else {
            forecastDays = null;
            showForecast();
            weatherPresenter.getWeatherInfo(context, cityId, prefs);
        }
        if (resultIntent.getBooleanExtra("isObserveOK", false)) {
            loadCachedObserve();
        } else {
            observeData = null;
            AppState.observeData = observeData;
            showObserve();
            weatherPresenter.getObserveInfo(context, cityId, prefs);
        }
        if (resultIntent.getBooleanExtra("isAlarmInfoOK", false)) {
            loadCachedAlarm();
        } else {
            weatherPresenter.getAlarmInfo(context, cityId, prefs);
        }
        if (resultIntent.getBooleanExtra("isWeatherHoursOK", false)) {
            loadCachedHours();
        } else {
            weatherPresenter.getWeatherHoursInfo(context, cityId, prefs);
        }
    }

    /**
     * isMore asks for the page after offset; otherwise the first page is requested. isRefresh
     * selects the pull-to-refresh spinner instead of the progress dialog. Nothing is sent when
     * logged out or once allLoaded is set, but any indicator is still stopped.
     */
    private void loadTillRecords(boolean isMore, boolean isRefresh) {
        //没有登录或已全部加载
        if (!AppState.isLoggedIn || allLoaded) {
            refreshLayout.setRefreshing(false);
            closeProgressDialog();
            return;
        }
        JSONObject tillQuery = new JSONObject();

        if (isFirstPage) {
            if (isRefresh) {
                refreshLayout.setRefreshing(true);
            } else {
                showProgressDialog();
            }
        }

        try {
            if (isMore) {
                // offset advances before the request: for example, 0 becomes 10 and the query asks
                // for 10 records from start 10. Failed replies move it back.
                offset += pageSize;
                tillQuery.put("counts", pageSize);
                tillQuery.put("start", offset);
            } else {
                tillQuery.put("counts", pageSize);
                tillQuery.put("start", 0);
            }

            // The query becomes the parameters of a JSON-RPC call to the get-till-record-with-app
            // action of the tillrecord module.
            requestTillRecords("tillrecord", "get-till-record-with-app", isMore,
                    tillQuery);
        } catch (Exception e) {
            ErrorMessages.showToastIfActive(context, "获取农事记录失败");
            if (isFirstPage) {
                refreshLayout.setRefreshing(false);
                closeProgressDialog();
            }
        }
    }

    /**
     * Posts the call through the app's Volley queue. isMore decides whether the parsed result is
     * appended to the current adapter or replaces the whole list.
     */
    private void requestTillRecords(String module, String action, final boolean isMore, Object... params) {
        try {
            apiRequest = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(module),
                    ApiHelper.buildJsonRpcRequest(action, params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // A null refreshLayout means the views have been unbound, so the reply
                            // is dropped.
                            if (refreshLayout == null) { return; }
                            refreshLayout.setRefreshing(false);
                            closeProgressDialog();
                            if (response.has("error") || !response.has("result")) {
                                // A reply without "result", or with "error", undoes the offset
                                // advance, so the same page is requested again next time.
                                if (isMore) { offset -= pageSize; }
                                ErrorMessages.showToastIfActive(context, "加载农事记录失败");
                                return;
                            }
                            Gson gson = new Gson();
                            String eventObjectString = response.optString("result");
                            try {
                                if (isMore) {
                                    pageRecords = gson.fromJson(eventObjectString,
                                            new TypeToken<List<TillRecord>>() {
                                            }.getType());
                                    // An empty page marks the list complete; the finished footer
                                    // is shown only if first-page records exist.
                                    if (pageRecords == null || pageRecords.size() <= 0) {
                                        if (!allLoaded) {
                                            allLoaded = true;
                                            if (tillRecords.size() != 0) {
                                                allDataLoaded.setVisibility(View.VISIBLE);
                                                loadText.setText("已加载所有数据");
                                                progressBar.setVisibility(View.GONE);
                                            }
                                        }
                                        return;
                                    }
                                    tillRecordAdapter.appendRecords(pageRecords);
                                    // Example: a page of 7 records is below pageSize 10, so
                                    // allLoaded is set and no further page is requested.
                                    if (pageRecords.size() < pageSize) {
                                        allLoaded = true;
                                        if (tillRecords.size() != 0) {
                                            allDataLoaded.setVisibility(View.VISIBLE);
                                            loadText.setText("已加载所有数据");
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    // A first-page reply replaces tillRecords and rebuilds the
                                    // adapter. A full page of 10 keeps the loading footer for the
                                    // next scroll, and a shorter page marks everything loaded. An
                                    // empty or null list falls back to the samples with the hint
                                    // line.
                                    tillRecords = gson.fromJson(eventObjectString,
                                            new TypeToken<List<TillRecord>>() {
                                            }.getType());
                                    if (tillRecords != null && tillRecords.size() > 0) {
                                        showTillRecords(tillRecords, getActivity(), false);
                                        cluesTv.setVisibility(View.INVISIBLE);
                                        allDataLoaded.setVisibility(View.VISIBLE);
                                        if (tillRecords.size() >= pageSize) {
                                            loadText.setText("正在加载 ...");
                                            progressBar.setVisibility(View.VISIBLE);
                                        } else {
                                            loadText.setText("已加载所有数据");
                                            progressBar.setVisibility(View.GONE);
                                            allLoaded = true;
                                        }
                                    } else {
                                        showTillRecords(sampleRecords, getActivity(), true);
                                        cluesTv.setVisibility(View.VISIBLE);
                                        allDataLoaded.setVisibility(View.VISIBLE);
                                        loadText.setText("已加载所有数据");
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                ErrorMessages.showToastIfActive(context, "加载农事记录失败");

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error rolls back the offset in the same way as a failed reply.
                    if (refreshLayout == null) { return; }
                    if (isMore) { offset -= pageSize; }
                    refreshLayout.setRefreshing(false);
                    closeProgressDialog();
                    ErrorMessages.showToastIfActive(context, ApiHelper.getErrorMessage(error));
                }
            });
            // Queued on the ApplicationController instance's queue; the listeners run later, when
            // the fragment's views may already be unbound.
            ApplicationController.getInstance().addRequest(apiRequest);
        } catch (JSONException e) {
            refreshLayout.setRefreshing(false);
            closeProgressDialog();
            ErrorMessages.showToastIfActive(context, "加载农事记录失败");
        }
    }

    /**
     * Builds a new adapter on each call and attaches it with the shared layout manager. A tap
     * opens the edit screen only for a non-sample record, for a logged-in user, when the record ID
     * is non-zero and its plant info status is 1.
     */
    private void showTillRecords(List<TillRecord> tillRecords, Context context, final boolean isSample) {
        tillRecordAdapter = new TillRecordAdapter(context, tillRecords, true);
        tillRecordAdapter.setOnRecordClickListener(new TillRecordAdapter.OnRecordClickListener() {
            @Override
            public void onRecordClick(int position, TillRecord selected) {
                if (!isSample && AppState.isLoggedIn && selected != null && selected.getTillRecordId() != 0
                        && selected.getPlantInfo().getStatus() == 1) {
                    Intent startAddRecord = new Intent(getActivity(), AddTillRecordActivity.class);
                    startAddRecord.putExtra("isEdit", true);
                    startAddRecord.putExtra("tillRecordId", selected.getTillRecordId());
                    startActivityForResult(startAddRecord, REQUEST_ADD_RECORD);
                }

            }
        });
        tillRecordLayoutManager.setOrientation(SRLinearLayoutManager.VERTICAL);

        tillRecordListView.setLayoutManager(tillRecordLayoutManager);
        tillRecordListView.setAdapter(tillRecordAdapter);
        tillRecordListView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Builds the query for one page of questions. createDate is the current time in whole seconds,
     * and userId falls back to "0" when none is stored.
     */
    private void loadProblems(boolean isRefresh) {
        try {//初始化
            if (isFirstPage) {
                pageIndex = 1;
                if (isRefresh) {
                    refreshLayout.setRefreshing(true);
                } else {
                    showProgressDialog();
                }
            }
            Calendar cal = Calendar.getInstance();
            long timeInMillis = cal.getTimeInMillis();
            long refreshTime = timeInMillis / 1000;
            JSONObject problemQuery = new JSONObject();
            problemQuery.put("companyId", AppState.companyId);
            problemQuery.put("groupId", AppState.groupId);//用户组
            if (AppState.userId == null || AppState.userId.equals("")) {
                problemQuery.put("userId", "0");
            } else {
                problemQuery.put("userId", AppState.userId);//用户id
            }
            // The 1-based page number is sent as "limit" and the page size of 5 as "num".
            problemQuery.put("limit", pageIndex);
            problemQuery.put("num", pageCount);
            problemQuery.put("createDate", refreshTime);
            problemQuery.put("serviceContext", AppState.serviceContext);
            requestProblems("problem", "get-new-problem", problemQuery);
        } catch (Exception e) {
            Log.i("wyy", "loadShouyeProblem: e = " + e.toString());
            if (isFirstPage) {
                refreshLayout.setRefreshing(false);
                closeProgressDialog();
            }
        }
    }

    //绑定首页代码
    public void requestProblems(String module, String action, Object... params) {
        // askItems is cleared before parsing. A result that is exactly "[]" sets the footer to
        // TheEnd and leaves the list on screen as it is.
        try {
            apiRequest = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(module),
                    ApiHelper.buildJsonRpcRequest(action, params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (refreshLayout == null) { return; }
                            refreshLayout.setRefreshing(false);
                            closeProgressDialog();
                            if (!response.has("result") || response.has("error")) {
                                ErrorMessages.showToastIfActive(context, "获取问题列表失败");
                            } else {
                                try {
                                    askItems.clear();
                                    if (isFirstPage) {
                                        refreshLayout.setRefreshing(false);
                                        closeProgressDialog();
                                    }
                                    if (response.optString("result").equals("[]")) {
                                        ListFooterHelper.setLoadState(shouyeRecylerView, askAdapter, LoadStatus.LoadState.TheEnd);
                                        return;
                                    }
                                    List<PublicAskItem> newItems = GsonUtil.fromJsonType(response.optString("result"), new TypeToken<List<PublicAskItem>>() {
                                    }.getType());
                                    if (newItems != null && newItems.size() > 0) {
                                        askItems = newItems;
                                        showProblems();
                                        // pageIndex moves on only after a non-empty page, so a
                                        // failed or empty reply leads to the same page being
                                        // requested again.
                                        pageIndex++;
                                    }
                                } catch (Exception e) {
                                    if (isFirstPage) {
                                        refreshLayout.setRefreshing(false);
                                        closeProgressDialog();
                                        ErrorMessages.showToastIfActive(context, "获取问题列表失败");
                                    }
                                    // After a parse failure the footer goes back to Normal, so the
                                    // next scroll can retry.
                                    ListFooterHelper.setLoadState(shouyeRecylerView, askAdapter, LoadStatus.LoadState.Normal);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (refreshLayout == null) { return; }
                    if (isFirstPage) {
                        refreshLayout.setRefreshing(false);
                        closeProgressDialog();
                    }
                    // The footer becomes NetWorkError, which loadMoreProblems does not block, so
                    // the next scroll near the bottom sends the request again.
                    ListFooterHelper.setLoadState(shouyeRecylerView, askAdapter, LoadStatus.LoadState.NetWorkError);
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(getActivity(), ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "获取问题列表失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
            ApplicationController.getInstance().addRequest(apiRequest);
        } catch (JSONException e) {
            ErrorMessages.showToastIfActive(context, "获取问题列表失败");
            if (isFirstPage) {
                refreshLayout.setRefreshing(false);
                closeProgressDialog();
            }
        }
    }

    /**
     * The first page replaces the adapter data and clears isFirstPage; later pages are appended.
     * Example: 3 items against pageCount 5 set the footer to TheEnd, while 5 items set it to
     * Normal for another load. An empty askItems shows the empty text instead of the list.
     */
    private void showProblems() {
        if (askItems.size() > 0) {
            shouyeEmptyText.setVisibility(View.GONE);
            shouyeRecylerView.setVisibility(View.VISIBLE);
            if (isFirstPage) {//如果是第一页，则设置新数据并刷新
                askAdapter.setDatas(askItems);
                isFirstPage = false;
            } else {//如果不是第一页，则加入已有的数据  并刷新
                askAdapter.addDatas(askItems);
            }
            //通知adapter刷新列表
            askAdapter.notifyDataSetChanged();
            //如果请求回来的数据大小小于预定的每一页大小  则说明所有的数据都加载完毕  FooterView显示已经到最后。
            if (askItems.size() < pageCount) {
                ListFooterHelper.setLoadState(shouyeRecylerView, askAdapter, LoadStatus.LoadState.TheEnd);
            } else {
                ListFooterHelper.setLoadState(shouyeRecylerView, askAdapter, LoadStatus.LoadState.Normal);
            }
            //刷新完了清空集合
            askItems.clear();
        } else {
            shouyeEmptyText.setVisibility(View.VISIBLE);
            shouyeRecylerView.setVisibility(View.GONE);
        }
    }

    /**
     * The footer is set to Loading before the request is sent, so scroll checks that fire while it
     * is pending return early instead of sending duplicates.
     */
    private void loadMoreProblems() {
        LoadStatus.LoadState state = ListFooterHelper.getLoadState(shouyeRecylerView, askAdapter);
        if (state == LoadStatus.LoadState.TheEnd) {
            return;
        }
        if (state == LoadStatus.LoadState.Loading) {
            return;
        }
        ListFooterHelper.setLoadState(shouyeRecylerView, askAdapter, LoadStatus.LoadState.Loading);
        loadProblems(false);
    }

    @Subscribe
    public void onEventMainThread(TextHolder holder) {
        if (isHomeMode.equals("true") && holder.getText().equals(EventNames.problemDetailChange)) {
            isFirstPage = true;
            loadProblems(false);
        }
        if (holder.getText().equals("location change")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshLocation();
                }
            });
        }

    }


    /**
     * With no located address, the saved city is refreshed if both its ID and name exist;
     * otherwise the presenter resolves one. With an address and "isUsingDingwei" true (the
     * default), the saved city is kept only when its name equals that address, and any other name
     * goes through selectCity. With the flag false, the saved city is refreshed.
     */
    private void refreshLocation() {
        if (LocationHelper.getFullAddress().equals("")) {
            if (!TextUtils.isEmpty(localCityName) && !TextUtils.isEmpty(cityId)) {
                refreshWeather();
            } else {
                selectCity();
            }
        } else {
            if (prefs.getBooleanValue("isUsingDingwei", true)) {
                if (!TextUtils.isEmpty(cityId) && localCityName.equals(
                        LocationHelper.getFullAddress())) {
                    refreshWeather();
                } else {
                    selectCity();
                }
            } else {
                refreshWeather();
            }
        }
    }

    @Override
    public void setForecast7dInfo(List<Forecast7dBean.Forecast7dDataBean.DailyBean> forecast7dDataBean) {
        // The data is stored even after the views are gone, so a later showForecast or
        // openWeatherMore can still use it.
        forecastDays = forecast7dDataBean;
        if (refreshLayout == null) { return; }
        showForecast();
    }

    /**
     * Index 0 supplies today's range, and index 1 the next day's icon, text, range and wind, so a
     * non-empty list must hold at least two entries. Ranges are written as qw2-qw1℃. An empty or
     * null list resets the same views to placeholders.
     */
    private void showForecast() {
        if (!CollectionUtil.isListEmpty(forecastDays)) {
            //温度
            Forecast7dBean.Forecast7dDataBean.DailyBean day0 = forecastDays.get(0);
            if (day0 != null) {
                weatherTempDistanceTv.setText(TextUtil.formatInteger(day0.getQw2()) + "-" + TextUtil.formatInteger(day0.getQw1()) + "℃");
            }

            Forecast7dBean.Forecast7dDataBean.DailyBean day1 = forecastDays.get(1);

            if (day1 != null) {
                weatherIconTomorrow.setImageResource(WeatherResources.getWeatherIconRes(day1.getNumtq1()));
                weatherTextTomorrow.setText(day1.getTq1());
                weatherTemptureTomorrow.setText(TextUtil.formatInteger(day1.getQw2()) + "-" + TextUtil.formatInteger(day1.getQw1()) + "℃");
                weatherFxTomorrow.setText("风力 " + day1.getFl1());
            }
            weatherLocalTv.setText(localCityName);
        } else {
            weatherIconTomorrow.setImageResource(WeatherResources.getWeatherIconRes("unknown"));
            weatherTextTomorrow.setText("天气");
            weatherTemptureTomorrow.setText("0°");
            weatherTempDistanceTv.setText("0°");
            weatherFxTomorrow.setText("风力");
        }
    }

    @Override
    public void setErrorInfo() {//无法获取当前城市的天气类型
    }

    @Override
    public void setLaohuangliInfo(LaohuangliBean bean) {
        laohuangli = bean;
        if (refreshLayout == null) { return; }
        showLaohuangli();
    }

    private void showLaohuangli() {
        if (laohuangli != null) {
            yiContentTv.setText(": " + laohuangli.getYiSuggest());
            jiContentTv.setText(": " + laohuangli.getJiSuggest());
            // Keeps the text after the first 年. If there is no 年, indexOf returns -1 and the whole
            // text is kept.
            int index = laohuangli.getNongliDate().indexOf("年");
            nongliDateTv.setText("农历  " + laohuangli.getNongliDate()
                    .substring(index + 1, laohuangli.getNongliDate().length()));
        } else {
            yiContentTv.setText(": ");
            jiContentTv.setText(": ");
            nongliDateTv.setText("农历");
        }
    }

    @Override
    public void setObserveInfo(ObserveBean.ObserveDataBean bean) {
        observeData = bean;
        AppState.observeData = observeData;
        if (refreshLayout == null) { return; }
        showObserve();
    }

    /**
     * The wind direction is left out when it is empty or reads 无持续风向, leaving only the wind force.
     * A null observation restores placeholder text and the unknown icon.
     */
    private void showObserve() {
        if (observeData != null) {
            weatherSdTv.setText("湿度 " + TextUtil.formatInteger(observeData.getSd()) + "%");
            if (TextUtils.isEmpty(observeData.getFx()) || observeData.getFx().equals("无持续风向")) {
                weatherFxTv.setText(observeData.getFl());
            } else {
                weatherFxTv.setText(observeData.getFx() + " " + observeData.getFl());
            }
            weatherTempTv.setText(TextUtil.formatInteger(observeData.getQw()) + "°");
            weatherIcon.setImageResource(WeatherResources.getWeatherIconRes(observeData.getNumtq()));
            weatherTv.setText(observeData.getTq());
        } else {
            weatherSdTv.setText("湿度 ");
            weatherFxTv.setText("风力");
            weatherTempTv.setText("0°");
            weatherIcon.setImageResource(WeatherResources.getWeatherIconRes("unknown"));
            weatherTv.setText("天气");
        }
    }

    @Override
    public void setAlarmInfo(AlarmInfoBean.AlarminfoDataBean bean) {
        alarmInfo = bean;
        if (refreshLayout == null) { return; }
        showAlarmInfo();
    }

    @Override
    public void setWeatherHoursInfo(WeatherHoursBean.DataBean bean) {
        weatherHours = bean;
        showWeatherHours();
    }

    private void showWeatherHours() {
        if (weatherHours != null) {
            CollectionUtil.allElementsNull(weatherHours.getList());
        }
    }

    /**
     * The alarm row is shown only when a bean exists and WeatherResources.getAlarmColor returns
     * something other than -1 for its level. The text joins type, level and 预警, and the icon is
     * chosen by type.
     */
    private void showAlarmInfo() {
        if (alarmInfo != null && WeatherResources.getAlarmColor(alarmInfo.getLevel()) != -1) {
            alarminfoLl.setVisibility(View.VISIBLE);
            alarminfoTv.setText(alarmInfo.getType() + alarmInfo.getLevel() + "预警");
            alarmInfoIcon.setImageResource(WeatherResources.getAlarmIconRes(alarmInfo.getType()));
        } else {
            alarminfoLl.setVisibility(View.GONE);
        }
    }
}
