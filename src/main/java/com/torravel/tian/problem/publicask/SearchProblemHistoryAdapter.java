/*
 * Shows past search terms as a list of strings, each row holding the term and a delete icon.
 * Tapping the term hands it to the registered OnItemListener's onItemClick. Tapping delete first
 * calls DeleteDatas with the row's position from bind time and then passes the term to
 * onItemDeleteClick, but only when a listener is set. With no listener set, both taps do nothing.
 */
package com.torravel.tian.problem.publicask;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.myview.CustomProgressDialog;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.BaseRecyclerAdapter;

public class SearchProblemHistoryAdapter extends BaseRecyclerAdapter<String> implements View.OnClickListener {
    private Context mContext;
    private CustomProgressDialog mCustomProgressDialog;
    private String keyWords = "";
    /**
     * Set through setListener and null until then; both row taps check it before acting.
     */
    private OnItemListener itemListener;

    public SearchProblemHistoryAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_problem_history, parent, false);
        return new MyHolder(view);
    }


    @Override
    public void onBind(final RecyclerView.ViewHolder holder, final int RealPosition, final String data) {
        if (holder instanceof MyHolder) {
            MyHolder myholder = (MyHolder) holder;
            myholder.contentTv.setText(data);
            myholder.contentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(data);
                    }
                }
            });
            myholder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {

                        // The position used is the one captured when this row was bound, and the
                        // listener is told only after DeleteDatas returns.
                        DeleteDatas(RealPosition);//删除那一项
                        itemListener.onItemDeleteClick(data);
                    }
                }
            });
        }
    }

    public void setKeywords(String keywords) {
        this.keyWords = keywords;
    }

    public void setListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Shows the "已收藏" toast for the three bookmark view ids and ignores any other view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.problemBookmark:
            case R.id.problemBookmarkNum:
            case R.id.zan_tv:
                ErrorMessages.showToastIfActive(mContext, "已收藏");
                break;
        }
    }

    /**
     * Finds the term text and the delete icon once per holder.
     */
    class MyHolder extends HeaderFooterViewHolder {
        private TextView contentTv;
        private ImageView deleteIv;

        public MyHolder(View itemView) {
            super(itemView);
            contentTv = (TextView) itemView.findViewById(R.id.content_tv);
            deleteIv = (ImageView) itemView.findViewById(R.id.delete_iv);
        }
    }

    /**
     * Callback for the owner of the list: onItemClick receives the tapped term, and
     * onItemDeleteClick receives the term whose delete icon was tapped.
     */
    public interface OnItemListener {
        void onItemClick(String keywords);

        void onItemDeleteClick(String keywords);
    }


}
