package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of a product search reply: its code ("SUCCESS" or "ENOTFOUND") and next cursor.
 */
public class SolrDTO {

    @SerializedName("code")
    String mSolarCode;

    @SerializedName("nextCursor")
    String mSolarNextCursor;

    public String getmSolarCode() {
        return mSolarCode;
    }

    public String getmSolarNextCursor() {
        return mSolarNextCursor;
    }
}
