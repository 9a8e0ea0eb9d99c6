/*
 * Binds each ProductFeature's name and value into a two-column row. One flag, fixed for the
 * adapter's lifetime, chooses bold or normal names.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.R;
import com.ixteza.dto.ProductDTO;
import com.ixteza.views.TextView;

import java.util.List;

/**
 * Name and value rows of a product's key features or of an attribute group. Key feature names
 * are bold.
 */
public class ProductFeaturesListAdapter extends RecyclerView.Adapter<ProductFeaturesListAdapter.FeatureViewHolder> {

    private Activity mActivity;
    private List<ProductDTO.ProductFeature> featureList;
    /**
     * True for key features, false when used inside ProductAttributeAdapter for attribute groups.
     */
    private boolean isKeyFeatures;

    public ProductFeaturesListAdapter(Activity activity, List<ProductDTO.ProductFeature> featureList, boolean isKeyFeatures) {
        this.mActivity = activity;
        this.featureList = featureList;
        this.isKeyFeatures = isKeyFeatures;
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeatureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_feature, parent, false));
    }

    @Override
    public void onBindViewHolder(FeatureViewHolder holder, int position) {
        ProductDTO.ProductFeature feature = featureList.get(position);
        holder.tvFeatureName.setText(feature.getmProductFeatureName());
        // A null family with a style keeps the view's default font and changes only its weight.
        holder.tvFeatureName.setTypeface(null, isKeyFeatures ? Typeface.BOLD : Typeface.NORMAL);
        holder.tvFeatureValue.setText(feature.getmProductFeatureValue());
    }

    @Override
    public int getItemCount() {
        return featureList.size();
    }

    public static class FeatureViewHolder extends RecyclerView.ViewHolder {

        public TextView tvFeatureName, tvFeatureValue;

        public FeatureViewHolder(View itemView) {
            super(itemView);
            tvFeatureName = (TextView) itemView.findViewById(R.id.tv_feature_name);
            tvFeatureValue = (TextView) itemView.findViewById(R.id.tv_feature_value);
        }
    }
}
