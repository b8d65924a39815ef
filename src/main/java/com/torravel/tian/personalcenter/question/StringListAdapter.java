/*
 * Shows a list of strings in a RecyclerView. onCreate inflates list_star_item into a
 * StringViewHolder, and onBind casts each item to String and passes it to bindText, which puts the
 * string in the row's list_title view.
 */
package com.torravel.tian.personalcenter.question;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.util.BaseRecyclerAdapter;

public class StringListAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, Object data) {
        // An item that is not a String throws ClassCastException here.
        bindText(holder, position, (String)data);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());
        View itemView=inflater.inflate(R.layout.list_star_item,parent,false);
        return new StringViewHolder(itemView);
    }

    public void bindText(RecyclerView.ViewHolder holder, int position,final String data) {
        // A holder of any other type is skipped unchanged.
        if (!(holder instanceof StringViewHolder)) {
            return;
        }
        StringViewHolder realHolder=(StringViewHolder)holder;
        realHolder.titleView.setText(data);

    }

    class StringViewHolder extends BaseRecyclerAdapter<String>.HeaderFooterViewHolder {
        private TextView titleView;
        public StringViewHolder(View itemView) {
            super(itemView);
            titleView=(TextView)itemView.findViewById(R.id.list_title);
        }
    }
}
