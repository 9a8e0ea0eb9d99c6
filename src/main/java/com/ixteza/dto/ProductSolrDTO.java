/*
 * One class maps both the outer search reply and each product inside it. The reply fills
 * mListProductsResponse or mListProductsDocs with nested ProductSolrDTO objects, and Gson fills
 * each inner object's product fields by key. On the outer object the product fields stay at their
 * defaults, and on an inner one both lists stay null. The three fields without serialized names
 * are filled through setters after parsing.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of a product search reply and of each product document in it. The reply's list is
 * "response" (paged search) or "docs" (filtered search). Images, manufacturer and categories are
 * read from the raw JSON by LayoutViewUtils and set here.
 */
public class ProductSolrDTO {

    /**
     * Public, unlike the other fields, so callers read these lists without a getter.
     */
    @SerializedName("response")
    public List<ProductSolrDTO> mListProductsResponse;

    @SerializedName("docs")
    public List<ProductSolrDTO> mListProductsDocs;

    @SerializedName("_id")
    String mProduct_id;

    @SerializedName("productId")
    String mProductId;

    @SerializedName("variantId")
    String mProductVariantId;

    @SerializedName("name")
    String mProductName;

    /**
     * Maps salePrice under the name mProductSellPrice, while ProductDTO names the same key
     * mProductSalePrice.
     */
    @SerializedName("salePrice")
    float mProductSellPrice;

    @SerializedName("listPrice")
    float mProductListPrice;

    @SerializedName("totalVariant")
    int mProductsTotalVariant;

    @SerializedName("relatedProducts")
    String[] mRelatedProduct;

    @SerializedName("variation")
    String[] mProductVariation;

    /**
     * Images stay one string here; no list of MediaFileDTO is built, unlike in ProductDTO.
     */
    String mProductImagesString;

    List<CategoryDTO> mProductCategory;

    ManufacturerDTO mProductManufacturerDTO;

    public String getmProduct_id() {
        return mProduct_id;
    }

    public String getmProductId() {
        return mProductId;
    }

    public String getmProductVariantId() {
        return mProductVariantId;
    }

    public String getmProductName() {
        return mProductName;
    }

    public float getmProductSellPrice() {
        return mProductSellPrice;
    }

    public float getmProductListPrice() {
        return mProductListPrice;
    }

    public int getmProductsTotalVariant() {
        return mProductsTotalVariant;
    }

    public String[] getmRelatedProduct() {
        return mRelatedProduct;
    }

    public String[] getmProductVariation() {
        return mProductVariation;
    }

    public String getmProductImagesString() {
        return mProductImagesString;
    }

    public void setmProductImagesString(String mProductImagesString) {
        this.mProductImagesString = mProductImagesString;
    }

    public List<CategoryDTO> getmProductCategory() {
        return mProductCategory;
    }

    public void setmProductCategory(List<CategoryDTO> mProductCategory) {
        this.mProductCategory = mProductCategory;
    }

    public ManufacturerDTO getmProductManufacturerDTO() {
        return mProductManufacturerDTO;
    }

    public void setmProductManufacturerDTO(ManufacturerDTO mProductManufacturerDTO) {
        this.mProductManufacturerDTO = mProductManufacturerDTO;
    }
}
