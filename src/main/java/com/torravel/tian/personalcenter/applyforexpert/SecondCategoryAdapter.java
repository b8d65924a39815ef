/*
 * Shows a category's subcategories as checkable rows and keeps the chosen ones in a selection list
 * supplied by the caller, matching entries by categoryId rather than by object identity. A bind or
 * a row tap updates the row's check icon and text color, then refreshes an external select-all
 * icon; toggleSelectAll selects or clears every shown row in one step. The class also carries add
 * and delete calls that post to the "goodcrop" service. Each call is wrapped in a shared progress
 * dialog, and userItems is kept in step with the records the server creates.
 */
package com.torravel.tian.personalcenter.applyforexpert;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.R;
import com.torravel.tian.cropcategorys.model.UserZuowuItem;
import com.torravel.tian.cropcategorys.model.ZuowuJsonItem;
import com.torravel.tian.myview.CustomProgressDialog;
import com.torravel.tian.userinfo.model.UserInfomation;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondCategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ZuowuJsonItem> items;
    /**
     * The initial empty list is replaced by the constructor argument, so selections are written
     * into the caller's list.
     */
    private List<ZuowuJsonItem> selectedItems = new ArrayList<>();
    /**
     * Pairs categoryIds with server-side crop ids; sendAddRequest appends to it and deleteCrop
     * reads it to find the id to delete.
     */
    private List<UserZuowuItem> userItems ;
    /**
     * Set once from the constructor; resetItems restores items from it after setItems has swapped
     * in another list.
     */
    private List<ZuowuJsonItem> originalItems;
    private UserInfomation.GoodcropBean addedCrop= null;
    private CustomProgressDialog progressDialog;
    /**
     * Last request queued by either send method; each new send overwrites it.
     */
    private AuthJsonRequest currentRequest;
    private boolean firstToggle = true;
    /**
     * Recomputed from the rows at the start of each toggleSelectAll, so the constructor value does
     * not steer the first toggle.
     */
    private boolean allSelected;
    /**
     * Select-all checkbox image owned by the screen; this adapter repaints it after every bind and
     * row tap.
     */
    private ImageView selectAllIcon;

    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((SecondCategoryViewHolder)holder, position);
    }

    class SecondCategoryViewHolder extends RecyclerView.ViewHolder{

        ViewGroup rootGroup;
        RelativeLayout container;
        TextView nameView;
        Button actionButton;
        ImageView actionIcon;

        public SecondCategoryViewHolder(View itemView) {
            super(itemView);
            rootGroup = (ViewGroup)itemView;
            container =  (RelativeLayout)itemView.findViewById(R.id.add_cropcategory_ll);
            nameView = (TextView)itemView.findViewById(R.id.item_text_addcropcategory_list);
            actionButton = (Button)itemView.findViewById(R.id.addcrop_or_cancel);
            actionIcon = (ImageView)itemView.findViewById(R.id.addcrop_or_cancel_bt);

            // Rows in this adapter use the icon, not the button, as their check mark.
            actionButton.setVisibility(View.GONE);
            actionIcon.setVisibility(View.VISIBLE);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder is built once and reused, so the item is looked up at tap time
                    // from getPosition instead of being captured when the holder is created.
                    ZuowuJsonItem item = items.get(getPosition());
                    // findSelected fetches the entry already in selectedItems with the same
                    // categoryId; removing that entry rather than item drops it even when the two
                    // are different objects.
                    ZuowuJsonItem selectedItem = findSelected(item);
                    if(!isSelected(item)){
                        actionIcon.setImageResource(R.drawable.gouxuan_sel);
                        selectedItems.add(item);
                        nameView.setTextColor(0xFF00D1B7);
                    }else{
                        actionIcon.setImageResource(R.drawable.gouxuan_nor);
                        selectedItems.remove(selectedItem);
                        nameView.setTextColor(0xFF666666);
                    }
                    // Each tap may complete or break full selection, so the external icon is
                    // recomputed.
                    updateSelectAllIcon();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SecondCategoryAdapter(Context context,
                                 List<ZuowuJsonItem> items,
                                 List<ZuowuJsonItem> selectedItems,
                                 List<UserZuowuItem> userItems,
                                 ImageView selectAllIcon,
                                 boolean allSelected){
        this.context=context;
        this.items = items;
        this.userItems = userItems;
        this.selectedItems = selectedItems;
        this.originalItems = items;
        inflater= LayoutInflater.from(this.context);
        this.selectAllIcon = selectAllIcon;
        this.allSelected = allSelected;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public SecondCategoryViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View itemView = inflater.inflate(R.layout.item_addcropcategory_secondlist,parent, false);
        SecondCategoryViewHolder viewHolder = new SecondCategoryViewHolder(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    public void bindItemViewHolder(SecondCategoryViewHolder holder, int position){
        // The row's look comes only from selectedItems, so any change to that list shows after the
        // next bind or notifyDataSetChanged.
        ZuowuJsonItem item = items.get(position);
        holder.nameView.setText(items.get(position).getDescription());
        if(isSelected(item)){
            holder.nameView.setTextColor(0xFF00D1B7);
            holder.actionIcon.setImageResource(R.drawable.gouxuan_sel);
        }else{
            holder.nameView.setTextColor(0xFF666666);
            holder.actionIcon.setImageResource(R.drawable.gouxuan_nor);
        }
        // Runs on every bind so the icon follows list swaps from setItems and bulk changes from
        // toggleSelectAll.
        updateSelectAllIcon();
    }

    /**
     * Removes only the first userItems entry with the item's categoryId. Returning straight after
     * the remove keeps the for-each loop from advancing over a list it just changed, which throws
     * ConcurrentModificationException for lists such as ArrayList.
     */
    private void removeUserItem(ZuowuJsonItem item){
        for(UserZuowuItem user: userItems){
            if(user.getCategoryId() == item.getCategoryId()){
                userItems.remove(user);
                return;
            }
        }
    }

    /**
     * Linear scan comparing categoryIds; returns false straight away when nothing is selected, and
     * stops at the first match.
     */
    private boolean isSelected(ZuowuJsonItem item){
        boolean result = false;
        if(selectedItems.size()==0){
            return result;
        }else {
            for(ZuowuJsonItem selectItem:selectedItems){
                if(selectItem.getCategoryId() == item.getCategoryId()){
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Returns the stored selected entry with src's categoryId, or null when no entry has it.
     */
    private ZuowuJsonItem findSelected(ZuowuJsonItem src){
        for(ZuowuJsonItem selectItem:selectedItems){
            if(selectItem.getCategoryId() == src.getCategoryId()){
                return selectItem;
            }
        }
        return null;
    }

    //删除
    private void deleteCrop(ZuowuJsonItem zuowu) {
        // Stays 0 when no userItems entry has zuowu's categoryId, and the request is then sent
        // with goodCropId 0.
        long goodCropId = 0;
        // Nothing is sent and no dialog appears when userItems is null or empty, or when zuowu is
        // null.
        if(userItems ==null || userItems.size()==0 ){
            return;
        }
            if(zuowu==null){
                return;
            }else {
                for(UserZuowuItem userItem:userItems){
                    if(userItem.getCategoryId() == zuowu.getCategoryId()){
                        // The first matching record wins; its cropCategoryId is the id that
                        // sendAddRequest stored from the server's goodCropId.
                        goodCropId = userItem.getCropCategoryId();
                        break;
                    }
                }
            }

        // The dialog goes up before the request is built; sendDeleteRequest's callbacks and its
        // JSONException path take it down.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodCropId", goodCropId);
            // sendDeleteRequest takes varargs, so jsonObject travels as the single argument of the
            // remote method.
            sendDeleteRequest("goodcrop", "delete-by-good-crop", jsonObject);
        } catch (Exception e) {
        }
    }
    public void sendDeleteRequest(String service,String method,Object... args){
        JSONObject param = new JSONObject();
        try {
            // ApiHelper turns the method name and arguments into the request body, and buildUrl
            // picks the endpoint from the service name; the call goes out as a POST through
            // AuthJsonRequest.
            param = ApiHelper.buildJsonRpcRequest(method, args);
            currentRequest = new AuthJsonRequest(Request.Method.POST, ApiHelper
                            .buildUrl(service), param,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            handleResponse(response);
                        }

                        public void handleResponse(JSONObject response) {
                            try {
                                hideProgress();
                                // Failure is detected by a substring test on the whole serialized
                                // response, so "error" anywhere in it triggers the toast; a
                                // response without it passes with no message.
                                if(response.toString().contains("error")){
                                    Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                hideProgress();
                            }
                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    // The error's message is shown when present, otherwise a generic failure
                    // text.
                    if(ApiHelper.getErrorMessage(error)!=null){
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Queued on the application-wide queue from ApplicationController; the callbacks run
            // later, so the dialog stays up until one of them hides it.
            ApplicationController.getInstance().addRequest(currentRequest);
        } catch (JSONException e) {

            hideProgress();
            e.printStackTrace();
        }
    }

    private void addCrop(ZuowuJsonItem zuowu) {
        JSONObject jsonObject = new JSONObject();
        showProgress();
        try {
            // AppState supplies the company and group that the new record belongs to.
            jsonObject.put("companyId", AppState.companyId);
            jsonObject.put("groupId", AppState.groupId);
            // categoryId fills both cropCode and categoryId, the description fills name and
            // categoryDescription, and getName fills both categoryName and categoryTitle.
            jsonObject.put("cropCode", zuowu.getCategoryId());
            jsonObject.put("name", zuowu.getDescription());
            jsonObject.put("categoryId", zuowu.getCategoryId());
            jsonObject.put("categoryName", zuowu.getName());
            jsonObject.put("categoryTitle", zuowu.getName());
            jsonObject.put("categoryDescription", zuowu.getDescription());
            // serviceContext is sent as the string "{}", not as a nested JSON object.
            jsonObject.put("serviceContext", "{}");
            sendAddRequest("goodcrop", "add-good-crop-with-app", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendAddRequest(String service,String method,Object... args){
        JSONObject param = new JSONObject();
        try {
            param = ApiHelper.buildJsonRpcRequest(method, args);
            currentRequest = new AuthJsonRequest(Request.Method.POST, ApiHelper
                            .buildUrl(service), param,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            handleResponse(response);
                        }

                        public void handleResponse(JSONObject response) {
                            try {
                                // The created record is read from "result". A missing key throws
                                // into the catch, which logs, hides the dialog and shows a toast.
                                addedCrop = GsonUtil.fromJsonClass(response.get("result").toString(), UserInfomation.GoodcropBean.class);
                                if(addedCrop!=null){
                                    // Mirroring the created record into userItems lets deleteCrop
                                    // later map this categoryId to the new goodCropId without
                                    // another request.
                                    final UserZuowuItem userItem = new UserZuowuItem();
                                    userItem.setCategoryId(addedCrop.getCategoryId());
                                    userItem.setCropCategoryId(addedCrop.getGoodCropId());
                                    userItem.setDescription(addedCrop.getCategoryDescription());
                                    userItems.add(userItem);
                                }
                                // Success shows no toast; the dialog closing is the only feedback.
                                hideProgress();

                            } catch (Exception e) {
                                Log.i("CJ","addCropToService Exception:=  "+e.toString());
                                hideProgress();
                                Toast.makeText(context, "添加失败", Toast.LENGTH_LONG).show();
                            }
                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    if(ApiHelper.getErrorMessage(error)!=null){
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(context, "添加失败", Toast.LENGTH_LONG).show();
                    }

                }
            });
            ApplicationController.getInstance().addRequest(currentRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * One dialog is created lazily and reused; touches outside it do not cancel it, so it stays up
     * until hideProgress runs.
     */
    private void showProgress(){
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(context,
                    "请稍后...");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        } else {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is not showing, so any callback path can
     * call it.
     */
    private void hideProgress(){
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Both lists are replaced by reference; originalItems keeps the constructor list for
     * resetItems.
     */
    public void setItems(List<ZuowuJsonItem> items,List<ZuowuJsonItem> selectedItems){
        this.items = items;
        this.selectedItems = selectedItems;
        this.notifyDataSetChanged();
    }

    /**
     * Only items is restored; the current selectedItems stays as it is.
     */
    public void resetItems(){
        this.items = originalItems;
        this.notifyDataSetChanged();
    }

    /**
     * allSelected means the next toggle selects everything. On every call it is set from the
     * rows: true when fewer than all items are selected, false when all are. For example, with 5
     * items and 2 selected, the first call adds the 3 missing items and the next call removes all 5.
     */
    public void toggleSelectAll(){
        int selectCount = 0;
        for(ZuowuJsonItem item:items){
            if(isSelected(item)){
                selectCount++;
            }
        }
        // True exactly when some shown item is not in selectedItems, so the toggle follows the
        // select-all icon.
        allSelected = selectCount<items.size();
        firstToggle = false;
        if(allSelected){
            allSelected = false;
            for(ZuowuJsonItem item:items){
                if(!isSelected(item)){
                    // Adds only missing rows, matched by categoryId, so entries already present
                    // are not duplicated.
                    this.selectedItems.add(item);
                }
            }
        }
        else {
            allSelected = true;
            for(ZuowuJsonItem item:items){
                if(isSelected(item)){
                    // Removes the stored entry found by categoryId, which may be a different
                    // object from the shown item.
                    this.selectedItems.remove(findSelected(item));
                }
            }
        }
        // A full rebind repaints every row and, through bindItemViewHolder, the select-all icon.
        this.notifyDataSetChanged();
    }
    /**
     * Shows the selected image only when isAllSelected holds for the current items and
     * selectedItems.
     */
    private void updateSelectAllIcon(){
        if(isAllSelected()){
            selectAllIcon.setImageResource(R.drawable.gouxuan_sel);
        }else{
            selectAllIcon.setImageResource(R.drawable.gouxuan_nor);
        }
    }
    /**
     * True only when both lists are non-empty and every shown item is in selectedItems by
     * categoryId.
     * Extra entries from other categories do not matter. For example, with 3 items and 4 selected
     * entries that include all 3, the result is true. With only 2 selected entries it is false
     * without scanning.
     */
    public boolean isAllSelected(){
        if(selectedItems==null||selectedItems.size()==0){
            return false;
        }
        if(items ==null || items.size()==0){
            return false;
        }
        if(selectedItems.size()>=items.size()){
            int selectCount = 0;
            for(ZuowuJsonItem item:items){
                if(isSelected(item)){
                    selectCount++;
                }else {
                    return false;
                }
            }
            if(selectCount == items.size()){
                return true;
            }
        }
        return false;
    }

}
