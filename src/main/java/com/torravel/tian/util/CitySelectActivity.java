/*
 * Lets the user pick a province, city and district on three linked wheels and returns the choice
 * to the calling activity. loadCityData makes sure a local SQLite table of regions is filled from
 * a bundled CSV. It then reads the lvl 1 rows into provinces and every row with lvl below 4 into
 * idNameMap, keyed by region id. updateCities and updateDistricts never query again: they find
 * children by appending a two-digit suffix to the parent id and looking it up in idNameMap. Moving
 * a wheel refills the wheels below it, and caller-supplied names preselect each wheel once.
 */
package com.torravel.tian.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.myview.widget.OnWheelChangedListener;
import com.torravel.tian.myview.widget.WheelView;
import com.torravel.tian.myview.widget.adapters.ArrayWheelAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CitySelectActivity extends BaseActivity {

    /**
     * Maps wheel position to region id for the province wheel, filled once in loadCityData;
     * cityIdMap and districtIdMap do the same for the lower wheels and are rewritten index by
     * index each time their wheel is refilled.
     */
    protected Map<Integer, Integer> provinceIdMap = new HashMap<Integer, Integer>();
    protected Map<Integer, Integer> cityIdMap = new HashMap<Integer, Integer>();
    protected Map<Integer, Integer> districtIdMap = new HashMap<Integer, Integer>();
    protected String provinceName;
    protected String cityName;
    protected String districtName = "";
    LinearLayout titleLayout;
    protected String[] provinces;
    protected String[] cities;
    protected String[] districts;
    protected String[] towns;
    protected int provinceId;
    protected int cityId;
    protected int districtId;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private Button backButton;
    private Button confirmButton;
    private ProgressDialog progressDialog;
    /**
     * Region id to name for every row with lvl below 4; this is the only data updateCities and
     * updateDistricts search when looking for children.
     */
    private Map<Integer, String> idNameMap = new HashMap<Integer, String>();
    /**
     * The caller's city and district are applied only on the first fill of their wheel; the flags
     * are then cleared, so later wheel changes fall back to the first entry.
     */
    private boolean restoreCity = true;
    private boolean restoreDistrict = true;

    /**
     * Intent that started this activity, kept so the preselection extras and the optional Zhen
     * extras can be read after onCreate.
     */
    private Intent intent;
    private SQLiteDatabase database = null;

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Returns the current selection with RESULT_OK; result is the three names joined with no
     * separator, and any Zhen name and id the caller sent are copied back unchanged.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("result", provinceName + cityName + districtName);
            intent.putExtra("CurrentProviceName", provinceName);
            intent.putExtra("CurrentProviceNameId", provinceId);
            intent.putExtra("CurrentCityName", cityName);
            intent.putExtra("CurrentCityNameId", cityId);
            intent.putExtra("CurrentDistrictName", districtName);
            intent.putExtra("CurrentDistrictId", districtId);
            if (CitySelectActivity.this.intent.hasExtra("CurrentZhenName")) {
                intent.putExtra("CurrentZhenName", CitySelectActivity.this.intent.getStringExtra("CurrentZhenName"));
            }
            if (CitySelectActivity.this.intent.hasExtra("CurrentZhenNameId")) {
                intent.putExtra("CurrentZhenNameId", CitySelectActivity.this.intent.getIntExtra("CurrentZhenNameId", 0));
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    private OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The province wheel already shows the new position here, so updateCities reads it and
            // resets the city and district wheels; provinceId comes from provinceIdMap, which does
            // not change after loading.
            if (wheel == provinceWheel) {
                updateCities();
                provinceId = provinceIdMap.get(newValue);
            } else if (wheel == cityWheel) {
                updateDistricts();
                cityId = cityIdMap.get(newValue);
            } else if (wheel == districtWheel) {
                // Districts have no lower wheel, so only the name and id need updating.
                districtName = districts[newValue];
                districtId = districtIdMap.get(newValue);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_cityselect);
        findViews();
        intent = getIntent();
        loadCityData();
        bindListeners();

    }

    @Override
    protected void finalize() throws Throwable {
        if (database.isOpen()) {
            database.close();
        }
        super.finalize();
    }

    private void findViews() {
        titleLayout = (LinearLayout) findViewById(R.id.lltitle);
        backButton = (Button) findViewById(R.id.btn_back);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        provinceWheel = (WheelView) findViewById(R.id.id_province);
        cityWheel = (WheelView) findViewById(R.id.id_city);
        districtWheel = (WheelView) findViewById(R.id.id_district);
    }

    /**
     * Fills the in-memory province list and id/name map from the database, reloading the table
     * first if needed, then sets up the province wheel and cascades to the lower wheels.
     */
    private void loadCityData() {
        Cursor cursorCount = null;
        Cursor cursorAll = null;
        Cursor cursorProvince = null;
        Cursor cursorRemain = null;
        BufferedReader reader = null;
        try {
            database = openOrCreateDatabase("torravelTest", Context.MODE_PRIVATE, null);
            // The table is created only if absent, so a copy filled on an earlier launch is reused
            // and the CSV is read only when the count check below fails.
            database.execSQL("CREATE TABLE if not exists wheelcity (regionid Integer,higherid Integer,cityname varchar(255),lvl Integer,thelast boolean);");
            cursorCount = database.rawQuery("select count(*) from wheelcity", null);
            cursorCount.moveToNext();
            // Reload the table from the bundled CSV when the row count doesn't match
            if (cursorCount.getInt(0) != 47495) {
                // Clears existing rows so the reload replaces them instead of adding to them.
                database.execSQL("delete from wheelcity");
                InputStream in = getAssets().open("citydata.csv");
                reader = new BufferedReader(new InputStreamReader(in));
                String line = null;
                String sql = null;
                // The first line is read and discarded, treating it as a header row.
                line = reader.readLine();
                // All inserts run in one transaction; if any line fails, the catch block ends it
                // without setTransactionSuccessful, so the delete and inserts are rolled back
                // together.
                database.beginTransaction();
                while ((line = reader.readLine()) != null) {
                    // Skips lines that have no fields after splitting on commas, such as a line
                    // made only of commas.
                    if (0 == line.split(",").length) {
                        continue;
                    }
                    // Each line needs at least five comma-separated fields: id, parent id, name,
                    // level and last flag. The name is wrapped in single quotes and the other
                    // fields go in as literals; a shorter line throws and sends control to the
                    // catch block.
                    sql = "INSERT INTO wheelcity (regionid,higherid,cityname,lvl,thelast) VALUES (" +
                            line.split(",")[0] + "," +
                            line.split(",")[1] + ",'" +
                            line.split(",")[2] + "'," +
                            line.split(",")[3] + "," +
                            line.split(",")[4] + ")";
                    database.execSQL(sql);
                }
                database.setTransactionSuccessful();
                database.endTransaction();
            }
            // countZero is the next free slot in provinces, so wheel position i maps to the i-th
            // lvl 1 row in query order.
            int countZero = 0;
            int count = 0;
            // The lvl 1 count sizes the provinces array before the rows themselves are read.
            cursorAll = database.rawQuery("select count(*) from wheelcity where lvl = 1", null);
            cursorAll.moveToNext();
            count = cursorAll.getInt(0);
            provinces = new String[count];
            cursorProvince = database.rawQuery("select * from wheelcity where lvl = 1", null);
            while (cursorProvince.moveToNext()) {
                provinces[countZero] = cursorProvince.getString(2);
                provinceIdMap.put(countZero, cursorProvince.getInt(0));
                countZero++;
            }
            cursorRemain = database.rawQuery("select * from wheelcity where lvl < 4", null);
            while (cursorRemain.moveToNext()) {
                idNameMap.put(cursorRemain.getInt(0), cursorRemain.getString(2));
            }
        } catch (Exception e) {
            // On any failure, an open transaction is ended without being marked successful, the
            // activity finishes, and the wheel setup below is skipped.
            Log.e("CitySelectActivity", "Failed to load city data", e);
            if (null != database && database.isOpen() && database.inTransaction()) {
                database.endTransaction();
            }
            finish();
            return;
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
            if (null != cursorCount) {
                try {
                    cursorCount.close();
                } catch (Exception e) {
                }
            }
            if (null != cursorProvince) {
                try {
                    cursorProvince.close();
                } catch (Exception e) {
                }
            }
            if (null != cursorRemain) {
                try {
                    cursorRemain.close();
                } catch (Exception e) {
                }
            }
            if (null != cursorAll) {
                try {
                    cursorAll.close();
                } catch (Exception e) {
                }
            }
            try {
                if (null != database) {
                    database.close();
                }
            } catch (Exception e) {
            }
        }
        if (provinces.length > 0) {
            provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
            // Uses the caller's province when both name and id were passed, otherwise the first
            // province; in the first case provinceId comes from the caller, not from
            // provinceIdMap.
            if (intent.hasExtra("CurrentProviceName") && intent.hasExtra("CurrentProviceNameId")) {
                provinceName = intent.getStringExtra("CurrentProviceName");
                provinceId = intent.getIntExtra("CurrentProviceNameId", 0);
                provinceWheel.setCurrentItem(TextUtil.indexOfString(provinces,
                        provinceName));
            } else {
                provinceName = provinces[0];
                provinceId = provinceIdMap.get(0);
                provinceWheel.setCurrentItem(0);
            }
        }
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        // Fills the city wheel from the province just selected, which in turn fills the district
        // wheel.
        updateCities();

    }

    private void bindListeners() {
        // Tapping the title area behaves like the back button.
        titleLayout.setOnClickListener(backListener);
        backButton.setOnClickListener(backListener);
        confirmButton.setOnClickListener(confirmListener);
        provinceWheel.addChangingListener(wheelListener);
        cityWheel.addChangingListener(wheelListener);
        districtWheel.addChangingListener(wheelListener);
    }

    /**
     * Finds the cities of the selected province by trying ids made of its region id plus a
     * two-digit suffix from 01 to 98, keeping those found in idNameMap. With province id 11, i = 5
     * gives 1105 and i = 12 gives 1112. The LinkedHashMap keeps hits in suffix order, which
     * becomes wheel order.
     */
    private void updateCities() {
        int pCurrent = provinceWheel.getCurrentItem();
        Map<Integer, String> data = new LinkedHashMap<Integer, String>();
        for (int i = 1; i < 99; i++) {
            String check;
            if (i < 10) {
                check = provinceIdMap.get(pCurrent) + "0" + i;
            } else {
                check = provinceIdMap.get(pCurrent) + "" + i;
            }
            // Concatenating a missing map entry yields the text null, so this skips the lookup
            // before parseInt would throw.
            if (check.contains("null")) {
                continue;
            }
            if (idNameMap.containsKey(Integer.parseInt(check))) {
                data.put(Integer.parseInt(check), idNameMap.get(Integer.parseInt(check)));
            }
        }
        cities = new String[data.size()];
        int k = 0;
        for (Integer key : data.keySet()) {
            cities[k] = data.get(key);
            cityIdMap.put(k, key);
            k++;
        }
        // Set here so a province change always updates the name, even when no city is found.
        provinceName = provinces[pCurrent];
        // A province with no cities gets one blank entry on both lower wheels and zero ids, so
        // neither wheel is left empty and the result string ends with the province name.
        if (cities == null || cities.length == 0) {
            cities = new String[]{""};
            districts = new String[]{""};
            districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, districts));
            districtName = "";
            cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
            cityName = "";
            cityId = 0;
            districtId = 0;
        } else {
            cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
            cityWheel.setVisibleItems(7);
            // Restores the caller's city on the first fill only; here cityId comes from the
            // caller, not from cityIdMap.
            if (intent.hasExtra("CurrentCityName") && intent.hasExtra("CurrentCityNameId") && restoreCity) {
                cityName = intent.getStringExtra("CurrentCityName");
                cityId = intent.getIntExtra("CurrentCityNameId", 0);
                // A caller city name containing "-" is not positioned; the first city is used
                // instead.
                if (!cityName.contains("-")) {
                    cityWheel.setCurrentItem(TextUtil.indexOfString(cities, cityName));
                } else {
                    cityWheel.setCurrentItem(0);
                    cityId = cityIdMap.get(0);
                }
                restoreCity = false;
            } else {
                cityWheel.setCurrentItem(0);
                cityId = cityIdMap.get(0);
                cityName = cities[0];
            }
            // Runs in both branches above so the district wheel always matches the city wheel's
            // current position.
            updateDistricts();
        }
    }

    /**
     * Uses the same suffix search as updateCities one level down, starting from the city wheel's
     * position through cityIdMap; for city id 1105, i = 3 gives 110503.
     */
    private void updateDistricts() {
        int pCurrent = cityWheel.getCurrentItem();
        Map<Integer, String> data = new LinkedHashMap<Integer, String>();
        for (int i = 1; i < 99; i++) {
            String check;
            if (i < 10) {
                check = cityIdMap.get(pCurrent) + "0" + i;
            } else {
                check = cityIdMap.get(pCurrent) + "" + i;
            }
            if (check.contains("null")) {
                continue;
            }
            if (idNameMap.containsKey(Integer.parseInt(check))) {
                data.put(Integer.parseInt(check), idNameMap.get(Integer.parseInt(check)));
            }
        }
        districts = new String[data.size()];
        int k = 0;
        for (Integer key : data.keySet()) {
            districts[k] = data.get(key);
            districtIdMap.put(k, key);
            k++;
        }
        // cityName always follows the entry the city wheel now shows, however the wheel was
        // positioned.
        cityName = cities[pCurrent];
        // A city with no districts gets one blank entry and a zero id, so the result string simply
        // ends with the city name.
        if (districts == null || districts.length == 0) {
            districts = new String[]{""};
            districtName = "";
            districtId = 0;
            districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, districts));
        } else {
            districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, districts));
            districtWheel.setVisibleItems(7);
            // Restores the caller's district on the first fill only, after which restoreDistrict
            // is cleared.
            if (intent.hasExtra("CurrentDistrictName") && intent.hasExtra("CurrentDistrictId") && restoreDistrict) {
                districtName = intent.getStringExtra("CurrentDistrictName");
                districtId = intent.getIntExtra("CurrentDistrictId", 0);
                districtWheel.setCurrentItem(TextUtil.indexOfString(districts, districtName));
                restoreDistrict = false;
            } else {
                districtWheel.setCurrentItem(0);
                districtName = districts[0];
                districtId = districtIdMap.get(0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
