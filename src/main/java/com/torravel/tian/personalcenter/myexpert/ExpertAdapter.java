/*
 * Binds expert records, each a map of string keys, into rows of a RecyclerView and lets the user
 * follow a suggested expert from its row. A tap on a suggested row's add button starts
 * addAttention, which builds a JSON parameter object from AppState and the row. sendRequest then
 * posts it as a JSON-RPC call through the shared Volley queue. The requesting flag and one
 * progress dialog are shared by all rows, so only one add request runs at a time, with the dialog
 * shown before the call and dismissed in its callback. A successful reply hands the row's position
 * to DeleteDatas and posts an addExpert event on the default EventBus.
 */
package com.torravel.tian.personalcenter.myexpert;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.R;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.myview.CustomProgressDialog;
import com.torravel.tian.nongyouring.center.MyCenterActivity;
import com.torravel.tian.problem.expertproblem.ExpertsInfoActivity;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.CircleImageView;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.LocationHelper;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertAdapter extends BaseRecyclerAdapter {
    class ExpertViewHolder extends HeaderFooterViewHolder {
        private CircleImageView avatar;
        private TextView nameText, jobText;
        private RelativeLayout itemLayout;
        private LinearLayout addButton;
        private View lastDivider, divider;

        public ExpertViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.list_title);
            addButton = (LinearLayout) view.findViewById(R.id.add_guanzhu);
            avatar = (CircleImageView) view.findViewById(R.id.friend_icon);
            jobText = (TextView) view.findViewById(R.id.list_subtitle);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_ll);
            lastDivider = view.findViewById(R.id.last_divider);
            divider = view.findViewById(R.id.view_divider);
        }
    }

    /**
     * Created on the first toggleProgressDialog call and reused afterwards, so one dialog serves
     * every row of the adapter.
     */
    private CustomProgressDialog progressDialog = null;
    private Context context;
    // true while a new add-attention request may be started
    private boolean requesting = true;

    /**
     * Every item handed to this adapter must be a Map<String, Object>, because it is cast
     * unchecked before bindItem runs.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, Object data) {
        bindItem(holder, position, (Map<String, Object>) data);
    }

    public ExpertAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_zhuan_item, parent, false);

        return new ExpertViewHolder(v);
    }

    /**
     * Each map must hold non-null values under expertUserName, jobTitle, isSuggested, portraitUrl
     * and expertUserId, and isOthers when isSuggested is "false", because every value is read
     * through toString(). Comparing toString() with "true" or "false" works whether a flag is
     * stored as a Boolean or as a String.
     */
    public void bindItem(RecyclerView.ViewHolder holder, final int position, final Map<String, Object> data) {

        if (holder instanceof ExpertViewHolder) {
            final ExpertViewHolder viewHolder = (ExpertViewHolder) holder;
            viewHolder.nameText.setText(data.get("expertUserName").toString());
            viewHolder.jobText.setText(data.get("jobTitle").toString());
            if (data.get("isSuggested").toString().equals("true")) {
                viewHolder.addButton.setVisibility(View.VISIBLE);
                viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is cleared before the request starts, so further taps on this
                        // or any other row do nothing until a response, an error or a caught
                        // exception sets it back to true.
                        if (requesting) {
                            requesting = false;
                            addAttention(data.get("expertUserId").toString(), data.get("expertUserName").toString(), position);
                        }
                    }
                });
            }
            GlideImageLoader.loadImage(this.context, data.get("portraitUrl").toString(), R.drawable.photo110, viewHolder.avatar);

            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping your own entry opens MyCenterActivity instead of an expert page.
                    // Your own entry is one whose id equals AppState.userId, the same value
                    // sent as userId when adding.
                    if (data.get("expertUserId").toString().equals(AppState.userId)) {
                        Intent i = new Intent(context, MyCenterActivity.class);
                        context.startActivity(i);
                    } else {
                        Intent i = new Intent(context, ExpertsInfoActivity.class);
                        i.putExtra("userId", data.get("expertUserId").toString());
                        // The isAddedAttention extra is added only when isSuggested and isOthers
                        // both read "false"; in every other case ExpertsInfoActivity receives just
                        // the userId extra.
                        if (data.get("isSuggested").toString().equals("false") &&
                                data.get("isOthers").toString().equals("false"))
                            i.putExtra("isAddedAttention", true);
                        context.startActivity(i);
                    }
                }
            });

            // Only the last inner item swaps the regular divider for lastDivider: with 5 items,
            // position 4 shows lastDivider and positions 0 to 3 show divider. Both branches set
            // both views, so a recycled row never keeps the divider state of the row it showed
            // before.
            if (position == getInnerItemCount() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
                viewHolder.lastDivider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.lastDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The position p travels through to the response so that the same row can be handed to
     * DeleteDatas on success. If building the parameters throws, the dialog is toggled back and
     * requesting is reset so the button works again.
     */
    private void addAttention(String expertUserId, String expertUserName, final int p) {
        try {
            toggleProgressDialog();
            JSONObject params = new JSONObject();
            params.put("companyId", AppState.companyId);
            params.put("groupId", AppState.groupId);
            params.put("userId", AppState.userId);
            params.put("expertUserId", expertUserId);
            params.put("expertUserName", expertUserName);
            params.put("gpsPosition", LocationHelper.getFullAddress());
            params.put("longitude", AppState.lastLongitude);
            params.put("latitude", AppState.lastLatitude);
            params.put("serviceContext", AppState.serviceContext);
            sendRequest("attentionexpert", "add-attention-expert-service", p, params);
        } catch (Exception e) {
            Log.i("wyy", "getAllMyExperts: e = " + e.toString());
            toggleProgressDialog();
            requesting = true;
        }
    }

    /**
     * The varargs param and method are packed into one JSON-RPC body by
     * ApiHelper.buildJsonRpcRequest and posted to the URL built for service; p is used only in the
     * success branch.
     */
    public void sendRequest(String service, String method, final int p, Object... param) {
        AuthJsonRequest jsObjRequest = null;
        try {
            jsObjRequest = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(service), ApiHelper.buildJsonRpcRequest(method, param), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // Each callback toggles the dialog once, undoing the toggle made in
                    // addAttention, and re-enables requesting before anything else runs.
                    toggleProgressDialog();
                    requesting = true;
                    // Success is judged by whether the serialized reply contains the text "result"
                    // anywhere; a reply without it only gets the failure toast, and the row stays
                    // in the list.
                    if (!response.toString().contains("result")) {
                        Toast.makeText(context, "添加失败", Toast.LENGTH_LONG).show();
                    } else {
                        DeleteDatas(p);
                        // Subscribers listening for EventNames.addExpert receive this after the
                        // position has been passed to DeleteDatas.
                        EventBus.getDefault().post(new TextHolder(EventNames.addExpert));
                    }

                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    toggleProgressDialog();
                    requesting = true;
                    // Shows the message ApiHelper extracts from the Volley error when there is
                    // one, otherwise the fixed failure text.
                    if (ApiHelper.getErrorMessage(error) != null)
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(context, "添加失败", Toast.LENGTH_LONG).show();
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
            requesting = true;
        }
        ApplicationController.getInstance().addRequest(jsObjRequest);
    }

    /**
     * Flips the dialog between shown and dismissed instead of setting a fixed state, so callers
     * must pair their calls: one before a request and one when it ends. The first call creates the
     * dialog and shows it, and setCanceledOnTouchOutside(false) keeps a tap outside it from
     * closing it while the request runs.
     */
    private void toggleProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            else
                progressDialog.show();
        } else {
            progressDialog = new CustomProgressDialog(context, "请稍后...");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }
}
