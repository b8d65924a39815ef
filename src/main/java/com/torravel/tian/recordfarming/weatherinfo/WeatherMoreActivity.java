/*
 * Shows a detailed weather screen for one city: current conditions, an alarm banner, a day-by-day
 * temperature trend, an hourly strip and almanac text. The first data arrives as serializable
 * extras on the launching intent and is drawn by refreshAll. Later data comes from WeatherPresent
 * through the IWeatherView setters; each stores its bean and reruns only its own update method. A
 * location-change event on EventBus clears four readiness flags and asks the presenter for new
 * data. Leaving the screen returns cityChanged and those flags to the caller as the activity
 * result.
 */
package com.torravel.tian.recordfarming.weatherinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.citypicker.CityPickerActivity;
import com.torravel.tian.myview.MojiScrollView;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.weather.SharePreferenceUtil;
import com.torravel.tian.weather.bean.AlarmInfoBean;
import com.torravel.tian.weather.bean.Forecast7dBean;
import com.torravel.tian.weather.bean.LaohuangliBean;
import com.torravel.tian.weather.bean.ObserveBean;
import com.torravel.tian.weather.bean.WeatherHoursBean;
import com.torravel.tian.weather.present.WeatherPresent;
import com.torravel.tian.weather.view.IWeatherView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WeatherMoreActivity extends Activity implements View.OnClickListener, IWeatherView {

    private Context context;

    @Bind(R.id.weather_local)
    TextView weatherLocal;
    @Bind(R.id.weather_icon)
    ImageView weatherIcon;
    @Bind(R.id.weather_text)
    TextView weatherText;
    @Bind(R.id.weather_temp)
    TextView weatherTemp;
    @Bind(R.id.weather_quly)
    TextView weatherQuly;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.weather_trend)
    TrendView weatherTrend;
    @Bind(R.id.weather_bg)
    FrameLayout weatherBg;
    @Bind(R.id.yi_content)
    TextView yiContent;
    @Bind(R.id.ji_content)
    TextView jiContent;
    @Bind(R.id.local_city)
    LinearLayout localCity;
    @Bind(R.id.weather_date)
    TextView weatherDate;
    @Bind(R.id.weather_date_nongli)
    TextView weatherDateNongli;
    @Bind(R.id.weather_tq)
    RelativeLayout weatherTq;
    @Bind(R.id.weather_fx)
    TextView weatherFx;
    @Bind(R.id.weather_sd)
    TextView weatherSd;
    @Bind(R.id.alarminfo_level)
    TextView alarminfoLevel;
    @Bind(R.id.alarminfo_content)
    TextView alarminfoContent;
    @Bind(R.id.alarminfo_ll)
    LinearLayout alarminfoLl;
    @Bind(R.id.alarminfo_icon)
    ImageView alarminfoIcon;
    @Bind(R.id.alarminfo_subll)
    LinearLayout alarminfoSubll;
    @Bind(R.id.sdfx)
    LinearLayout sdfx;

    //24小时
    @Bind(R.id.hour_24_view)
    MojiScrollView hour24View;


    /**
     * Latest data for each section; the update methods either skip a section or show placeholders
     * when its field is null, or empty for forecast7d.
     */
    private List<Forecast7dBean.Forecast7dDataBean.DailyBean> forecast7d;
    private ObserveBean.ObserveDataBean observeData;
    private AlarmInfoBean.AlarminfoDataBean alarmData;
    private WeatherHoursBean.DataBean hoursData;
    private LaohuangliBean laohuangliData;

    //标志天气数据是否变更(定位到新地点)
    private boolean cityChanged = false;
    //标志四类json哪个不为空
    private boolean isForcast7dOK = true;
    /**
     * The four OK flags start true. Only a location-change event sets them false, all together,
     * and each turns true again when its presenter setter runs.
     */
    private boolean isObserveOK = true;
    private boolean isAlarmInfoOK = true;

    private boolean isWeatherHoursOK = true;
    private WeatherPresent weatherPresent;
    private String cityName;//地点名

    /**
     * Series rebuilt by updateTrend on every forecast update and handed to weatherTrend; normally
     * entry i of each list describes the same forecast day.
     */
    private List<Integer> highTemps;
    private List<Integer> lowTemps;
    private List<String> dayIcons;
    private List<String> dayTexts;
    private List<String> weekLabels;
    private List<String> dateLabels;

    /**
     * Entry being processed by updateTrend's loop; because it is a field, it still holds the last
     * processed day after the loop ends.
     */
    private Forecast7dBean.Forecast7dDataBean.DailyBean currItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife.bind, and bind must come before
        // bindListeners and loadIntentData because both use bound views. EventBus registration
        // comes last, so only events posted after the first render are received.
        super.onCreate(savedInstanceState);
        // On KitKat and later the status and navigation bars are made translucent so the layout
        // can draw beneath them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_weather_other);
        ButterKnife.bind(this);
        context = this;

        weatherPresent = new WeatherPresent(this);
        bindListeners();
        loadIntentData();
        EventBus.getDefault().register(this);
    }

    private void bindListeners() {
        btnBack.setOnClickListener(this);
        localCity.setOnClickListener(this);
    }

    private void loadIntentData() {
        // The weekday name follows the default locale; this date line is set once here and later
        // refreshes do not change it.
        SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy/MM/dd EEEE");
        String dateString = sdfFormat.format(new Date());
        weatherDate.setText(dateString);

        // Any extra may be absent, leaving its field null for the update methods to handle. The
        // unchecked cast relies on the sender having put a list of DailyBean under this key.
        forecast7d = (List<Forecast7dBean.Forecast7dDataBean.DailyBean>) getIntent().getSerializableExtra("weatherString");
        observeData = (ObserveBean.ObserveDataBean) getIntent().getSerializableExtra("mObserveDataBean");
        alarmData = (AlarmInfoBean.AlarminfoDataBean) getIntent().getSerializableExtra("mAlarminfoDataBean");
        laohuangliData = (LaohuangliBean) getIntent().getSerializableExtra("mLaohuangliBean");
        hoursData = (WeatherHoursBean.DataBean) getIntent().getSerializableExtra("weatherHoursDataBean");
        // getExtras() is used directly, so the launching intent must carry at least one extra.
        cityName = getIntent().getExtras().getString("localCityName");
        refreshAll();
    }

    /**
     * Each update method checks its own data, so a section with missing data is skipped or given
     * placeholders without affecting the others.
     */
    private void refreshAll() {
        updateForecast();
        updateLaohuangli();
        updateAlarm();
        updateObserve();

        updateHours();
    }

    private void updateTrend() {

        // Display.getWidth gives the full display width in pixels, and that width sizes the trend
        // chart.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        weatherTrend.setWidthHeight(width);
        highTemps = new ArrayList<>();
        lowTemps = new ArrayList<>();
        dayIcons = new ArrayList<>();
        weekLabels = new ArrayList<>();
        dateLabels = new ArrayList<>();
        dayTexts = new ArrayList<>();

        SimpleDateFormat sdfWeek = new SimpleDateFormat("EEEE");

        // The loop stops at size() - 1, so the last forecast entry is never charted; with 7
        // entries, indices 0 to 5 produce six points.
        for (int i = 0; i < forecast7d.size() - 1; i++) {

            currItem = forecast7d.get(i);

            // Qw1 and Qw2 go through Integer.parseInt; a non-integer value throws
            // NumberFormatException, which the ParseException catch below does not handle.
            highTemps.add(Integer.parseInt(currItem.getQw1()));
            lowTemps.add(Integer.parseInt(currItem.getQw2()));
            dayIcons.add(forecast7d.get(i).getNumtq1());
            dayTexts.add(forecast7d.get(i).getTq1());
            try {
                Date date = WeatherResources.parseDate(currItem.getDate(), "yyyy-MM-dd");
                // getMonth is zero-based, hence the + 1; the label is month.day with no zero
                // padding.
                dateLabels.add(date.getMonth() + 1 + "." + date.getDate());
                // The first two days get fixed labels. Later days take the weekday name in the
                // default locale, drop its first two characters and add the prefix 周.
                if (i == 0) {
                    weekLabels.add("今天");
                } else if (i == 1) {
                    weekLabels.add("明天");
                } else {
                    weekLabels.add("周" + sdfWeek.format(date).substring(2));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The three setters run after the loop with the new lists, replacing the chart's previous
        // series.
        weatherTrend.setTemperatures(highTemps, lowTemps);
        weatherTrend.setIcons(dayIcons, dayTexts);
        weatherTrend.setLabels(weekLabels, dateLabels);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // The two ids are checked independently. Back goes through onBackPressed so that the
        // result intent is set.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == R.id.local_city) {
            Intent intent = new Intent(context, CityPickerActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @Subscribe
    public void onEventMainThread(TextHolder event) {
        if (event.getText().equals("location change self")) {
            cityChanged = true;
            isForcast7dOK = false;
            isAlarmInfoOK = false;
            isObserveOK = false;
            isWeatherHoursOK = false;

            SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(context);
            cityName = sharePreferenceUtil.getStringValue("localCityName");
            String cityId = sharePreferenceUtil.getStringValue("cityId");
            weatherLocal.setText(cityName);
            weatherPresent.getWeatherInfo(context, cityId, sharePreferenceUtil);
            weatherPresent.getObserveInfo(context, cityId, sharePreferenceUtil);
            weatherPresent.getAlarmInfo(context, cityId, sharePreferenceUtil);
            weatherPresent.getWeatherHoursInfo(context, cityId, sharePreferenceUtil);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no further events reach the activity as it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setForecast7dInfo(List<Forecast7dBean.Forecast7dDataBean.DailyBean> forecastInfo) {
        // The flag is set before the update, so it records that data arrived even when the list is
        // empty and the chart stays unchanged.
        isForcast7dOK = true;
        forecast7d = forecastInfo;
        updateForecast();
    }

    private void updateForecast(){
        // A null or empty forecast leaves the city label and the chart as they were.
        if (!CollectionUtil.isListEmpty(forecast7d)) {
            weatherLocal.setText(cityName);
            updateTrend();
        }
    }

    @Override
    public void setLaohuangliInfo(LaohuangliBean laohuangliInfo) {
        // Almanac data has no OK flag, so nothing about it is reported on exit.
        laohuangliData = laohuangliInfo;
        updateLaohuangli();
    }

    private void updateLaohuangli(){
        if (laohuangliData != null) {
            yiContent.setText(laohuangliData.getYiSuggest());
            jiContent.setText(laohuangliData.getJiSuggest());
            // Keeps only the text after the first 年. If 年 is absent, indexOf returns -1, the
            // substring starts at 0 and the whole string is shown.
            int nongli_indexyear = laohuangliData.getNongliDate().indexOf("年");
            weatherDateNongli.setText(	"农历  "+ laohuangliData.getNongliDate().substring(nongli_indexyear+1,laohuangliData.getNongliDate().length()));
        }
    }

    @Override
    public void setObserveInfo(ObserveBean.ObserveDataBean observeInfo) {
        isObserveOK = true;
        observeData = observeInfo;
        updateObserve();
    }

    private void  updateObserve(){
        if (observeData != null) {
            weatherSd.setText("湿度: " + TextUtil.formatInteger(observeData.getSd()) + "%");
            weatherFx.setText("风力: " + observeData.getFl());
            weatherTemp.setText(TextUtil.formatInteger(observeData.getQw()) + "°");
            weatherIcon.setImageResource(WeatherResources.getWeatherIconRes(observeData.getNumtq()));
            weatherBg.setBackgroundResource(WeatherResources.getWeatherBgRes(observeData.getNumtq()));
            weatherText.setText(observeData.getTq());
        } else {
            weatherSd.setText("湿度 ");
            weatherFx.setText("风力");
            weatherTemp.setText("0°");
            weatherIcon.setImageResource(WeatherResources.getWeatherIconRes("unknown"));
            weatherText.setText("天气");
        }
    }

    @Override
    public void setAlarmInfo(AlarmInfoBean.AlarminfoDataBean alarmInfo) {
        isAlarmInfoOK = true;
        alarmData = alarmInfo;
        updateAlarm();
    }

    @Override
    public void setWeatherHoursInfo(WeatherHoursBean.DataBean weatherHoursDataBean) {
        isWeatherHoursOK = true;
        hoursData = weatherHoursDataBean;
        updateHours();
    }

    @Override
    public void setErrorInfo() {
    }

    private void updateAlarm(){
        // A level for which getAlarmColor returns -1 hides the whole alarm block, the same as
        // missing data.
        if (alarmData != null && WeatherResources.getAlarmColor(alarmData.getLevel()) != -1) {
            alarminfoLl.setVisibility(View.VISIBLE);
            alarminfoLevel.setText(alarmData.getType() + alarmData.getLevel() + "预警");
            alarminfoContent.setText(alarmData.getContent());
            alarminfoSubll.setBackgroundColor(WeatherResources.getAlarmColor(alarmData.getLevel()));
            alarminfoIcon.setImageResource(WeatherResources.getAlarmIconRes(alarmData.getType()));
        } else {
            alarminfoLl.setVisibility(View.GONE);
        }
    }

    private void updateHours(){
        // If the list holds only null elements, the hourly view keeps its previous content; this
        // activity is passed as the second argument to setData.
        if (hoursData != null && !CollectionUtil.allElementsNull(hoursData.getList())) {
            hour24View.setData(hoursData.getList(), this);
        }
    }

    @Override
    public void onBackPressed() {
        FinishWithResult();
    }

    /**
     * Always returns RESULT_OK. Once cityChanged becomes true, nothing in this activity sets it
     * back to false.
     */
    private void FinishWithResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("cityChanged", cityChanged);
        resultIntent.putExtra("isForcast7dOK", isForcast7dOK);
        resultIntent.putExtra("isObserveOK", isObserveOK);
        resultIntent.putExtra("isAlarmInfoOK", isAlarmInfoOK);
        resultIntent.putExtra("isWeatherHoursOK", isWeatherHoursOK);
        setResult(Activity.RESULT_OK,resultIntent);
        this.finish();
    }
}
