/*
 * A screen with only its layout and a titled toolbar. It applies the stored theme and orientation
 * in the same order as the other activities.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;

/**
 * The wish list screen, with its toolbar.
 */
public class WishListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        Utils.setOrientation(this);
        // Same toolbar call as the profile screen, except that the fourth visibility argument is
        // GONE.
        ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE,
                getString(R.string.title_activity_wish_list), false);
    }
}
