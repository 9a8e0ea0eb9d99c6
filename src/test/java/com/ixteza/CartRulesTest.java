/*
 * Checks cart rules by running the cart and checkout activities against the cart table, the guest
 * table and StoreSharedPreference. It covers three cases: a server cart replacing the local one, a
 * guest with a saved billing address going straight to checkout, and a shipping charge being added
 * to the total. Each test seeds the tables and preferences before it builds the activity that
 * reads them, because the activities read that state while they are set up.
 */
package com.ixteza;

import android.app.Activity;

import com.ixteza.database.CartDataBase;
import com.ixteza.database.GuestUserDataBase;
import com.ixteza.dto.GuestUserDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.LoginSignUpUtils;
import com.ixteza.utils.StoreSharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CartRulesTest extends AppTest {

    /**
     * One server cart line for variant v2 of a product with two variants. Neither v2 nor the line
     * has images, so the expected picture falls back to default variant v1's. The stock of v2 (7),
     * not the line quantity (3), becomes the max quantity.
     */
    static final String ITEM = "{\"_id\":\"ci9\",\"quantity\":3,\"item\":{\"variantId\":\"v2\",\"name\":\"Tee\",\"salePrice\":10,\"listPrice\":12,"
            + "\"variantGroups\":[\"Size\"],\"variantNames\":[\"M\"],\"images\":[],\"product\":{\"variants\":["
            + "{\"_id\":\"v1\",\"quantity\":4,\"isDefault\":true,\"images\":[{\"url\":\"http://localhost/v1.png\"}]},"
            + "{\"_id\":\"v2\",\"quantity\":7,\"isDefault\":false,\"images\":[]}]}}}";

    @Test
    public void serverCartReplacesTheLocalOneAndAnEmptyOneClearsIt() {
        Activity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        CartDataBase dataBase = new CartDataBase(activity);
        // A stale local row that the server cart must replace; only the two server lines remain
        // after setCartData.
        dataBase.addData(new ProductDTO("old", "c", "Old", "", "", 1, 1, 1, 1, ""));

        assertTrue(LoginSignUpUtils.setCartData(activity, "{\"_id\":\"cart9\",\"items\":[" + ITEM + ",{\"_id\":\"ci10\",\"quantity\":1,"
                + "\"item\":{\"variantId\":\"v9\",\"name\":\"Cap\",\"variantNames\":[],\"images\":[],\"product\":{\"variants\":[]}}}]}"));
        List<ProductDTO> cart = dataBase.getData();
        assertEquals(2, cart.size());
        // The second line's product has no variants, so it gets no image and no product JSON,
        // stored as empty strings.
        assertEquals("", cart.get(1).getmProductImage());
        assertEquals("", cart.get(1).getmProductJson());
        assertEquals("v2", cart.get(0).getmProductVariantId());
        assertEquals(7, cart.get(0).getmProductMaxQTY());
        assertEquals("http://localhost/v1.png", cart.get(0).getmProductImage());
        // The single variant name M is wrapped as ( M ).
        assertEquals("( M )", cart.get(0).getmProductVariantDetails());
        assertEquals("cart9", StoreSharedPreference.getString("pref_cart_id", ""));

        // An empty items array makes setCartData return false and wipes the table and the cart id.
        // The default x shows that the id was stored as an empty string rather than removed.
        assertFalse(LoginSignUpUtils.setCartData(activity, "{\"_id\":\"cart9\",\"items\":[]}"));
        assertEquals(0, dataBase.checkTotalCount());
        assertEquals("", StoreSharedPreference.getString("pref_cart_id", "x"));
    }

    @Test
    public void guestWithABillingAddressGoesStraightToCheckout() {
        StoreSharedPreference.putString("id", "guest1");
        // The guest row's id matches the stored id and carries a billing address, which is what
        // lets checkout skip the login and sign-up layout.
        new GuestUserDataBase(Robolectric.buildActivity(CartActivity.class).get())
                .addData(new GuestUserDTO("guest1", "Meera", "meera@example.com", "", "{\"address\":\"12 MG Road\"}", "", ""));
        Activity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        tap(cart, R.id.lr_cart_checkout);
        tap(cart, R.id.lr_cart_login_continue_checkout);
        assertEquals(CheckOutActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(shown(cart, R.id.ll_cart_login_signup_layout));
    }

    @Test
    public void shippingChargeIsAddedToTheTotalAndShowsItsPriceInsteadOfFree() {
        StoreSharedPreference.putFloat("pref_shipping_charge", 40);
        StoreSharedPreference.putString("pref_currency_symbol", "₹");
        new CartDataBase(RuntimeEnvironment.getApplication()).addData(new ProductDTO("v1", "c", "Tee", "", "", 10, 12, 1, 5, ""));
        // The expected 50.0 is the cart's single line at 10 plus the 40 charge stored above.
        assertEquals("₹ 50.0", text(Robolectric.buildActivity(CartActivity.class).setup().get(), R.id.tv_cart_grand_total));
        Activity checkOut = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
        // The payment summary is filled by this call, so the shipping text is read only
        // afterwards; it shows the charge with two decimals.
        LayoutViewUtils.PaymentSummaryLayout(checkOut);
        assertEquals("₹ 40.00", text(checkOut, R.id.tv_order_summary_shipping_charge));
    }
}
