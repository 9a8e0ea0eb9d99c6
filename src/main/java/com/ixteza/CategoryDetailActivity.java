/*
 * Lists one category's products by hosting ProductListFragment, whose arguments tell it to filter
 * by category. The slug passed in the intent also becomes the toolbar title.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixteza.fragment.ProductListFragment;
import com.ixteza.helper.Constants;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;

/**
 * The products of the category whose slug comes as "category_slug".
 */
public class CategoryDetailActivity extends AppCompatActivity implements Constants {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        Utils.setOrientation(this);
        SocketAsyncInterfaceUtils.connectSocket();

        String categorySlug = getIntent().getStringExtra("category_slug");
        ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, categorySlug, false);

        // On recreation the fragment manager restores the fragment itself, so adding it again here
        // would put a second copy on top.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            // The "product_type" value selects the category listing, and "category_slug" names
            // which category to list.
            bundle.putString("product_type", "product_type_category");
            bundle.putString("category_slug", categorySlug);
            Utils.changeFragment(R.id.fragment_product, new ProductListFragment(), getSupportFragmentManager(), bundle, "");
        }
    }
}
