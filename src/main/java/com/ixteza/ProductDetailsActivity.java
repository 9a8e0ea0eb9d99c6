/*
 * Loads one product's variants from the server and shows the chosen variant's name, images and
 * prices. onCreate binds the views, reads the passed product and sends "product:get" with its pId.
 * onSuccessListener parses the reply on the UI thread, builds the variant rows and then shows the
 * default variant. selectedVariant holds the variant on screen: the specification button passes it
 * on, and each variant row tap replaces it. The related-products button sends a second request
 * with the same pId, and its reply fills the horizontal related list.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.ixteza.adapter.ImagesListAdapter;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The product whose pId comes in "product_data": its variants from "product:get", the default one
 * shown first with its name, images and prices, and one row per variant to pick another. The
 * bottom controls open the specification and the related products panel.
 */
public class ProductDetailsActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    /**
     * The product passed in by the caller; only its pId is used, as the key for both socket
     * requests.
     */
    private ProductDTO productData;
    /**
     * Null until the first "product:get" reply is shown, so the specification button does nothing
     * before then.
     */
    private ProductDTO selectedVariant;
    private List<ProductDTO> variantList = new ArrayList<>();

    private RecyclerView recyclerViewImages, recyclerViewRelatedProducts;
    private TextView tvProductName, tvSalePrice, tvListPrice, tvDiscount;
    private LinearLayout llProductVariants, llProductBottomLayout, llRelatedProducts, llBlurLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Preferences are initialised before the theme name is read from them on the next line.
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        Utils.setOrientation(this);
        SocketAsyncInterfaceUtils.connectSocket();

        recyclerViewImages = (RecyclerView) findViewById(R.id.recycler_view_product_images);
        recyclerViewRelatedProducts = (RecyclerView) findViewById(R.id.recycler_view_related_products);
        tvProductName = (TextView) findViewById(R.id.tv_product_detail_name);
        tvSalePrice = (TextView) findViewById(R.id.tv_product_detail_sale_price);
        tvListPrice = (TextView) findViewById(R.id.tv_product_detail_list_price);
        tvDiscount = (TextView) findViewById(R.id.tv_product_detail_discount);
        llProductVariants = (LinearLayout) findViewById(R.id.ll_product_variants);
        llProductBottomLayout = (LinearLayout) findViewById(R.id.ll_product_bottom_layout);
        llRelatedProducts = (LinearLayout) findViewById(R.id.ll_product_detail_related_product);
        llBlurLayout = (LinearLayout) findViewById(R.id.ll_blur_layout);
        LayoutManagerUtils.setHorizontalLayoutManager(this, recyclerViewImages);

        ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, "", false);

        // If the extra is missing, productData is null, getpId throws inside callSocketAsyncUtils,
        // the catch prints it and no request is sent.
        productData = (ProductDTO) getIntent().getSerializableExtra("product_data");
        callSocketAsyncUtils("product:get");

        ((LayoutRipple) findViewById(R.id.lr_product_specification)).setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple layoutRipple) {
                // Guards against taps that arrive before any variant has loaded.
                if (selectedVariant != null) {
                    Intent intent = new Intent(ProductDetailsActivity.this, ProductDetailDescriptionActivity.class);
                    intent.putExtra("product_data", selectedVariant);
                    startActivity(intent);
                    Utils.setActivityTransitionAnimation(ProductDetailsActivity.this);
                }
            }
        });
        ((LayoutRipple) findViewById(R.id.lr_product_related)).setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple layoutRipple) {
                // Each tap sends a new request; the reply goes to the else branch of
                // onSuccessListener.
                callSocketAsyncUtils("product:get:related");
            }
        });
    }

    /**
     * Sends eventName with a body of only {"pId": ...}. The reply arrives later through
     * onSuccessListener, matched by the event name.
     */
    private void callSocketAsyncUtils(String eventName) {
        try {
            JSONObject jsonObjectData = new JSONObject().put("pId", productData.getpId());
            SocketAsyncInterfaceUtils.init(this, this, eventName, "", false, false, "", jsonObjectData, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName,
                                  String responseEventAction, boolean isLazyLoad, final boolean isInternetError) {
        // The views are changed only inside this Runnable, which runOnUiThread runs on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!responseStatus) {
                    // Any failed request, of either event, only shows a toast; earlier screen
                    // state is left as it was.
                    LogToastUtils.RequestFailedToast(ProductDetailsActivity.this, isInternetError);
                    return;
                }
                // Every event other than "product:get" is handled as the related-products reply.
                if (responseEventName.equals("product:get")) {
                    variantList = LayoutViewUtils.getProductVariantData(responseString, variantList);
                    if (variantList != null && variantList.size() > 0) {
                        // Starts from the first variant, then picks the last one flagged as
                        // default. With A, B(default), C it picks B; with no flag it stays A.
                        ProductDTO defaultVariant = variantList.get(0);
                        for (ProductDTO variant : variantList) {
                            if (variant.ismProductDefaultVariant()) {
                                defaultVariant = variant;
                            }
                        }
                        // Rows must exist before showVariant so that it can mark the shown
                        // variant's row as selected.
                        setVariantRows();
                        showVariant(defaultVariant);
                    }
                } else {
                    List<ProductDTO> relatedList = LayoutViewUtils.getDataFromSolr(responseString, new ArrayList<ProductDTO>());
                    if (relatedList == null) {
                        return;
                    }
                    // An empty list leaves the panel hidden, but the adapter is still set on the
                    // next line.
                    if (relatedList.size() > 0) {
                        llBlurLayout.setVisibility(View.VISIBLE);
                        llRelatedProducts.setVisibility(View.VISIBLE);
                    }
                    LayoutViewUtils.setProductHorizontalView(ProductDetailsActivity.this, relatedList, recyclerViewRelatedProducts,
                            new ProductListAdapter(ProductDetailsActivity.this, relatedList, 6, null, 1), true, llProductBottomLayout);
                }
            }
        });
    }

    /**
     * One row per variant with a variation, for example "( Red, M )"; a tap shows that variant.
     */
    private void setVariantRows() {
        // Clears earlier rows so a repeated reply does not duplicate them.
        llProductVariants.removeAllViews();
        for (final ProductDTO variant : variantList) {
            String[] variation = variant.getmProductVariation();
            // Variants with no variation get no row, so they can only be shown as the default.
            if (variation == null || variation.length == 0) {
                continue;
            }
            TextView tvVariant = (TextView) getLayoutInflater().inflate(R.layout.item_product_variant, llProductVariants, false);
            tvVariant.setText(LayoutViewUtils.SetVariantDataFromVariation(variation));
            // The tag holds the variant object itself; showVariant compares it by reference to
            // mark the selected row.
            tvVariant.setTag(variant);
            tvVariant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVariant(variant);
                }
            });
            llProductVariants.addView(tvVariant);
        }
    }

    /**
     * Shows one variant and marks its row. Images are replaced only when the variant has a list,
     * so otherwise the previous adapter stays.
     */
    private void showVariant(ProductDTO variant) {
        selectedVariant = variant;
        tvProductName.setText(variant.getmProductName());
        if (variant.getmListProductImages() != null) {
            recyclerViewImages.setAdapter(new ImagesListAdapter(this, variant.getmListProductImages()));
        }
        // Both fields are made visible again before setPriceDetails fills them, so each variant
        // starts from the same state.
        tvListPrice.setVisibility(View.VISIBLE);
        tvDiscount.setVisibility(View.VISIBLE);
        LayoutViewUtils.setPriceDetails(this, variant.getmProductSalePrice(), variant.getmProductListPrice(), tvSalePrice, tvListPrice, tvDiscount);
        for (int i = 0; i < llProductVariants.getChildCount(); i++) {
            View row = llProductVariants.getChildAt(i);
            // Reference equality works because the rows were tagged with the same objects held in
            // variantList.
            row.setSelected(row.getTag() == variant);
        }
    }
}
