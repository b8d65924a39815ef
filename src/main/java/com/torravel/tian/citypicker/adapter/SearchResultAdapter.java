/*
 * List adapter for city search matches; the activity calls setCities with each non-empty result,
 * and the adapter redraws with one name per row.
 */
package com.torravel.tian.citypicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.citypicker.model.City;

import java.util.List;

/**
 * 搜索结果适配器
 */
public class SearchResultAdapter extends BaseAdapter {

    private List<City> cities;
    private Context context;

    /**
     * A null list is allowed and gives a count of zero.
     */
    public SearchResultAdapter(Context context, List<City> cities) {
        this.cities = cities;
        this.context = context;
    }

    /**
     * The first call adopts the given list object itself; later calls clear the held list and copy
     * the new entries into it. After the first call, the adapter and that caller therefore share
     * one list.
     */
    public void setCities(List<City> cities) {//设置数据
        if (this.cities == null) {
            this.cities = cities;
        } else {
            this.cities.clear();
            this.cities.addAll(cities);
        }
        notifyDataSetChanged();//通知更新界面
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
        return cities == null ? null : cities.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView through a SearchResultViewHolder and shows only the city name.
        SearchResultViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result_listview, parent, false);
            holder = new SearchResultViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_result_listview_name);
            convertView.setTag(holder);
        } else {
            holder = (SearchResultViewHolder) convertView.getTag();
        }
        City city = cities.get(position);
        holder.nameView.setText(city.getName());
        return convertView;
    }


    public static class SearchResultViewHolder {
        TextView nameView;
    }
}
