/*
 * Lists the lots of one status for one tab of LotManageActivity. The constructor copies the
 * matching lots from the shared full list into visibleLots once, so the adapter shows a snapshot.
 * Each row's button sends a JSON-RPC request that flips the lot between 1 and 0. On success, the
 * lot object in the full list is updated and the activity redraws from that full list. A busy
 * dialog covers the request and is dismissed on success, on error and on a JSONException.
 */
package com.torravel.tian.lot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.R;
import com.torravel.tian.lot.LotManageActivity;
import com.torravel.tian.lot.model.Lot;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Twin of CropManagerListAdapter for lots: shows only the lots whose status equals the given mode
 * (1 enabled, 0 disabled); the row button switches a lot's status through "update-status-by-lot"
 * and both tabs of LotManageActivity are redrawn from the full list.
 */
public class LotManagerListAdapter extends RecyclerView.Adapter<LotManagerListAdapter.MyViewHolder> {
    private final Context context;
    /**
     * The list passed in, kept by reference. A status change edits the lot objects in it and hands
     * the same list back to the activity.
     */
    private final List<Lot> allLots;
    /**
     * Filled only in the constructor, so later status changes do not alter it.
     */
    private final List<Lot> visibleLots = new ArrayList<>();
    /**
     * The status this adapter shows, 1 for enabled and 0 for disabled. It also picks the button's
     * label and colours.
     */
    private final int status;
    private final ProgressDialogHelper loadingDialog;

    public LotManagerListAdapter(Context context, List<Lot> lots, int status) {
        this.context = context;
        this.allLots = lots;
        this.status = status;
        // A null list gives an empty adapter.
        if (lots != null) {
            for (Lot lot : lots) {
                if (lot.getStatus() == status) visibleLots.add(lot);
            }
        }
        loadingDialog = new ProgressDialogHelper(context);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView lotName;
        Button changeStatusButton;
        View divider;
        View lastDivider;

        MyViewHolder(View itemView) {
            super(itemView);
            lotName = (TextView) itemView.findViewById(R.id.lot_name);
            changeStatusButton = (Button) itemView.findViewById(R.id.change_lot_status);
            divider = itemView.findViewById(R.id.divide_line);
            lastDivider = itemView.findViewById(R.id.divide_line_last);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.list_lot_manage_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return visibleLots.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Lot lot = visibleLots.get(position);
        holder.lotName.setText(lot.getDescription());
        // In the status-1 tab the button offers 禁用 in green. Any other status offers 启用 in grey.
        if (status == 1) {
            holder.changeStatusButton.setText("禁用");
            holder.changeStatusButton.setTextColor(context.getResources().getColor(R.color.common_green_color));
            holder.changeStatusButton.setBackgroundResource(R.drawable.select_btn_selected);
        } else {
            holder.changeStatusButton.setText("启用");
            holder.changeStatusButton.setTextColor(0xff666666);
            holder.changeStatusButton.setBackgroundResource(R.drawable.select_btn_unselected);
        }
        // Only the last row shows the end divider. The middle divider is made invisible there, so
        // it keeps its space.
        boolean last = position == getItemCount() - 1;
        holder.divider.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        holder.lastDivider.setVisibility(last ? View.VISIBLE : View.INVISIBLE);
        holder.changeStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new status is taken from the lot when the button is tapped, not from the
                // tab. For example, a lot with status 1 is sent 0, and any other status is sent 1.
                updateStatus(lot, lot.getStatus() == 1 ? 0 : 1);
            }
        });
    }

    private void updateStatus(final Lot lot, final int newStatus) {
        try {
            JSONObject params = new JSONObject();
            params.put("lotId", lot.getLotId());
            params.put("status", newStatus);
            AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl("lot"),
                    ApiHelper.buildJsonRpcRequest("update-status-by-lot", new Object[]{params}),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            loadingDialog.dismiss();
                            // An answer that has an error member, or that lacks result, counts as
                            // a failure, and the lot keeps its old status.
                            if (response.has("error") || !response.has("result")) {
                                Toast.makeText(context, "地块状态修改失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The local status changes only after the server accepts it. The
                            // context is then cast to LotManageActivity for the redraw, so the
                            // adapter must be built with that activity as its context.
                            lot.setStatus(newStatus);
                            ((LotManageActivity) context).showLots(allLots);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingDialog.dismiss();
                    // Falls back to a fixed message when ApiHelper returns no text for the error.
                    String message = ApiHelper.getErrorMessage(error);
                    Toast.makeText(context, message != null ? message : "地块状态修改失败", Toast.LENGTH_LONG).show();
                }
            });
            // The timeout comes from AppState.requestTimeoutMs and there are zero retries, so a
            // change that times out is not sent again.
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1.0f));
            // Shown before the request is queued. Both response listeners dismiss it.
            loadingDialog.show();
            ApplicationController.getInstance().addRequest(request);
        } catch (JSONException e) {
            // A JSONException ends the attempt without showing the user any message.
            loadingDialog.dismiss();
        }
    }
}
