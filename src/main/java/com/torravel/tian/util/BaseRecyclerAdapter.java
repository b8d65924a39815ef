package com.torravel.tian.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T with an optional header view (first row) and footer view
 * (last row, the load-more footer of loadmore.ListFooterHelper). Subclasses create and bind the
 * data rows; onBind gets the position in the data list.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    protected List<T> mDatas = new ArrayList<>();
    private View headerView;
    private View footerView;
    private OnItemClickListener<T> onItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder holder, int RealPosition, T data);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public void setHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerView;
    }

    /** Replaces the rows with a copy of the list, so the caller may clear or reuse its list. */
    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        if (datas != null) mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void addDatas(T data, int index) {
        mDatas.add(index, data);
        notifyDataSetChanged();
    }

    public void addDataItem(T data) {
        mDatas.add(data);
    }

    /** The number of data rows, without header and footer. */
    public int getInnerItemCount() {
        return mDatas.size();
    }

    public void DeleteDatas(int index) {
        mDatas.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) return TYPE_HEADER;
        if (footerView != null && position == getItemCount() - 1) return TYPE_FOOTER;
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return new HeaderFooterViewHolder(headerView);
        if (viewType == TYPE_FOOTER) return new HeaderFooterViewHolder(footerView);
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_NORMAL) return;
        final int realPosition = headerView == null ? position : position - 1;
        final T data = mDatas.get(realPosition);
        onBind(holder, realPosition, data);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(realPosition, data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + (headerView == null ? 0 : 1) + (footerView == null ? 0 : 1);
    }

    public class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
