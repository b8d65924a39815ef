/*
 * Binds ImageBean items to square grid cells in one of three modes fixed at construction. Local
 * byte images report taps to an OnImageActionListener, remote URLs open ImageDetailActivity, and
 * URLs can also be fetched as bitmaps whose JPEG bytes are written back into the bean.
 * BaseRecyclerAdapter supplies each item as an Object through onBind, and bindImage sizes the cell
 * and sets its image and click handling. The images list from the constructor or setImages is read
 * only when a MODE_PREVIEW cell is tapped.
 */
package com.torravel.tian.nongyouring.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torravel.tian.R;
import com.torravel.tian.javabean.ImageBean;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.DensityUtil;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.ImageDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseRecyclerAdapter {

    private ArrayList<ImageBean> images;
    private Context context;

    /**
     * Selects the branch used in bindImage. Any other value leaves the cell sized but without an
     * image or click handling.
     */
    public final static int MODE_LOCAL = 1;
    public final static int MODE_PREVIEW = 2;
    public final static int MODE_GLIDE = 3;
    /**
     * Photos use the grid item width from DensityUtil. Zero-id beans (the add cell) use a fixed
     * 80dp square.
     */
    private int photoSize;
    private int addButtonSize;
    private int mode;
    private OnImageActionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ImageViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    /**
     * Items are expected to be ImageBean, and any other type fails the cast.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int position, Object data) {
        final ImageBean bean = (ImageBean) data;
        bindImage(holder, position, bean);
    }

    public ImageAdapter(Context context, ArrayList<ImageBean> images, int mode) {
        this.context = context;
        this.mode = mode;
        this.images = images;
        this.photoSize = DensityUtil.getGridItemWidth(context);
        this.addButtonSize = DensityUtil.dpToPx(context, 80.0F);
    }

    public void bindImage(RecyclerView.ViewHolder holder, final int position, final ImageBean bean) {
        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder imageHolder = (ImageViewHolder) holder;
            if (bean.getImageId() != 0) {
                imageHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(photoSize, photoSize));
            } else {
                imageHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(addButtonSize, addButtonSize));
            }

            switch (mode) {
                case MODE_LOCAL:
                    // Zero-id beans have no real bytes, so they show the add_photo drawable
                    // instead.
                    GlideImageLoader.loadBytes(context, bean.getImageByte(), R.drawable.add_photo, imageHolder.imageView);
                    imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                // position is the one captured at bind time, and the listener
                                // receives it unchanged.
                                listener.onImageClick(position, bean, mode);
                            }
                        }
                    });
                    break;
                case MODE_PREVIEW:
                    GlideImageLoader.loadCenterCrop(context, bean.getImageUrl(), R.drawable.zw_200, imageHolder.imageView);
                    imageHolder.imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Every URL in images is collected, so the detail screen can page
                            // through all of them starting at the tapped position.
                            List<String> urlLists = new ArrayList<>();
                            for(ImageBean bean : images){
                                urlLists.add(bean.getImageUrl());
                            }
                            // The adapter's context must be an Activity for this cast to succeed.
                            ImageDetailActivity.start((Activity) context, position,urlLists,urlLists);
                        }
                    });
                    break;
                case MODE_GLIDE:
                    // Tagging the view with its bean lets the async load below tell whether the
                    // cell has since been rebound.
                    imageHolder.imageView.setTag(R.id.image_iv, bean);
                    // Beans with no URL fall back to their stored bytes, as in MODE_LOCAL.
                    if(TextUtils.isEmpty(bean.getImageUrl())){
                        GlideImageLoader.loadBytes(context, bean.getImageByte(), R.drawable.add_photo, imageHolder.imageView);
                    }else{
                        imageHolder.imageView.setImageResource(R.drawable.zw_200);
                        Glide.with(context)
                                .load(BitmapUtils.getNgImageUrl(bean.getImageUrl()))
                                .asBitmap()
                                .placeholder(R.drawable.zw_200)
                                .into(new SimpleTarget() {
                                    @Override
                                    public void onResourceReady(final Object resource, GlideAnimation glideAnimation) {
                                        showBitmap((Bitmap) resource, glideAnimation);
                                    }

                                    public void showBitmap(final Bitmap loadedImage, GlideAnimation<? super Bitmap> glideAnimation) {
                                        // The cell may have been rebound to another bean meanwhile.
                                        if (imageHolder.imageView.getTag(R.id.image_iv) != bean) {
                                            return;
                                        }
                                        imageHolder.imageView.setImageBitmap(loadedImage);
                                        // The decoded bitmap is kept in the bean as JPEG bytes, so
                                        // later reads of getImageByte return image data.
                                        bean.setImageByte(BitmapUtils.bitmapToJpegBytes(loadedImage));
                                    }
                                });
                    }
                    imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onImageClick(position, bean, mode);
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Each row holds just the image_iv ImageView from item_image.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImageViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.image_iv);
        }
    }

    /**
     * Replaces only the list that MODE_PREVIEW taps read. The data that BaseRecyclerAdapter binds
     * is not changed.
     */
    public void setImages(ArrayList<ImageBean> images) {
        this.images = images;
    }

    public void setOnImageActionListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives taps from MODE_LOCAL and MODE_GLIDE cells, with the bound position, the bean and
     * the adapter mode.
     */
    public interface OnImageActionListener {
        void onImageClick(int position, ImageBean bean, int mode);
    }
}
