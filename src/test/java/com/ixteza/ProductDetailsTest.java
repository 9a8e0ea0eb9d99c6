/*
 * Runs the product detail screen against the test server: the shown product, switching variants,
 * the related products panel and the specification screen. details starts the screen with a
 * product that has only its id set and waits until the loaded name appears. specification opens
 * the specification control and builds its screen from the intent that was started, so it sees the
 * same variant. The attribute list depends on the static addon flag PRODUCT_ATTRIBUTES.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixteza.dto.ProductDTO;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductDetailsTest extends AppTest {

    static Activity details(String pId) {
        ProductDTO product = new ProductDTO();
        product.setpId(pId);
        final Activity activity = Robolectric.buildActivity(ProductDetailsActivity.class, new Intent().putExtra("product_data", product)).setup().get();
        // The name stays empty until the product has loaded, so a non-empty name means the details
        // are ready.
        waitFor(() -> !text(activity, R.id.tv_product_detail_name).isEmpty());
        return activity;
    }

    /** The specification of the product's shown variant, opened as its control does. */
    static Activity specification(String pId) {
        tap(details(pId), R.id.lr_product_specification);
        return Robolectric.buildActivity(ProductDetailDescriptionActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void showsTheProductAndSwitchesVariants() {
        Activity activity = details("p7");
        assertEquals("Cushion Cover", text(activity, R.id.tv_product_detail_name));
        assertEquals("₹ 699.00", text(activity, R.id.tv_product_detail_sale_price));
        // Product p7 has two images and two variants.
        assertEquals(2, rowCount(activity, R.id.recycler_view_product_images));
        assertEquals(2, ((android.widget.LinearLayout) activity.findViewById(R.id.ll_product_variants)).getChildCount());

        ((android.widget.LinearLayout) activity.findViewById(R.id.ll_product_variants)).getChildAt(1).performClick();
        // Tapping the second variant changes the sale price from 699 to 799.
        assertEquals("₹ 799.00", text(activity, R.id.tv_product_detail_sale_price));
    }

    @Test
    public void relatedProductsPanelOpensAndCloses() {
        final Activity activity = details("p1");
        tap(activity, R.id.lr_product_related);
        waitFor(() -> rowCount(activity, R.id.recycler_view_related_products) == 2);
        assertTrue(shown(activity, R.id.ll_product_detail_related_product));
        assertTrue(shown(activity, R.id.ll_blur_layout));
        assertTrue(shown(activity, R.id.lr_related_product_close));
        // While the related panel is open, the blur layer shows and the bottom bar is hidden.
        assertFalse(shown(activity, R.id.ll_product_bottom_layout));

        tap(activity, R.id.lr_related_product_close);
        // Closing is not immediate, so the main looper is run for 250 ms before the panel's state
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertFalse(shown(activity, R.id.ll_product_detail_related_product));
        assertFalse(shown(activity, R.id.ll_blur_layout));
        assertTrue(shown(activity, R.id.ll_product_bottom_layout));
    }

    @Test
    public void emptyRelatedPanelStillOpensWithItsClose() {
        final Activity activity = details("p8");
        tap(activity, R.id.lr_product_related);
        waitFor(() -> shown(activity, R.id.ll_product_detail_related_product));
        // With no related products, the panel and its close control still open, but the list stays
        // hidden.
        assertFalse(shown(activity, R.id.recycler_view_related_products));
        assertTrue(shown(activity, R.id.lr_related_product_close));
    }

    @Test
    public void specificationKeepsCompleteFeaturesAndAttributes() {
        // The flag must be set before the screen opens, because it decides whether the attributes
        // list is shown.
        SplashActivity.addonStaticList.add("PRODUCT_ATTRIBUTES");
        Activity activity = specification("p9");
        assertEquals(1, rowCount(activity, R.id.rv_product_specification_key_features));
        // Only one key feature, Size, is expected to be kept for p9.
        assertEquals("Size", ((com.ixteza.views.TextView) row(activity, R.id.rv_product_specification_key_features, 0)
                .findViewById(R.id.tv_feature_name)).getText().toString());
        assertEquals(1, rowCount(activity, R.id.rv_product_specification_attributes));
        assertTrue(shown(activity, R.id.rv_product_specification_attributes));

        SplashActivity.addonStaticList.clear();
        activity = specification("p9");
        assertFalse(shown(activity, R.id.rv_product_specification_attributes));
        // Without the addon the attributes are hidden, yet the key features keep the no-data
        // layout hidden.
        assertFalse(shown(activity, R.id.ll_no_data_found_main));

        // Product p8 has nothing to show, so its specification shows the no-data layout.
        assertTrue(shown(specification("p8"), R.id.ll_no_data_found_main));
    }
}
