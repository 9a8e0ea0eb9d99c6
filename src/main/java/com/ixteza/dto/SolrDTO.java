/*
 * Holds a search reply's status code and cursor, read through two getters. The code is a plain
 * string, so callers compare it against literal values.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of a product search reply: its code ("SUCCESS" or "ENOTFOUND") and next cursor.
 */
public class SolrDTO {

    @SerializedName("code")
    String mSolrCode;

    @SerializedName("nextCursor")
    String mSolrNextCursor;

    public String getmSolrCode() {
        return mSolrCode;
    }

    public String getmSolrNextCursor() {
        return mSolrNextCursor;
    }
}
