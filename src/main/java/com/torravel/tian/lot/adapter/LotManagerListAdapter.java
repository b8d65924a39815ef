package com.torravel.tian.lot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.lot.model.Lot;

import java.util.ArrayList;
import java.util.List;

/** The lots of one status (1 in use, 0 disabled) in list_lot_manage_item rows. */
public class LotManagerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Lot> visibleLots = new ArrayList<>();
    private final int status;

    public LotManagerListAdapter(Context context, List<Lot> lots, int status) {
        this.context = context;
        this.status = status;
        if (lots != null) {
            for (Lot lot : lots) {
                if (lot.getStatus() == status) visibleLots.add(lot);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_lot_manage_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.lot_name)).setText(visibleLots.get(position).getDescription());
        ((Button) holder.itemView.findViewById(R.id.change_lot_status)).setText(status == 1 ? "禁用" : "启用");
        boolean last = position == getItemCount() - 1;
        holder.itemView.findViewById(R.id.divide_line).setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.findViewById(R.id.divide_line_last).setVisibility(last ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return visibleLots.size();
    }
}
