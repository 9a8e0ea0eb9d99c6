/*
 * Shows the cart screen, themed from the stored "theme_type", and refreshes the cart totals from
 * the local CartDataBase each time the screen comes back to the front. When the cart is empty, a
 * no-data message is laid over the cart details.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixteza.database.CartDataBase;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;

import java.util.List;

/**
 * The cart's totals from CartDataBase (LayoutViewUtils.setCount). Checkout opens the sheet to go
 * on as a guest, log in or sign up.
 */
public class CartActivity extends AppCompatActivity implements Constants {

    private LayoutRipple lrCheckout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // init comes first because the theme lookup below reads the preferences. The theme is set
        // before super.onCreate and setContentView so the inflated views use it.
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        Utils.setOrientation(this);

        ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE,
                getString(R.string.title_activity_cart), false);

        lrCheckout = (LayoutRipple) findViewById(R.id.lr_cart_checkout);
        // The sheet opens only when the ripple animation has completed, not on the first touch.
        lrCheckout.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple layoutRipple) {
                LayoutViewUtils.LoginSignUpBottomSheetLayout(CartActivity.this, (LinearLayout) findViewById(R.id.ll_blur_layout));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart is read anew on every resume, so items added or removed on other screens show
        // up here.
        List<ProductDTO> cartList = new CartDataBase(this).getData();
        LayoutViewUtils.setCount(this, cartList);
        if (cartList.size() == 0) {
            // getDimension gives pixels for the screen density as a float, and the cast drops the
            // fraction. The same value is passed as both margins.
            int margin = (int) getResources().getDimension(R.dimen.dmn_dp_50);
            Utils.NoDataFoundLayout(this, margin, margin, R.drawable.ic_cart, getString(R.string.message_cart_empty), "", "",
                    findViewById(R.id.ll_cart_detail), 0);
        }
    }
}
