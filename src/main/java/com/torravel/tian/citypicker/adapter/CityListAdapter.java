/*
 * Feeds the city picker list four kinds of row: position 0 shows the stored city name, 1 shows the
 * location state, 2 shows a grid of recent cities, and each later position shows one city name
 * under an optional letter header. The constructor inserts three placeholder City entries at
 * positions 0 to 2 of the given list. It then records where each letter's block starts so
 * getSectionPosition can serve the side letter bar. Taps go out through CityAdapterListener, and
 * updateLocateState redraws the location row.
 */
package com.torravel.tian.citypicker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.citypicker.model.City;
import com.torravel.tian.citypicker.model.LocateState;
import com.torravel.tian.citypicker.pinyin.SectionHelper;
import com.torravel.tian.citypicker.view.WrapHeightGridView;
import com.torravel.tian.util.LocationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityListAdapter extends BaseAdapter {

    /**
     * May be null; every tap handler checks it before calling.
     */
    private CityAdapterListener listener;
    private List<City> cities;
    private Context context;
    /**
     * Stays at LOCATING until updateLocateState is called; getView reads it for row 1 and for that
     * row's tap handler.
     */
    private int locateState = LocateState.LOCATING;//111 定位中, 666 定位失败, 888 定位成功
    private LayoutInflater inflater;
    private String localCityName = "";
    /**
     * Holds a letter only at indexes where a new section starts; other slots stay null.
     */
    private String[] sectionLetters;
    /**
     * Maps each section letter to the list position where its block begins.
     */
    private HashMap<String, Integer> sectionIndex;
    /**
     * Must match the four values getItemViewType can return, 0 to 3.
     */
    private static final int viewTypeCount = 4;
    private String locatedCity;


    /**
     * Changes the caller's list in place, so it gains three entries; a null list is replaced by a
     * new one so the header rows still exist. The letter indexes are computed once here and are
     * not refreshed if the list changes later.
     */
    public CityListAdapter(Context context, List<City> cities, String name) {
        this.context = context;
        this.cities = cities;
        this.inflater = LayoutInflater.from(context);
        localCityName = name;
        if (cities == null) {
            cities = new ArrayList<>();
            this.cities = cities;
        }
        // Placeholder entries reserve positions 0, 1 and 2 for the header rows; their letters also
        // pass through the section loop below.
        City currentCity = new City("当前", "0");
        cities.add(0, currentCity);//在集合指定位置插入一条指定内容，剩下的向后移动

        City locateCity = new City("定位", "1");
        cities.add(1, locateCity);

        City hotCity = new City("最近", "2");
        cities.add(2, hotCity);

        int length = cities.size();
        sectionIndex = new HashMap<>();
        sectionLetters = new String[length];

        // Records a letter where it differs from the previous row's letter. With letters A, A, B
        // at positions 3, 4, 5, A maps to 3 and B to 5. A letter that appears again after another
        // is remapped to its later start, so the list must be grouped by letter.
        for (int i = 0; i < length; i++) {
            String currentLetter = SectionHelper.getSectionLetter(cities.get(i).getPinyin());//拼音首字母
            String previousLetter = i >= 1 ? SectionHelper.getSectionLetter(cities.get(i - 1).getPinyin()) : "";
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                sectionIndex.put(currentLetter, i);
                sectionLetters[i] = currentLetter;
            }
        }

    }


    /**
     * notifyDataSetChanged makes the list redraw, so row 1 shows the new state.
     */
    public void updateLocateState(int state, String city) {
        locateState = state;
        locatedCity = city;
        notifyDataSetChanged();
    }


    public int getSectionPosition(String letter) {
        Integer position = sectionIndex.get(letter);
        return position == null ? -1 : position;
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
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 each get their own type; every later position shares type 3, e.g.
        // position 7 gives 3.
        return position >= 3 ? 3 : position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * The three header rows are inflated afresh on every call; only type 3 rows reuse convertView
     * through a CityViewHolder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                convertView = inflater.inflate(R.layout.citypicker_list_dingwei, parent, false);
                TextView tv = (TextView) convertView.findViewById(R.id.local_city);
                tv.setText("当前定位: " + localCityName);
                break;
            case 1:
                convertView = inflater.inflate(R.layout.view_locate_city, parent, false);

                ViewGroup locateLayout = (ViewGroup) convertView.findViewById(R.id.layout_locate);
                TextView locateTv = (TextView) convertView.findViewById(R.id.tv_located_city);

                switch (locateState) {
                    case LocateState.LOCATING:
                        locateTv.setText(context.getString(R.string.locating));
                        break;
                    case LocateState.SUCCESS:
                        // Success shows LocationHelper's full address, not the city passed to
                        // updateLocateState.
                        locateTv.setText(LocationHelper.getFullAddress());
                        break;
                    case LocateState.FAILED:
                        locateTv.setText(R.string.located_failed);
                        break;
                }

                locateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap does something only in state SUCCESS. In LOCATING and FAILED it is ignored.
                        if (locateState == LocateState.FAILED) {

                        } else if (locateState == LocateState.SUCCESS) {
                            if (listener != null) {
                                listener.onLocateClick();
                            }
                        }
                    }
                });
                break;
            case 2:
                convertView = inflater.inflate(R.layout.view_hot_city, parent, false);

                WrapHeightGridView gridView = (WrapHeightGridView) convertView.findViewById(R.id.gridview_hot_city);
                // A new HotCityAdapter on each draw re-reads the stored recent list, so the grid
                // reflects the latest saved selection.
                final HotCityAdapter hotCityAdapter = new HotCityAdapter(context);
                gridView.setAdapter(hotCityAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            listener.onCityClick(hotCityAdapter.getCity(position));
                        }
                    }
                });
                break;
            case 3:
                CityViewHolder holder = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_city_listview, parent, false);
                    holder = new CityViewHolder();
                    holder.letterView = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
                    holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
                    convertView.setTag(holder);
                } else {
                    holder = (CityViewHolder) convertView.getTag();
                }
                if (position >= 1) {
                    String name = cities.get(position).getName();
                    holder.nameView.setText(name);

                    // The header shows when this row's letter differs from the row above; for
                    // position 3 the row above is the last placeholder.
                    String currentLetter = SectionHelper.getSectionLetter(cities.get(position).getPinyin());
                    String previousLetter = position >= 1 ? SectionHelper.getSectionLetter(cities.get(position - 1).getPinyin()) : "";
                    if (!TextUtils.equals(currentLetter, previousLetter)) {
                        holder.letterView.setVisibility(View.VISIBLE);
                        holder.letterView.setText(currentLetter);
                    } else {
                        holder.letterView.setVisibility(View.GONE);
                    }

                    // A new click listener is set on each bind, so a recycled row reports the city
                    // at its current position.
                    holder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCityClick(cities.get(position));
                            }
                        }
                    });
                }
                break;
        }
        return convertView;
    }

    public void setListener(CityAdapterListener listener) {
        this.listener = listener;
    }

    public static class CityViewHolder {
        TextView letterView;
        TextView nameView;
    }

    /**
     * Implemented by CityPickerActivity, which maps onCityClick to selectCity, onCityNameClick to
     * back and onLocateClick to useLocation.
     */
    public interface CityAdapterListener {
        void onLocateClick();

        void onCityClick(City city);

        void onCityNameClick(String cityCode);
    }
}
