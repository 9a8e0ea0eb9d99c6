/*
 * Static helpers shared by the screens: currency and MIME lookups, portrait locking, activity
 * starts with fade or slide animations, fragment replacement, filling the shared no-data layout,
 * price formatting and drawing a text avatar. Each method acts only on its arguments or on views
 * found by id on the given activity. The avatar reads its colour through ThemeUtils. The animation
 * helpers must run right after startActivity or finish, as changeActivity and the toolbar's back
 * control do.
 */
package com.ixteza.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.R;

import java.util.Currency;
import java.util.Locale;

/**
 * Small helpers shared by the screens: navigation, formatting and the no-data layout.
 */
public class Utils {

    /**
     * The symbol of an ISO 4217 code, for example "USD" gives "$". An unknown code is returned as
     * it is.
     */
    public static String getCurrencySymbol(String currencyCode) {
        try {
            // A null or unrecognised code makes getInstance throw, and the input is returned
            // unchanged. Locale.US keeps the symbol independent of the device language.
            return Currency.getInstance(currencyCode).getSymbol(Locale.US);
        } catch (Exception e) {
            return currencyCode;
        }
    }

    /**
     * The MIME type from the URL's file extension, for example "image/gif"; "" when unknown.
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // Lower-casing lets upper-case extensions match, so "a/b.GIF" is looked up as "gif" and
        // gives "image/gif".
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        return type == null ? "" : type;
    }

    public static void setOrientation(Activity activity) {
        // Locks this activity to portrait, so a screen that calls it does not follow device
        // rotation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void changeActivity(Activity activity, Class<?> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
        // Must come right after startActivity, because overridePendingTransition applies to the
        // transition just requested.
        setActivityTransitionAnimation(activity);
    }

    public static void setActivityTransitionAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void setActivityBackAnimation(Activity activity) {
        // Used after finish: the previous screen slides in from the left while this one leaves to
        // the right.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Replaces the container's fragment, with the bundle as its arguments. A non-empty tag puts
     * the change on the back stack under that name.
     */
    public static void changeFragment(int containerId, Fragment fragment, FragmentManager fragmentManager, Bundle bundle, String backStackTag) {
        // Arguments are set before the transaction, so the fragment can read them in its own
        // lifecycle callbacks. A null bundle leaves it with no arguments.
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, fragment);
        if (!TextUtils.isEmpty(backStackTag)) {
            transaction.addToBackStack(backStackTag);
        }
        // commitAllowingStateLoss lets the change go through even after the activity has saved its
        // state. That change is then missing if the activity is later restored from that state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the screen's ll_no_data_found_main with the image, title and sub-title (hidden when
     * empty) in place of hideView. The layout has no button, so buttonText and buttonAction,
     * which callers pass as "" and 0, are not used.
     */
    public static void NoDataFoundLayout(Activity activity, int marginTop, int marginBottom, int imageId, String title,
                                         String subTitle, String buttonText, View hideView, int buttonAction) {
        LinearLayout llNoDataFound = (LinearLayout) activity.findViewById(R.id.ll_no_data_found_main);
        // The parent must give margin layout params, otherwise this cast throws. The margins are
        // in pixels.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llNoDataFound.getLayoutParams();
        params.topMargin = marginTop;
        params.bottomMargin = marginBottom;
        llNoDataFound.setLayoutParams(params);
        ((ImageView) activity.findViewById(R.id.img_no_data_found)).setImageResource(imageId);
        ((android.widget.TextView) activity.findViewById(R.id.tv_no_data_found_title)).setText(title);
        android.widget.TextView tvSubTitle = (android.widget.TextView) activity.findViewById(R.id.tv_no_data_found_sub_title);
        tvSubTitle.setText(subTitle);
        // A null or empty subTitle collapses its line, so no blank space follows the title.
        tvSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        // hideView is optional and is only set to GONE, so a caller can show it again when data
        // arrives.
        if (hideView != null) {
            hideView.setVisibility(View.GONE);
        }
        llNoDataFound.setVisibility(View.VISIBLE);
    }

    /**
     * Two decimals, for example 1499.5 gives "1499.50".
     */
    public static String PriceFormat(float price) {
        // Locale.US keeps the point as the decimal separator in every device language; for
        // example, 10f gives "10.00".
        return String.format(Locale.US, "%.2f", price);
    }

    /**
     * Draws the text in white on the accent colour, in a circle or a square, as the image.
     */
    public static void setImageTextDrawable(Activity activity, String text, ImageView imageView, boolean isSquare) {
        // The side is fixed by dmn_dp_50 in pixels, whatever the ImageView's size.
        int size = activity.getResources().getDimensionPixelSize(R.dimen.dmn_dp_50);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ThemeUtils.getActionBarColor(activity));
        if (isSquare) {
            canvas.drawRect(0, 0, size, size, paint);
        } else {
            // Centre and radius are both half the side, so the circle touches all four edges.
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        }
        paint.setColor(activity.getResources().getColor(R.color.colorWhite));
        // The text height is half the side, so one or two characters fit; longer text is drawn
        // whole and may overflow.
        paint.setTextSize(size / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so subtracting their average from the centre
        // centres the glyphs vertically. For example, ascent -20 and descent 5 put the baseline
        // 7.5 pixels below the centre.
        canvas.drawText(text.toUpperCase(Locale.US), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        imageView.setImageBitmap(bitmap);
    }
}
