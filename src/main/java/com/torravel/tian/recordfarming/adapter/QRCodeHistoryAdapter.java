/*
 * Shows each map's "title" value as a tappable row and hands the tapped map back to the hosting
 * screen through onFilterItemSelected. The constructor casts the given context to QRCodeHistory,
 * so the adapter can only be created from a context of that type. The base adapter calls onCreate
 * to inflate rows and onBind to fill them.
 */
package com.torravel.tian.recordfarming.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.recordfarming.qrcode.QRCodeHistory;
import com.torravel.tian.util.BaseRecyclerAdapter;

import java.util.Map;

public class QRCodeHistoryAdapter extends BaseRecyclerAdapter<Map<String, Object>> {

    private Context context;
    private QRCodeHistory history;

    public QRCodeHistoryAdapter(Context context) {
        this.context = context;
        // The cast throws ClassCastException here when the context is not a QRCodeHistory, so no
        // adapter exists without a screen to call back.
        history = (QRCodeHistory) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_select_item, parent, false);
        return new SelectViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, final Map<String, Object> item) {

        if (viewHolder instanceof SelectViewHolder) {
            SelectViewHolder selectViewHolder = (SelectViewHolder) viewHolder;
            // Every map must hold a non-null "title"; a missing key makes toString throw
            // NullPointerException during binding.
            selectViewHolder.titleTextView.setText(item.get("title").toString());
            selectViewHolder.titleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the bound map rather than a position, so the callback
                    // receives the same entry that was drawn in the row.
                    history.onFilterItemSelected(item);
                }
            });

        }
    }

    class SelectViewHolder extends BaseRecyclerAdapter<Map<String, Object>>.HeaderFooterViewHolder {

        private TextView titleTextView;

        public SelectViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.list_title);
        }
    }

}
