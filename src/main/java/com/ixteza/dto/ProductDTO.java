/*
 * Each shape of product is filled by its own path. Gson fills the annotated fields from a product
 * reply, the twelve- and fourteen-argument constructors build a search result, and the
 * ten-argument constructor builds a cart row. Fields a path does not set keep Java defaults, so a
 * cart row has no images list and a search result has no cart id. The nested ProductFeature and
 * ProductGroup types hold name and value pairs and named groups of them.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A product as the app passes it around: a search result, a product variant from the server
 * (Gson-mapped, "product:get"), or a cart row. Serializable, as it travels in intents.
 */
public class ProductDTO implements Serializable {

    /**
     * _id and productId are separate keys; the search constructor also copies productId into pId.
     */
    @SerializedName("_id")
    String mProduct_id;

    @SerializedName("productId")
    String mProductId;

    /**
     * The id the product details screen loads.
     */
    @SerializedName("pId")
    String pId;

    /**
     * Filled by both hand-built shapes as well as by Gson from variantId.
     */
    @SerializedName("variantId")
    String mProductVariantId;

    @SerializedName("name")
    String mProductName;

    @SerializedName("images")
    List<MediaFileDTO> mListProductImages;

    /**
     * Prices are floats; a missing key leaves 0.0.
     */
    @SerializedName("salePrice")
    float mProductSalePrice;

    @SerializedName("listPrice")
    float mProductListPrice;

    /**
     * Set by the search constructors or by Gson; no getter exposes it, and the same goes for
     * mRelatedProduct.
     */
    @SerializedName("totalVariant")
    int mProductsTotalVariant;

    @SerializedName("relatedProducts")
    String[] mRelatedProduct;

    @SerializedName("variation")
    String[] mProductVariation;

    @SerializedName("categories")
    List<CategoryDTO> mProductCategory;

    @SerializedName("manufacturer")
    ManufacturerDTO mProductManufacturerDTO;

    /**
     * The features and attribute groups arrive as JSON strings, parsed by the specification screen.
     */
    @SerializedName("features")
    String mProductVariantFeature;

    /**
     * Kept as a raw string, not a list, so getmListProductGroups returns text that must be parsed
     * before use.
     */
    @SerializedName("groups")
    String mListProductGroups;

    /**
     * Holds two meanings: Gson's quantity from the product reply, and the cart row's quantity from
     * the ten-argument constructor.
     */
    @SerializedName("quantity")
    int mProductQTY;

    @SerializedName("isDefault")
    boolean mProductDefaultVariant;

    /**
     * These two fields have no serialized names and are set by the search constructors; the cursor
     * copies the reply's next cursor.
     */
    String mNextCursor;
    String mProductResponseString;

    // cart row
    String mProductCartId;
    /**
     * These cart-row fields have no serialized names and are set by the ten-argument constructor.
     */
    String mProductVariantDetails;
    String mProductImage;
    /**
     * Kept beside mProductQTY; nothing here compares the two.
     */
    int mProductMaxQTY;
    /**
     * The cart row's raw JSON, kept as one string.
     */
    String mProductJson;

    /**
     * Gives Gson and other callers an empty instance whose fields all start at Java defaults.
     */
    public ProductDTO() {
    }

    /**
     * A cart row, as LoginSignUpUtils.setCartData and CartDataBase build it.
     */
    public ProductDTO(String mProductVariantId, String mProductCartId, String mProductName, String mProductVariantDetails,
                      String mProductImage, float mProductSalePrice, float mProductListPrice, int mProductQTY,
                      int mProductMaxQTY, String mProductJson) {
        // Leaves pId, the images list and the other search fields at their defaults; setpId can
        // supply pId afterwards.
        this.mProductVariantId = mProductVariantId;
        this.mProductCartId = mProductCartId;
        this.mProductName = mProductName;
        this.mProductVariantDetails = mProductVariantDetails;
        this.mProductImage = mProductImage;
        this.mProductSalePrice = mProductSalePrice;
        this.mProductListPrice = mProductListPrice;
        this.mProductQTY = mProductQTY;
        this.mProductMaxQTY = mProductMaxQTY;
        this.mProductJson = mProductJson;
    }

    /**
     * A search result. pId is the product id, so the details screen can load it.
     */
    public ProductDTO(String mProduct_id, String mProductId, String mProductVariantId, String mProductName,
                      List<MediaFileDTO> mListProductImages, float mProductSalePrice, float mProductListPrice,
                      int mProductsTotalVariant, String mNextCursor, String[] mRelatedProduct,
                      String mProductResponseString, String[] mProductVariation) {
        this.mProduct_id = mProduct_id;
        this.mProductId = mProductId;
        // pId mirrors productId here. For example, productId "p1" gives pId "p1", while
        // mProduct_id keeps the separate _id.
        this.pId = mProductId;
        this.mProductVariantId = mProductVariantId;
        this.mProductName = mProductName;
        this.mListProductImages = mListProductImages;
        this.mProductSalePrice = mProductSalePrice;
        this.mProductListPrice = mProductListPrice;
        this.mProductsTotalVariant = mProductsTotalVariant;
        this.mNextCursor = mNextCursor;
        this.mRelatedProduct = mRelatedProduct;
        this.mProductResponseString = mProductResponseString;
        this.mProductVariation = mProductVariation;
    }

    public ProductDTO(String mProduct_id, String mProductId, String mProductVariantId, String mProductName,
                      List<MediaFileDTO> mListProductImages, float mProductSalePrice, float mProductListPrice,
                      int mProductsTotalVariant, String mNextCursor, String[] mRelatedProduct,
                      String mProductResponseString, String[] mProductVariation,
                      List<CategoryDTO> mProductCategory, ManufacturerDTO mProductManufacturerDTO) {
        // Delegates the twelve shared fields, then adds category and manufacturer, which the
        // shorter constructor leaves null.
        this(mProduct_id, mProductId, mProductVariantId, mProductName, mListProductImages, mProductSalePrice,
                mProductListPrice, mProductsTotalVariant, mNextCursor, mRelatedProduct, mProductResponseString, mProductVariation);
        this.mProductCategory = mProductCategory;
        this.mProductManufacturerDTO = mProductManufacturerDTO;
    }

    public String getmProductId() {
        return mProductId;
    }

    public String getpId() {
        return pId;
    }

    /**
     * The only setter in the class; it lets a caller replace pId after construction or parsing.
     */
    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getmProductVariantId() {
        return mProductVariantId;
    }

    public String getmProductName() {
        return mProductName;
    }

    public List<MediaFileDTO> getmListProductImages() {
        return mListProductImages;
    }

    public float getmProductSalePrice() {
        return mProductSalePrice;
    }

    public float getmProductListPrice() {
        return mProductListPrice;
    }

    /**
     * Null unless a search constructor set it.
     */
    public String getmNextCursor() {
        return mNextCursor;
    }

    public String[] getmProductVariation() {
        return mProductVariation;
    }

    public String getmProductVariantFeature() {
        return mProductVariantFeature;
    }

    public String getmListProductGroups() {
        return mListProductGroups;
    }

    public int getmProductQTY() {
        return mProductQTY;
    }

    public boolean ismProductDefaultVariant() {
        return mProductDefaultVariant;
    }

    public String getmProductCartId() {
        return mProductCartId;
    }

    public String getmProductVariantDetails() {
        return mProductVariantDetails;
    }

    public String getmProductImage() {
        return mProductImage;
    }

    public int getmProductMaxQTY() {
        return mProductMaxQTY;
    }

    public String getmProductJson() {
        return mProductJson;
    }

    /**
     * One name and value pair, used both on its own and as the elements of a group's attribute
     * list.
     */
    public static class ProductFeature implements Serializable {

        @SerializedName("name")
        String mProductFeatureName;

        @SerializedName("value")
        String mProductFeatureValue;

        public String getmProductFeatureName() {
            return mProductFeatureName;
        }

        public String getmProductFeatureValue() {
            return mProductFeatureValue;
        }
    }

    /**
     * A named group of product attributes, each a name and value.
     */
    public static class ProductGroup implements Serializable {

        @SerializedName("name")
        String mProductGroupName;

        /**
         * Null when the group JSON has no attributes key.
         */
        @SerializedName("attributes")
        List<ProductFeature> mListGroupAttributes;

        public String getmProductGroupName() {
            return mProductGroupName;
        }

        public List<ProductFeature> getmListGroupAttributes() {
            return mListGroupAttributes;
        }
    }
}
