/*
 * Holds a manufacturer's id and name as Gson fills them, with no getters. It is Serializable
 * because ProductDTO, which is Serializable, holds one.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson mapping of a product's manufacturer.
 */
public class ManufacturerDTO implements Serializable {

    @SerializedName("_id")
    String mManufacturerId;

    @SerializedName("name")
    String mManufacturerName;
}
