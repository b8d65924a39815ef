package com.torravel.tian.lot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torravel.tian.R;
import com.torravel.tian.lot.LotManageActivity;
import com.torravel.tian.lot.model.Lot;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.util.ApiHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The lots of one status (1 in use, 0 disabled) of the lot-management tabs; a row's button asks
 * the server to switch the lot's status and, once it agrees, redraws both tabs
 * (LotManageActivity.showLots with the whole list).
 */
public class LotManagerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Lot> allLots;
    private final List<Lot> visibleLots = new ArrayList<>();
    private final int status;

    public LotManagerListAdapter(Context context, List<Lot> lots, int status) {
        this.context = context;
        this.allLots = lots;
        this.status = status;
        if (lots != null) {
            for (Lot lot : lots) {
                if (lot.getStatus() == status) visibleLots.add(lot);
            }
        }
    }

    @Override
    public int getItemCount() {
        return visibleLots.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_lot_manage_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Lot lot = visibleLots.get(position);
        View v = holder.itemView;
        ((TextView) v.findViewById(R.id.lot_name)).setText(lot.getDescription());
        Button change = (Button) v.findViewById(R.id.change_lot_status);
        change.setText(status == 1 ? "禁用" : "启用");
        boolean last = position == getItemCount() - 1;
        v.findViewById(R.id.divide_line).setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        v.findViewById(R.id.divide_line_last).setVisibility(last ? View.VISIBLE : View.INVISIBLE);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateStatus(lot, lot.getStatus() == 1 ? 0 : 1);
            }
        });
    }

    private void updateStatus(final Lot lot, final int newStatus) {
        try {
            JSONObject params = new JSONObject();
            params.put("lotId", lot.getLotId());
            params.put("status", newStatus);
            ApiHelper.postRequest("lot", "update-status-by-lot", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    lot.setStatus(newStatus);
                    ((LotManageActivity) context).showLots(allLots);
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(context, error != null ? error : "地块状态修改失败", Toast.LENGTH_LONG).show();
                }
            }, params);
        } catch (Exception e) {
            Toast.makeText(context, "地块状态修改失败", Toast.LENGTH_LONG).show();
        }
    }
}
