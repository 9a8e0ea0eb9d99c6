/*
 * Robolectric tests of account and checkout flows against the local test server: code sign-in,
 * sign-up and logout, a guest checkout that adds an address and reaches payment, and a signed-in
 * checkout that adds and then edits an address. Each step builds the next activity from the intent
 * the previous screen started, taken with nextStarted. The tests then check preferences, the cart
 * database and toasts. The static helpers type, signIn, fillAddress and cart hold the steps the
 * tests share.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixteza.database.CartDataBase;
import com.ixteza.database.GuestUserDataBase;
import com.ixteza.dto.GuestUserDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.utils.LoginSignUpUtils;
import com.ixteza.utils.StoreSharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTest {

    /**
     * The view with this id must be an EditText in the activity's current layout, otherwise the
     * cast throws.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for a code for the e-mail and enters the one the stand-in logged, or the given one. */
    static void signIn(final Activity activity, String email, String code) {
        // Sending the code completes asynchronously. Waiting for the verify control also gives the
        // server time to log the code that signInCode reads. A null code means that logged code;
        // passing a code tests a wrong entry.
        type(activity, R.id.et_login_email, email);
        tap(activity, R.id.lr_login_send_code);
        waitFor(() -> shown(activity, R.id.lr_login_verify));
        type(activity, R.id.et_login_code, code != null ? code : signInCode(email));
        tap(activity, R.id.lr_login_verify);
    }

    static void fillAddress(Activity address) {
        int[] ids = {R.id.et_address_first_name, R.id.et_address_last_name, R.id.et_address_email, R.id.et_address_phone,
                R.id.et_address_address, R.id.et_address_city, R.id.et_address_state, R.id.et_address_zip};
        // The values pair with the ids by index, so both arrays must keep the same length and
        // order.
        String[] values = {"Meera", "Iyer", "meera@example.com", "98450", "12 MG Road", "Bengaluru", "KA", "560001"};
        for (int i = 0; i < ids.length; i++) {
            type(address, ids[i], values[i]);
        }
    }

    static List<ProductDTO> cart() {
        // Reads the cart database through the application context, the same data the screens read.
        return new CartDataBase(RuntimeEnvironment.getApplication()).getData();
    }

    @Test
    public void loginLoadsTheServerCartAndOpensTheProfile() {
        // With login_from_type 0, a successful sign-in ends on ProfileActivity and finishes the
        // login screen, as asserted below.
        final Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("login_from_type", 0)).setup().get();
        signIn(login, "asha@example.com", null);

        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("Asha Rao", StoreSharedPreference.getString("fullname", ""));
        assertEquals("u1", StoreSharedPreference.getString("id", ""));
        assertEquals("cart1", StoreSharedPreference.getString("pref_cart_id", ""));
        List<ProductDTO> cart = cart();
        // The server's cart is copied into the local database as two lines. The first line has
        // quantity 2 of a specific variant, its details in parentheses, an image URL and its sale
        // price.
        assertEquals(2, cart.size());
        assertEquals("p1v2", cart.get(0).getmProductVariantId());
        assertEquals(2, cart.get(0).getmProductQTY());
        assertEquals("( Blue, L )", cart.get(0).getmProductVariantDetails());
        assertTrue(cart.get(0).getmProductImage().contains("linen-shirt"));
        assertEquals(799f, cart.get(0).getmProductSalePrice(), 0);
        assertEquals(2, StoreSharedPreference.getInt("pref_cart_total_item_count", 0));

        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("asha@example.com", text(profile, R.id.tv_profile_email));
        // Logout must clear the login flag and the local cart and then start MainActivity. The
        // default true in getBoolean makes the check fail if the key is merely missing.
        tap(profile, R.id.lr_profile_logout);
        assertFalse(StoreSharedPreference.getBoolean("LoginStatus", true));
        assertTrue(cart().isEmpty());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongCodeAndUnreadableReplyAreToasted() {
        final Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("login_from_type", 3)).setup().get();
        // A code the server cannot match. The failure arrives asynchronously, so the test waits
        // for its toast.
        signIn(login, "asha@example.com", "000000x");
        waitFor(() -> login.getString(R.string.error_message_signup_otp).equals(toast()));
        // The default here is false, so this only checks that the flag was not set to true.
        assertFalse(StoreSharedPreference.getBoolean("LoginStatus", false));

        // Calls the response parser directly with unparsable text; it returns 0 and toasts the
        // generic login error.
        assertEquals(0, LoginSignUpUtils.setLoginSignUpResponse(login, "not json", true));
        assertEquals(login.getString(R.string.error_message_login), toast());
    }

    @Test
    public void signUpLogsTheNewUserIn() {
        final Activity signUp = Robolectric.buildActivity(SignUpActivity.class, new Intent().putExtra("login_from_type", 2)).setup().get();
        type(signUp, R.id.et_sign_up_first_name, "Ravi");
        type(signUp, R.id.et_sign_up_last_name, "Kumar");
        // nanoTime makes the address new on every run, so the server sees a fresh user each time.
        String email = "ravi" + System.nanoTime() + "@example.com";
        signIn(signUp, email, null);

        // A new user has no server cart, and this toast marks the end of the sign-in flow.
        waitFor(() -> "Cart is empty. Please try again or later!!".equals(toast()));
        assertTrue(StoreSharedPreference.getBoolean("LoginStatus", false));
        assertEquals("Ravi Kumar", StoreSharedPreference.getString("fullname", ""));
        assertEquals(email, StoreSharedPreference.getString("emailid", ""));
    }

    @Test
    public void guestChecksOutWithAnAddressAndPaysUnpaid() {
        // One cart line: quantity 2, with 249 as the price charged and 349.75 as the listed price,
        // as the totals below show.
        new CartDataBase(RuntimeEnvironment.getApplication()).addData(new ProductDTO("p6v1", "ci2", "Ceramic Mug", "( White )", "", 249, 349.75f, 2, 40, ""));
        Activity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        assertEquals("ITEMS (1)", text(cart, R.id.tv_cart_total_item_count));
        // 2 x 249 = 498.0 payable, 2 x 349.75 = 699.5 listed, and 699.5 - 498 = 201.5 shown as
        // saved.
        assertEquals("₹ 498.0", text(cart, R.id.tv_cart_total_item_amount));
        assertEquals("₹ 699.5", text(cart, R.id.tv_cart_item_total_amount));
        assertEquals(" - ₹ 201.5", text(cart, R.id.tv_cart_saved_amount));

        tap(cart, R.id.lr_cart_checkout);
        // A guest who taps checkout first gets the choice to log in or continue, not the checkout
        // screen.
        assertTrue(shown(cart, R.id.ll_cart_login_signup_layout));
        tap(cart, R.id.lr_cart_login_continue_checkout);
        Intent addressIntent = nextStarted();
        assertEquals("AddAddress", addressIntent.getStringExtra("type"));

        final Activity address = Robolectric.buildActivity(CustomerAddressAddEditActivity.class, addressIntent).setup().get();
        // Saving the empty form must raise a validation toast and stay on the form; the real
        // values are filled in next.
        tap(address, R.id.lr_address_save);
        waitFor(() -> toast() != null && !toast().isEmpty());
        fillAddress(address);
        tap(address, R.id.lr_address_save);
        Intent checkOutIntent = nextStarted();
        assertEquals(CheckOutActivity.class.getName(), checkOutIntent.getComponent().getClassName());
        assertTrue(address.isFinishing());
        // A guest's address is kept in the guest-user database under the id now stored in
        // preferences.
        GuestUserDTO guest = new GuestUserDataBase(address).getData(StoreSharedPreference.getString("id", ""));
        assertTrue(guest.getmUserBillingAddress().contains("12 MG Road"));

        Activity checkOut = Robolectric.buildActivity(CheckOutActivity.class, checkOutIntent).setup().get();
        assertEquals("1 items", text(checkOut, R.id.tv_order_summary_total_items));
        // The payable amount equals the cart total, 498.00, because shipping is shown as free.
        assertEquals("₹ 498.00", text(checkOut, R.id.tv_order_summary_total_payable));
        assertEquals(checkOut.getString(R.string.label_free), text(checkOut, R.id.tv_order_summary_shipping_charge));
        tap(checkOut, R.id.lr_checkout_place_order);
        Intent payment = nextStarted();
        // The payment screen receives the order as a JSON string that carries an ORDER_ID key.
        assertTrue(payment.getStringExtra("payment_response").contains("\"ORDER_ID\""));
        Robolectric.buildActivity(PayTmActivity.class, payment).setup();
        assertEquals(checkOut.getString(R.string.error_payment_success), toast());
    }

    @Test
    public void loggedInCheckoutTakesAnAddressFromItsAddress() {
        // Marks the user as signed in directly, without the sign-in flow, using the server's known
        // user id.
        StoreSharedPreference.putBoolean("LoginStatus", true);
        StoreSharedPreference.putString("id", "u1");
        new CartDataBase(RuntimeEnvironment.getApplication()).addData(new ProductDTO("p6v1", "ci2", "Ceramic Mug", "( White )", "", 249, 349, 2, 40, ""));
        Activity checkOut = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
        // With no saved address, the address line ends with the no-address message, and tapping it
        // opens the form in add mode.
        assertTrue(text(checkOut, R.id.tv_checkout_address).endsWith(checkOut.getString(R.string.message_checkout_no_address)));
        tap(checkOut, R.id.tv_checkout_address);
        Intent addressIntent = nextStarted();
        assertEquals("AddAddress", addressIntent.getStringExtra("type"));

        Activity address = Robolectric.buildActivity(CustomerAddressAddEditActivity.class, addressIntent).setup().get();
        fillAddress(address);
        tap(address, R.id.lr_address_save);
        checkOut = Robolectric.buildActivity(CheckOutActivity.class, nextStarted()).setup().get();
        // After saving, a fresh CheckOutActivity is built from the started intent and shows
        // street, city and zip.
        assertTrue(text(checkOut, R.id.tv_checkout_address).contains("12 MG Road, Bengaluru 560001"));
        tap(checkOut, R.id.lr_checkout_place_order);
        assertTrue(nextStarted().getStringExtra("payment_response").contains("\"ORDER_ID\""));

        // Once an address exists, the same tap opens the form in edit mode, prefilled with that
        // address.
        tap(checkOut, R.id.tv_checkout_address);
        addressIntent = nextStarted();
        assertEquals("EditAddress", addressIntent.getStringExtra("type"));
        address = Robolectric.buildActivity(CustomerAddressAddEditActivity.class, addressIntent).setup().get();
        assertEquals("12 MG Road", ((EditText) address.findViewById(R.id.et_address_address)).getText().toString());
    }
}
