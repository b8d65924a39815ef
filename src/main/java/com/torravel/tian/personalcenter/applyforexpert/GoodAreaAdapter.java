/*
 * Fills rows of a recycler list from maps: onCreate inflates one row layout into an
 * AreaItemHolder, and onBind casts each data object to a String-keyed map and passes it to
 * bindItem, which shows the "name" entry and switches the text color and check icon on the
 * "selected" entry.
 */
package com.torravel.tian.personalcenter.applyforexpert;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.util.BaseRecyclerAdapter;

import java.util.Map;

public class GoodAreaAdapter extends BaseRecyclerAdapter{
    private Context context;
    private ViewGroup parent;

    public GoodAreaAdapter(Context context){
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params and leaves
        // attaching it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sub_add_goodarea_listitem, parent, false);
        return new GoodAreaAdapter.AreaItemHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, Object data) {
        // Unchecked cast, so data that is not a Map throws ClassCastException here.
        bindItem(viewHolder, RealPosition, (Map<String, Object>) data);
    }

    public void bindItem(RecyclerView.ViewHolder vh, int index, Map<String, Object> item) {
        // Holders of any other type are left untouched.
        if (vh instanceof GoodAreaAdapter.AreaItemHolder) {
            GoodAreaAdapter.AreaItemHolder vvh = (GoodAreaAdapter.AreaItemHolder) vh;
            // A missing or null "name" entry throws NullPointerException.
            vvh.nameText.setText(item.get("name").toString());
            // The "selected" value must be non-null and equal to the String "true"; a Boolean true
            // fails equals and gets the unselected style, and null throws.
            if (item.get("selected").equals("true")) {
                // Both colors are ARGB ints with alpha ff, so they are fully opaque.
                vvh.nameText.setTextColor(0xff00D1B7);
                vvh.selectIcon.setImageResource(R.drawable.gouxuan_sel);
            } else {
                vvh.nameText.setTextColor(0xff333333);
                vvh.selectIcon.setImageResource(R.drawable.gouxuan_nor);
            }
        }
    }

    class AreaItemHolder extends BaseRecyclerAdapter.HeaderFooterViewHolder {
        private TextView nameText;
        private ImageView selectIcon;
        private RelativeLayout container;

        public AreaItemHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.item_text);
            container = (RelativeLayout) view.findViewById(R.id.relativell);
            selectIcon = (ImageView) view.findViewById(R.id.select_icon);

        }
    }

}
