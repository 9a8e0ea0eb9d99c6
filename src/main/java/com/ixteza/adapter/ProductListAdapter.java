/*
 * Binds products into grid cards or list rows. It chooses the layout once per view from isGrid,
 * then fills name, variation, prices and the first image on each bind. Views that can be hidden,
 * and the image, are reset on every bind because holders are reused. A tap always opens
 * ProductDetailsActivity with the product; the optional listener is only told afterwards.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixteza.ProductDetailsActivity;
import com.ixteza.R;
import com.ixteza.dto.ProductDTO;
import com.ixteza.utils.CloudinaryImageSetUtils;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.TextView;

import java.util.List;

/**
 * Product rows: image, name, the variation of a product that has one, and prices. isGrid 1 shows
 * grid cards, 0 list rows. listType (0 the product list, 6 and 7 the home sections) is not used:
 * every list shows the same rows. A tap opens the product's details and reports the position to
 * the click listener, when there is one.
 */
public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {

    private Activity mActivity;
    private List<ProductDTO> productList;
    /**
     * May be null, as when ProductDetailsActivity builds the related list.
     */
    private ProductViewHolder.ClickListener clickListener;
    private int isGrid;

    public ProductListAdapter(Activity activity, List<ProductDTO> productList, int listType, ProductViewHolder.ClickListener clickListener, int isGrid) {
        this.mActivity = activity;
        this.productList = productList;
        this.clickListener = clickListener;
        this.isGrid = isGrid;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any value other than 1 gives the list row layout.
        int layout = isGrid == 1 ? R.layout.item_product_grid : R.layout.item_product_list;
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {
        final ProductDTO productData = productList.get(position);
        holder.tvProductName.setText(productData.getmProductName());

        String[] variation = productData.getmProductVariation();
        // Both branches set the visibility, so a recycled row never shows another product's
        // variation.
        if (variation != null && variation.length > 0) {
            holder.tvProductVariant.setVisibility(View.VISIBLE);
            holder.tvProductVariant.setText(LayoutViewUtils.SetVariantDataFromVariation(variation));
        } else {
            holder.tvProductVariant.setVisibility(View.GONE);
        }

        // Reset to visible on every bind before setPriceDetails fills the price fields.
        holder.tvProductListPrice.setVisibility(View.VISIBLE);
        holder.tvProductDiscount.setVisibility(View.VISIBLE);
        LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice(), productData.getmProductListPrice(),
                holder.tvProductSalePrice, holder.tvProductListPrice, holder.tvProductDiscount);

        // Only the first image is shown; the placeholder covers a null or empty list and replaces
        // a recycled row's old image.
        if (productData.getmListProductImages() != null && productData.getmListProductImages().size() > 0) {
            CloudinaryImageSetUtils.LoadImage(mActivity, productData.getmListProductImages().get(0).getmMediaUrl(), holder.imgProduct);
        } else {
            holder.imgProduct.setImageResource(R.drawable.ic_image_loading);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentProductDetail = new Intent(mActivity, ProductDetailsActivity.class);
                // The same DTO is passed on; ProductDetailsActivity uses only its pId to fetch
                // variants.
                intentProductDetail.putExtra("product_data", productData);
                mActivity.startActivity(intentProductDetail);
                Utils.setActivityTransitionAnimation(mActivity);
                // The listener is told after the details screen has started, using the position
                // captured at bind time.
                if (clickListener != null) {
                    clickListener.onItemClicked(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgProduct;
        public TextView tvProductName, tvProductVariant, tvProductSalePrice, tvProductListPrice, tvProductDiscount;

        public ProductViewHolder(View itemView) {
            super(itemView);
            imgProduct = (ImageView) itemView.findViewById(R.id.img_product);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
            tvProductVariant = (TextView) itemView.findViewById(R.id.tv_product_variant);
            tvProductSalePrice = (TextView) itemView.findViewById(R.id.tv_product_sale_price);
            tvProductListPrice = (TextView) itemView.findViewById(R.id.tv_product_list_price);
            tvProductDiscount = (TextView) itemView.findViewById(R.id.tv_product_discount);
        }

        public interface ClickListener {
            void onItemClicked(int position);
        }
    }
}
