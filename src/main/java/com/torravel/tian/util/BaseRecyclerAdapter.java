package com.torravel.tian.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items with an optional header and footer view (the
 * load-more footer of loadmore.ListFooterHelper). Subclasses create their rows in onCreate and
 * bind them in onBind, which gets the item's index in the data (without the header).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -2;
    public static final int TYPE_NORMAL = 0;

    protected ArrayList<T> mDatas = new ArrayList<>();
    private View mHeaderView;
    private View mFooterView;
    private OnItemClickListener<T> mListener;

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    /** Replaces the items (a copy of the list is kept). */
    public void setDatas(List<T> datas) {
        mDatas = new ArrayList<>();
        if (datas != null) mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        if (datas != null) mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void addDataItem(T data) {
        mDatas.add(data);
    }

    /** Removes the item at the index. */
    public void DeleteDatas(int position) {
        if (position >= 0 && position < mDatas.size()) {
            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    /** The number of items, without header and footer. */
    public int getInnerItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) return TYPE_HEADER;
        if (mFooterView != null && position == getItemCount() - 1) return TYPE_FOOTER;
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return new HeaderFooterViewHolder(mHeaderView);
        if (viewType == TYPE_FOOTER) return new HeaderFooterViewHolder(mFooterView);
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) return;
        final int realPosition = mHeaderView == null ? position : position - 1;
        final T data = mDatas.get(realPosition);
        onBind(holder, realPosition, data);
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(realPosition, data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + (mHeaderView == null ? 0 : 1) + (mFooterView == null ? 0 : 1);
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data);

    public class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
