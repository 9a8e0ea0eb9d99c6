/*
 * Holds one collection's id, name, slug, description and images as Gson maps them from JSON, read
 * back through getters.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson mapping of a collection ("collection:get"). Serializable, as it travels in intents and
 * fragment arguments.
 */
public class CollectionDTO implements Serializable {

    @SerializedName("_id")
    String mCollectionID;

    @SerializedName("name")
    String mCollectionName;

    @SerializedName("slug")
    String mCollectionSlug;

    @SerializedName("description")
    String mCollectionDescription;

    @SerializedName("images")
    List<MediaFileDTO> mListCollectionImages;

    public String getmCollectionID() {
        return mCollectionID;
    }

    public String getmCollectionName() {
        return mCollectionName;
    }

    public String getmCollectionSlug() {
        return mCollectionSlug;
    }

    public String getmCollectionDescription() {
        return mCollectionDescription;
    }

    public List<MediaFileDTO> getmListCollectionImages() {
        return mListCollectionImages;
    }

    /**
     * Guards against a missing images key, which leaves the list null: this returns 0 instead of
     * throwing. For example, no images gives 0 and three images give 3.
     */
    public int getImageSize() {
        return mListCollectionImages == null ? 0 : mListCollectionImages.size();
    }
}
