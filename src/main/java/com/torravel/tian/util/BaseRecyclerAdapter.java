package com.torravel.tian.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torravel.tian.loadmore.LoadStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list (mDatas) with an optional header view before the rows and, once a footer state
 * is set, a default footer row after them that shows that state. Subclasses make and bind the rows; onBind gets the
 * index into mDatas.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    protected List<T> mDatas = new ArrayList<>();
    private View mHeaderView;
    private LoadStatus.LoadState footerState;
    private TextView footerView;
    private View.OnClickListener footerClickListener;
    private OnItemClickListener<T> itemClickListener;

    /** Told of a tap on a data row: its index in mDatas and its data. */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder holder, int realPosition, T data);

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setDatas(List<T> datas) {
        mDatas.clear();
        if (datas != null) mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public List<T> getAllDatas() {
        return mDatas;
    }

    public void addDatas(List<T> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void addDatas(T item, int position) {
        mDatas.add(position, item);
        notifyDataSetChanged();
    }

    public void addDataItem(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void DeleteDatas(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    /** The number of data rows, header and footer left out. */
    public int getInnerItemCount() {
        return mDatas.size();
    }

    public void setFooterClickListener(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    public LoadStatus.LoadState getDefaultFooterStatus(Context context) {
        return footerState == null ? LoadStatus.LoadState.Normal : footerState;
    }

    public void setDefaultFooterStatus(Context context, LoadStatus.LoadState state) {
        footerState = state;
        if (footerView != null) footerView.setText(LoadStatus.text(state));
        notifyDataSetChanged();
    }

    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) return TYPE_HEADER;
        if (footerState != null && position == getItemCount() - 1) return TYPE_FOOTER;
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return new HeaderFooterViewHolder(mHeaderView);
        if (viewType == TYPE_FOOTER) {
            footerView = new TextView(parent.getContext());
            footerView.setGravity(Gravity.CENTER);
            footerView.setPadding(0, 20, 0, 20);
            footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderFooterViewHolder(footerView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) return;
        if (type == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(LoadStatus.text(footerState));
            holder.itemView.setOnClickListener(footerClickListener);
            return;
        }
        final int realPosition = position - headerCount();
        final T data = mDatas.get(realPosition);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(realPosition, data);
                }
            });
        }
        onBind(holder, realPosition, data);
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + headerCount() + (footerState == null ? 0 : 1);
    }

    public class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
