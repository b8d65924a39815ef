/*
 * Shows record images from imagePaths and opens a detail screen when one is tapped. imagePaths
 * sets the item count and what each cell loads. imageUrls is only handed to ImageDetailActivity,
 * together with the tapped position. appendImages and replaceImages change imagePaths in place, so
 * the caller's list object changes too.
 */
package com.torravel.tian.recordfarming.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.R;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.ImageDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class TillRecordImageAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<String> imagePaths; //图片路径

    private List<String> imageUrls; //图片地址

    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageItem((MyViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent,viewType);
    }

    /**
     * imagePaths must be a mutable list, since appendImages and replaceImages modify it directly.
     */
    public TillRecordImageAdapter(Context context,List<String> imagePaths,List<String> imageUrls){
        this.context = context;
        this.imagePaths = imagePaths;
        this.imageUrls = imageUrls;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    public MyViewHolder createImageViewHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.list_record_farming_image_item,parent,false);
        return new MyViewHolder(view);
    }

    public void bindImageItem(MyViewHolder holder, final int position){
        final String imagePath = imagePaths.get(position);
        // A null or empty path hides the image but keeps its space, since INVISIBLE is used.
        if(!TextUtils.isEmpty(imagePath)) {
            holder.tillRecordIv.setVisibility(View.VISIBLE);
            GlideImageLoader.loadResizedCached(context, imagePath, R.drawable.zw_200, holder.tillRecordIv, 100, 100, true);
            holder.tillRecordIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // context must be an Activity or this cast throws; the detail screen receives
                    // the tapped position plus both lists.
                    ImageDetailActivity.start((Activity) context,position,imagePaths,imageUrls);
                }
            });
        }else {
            holder.tillRecordIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 添加图片
     */
    public void appendImages(ArrayList<String> newImagePaths){
        // New paths go after the current end, and only that range is announced; with 3 images and
        // 2 new ones, items 3 and 4 are inserted.
        int curSize = imagePaths.size();
        imagePaths.addAll(curSize,newImagePaths);
        notifyItemRangeInserted(curSize,newImagePaths.size());
    }

    /**
     * 替换图片
     */
    public void replaceImages(ArrayList<String> newImagePaths){
        // Clears and refills the same list object instead of replacing the reference, then rebinds
        // all cells.
        imagePaths.clear();
        imagePaths.addAll(newImagePaths);
        notifyDataSetChanged();
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.till_record_iv)
        ImageView tillRecordIv;
        View rootView;
        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this,itemView);
        }
    }
}
