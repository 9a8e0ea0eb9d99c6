/*
 * Sets one of two activity styles and derives colours: an image tint through a SRC_IN colour
 * filter, the toolbar colour from the stored accent, and a dark or white text colour chosen by the
 * background's weighted brightness. init must run with a context before getSecondaryTextColor or
 * getListDividerColor, because they read colours through that shared static context. The other
 * methods take a context of their own.
 */
package com.ixteza.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.ixteza.R;

/**
 * Theme and colour helpers. The theme name stored as "theme_type" picks one of the two app
 * styles; the other colours come from the stored accent or the app's colour resources.
 */
public class ThemeUtils {

    /**
     * Set only by init and read by the two no-argument colour getters, which therefore need init
     * to have run first.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Must run before super.onCreate so the window and inflated views use the theme.
     */
    public static void setTheme(Activity activity, String themeType) {
        // Only the exact string "theme_bottom_navigation_view" picks the bottom-navigation style.
        // Any other value, null included, picks the slide style, and null is allowed because
        // equals is called on the literal.
        activity.setTheme("theme_bottom_navigation_view".equals(themeType)
                ? R.style.theme_bottom_navigation_view : R.style.theme_slide_navigation_view);
    }

    public static void changeToTheme(Activity activity, String themeType) {
        // Does the same as setTheme. Nothing here recreates the activity, so the style only
        // reaches windows and views created afterwards.
        setTheme(activity, themeType);
    }

    public static void setImageColor(ImageView imageView, int color) {
        // SRC_IN keeps the image's alpha shape and replaces its colours, so an icon of any colour
        // becomes a flat silhouette in color.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static void setImageColor(Context context, ImageView imageView, int drawableId, int color) {
        // mutate gives this drawable its own state, so the colour filter does not tint other
        // places that use the same drawable resource.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        imageView.setImageDrawable(drawable);
    }

    /**
     * The stored accent colour, else the app's colorAccent.
     */
    public static int getActionBarColor(Context context) {
        StoreSharedPreference.init(context);
        return StoreSharedPreference.getInt("pref_color_accent_string", ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * A text colour readable on the given background: dark on light colours, white on dark ones.
     */
    public static int colorGet(Context context, int backgroundColor) {
        // Brightness from 0 to 1. For example, yellow 0xFFFF00 gives (0.299*255 + 0.587*255)/255 =
        // 0.886, which picks the dark colour. Pure blue gives 0.114 and picks white. Exactly 0.5
        // also picks white.
        double luminance = (0.299 * Color.red(backgroundColor) + 0.587 * Color.green(backgroundColor)
                + 0.114 * Color.blue(backgroundColor)) / 255;
        return luminance > 0.5 ? ContextCompat.getColor(context, R.color.colorSmokeBlack)
                : ContextCompat.getColor(context, R.color.colorWhite);
    }

    public static int getSecondaryTextColor() {
        return ContextCompat.getColor(mContext, R.color.colorSecondaryText);
    }

    public static int getListDividerColor() {
        return ContextCompat.getColor(mContext, R.color.colorListDivider);
    }
}
