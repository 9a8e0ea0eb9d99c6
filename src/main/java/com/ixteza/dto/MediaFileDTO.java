/*
 * Describes one uploaded media file parsed by Gson, with @SerializedName mapping JSON keys such as
 * _id, url, type, fileId and metadata onto fields. The same class also serves as a list response:
 * its docs key parses into a list of further MediaFileDTO entries. The nested MediaMetaData and
 * MediaUploader classes hold file details and uploader details. A boolean flag marks selection
 * state and is set through @Expose as neither serialized nor deserialized. The class is
 * Serializable, so instances can pass whole through Java serialization.
 */
package com.ixteza.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaFileDTO implements Serializable {

    @SerializedName("_id")
    String mMediaID;

    /**
     * Gson can use this no-argument constructor, so field initializers such as the empty tag list
     * and the false check flag still run during parsing.
     */
    public MediaFileDTO() {
    }

    /**
     * Sets only the ID, URL, type and file ID. The other String and nested fields stay null, while
     * the tag list starts empty.
     */
    public MediaFileDTO(String mMediaID, String mMediaUrl, String mMediaType, String mMediaFileID) {
        this.mMediaID = mMediaID;
        this.mMediaUrl = mMediaUrl;
        this.mMediaType = mMediaType;
        this.mMediaFileID = mMediaFileID;
    }

    @SerializedName("url")
    String mMediaUrl;

    @SerializedName("metadata")
    public MediaMetaData mMediaMetaData;

    @SerializedName("type")
    String mMediaType;

    @SerializedName("fileId")
    String mMediaFileID;

    @SerializedName("department")
    String mMediaDepartment;

    MediaUploader mMediaUploader;


    @SerializedName("store")
    String mMediaStore;

    @SerializedName("title")
    String mMediaTitle;


    @SerializedName("altText")
    String mMediaAltText;

    @SerializedName("caption")
    String mMediaCaption;

    /**
     * Filled when a JSON object with a docs array is parsed into this class. For example, a
     * wrapper whose docs hold three files gives a list of three MediaFileDTO items, while the
     * wrapper's own media fields stay null unless it also carries those keys.
     */
    @SerializedName("docs")
    public List<MediaFileDTO> mListSelectMediaFile;

    List<String> mMediaTags=new ArrayList<>();

    public String getmMediaID() {
        return mMediaID;
    }

    public void setmMediaID(String mMediaID) {
        this.mMediaID = mMediaID;
    }

    public String getmMediaUrl() {
        // The only getter here that replaces null: it returns an empty string, so callers can use
        // the URL without a null check.
        return mMediaUrl == null ? "" : mMediaUrl;
    }

    public void setmMediaUrl(String mMediaUrl) {
        this.mMediaUrl = mMediaUrl;
    }

    public MediaMetaData getmMediaMetaData() {
        return mMediaMetaData;
    }

    public void setmMediaMetaData(MediaMetaData mMediaMetaData) {
        this.mMediaMetaData = mMediaMetaData;
    }

    public MediaUploader getmMediaUploader() {
        return mMediaUploader;
    }

    public void setmMediaUploader(MediaUploader mMediaUploader) {
        this.mMediaUploader = mMediaUploader;
    }

    public String getmMediaStore() {
        return mMediaStore;
    }

    public String getmMediaType() {
        return mMediaType;
    }

    public void setmMediaType(String mMediaType) {
        this.mMediaType = mMediaType;
    }

    public String getmMediaFileID() {
        return mMediaFileID;
    }

    public void setmMediaFileID(String mMediaFileID) {
        this.mMediaFileID = mMediaFileID;
    }

    public String getmMediaDepartment() {
        return mMediaDepartment;
    }

    public void setmMediaDepartment(String mMediaDepartment) {
        this.mMediaDepartment = mMediaDepartment;
    }

    public String getmMediaTitle() {
        return mMediaTitle;
    }

    public void setmMediaTitle(String mMediaTitle) {
        this.mMediaTitle = mMediaTitle;
    }

    public String getmMediaAltText() {
        return mMediaAltText;
    }

    public void setmMediaAltText(String mMediaAltText) {
        this.mMediaAltText = mMediaAltText;
    }

    public String getmMediaCaption() {
        return mMediaCaption;
    }

    public void setmMediaCaption(String mMediaCaption) {
        this.mMediaCaption = mMediaCaption;
    }

    public List<MediaFileDTO> getmListSelectMediaFile() {
        return mListSelectMediaFile;
    }

    public void setmListSelectMediaFile(List<MediaFileDTO> mListSelectMediaFile) {
        this.mListSelectMediaFile = mListSelectMediaFile;
    }

    public void setmMediaStore(String mMediaStore) {
        this.mMediaStore = mMediaStore;
    }

    @Expose(serialize = false, deserialize = false)
    boolean mMediaCheck=false;

    public void setmMediaCheck(boolean mMediaCheck) {
        this.mMediaCheck = mMediaCheck;
    }

    public boolean ismMediaCheck() {
        return mMediaCheck;
    }

    /**
     * Non-static inner class, so each instance refers to an enclosing MediaFileDTO, and Java
     * serialization of it writes that enclosing object too.
     */
    public class MediaUploader implements Serializable {

        @SerializedName("name")
        String mMediaUploaderName;

        @SerializedName("type")
        String mMediaUploaderType;

        @SerializedName("id")
        String mMediaUploaderID;

        public String getmMediaUploaderName() {
            return mMediaUploaderName;
        }

        public void setmMediaUploaderName(String mMediaUploaderName) {
            this.mMediaUploaderName = mMediaUploaderName;
        }

        public String getmMediaUploaderType() {
            return mMediaUploaderType;
        }

        public void setmMediaUploaderType(String mMediaUploaderType) {
            this.mMediaUploaderType = mMediaUploaderType;
        }

        public String getmMediaUploaderID() {
            return mMediaUploaderID;
        }

        public void setmMediaUploaderID(String mMediaUploaderID) {
            this.mMediaUploaderID = mMediaUploaderID;
        }
    }


    /**
     * Also non-static, with the same tie to its enclosing MediaFileDTO. Size is kept as a String,
     * so any arithmetic needs parsing first.
     */
    public class MediaMetaData implements Serializable{

        @SerializedName("_id")
        String mMediaMetaDataID;

        @SerializedName("size")
        String mMediaMetaDataSize;

        @SerializedName("type")
        String mMediaMetaDataType;

        @SerializedName("name")
        public String mMediaMetaDataName;

        public String getmMediaMetaDataName() {
            return mMediaMetaDataName;
        }

        public void setmMediaMetaDataName(String mMediaMetaDataName) {
            this.mMediaMetaDataName = mMediaMetaDataName;
        }

        public String getmMediaMetaDataType() {
            return mMediaMetaDataType;
        }

        public void setmMediaMetaDataType(String mMediaMetaDataType) {
            this.mMediaMetaDataType = mMediaMetaDataType;
        }

        public String getmMediaMetaDataSize() {
            return mMediaMetaDataSize;
        }

        public void setmMediaMetaDataSize(String mMediaMetaDataSize) {
            this.mMediaMetaDataSize = mMediaMetaDataSize;
        }

        public String getmMediaMetaDataID() {
            return mMediaMetaDataID;
        }

        public void setmMediaMetaDataID(String mMediaMetaDataID) {
            this.mMediaMetaDataID = mMediaMetaDataID;
        }
    }
}
