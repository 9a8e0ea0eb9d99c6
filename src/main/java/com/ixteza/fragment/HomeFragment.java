/*
 * Builds the home screen and hands each server reply to ProductComponent. onCreateView sets up the
 * three sections and a progress bar over the scroll view, then sends up to three requests through
 * SocketAsyncInterfaceUtils. pendingReplies counts the requests still out. onSuccessListener
 * handles each reply on the UI thread and routes it by event name and action.
 * endLoadingWithoutTrending then checks whether every reply has come in without a trending one.
 */
package com.ixteza.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.R;
import com.ixteza.SplashActivity;
import com.ixteza.component.ProductComponent;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's product sections: new arrivals, products on sale and trending products, each
 * requested from the server when the store's addons list its theme section, and shown by
 * ProductComponent.
 */
public class HomeFragment extends Fragment implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    private View view;
    private NestedScrollView scrollViewHome;
    private boolean isSetTrendingProduct = false;
    /**
     * Raised before each request goes out and lowered by every reply, whether it succeeded or
     * failed.
     */
    private int pendingReplies = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        scrollViewHome = (NestedScrollView) view.findViewById(R.id.scroll_view_home);
        Activity activity = getActivity();
        StoreSharedPreference.init(activity);

        ProductComponent.initNewArrivalProductViews(activity, getActivity(), view);
        ProductComponent.initOnSaleProductViews(activity, getActivity(), view);
        ProductComponent.initTrendingProductViews(activity, getActivity(), view);

        // ProgressUtils keeps one bar and one content view for the whole app, so this call
        // replaces any earlier screen's pair. The scroll view stays hidden until the bar goes off.
        ProgressUtils.initProgressbar(activity, view, scrollViewHome);
        ProgressUtils.setProgressbar(true);

        try {
            if (SplashActivity.addonStaticList.contains("THEME_NEW_ARRIVAL_PRODUCTS")) {
                // The action "new_arrival" is what tells this reply apart from the on-sale
                // request, which uses the same event name.
                callSocketAsyncUtils("product:search", "new_arrival", new JSONObject().put("limit", 7));
            }
            if (SplashActivity.addonStaticList.contains("THEME_ON_SALE_PRODUCTS")) {
                callSocketAsyncUtils("product:search", "on_sale", new JSONObject().put("query", new JSONObject().put("onSale", true)));
            }
            if (SplashActivity.addonStaticList.contains("THEME_TRENDING_PRODUCTS")) {
                callSocketAsyncUtils("product:get:trending", "", new JSONObject().put("limit", 10));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs once after sending. With no section enabled, pendingReplies is 0 here and the empty
        // trending section is set at once. Replies that failed during sending, as with no
        // connection, have already lowered the count.
        endLoadingWithoutTrending();
        return view;
    }

    private void callSocketAsyncUtils(String eventName, String eventAction, JSONObject jsonObjectData) {
        // Counted before execute, because execute can deliver a failure reply at once on this
        // thread when there is no connection, and that reply lowers the count.
        pendingReplies++;
        // init stores the request in static fields and the new GetSocketAsyncUtils copies them, so
        // these two calls must stay together and in this order.
        SocketAsyncInterfaceUtils.init(getActivity(), this, eventName, eventAction, false, false, "", jsonObjectData, null);
        new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
    }

    /**
     * The trending reply is the one that ends the spinner in either theme. Once every reply has
     * come without it (the store has no trending section), the empty trending section is set,
     * which ends the spinner too.
     */
    private void endLoadingWithoutTrending() {
        // Example: new arrivals and on sale are enabled, trending is not. The count goes 1, 2
        // while sending, then 1 and 0 as the replies land, and only the second reply sets the
        // empty trending section. With trending enabled, this only acts if the trending reply's
        // call left isSetTrendingProduct false.
        if (pendingReplies == 0 && !isSetTrendingProduct) {
            isSetTrendingProduct = ProductComponent.setTrendingProductData(false, isSetTrendingProduct, scrollViewHome, view, null);
        }
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName,
                                  final String responseEventAction, boolean isLazyLoad, final boolean isInternetError) {
        final Activity activity = getActivity();
        // A reply that lands after the fragment has left its activity is dropped without touching
        // the views.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pendingReplies--;
                // A failed request hides the spinner itself and returns before
                // endLoadingWithoutTrending, so the empty trending section is not set on this
                // path.
                if (!responseStatus) {
                    ProgressUtils.setProgressbar(false);
                    LogToastUtils.RequestFailedToast(activity, isInternetError);
                    return;
                }
                // The event name is checked first. New arrivals and on sale share "product:search"
                // and differ only by action, so anything that is neither trending nor
                // "new_arrival" is taken as on sale.
                if (responseEventName.equals("product:get:trending")) {
                    List<ProductDTO> trendingList = LayoutViewUtils.getProductVariantData(responseString, new ArrayList<ProductDTO>());
                    isSetTrendingProduct = ProductComponent.setTrendingProductData(false, isSetTrendingProduct, scrollViewHome, view, trendingList);
                } else if (responseEventAction.equals("new_arrival")) {
                    ProductComponent.setNewArrivalProductData(scrollViewHome, view,
                            LayoutViewUtils.getDataFromSolr(responseString, new ArrayList<ProductDTO>()));
                } else {
                    ProductComponent.setSaleProductData(LayoutViewUtils.getDataFromSolr(responseString, new ArrayList<ProductDTO>()));
                }
                endLoadingWithoutTrending();
            }
        });
    }
}
