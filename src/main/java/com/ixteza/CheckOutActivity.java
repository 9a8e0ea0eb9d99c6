/*
 * Builds the checkout screen from two local sources, the guest row in GuestUserDataBase and the
 * cart rows in CartDataBase, together with the preferences. getCustomer picks the customer once in
 * onCreate, and that same CustomerDTO feeds both the address text and orderPlaceData, so what the
 * user sees is what gets sent. The place-order tap serializes orderPlaceData with Gson and sends
 * it over the socket. onSuccessListener, with this activity as listener, reacts to the reply.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.Gson;
import com.ixteza.database.CartDataBase;
import com.ixteza.database.GuestUserDataBase;
import com.ixteza.dto.CustomerDTO;
import com.ixteza.dto.CustomerDataPassDTO;
import com.ixteza.dto.GuestUserDTO;
import com.ixteza.dto.OrderPlaceDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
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
 * The order summary (LayoutViewUtils.PaymentSummaryLayout) and the billing address of the guest,
 * or the logged-in user's name and e-mail, whose tap opens the address screen. Placing the order
 * ("order:place") opens PayTmActivity with the order as "payment_details" and the server's reply,
 * with its payment form, as "payment_response".
 */
public class CheckOutActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    /**
     * Built once in onCreate and read later by the place-order tap and by onSuccessListener. Cart
     * changes made after this screen opened are not in it.
     */
    private OrderPlaceDTO orderPlaceData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        Utils.setOrientation(this);
        SocketAsyncInterfaceUtils.connectSocket();

        ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE,
                getString(R.string.title_activity_checkout), false);
        LayoutViewUtils.PaymentSummaryLayout(this);

        CustomerDTO customer = getCustomer();
        TextView tvAddress = (TextView) findViewById(R.id.tv_checkout_address);
        // The first line is the name, the second the e-mail, then one line per address in the form
        // "address, city zip".
        tvAddress.setText(customer.getmCustomerFirstName() + " " + customer.getmCustomerLastName() + "\n" + customer.getmCustomerEmail());
        final List<CustomerDataPassDTO.CustomerAddress> addresses = customer.getmListCustomerAddress();
        for (CustomerDataPassDTO.CustomerAddress address : addresses) {
            tvAddress.append("\n" + address.getmAddress() + ", " + address.getmCity() + " " + address.getmZip());
        }
        // A logged-in user always gets an empty list from getCustomer, so that user sees this hint
        // instead of address lines.
        if (addresses.isEmpty()) {
            tvAddress.append("\n" + getString(R.string.message_checkout_no_address));
        }
        // A tap edits the shown address, or adds one; saving it opens checkout anew.
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no address the form opens to add one. Otherwise it edits the first address,
                // the only one getCustomer ever adds.
                LayoutViewUtils.redirectAddEditAddressActivity(CheckOutActivity.this, addresses.isEmpty() ? "AddAddress" : "EditAddress",
                        addresses.isEmpty() ? null : addresses.get(0), true);
                // finish keeps this checkout, whose customer was read in onCreate, from staying
                // under the new one.
                finish();
            }
        });

        List<OrderPlaceDTO.OrderItem> items = new ArrayList<>();
        // Only the variant id and quantity of each cart row go into the order.
        for (ProductDTO cartItem : new CartDataBase(this).getData()) {
            items.add(new OrderPlaceDTO.OrderItem(cartItem.getmProductVariantId(), cartItem.getmProductQTY()));
        }
        // The cart id comes from the preferences and is an empty string when none was stored.
        orderPlaceData = new OrderPlaceDTO(customer, StoreSharedPreference.getString("pref_cart_id", ""), items);

        ((LayoutRipple) findViewById(R.id.lr_checkout_place_order)).setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple layoutRipple) {
                try {
                    // Gson writes the DTO to JSON, so the keys sent are its serialized field
                    // names. Any exception here only prints a stack trace, and no request goes
                    // out.
                    JSONObject jsonObjectData = new JSONObject(new Gson().toJson(orderPlaceData));
                    // init prepares the request with this activity as listener, and the task
                    // created on the next line runs it.
                    SocketAsyncInterfaceUtils.init(CheckOutActivity.this, CheckOutActivity.this, "order:place", "", false, false, "", jsonObjectData, null);
                    new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The guest's billing address from GuestUserDataBase, else the logged-in user without one.
     */
    private CustomerDTO getCustomer() {
        // Starts empty and gets the one billing address only for a guest who has one stored.
        List<CustomerDataPassDTO.CustomerAddress> addresses = new ArrayList<>();
        // The guest row is looked up by the stored "id", with an empty string used when none is
        // stored.
        GuestUserDTO guestUserData = new GuestUserDataBase(this).getData(StoreSharedPreference.getString("id", ""));
        if (guestUserData != null && !TextUtils.isEmpty(guestUserData.getmUserBillingAddress())) {
            // The billing address is kept as a JSON string and is parsed back into a
            // CustomerAddress. Its names and phone become the customer's, while the e-mail comes
            // from the guest row.
            CustomerDataPassDTO.CustomerAddress address = new Gson().fromJson(guestUserData.getmUserBillingAddress(), CustomerDataPassDTO.CustomerAddress.class);
            addresses.add(address);
            return new CustomerDTO(address.getmFirstName(), address.getmLastName(), guestUserData.getmUserEmail(), address.getmPhone(), addresses);
        }
        // In this branch the phone is empty and the address list stays empty.
        return new CustomerDTO(StoreSharedPreference.getString("first_name", ""), StoreSharedPreference.getString("last_name", ""),
                StoreSharedPreference.getString("emailid", ""), "", addresses);
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, String responseEventName,
                                  String responseEventAction, boolean isLazyLoad, final boolean isInternetError) {
        // The reply is handled on the UI thread because it starts an activity or shows a toast,
        // and the callback may arrive on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (responseStatus) {
                    Intent intentPayment = new Intent(CheckOutActivity.this, PayTmActivity.class);
                    // The same object that was sent goes along with the raw reply string. This
                    // screen is not finished, so it stays under the payment screen.
                    intentPayment.putExtra("payment_details", orderPlaceData);
                    intentPayment.putExtra("payment_response", responseString);
                    startActivity(intentPayment);
                    Utils.setActivityTransitionAnimation(CheckOutActivity.this);
                } else {
                    // On failure, a toast is built from the reply or from the connection error.
                    LogToastUtils.RequestFailedToast(CheckOutActivity.this, isInternetError, responseString);
                }
            }
        });
    }
}
