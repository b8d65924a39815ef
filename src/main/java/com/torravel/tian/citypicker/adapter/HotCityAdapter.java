/*
 * Adapter for the grid of recently chosen cities. The constructor reads the JSON list under
 * "recentCityList" from the "basicInfo" preferences once and keeps it reversed, so the newest
 * choice comes first. The content then stays fixed for the adapter's life.
 */
package com.torravel.tian.citypicker.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torravel.tian.R;
import com.torravel.tian.citypicker.model.City;
import com.torravel.tian.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近访问城市适配器
 */
public class HotCityAdapter extends BaseAdapter {
    private static String prefsName = "basicInfo";
    private Context context;
    private SharedPreferences prefs;
    private List<City> recentCities = new ArrayList<>();
    private List<City> cities;

    public HotCityAdapter(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // An empty or missing value leaves the list empty; a parse failure is logged and the list
        // also stays empty.
        if (!prefs.getString("recentCityList", "").equals("")) {
            try {
                recentCities = GsonUtil.fromJsonType(prefs.getString("recentCityList", ""), new TypeToken<List<City>>() {
                }.getType());
            } catch (Exception e) {
                Log.i("wyy", "initData: recentCityList.Exception = " + e.toString());
            }
        }

        cities = new ArrayList<>();
        //扭转集合顺序
        for (int i = recentCities.size() - 1; i >= 0; i--) {
            cities.add(recentCities.get(i));//接收反置下标
        }
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public City getCity(int position) {
        // The constructor always sets cities, so the null branch does not apply here.
        return cities == null ? null : cities.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView through a HotCityViewHolder and shows only the city name.
        HotCityViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_city_gridview, parent, false);
            holder = new HotCityViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
            convertView.setTag(holder);
        } else {
            holder = (HotCityViewHolder) convertView.getTag();
        }

        City city = cities.get(position);
        holder.nameView.setText(city.getName());
        return convertView;
    }


    public static class HotCityViewHolder {
        TextView nameView;
    }
}
