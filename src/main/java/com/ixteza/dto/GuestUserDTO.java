/*
 * Holds a guest's id, name, contact details, two addresses and cart id as plain strings. They are
 * set once through the constructor and read through getters.
 */
package com.ixteza.dto;

/**
 * A guest checking out, kept by GuestUserDataBase under the guest's id. The addresses are the
 * JSON of a CustomerDataPassDTO.CustomerAddress.
 */
public class GuestUserDTO {

    String mUserId;
    String mUserName;
    String mUserEmail;
    String mUserPhone;
    /**
     * Each address stays a single string; turning it back into an address object is left to the
     * caller.
     */
    String mUserBillingAddress;
    String mUserShippingAddress;
    /**
     * The cart id stored alongside the guest's details; null if none was passed in.
     */
    String mUserCartId;

    public GuestUserDTO(String mUserId, String mUserName, String mUserEmail, String mUserPhone, String mUserBillingAddress,
                        String mUserShippingAddress, String mUserCartId) {
        this.mUserId = mUserId;
        this.mUserName = mUserName;
        this.mUserEmail = mUserEmail;
        this.mUserPhone = mUserPhone;
        this.mUserBillingAddress = mUserBillingAddress;
        this.mUserShippingAddress = mUserShippingAddress;
        this.mUserCartId = mUserCartId;
    }

    public String getmUserId() {
        return mUserId;
    }

    public String getmUserName() {
        return mUserName;
    }

    public String getmUserEmail() {
        return mUserEmail;
    }

    public String getmUserPhone() {
        return mUserPhone;
    }

    public String getmUserBillingAddress() {
        return mUserBillingAddress;
    }

    public String getmUserShippingAddress() {
        return mUserShippingAddress;
    }

    public String getmUserCartId() {
        return mUserCartId;
    }
}
