/*
 * Bundles a customer, a cart id and a list of variant and quantity pairs into one order. Gson
 * writes them under the keys customer, cartId and items.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The order the checkout screen sends ("order:place") and hands to the payment screen.
 */
public class OrderPlaceDTO implements Serializable {

    @SerializedName("customer")
    CustomerDTO mOrderCustomer;

    @SerializedName("cartId")
    String mOrderCartId;

    /**
     * Items carry no prices, only variant ids and counts.
     */
    @SerializedName("items")
    List<OrderItem> mListOrderItems;

    public OrderPlaceDTO(CustomerDTO mOrderCustomer, String mOrderCartId, List<OrderItem> mListOrderItems) {
        this.mOrderCustomer = mOrderCustomer;
        this.mOrderCartId = mOrderCartId;
        this.mListOrderItems = mListOrderItems;
    }

    public CustomerDTO getmOrderCustomer() {
        return mOrderCustomer;
    }

    /**
     * Serializable like the customer, so the whole order, items included, can be serialized.
     */
    public static class OrderItem implements Serializable {

        @SerializedName("variantId")
        String mVariantId;

        @SerializedName("quantity")
        int mQuantity;

        public OrderItem(String mVariantId, int mQuantity) {
            this.mVariantId = mVariantId;
            this.mQuantity = mQuantity;
        }
    }
}
