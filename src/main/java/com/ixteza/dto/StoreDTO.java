/*
 * Maps the store reply into nested settings: currency, whether purchase is allowed, whether prices
 * are shown and which theme is used, whether the site is static, and optional custom colors. Each
 * level is a small class with getters only. Any level whose key is missing stays null, so a caller
 * must check it before going deeper.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Gson mapping of the store that "store:get:by-domain" returns.
 */
public class StoreDTO {

    @SerializedName("settings")
    SettingsData mSettingsData;

    @SerializedName("customData")
    CustomData mCustomData;

    public SettingsData getmSettingsData() {
        return mSettingsData;
    }

    public CustomData getmCustomData() {
        return mCustomData;
    }

    public static class SettingsData {

        @SerializedName("currency")
        String mCurrency;

        @SerializedName("store")
        StoreSettings mStore;

        @SerializedName("display")
        DisplaySettings mDisplay;

        @SerializedName("website")
        WebSiteDTO webSiteDTO;

        /**
         * Currency is a plain string; no formatting or validation happens here.
         */
        public String getmCurrency() {
            return mCurrency;
        }

        public StoreSettings getmStore() {
            return mStore;
        }

        public DisplaySettings getmDisplay() {
            return mDisplay;
        }

        public WebSiteDTO getWebSiteDTO() {
            return webSiteDTO;
        }
    }

    public static class StoreSettings {

        /**
         * False when the key is missing, since Gson leaves booleans at their default.
         */
        @SerializedName("allowPurchase")
        boolean allowPurchase;

        public boolean isAllowPurchase() {
            return allowPurchase;
        }
    }

    public static class DisplaySettings {

        @SerializedName("showProductPrice")
        boolean showProductPrice;

        /**
         * The theme name as given; nothing here maps it to a resource.
         */
        @SerializedName("theme")
        String theme;

        public boolean isShowProductPrice() {
            return showProductPrice;
        }

        public String getTheme() {
            return theme;
        }
    }

    public static class WebSiteDTO {

        @SerializedName("useStatic")
        boolean useStatic;

        public boolean isUseStatic() {
            return useStatic;
        }
    }

    public static class CustomData {

        /**
         * The flag and the colors object are separate keys, so the flag can be true while the
         * colors object is null.
         */
        @SerializedName("useCustomColors")
        boolean useCustomColors;

        @SerializedName("customColors")
        CustomColorsDTO customColorsDTO;

        public boolean isUseCustomColors() {
            return useCustomColors;
        }

        public CustomColorsDTO getCustomColorsDTO() {
            return customColorsDTO;
        }
    }

    public static class CustomColorsDTO {

        /**
         * The accent color stays a string; turning it into a color value is left to the caller.
         */
        @SerializedName("colorAccent")
        String colorAccent;

        public String getColorAccent() {
            return colorAccent;
        }
    }
}
