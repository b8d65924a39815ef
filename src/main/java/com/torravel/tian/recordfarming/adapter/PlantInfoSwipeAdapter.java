/*
 * Shows PlantInfo rows with optional delete and edit controls and passes taps to listeners the
 * caller supplies. A delete tap records the row in pendingPosition and pendingPlantInfo and opens
 * a confirm dialog that is built once and then reused. Confirming sends a delete request to the
 * plantinfo service and tells the delete listener at once. When the response names none of the
 * known exceptions, the item is removed from the held list. Row and edit taps only call their
 * listeners, and either may be null. setPlantInfos swaps the whole list and rebinds.
 */
package com.torravel.tian.recordfarming.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.plantinfo.model.PlantInfo;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlantInfoSwipeAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;

    private Context context;

    private List<PlantInfo> plantInfos;

    private boolean deletable;

    private boolean editable;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSwipeItem((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSwipeViewHolder(parent, viewType);
    }

    public PlantInfoSwipeAdapter(Context context, List<PlantInfo> plantInfos,
                                 boolean deletable) {
        // Delegates with editable false and no delete listener, so rows built this way never show
        // the edit area.
        this(context, plantInfos, deletable, false, null);
    }

    public PlantInfoSwipeAdapter(Context context, List<PlantInfo> plantInfos,
                                 boolean deletable, boolean editable,
                                 OnDeleteListener deleteListener) {
        this.context = context;
        this.plantInfos = plantInfos;
        inflater = LayoutInflater.from(context);
        this.deletable = deletable;
        this.editable = editable;
        this.deleteListener = deleteListener;
    }

    @Override
    public int getItemCount() {
        return plantInfos.size();
    }

    public MyViewHolder createSwipeViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_plant_info_swipe_item, parent, false);
        return new MyViewHolder(view);
    }

    public void bindSwipeItem(final MyViewHolder holder, int position) {
        final PlantInfo plantInfo = plantInfos.get(position);
        // A null entry skips only the label; it still gets dividers and click handlers, which then
        // pass null as the item.
        if (plantInfo != null) {
            String title = plantInfo.getCropName() + plantInfo.getYears() + "年第" + plantInfo.getHarvest() + "批";
            holder.infoTv.setText(title);
        }
        // Rows before the last show divider1 and the last shows divider2; with 4 items, positions
        // 0 to 2 get divider1 and position 3 gets divider2.
        if (position < getItemCount() - 1) {
            holder.divider1.setVisibility(View.VISIBLE);
            holder.divider2.setVisibility(View.INVISIBLE);
        } else {
            holder.divider1.setVisibility(View.INVISIBLE);
            holder.divider2.setVisibility(View.VISIBLE);
        }
        if (deletable) {
            holder.delTv.setVisibility(View.VISIBLE);
            // The position is read at click time through getAdapterPosition, so it follows moves
            // made since binding, while the item is the one captured at bind time.
            holder.delTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog(holder.getAdapterPosition(), plantInfo);
                }
            });
        } else {
            // GONE takes the delete control out of the layout entirely, unlike the INVISIBLE
            // dividers.
            holder.delTv.setVisibility(View.GONE);
        }
        holder.holderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener!=null){
                    // The row listener is optional; with none set a row tap does nothing.
                    itemClickListener.onItemClick(holder.holderView,plantInfo,holder.getAdapterPosition());
                }
            }
        });
        if (editable) {
            holder.editRl.setVisibility(View.VISIBLE);
            holder.editRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editClickListener != null) {
                        editClickListener.onEditClick(holder.holderView, plantInfo, holder.getAdapterPosition());
                    }
                }
            });
        } else {
            holder.editRl.setVisibility(View.GONE);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.info_tv)
        TextView infoTv;
        @Bind(R.id.divide_line_1)
        View divider1;
        @Bind(R.id.divide_line_2)
        View divider2;
        @Bind(R.id.delete_tv)
        TextView delTv;
        @Bind(R.id.item_view)
        RelativeLayout holderView;
        @Bind(R.id.rl_edit)
        RelativeLayout editRl;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The new list replaces the held reference and every row is rebound; later deletes act on this
     * new list.
     */
    public void setPlantInfos(List<PlantInfo> plantInfos) {
        this.plantInfos = plantInfos;
        notifyDataSetChanged();
    }

    /**
     * 更新Item
     */
    private void removeItem(int position){
        // Removes by index, so the caller must pass an index that is valid in the current list.
        plantInfos.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 删除作物
     */
    private void deletePlantInfo(final int position){

        try {
            // Only the JSONException from building params is caught, so the list lookup here needs
            // a position inside the list.
            final PlantInfo plantInfo = plantInfos.get(position);
            JSONObject params = new JSONObject();
            params.put("userId", AppState.userId);
            params.put("plantInfoId", plantInfo.getPlantInfoId());
            ApiHelper.request("plantinfo", "delete-by-plant-info-id", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // onSuccess can still carry a server error, so the whole JSON text is searched
                    // for exception class names. The first name means the crop is already planted
                    // and cannot be deleted; the other two mean the request failed.
                    String res = response.toString();
                    if (res.contains("me.torravel.portlet.tian.DeletePlantInfoException")) {
                        //在已种植中删除
                        Toast.makeText(context, "该作物已种植,不能删除", Toast.LENGTH_SHORT).show();
                    } else if (res.contains("me.torravel.portal.kernel.exception.PortalException") || res.contains("me.torravel.portal.kernel.exception.SystemException")) {
                        Toast.makeText(context, "删除请求失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // The row is looked up again by item, since the list may have shifted since the tap.
                        int index = plantInfos.indexOf(plantInfo);
                        if (index >= 0) {
                            removeItem(index);
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    // Any error passed to onError shows the same failure toast and leaves the list
                    // unchanged.
                    Toast.makeText(context, "删除请求失败", Toast.LENGTH_SHORT).show();
                }
            }, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private AlertDialog dialog;

    // 对话框只创建一次,按钮使用最近一次请求删除的条目
    private int pendingPosition;
    private PlantInfo pendingPlantInfo;

    /**
     * 删除种植作物
     */
    private void showDeleteDialog(final int position, final PlantInfo plantInfo){
        pendingPosition = position;
        pendingPlantInfo = plantInfo;

        // Only the first call builds the dialog. It shows the dialog, then replaces its window
        // content with the custom layout and sizes it. If getWindow returns null, no layout or
        // button handlers are attached. Later calls only show the same dialog again.
        if(dialog==null){
            dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
            dialog.show();
            Window window = dialog.getWindow();
            if(window!=null){
                window.setContentView(R.layout.dialog_exit_layout);
                WindowManager.LayoutParams params = window.getAttributes();
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // The width is 70% of AppState.screenWidth, truncated. For example, 1000 gives 700.
                params.width = (int)(AppState.screenWidth * 0.7);
                window.setAttributes(params);
                // negativeBtn holds the view with id positiveButton and positiveBtn the one with
                // id negativeButton; below, negativeBtn confirms the delete and positiveBtn only
                // dismisses.
                Button negativeBtn = (Button) dialog.findViewById(R.id.positiveButton);
                Button positiveBtn = (Button) dialog.findViewById(R.id.negativeButton);
                TextView contentTv = (TextView) dialog.findViewById(R.id.content_text);
                contentTv.setText("确定要删除该种植作物吗?");
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete listener runs right after the request is started, without
                        // waiting for the response.
                        deletePlantInfo(pendingPosition);
                        if(deleteListener!=null){
                            deleteListener.onDelete(pendingPlantInfo);
                        }
                        dialog.dismiss();
                    }
                });
            }
        }else {
            dialog.show();
        }
    }

    /**
     * Read at click time by the row handler, so setting it after rows are bound still takes
     * effect.
     */
    private OnItemClickListener itemClickListener;

    /**
     * 确认删除后的回调
     */
    private OnDeleteListener deleteListener;

    public interface OnDeleteListener{
        void onDelete(PlantInfo plantInfo);
    }

    /**
     * 列表项点击的回调
     */
    public interface OnItemClickListener{
        /**
         * position is the adapter position at click time, which getAdapterPosition reports as -1
         * when the row is no longer in the adapter.
         */
        void onItemClick(View v, PlantInfo plantInfo, int position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Like the other listeners it may be null; edit taps are ignored until one is set.
     */
    private OnEditClickListener editClickListener;

    /**
     * 编辑按钮的回调
     */
    public interface OnEditClickListener{
        void onEditClick(View v, PlantInfo plantInfo, int position);
    }

    public void setEditClickListener(OnEditClickListener editClickListener){
        this.editClickListener = editClickListener;
    }
}
