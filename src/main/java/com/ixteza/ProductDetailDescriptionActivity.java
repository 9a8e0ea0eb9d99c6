/*
 * Shows a product's specification by putting the intent's ProductDTO in a static field before
 * adding ProductSpecificationFragment. The fragment finds the product there rather than in its
 * arguments.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixteza.dto.ProductDTO;
import com.ixteza.fragment.ProductSpecificationFragment;
import com.ixteza.helper.Constants;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;

/**
 * The specification of the product that comes as "product_data", shown by
 * ProductSpecificationFragment, which reads it from productData.
 */
public class ProductDetailDescriptionActivity extends AppCompatActivity implements Constants {

    /**
     * Static and overwritten by each onCreate, so it holds the product of the most recently
     * created screen.
     */
    public static ProductDTO productData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_description);
        Utils.setOrientation(this);

        // Assigned before the fragment is added, and again on recreation, when the restored
        // fragment still needs it.
        productData = (ProductDTO) getIntent().getSerializableExtra("product_data");
        ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE,
                getString(R.string.title_activity_specification), false);

        // The fragment is added only on first creation, and it gets no arguments.
        if (savedInstanceState == null) {
            Utils.changeFragment(R.id.fragment_specification, ProductSpecificationFragment.newInstance(), getSupportFragmentManager(), null, "");
        }
    }
}
