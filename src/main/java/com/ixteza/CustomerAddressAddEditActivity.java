/*
 * Edits or creates the address of a guest customer. onCreate fills the form, prefilled in edit
 * mode from the CustomerAddress passed in the intent, and always takes the e-mail from the stored
 * "emailid". saveCustomer reads the form back, wraps one address in a CustomerDTO and sends it
 * over the socket. onSuccessListener then either stores the reply through LayoutViewUtils or shows
 * a failure toast.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixteza.dto.CustomerDTO;
import com.ixteza.dto.CustomerDataPassDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The guest's address form ("type" AddAddress or EditAddress with "customer_address_data"). Save
 * stores the guest customer on the server ("customer:guest:save") and hands the reply to
 * LayoutViewUtils.setCustomerAddressInDataBase, which goes on to checkout.
 */
public class CustomerAddressAddEditActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_address);
        Utils.setOrientation(this);
        SocketAsyncInterfaceUtils.connectSocket();

        // Any "type" other than EditAddress, including none at all, means add mode with an empty
        // form.
        boolean isEdit = "EditAddress".equals(getIntent().getStringExtra("type"));
        ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE,
                getString(isEdit ? R.string.title_activity_edit_address : R.string.title_activity_add_address), false);

        // The e-mail is prefilled in both modes and is empty when no e-mail is stored.
        setField(R.id.et_address_email, StoreSharedPreference.getString("emailid", ""));
        if (isEdit) {
            // Names, phone, address, city, state and zip come from the passed address; the e-mail
            // does not.
            CustomerDataPassDTO.CustomerAddress address = (CustomerDataPassDTO.CustomerAddress) getIntent().getSerializableExtra("customer_address_data");
            setField(R.id.et_address_first_name, address.getmFirstName());
            setField(R.id.et_address_last_name, address.getmLastName());
            setField(R.id.et_address_phone, address.getmPhone());
            setField(R.id.et_address_address, address.getmAddress());
            setField(R.id.et_address_city, address.getmCity());
            setField(R.id.et_address_state, address.getmState());
            setField(R.id.et_address_zip, address.getmZip());
        }

        ((LayoutRipple) findViewById(R.id.lr_address_save)).setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple layoutRipple) {
                saveCustomer();
            }
        });
    }

    private void setField(int editTextId, String value) {
        ((EditText) findViewById(editTextId)).setText(value);
    }

    /**
     * Values are trimmed, so leading and trailing spaces never reach the server.
     */
    private String getField(int editTextId) {
        return ((EditText) findViewById(editTextId)).getText().toString().trim();
    }

    /**
     * Builds the request from the current form. Names and phone go into both the address and the
     * customer, so the two always match. The reply arrives later in onSuccessListener.
     */
    private void saveCustomer() {
        try {
            List<CustomerDataPassDTO.CustomerAddress> addresses = new ArrayList<>();
            // The constructor takes first name, last name, address, city, state, zip and phone,
            // which is not the order of the form fields. Keep this order when changing arguments.
            addresses.add(new CustomerDataPassDTO.CustomerAddress(getField(R.id.et_address_first_name), getField(R.id.et_address_last_name),
                    getField(R.id.et_address_address), getField(R.id.et_address_city), getField(R.id.et_address_state),
                    getField(R.id.et_address_zip), getField(R.id.et_address_phone)));
            CustomerDTO customer = new CustomerDTO(getField(R.id.et_address_first_name), getField(R.id.et_address_last_name),
                    getField(R.id.et_address_email), getField(R.id.et_address_phone), addresses);
            // The customer is nested under a "customer" key, and Gson derives the inner keys from
            // CustomerDTO's fields.
            JSONObject jsonObjectData = new JSONObject().put("customer", new JSONObject(new Gson().toJson(customer)));
            SocketAsyncInterfaceUtils.init(this, this, "customer:guest:save", "", false, false, "", jsonObjectData, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, String responseEventName,
                                  String responseEventAction, boolean isLazyLoad, final boolean isInternetError) {
        // runOnUiThread is used because the reply may arrive off the UI thread, and the handlers
        // below touch views and storage.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (responseStatus) {
                    // The true flag is passed through to setCustomerAddressInDataBase. This screen
                    // is not finished here.
                    LayoutViewUtils.setCustomerAddressInDataBase(CustomerAddressAddEditActivity.this, responseString, true);
                } else {
                    LogToastUtils.RequestFailedToast(CustomerAddressAddEditActivity.this, isInternetError, responseString);
                }
            }
        });
    }
}
