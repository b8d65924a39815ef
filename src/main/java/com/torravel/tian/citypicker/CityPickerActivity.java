/*
 * Lets the user pick a city from the full list, a keyword search, a grid of recent cities or the
 * located address, and saves the choice in shared preferences. onCreate loads saved values and the
 * city list, builds the views, registers with EventBus, then either requests location permissions
 * or starts location at once. A "location change" event switches the adapter's locate row to
 * success or failure. Choosing a city rewrites the recent list. Only when the chosen code differs
 * from the stored cityId does it also store the new code and name, post "location change self" and
 * set RESULT_OK. Every selection path then finishes the activity.
 */
package com.torravel.tian.citypicker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.citypicker.adapter.CityListAdapter;
import com.torravel.tian.citypicker.adapter.SearchResultAdapter;
import com.torravel.tian.citypicker.data.CityDataHelper;
import com.torravel.tian.citypicker.model.City;
import com.torravel.tian.citypicker.model.LocateState;
import com.torravel.tian.citypicker.view.SideLetterBar;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.LocationHelper;
import com.torravel.tian.weather.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class CityPickerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Name loaded from preferences and handed to the list adapter's current-city row. selectCity
     * and back declare a local of the same name, so they never change this field.
     */
    private String localCityName = "";//本地城市名称
    /**
     * Code of the stored city; each selection path compares the chosen code with it to decide
     * whether anything changed.
     */
    private String cityId = "";//定位城市id
    /**
     * Recent cities, oldest first, capped at six by updateRecentCities. It starts empty and stays
     * empty when the stored JSON is missing or fails to parse.
     */
    private List<City> recentCities = new ArrayList<>();//定义历史城市
    private ListView cityListView;
    private CityListAdapter cityAdapter;
    private SideLetterBar sideLetterBar;

    private EditText searchEdit;
    private ListView searchResultListView;
    private SearchResultAdapter searchAdapter;
    private ImageView clearButton;
    private ViewGroup emptyView;
    /**
     * Full city list from the data helper. When non-null, the same list object is passed to
     * CityListAdapter, which inserts its three header entries at the front of it.
     */
    private List<City> cities;

    private ImageView backButton;

    private CityDataHelper cityDataManager;
    private SharePreferenceUtil prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        initData();
        initViews();
        EventBus.getDefault().register(this);
        checkLocationPermission();
    }

    private void checkLocationPermission() {
        // Location starts directly only when both permissions are already granted. If either is
        // missing, both are requested with request code 1, which onRequestPermissionsResult checks
        // for.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(this,
                            new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION},
                            1);
        } else {
            //权限已被授予
            LocationHelper.startBaiduLocation(this);
        }
    }

    private void initData() {
        prefs = new SharePreferenceUtil(context);
        localCityName = prefs.getStringValue("localCityName");
        cityId = prefs.getStringValue("cityId");

        String recentCityListString = prefs.getStringValue("recentCityList");
        if (!TextUtils.isEmpty(recentCityListString)) {
            try {
                // The TypeToken keeps the List<City> element type that a plain class literal would
                // lose to erasure. On any exception the error is logged and the empty list is
                // kept.
                recentCities = GsonUtil.fromJsonType(recentCityListString, new TypeToken<List<City>>() {
                }.getType());
            } catch (Exception e) {
                Log.i("wyy", "initData: recentCityList.Exception = " + e.toString());
            }
        }

        cityDataManager = CityDataHelper.getInstance(this);
        cities = cityDataManager.getAllCitiesFromDao(this);//获取全国城市
        cityAdapter = new CityListAdapter(this, cities, localCityName);

        // Routes adapter callbacks: a city tap goes to selectCity, a code tap goes to back, which
        // first looks the city up, and a tap on the locate row goes to useLocation.
        cityAdapter.setListener(new CityListAdapter.CityAdapterListener() {
            @Override
            public void onCityClick(City city) {
                selectCity(city);//选择城市
            }

            @Override
            public void onCityNameClick(String cityCode) {
                back(cityCode);
            }

            @Override
            public void onLocateClick() {
                Log.e("onLocateClick", "重新定位...");
                useLocation();
            }
        });
        // Starts with no list, so it shows nothing until setCities is called with the first
        // non-empty search result.
        searchAdapter = new SearchResultAdapter(this, null);
    }


    private void initViews() {
        cityListView = (ListView) findViewById(R.id.listview_all_city);
        cityListView.setAdapter(cityAdapter);

        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        sideLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        sideLetterBar.setOverlay(overlay);
        // Jumps the list to the first row of the touched letter; getSectionPosition gives -1 when
        // no city starts with that letter.
        sideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position = cityAdapter.getSectionPosition(letter);
                cityListView.setSelection(position);
            }
        });

        searchEdit = (EditText) findViewById(R.id.et_search);
        // Runs the search on every edit. The watcher uses clearButton, emptyView and
        // searchResultListView, which are looked up further down in this method, so no text may be
        // set on searchEdit before those lookups.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String keyword = editable.toString();
                // Empty text hides the clear button, the empty view and the results list.
                if (TextUtils.isEmpty(keyword)) {
                    clearButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    searchResultListView.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    searchResultListView.setVisibility(View.VISIBLE);
                    List<City> result = cityDataManager.searchCitiesInDao(CityPickerActivity.this, keyword);//查询关键字
                    if (result == null || result.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        //更新搜素结果
                        searchAdapter.setCities(result);
                    }
                }
            }
        });

        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        searchResultListView = (ListView) findViewById(R.id.listview_search_result);
        searchResultListView.setAdapter(searchAdapter);
        searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectCity(searchAdapter.getCity(position));
            }
        });

        clearButton = (ImageView) findViewById(R.id.iv_search_clear);
        backButton = (ImageView) findViewById(R.id.back);
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Resolves a city code from AppState.locatedProvince, AppState.userName and
     * AppState.locatedDistrict. When it differs from the stored cityId, it saves that code, the
     * full located address as the name and isUsingDingwei as true, then posts the change event and
     * sets RESULT_OK. The recent list is not touched here, and the activity finishes either way.
     */
    private void useLocation() {
        String cityIdUtil = cityDataManager.getCityCodeIdFromDao(CityPickerActivity.this, AppState.locatedProvince, AppState.userName, AppState.locatedDistrict);
        if (!cityIdUtil.equals(cityId)) {
            prefs.setStringValue("cityId", cityIdUtil);
            prefs.setStringValue("localCityName", LocationHelper.getFullAddress());
            prefs.setBooleanValue("isUsingDingwei", true);
            String reportCityName = AppState.locatedDistrict.substring(0, AppState.locatedDistrict.length() - 1);
            EventBus.getDefault().post(new TextHolder("location change self"));
            setResult(RESULT_OK, new Intent());
        }
        finish();
    }

    /**
     * Handles a city from the list, the recent grid or the search; a null city just finishes. The
     * recent list is saved on every selection, even when the city code matches the stored one.
     */
    private void selectCity(City city) {
        if (city != null) {
            // The display name is firstName.name, or just name when the two match: firstName "A"
            // with name "B" gives "A.B", while both "B" gives "B".
            String localCityName = city.getFirstName() + "." + city.getName();
            if (city.getFirstName().equals(city.getName())) {
                localCityName = city.getName();
            }
            JSONArray array = updateRecentCities(city);
            prefs.setStringValue("recentCityList", array.toString());
            if (!city.getCityCode().equals(cityId)) {
                prefs.setStringValue("cityId", city.getCityCode());
                prefs.setStringValue("localCityName", localCityName);
                prefs.setBooleanValue("isUsingDingwei", false);
                EventBus.getDefault().post(new TextHolder("location change self"));
                setResult(RESULT_OK, new Intent());
            }
        }
        finish();
    }

    /**
     * Takes the same steps as selectCity for a city looked up by its code. When the lookup gives
     * null, nothing is saved and the activity only finishes.
     */
    private void back(String cityCode) {
        City city = cityDataManager.findCityInDao(CityPickerActivity.this, cityCode);
        if (city != null) {
            String localCityName = city.getFirstName() + "." + city.getName();
            if (city.getFirstName().equals(city.getName())) {
                localCityName = city.getName();
            }
            JSONArray array = updateRecentCities(city);
            prefs.setStringValue("recentCityList", array.toString());
            if (!city.getCityCode().equals(cityId)) {
                prefs.setStringValue("cityId", city.getCityCode());
                prefs.setStringValue("localCityName", localCityName);
                prefs.setBooleanValue("isUsingDingwei", false);
                EventBus.getDefault().post(new TextHolder("location change self"));
                setResult(RESULT_OK, new Intent());
            }
        }
        finish();
    }

    /**
     * Moves the city to the end of the in-memory history and returns the whole history as JSON for
     * the caller to store. An entry equal by City.equals is removed first, then the oldest is
     * dropped if six remain. With [a,b,c,d,e,f], picking c gives [a,b,d,e,f,c]; picking a new g
     * gives [b,c,d,e,f,g].
     */
    private JSONArray updateRecentCities(City city) {
        JSONArray recentCitiesJsonArray = new JSONArray();
        if (recentCities.contains(city)) {//集合包含本地,则移除本地的
            recentCities.remove(city);
        }
        if (recentCities.size() >= 6) {
            recentCities.remove(0);
        }
        recentCities.add(city);//添加本地,操作只对内存做的,未提交到xml

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Only name, pinyin, cityCode and firstName are written; these are the fields
            // available when initData and HotCityAdapter read the list back through Gson.
            for (int i = 0; i < recentCities.size(); i++) {
                JSONObject cityObject = new JSONObject();
                City _city = recentCities.get(i);
                cityObject.put("name", _city.getName());
                cityObject.put("pinyin", _city.getPinyin());
                cityObject.put("cityCode", _city.getCityCode());
                cityObject.put("firstName", _city.getFirstName());
                recentCitiesJsonArray.put(cityObject);
            }
        } catch (Exception e) {

        }
        return recentCitiesJsonArray;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_search_clear:
                searchEdit.setText("");
                clearButton.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchResultListView.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(TextHolder textHolder) {
        if (textHolder.getText().equals("location change")) {
            if ((!LocationHelper.getFullAddress().equals(""))) {
                // A non-empty full address counts as found.
                cityAdapter.updateLocateState(LocateState.SUCCESS, AppState.userName);
            } else {
                cityAdapter.updateLocateState(LocateState.FAILED, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        LocationHelper.stopBaiduLocation(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                LocationHelper.startBaiduLocation(this);
            } else {
                Toast.makeText(this, "权限申请失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
