/*
 * Opens the collection detail screen in its two modes. The slider mode gets only an id in the
 * intent and loads the header and products from the server. The main mode receives the whole
 * collection in the intent, so its name shows at once while the products still load. The second
 * test also checks the cart badge and the share text built from the domain and static-store
 * preferences.
 */
package com.ixteza;

import android.content.Intent;

import com.google.gson.Gson;
import com.ixteza.dto.CollectionDTO;
import com.ixteza.utils.StoreSharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CollectionDetailActivityTest extends AppTest {

    @Test
    public void sliderCollectionLoadsItsHeaderAndProducts() {
        Intent intent = new Intent().putExtra("collection_type", "collection_type_slider").putExtra("collection_id", "col1");
        final CollectionDetailActivity activity = Robolectric.buildActivity(CollectionDetailActivity.class, intent).setup().get();

        // The product rows arrive asynchronously, so the test waits for all five before it reads
        // the header.
        waitFor(() -> rowCount(activity, R.id.recycler_view_product) == 5);
        assertEquals("Summer Edit", text(activity, R.id.tv_product_collection_name));
        // The loaded name fills both the header and the toolbar pin title.
        assertEquals("Summer Edit", text(activity, R.id.tv_toolbar_pin_name));
        assertTrue(shown(activity, R.id.lr_product_share_collection));
    }

    @Test
    public void mainCollectionComesWithTheIntentAndSharesItsLink() {
        StoreSharedPreference.putString("pref_domain", "http://localhost");
        StoreSharedPreference.putBoolean("pref_static_store", true);
        // A stored count of 3 is expected to show the toolbar cart badge with that number.
        StoreSharedPreference.putInt("pref_cart_total_item_count", 3);
        CollectionDTO collection = new Gson().fromJson("{\"_id\":\"col2\",\"name\":\"Home Essentials\",\"slug\":\"home-essentials\"}", CollectionDTO.class);
        Intent intent = new Intent().putExtra("collection_type", "collection_type_main").putExtra("collection_products", collection);
        final CollectionDetailActivity activity = Robolectric.buildActivity(CollectionDetailActivity.class, intent).setup().get();

        assertEquals("Home Essentials", text(activity, R.id.tv_product_collection_name));
        assertTrue(shown(activity, R.id.fl_toolbar_pin_cart_item_count));
        assertEquals("3", text(activity, R.id.tv_toolbar_pin_total_item));
        // The products still load from the server even though the collection itself came with the
        // intent.
        waitFor(() -> rowCount(activity, R.id.recycler_view_product) == 4);

        tap(activity, R.id.lr_product_share_collection);
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the name, a newline, then the domain followed by /shop/collections/,
        // the id col2 and the slug.
        assertEquals("Home Essentials\nhttp://localhost/shop/collections/col2/home-essentials", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
