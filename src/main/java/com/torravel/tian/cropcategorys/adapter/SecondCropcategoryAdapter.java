/*
 * Lists the sub-categories of one crop category in one of two modes. In add mode the per-row
 * button is hidden, and tapping a row passes its item to the registered ItemClickListener.
 * Otherwise each row's button shows whether the item's category id is in userItems, and tapping it
 * posts a JSON-RPC add or delete request through Volley. A successful response updates userItems,
 * redraws that row and informs the OnAddOrRemoveListener. A progress dialog opens before each
 * request and is dismissed when building fails, the response is handled or an error arrives.
 * setItems swaps the displayed list, and resetItems restores the constructor's list.
 */
package com.torravel.tian.cropcategorys.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.R;
import com.torravel.tian.cropcategorys.model.UserZuowuItem;
import com.torravel.tian.cropcategorys.model.ZuowuJsonItem;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.ProgressDialogHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加作物类别页 - 第二层列表的adapter
 */
public class SecondCropcategoryAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;//用来创建item布局实例的上下文内容
    /**
     * The list currently shown, which setItems can replace. The positions passed to the add and
     * remove calls index into this list.
     */
    private List<ZuowuJsonItem> items;//item的数据源
    /**
     * The same list object the caller passed in. Add and delete responses change it directly, and
     * every membership check reads it.
     */
    private List<UserZuowuItem> userItems;//用户作物类别的数据源
    private LayoutInflater inflater;//负责创建第二层item的布局
    private ProgressDialogHelper loadingDialog;//自定义旋转等待组件
    /**
     * Holds only the latest request; each post overwrites it.
     */
    private AuthJsonRequest request;
    /**
     * Fixed in the constructor. When true, rows are selectable and the add/cancel button is
     * hidden.
     */
    private boolean addMode = false;

    /**
     * Called only after the server confirms the change, and after userItems has already been
     * updated.
     */
    public interface OnAddOrRemoveListener {
        //第一个参数0表示添加 1表示删除  第二个参数是用户数据 zuowuItem是原始数据源
        public void onAddOrRemove(int sign, UserZuowuItem userZuowuItem, ZuowuJsonItem zuowuItem);
    }

    /**
     * Keeps the constructor's list so resetItems can undo setItems.
     */
    private List<ZuowuJsonItem> allItems;//所有项

    private OnAddOrRemoveListener changeListener;

    public void setChangeListener(OnAddOrRemoveListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 构造函数
     */
    public SecondCropcategoryAdapter(Context context, List<ZuowuJsonItem> items, List<UserZuowuItem> userItems, boolean mode) {
        this.context = context;
        this.items = items;
        this.userItems = userItems;
        this.addMode = mode;
        allItems = items;
        inflater = LayoutInflater.from(this.context);
        loadingDialog = new ProgressDialogHelper(this.context);
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MyViewHolder) holder, position);
    }

    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_addcropcategory_secondlist, parent, false);
        // Gives the row RecyclerView layout params so it spans the full width and is as tall as
        // its content.
        root.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return new MyViewHolder(root);
    }

    public void bindViewHolder(final MyViewHolder holder, final int position) {
        //设置第二层item列表的名字
        holder.tv.setText(items.get(position).getDescription());
        // In add mode the row forwards clicks to this adapter's onClick, which reads the item back
        // from the view tag.
        if (addMode) {
            holder.addCropcategoryll.setOnClickListener(this);
            holder.addCropcategoryll.setTag(items.get(position));
            holder.addOrCancel.setVisibility(View.GONE);
        } else {
            holder.addOrCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the live adapter position so the correct item is used even if rows
                    // shifted after binding.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ZuowuJsonItem item = items.get(pos);
                    // Membership decides the action: an item already in userItems is deleted,
                    // otherwise it is added.
                    if (!isInUserList(item))
                        addCropCategory(item, pos);
                    else
                        removeCropCategory(item, pos);
                }
            });
            // Both branches set text, colour and background, so a recycled holder never keeps the
            // other state.
            if (isInUserList(items.get(position))) {
                holder.addOrCancel.setText("取消");
                holder.addOrCancel.setTextColor(0xff666666);
                holder.addOrCancel.setBackgroundResource(R.drawable.select_btn_unselected);

            } else {
                holder.addOrCancel.setText("添加");
                holder.addOrCancel.setTextColor(0xff00d1b7);
                holder.addOrCancel.setBackgroundResource(R.drawable.select_btn_selected);
            }
        }
    }

    //true 已添加
    private boolean isInUserList(ZuowuJsonItem item) {
        // Empty userItems means nothing has been added yet. Otherwise this is a linear scan
        // matching on category id.
        if (CollectionUtil.isListEmpty(userItems)) {
            return false;
        }
        for (UserZuowuItem userZuowuItem : userItems) {
            if (userZuowuItem.getCategoryId() == item.getCategoryId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除作物
     */
    private void removeCropCategory(ZuowuJsonItem item, int position) {
        // Returns before the dialog is shown, so there is nothing to dismiss on these early exits.
        if (CollectionUtil.isListEmpty(userItems)) {
            return;
        }

        if (item == null) {
            return;
        }

        UserZuowuItem itemToRemove = null;

        long userCropCategoryId = 0;

        // 取最后一个匹配的用户作物
        for (UserZuowuItem userzuowuItem : userItems) {
            if (userzuowuItem.getCategoryId() == item.getCategoryId()) {
                itemToRemove = userzuowuItem;
                userCropCategoryId = userzuowuItem.getCropCategoryId();
            }
        }

        JSONObject jsonObject = new JSONObject();

        try {
            // Shown before posting. The catch dismisses it if building or queuing the request
            // throws.
            loadingDialog.show();
            jsonObject.put("cropCategoryId", userCropCategoryId);
            postDeleteRequest("cropcategory", "delete-by-user-crop-category", item, itemToRemove, position, jsonObject);
        } catch (Exception e) {
            loadingDialog.dismiss();
            Toast.makeText(context, "删除作物失败", Toast.LENGTH_SHORT).show();
        }

    }

    public void postDeleteRequest(String serviceUrl, String method, final ZuowuJsonItem cropItem, final UserZuowuItem userItem, final int position, Object... args) {
        try {
            // The varargs become the JSON-RPC params; here that is a single object holding
            // cropCategoryId.
            JSONObject params = ApiHelper.buildJsonRpcRequest(method, args);
            request = new AuthJsonRequest(Request.Method.POST,
                    ApiHelper.buildUrl(serviceUrl), params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            handleResponse(response);
                        }

                        public void handleResponse(JSONObject response) {
                            try {
                                // Any response whose text contains "error" counts as a failure.
                                // Only the message naming DeleteCropCategoryException gets a
                                // toast, saying the crop has already been planted and cannot be
                                // deleted. Other errors return silently, and finally still
                                // dismisses the dialog.
                                if (response.toString().contains("error")) {
                                    if (response.toString().contains("me.torravel.portlet.tian.DeleteCropCategoryException")) {
                                        Toast.makeText(context, "该作物已进行过种植,不能删除", Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                }

                                if (userItem != null) {

                                    // Removes by object identity. notifyItemChanged then redraws
                                    // the row with its add button, using the position captured at
                                    // click time.
                                    userItems.remove(userItem);
                                    notifyItemChanged(position);
                                    if (changeListener != null)
                                        changeListener.onAddOrRemove(1, userItem, cropItem);
                                }

                            } catch (Exception e) {
                                Toast.makeText(context, "删除作物失败", Toast.LENGTH_SHORT).show();
                            } finally {
                                loadingDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Logs the error and then prefers the server's message. The generic failure
                    // toast is used only when ApiHelper finds none.
                    Log.i("CropAdapter", "onResponse: error= " + error.toString());
                    loadingDialog.dismiss();

                    if (null != ApiHelper.getErrorMessage(error)) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "删除作物失败", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // The timeout is AppState.requestTimeoutMs in milliseconds. With zero retries the delete is
            // posted only once, so the backoff multiplier has no effect.
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1.0f));

            // Queued on the app-wide request queue. The outcome arrives only through the listeners
            // above.
            ApplicationController.getInstance().addRequest(request);

        } catch (JSONException e) {
            loadingDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * 用户作物类别添加到自己数据库中
     */
    private void addCropCategory(ZuowuJsonItem item, final int position) {
        JSONObject jsonObject = new JSONObject();

        try {
            loadingDialog.show();
            // A non-numeric AppState.companyId throws here. The catch below then dismisses the
            // dialog and no request is sent.
            jsonObject.put("companyId", Long.parseLong(AppState.companyId));
            // The payload carries company, a groupId of 0, the item's name and categoryId, and
            // status 1.
            jsonObject.put("groupId", 0);
            jsonObject.put("name", item.getDescription());
            jsonObject.put("categoryId", item.getCategoryId());
            jsonObject.put("status", 1);
            jsonObject.put("serviceContext ", "{}");

            /**
             * 发送添加农作物请求
             */
            postAddRequest("cropcategory", "add-crop-category-with-app", item, position, jsonObject);

        } catch (Exception e) {
            loadingDialog.dismiss();
            e.printStackTrace();
        }
    }

    public void postAddRequest(String serviceUrl, String method, final ZuowuJsonItem cropItem,final int position, Object... args) {
        try {
            JSONObject params = ApiHelper.buildJsonRpcRequest(method, args);
            request = new AuthJsonRequest(Request.Method.POST,
                    ApiHelper.buildUrl(serviceUrl), params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            handleResponse(response);
                        }

                        public void handleResponse(JSONObject response) {
                            try {
                                // A response without a "result" object throws here. The catch
                                // shows the add-failed toast, and finally dismisses the dialog.
                                JSONObject resultJson = response.getJSONObject("result");

                                // A null parse result skips the update, so the row keeps showing
                                // its add button.
                                UserZuowuItem item = GsonUtil.fromJsonClass(resultJson.toString(), UserZuowuItem.class);

                                if (item != null) {
                                    // Appending makes isInUserList true for this category, so the
                                    // redrawn row shows the cancel button and the next tap
                                    // deletes.
                                    userItems.add(item);
                                    notifyItemChanged(position);
                                    if (changeListener != null)
                                        changeListener.onAddOrRemove(0,item,cropItem);
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, "添加失败", Toast.LENGTH_SHORT).show();
                            } finally {
                                loadingDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (null != ApiHelper.getErrorMessage(error)) {
                        loadingDialog.dismiss();
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        loadingDialog.dismiss();
                        Toast.makeText(context, "添加失败", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // No retry policy is set here, so the request keeps its default one, unlike the delete
            // request.
            ApplicationController.getInstance().addRequest(request);

        } catch (JSONException e) {
            loadingDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * The three annotated fields are filled by ButterKnife.bind in the constructor.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_text_addcropcategory_list)
        TextView tv;
        @Bind(R.id.addcrop_or_cancel)
        Button addOrCancel;
        @Bind(R.id.add_cropcategory_ll)
        RelativeLayout addCropcategoryll;

        ViewGroup rootView;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = (ViewGroup) itemView;
            // Binding must happen here, before any bindViewHolder call reads tv, addOrCancel or
            // addCropcategoryll.
            ButterKnife.bind(this, itemView);
        }
    }

    private ItemClickListener clickListener = null;

    public interface ItemClickListener {
        void onItemClick(View view, ZuowuJsonItem item);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, taps in add mode are ignored. The tag holds the
        // ZuowuJsonItem set while binding.
        if (clickListener != null) {
            ZuowuJsonItem item = (ZuowuJsonItem) v.getTag();
            clickListener.onItemClick(v, item);
        }
    }



    /**
     * Replaces only the displayed list; allItems is unchanged, so resetItems can bring the
     * original back.
     */
    public void setItems(List<ZuowuJsonItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void resetItems() {
        this.items = allItems;
        notifyDataSetChanged();
    }
}
