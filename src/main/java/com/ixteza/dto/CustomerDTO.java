/*
 * Carries a customer's name, contact details and address list. It is built by hand through the
 * constructor and written or read as JSON under the serialized names.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson mapping of a customer with its addresses ("customer:guest:save"). Serializable, as the
 * order carries it to the payment screen.
 */
public class CustomerDTO implements Serializable {

    /**
     * The constructor never sets this and there is no getter, so a hand-built instance keeps it
     * null unless it is filled from JSON.
     */
    @SerializedName("_id")
    String mCustomerId;

    @SerializedName("firstName")
    String mCustomerFirstName;

    @SerializedName("lastName")
    String mCustomerLastName;

    @SerializedName("email")
    String mCustomerEmail;

    @SerializedName("phone")
    String mCustomerPhone;

    /**
     * Reuses the address type from CustomerDataPassDTO, which must stay Serializable for this
     * class to serialize.
     */
    @SerializedName("addresses")
    List<CustomerDataPassDTO.CustomerAddress> mListCustomerAddress;

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here.
     */
    public CustomerDTO(String mCustomerFirstName, String mCustomerLastName, String mCustomerEmail, String mCustomerPhone,
                       List<CustomerDataPassDTO.CustomerAddress> mListCustomerAddress) {
        this.mCustomerFirstName = mCustomerFirstName;
        this.mCustomerLastName = mCustomerLastName;
        this.mCustomerEmail = mCustomerEmail;
        this.mCustomerPhone = mCustomerPhone;
        this.mListCustomerAddress = mListCustomerAddress;
    }

    public String getmCustomerFirstName() {
        return mCustomerFirstName;
    }

    public String getmCustomerLastName() {
        return mCustomerLastName;
    }

    public String getmCustomerEmail() {
        return mCustomerEmail;
    }

    public String getmCustomerPhone() {
        return mCustomerPhone;
    }

    public List<CustomerDataPassDTO.CustomerAddress> getmListCustomerAddress() {
        return mListCustomerAddress;
    }
}
