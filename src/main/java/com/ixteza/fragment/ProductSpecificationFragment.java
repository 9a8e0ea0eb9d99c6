/*
 * Shows a product's specification tab: it parses feature and attribute-group JSON from the product
 * held in ProductDetailDescriptionActivity's static productData, filters out incomplete features
 * and binds each list to its own RecyclerView. Attributes are shown only when the
 * PRODUCT_ATTRIBUTES addon is in SplashActivity's static list, and a no-data layout replaces both
 * lists when neither has entries. All work happens in onCreateView, which needs setIDs to have
 * found the views first.
 */
package com.ixteza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.ProductDetailDescriptionActivity;
import com.ixteza.R;
import com.ixteza.SplashActivity;
import com.ixteza.adapter.ProductAttributeAdapter;
import com.ixteza.adapter.ProductFeaturesListAdapter;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Use the {@link ProductSpecificationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProductSpecificationFragment extends Fragment implements Constants {

    private RecyclerView recyclerViewFeature;
    private RecyclerView recyclerViewAttributes;

    private View view;
    private TextView tvKeyFeatures;
    private LinearLayout llNoDataFound;

    private ProductFeaturesListAdapter mAdapterFeature;
    private ProductAttributeAdapter mAdapterAttribute;

    /**
     * Both lists start empty rather than null, so if parsing throws or the attribute addon is off,
     * the no-data check still sees an empty list.
     */
    private List<ProductDTO.ProductFeature> productFeatureList = new ArrayList<>();
    private List<ProductDTO.ProductGroup> productAttributeDataList = new ArrayList<>();

    /**
     * Takes no arguments; the product comes from the static field, so productData must be set
     * before this fragment creates its view.
     */
    public static ProductSpecificationFragment newInstance() {
        ProductSpecificationFragment fragment = new ProductSpecificationFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_specification, container, false);
            setIDs(view);

            try {
                Gson gson = new Gson();
                // The feature JSON string is deserialised into a list; Gson gives null for a null
                // or empty string, which leads to the else branch that hides the feature heading
                // and list.
                productFeatureList = gson.fromJson(ProductDetailDescriptionActivity.productData.getmProductVariantFeature(), new TypeToken<Collection<ProductDTO.ProductFeature>>() {
                        }.getType());

                if (productFeatureList != null && productFeatureList.size() > 0) {

                    int productFeatureListLength = productFeatureList.size();

                    // Incomplete entries are nulled in place and removed afterwards, so indexes
                    // don't shift mid-loop. Example: [A, {name ""}, B] becomes [A, null, B] and
                    // then [A, B]. A feature with a name but a null value is dropped too.
                    for (int i = 0; i < productFeatureListLength; i++) {
                        ProductDTO.ProductFeature productFeature = productFeatureList.get(i);

                        if (productFeature.getmProductFeatureName() == null || productFeature.getmProductFeatureName().equals("")
                                || productFeature.getmProductFeatureValue() == null) {
                            productFeatureList.set(i, null);
                        }
                    }

                    productFeatureList.removeAll(Collections.singleton(null));

                    /**
                     * Display product feature key and value
                     */
                    tvKeyFeatures.setVisibility(productFeatureList.size() > 0 ? View.VISIBLE : View.GONE);
                    recyclerViewFeature.setVisibility(View.VISIBLE);

                    mAdapterFeature = new ProductFeaturesListAdapter(getActivity(), productFeatureList, true);
                    LayoutManagerUtils.setLinearLayoutManager(getActivity(), recyclerViewFeature);
                    recyclerViewFeature.setAdapter(mAdapterFeature);
                } else {
                    tvKeyFeatures.setVisibility(View.GONE);
                    recyclerViewFeature.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Without the PRODUCT_ATTRIBUTES addon the attribute list is never parsed and
                // keeps its initial empty value, and the attribute RecyclerView keeps whatever
                // visibility the layout gives it.
                if (SplashActivity.addonStaticList.contains("PRODUCT_ATTRIBUTES")) {
                    Gson gson = new Gson();
                    productAttributeDataList = gson.fromJson(ProductDetailDescriptionActivity.productData.getmListProductGroups(), new TypeToken<Collection<ProductDTO.ProductGroup>>() {
                    }.getType());

                    // Gson returns null for missing data, which counts as no attributes.
                    if(productAttributeDataList != null && productAttributeDataList.size() > 0) {
                        recyclerViewAttributes.setVisibility(View.VISIBLE);
                        mAdapterAttribute = new ProductAttributeAdapter(getActivity(), productAttributeDataList);
                        LayoutManagerUtils.setLinearLayoutManager(getActivity(), recyclerViewAttributes);
                        recyclerViewAttributes.setAdapter(mAdapterAttribute);
                    } else {
                        recyclerViewAttributes.setVisibility(View.GONE);
                    }
                }

                // The no-data view appears only when both lists are empty or missing.
                if ((productFeatureList == null || productFeatureList.size() <= 0)
                        && (productAttributeDataList == null || productAttributeDataList.size() <= 0)) {
                    recyclerViewFeature.setVisibility(View.GONE);
                    recyclerViewAttributes.setVisibility(View.GONE);
                    llNoDataFound.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If inflating fails, the outer catch leaves view as it was, which is null on first
        // creation; a failure in either inner block only skips that list.
        return view;
    }

    /**
     * Looks up the four views by id; must run before any visibility or adapter call in
     * onCreateView, which would otherwise act on null fields.
     */
    private void setIDs(View rootView) {
        recyclerViewFeature = (RecyclerView) rootView.findViewById(R.id.rv_product_specification_key_features);
        recyclerViewAttributes = (RecyclerView) rootView.findViewById(R.id.rv_product_specification_attributes);
        tvKeyFeatures = (TextView) rootView.findViewById(R.id.tv_product_specification_key_features);
        llNoDataFound = (LinearLayout) rootView.findViewById(R.id.ll_no_data_found_main);
    }

}
