/*
 * Shows the signed-in user's full name and e-mail, read from the "fullname" and "emailid"
 * preferences, with an empty string when either is missing. The logout button runs the shared
 * logout action and then closes this screen. The theme is chosen from the "theme_type" preference
 * before the activity is created, as on the other screens.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

/**
 * The logged-in user's name and e-mail, and logout.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Utils.setOrientation(this);
        ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE,
                getString(R.string.title_activity_profile), false);

        ((TextView) findViewById(R.id.tv_profile_name)).setText(StoreSharedPreference.getString("fullname", ""));
        ((TextView) findViewById(R.id.tv_profile_email)).setText(StoreSharedPreference.getString("emailid", ""));
        ((LayoutRipple) findViewById(R.id.lr_profile_logout)).setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple layoutRipple) {
                // Logout runs first, then finish closes this screen.
                LayoutViewUtils.performLogoutAction(ProfileActivity.this);
                finish();
            }
        });
    }
}
