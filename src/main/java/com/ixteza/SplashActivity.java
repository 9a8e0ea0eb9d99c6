/*
 * Runs the splash screen. It starts the socket connection, clears cached store data once when a
 * newer app version is installed, and loads addon and module names from the local database into
 * static lists. It then sends the passphrase event with this activity as the listener. Replies
 * come back through onSuccessListener and form a chain: passphrase, then the store (from the
 * cached JSON or from a by-domain request), then currency rates unless the currency is INR or
 * absent. The chain ends in setRedirectionEvent, which opens the permission screen or
 * MainActivity. Results live in static fields that other classes can read.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixteza.database.PackageRestrictionDataBase;
import com.ixteza.dto.StoreDTO;
import com.ixteza.helper.ConnectionDetector;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.Utils;

import io.socket.client.Socket;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

/**
 * SplashActivity implements the splash screen.
 * It is the first Activity shown to the user.
 */

public class SplashActivity extends Activity implements Constants, SocketAsyncInterfaceUtils.SuccessListener
{
    //static
    public static StoreDTO storeDTO;
    /**
     * Holds the store parsed from the by-domain reply, or from the cached JSON. onResume replaces
     * it with an empty StoreDTO before each fetch.
     */
    public static Socket mSocket;

    /**
     * onResume clears both lists and refills them from PackageRestrictionDataBase. Clearing first
     * stops a repeated resume from adding duplicate names.
     */
    public static ArrayList<String> addonStaticList = new ArrayList<>();
    public static ArrayList<String> moduleStaticList = new ArrayList<>();

    /**
     * Once this is true, later store:get:by-domain replies are skipped until something resets it.
     * Because the field is static, it outlives this activity instance.
     */
    public static boolean isDataSet = false;

    /**
     * Every reply handled in onSuccessListener overwrites this with its raw response string,
     * whatever its event.
     */
    public static String responseDomainGetString = "";

    //Activity
    private Activity mActivity;

    //UI
    private ImageView imgLauncher;
    private ProgressBar progressSplash;

    //variables
    private boolean isPassPhraseCall;
    /**
     * Holds the store's currency code between the by-domain reply and the rates reply. The rates
     * case looks its rate up under this key.
     */
    private String currency = "";

    /**
     * Override onCreate() Method
     *
     * @param savedInstanceState
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            // The preferences are initialised and the saved theme applied before super.onCreate
            // and setContentView. This order lets the layout inflate with that theme.
            mActivity = this;
            StoreSharedPreference.init(mActivity);
            ThemeUtils.setTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));

            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_splash);

            //UI mapping
            setIDs();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * UI Mapping With XML
     */

    private void setIDs() {
        // These views are used in onResume for the spinner and the logo. If the layout fails to
        // load, they stay null.
        imgLauncher = (ImageView) findViewById(R.id.img_launcher);
        progressSplash = (ProgressBar) findViewById(R.id.progress_splash);
    }

    /**
     * API call
     *
     * @param eventName
     * @param eventAction
     */

    private void callSocketAsyncUtils(String eventName, String eventAction) {

        try {

            StoreSharedPreference.init(getApplicationContext());
            // The event is sent with an empty data object. The reply arrives through
            // onSuccessListener because this activity is passed to init as the listener.
            JSONObject jsonObjectData = new JSONObject();

            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, eventAction, false, false, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On the first launch (API 23+, permissions not yet granted) opens the permission Activity,
     * otherwise MainActivity.
     */

    private void setRedirectionEvent() {
        try {

            StoreSharedPreference.init(getApplicationContext());

            // The first-run check only applies from API 23. The pref_first_time marker is written
            // only in the permission branch. So if permissions were already granted, this check
            // repeats on later launches but still ends in MainActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && StoreSharedPreference.getString("pref_first_time", "").equals("")) {
                if (!StoreSharedPreference.getBoolean("pref_permission_grant_status", false)) {
                    StoreSharedPreference.putString("pref_first_time", "pref_first_time_string");
                    Intent intentPermission = new Intent(getApplicationContext(), PermissionGetActivity.class);
                    startActivity(intentPermission);
                    // Each branch finishes the splash screen, so Back does not return to it.
                    finish();

                } else {
                    Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intentMain);
                    finish();
                }

            } else {
                Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intentMain);
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Override OnSuccessListener Socket Response
     *
     * @param responseStatus
     * @param responseString
     * @param responseEventName
     * @param responseEventAction
     * @param isLazyLoad
     * @param isInternetError
     */

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, final boolean isLazyLoad, boolean isInternetError) {

        try {

            // All handling is posted to the UI thread, because it starts activities, shows toasts
            // and touches views, wherever the socket callback arrives.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    StoreSharedPreference.init(getApplicationContext());
                    responseDomainGetString = responseString;

                    switch (responseEventName) {

                        case "set:passphrase":

                            // A cached store JSON skips the network request. pref_store_dto is
                            // emptied on a version upgrade, so the first launch after an update
                            // always fetches the store by domain.
                            String domainResponseString = StoreSharedPreference.getString("pref_store_dto", "");

                            if (domainResponseString.equals("")) {
                                callSocketAsyncUtils("store:get:by-domain", "");
                            } else {
                                storeDTO = LayoutViewUtils.setStoreData(SplashActivity.this, domainResponseString);
                                setRedirectionEvent();
                            }
                            break;

                        case "store:get:by-domain":

                            try {

                                if (!isDataSet) {
                                    // A failed reply only shows a server toast. There is no
                                    // redirect, so the splash screen stays.
                                    if (responseStatus) {

                                        storeDTO = LayoutViewUtils.setStoreData(mActivity, responseString);
                                        isDataSet = true;

                                        // With no settings data there is no currency to fetch a
                                        // rate for, so the app redirects at once.
                                        if (storeDTO.getmSettingsData() != null) {
                                            currency = storeDTO.getmSettingsData().getmCurrency();
                                            // The generic symbol is saved first. For INR it is
                                            // then replaced with the app's Rs string resource, and
                                            // no rate is fetched because none is needed.
                                            String symbol = Utils.getCurrencySymbol(currency);
                                            StoreSharedPreference.putString("pref_currency_symbol", symbol);

                                            if (currency.equals("INR")) {
                                                StoreSharedPreference.putString("pref_currency_symbol", getString(R.string.Rs));
                                                setRedirectionEvent();
                                            } else {
                                                // For other currencies, the redirect waits until the
                                                // get:currency:rates reply is handled.
                                                callSocketAsyncUtils("get:currency:rates", "");
                                            }
                                        } else {
                                            setRedirectionEvent();
                                        }

                                    } else {
                                        LogToastUtils.ServerConnectionToast(getApplicationContext(), Toast.LENGTH_SHORT);
                                    }
                                }

                            } catch (Exception e) {
                                LogToastUtils.ServerConnectionToast(getApplicationContext(), Toast.LENGTH_SHORT);
                                e.printStackTrace();
                            }
                            break;

                        case "get:currency:rates":
                            try {

                                // If the reply is not valid JSON, the catch only prints the stack
                                // trace and no redirect happens.
                                JSONObject currencyData = new JSONObject(responseString);

                                JSONObject jsonObjectRates = currencyData.optJSONObject("rates");
                                if (jsonObjectRates != null && jsonObjectRates.has(currency)) {
                                    // The rate is looked up under the currency code inside
                                    // "rates". toPlainString avoids exponent form, so 1.2E7 is
                                    // stored as "12000000".
                                    String rate = BigDecimal.valueOf(jsonObjectRates.getDouble(currency)).toPlainString();
                                    StoreSharedPreference.putString("pref_currency_locale", currency);
                                    StoreSharedPreference.putString("pref_currency_rate", rate);
                                }

                                // This also runs when the reply has no "rates" object or no rate
                                // for the currency. In that case the previous locale and rate
                                // preferences are kept.
                                setRedirectionEvent();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        default:
                            break;
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Override onResume Method
     */

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // When the app-disable flag is set, none of the startup steps run, so nothing here
            // redirects.
            if (!StoreSharedPreference.getBoolean("pref_app_disable", false)) {
                if (new ConnectionDetector(mActivity).isConnectingToInternet()) {
                    // The socket connects only when a network is available. Without one, a toast
                    // is shown, and the same check further down skips the passphrase call.
                    SocketAsyncInterfaceUtils.connectSocket();
                } else {
                    LogToastUtils.InternetConnectionToast(mActivity, Toast.LENGTH_SHORT);
                }

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                addonStaticList.clear();
                moduleStaticList.clear();

                storeDTO = new StoreDTO();

                // A user who is not logged in gets a fresh random UUID stored as "id" on every
                // resume.
                if (!StoreSharedPreference.getBoolean("LoginStatus", false)) {
                    String uniqueId = UUID.randomUUID().toString();
                    StoreSharedPreference.putString("id", uniqueId);
                }

                // Remove cache data 
                try {
                    // Worked example: stored 0 and installed 5 records 5 and clears nothing.
                    // Stored 5 and installed 6 clears the tables and cached content, then records
                    // 6. Stored 6 and installed 6 does nothing. Stored 7 and installed 6 also does
                    // nothing, and 7 stays recorded.
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

                    int versionCode = packageInfo.versionCode;

                    // A stored 0 means no version has been recorded yet. When the installed
                    // versionCode is higher than the recorded one, the restriction tables and
                    // cached store content are cleared once and the new version is recorded.
                    if (StoreSharedPreference.getInt("pref_version_code", 0) == 0) {
                        StoreSharedPreference.putInt("pref_version_code", versionCode);
                    } else if (StoreSharedPreference.getInt("pref_version_code", 0) < versionCode) {
                        StoreSharedPreference.putInt("pref_version_code", versionCode);
                        PackageRestrictionDataBase packageRestrictionDataBase = new PackageRestrictionDataBase(getApplicationContext());
                        packageRestrictionDataBase.clearTables();

                        // Clear Shared Preference Data
                        StoreSharedPreference.putString("pref_server_url", "https://api.shopbackend.example");
                        StoreSharedPreference.putString("pref_store_dto", "");
                        StoreSharedPreference.putString("pref_home_category", "");
                        StoreSharedPreference.putString("pref_new_ariival", "");
                        StoreSharedPreference.putString("pref_home_collection", "");
                        StoreSharedPreference.putString("pref_sale_on", "");
                        StoreSharedPreference.putString("pref_trending", "");
                        StoreSharedPreference.putString("pref_testimonial", "");
                        StoreSharedPreference.putLong("pref_time_stamp", System.currentTimeMillis());
                        StoreSharedPreference.putString("pref_product", "");
                        StoreSharedPreference.putString("pref_collection", "");
                        StoreSharedPreference.putString("pref_category", "");
                        StoreSharedPreference.putString("pref_manufacturer", "");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    // A database read failure only prints the stack trace and leaves both lists
                    // empty.
                    PackageRestrictionDataBase packageRestrictionDataBase = new PackageRestrictionDataBase(getApplicationContext());
                    addonStaticList.addAll(packageRestrictionDataBase.getAddonData());
                    moduleStaticList.addAll(packageRestrictionDataBase.getModuleData());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (new ConnectionDetector(mActivity).isConnectingToInternet()) {
                    try {
                        // Tinting the spinner is best-effort. If it fails, the bar is still shown
                        // with its default colour.
                        progressSplash.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(mActivity, R.color.colorSmokeBlack), PorterDuff.Mode.SRC_IN);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    progressSplash.setVisibility(View.VISIBLE);

                    isPassPhraseCall = true;
                    // The stored AES key is emptied before the passphrase exchange starts. The
                    // reply to that exchange is handled by the set:passphrase case in
                    // onSuccessListener.
                    StoreSharedPreference.putString("pref_aes_key", "");
                    SocketAsyncInterfaceUtils.CallPassPhraseEvent(mActivity, this);

                } else {
                    LogToastUtils.InternetConnectionToast(mActivity, Toast.LENGTH_SHORT);
                }

                //Loading Launcher Image
                try {

                    // A stored logo is used only when online and its MIME type is GIF. In that
                    // case Glide loads it as an animated image with the bundled logo as
                    // placeholder. Offline, or with no logo stored, the bundled logo is set
                    // directly, and any exception also falls back to it.
                    if (new ConnectionDetector(mActivity).isConnectingToInternet()
                            && !StoreSharedPreference.getString("pref_image_logo", "").equals("")) {

                        if (Utils.getMimeType(StoreSharedPreference.getString("pref_image_logo", "")).equals("image/gif")) {
                            Glide.with(mActivity).load(StoreSharedPreference.getString("pref_image_logo", "")).asGif().placeholder(R.drawable.ic_splash_logo).crossFade().into(imgLauncher);
                        }
                    } else {
                        imgLauncher.setImageResource(R.drawable.ic_splash_logo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    imgLauncher.setImageResource(R.drawable.ic_splash_logo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
