/*
 * Shows a list of maps in a RecyclerView, one row per map, with the map's "name" value as the row
 * title. The base adapter calls onCreate to inflate list_zhuan_question_item into a MapViewHolder,
 * then calls onBind for each item, which casts the item to a map and passes it to bindMap.
 */
package com.torravel.tian.personalcenter.question;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.util.BaseRecyclerAdapter;

import java.util.Map;

public class MapListAdapter extends BaseRecyclerAdapter {
    private Context context;

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, Object data) {
        bindMap(holder, position, (Map<String,Object>)data);
    }

    public MapListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());
        View itemView=inflater.inflate(R.layout.list_zhuan_question_item,parent,false);
        return new MapViewHolder(itemView);
    }

    public void bindMap(RecyclerView.ViewHolder holder, int position,Map<String,Object> data) {
        // A holder of any other type is left unchanged.
        if (!(holder instanceof MapViewHolder)) {
            return;
        }
        MapViewHolder realHolder=(MapViewHolder)holder;
        // Each map must hold a non-null "name", because toString is called on it and a missing key
        // throws NullPointerException; a non-string value shows as its toString text.
        realHolder.titleView.setText(data.get("name").toString());

    }

    class MapViewHolder extends BaseRecyclerAdapter<Map<String,Object>>.HeaderFooterViewHolder {
        private TextView titleView;
        private LinearLayout itemLayout;

        public MapViewHolder(View itemView) {
            super(itemView);
            titleView=(TextView)itemView.findViewById(R.id.list_title);
        }
    }
}
