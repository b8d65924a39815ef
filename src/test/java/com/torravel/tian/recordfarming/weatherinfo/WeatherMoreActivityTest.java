package com.torravel.tian.recordfarming.weatherinfo;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torravel.tian.AppTestBase;
import com.torravel.tian.R;
import com.torravel.tian.citypicker.CityPickerActivity;
import com.torravel.tian.citypicker.data.CityDataHelper;
import com.torravel.tian.myview.MojiWeatherView;
import com.torravel.tian.myview.MojiScrollView;
import com.torravel.tian.weather.SharePreferenceUtil;
import com.torravel.tian.weather.WeatherCityDataHelper;

import android.os.Looper;

import com.torravel.tian.event.TextHolder;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.weather.bean.ObserveBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeatherMoreActivityTest extends AppTestBase {

    /** What the stubs/ server answers at a weather address, as the app would read it. */
    JSONObject get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void pickingACityFromTheDetailShowsItsWeatherAlarmAndHours() throws Exception {
        WeatherCityDataHelper.initCityData(app);
        waitFor("city list", () -> CityDataHelper.getInstance(app).getAllLocalCities().size() == 9);

        Intent intent = new Intent(app, WeatherMoreActivity.class).putExtra("localCityName", "上海市.普陀区");
        WeatherMoreActivity more = Robolectric.buildActivity(WeatherMoreActivity.class, intent).setup().get();
        click(more, R.id.local_city);
        CityPickerActivity picker = next(more, CityPickerActivity.class);
        ((TextView) picker.findViewById(R.id.et_search)).setText("黄岛");
        ListView results = picker.findViewById(R.id.listview_search_result);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);

        SharePreferenceUtil prefs = new SharePreferenceUtil(app);
        assertEquals("CH100101", prefs.getStringValue("cityId"));
        assertEquals("青岛市.黄岛区", prefs.getStringValue("localCityName"));
        View alarm = more.findViewById(R.id.alarminfo_ll);
        waitFor("alarm shown", () -> alarm.getVisibility() == View.VISIBLE);
        waitFor("observation", () -> !((TextView) more.findViewById(R.id.weather_temp)).getText().toString().equals("0°"));

        JSONObject observe = get("/weather/observe?cityId=CH100101&key=local").getJSONObject("data");
        assertEquals(observe.getString("qw") + "°", ((TextView) more.findViewById(R.id.weather_temp)).getText().toString());
        assertEquals(observe.getString("tq"), ((TextView) more.findViewById(R.id.weather_text)).getText().toString());
        assertEquals("青岛市.黄岛区", ((TextView) more.findViewById(R.id.weather_local)).getText().toString());
        assertEquals("大风蓝色预警", ((TextView) more.findViewById(R.id.alarminfo_level)).getText().toString());
        MojiScrollView hours = more.findViewById(R.id.hour_24_view);
        waitFor("24 hours", () -> hours.getChildCount() == 1 && ((MojiWeatherView) hours.getChildAt(0)).getData().size() == 24);
    }

    /** The detail screen on a city, as the city picker leaves it: the city stored and the change posted. */
    WeatherMoreActivity moreOn(String cityId) throws Exception {
        SharePreferenceUtil prefs = new SharePreferenceUtil(app);
        prefs.setStringValue("cityId", cityId);
        prefs.setStringValue("localCityName", "上海市.普陀区");
        Intent intent = new Intent(app, WeatherMoreActivity.class).putExtra("localCityName", "上海市.普陀区")
                .putExtra("mObserveDataBean", GsonUtil.fromJsonClass(get("/weather/observe?cityId=CH020100&key=local")
                        .getJSONObject("data").toString(), ObserveBean.ObserveDataBean.class));
        WeatherMoreActivity more = Robolectric.buildActivity(WeatherMoreActivity.class, intent).setup().get();
        EventBus.getDefault().post(new TextHolder("location change self"));
        return more;
    }

    @Test
    public void anUnknownCityGetsTheFailureAnswerAndPlaceholders() throws Exception {
        WeatherMoreActivity more = moreOn("CH999999");
        TextView temp = more.findViewById(R.id.weather_temp);
        assertTrue(!temp.getText().toString().equals("0°"));
        waitFor("failure shown", () -> "请求失败".equals(lastToast()) && temp.getText().toString().equals("0°"));
        assertEquals("天气", ((TextView) more.findViewById(R.id.weather_text)).getText().toString());
        assertEquals(View.GONE, more.findViewById(R.id.alarminfo_ll).getVisibility());
        assertEquals("", new SharePreferenceUtil(app).getStringValue("weatherString"));
    }

    @Test
    public void freshAnswersAreReusedUntilTheirIntervalPasses() throws Exception {
        WeatherMoreActivity more = moreOn("CH100101");
        View alarm = more.findViewById(R.id.alarminfo_ll);
        TextView humidity = more.findViewById(R.id.weather_sd);
        waitFor("answers", () -> alarm.getVisibility() == View.VISIBLE
                && new SharePreferenceUtil(app).getLongValue("lastsObserveTime", 0) > 0);
        String shown = humidity.getText().toString();

        ApiHelper.setServerUrl("http://127.0.0.1:1");
        EventBus.getDefault().post(new TextHolder("location change self"));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, humidity.getText().toString());
        assertEquals(View.VISIBLE, alarm.getVisibility());

        SharePreferenceUtil prefs = new SharePreferenceUtil(app);
        prefs.setLongValue("lastsObserveTime", System.currentTimeMillis() - 61 * 60 * 1000);
        prefs.setLongValue("lastAlarmInfoTime", System.currentTimeMillis() - 61 * 1000);
        EventBus.getDefault().post(new TextHolder("location change self"));
        waitFor("fetched again and failed", () -> humidity.getText().toString().equals("湿度 ") && alarm.getVisibility() == View.GONE);
    }
}
