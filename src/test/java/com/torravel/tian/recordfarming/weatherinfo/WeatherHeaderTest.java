/*
 * Checks the weather header on the home screen's first tab, the detail screen behind it and the
 * city picker, comparing the shown text with what the stub server answers for the same city.
 * Before each test the city list is loaded and awaited. homeAt then writes a place into the
 * stub_location preferences, grants location permissions and opens home. Expected values are
 * fetched from the server through get and observed rather than hard-coded. SharePreferenceUtil
 * keys such as cityId, isUsingDingwei and the last-fetch times are read to check what the app
 * stored, and written to set up cached or aged state.
 */
package com.torravel.tian.recordfarming.weatherinfo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.citypicker.CityPickerActivity;
import com.torravel.tian.citypicker.data.CityDataHelper;
import com.torravel.tian.myview.MojiScrollView;
import com.torravel.tian.myview.MojiWeatherView;
import com.torravel.tian.recordfarming.FarmTestBase;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.DateUtil;
import com.torravel.tian.weather.SharePreferenceUtil;
import com.torravel.tian.weather.WeatherCityDataHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weather header of the first tab, its detail screen and the city choice, on the stubs/ server. */
public class WeatherHeaderTest extends FarmTestBase {
    /**
     * Built on the app context in cities(); the tests read and write the weather keys through it.
     */
    SharePreferenceUtil prefs;

    /** The city list filled as the app's start fills it; no place located yet. */
    @Before
    public void cities() throws Exception {
        prefs = new SharePreferenceUtil(app);
        // The test polls until all nine local cities are present before any screen opens.
        WeatherCityDataHelper.initCityData(app);
        waitFor("city list", () -> CityDataHelper.getInstance(app).getAllLocalCities().size() == 9);
    }

    /** The answer of the stubs/ server at a weather or almanac address. */
    JSONObject get(String path) throws Exception {
        // Reads JSON straight from the stub server, bypassing the app, to get the values the
        // screens should show.
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    String observed(String cityId, String key) throws Exception {
        // Pulls one field of the current observation; the tests pair qw with the temperature view
        // and tq with the weather text.
        return get("/weather/observe?cityId=" + cityId + "&key=local").getJSONObject("data").getString(key);
    }

    /** The home screen with location allowed, the Baidu stand-in placed there (or nowhere: nulls). */
    MainActivity homeAt(String province, String city, String district) {
        // commit rather than apply, so the place is written before home() starts the activity.
        if (province != null)
            app.getSharedPreferences("stub_location", Context.MODE_PRIVATE).edit().putString("province", province)
                    .putString("city", city).putString("district", district).commit();
        // Both location permissions are granted in every case, so the null case differs only in
        // having no stored place.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        return home();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void headerShowsTheLocatedCitysWeatherTomorrowAndAlarm() throws Exception {
        MainActivity main = homeAt("山东", "青岛", "黄岛");
        // The expected temperature is qw with a degree sign, e.g. a qw of 23 is shown as 23°.
        String temp = observed("CH100101", "qw") + "°";
        // Polls until both the observation and the alarm are shown, since the header fills them
        // from separate answers.
        until("observation and alarm", () -> text(main, R.id.weather_temp).equals(temp) && shown(main, R.id.alarminfo_ll));
        JSONObject days = get("/weather/forecast7d?cityId=CH100101&key=local").getJSONObject("data");
        JSONObject today = days.getJSONArray("list").getJSONObject(0);
        JSONObject tomorrow = days.getJSONArray("list").getJSONObject(1);
        assertEquals("青岛.黄岛", text(main, R.id.weather_local));
        assertEquals(observed("CH100101", "tq"), text(main, R.id.weather_text));
        // The range puts qw2 before qw1, e.g. qw2 18 and qw1 25 give 18-25℃.
        assertEquals(today.getString("qw2") + "-" + today.getString("qw1") + "℃", text(main, R.id.weather_temp_distance_tv));
        assertEquals(tomorrow.getString("tq1"), text(main, R.id.weather_text_tomorrow));
        assertEquals("大风蓝色预警", text(main, R.id.alarminfo_text));
        // The located place resolves to city id CH100101, which the app stores as its weather
        // city.
        assertEquals("CH100101", prefs.getStringValue("cityId"));
    }

    @Test
    public void headerShowsTheAlmanacOfToday() throws Exception {
        MainActivity main = home();
        // Today's date is formatted with the app's own DateUtil format, so the test and the app
        // ask for the same day.
        JSONObject almanac = get("/almanac/laohuangli?date=" + DateUtil.dateFormat.format(new Date()) + "&key=local")
                .getJSONObject("result");
        String yi = ": " + almanac.getString("yi");
        until("almanac", () -> text(main, R.id.yi_content).equals(yi));
        assertEquals(": " + almanac.getString("ji"), text(main, R.id.ji_content));
        String yinli = almanac.getString("yinli");
        // The lunar line drops everything up to and including the first 年, e.g. a yinli of X年Y is
        // shown as 农历  Y with two spaces.
        assertEquals("农历  " + yinli.substring(yinli.indexOf("年") + 1), text(main, R.id.weather_date_nongli));
    }

    @Test
    public void detailShowsTheHeadersWeatherAndItsCityChoiceComesBack() throws Exception {
        MainActivity main = homeAt("山东", "青岛", "黄岛");
        String observedTemp = observed("CH100101", "qw") + "°";
        // Everything the detail screen is compared with must be in place first, including the
        // hourly data stored under mWeatherHoursDataBean.
        until("header filled", () -> shown(main, R.id.alarminfo_ll) && text(main, R.id.yi_content).length() > 2
                && prefs.getStringValue("mWeatherHoursDataBean").length() > 0 && text(main, R.id.weather_temp).equals(observedTemp));
        click(main, R.id.weather_more);
        WeatherMoreActivity more = opened(main, WeatherMoreActivity.class);
        assertEquals("青岛.黄岛", text(more, R.id.weather_local));
        assertEquals(observedTemp, text(more, R.id.weather_temp));
        assertEquals("大风蓝色预警", text(more, R.id.alarminfo_level));
        // The header's yi text carries a leading ": " that the detail's lacks.
        assertEquals(text(main, R.id.yi_content), ": " + text(more, R.id.yi_content));
        MojiScrollView hours = more.findViewById(R.id.hour_24_view);
        // The first child of the hour view holds the 24 hourly points.
        assertEquals(24, ((MojiWeatherView) hours.getChildAt(0)).getData().size());

        click(more, R.id.local_city);
        CityPickerActivity picker = opened(more, CityPickerActivity.class);
        ((TextView) picker.findViewById(R.id.et_search)).setText("胶州");
        ((ListView) picker.findViewById(R.id.listview_search_result)).performItemClick(null, 0, 0);
        // Picking the first search result for the typed name moves the detail to city id CH100102.
        String temp = observed("CH100102", "qw") + "°";
        until("the detail on the new city", () -> text(more, R.id.weather_temp).equals(temp));
        assertTrue(shown(more, R.id.alarminfo_ll));                          // 青岛's alarm: same city (CH1001..)
        // Backing out of the detail lets the home screen pick up the newly chosen city.
        more.onBackPressed();
        back(more);
        // Names picked from the city list keep their 市 and 区 suffixes, unlike the located 青岛.黄岛.
        until("the header on the new city", () -> text(main, R.id.weather_local).equals("青岛市.胶州市")
                && text(main, R.id.weather_temp).equals(temp));
    }

    @Test
    public void aHomeOpenedAgainWithinTheMinuteStillHasTheHours() throws Exception {
        homeAt("山东", "青岛", "黄岛");
        // The first home stores the hourly data; the second home is opened right after and must
        // still show it.
        until("hours fetched", () -> prefs.getStringValue("mWeatherHoursDataBean").length() > 0);
        MainActivity main = home();                                         // the app opened again
        String observedTemp = observed("CH100101", "qw") + "°";
        until("header filled", () -> text(main, R.id.weather_temp).equals(observedTemp));
        settle();
        click(main, R.id.weather_more);
        WeatherMoreActivity more = opened(main, WeatherMoreActivity.class);
        MojiScrollView hours = more.findViewById(R.id.hour_24_view);
        // The && stops at a childless hour view, so an empty view fails the assertion instead of
        // throwing.
        assertTrue("24 hours shown", hours.getChildCount() > 0
                && ((MojiWeatherView) hours.getChildAt(0)).getData().size() == 24);
    }

    @Test
    public void theCityChosenFromTheHeaderIsStoredAndShown() throws Exception {
        MainActivity main = homeAt("上海", "上海", "普陀");
        until("located", () -> text(main, R.id.weather_local).equals("上海.普陀"));
        click(main, R.id.location_ll);
        CityPickerActivity picker = opened(main, CityPickerActivity.class);
        ((TextView) picker.findViewById(R.id.et_search)).setText("金水");
        ((ListView) picker.findViewById(R.id.listview_search_result)).performItemClick(null, 0, 0);
        back(picker);
        String temp = observed("CH130102", "qw") + "°";
        until("the chosen city's weather", () -> text(main, R.id.weather_temp).equals(temp));
        assertEquals("郑州市.金水区", text(main, R.id.weather_local));
        assertEquals("CH130102", prefs.getStringValue("cityId"));
        // The read defaults to true, so a missing key would fail; only a stored false passes.
        assertTrue(!prefs.getBooleanValue("isUsingDingwei", true));
    }

    @Test
    public void theLocatedCityChosenInThePickerBecomesTheWeatherCity() throws Exception {
        // Starts from a stored manual city with the flag off, so only the picker's located row can
        // switch to the located place.
        prefs.setStringValue("cityId", "CH130102");
        prefs.setStringValue("localCityName", "郑州市.金水区");
        prefs.setBooleanValue("isUsingDingwei", false);
        MainActivity main = homeAt("上海", "上海", "普陀");
        click(main, R.id.location_ll);
        CityPickerActivity picker = opened(main, CityPickerActivity.class);
        ListView list = picker.findViewById(R.id.listview_all_city);
        // Row 1 of the full list holds the located-city view; the wait lasts until it shows the
        // located place.
        until("located", () -> ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_located_city))
                .getText().toString().equals("上海.普陀"));
        // getView with a null convertView builds a fresh row that is not attached to the list, and
        // its locate layout's click listener is fired directly.
        list.getAdapter().getView(1, null, list).findViewById(R.id.layout_locate).performClick();
        back(picker);
        String temp = observed("CH020100", "qw") + "°";
        until("the located city's weather", () -> text(main, R.id.weather_local).equals("上海.普陀")
                && text(main, R.id.weather_temp).equals(temp));
        assertEquals("CH020100", prefs.getStringValue("cityId"));
        // The read defaults to false, so the flag must have been written true.
        assertTrue(prefs.getBooleanValue("isUsingDingwei", false));
    }

    @Test
    public void anUnknownCityGetsTheFailureAnswerAndPlaceholders() throws Exception {
        // The server does not know this id, so the weather fetches fail.
        prefs.setStringValue("cityId", "CH999999");
        prefs.setStringValue("localCityName", "火星");
        MainActivity main = homeAt(null, null, null);
        // After the failure toast and settle, the header must still show its placeholders: 0°, the
        // default weather text and no alarm.
        until("failure", () -> "请求失败".equals(lastToast()));
        settle();
        assertEquals("0°", text(main, R.id.weather_temp));
        assertEquals("天气", text(main, R.id.weather_text));
        assertEquals("天气", text(main, R.id.weather_text_tomorrow));
        assertTrue(!shown(main, R.id.alarminfo_ll));
    }

    @Test
    public void freshAnswersAreReusedUntilTheirIntervalPasses() throws Exception {
        MainActivity main = homeAt("山东", "青岛", "黄岛");
        until("answers", () -> shown(main, R.id.alarminfo_ll) && !text(main, R.id.weather_temp).equals("0°")
                && !text(main, R.id.weather_text_tomorrow).equals("天气"));
        String humidity = text(main, R.id.weather_sd);

        ApiHelper.setServerUrl("http://127.0.0.1:1");                      // any request now fails
        // Soon after the first answers, a refresh against the unreachable server leaves humidity
        // and the alarm unchanged, so no new answer replaced them.
        tab(main).onRefresh();
        settle();
        assertEquals(humidity, text(main, R.id.weather_sd));
        assertTrue(shown(main, R.id.alarminfo_ll));

        // Moving the observation stamp back 61 minutes and the alarm stamp back 61 seconds puts
        // both past their intervals, so the next refresh asks again, fails and empties them.
        prefs.setLongValue("lastsObserveTime", System.currentTimeMillis() - 61 * 60 * 1000);
        prefs.setLongValue("lastAlarmInfoTime", System.currentTimeMillis() - 61 * 1000);
        tab(main).onRefresh();
        // A failed observation leaves the humidity label with an empty value after its prefix.
        until("fetched again and failed", () -> text(main, R.id.weather_sd).equals("湿度 ") && !shown(main, R.id.alarminfo_ll));
        assertTrue(!text(main, R.id.weather_text_tomorrow).equals("天气"));   // the forecast's 6 hours have not passed
    }
}
