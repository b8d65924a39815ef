/*
 * Shows a question's images as square cells in a RecyclerView. setImages replaces both URL lists
 * and redraws the list. Each cell loads its full-size URL, resized, into a square whose side comes
 * from DensityUtil. Tapping a cell opens ImageDetailActivity at that position and passes both
 * lists. On click the stored context is cast to Activity, so the adapter has to be built with an
 * Activity.
 */
package com.torravel.tian.problem.publicaskdetail;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.util.ImageDetailActivity;
import com.torravel.tian.util.DensityUtil;
import com.torravel.tian.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailImageAdapter extends RecyclerView.Adapter{
    private Context context;
    private int imageSize;
    private List<String> thumbUrls;
    private List<String> imageUrls;
    private LayoutInflater inflater;

    public QuestionDetailImageAdapter(Context context){
        this.context = context;
        // Computed once here; every cell later gets this value for both width and height.
        imageSize = DensityUtil.getGridItemWidth(this.context);
        this.imageUrls = new ArrayList<>();
        this.thumbUrls = new ArrayList<>();
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        // The count follows imageUrls only; thumbUrls is never read while binding and is only
        // handed on to the detail screen.
        return imageUrls.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_public_ask_detail_image_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder)holder;
        String url = imageUrls.get(position);
        // An empty URL keeps its slot but hides the image with INVISIBLE, so the cells after it
        // keep their places in the grid.
        if(!TextUtils.isEmpty(url)) {
            GlideImageLoader.loadResized(context, url, R.drawable.zw_200 ,myViewHolder.questionIv, 100, 100);
            myViewHolder.questionIv.setVisibility(View.VISIBLE);
            myViewHolder.questionIv.setLayoutParams(new RelativeLayout.LayoutParams(imageSize, imageSize));
            myViewHolder.questionIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, so the detail screen opens at the
                    // index this cell was bound for.
                    ImageDetailActivity.start((Activity)context, position, imageUrls, thumbUrls);
                }
            });
        } else {
            myViewHolder.questionIv.setVisibility(View.INVISIBLE);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.public_question_iv)
        ImageView questionIv;

        View rootView;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // Fills questionIv through the generated ViewBinder, so the field is non-null once the
            // constructor returns.
            ButterKnife.bind(this, rootView);
        }
    }


    /**
     * Copies the elements into the adapter's own lists, so later changes to the caller's lists do
     * not show until the next call; both arguments must be non-null for addAll.
     */
    public void setImages(List<String> thumbUrls, List<String> urls){
        imageUrls.clear();
        this.thumbUrls.clear();
        imageUrls.addAll(urls);
        this.thumbUrls.addAll(thumbUrls);
        this.notifyDataSetChanged();
    }
}
