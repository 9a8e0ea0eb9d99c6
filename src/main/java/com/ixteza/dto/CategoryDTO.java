/*
 * Holds a category's id, name and slug as Gson fills them, with no getters. It is Serializable
 * because ProductDTO, which is Serializable, holds a list of them.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson mapping of a product's category.
 */
public class CategoryDTO implements Serializable {

    @SerializedName("_id")
    String mCategoryId;

    @SerializedName("name")
    String mCategoryName;

    @SerializedName("slug")
    String mCategorySlug;
}
