/*
 * Shows a product's attribute groups, one row per group. Each row holds a nested RecyclerView
 * whose ProductFeaturesListAdapter lists the group's attributes as name and value rows in normal
 * weight. Groups with no attribute list get an empty inner list instead of a null one.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.R;
import com.ixteza.dto.ProductDTO;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A product's attribute groups: the group name over its attributes' name and value rows.
 */
public class ProductAttributeAdapter extends RecyclerView.Adapter<ProductAttributeAdapter.AttributeViewHolder> {

    private Activity mActivity;
    private List<ProductDTO.ProductGroup> groupList;

    public ProductAttributeAdapter(Activity activity, List<ProductDTO.ProductGroup> groupList) {
        this.mActivity = activity;
        this.groupList = groupList;
    }

    @Override
    public AttributeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttributeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_attribute, parent, false));
    }

    @Override
    public void onBindViewHolder(AttributeViewHolder holder, int position) {
        ProductDTO.ProductGroup group = groupList.get(position);
        holder.tvGroupName.setText(group.getmProductGroupName());
        List<ProductDTO.ProductFeature> attributes = group.getmListGroupAttributes();
        // Set on every bind, including rebinds of recycled holders, so the inner list always has a
        // layout manager before its adapter is set.
        LayoutManagerUtils.setLinearLayoutManager(mActivity, holder.rvGroupAttributes);
        // A new inner adapter for each bind. A null attribute list becomes an empty list, because
        // the inner adapter reads its size directly; false keeps names in normal weight.
        holder.rvGroupAttributes.setAdapter(new ProductFeaturesListAdapter(mActivity,
                attributes != null ? attributes : new ArrayList<ProductDTO.ProductFeature>(), false));
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    public static class AttributeViewHolder extends RecyclerView.ViewHolder {

        public TextView tvGroupName;
        public RecyclerView rvGroupAttributes;

        public AttributeViewHolder(View itemView) {
            super(itemView);
            tvGroupName = (TextView) itemView.findViewById(R.id.tv_attribute_group_name);
            rvGroupAttributes = (RecyclerView) itemView.findViewById(R.id.rv_attribute_group_values);
        }
    }
}
