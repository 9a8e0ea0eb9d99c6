/*
 * Runs a two-step code login. The first button asks the server to send a code for the e-mail, and
 * its reply reveals the code field and the verify button. Verifying sends the e-mail and code,
 * plus the names and phone for registration. Every request goes through callSocketAsyncUtils with
 * this activity as listener, so onSuccessListener tells replies apart by event name and chains the
 * steps. loginFromType travels from the intent to setCartData, and to the sign-up screen if the
 * user switches there.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixteza.database.CartDataBase;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.LoginSignUpUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;

import org.json.JSONObject;

/**
 * Login with a code the server sends for the e-mail address ("auth:send-code", then "auth:login").
 * SignUpActivity does the same with "auth:register". Once logged in, the user's cart comes from
 * the server and LoginSignUpUtils.setCartData opens the screen "login_from_type" names.
 */
public class LoginActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    /**
     * Read in onCreate to pick the layout, the send-code type, the verify event and the default
     * title. It must hold its final value before onCreate runs, which a field or subclass
     * initializer ensures.
     */
    protected boolean isLogin = true;

    /**
     * Defaults to 3 when the intent carries no "login_from_type".
     */
    private int loginFromType;
    private EditText etEmail, etCode;
    private LayoutRipple lrVerify;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);
        setContentView(isLogin ? R.layout.activity_login : R.layout.activity_sign_up);
        Utils.setOrientation(this);
        SocketAsyncInterfaceUtils.connectSocket();

        etEmail = (EditText) findViewById(R.id.et_login_email);
        etCode = (EditText) findViewById(R.id.et_login_code);
        lrVerify = (LayoutRipple) findViewById(R.id.lr_login_verify);

        loginFromType = getIntent().getIntExtra("login_from_type", 3);
        // A passed "login_title" takes precedence over the default login or sign-up title.
        String title = getIntent().getStringExtra("login_title");
        ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE,
                title != null ? title : getString(isLogin ? R.string.title_activity_login : R.string.title_activity_sign_up), false);

        ((LayoutRipple) findViewById(R.id.lr_login_send_code)).setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple layoutRipple) {
                try {
                    // The request carries the trimmed e-mail, with "login" or "register" as the
                    // type.
                    callSocketAsyncUtils("auth:send-code", new JSONObject().put("email", getFieldText(R.id.et_login_email))
                            .put("type", isLogin ? "login" : "register"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        lrVerify.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple layoutRipple) {
                try {
                    JSONObject jsonObjectData = new JSONObject().put("email", getFieldText(R.id.et_login_email)).put("code", getFieldText(R.id.et_login_code));
                    if (!isLogin) {
                        // These extra fields are read only for registration.
                        jsonObjectData.put("firstName", getFieldText(R.id.et_sign_up_first_name))
                                .put("lastName", getFieldText(R.id.et_sign_up_last_name))
                                .put("phone", getFieldText(R.id.et_sign_up_phone));
                    }
                    callSocketAsyncUtils(isLogin ? "auth:login" : "auth:register", jsonObjectData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The sign-up button may be absent from the inflated layout, so it is wired only when
        // found.
        LayoutRipple lrSignUp = (LayoutRipple) findViewById(R.id.lr_login_sign_up);
        if (lrSignUp != null) {
            lrSignUp.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    Intent intentSignUp = new Intent(LoginActivity.this, SignUpActivity.class);
                    // The origin goes along so the same target screen opens after sign-up. finish
                    // drops login from the back stack.
                    intentSignUp.putExtra("login_from_type", loginFromType);
                    startActivity(intentSignUp);
                    finish();
                    Utils.setActivityTransitionAnimation(LoginActivity.this);
                }
            });
        }
    }

    private String getFieldText(int editTextId) {
        return ((EditText) findViewById(editTextId)).getText().toString().trim();
    }

    /**
     * Each call re-inits the shared socket request with this activity as listener. The task is
     * built with no arguments, so it sends what init has just set.
     */
    private void callSocketAsyncUtils(String eventName, JSONObject jsonObjectData) {
        SocketAsyncInterfaceUtils.init(this, this, eventName, "", false, false, "", jsonObjectData, null);
        new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName,
                                  String responseEventAction, boolean isLazyLoad, final boolean isInternetError) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure no step advances, and the fields stay as they are.
                if (!responseStatus) {
                    LogToastUtils.RequestFailedToast(LoginActivity.this, isInternetError, responseString);
                    return;
                }
                // Replies for any other event name fall through the switch and are ignored.
                switch (responseEventName) {
                    case "auth:send-code":
                        etCode.setVisibility(View.VISIBLE);
                        lrVerify.setVisibility(View.VISIBLE);
                        LogToastUtils.ShowToast(getString(R.string.message_code_sent), Toast.LENGTH_SHORT);
                        break;
                    case "auth:login":
                    case "auth:register":
                        // The returned count is stored only when the response left LoginStatus
                        // true. Only then is the cart fetched for the stored user id.
                        int cartCount = LoginSignUpUtils.setLoginSignUpResponse(LoginActivity.this, responseString, isLogin);
                        if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                            StoreSharedPreference.putInt("pref_cart_total_item_count", cartCount);
                            try {
                                callSocketAsyncUtils("cart:get", new JSONObject().put("userId", StoreSharedPreference.getString("id", "")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "cart:get":
                        LoginSignUpUtils.setCartData(LoginActivity.this, responseString, loginFromType);
                        // The count stored at login is replaced by the number of local cart rows
                        // once setCartData has run. For example, a login count of 2 with 3 rows
                        // afterward leaves 3.
                        StoreSharedPreference.putInt("pref_cart_total_item_count", new CartDataBase(LoginActivity.this).getData().size());
                        break;
                }
            }
        });
    }
}
