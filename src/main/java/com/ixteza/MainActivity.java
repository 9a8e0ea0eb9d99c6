/*
 * Hosts the home screen and wires both navigation styles to one handler. The theme read from the
 * preferences decides at start whether the user can reach the drawer or the bottom bar. Both
 * listeners call onMenuItemSelected, which either resets to home or opens a screen that needs
 * login. onResume refreshes the drawer header and the toolbar's cart count, since login and cart
 * changes happen on other screens.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.ixteza.fragment.HomeFragment;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.TextView;

/**
 * The main screen: HomeFragment in fragment_main, under the toolbar. The slide navigation theme
 * opens its menu in a drawer whose header shows LayoutViewUtils.setHeaderData; the bottom
 * navigation theme shows the same menu in bottomNavigationView.
 */
public class MainActivity extends AppCompatActivity implements Constants {

    /**
     * Static, so other code can reach the bar. It points at the view of the MainActivity created
     * most recently.
     */
    public static BottomNavigationView bottomNavigationView;

    private DrawerLayout drawerLayout;
    private TextView tvProfileName;
    private ImageView imgStoreIcon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StoreSharedPreference.init(this);
        // themeType is kept to choose the navigation style below, and the slide navigation theme
        // is the default.
        String themeType = StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view");
        ThemeUtils.changeToTheme(this, themeType);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Utils.setOrientation(this);
        SocketAsyncInterfaceUtils.connectSocket();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The header views are looked up in the navigation view's first header.
        tvProfileName = (TextView) navigationView.getHeaderView(0).findViewById(R.id.tv_nav_profile_name);
        imgStoreIcon = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.img_nav_store_icon);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);

        boolean isBottomNavigationTheme = themeType.equals("theme_bottom_navigation_view");
        // The first visibility flag is GONE with the bottom theme and VISIBLE otherwise. With that
        // theme the drawer is also locked closed, so a swipe cannot open it.
        ToolbarViewUtils.SetToolBar(this, drawerLayout, isBottomNavigationTheme ? View.GONE : View.VISIBLE, View.GONE, View.GONE,
                View.VISIBLE, View.VISIBLE, getString(R.string.app_name), false);
        bottomNavigationView.setVisibility(isBottomNavigationTheme ? View.VISIBLE : View.GONE);
        drawerLayout.setDrawerLockMode(isBottomNavigationTheme ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                return onMenuItemSelected(item.getItemId());
            }
        });
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                return onMenuItemSelected(item.getItemId());
            }
        });

        // HomeFragment is added only on first creation; after recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            Utils.changeFragment(R.id.fragment_main, new HomeFragment(), getSupportFragmentManager(), new Bundle(), "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LayoutViewUtils.setHeaderData(this, tvProfileName, imgStoreIcon);
        ToolbarViewUtils.SetToolBarCartCount(this);
    }

    /**
     * Home goes back to the home screen. Notifications and the account open their screens once
     * logged in; otherwise the login screen opens and leads there after login.
     */
    private boolean onMenuItemSelected(int itemId) {
        // Drawers close first, whichever list the tap came from.
        drawerLayout.closeDrawers();
        switch (itemId) {
            case R.id.menu_home:
                // Popping with null and POP_BACK_STACK_INCLUSIVE removes every back-stack entry,
                // returning the fragments to how they were before any entry was pushed.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return true;
            case R.id.menu_notification:
                openAccountScreen(NotificationListActivity.class, 4);
                // Only home returns true, so it alone is shown as the selected item. The other
                // items leave the selection where it was.
                return false;
            case R.id.menu_account:
                openAccountScreen(ProfileActivity.class, 0);
                return false;
            default:
                return false;
        }
    }

    private void openAccountScreen(Class<?> screen, int loginFromType) {
        // When logged in, the screen opens at once. Otherwise login opens with the origin code, 4
        // for notifications or 0 for the account.
        if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
            Utils.changeActivity(this, screen);
        } else {
            Intent intentLogin = new Intent(this, LoginActivity.class);
            intentLogin.putExtra("login_from_type", loginFromType);
            intentLogin.putExtra("login_title", getString(R.string.title_activity_login));
            startActivity(intentLogin);
            Utils.setActivityTransitionAnimation(this);
        }
    }
}
