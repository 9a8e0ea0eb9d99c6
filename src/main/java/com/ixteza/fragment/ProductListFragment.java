/*
 * Shows one product list and keeps it in step with paging, sorting, filtering and the grid toggle.
 * Every load goes through loadProducts, which builds the request from query, the sort fields, and
 * either the applied filters or a cursor. onSuccessListener parses the reply into productList on
 * the UI thread, and showProducts draws it. isLoading and isLastPageLoaded gate the scroll
 * listener so only one page is in flight and none is asked for past the end. appliedFilters lets
 * onResume reload only when FilterActivity's selection changed.
 */
package com.ixteza.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixteza.FilterActivity;
import com.ixteza.R;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.adapter.SortListAdapter;
import com.ixteza.dto.CollectionDTO;
import com.ixteza.dto.FilterDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A product list: a collection's products ("product_type_collection" with "collection_products"),
 * all products ("product_type_product"), those on sale ("product_type_product_on_sale") or a
 * category's ("product_type_category" with "category_slug"). Pages of "product:search" load as the
 * list scrolls, until one comes back empty; the sort sheet and FilterActivity's selection reload
 * it, and the grid control switches between grid and list.
 */
public class ProductListFragment extends Fragment implements Constants, SocketAsyncInterfaceUtils.SuccessListener,
        SortListAdapter.SortViewHolder.ClickListener, ProductListAdapter.ProductViewHolder.ClickListener {

    /**
     * Set again for each reply in onSuccessListener; a filter reply, which holds the whole result,
     * leaves it true.
     */
    public static boolean disableProductLazyLoad = false;

    private static final int PAGE_SIZE = 10;

    private Activity mActivity;
    private RecyclerView recyclerViewProduct;
    private ImageView imgProductGrid;
    /**
     * The one list that every adapter built here shows. Replies clear or extend it in place, which
     * is why a lazy page appears with notifyDataSetChanged alone.
     */
    private List<ProductDTO> productList = new ArrayList<>();
    /**
     * Filled once in onCreateView from the arguments. It stays empty for "product_type_product" or
     * an unknown type, which asks for all products.
     */
    private JSONObject query = new JSONObject();
    private String sort = "desc", sortPara = "createdAt";
    /**
     * Filter ids of the selection last loaded, each followed by a newline; an empty string means
     * unfiltered.
     */
    private String appliedFilters = "";
    private boolean isGridSelected = true, isLoading = false;
    // This list's own last page: the static flag is set by other screens' replies too.
    private boolean isLastPageLoaded = false;
    private int lastVisibleViewPosition = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_list, container, false);
        mActivity = getActivity();
        recyclerViewProduct = (RecyclerView) view.findViewById(R.id.recycler_view_product);
        imgProductGrid = (ImageView) view.findViewById(R.id.img_product_grid);

        // A new list starts without the filter selection of an earlier one.
        StoreSharedPreference.init(mActivity);
        // onResume follows onCreateView, so a flag left true here would send a second, filtered
        // request right after the first load.
        StoreSharedPreference.putBoolean("apply_filter_data", false);

        // Missing arguments or an extra of the wrong type throw into the catch, leaving query
        // empty so the list shows all products.
        try {
            Bundle bundle = getArguments();
            switch (bundle.getString("product_type", "")) {
                case "product_type_collection":
                    query.put("collectionId", ((CollectionDTO) bundle.getSerializable("collection_products")).getmCollectionID());
                    break;
                case "product_type_product_on_sale":
                    query.put("onSale", true);
                    break;
                case "product_type_category":
                    query.put("categorySlug", bundle.getString("category_slug"));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((LayoutRipple) view.findViewById(R.id.lr_product_grid)).setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple layoutRipple) {
                isGridSelected = !isGridSelected;
                // Flipping only rebuilds the layout from the same productList; no request is sent.
                LayoutViewUtils.setGridListLayout(mActivity, isGridSelected, imgProductGrid, recyclerViewProduct, productList,
                        lastVisibleViewPosition, ProductListFragment.this);
            }
        });

        recyclerViewProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: with 10 products at positions 0 to 9, scrolling down until position 8
                // shows asks for the next page. dy > 0 limits this to downward scrolls, and
                // isLoading keeps a page from being asked for twice. The size check protects the
                // last-element read in loadProducts.
                if (dy > 0 && !isLoading && !isLastPageLoaded && productList.size() > 0
                        && layoutManager.findLastVisibleItemPosition() >= productList.size() - 2) {
                    loadProducts(true);
                }
            }
        });

        loadProducts(false);
        return view;
    }

    /**
     * On return from FilterActivity: a changed selection reloads the list, filtered or, once
     * cleared, unfiltered.
     */
    @Override
    public void onResume() {
        super.onResume();
        String selectedFilters = "";
        // With the flag cleared the string stays empty, so removing every filter reloads the plain
        // list once.
        if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
            for (FilterDTO.FilterValuesDTO filterValuesDTO : FilterActivity.filterSelectedList) {
                // Example: filters with ids 3 and 7 give "3\n7\n". Choosing the same ones again
                // gives the same string and no reload.
                selectedFilters += filterValuesDTO.getmFilterId() + "\n";
            }
        }
        if (!selectedFilters.equals(appliedFilters)) {
            appliedFilters = selectedFilters;
            loadProducts(false);
        }
    }

    /**
     * The first page (or, with a filter applied, every filtered product), or with isLazyLoad the
     * page after the last product's cursor.
     */
    private void loadProducts(boolean isLazyLoad) {
        try {
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("query", query);
            jsonObjectData.put("sort", new JSONObject().put("field", sortPara).put("order", sort));
            String eventName = "product:search";
            // A filter request carries no cursor or limit and gets the whole filtered set in one
            // reply.
            if (!appliedFilters.equals("")) {
                eventName = "product:filter";
                JSONArray filters = new JSONArray();
                for (FilterDTO.FilterValuesDTO filterValuesDTO : FilterActivity.filterSelectedList) {
                    String variation = filterValuesDTO.getmFilterVariationName();
                    // A filter with a variation name goes out as field "variation" with that name,
                    // double quotes removed. Other filters send their own name and value.
                    boolean isVariation = variation != null && !variation.equals("");
                    filters.put(new JSONObject()
                            .put("field", isVariation ? "variation" : filterValuesDTO.getmFilterName())
                            .put("value", isVariation ? variation.replace("\"", "") : filterValuesDTO.getmFilterValue()));
                }
                jsonObjectData.put("filters", filters);
            } else {
                // Paging continues from the cursor of the last loaded product; a fresh load starts
                // at "0".
                jsonObjectData.put("cursor", isLazyLoad ? productList.get(productList.size() - 1).getmNextCursor() : "0");
                jsonObjectData.put("limit", PAGE_SIZE);
            }
            // Set before execute, because execute can answer at once on this thread when there is
            // no connection, and that reply clears the flag. Setting it afterwards would undo the
            // clear and block scroll loading for good.
            isLoading = true;
            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, "", false, isLazyLoad, "", jsonObjectData, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName,
                                  String responseEventAction, final boolean isLazyLoad, final boolean isInternetError) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared before the status check so that a failed page doesn't stop later scroll
                // loads.
                isLoading = false;
                if (!responseStatus) {
                    LogToastUtils.RequestFailedToast(mActivity, isInternetError);
                    return;
                }
                // A fresh load replaces the list; a lazy page is appended to it.
                if (!isLazyLoad) {
                    productList.clear();
                }
                // Reset so each reply decides the end state anew; after a search reply the flag
                // holds whatever the parse left in it.
                disableProductLazyLoad = false;
                if (responseEventName.equals("product:filter")) {
                    LayoutViewUtils.setFilteredProductData(mActivity, responseString, productList);
                    disableProductLazyLoad = true;
                } else {
                    LayoutViewUtils.getDataFromSolr(responseString, productList);
                    // Facets come only with the first page and build the filter and sort controls.
                    // A missing facets object leaves those controls as they are.
                    if (!isLazyLoad) {
                        try {
                            JSONObject facets = new JSONObject(responseString).optJSONObject("facets");
                            if (facets != null) {
                                LayoutViewUtils.SetFilterSortLayout(mActivity, facets, ProductListFragment.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Copied at once so that a later reply on another screen, which may change the
                // static flag, can't end or reopen paging here.
                isLastPageLoaded = disableProductLazyLoad;
                showProducts(isLazyLoad);
            }
        });
    }

    private void showProducts(boolean isLazyLoad) {
        // An empty result shows the no-data layout in place of the list and skips the adapter.
        if (productList.size() == 0) {
            Utils.NoDataFoundLayout(mActivity, 0, 0, R.drawable.ic_image_loading, getString(R.string.message_no_product_found),
                    "", "", recyclerViewProduct, 0);
            return;
        }
        mActivity.findViewById(R.id.ll_no_data_found_main).setVisibility(View.GONE);
        recyclerViewProduct.setVisibility(View.VISIBLE);
        // A lazy page added rows to the list the adapter already holds, so a refresh is enough.
        // Otherwise the layout and adapter are rebuilt from the top.
        if (isLazyLoad) {
            recyclerViewProduct.getAdapter().notifyDataSetChanged();
        } else {
            LayoutViewUtils.setGridListLayout(mActivity, isGridSelected, imgProductGrid, recyclerViewProduct, productList, 0, this);
        }
    }

    @Override
    public void onSortClick(String sort, String sortPara) {
        // A new sort reloads from the first page, or reloads the whole filtered set when a filter
        // is applied.
        this.sort = sort;
        this.sortPara = sortPara;
        loadProducts(false);
    }

    @Override
    public void onItemClicked(int position) {
        // Kept for the grid toggle, which opens the new layout at this position.
        lastVisibleViewPosition = position;
    }
}
