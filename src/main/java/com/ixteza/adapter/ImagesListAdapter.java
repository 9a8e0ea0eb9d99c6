/*
 * Shows each MediaFileDTO's URL as an image, loaded through CloudinaryImageSetUtils into one
 * ImageView per row. ProductDetailsActivity creates it with a variant's image list, and only when
 * that list is not null, because getItemCount reads the list size directly.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixteza.R;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.utils.CloudinaryImageSetUtils;

import java.util.List;

/**
 * A product's images.
 */
public class ImagesListAdapter extends RecyclerView.Adapter<ImagesListAdapter.ImageViewHolder> {

    private Activity mActivity;
    private List<MediaFileDTO> imageList;

    public ImagesListAdapter(Activity activity, List<MediaFileDTO> imageList) {
        this.mActivity = activity;
        this.imageList = imageList;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Every bind loads the URL again into the recycled ImageView.
        CloudinaryImageSetUtils.LoadImage(mActivity, imageList.get(position).getmMediaUrl(), holder.imgProduct);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgProduct;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imgProduct = (ImageView) itemView.findViewById(R.id.img_product_image);
        }
    }
}
