/*
 * Tests SplashActivity start-up against the suite's server at `port`. Once permission has been
 * granted, a launch fetches the store, writes its server URL, domain, colours, logo and currency
 * into StoreSharedPreference, and fills PackageRestrictionDataBase with add-ons and modules,
 * mirrored in the static addonStaticList. It then starts MainActivity. Other cases cover the first
 * run (the permission screen), another host's store with a converted currency, a cached store,
 * being offline, an unreachable server, a disabled app and a version upgrade. The static fields
 * isDataSet, mSocket and addonStaticList carry over between launches, so tests reset isDataSet
 * before launching again.
 */
package com.ixteza;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;

import com.ixteza.database.PackageRestrictionDataBase;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.StoreSharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {

    @Test
    public void loadsTheStoreAndOpensMain() {
        // Without this flag, the splash opens the permission screen instead, as
        // firstRunOpensThePermissionScreenOnce shows.
        StoreSharedPreference.putBoolean("pref_permission_grant_status", true);
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(SplashActivity.isDataSet);
        assertEquals("http://localhost:" + port, StoreSharedPreference.getString("pref_server_url", ""));
        assertEquals("http://localhost", StoreSharedPreference.getString("pref_domain", ""));
        // Colours are stored as int values from parseColor, even though the keys end in "_string".
        assertEquals(Color.parseColor("#3F51B5"), StoreSharedPreference.getInt("pref_color_accent_string", 0));
        assertEquals(Color.WHITE, StoreSharedPreference.getInt("pref_color_text_string", 0));
        assertEquals("http://localhost/media/logo.png", StoreSharedPreference.getString("pref_image_logo", ""));
        assertFalse(StoreSharedPreference.getBoolean("pref_static_store", true));
        assertEquals("₹", StoreSharedPreference.getString("pref_currency_symbol", ""));
        assertEquals("", StoreSharedPreference.getString("pref_currency_rate", ""));
        PackageRestrictionDataBase dataBase = new PackageRestrictionDataBase(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("PRODUCT_ATTRIBUTES", "WISHLIST", "THEME_SLIDER", "THEME_CATEGORY", "THEME_TRENDING_PRODUCTS",
                "THEME_ON_SALE_PRODUCTS", "THEME_NEW_ARRIVAL_PRODUCTS", "THEME_COLLECTION"), dataBase.getAddonData());
        assertEquals(Arrays.asList("PAYTM", "GUEST_CHECKOUT"), dataBase.getModuleData());
        // The static list must hold the same add-ons, in the same order, as the database.
        assertEquals(dataBase.getAddonData(), SplashActivity.addonStaticList);
    }

    @Test
    public void firstRunOpensThePermissionScreenOnce() {
        // No permission flag is set, so the first launch goes to PermissionGetActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(PermissionGetActivity.class.getName(), nextStarted().getComponent().getClassName());

        // isDataSet is static and keeps its value between launches, so it is cleared before the
        // splash runs again. The second launch opens main without the test setting the permission
        // flag, so the screen appears only once.
        SplashActivity.isDataSet = false;
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void otherCurrencyStoresItsRateBeforeMain() {
        StoreSharedPreference.putBoolean("pref_permission_grant_status", true);
        pointAt("127.0.0.1");
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("$", StoreSharedPreference.getString("pref_currency_symbol", ""));
        assertEquals("USD", StoreSharedPreference.getString("pref_currency_locale", ""));
        assertEquals("0.012", StoreSharedPreference.getString("pref_currency_rate", ""));
        assertTrue(StoreSharedPreference.getBoolean("pref_static_store", false));
        assertEquals(Color.parseColor("#00897B"), StoreSharedPreference.getInt("pref_color_accent_string", 0));
    }

    @Test
    public void storeWithoutSettingsOrWithoutARateForItsCurrencyStillOpensMain() {
        StoreSharedPreference.putBoolean("pref_permission_grant_status", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Takes the first launch's MainActivity intent, so the later checks see only the intents
        // started by the replies below.
        nextStarted();

        SplashActivity.isDataSet = false;
        // Feeds a store reply straight into the listener under "store:get:by-domain". This store
        // has no settings at all, yet main still opens.
        splash.onSuccessListener(true, "{\"_id\":\"s2\",\"subdomain\":\"localhost:" + port + "\"}", "store:get:by-domain", "", false, false);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        SplashActivity.isDataSet = false;
        // JPY has no rate, so the rate stays "" and main still opens.
        splash.onSuccessListener(true, "{\"_id\":\"s3\",\"subdomain\":\"localhost:" + port + "\",\"settings\":{\"currency\":\"JPY\"}}",
                "store:get:by-domain", "", false, false);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", StoreSharedPreference.getString("pref_currency_rate", ""));
    }

    @Test
    public void storeAddressKeepsAnHttpsServerUrl() {
        StoreSharedPreference.putString("pref_server_url", "https://api.shopbackend.example");
        LayoutViewUtils.setStoreData(Robolectric.buildActivity(SplashActivity.class).get(), "{\"_id\":\"s1\",\"subdomain\":\"shop.example\"}");
        assertEquals("https://shop.example", StoreSharedPreference.getString("pref_server_url", ""));
    }

    @Test
    public void cachedStoreSkipsTheStoreRequest() {
        StoreSharedPreference.putBoolean("pref_permission_grant_status", true);
        StoreSharedPreference.putString("pref_store_dto", "{\"_id\":\"cached\",\"subdomain\":\"localhost:" + port + "\",\"domain\":\"shop.example\"}");
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("cached", StoreSharedPreference.getString("pref_store_id", ""));
        assertEquals("http://shop.example", StoreSharedPreference.getString("pref_domain", ""));
        // isDataSet stays false, showing that the cached store was used instead of the store
        // request.
        assertFalse(SplashActivity.isDataSet);
    }

    @Test
    public void offlineShowsTheInternetToast() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline. The internet toast then
        // appears and no socket is opened.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_internet_connection), toast());
        assertNull(SplashActivity.mSocket);
    }

    @Test
    public void unreachableServerShowsTheServerToast() throws Exception {
        // Binds a free port, then closes it when the try ends, so the server URL points at a port
        // where nothing listens.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            StoreSharedPreference.putString("pref_server_url", "http://localhost:" + closed.getLocalPort());
        }
        Robolectric.buildActivity(SplashActivity.class).setup();

        // The connection failure is reported later, so the toast is awaited; no activity may
        // start.
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.error_server_connection).equals(toast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void disabledAppLoadsNothing() throws Exception {
        StoreSharedPreference.putBoolean("pref_app_disable", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A fixed 500 ms pause leaves time for any loading to begin before the test checks that
        // none did.
        Thread.sleep(500);

        assertNull(SplashActivity.mSocket);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void newerVersionClearsTheCachedStore() {
        // The installed version is 5 and the stored version is 1, so this launch counts as an
        // upgrade.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 5;
        StoreSharedPreference.putInt("pref_version_code", 1);
        StoreSharedPreference.putString("pref_store_dto", "{\"_id\":\"old\"}");
        new PackageRestrictionDataBase(RuntimeEnvironment.getApplication()).addData("OLD_ADDON");
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals("", StoreSharedPreference.getString("pref_store_dto", "x"));
        assertEquals("https://api.shopbackend.example", StoreSharedPreference.getString("pref_server_url", ""));
        assertTrue(SplashActivity.addonStaticList.isEmpty());
        assertEquals(5, StoreSharedPreference.getInt("pref_version_code", 0));
    }
}
