/*
 * Maps the cart JSON onto nested classes. The cart holds a list of items, and each item has a
 * quantity and the ordered variant. Each variant carries its prices, option groups and names,
 * images, and its parent product with all of that product's variants. Gson fills fields by their
 * serialized names, so a missing key leaves an object null, a number 0 and a boolean false. Only
 * getters are exposed.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of the user's cart ("cart:get"): its items, each with the ordered variant and the
 * product's variants.
 */
public class CartDTO {

    /**
     * The cart's id is read from JSON but has no getter.
     */
    @SerializedName("_id")
    String mCartId;

    @SerializedName("items")
    List<CartItemsDTO> mListCartItem;

    public List<CartItemsDTO> getmListCartItem() {
        return mListCartItem;
    }

    public static class CartItemsDTO {

        @SerializedName("_id")
        String _id;

        /**
         * How many of this variant are in the cart; 0 if the key is absent.
         */
        @SerializedName("quantity")
        int quantity;

        @SerializedName("item")
        cartItemDTO orderItemDTO;

        public String get_id() {
            return _id;
        }

        public int getQuantity() {
            return quantity;
        }

        public cartItemDTO getOrderItemDTO() {
            return orderItemDTO;
        }

        /**
         * The ordered variant.
         */
        public static class cartItemDTO {

            @SerializedName("variantId")
            String variantId;

            @SerializedName("name")
            String name;

            /**
             * Prices are floats as given; no rounding or currency handling happens here.
             */
            @SerializedName("salePrice")
            float salePrice;

            @SerializedName("listPrice")
            float listPrice;

            @SerializedName("variantGroups")
            String[] variantGroups;

            @SerializedName("variantNames")
            String[] variantNames;

            @SerializedName("images")
            List<MediaFileDTO> images;

            /**
             * The parent product, whose variant list gives each variant's quantity and default
             * flag.
             */
            @SerializedName("product")
            CartProduct mProduct;

            public String getVariantId() {
                return variantId;
            }

            public String getName() {
                return name;
            }

            public float getSalePrice() {
                return salePrice;
            }

            public float getListPrice() {
                return listPrice;
            }

            public String[] getVariantGroups() {
                return variantGroups;
            }

            public String[] getVariantNames() {
                return variantNames;
            }

            public List<MediaFileDTO> getImages() {
                return images;
            }

            public CartProduct getmProduct() {
                return mProduct;
            }
        }
    }

    /**
     * Holds only the product's variants; Gson ignores any other product keys in the JSON.
     */
    public static class CartProduct {

        @SerializedName("variants")
        List<ProductVariants> mListProductVariant;

        public List<ProductVariants> getmListProductVariant() {
            return mListProductVariant;
        }
    }

    public static class ProductVariants {

        @SerializedName("_id")
        String mVariantId;

        /**
         * Read from the same JSON key as CartItemsDTO.quantity, but this value belongs to each
         * variant of the product, not to a cart item.
         */
        @SerializedName("quantity")
        int mProductQTY;

        /**
         * Marks the product's default variant; false when the key is missing.
         */
        @SerializedName("isDefault")
        boolean mProductDefaultVariant;

        @SerializedName("images")
        List<MediaFileDTO> mProductVariantImages;

        public String getmVariantId() {
            return mVariantId;
        }

        public int getmProductQTY() {
            return mProductQTY;
        }

        public boolean ismProductDefaultVariant() {
            return mProductDefaultVariant;
        }

        public List<MediaFileDTO> getmProductVariantImages() {
            return mProductVariantImages;
        }
    }
}
