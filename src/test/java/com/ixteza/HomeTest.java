/*
 * Runs the home screen against the test server and checks which product sections appear. home adds
 * addon flags to the static SplashActivity.addonStaticList before launching MainActivity, because
 * the sections follow those flags. One test goes through SplashActivity to reach the
 * bottom-navigation theme with a new-arrival grid. sectionRules then feeds built product lists
 * straight into ProductComponent to check the row counts of each section.
 */
package com.ixteza;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.component.ProductComponent;
import com.ixteza.dto.ProductDTO;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.utils.StoreSharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTest {

    /**
     * The addons must be in the static list before setup, because the sections are chosen while
     * the activity is created.
     */
    static MainActivity home(String... addons) {
        SplashActivity.addonStaticList.addAll(Arrays.asList(addons));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsTheServersProducts() {
        final MainActivity activity = home("THEME_NEW_ARRIVAL_PRODUCTS", "THEME_ON_SALE_PRODUCTS", "THEME_TRENDING_PRODUCTS");
        // The section data loads asynchronously; the test waits until the trending list holds ten
        // rows and the sale list is filled.
        waitFor(() -> rowCount(activity, R.id.recycler_view_trending_products) == 10 && rowCount(activity, R.id.recycler_view_sale_product) > 0);

        assertEquals("Cushion Cover", text(activity, R.id.tv_home_single_new_arrival_name));
        assertEquals(6, rowCount(activity, R.id.recycler_view_product_new_arrival));
        assertEquals(4, rowCount(activity, R.id.recycler_view_sale_product));
        // With no signed-in user, the navigation header shows the app name.
        assertEquals(activity.getString(R.string.app_name), text(activity, R.id.tv_nav_profile_name));
        assertTrue(shown(activity, R.id.lr_toolbar_menu));

        tap(activity, R.id.lr_home_view_all_sale_product);
        Fragment list = ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_main);
        assertTrue(list instanceof ProductListFragment);
        // View all for sale products swaps in a ProductListFragment whose product_type argument
        // marks on-sale products.
        assertEquals("product_type_product_on_sale", list.getArguments().getString("product_type"));
    }

    @Test
    public void homeWithoutTrendingEndsItsSpinner() {
        // Without the trending addon, the spinner must still end once the other sections have
        // loaded.
        final MainActivity activity = home("THEME_NEW_ARRIVAL_PRODUCTS", "THEME_ON_SALE_PRODUCTS");
        waitFor(() -> rowCount(activity, R.id.recycler_view_product_new_arrival) > 0 && rowCount(activity, R.id.recycler_view_sale_product) > 0);

        assertFalse(shown(activity, R.id.progress_bar));
        assertTrue(shown(activity, R.id.scroll_view_home));
        assertFalse(shown(activity, R.id.ll_home_trending_product_title));
    }

    @Test
    public void storeWithTheBottomNavigationThemeShowsANewArrivalGrid() {
        // With the permission answer already stored, the splash screen starts main directly. That
        // started intent is then reused to build MainActivity.
        StoreSharedPreference.putBoolean("pref_permission_grant_status", true);
        pointAt("127.0.0.1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        waitFor(() -> rowCount(activity, R.id.recycler_view_product_new_arrival) > 0);

        assertTrue(shown(activity, R.id.bottom_navigation));
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view_product_new_arrival);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);

        tap(activity, R.id.lr_home_view_all_new_arrival_product);
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
        assertEquals("product_type_product", list.getArguments().getString("product_type"));
        // View all for new arrivals opens the plain product list, which loads ten products.
        waitFor(() -> rowCount(activity, R.id.recycler_view_product) == 10);
    }

    /**
     * Builds a product with only an id and an empty images list from JSON, then adds the given
     * number of images, all pointing at one URL.
     */
    static ProductDTO product(String id, int images) {
        ProductDTO product = new com.google.gson.Gson().fromJson("{\"productId\":\"" + id + "\",\"images\":[]}", ProductDTO.class);
        for (int i = 0; i < images; i++) {
            product.getmListProductImages().add(new com.ixteza.dto.MediaFileDTO("m" + i, "http://localhost/" + id + ".png", "image/png", ""));
        }
        return product;
    }

    @Test
    public void sectionRules() {
        Activity activity = home();
        List<ProductDTO> products = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            // Six products, where p3 and p5 have two images each and the others have one.
            products.add(product("p" + i, i == 3 || i == 5 ? 2 : 1));
        }
        SplashActivity.storeDTO = new com.google.gson.Gson().fromJson(
                "{\"settings\":{\"store\":{\"allowPurchase\":false},\"display\":{\"showProductPrice\":true}}}", com.ixteza.dto.StoreDTO.class);
        ProductComponent.setNewArrivalProductData(null, activity.findViewById(R.id.fragment_main), products);
        // Six products give five new-arrival rows.
        assertEquals(5, rowCount(activity, R.id.recycler_view_product_new_arrival));
        assertEquals(android.view.View.INVISIBLE, activity.findViewById(R.id.tv_home_single_new_arrival_sale_price).getVisibility());

        ProductComponent.setSaleProductData(products);
        // The same six products give four sale rows.
        assertEquals(4, rowCount(activity, R.id.recycler_view_sale_product));

        ProductComponent.setTrendingProductData(true, false, null, activity.findViewById(R.id.fragment_main), products);
        // Setting trending data leaves the caller's list in its original order.
        assertEquals("p2", products.get(1).getpId());
        assertTrue(((RecyclerView) activity.findViewById(R.id.recycler_view_trending_products)).getAdapter() instanceof ProductListAdapter);
    }
}
