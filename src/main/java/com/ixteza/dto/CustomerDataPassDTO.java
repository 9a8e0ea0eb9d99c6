/*
 * Only wraps a nested address type; the outer class has no fields or methods of its own.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Customer data passed between screens.
 */
public class CustomerDataPassDTO {

    /**
     * A customer address, as the server keeps it and the address screen edits it.
     */
    public static class CustomerAddress implements Serializable {

        @SerializedName("firstName")
        String mFirstName;

        @SerializedName("lastName")
        String mLastName;

        /**
         * One free-text line; the street and unit are not split into parts.
         */
        @SerializedName("address")
        String mAddress;

        @SerializedName("city")
        String mCity;

        @SerializedName("state")
        String mState;

        /**
         * Zip and phone are strings, so leading zeros and formatting are kept as typed.
         */
        @SerializedName("zip")
        String mZip;

        @SerializedName("phone")
        String mPhone;

        /**
         * Sets all seven fields at once. There are no setters, so changing an address means
         * building a new instance.
         */
        public CustomerAddress(String mFirstName, String mLastName, String mAddress, String mCity, String mState,
                               String mZip, String mPhone) {
            this.mFirstName = mFirstName;
            this.mLastName = mLastName;
            this.mAddress = mAddress;
            this.mCity = mCity;
            this.mState = mState;
            this.mZip = mZip;
            this.mPhone = mPhone;
        }

        public String getmFirstName() {
            return mFirstName;
        }

        public String getmLastName() {
            return mLastName;
        }

        public String getmAddress() {
            return mAddress;
        }

        public String getmCity() {
            return mCity;
        }

        public String getmState() {
            return mState;
        }

        public String getmZip() {
            return mZip;
        }

        public String getmPhone() {
            return mPhone;
        }
    }
}
