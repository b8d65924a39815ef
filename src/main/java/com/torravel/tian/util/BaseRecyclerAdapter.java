package com.torravel.tian.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torravel.tian.loadmore.LoadStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list (mDatas) with an optional header view and footer view.
 * Subclasses make their rows in onCreate and fill them in onBind with the row's data.
 * The footer is the load-more footer (LoadStatus) that the lists page with.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -2;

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

    public void removeHeaderView() {
        mHeaderView = null;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        mFooterView = null;
        notifyDataSetChanged();
    }

    public void setDatas(List<T> datas) {
        mDatas.clear();
        if (datas != null) mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        if (datas != null) mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /** Inserts one row at the given data position. */
    public void addDatas(T item, int position) {
        mDatas.add(position, item);
        notifyDataSetChanged();
    }

    public void addDataItem(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void DeleteDatas(int position) {
        if (position >= 0 && position < mDatas.size()) mDatas.remove(position);
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /** The number of data rows, without header and footer. */
    public int getInnerItemCount() {
        return mDatas.size();
    }

    /** The footer's state, Normal when there is no footer yet. */
    public LoadStatus.LoadState getDefaultFooterStatus(Context context) {
        return mFooterView instanceof LoadStatus ? ((LoadStatus) mFooterView).getState() : LoadStatus.LoadState.Normal;
    }

    /** Sets the footer's state, making the footer on first use. */
    public void setDefaultFooterStatus(Context context, LoadStatus.LoadState state) {
        if (!(mFooterView instanceof LoadStatus)) setFooterView(new LoadStatus(context));
        ((LoadStatus) mFooterView).setState(state, null);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) return TYPE_HEADER;
        if (mFooterView != null && position == getItemCount() - 1) return TYPE_FOOTER;
        return 0;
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
        final int pos = getRealPosition(holder);
        final T data = mDatas.get(pos);
        onBind(holder, pos, data);
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(pos, data);
                }
            });
        }
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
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
