/*
 * Robolectric tests of the product list screens against the server the suite reads through `port`.
 * The category screen for slug "home" must show five products, reorder them through the sort
 * panel, switch from grid to list and open product details. A ProductListFragment placed in
 * MainActivity pages in as the list is scrolled, until a page comes back empty. Filters reload the
 * list on resume. The filter test and the paging test go through static state:
 * FilterActivity.filterSelectedList and ProductListFragment.disableProductLazyLoad. Every
 * asynchronous result is awaited through waitFor, never asserted at once.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixteza.dto.FilterDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProductListTest extends AppTest {

    /**
     * Reads the product name in the list's first row. The cast requires tv_product_name to be the
     * app's own com.ixteza.views.TextView.
     */
    static String firstName(Activity activity) {
        return ((com.ixteza.views.TextView) row(activity, R.id.recycler_view_product, 0).findViewById(R.id.tv_product_name)).getText().toString();
    }

    @Test
    public void categoryListSortsSwitchesAndOpensProducts() {
        // setup() takes the activity through create, start and resume, so the list request is
        // already sent when it returns.
        final Activity activity = Robolectric.buildActivity(CategoryDetailActivity.class, new Intent().putExtra("category_slug", "home")).setup().get();
        waitFor(() -> rowCount(activity, R.id.recycler_view_product) == 5);
        assertEquals("Scented Candle", firstName(activity));

        // Tapping lr_sort opens the ll_sort panel, which offers three sort options.
        tap(activity, R.id.lr_sort);
        assertTrue(shown(activity, R.id.ll_sort));
        assertEquals(3, rowCount(activity, R.id.recycle_view_short));
        // Picking an option also closes the panel, so the next option is clicked while the panel
        // is hidden; performClick still runs the row's listener because it does not check
        // visibility.
        row(activity, R.id.recycle_view_short, 1).performClick();
        assertFalse(shown(activity, R.id.ll_sort));
        waitFor(() -> firstName(activity).equals("Ceramic Mug"));
        row(activity, R.id.recycle_view_short, 2).performClick();
        waitFor(() -> firstName(activity).equals("Desk Lamp"));

        // The same RecyclerView is kept while its layout manager is swapped, so this reference is
        // still valid after the toggle.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view_product);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        tap(activity, R.id.lr_product_grid);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);

        // The list is still in sort order 2 here, so its first row is Desk Lamp, and its id is p8.
        row(activity, R.id.recycler_view_product, 0).performClick();
        Intent details = nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("p8", ((ProductDTO) details.getSerializableExtra("product_data")).getpId());
    }

    @Test
    public void pagesLoadUntilAnEmptyOneWhateverAProductsRelatedReply() {
        // The fragment is added by hand with product_type "product_type_product", which is the
        // list that pages 10 rows at a time.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("product_type", "product_type_product");
        Utils.changeFragment(R.id.fragment_main, new ProductListFragment(), activity.getSupportFragmentManager(), bundle, "");
        waitFor(() -> rowCount(activity, R.id.recycler_view_product) == 10);
        // a product with no related products, visited before the list scrolls on
        final Activity details = ProductDetailsTest.details("p8");
        tap(details, R.id.lr_product_related);
        waitFor(() -> shown(details, R.id.ll_product_detail_related_product));

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view_product);
        // Gives the list a fixed 1080 by 600 pixel size and lays it out. Without a size, scrollBy
        // has nothing to scroll. The 20000 pixel scroll goes past the last row, which is what
        // starts loading the next page.
        Runnable scrollToTheEnd = () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 600);
            list.scrollBy(0, 20000);
        };
        scrollToTheEnd.run();
        // The second page adds one product: 10 + 1 = 11.
        waitFor(() -> rowCount(activity, R.id.recycler_view_product) == 11);
        scrollToTheEnd.run();
        // A third page comes back empty and sets the static flag, while the count stays at 11.
        waitFor(() -> ProductListFragment.disableProductLazyLoad);
        assertEquals(11, rowCount(activity, R.id.recycler_view_product));
    }

    @Test
    public void appliedFiltersReloadTheList() {
        // The controller is kept so the test can drive pause and resume later.
        ActivityController<CategoryDetailActivity> controller = Robolectric.buildActivity(CategoryDetailActivity.class,
                new Intent().putExtra("category_slug", "home")).setup();
        final Activity activity = controller.get();
        waitFor(() -> rowCount(activity, R.id.recycler_view_product) == 5);

        // The list is static, so it is cleared first; otherwise selections left by other code
        // would join these two.
        FilterActivity.filterSelectedList.clear();
        FilterActivity.filterSelectedList.add(new FilterDTO.FilterValuesDTO("brand_Larkspur Works", "brand", "Larkspur Works", "2", true, ""));
        FilterActivity.filterSelectedList.add(new FilterDTO.FilterValuesDTO("variation_Color|Grey", "Color", "Grey", "2", true, "\"Color|Grey\""));
        StoreSharedPreference.putBoolean("apply_filter_data", true);
        // The reload happens on resume, as the next wait shows; pause comes first so that resume
        // is a real lifecycle step.
        controller.pause().resume();
        // Brand Larkspur Works together with Color Grey matches only Bath Towel.
        waitFor(() -> rowCount(activity, R.id.recycler_view_product) == 1);
        assertEquals("Bath Towel", firstName(activity));

        // Resuming with an empty selection, and without setting apply_filter_data again, brings
        // back all five products.
        FilterActivity.filterSelectedList.clear();
        controller.pause().resume();
        waitFor(() -> rowCount(activity, R.id.recycler_view_product) == 5);
    }
}
