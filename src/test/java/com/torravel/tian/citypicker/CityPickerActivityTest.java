/*
 * Tests locating and choosing a city. A refresh broadcast must start LocateService, which records
 * the located place in AppState. Picking cities in CityPickerActivity builds the recent-city list
 * kept through SharePreferenceUtil. Before each test the city data are loaded, and the test waits
 * until nine local cities can be read.
 */
package com.torravel.tian.citypicker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torravel.tian.AppTestBase;
import com.torravel.tian.R;
import com.torravel.tian.citypicker.data.CityDataHelper;
import com.torravel.tian.receiver.LocationRefreshReceiver;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.LocateService;
import com.torravel.tian.weather.SharePreferenceUtil;
import com.torravel.tian.weather.WeatherCityDataHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CityPickerActivityTest extends AppTestBase {
    SharePreferenceUtil prefs;

    @Before
    public void loadCities() throws Exception {
        prefs = new SharePreferenceUtil(app);
        WeatherCityDataHelper.initCityData(app);
        waitFor("city list", () -> CityDataHelper.getInstance(app).getAllLocalCities().size() == 9);
    }

    void locateAt(String province, String city, String district) {
        // Stores the place to be reported under stub_location; commit() writes synchronously, so
        // it is in place before the service reads it.
        app.getSharedPreferences("stub_location", Context.MODE_PRIVATE).edit().putString("province", province)
                .putString("city", city).putString("district", district).commit();
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void theRefreshBroadcastLocatesThroughTheService() throws Exception {
        locateAt("河南", "郑州", "金水");
        new LocationRefreshReceiver().onReceive(app, new Intent());
        // The receiver must start LocateService rather than locate by itself; the test then runs
        // that service with the same intent and start id 1.
        Intent started = shadowOf((android.app.Application) app).getNextStartedService();
        assertEquals(LocateService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LocateService.class, started).create().startCommand(0, 1);
        waitFor("located", () -> "金水".equals(AppState.locatedDistrict));
        assertEquals("河南", AppState.locatedProvince);
        // The lookup takes AppState.userName as its second argument and must give CH130102 for
        // this province and district.
        assertEquals("CH130102", CityDataHelper.getInstance(app).getCityCodeIdFromDao(app, AppState.locatedProvince, AppState.userName, AppState.locatedDistrict));
    }

    @Test
    public void recentCitiesKeepSixWithoutRepeats() throws Exception {
        // Trace: removing the earlier 长宁 leaves seven names, oldest first, from 普陀 and 浦东 to 胶州
        // and then 长宁; keeping six drops 普陀, so 浦东 is first, 胶州 fifth and 长宁 last.
        String[] names = {"普陀", "长宁", "浦东", "宝山", "松江", "黄岛", "胶州", "长宁"};
        for (String name : names) {
            // A fresh picker for each name: typing into the search field and clicking the first
            // result must pick that city and finish the activity.
            CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class).setup().get();
            ((TextView) picker.findViewById(R.id.et_search)).setText(name);
            ((ListView) picker.findViewById(R.id.listview_search_result)).performItemClick(null, 0, 0);
            assertTrue(picker.isFinishing());
        }
        JSONArray recent = new JSONArray(prefs.getStringValue("recentCityList"));
        assertEquals(6, recent.length());
        assertEquals("浦东新区", recent.getJSONObject(0).getString("name"));
        assertEquals("胶州市", recent.getJSONObject(4).getString("name"));
        assertEquals("长宁区", recent.getJSONObject(5).getString("name"));
        // The last pick also becomes the current city, stored as its code and a province.district
        // name.
        assertEquals("CH020200", prefs.getStringValue("cityId"));
        assertEquals("上海市.长宁区", prefs.getStringValue("localCityName"));
    }
}
