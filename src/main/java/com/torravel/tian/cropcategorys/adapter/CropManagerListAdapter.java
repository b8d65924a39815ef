/*
 * Lists the crops of one status, 1 for enabled or 0 for disabled, and lets each row switch its
 * crop to the other status through a server call. setCrops keeps the full list in allCrops and
 * copies the matching entries into visibleCrops, which drives the row count and binding. A button
 * tap sends "update-status-by-crop-category", changes status on the shared item objects, and has
 * the hosting CropManageActivity hand the full list to both tabs again, so the crop moves between
 * tabs. Disabling waits for server success, while enabling changes local state at once.
 */
package com.torravel.tian.cropcategorys.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.R;
import com.torravel.tian.cropcategorys.CropManageActivity;
import com.torravel.tian.cropcategorys.model.UserZuowuItem;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CropManagerListAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * The full list, shared by reference with the activity and the other tab's adapter, so a
     * status change on one of its items shows in both tabs.
     */
    private List<UserZuowuItem> allCrops;
    /**
     * Only the entries whose status equals this adapter's status, in their original order; it is
     * rebuilt on each setCrops.
     */
    private List<UserZuowuItem> visibleCrops;

    private AuthJsonRequest request;
    /**
     * The status this adapter shows; the constructor always overwrites this default.
     */
    private int status = 1;
    private ProgressDialogHelper loadingDialog;

    private LayoutInflater inflater;
    /**
     * Filters lotList the same way setCrops does; both fragments pass null, so the list starts
     * empty.
     */
    public CropManagerListAdapter(Context context, List<UserZuowuItem> lotList, int status) {
        this.context = context;
        allCrops = lotList;

        this.status = status;

        visibleCrops = new ArrayList<>();
        if (lotList != null && lotList.size() > 0){
            for(UserZuowuItem item: lotList){
                if(item.getStatus() == status){
                    visibleCrops.add(item);
                }
            }
        }

        loadingDialog = new ProgressDialogHelper(context);
        inflater = LayoutInflater.from(this.context);
    }

    public void setCrops(List<UserZuowuItem> list){
        allCrops = list;

        visibleCrops = new ArrayList<>();
        if (list != null && list.size() > 0){
            for(UserZuowuItem item: list){
                if(item.getStatus() == status){
                    visibleCrops.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(visibleCrops == null){
            return 0;
        }
        return visibleCrops.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.lot_name)
        TextView cropNameTextView;
        @Bind(R.id.change_lot_status)
        Button changeStatusButton;
        @Bind(R.id.divide_line)
        View divider;
        @Bind(R.id.divide_line_last)
        View lastDivider;


        /**
         * The cast requires the root of the row layout to be a ViewGroup.
         */
        ViewGroup rootView;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = (ViewGroup) itemView;
            // Fills the bound fields through the generated binder; this must happen before
            // bindItem uses them.
            ButterKnife.bind(this, itemView);
        }
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType){
        View listItem = inflater.inflate(R.layout.list_lot_manage_item, parent, false);

        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((MyViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void bindItem(MyViewHolder holder, final int position){
        final UserZuowuItem crop = visibleCrops.get(position);

        holder.cropNameTextView.setText(crop.getDescription());
        // Button label and style follow the adapter's status rather than the crop's own status; a
        // value other than 0 or 1 sets neither style.
        if (status == 1){
            holder.changeStatusButton.setText("禁用");
            holder.changeStatusButton.setTextColor(context.getResources().getColor(R.color.common_green_color));
            holder.changeStatusButton.setBackgroundResource(R.drawable.select_btn_selected);
        }else if(status == 0){
            holder.changeStatusButton.setText("启用");
            holder.changeStatusButton.setTextColor(0xff666666);
            holder.changeStatusButton.setBackgroundResource(R.drawable.select_btn_unselected);
        }

        // Only the last row shows lastDivider: with three rows, position 2 shows lastDivider and
        // positions 0 and 1 the normal divider.
        if(position == getItemCount() - 1){
            holder.divider.setVisibility(View.INVISIBLE);
            holder.lastDivider.setVisibility(View.VISIBLE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
            holder.lastDivider.setVisibility(View.INVISIBLE);
        }

        holder.changeStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserZuowuItem changeItem = new UserZuowuItem();
                // For disabling, the matching entry in allCrops is found by cropCategoryId, and
                // the last match wins; if none matches, changeItem stays a fresh item, and local
                // status changes only once the server accepts.
                if(crop.getStatus() == 1){
                    for(UserZuowuItem item: allCrops){
                        if(item.getCropCategoryId() == crop.getCropCategoryId()){
                            changeItem = item;
                        }
                    }
                    updateStatus(crop.getCropCategoryId(),changeItem, crop, 0);
                } else if(crop.getStatus() == 0){
                    // Enabling passes the fresh, unattached item, so the response handler's update
                    // of it affects nothing shown; the visible change is made just below.
                    updateStatus(crop.getCropCategoryId(),changeItem, crop, 1);

                    // Enabling is applied locally right away, without waiting for the server
                    crop.setStatus(1);
                    for(UserZuowuItem item: allCrops){
                        if(item.getCropCategoryId() == crop.getCropCategoryId()){
                            item.setStatus(1);
                        }
                    }
                }
                // Hands the whole list out again so the crop moves between the two tabs; context
                // must be the CropManageActivity hosting the fragments.
                if(allCrops != null && allCrops.size() >0){
                    ((CropManageActivity)context).showCropList(allCrops);
                }
            }
        });
    }

    /**
     * Shows the blocking progress dialog before the request is built, and any failure while
     * building the parameters dismisses it; the new status travels with the crop category id in
     * one JSON object.
     */
    private void updateStatus(long id,final UserZuowuItem item,final UserZuowuItem crop,final int status) {

        try {
            loadingDialog.show();

            JSONObject params = new JSONObject();
            params.put("cropCategoryId",id);
            params.put("status",status);

            sendStatusRequest("cropcategory", "update-status-by-crop-category", item, crop,status,params);

        } catch (Exception e) {
            Log.i("wyy", "getCropList: e = " + e.toString());
            loadingDialog.dismiss();
        }
    }

    /**
     * Queues a POST JSON-RPC call on the shared queue; both callbacks and the JSON failure path
     * dismiss the dialog opened by updateStatus.
     */
    public void sendStatusRequest(String subMethod, String method, final UserZuowuItem item, final UserZuowuItem crop, final int status, Object... params) {

        try {
            request = new AuthJsonRequest(
                    Request.Method.POST,
                    ApiHelper.buildUrl(subMethod),
                    ApiHelper.buildJsonRpcRequest(method, params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            handleResponse(response);
                        }

                        public void handleResponse(JSONObject response) {

                            loadingDialog.dismiss();
                            // The text "error" anywhere in the serialized reply, as a key or a
                            // value, counts as a refusal and shows a fixed toast; otherwise the
                            // status is set on both the shown crop and the matched item, and both
                            // tabs are redrawn.
                            if (response.toString().contains("error")){
                                Toast.makeText(context,"该作物已进行种植,不能禁用!",Toast.LENGTH_SHORT).show();
                            }else{
                                crop.setStatus(status);
                                item.setStatus(status);
                                if(allCrops != null && allCrops.size() >0){
                                    ((CropManageActivity)context).showCropList(allCrops);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            loadingDialog.dismiss();

                            // Shows the message ApiHelper extracts from the error, or the fixed
                            // failure text when that is null.
                            String message = ApiHelper.getErrorMessage(error);
                            if (message != null) {
                                Toast.makeText(context,ApiHelper.getErrorMessage(error),Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context,"地块状态修改失败",Toast.LENGTH_LONG).show();
                            }

                        }
                    });
            // The timeout in milliseconds is taken from AppState.requestTimeoutMs. With 0 retries, a
            // status change is sent at most once per tap.
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1.0f));
        } catch (JSONException e) {
            e.printStackTrace();
            loadingDialog.dismiss();
        }

        ApplicationController.getInstance().addRequest(request);
    }

}
