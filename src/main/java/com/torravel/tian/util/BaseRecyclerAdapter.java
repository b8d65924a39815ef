/*
 * Adapter positions are laid out as an optional header, then the data rows, then an optional
 * footer. getItemCount adds one for each extra row that is present. getItemViewType sends position
 * 0 to the header and the last position to the footer. onBindViewHolder subtracts the header
 * offset before it passes a data index to the subclass. The footer is one LoadFooter, made lazily
 * and reused for every bind. Every data change calls notifyDataSetChanged, so the whole list
 * rebinds.
 */
package com.torravel.tian.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torravel.tian.loadmore.LoadFooter;
import com.torravel.tian.loadmore.LoadStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of T with an optional header row above and a load-more
 * footer row below the data rows. Subclasses create and bind the data rows (onCreate, onBind
 * with the row's index in the data).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative codes keep the header and footer apart from 0, the type every data row gets unless
     * a subclass overrides getItemViewType.
     */
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -2;

    /**
     * setDatas copies rows into this list, but getAllDatas hands it out directly, so changes made
     * through that reference skip notification.
     */
    protected List<T> mDatas = new ArrayList<>();
    private View mHeaderView;
    private LoadFooter mFooterView;
    private View.OnClickListener mFooterClickListener;
    private OnItemClickListener<T> mListener;

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void removeHeaderView() {
        mHeaderView = null;
        notifyDataSetChanged();
    }

    public LoadFooter getFooterView() {
        return mFooterView;
    }

    /** A tap on the footer (e.g. to retry after a network error) goes to this listener. */
    public void setFooterClickListener(View.OnClickListener listener) {
        mFooterClickListener = listener;
        // The field also keeps the listener, so a footer created later in setDefaultFooterStatus
        // still gets it.
        if (mFooterView != null) mFooterView.setOnClickListener(listener);
    }

    /** Shows the load-more footer (made on first use) in the given state. */
    public void setDefaultFooterStatus(Context context, LoadStatus.LoadState state) {
        // Only creating the footer changes the item count, so only this branch notifies; a later
        // state change updates the existing view in place.
        if (mFooterView == null) {
            mFooterView = new LoadFooter(context);
            mFooterView.setOnClickListener(mFooterClickListener);
            mFooterView.setState(state);
            notifyDataSetChanged();
        } else {
            mFooterView.setState(state);
        }
    }

    public LoadStatus.LoadState getDefaultFooterStatus(Context context) {
        return mFooterView == null ? LoadStatus.LoadState.Normal : mFooterView.getState();
    }

    /** Replaces the rows with a copy of the given ones. */
    public void setDatas(List<T> datas) {
        // Clearing and then copying means later edits to the caller's list never reach the
        // adapter.
        mDatas.clear();
        if (datas != null) mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        if (datas != null) mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void addDatas(T item, int position) {
        // position is a data index, not an adapter position; add accepts 0 to size, and anything
        // else throws IndexOutOfBoundsException.
        mDatas.add(position, item);
        notifyDataSetChanged();
    }

    public void addDataItem(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public List<T> getAllDatas() {
        return mDatas;
    }

    /** Removes the row at the given data index. */
    public void DeleteDatas(int position) {
        // An out-of-range index is ignored here instead of throwing.
        if (position < 0 || position >= mDatas.size()) return;
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) return TYPE_HEADER;
        // Example: with a header, a footer and 3 data rows, the count is 5. Position 0 is the
        // header, 4 is the footer, and 1 to 3 are data.
        if (mFooterView != null && position == getItemCount() - 1) return TYPE_FOOTER;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return new HeaderFooterViewHolder(mHeaderView);
        if (viewType == TYPE_FOOTER) {
            // One footer view serves every holder, so it is detached from any previous parent
            // first; adding a view that still has a parent throws.
            if (mFooterView.getParent() instanceof ViewGroup) ((ViewGroup) mFooterView.getParent()).removeView(mFooterView);
            return new HeaderFooterViewHolder(mFooterView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) return;
        // With a header, adapter position 3 becomes data index 2.
        final int pos = mHeaderView == null ? position : position - 1;
        final T data = mDatas.get(pos);
        onBind(holder, pos, data);
        if (mListener != null) {
            // The listener captures the data index and item at bind time. Since every change
            // rebinds all rows, the captured index is refreshed on the next bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(pos, data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + (mHeaderView == null ? 0 : 1) + (mFooterView == null ? 0 : 1);
    }

    /** The number of data rows. */
    public int getInnerItemCount() {
        return mDatas.size();
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    /**
     * RealPosition is the data index, already shifted past the header.
     */
    public abstract void onBind(RecyclerView.ViewHolder holder, int RealPosition, T data);

    public class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
