/*
 * Binds FriendsListConment rows into a RecyclerView through BaseRecyclerAdapter's onCreate and
 * onBind hooks, showing the name, the job title for experts, a portrait and a divider. When built
 * with showFollow true, each row also gets a follow button that posts an "add-friend" JSON-RPC
 * call through Volley. The shared canAddFriend flag blocks further taps until that call answers or
 * fails. On success the adapter broadcasts an addFriend event on EventBus and drops the row.
 * Tapping a row in either mode opens TaRenCenterActivity for that user.
 */
package com.torravel.tian.personalcenter.myfriends;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.torravel.tian.nongyouring.center.TaRenCenterActivity;
import com.torravel.tian.personalcenter.mol.FriendsListConment;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.GlideImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsListAdapter extends BaseRecyclerAdapter {

    /**
     * Used for image loading, Toasts and starting activities; inflation uses the parent's own
     * context instead.
     */
    private Context context;
    /**
     * Holds the most recently built add-friend request; each postRequest call overwrites it.
     */
    private AuthJsonRequest request;
    /**
     * One flag for the whole adapter, not per row, so only one add-friend call can be in flight at
     * a time. It is cleared on tap and set again on response, on network error, or when the body
     * cannot be built.
     */
    private boolean canAddFriend = true;
    /**
     * Only the two-argument constructor sets this; otherwise rows never show the follow button.
     */
    private boolean showFollow = false;

    public FriendsListAdapter(Context context) {
        this.context = context;
    }

    public FriendsListAdapter(Context context, boolean showFollow) {
        this.context = context;
        this.showFollow = showFollow;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_zhuan_item, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, Object data) {
        // Every data item must be a FriendsListConment; any other type fails this cast.
        bindView(viewHolder, RealPosition, ((FriendsListConment) data));
    }

    /**
     * Holders of any other type are left untouched. Every visibility and listener is set again on
     * each bind, because recycled holders keep whatever the previous row set.
     */
    public void bindView(RecyclerView.ViewHolder viewHolder, int RealPosition, final FriendsListConment data) {

        if (viewHolder instanceof FriendViewHolder) {
            FriendViewHolder friendViewHolder = (FriendViewHolder) viewHolder;
            friendViewHolder.titleText.setText(data.getUserName());
            // The subtitle appears only for experts; it is hidden explicitly so a recycled expert
            // row does not leak its job title.
            if (data.isIsExpert()) {
                friendViewHolder.subtitleText.setVisibility(View.VISIBLE);
                friendViewHolder.subtitleText.setText(data.getJobTitle());
            } else {
                friendViewHolder.subtitleText.setVisibility(View.GONE);
            }

            // photo110 is shown while the portrait loads or if it cannot load.
            GlideImageLoader.loadUrl(context, data.getPortraitUrlSml(), R.drawable.photo110, friendViewHolder.iconView);

            if (showFollow) {

                friendViewHolder.followLayout.setVisibility(View.VISIBLE);
                friendViewHolder.followText.setText("关注");

                friendViewHolder.followLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps while a request is pending are ignored; the flag is dropped before
                        // the call so a second quick tap cannot send a duplicate.
                        if (canAddFriend) {
                            canAddFriend = false;
                            // The position captured at bind time is carried through to the
                            // response handler, which removes that row on success.
                            requestAddFriend(data.getUserId() + "", RealPosition);
                        }
                        //添加好友
                    }
                });

                friendViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserCenter(data.getUserId() + "", data.getUserUsersId() + "");
                    }
                });

            } else {

                // The follow button is hidden in this mode, and only the row click is wired.
                friendViewHolder.followLayout.setVisibility(View.GONE);

                friendViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserCenter(data.getUserId() + "", data.getUserUsersId() + "");
                    }
                });
            }

            // The last item swaps the normal divider for lastDivider; with 5 items, position 4
            // gets lastDivider and positions 0 to 3 get divider.
            if (RealPosition == getInnerItemCount() - 1) {
                friendViewHolder.divider.setVisibility(View.GONE);
                friendViewHolder.lastDivider.setVisibility(View.VISIBLE);
            } else {
                friendViewHolder.divider.setVisibility(View.VISIBLE);
                friendViewHolder.lastDivider.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Ids arrive already converted to strings; gocenter is always true from this adapter.
     */
    private void openUserCenter(String userId, String usersId) {
        Intent intent = new Intent(context, TaRenCenterActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("UserUsersId", usersId);
        intent.putExtra("gocenter", true);
        context.startActivity(intent);
    }

    /**
     * Builds the params from AppState.companyId, the target user id and a literal "{}" as
     * serviceContext. On a JSONException the flag is restored so the button works again.
     */
    private void requestAddFriend(String userid, final int position) {

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", AppState.companyId);
            jsonObject.put("beAddedUserId", userid);
            jsonObject.put("serviceContext", "{}");
            // The JSONObject goes through as the single varargs element of the JSON-RPC params.
            postRequest("userusers", "add-friend", position, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            canAddFriend=true;
        }
    }

    /**
     * Wraps the params in a JSON-RPC body, POSTs it to the service URL and queues it; results come
     * back only through the listeners. It always returns an empty string.
     */
    private String postRequest(String service, String method, final int position, Object... params) {
        try {
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(service),
                    ApiHelper.buildJsonRpcRequest(method, params), new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((JSONObject) response);
                }

                public void handleResponse(JSONObject response) {
                    // The flag is reset before parsing, and again in finally, so even a failed
                    // parse leaves the button usable.
                    canAddFriend = true;
                    try {
                        // Success is judged only by whether the response text contains "result". A
                        // response without it that names AddFriendException gets its own toast;
                        // any other failure gets a generic one.
                        if (!response.toString().contains("result")) {
                            if(response.toString().contains("me.torravel.portlet.tian.AddFriendException")){
                                Toast.makeText(context, "已关注", Toast.LENGTH_LONG).show();

                            }else {
                                Toast.makeText(context, "关注失败", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, "关注成功", Toast.LENGTH_LONG).show();
                            // Other screens listen for addFriend on EventBus; the row is then
                            // removed through the base class at the position captured at bind
                            // time.
                            EventBus.getDefault().post(new TextHolder(EventNames.addFriend));
                            DeleteDatas(position);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        canAddFriend = true;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Shows the raw Volley message first, then a second toast with ApiHelper's
                    // message when it finds one.
                    canAddFriend = true;
                    Toast.makeText(context, "onErrorResponse: error.getMessage() = " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // Restores the flag if the JSON-RPC body itself could not be built.
            canAddFriend = true;
        }

        // Hands the request to the app-wide Volley queue.
        ApplicationController.getInstance().addRequest(request);
        return "";
    }


    /**
     * Looks up each child of list_zhuan_item once, so bindView only sets values.
     */
    class FriendViewHolder extends HeaderFooterViewHolder {

        private RelativeLayout itemLayout;
        private TextView titleText;
        private TextView subtitleText;
        private ImageView iconView;
        private LinearLayout followLayout;
        private TextView followText;
        private View divider;
        private View lastDivider;

        public FriendViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.list_title);
            subtitleText = (TextView) itemView.findViewById(R.id.list_subtitle);
            iconView = (ImageView) itemView.findViewById(R.id.friend_icon);
            followLayout = (LinearLayout) itemView.findViewById(R.id.add_guanzhu);
            followText = (TextView) itemView.findViewById(R.id.add_guanzhu_tv);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_ll);
            lastDivider = itemView.findViewById(R.id.last_divider);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

}
