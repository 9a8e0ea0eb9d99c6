/*
 * Fills the home screen's new-arrival, on-sale and trending product sections from views cached in
 * static fields. Each init method must run before its matching set method, because the set methods
 * only touch the cached views. Every init call overwrites the shared activity references, so
 * navigation and adapters use whichever activity was passed last. Each set method builds a
 * ProductListAdapter, attaches a layout manager and toggles section visibility. Exceptions are
 * caught and printed, and the sale and trending sections are hidden when one occurs.
 */
package com.ixteza.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.ixteza.ProductDetailsActivity;
import com.ixteza.R;
import com.ixteza.SplashActivity;
import com.ixteza.adapter.ImagesListAdapter;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.dto.ProductDTO;
import com.ixteza.fragment.HomeFragment;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

public class ProductComponent implements Constants {

    /**
     * These static view references stay valid only while the root view passed to the init methods
     * is the one on screen. A later init call replaces them.
     */
    private static RecyclerView recyclerViewProductNewArrival, recyclerViewSaleProduct,
            recyclerViewTrendingProducts, recyclerViewSingleArrivalImages;
    private static TextView tvSingleArrivalName, tvSingleArrivalListPrice, tvSingleArrivalSellPrice,
            tvSingleArrivalDiscountPrice;
    private static LinearLayout llNewArrivalTitle, llSaleProductTitle, llTrendingProductTitle, llSingleNewArrival;
    private static LayoutRipple lrSingleArrivalView, lrNewArrivalViewMore, lrViewAllSaleProduct;
    private static Activity mActivity;
    private static FragmentActivity mFragmentActivity;

    public ProductComponent() {
    }

    /**
     * Caches the single featured-arrival block and the arrival list views. The featured block is
     * only filled by setNewArrivalProductData.
     */
    public static void initNewArrivalProductViews(Activity activity, FragmentActivity fragmentActivity, View rootView) {
        mActivity = activity;
        mFragmentActivity = fragmentActivity;
        llNewArrivalTitle = (LinearLayout) rootView.findViewById(R.id.ll_home_new_arrival_title);
        recyclerViewProductNewArrival = (RecyclerView) rootView.findViewById(R.id.recycler_view_product_new_arrival);
        recyclerViewSingleArrivalImages = (RecyclerView) rootView.findViewById(R.id.recycler_view_single_new_arrival_images);
        tvSingleArrivalName = (TextView) rootView.findViewById(R.id.tv_home_single_new_arrival_name);
        tvSingleArrivalSellPrice = (TextView) rootView.findViewById(R.id.tv_home_single_new_arrival_sale_price);
        tvSingleArrivalListPrice = (TextView) rootView.findViewById(R.id.tv_home_single_new_arrival_list_price);
        tvSingleArrivalDiscountPrice = (TextView) rootView.findViewById(R.id.tv_home_single_new_arrival_discount_price);
        llSingleNewArrival = (LinearLayout) rootView.findViewById(R.id.ll_home_single_new_arrival);
        lrSingleArrivalView = (LayoutRipple) rootView.findViewById(R.id.lr_home_single_new_arrival_view);
        lrNewArrivalViewMore = (LayoutRipple) rootView.findViewById(R.id.lr_home_view_all_new_arrival_product);
    }

    public static void initOnSaleProductViews(Activity activity, FragmentActivity fragmentActivity, View rootView) {
        mActivity = activity;
        mFragmentActivity = fragmentActivity;
        llSaleProductTitle = (LinearLayout) rootView.findViewById(R.id.ll_home_sale_product_title);
        recyclerViewSaleProduct = (RecyclerView) rootView.findViewById(R.id.recycler_view_sale_product);
        lrViewAllSaleProduct = (LayoutRipple) rootView.findViewById(R.id.lr_home_view_all_sale_product);
    }

    public static void initTrendingProductViews(Activity activity, FragmentActivity fragmentActivity, View rootView) {
        mActivity = activity;
        mFragmentActivity = fragmentActivity;
        llTrendingProductTitle = (LinearLayout) rootView.findViewById(R.id.ll_home_trending_product_title);
        recyclerViewTrendingProducts = (RecyclerView) rootView.findViewById(R.id.recycler_view_trending_products);
    }

    /**
     * Copies the list so that removing the featured product does not change the caller's list.
     * With more than one product, the first one with more than one image becomes the featured item
     * and leaves the list. For example, [A with 1 image, B with 3, C] features B and lists [A, C].
     * An empty or null list changes nothing here, so the section keeps whatever visibility it
     * already had.
     */
    public static void setNewArrivalProductData(NestedScrollView scrollViewHome, View view, List<ProductDTO> newArrivalList) {
        try {
            ProgressUtils.initProgressbar(mActivity, view, scrollViewHome);
            // new arrival product set
            List<ProductDTO> homeNewArrivalProductList = new ArrayList<>();
            if (newArrivalList != null && newArrivalList.size() > 0) {
                homeNewArrivalProductList.addAll(newArrivalList);
                llNewArrivalTitle.setVisibility(View.VISIBLE);
                recyclerViewProductNewArrival.setVisibility(View.VISIBLE);

                // With exactly one product, nothing is featured and that product stays in the
                // list.
                if (homeNewArrivalProductList.size() > 1)
                    for (final ProductDTO productData : homeNewArrivalProductList) {
                        int imageLen = (productData.getmListProductImages() != null) ? productData.getmListProductImages().size() : 0;
                        if (imageLen > 1) {
                            LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice(),
                                    productData.getmProductListPrice(), tvSingleArrivalSellPrice,
                                    tvSingleArrivalListPrice, tvSingleArrivalDiscountPrice);
                            llSingleNewArrival.setVisibility(View.VISIBLE);
                            tvSingleArrivalName.setText("" + productData.getmProductName());
                            recyclerViewSingleArrivalImages.setVisibility(View.VISIBLE);
                            ImagesListAdapter mAdapterImages = new ImagesListAdapter(mActivity, productData.getmListProductImages());
                            LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewSingleArrivalImages);
                            recyclerViewSingleArrivalImages.setAdapter(mAdapterImages);
                            // Removing during the for-each loop is only possible because the break
                            // right after it leaves the loop before the iterator advances again.
                            homeNewArrivalProductList.remove(productData); // remove from home product arrival

                            // Prices show only when both store settings allow it. For example,
                            // showProductPrice true but allowPurchase false gives INVISIBLE.
                            // INVISIBLE keeps the price views' space in the layout, unlike GONE.
                            boolean isAllowPurchase = SplashActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase();
                            int priceVisibility = SplashActivity.storeDTO.getmSettingsData().getmDisplay().isShowProductPrice()
                                    ? View.VISIBLE : View.INVISIBLE;
                            priceVisibility = isAllowPurchase ? priceVisibility : View.INVISIBLE;
                            tvSingleArrivalDiscountPrice.setVisibility(priceVisibility);
                            tvSingleArrivalSellPrice.setVisibility(priceVisibility);
                            tvSingleArrivalListPrice.setVisibility(priceVisibility);

                            // Both the block click and the ripple open the same captured product.
                            llSingleNewArrival.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    redirectToProduct(productData);
                                }
                            });

                            lrSingleArrivalView.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                                @Override
                                public void onComplete(LayoutRipple layoutRipple) {
                                    redirectToProduct(productData);
                                }
                            });
                            break;
                        }
                    }

                ProductListAdapter mAdapterNewArrival = new ProductListAdapter(mActivity, homeNewArrivalProductList, 6, null, 1);
                // The theme is read from the "theme_type" preference and falls back to the
                // slide-navigation value, so only an explicit bottom-navigation setting selects
                // the grid.
                boolean isBottomNavigationTheme = StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view").equals("theme_bottom_navigation_view");

                if (isBottomNavigationTheme) {
                    LayoutManagerUtils.setGridLayoutManager(mActivity, recyclerViewProductNewArrival, false);
                    // setProgressbar(false) is called only in this branch. The horizontal branch
                    // leaves the progress bar as initProgressbar set it.
                    ProgressUtils.setProgressbar(false);
                    lrNewArrivalViewMore.setVisibility(View.VISIBLE);
                    lrNewArrivalViewMore.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(LayoutRipple layoutRipple) {
                            Bundle bundle = new Bundle();
                            bundle.putString("product_type", "product_type_product");
                            // Opens the full product list in fragment_main, tagged with
                            // HomeFragment's class name.
                            Utils.changeFragment(R.id.fragment_main, new ProductListFragment(), mFragmentActivity.getSupportFragmentManager(), bundle, HomeFragment.class.getName());
                        }
                    });
                }
                else {
                    LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewProductNewArrival);
                }
                recyclerViewProductNewArrival.setAdapter(mAdapterNewArrival);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses mActivity, the activity from the most recent init call. putExtra with a ProductDTO
     * compiles only if ProductDTO is Parcelable or Serializable.
     */
    private static void redirectToProduct(ProductDTO productData) {
        Intent intentProductDetail = new Intent(mActivity, ProductDetailsActivity.class);
        intentProductDetail.putExtra("product_data", productData);
        mActivity.startActivity(intentProductDetail);
        Utils.setActivityTransitionAnimation(mActivity);
    }

    /**
     * Shows at most four products on the home screen. For example, 10 products show the first 4
     * and 3 products show all 3. A null or empty list hides the title, the list and the view-all
     * control.
     */
    public static void setSaleProductData( List<ProductDTO> productList) {
        try {
            // on sale product set
            List<ProductDTO> homeSaleProductList = new ArrayList<>();
            int productSize = (productList != null) ? productList.size() : 0;
            if (productSize > 0) {
                // Caps the count at four so that get(i) never reads past the end of a shorter
                // list.
                int count = (productSize > 4) ? 4 : productSize;
                for (int i = 0; i < count; i++)
                    homeSaleProductList.add(productList.get(i));
                llSaleProductTitle.setVisibility(View.VISIBLE);
                recyclerViewSaleProduct.setVisibility(View.VISIBLE);
                lrViewAllSaleProduct.setVisibility(View.VISIBLE);
                ProductListAdapter mAdapterSaleProduct = new ProductListAdapter(mActivity, homeSaleProductList, 7, null, 1);
                LayoutManagerUtils.setGridLayoutManager(mActivity, recyclerViewSaleProduct, false);
                recyclerViewSaleProduct.setAdapter(mAdapterSaleProduct);

            } else {
                recyclerViewSaleProduct.setVisibility(View.GONE);
                llSaleProductTitle.setVisibility(View.GONE);
                lrViewAllSaleProduct.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            recyclerViewSaleProduct.setVisibility(View.GONE);
            llSaleProductTitle.setVisibility(View.GONE);
            lrViewAllSaleProduct.setVisibility(View.GONE);
        }

        // The view-all listener is set after the try, so it is attached even when the section was
        // hidden because of an empty list or an exception.
        lrViewAllSaleProduct.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple layoutRipple) {
                Bundle bundle = new Bundle();
                bundle.putString("product_type", "product_type_product_on_sale");
                Utils.changeFragment(R.id.fragment_main, new ProductListFragment(), mFragmentActivity.getSupportFragmentManager(), bundle, HomeFragment.class.getName());
            }
        });
    }

    // trending product set
    public static boolean  setTrendingProductData(boolean isProgressInvisible, boolean isSetTrendingProduct, NestedScrollView scrollViewHome, View view, List<ProductDTO> productList) {
        try {
            ProgressUtils.initProgressbar(mActivity, view, scrollViewHome);
            // When isProgressInvisible is false, the progress bar is turned off here.
            if (!isProgressInvisible)
                ProgressUtils.setProgressbar(false);
            isSetTrendingProduct = true;
            if (productList != null && productList.size() > 0) {
                llTrendingProductTitle.setVisibility(View.VISIBLE);
                recyclerViewTrendingProducts.setVisibility(View.VISIBLE);
                // Copies each product's product id into its pId. This changes the product objects
                // in the caller's list.
                for(int i = 0; i < productList.size(); i++) {
                    productList.get(i).setpId(productList.get(i).getmProductId());
                }
                // The caller's list is handed to the adapter as is, without the copy that the
                // other two sections make.
                ProductListAdapter mAdapterTrendingProduct = new ProductListAdapter(mActivity, productList, 6, null, 1);
                LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewTrendingProducts);
                recyclerViewTrendingProducts.setAdapter(mAdapterTrendingProduct);
            } else {
                recyclerViewTrendingProducts.setVisibility(View.GONE);
                llTrendingProductTitle.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            llTrendingProductTitle.setVisibility(View.GONE);
            recyclerViewTrendingProducts.setVisibility(View.GONE);
        }
        return isSetTrendingProduct;
    }
}
