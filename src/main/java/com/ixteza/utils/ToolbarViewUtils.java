/*
 * Sets up a screen's toolbar controls. Both toolbars go through setControls, which colours the
 * bar, sets the title and gives each control its visibility, icon tint and tap action. SetToolBar
 * also wires the menu control to the drawer and refreshes the cart badges from the stored count.
 * SetToolBarPin passes 0 as the wish-list id and does not refresh the badges. Every view is looked
 * up by id on the activity, so the layout must be set before these methods run.
 */
package com.ixteza.utils;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import com.ixteza.CartActivity;
import com.ixteza.R;
import com.ixteza.WishListActivity;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

/**
 * Sets up the screen's toolbar (layout include_toolbar) and the collection screen's pinned
 * toolbar. The visibility arguments follow the toolbar's controls in order: menu, back, search,
 * wish list, cart. The menu control opens the drawer, when one is given. The app has no search
 * screen, so the toolbars have no search control and searchVisibility is not used.
 */
public class ToolbarViewUtils {

    /**
     * drawerLayout may be null; the menu control then stays tappable but does nothing.
     */
    public static void SetToolBar(final Activity activity, final DrawerLayout drawerLayout, int menuVisibility, int backVisibility,
                                  int searchVisibility, int wishListVisibility, int cartVisibility, String title, boolean isTransparent) {
        // The returned text colour is reused for the menu icon, so every control matches the
        // title.
        int textColor = setControls(activity, R.id.toolbar, R.id.lr_toolbar_back, R.id.lr_toolbar_wish_list, R.id.lr_toolbar_cart,
                R.id.tv_toolbar_title, backVisibility, wishListVisibility, cartVisibility, title, isTransparent);
        setControl(activity, R.id.lr_toolbar_menu, menuVisibility, textColor, new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple layoutRipple) {
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        // Refreshes both badges, including the pinned toolbar's if that layout is present.
        SetToolBarCartCount(activity);
    }

    /**
     * Passing 0 as the wish-list id makes setControl skip that control. The cart badge is not
     * refreshed here, so a caller needs SetToolBarCartCount for it.
     */
    public static void SetToolBarPin(final Activity activity, DrawerLayout drawerLayout, int menuVisibility, int backVisibility,
                                     int searchVisibility, int wishListVisibility, int cartVisibility, String title, boolean isTransparent) {
        setControls(activity, R.id.toolbar_pin, R.id.lr_toolbar_pin_search_back, 0, R.id.lr_toolbar_pin_cart, R.id.tv_toolbar_pin_name,
                backVisibility, wishListVisibility, cartVisibility, title, isTransparent);
    }

    /**
     * Shows the stored cart count on each cart badge of the screen, or hides the badge at 0.
     */
    public static void SetToolBarCartCount(Activity activity) {
        StoreSharedPreference.init(activity);
        // The count comes from preferences, so a badge changes only when some code writes this key
        // and then calls this method again.
        int count = StoreSharedPreference.getInt("pref_cart_total_item_count", 0);
        setBadge(activity, R.id.fl_toolbar_cart_item_count, R.id.tv_toolbar_total_item, count);
        setBadge(activity, R.id.fl_toolbar_pin_cart_item_count, R.id.tv_toolbar_pin_total_item, count);
    }

    /**
     * A layout without this badge is skipped, so this works on screens that have only one of the
     * two toolbars. Whenever the badge is present, the count view is expected as well.
     */
    private static void setBadge(Activity activity, int badgeId, int countId, int count) {
        View badge = activity.findViewById(badgeId);
        if (badge != null) {
            // Any count of 0 or below hides the badge.
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            ((TextView) activity.findViewById(countId)).setText(String.valueOf(count));
        }
    }

    /**
     * Without isTransparent the toolbar takes the accent colour, and its title and icons the text
     * colour readable on it, which is returned. Back closes the screen; wish list and cart open
     * their screens.
     */
    private static int setControls(final Activity activity, int toolbarId, int backId, int wishListId, int cartId, int titleId,
                                    int backVisibility, int wishListVisibility, int cartVisibility, String title, boolean isTransparent) {
        View toolbar = activity.findViewById(toolbarId);
        // A transparent toolbar keeps its own background and always gets a white title and white
        // icons.
        int textColor = Color.WHITE;
        if (!isTransparent) {
            int accent = ThemeUtils.getActionBarColor(activity);
            toolbar.setBackgroundColor(accent);
            // A light accent yields the dark text colour and a dark accent yields white; see
            // ThemeUtils.colorGet.
            textColor = ThemeUtils.colorGet(activity, accent);
        }
        TextView tvTitle = (TextView) activity.findViewById(titleId);
        tvTitle.setText(title);
        tvTitle.setTextColor(textColor);

        setControl(activity, backId, backVisibility, textColor, new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple layoutRipple) {
                // overridePendingTransition has to follow finish to replace the transition of the
                // closing screen.
                activity.finish();
                Utils.setActivityBackAnimation(activity);
            }
        });
        setControl(activity, wishListId, wishListVisibility, textColor, new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple layoutRipple) {
                Utils.changeActivity(activity, WishListActivity.class);
            }
        });
        setControl(activity, cartId, cartVisibility, textColor, new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple layoutRipple) {
                Utils.changeActivity(activity, CartActivity.class);
            }
        });
        return textColor;
    }

    private static void setControl(Activity activity, int controlId, int visibility, int color, LayoutRipple.OnRippleCompleteListener listener) {
        // Id 0 marks a control the layout lacks, and a missing view also gives null. Both cases
        // are skipped.
        LayoutRipple control = controlId == 0 ? null : (LayoutRipple) activity.findViewById(controlId);
        if (control != null) {
            control.setVisibility(visibility);
            control.setOnRippleCompleteListener(listener);
            // Only a first child that is an ImageView is tinted; any other children keep their
            // colours.
            if (control.getChildCount() > 0 && control.getChildAt(0) instanceof ImageView) {
                ThemeUtils.setImageColor((ImageView) control.getChildAt(0), color);
            }
        }
    }
}
