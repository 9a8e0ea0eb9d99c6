/*
 * Shows one product collection: a header image, its name and description, and the collection's
 * products in a ProductListFragment below. onCreate applies the stored theme, binds views, sets up
 * two toolbars and then reads the intent's "collection_type". A main-list launch carries a
 * CollectionDTO and is rendered at once. A slider launch carries only an id and asks for the
 * collection over the socket; the reply arrives in onSuccessListener and goes through the same
 * setCollectionFromMainData. The pinned toolbar appears only after the app bar has scrolled far
 * enough, and Share builds a link from the stored domain, collectionId and collectionSlug.
 */
package com.ixteza;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ixteza.dto.CollectionDTO;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.helper.Constants;
import com.ixteza.utils.CloudinaryImageSetUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import org.json.JSONObject;

/**
 * Implements SuccessListener so that replies to requests sent by callSocketAsyncUtils are
 * delivered back to this activity.
 */
public class CollectionDetailActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener{

    private Toolbar toolbar;
    private AppBarLayout appbarProduct;
    private ImageView imgCollection;
    private com.ixteza.views.TextView tvCollectionName, tvCollectionDescription;
    public LinearLayout fragmentCategory;
    /**
     * Stays false unless the store settings exist and allow purchases; it decides whether the cart
     * icon shows on both toolbars.
     */
    private boolean isAllowPurchase;
    /**
     * Empty until collection data is applied; it is the share subject and the first line of the
     * share text.
     */
    private String titleName = "";
    /**
     * Filled from either launch path; it is sent as "_id" in the socket request and forms part of
     * the share link.
     */
    private String collectionId = "";
    /**
     * Only the main-list launch sets this; the slider path leaves it at "".
     */
    private String collectionSlug = "";

    //region " Toolbar Fields "
    private Toolbar toolbarPin;
    private ImageView imgToolbarItemCountBackground;
    private FrameLayout flToolbarCartItemCount;
    private ImageView imgToolbarBack, imgToolbarWishList, imgToolbarCart;
    private LayoutRipple lrToolbarWishList, lrToolbarCart, lrShareCollection, lrToolbarPinCart, lrToolbarPinBack;
    private com.ixteza.views.TextView tvToolbarCartItemCount, tvToolbarPinName;
    //endregion

    private Bundle bundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try
        {
            // The preference store is initialised first because the theme name is read from it,
            // falling back to "theme_slide_navigation_view".
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            // The theme is applied before super.onCreate and setContentView so that the inflated
            // layout picks it up.
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_collection_detail);
            Utils.setOrientation(this);

            // The socket is connected before any request; the slider path sends "collection:get"
            // later in this method.
            SocketAsyncInterfaceUtils.connectSocket();

            // Must run before any view field is touched, since all of them are null until bound
            // here.
            setIDs();

            //region " App permission "
            try
            {
                // The null checks stop at the first missing level; any other exception is caught
                // and leaves the field at false.
                isAllowPurchase = SplashActivity.storeDTO.getmSettingsData() != null && SplashActivity.storeDTO.getmSettingsData().getmStore() != null && SplashActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            //endregion

            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, (isAllowPurchase) ? View.VISIBLE : View.GONE, "", false);
            // The pinned toolbar gets the same visibilities as the main one, so both show the cart
            // only when purchases are allowed.
            ToolbarViewUtils.SetToolBarPin(this, null, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, (isAllowPurchase) ? View.VISIBLE : View.GONE, "", false);

            Drawable drawable = getResources().getDrawable(R.drawable.toolbar_dropshadow);
            // The drop-shadow drawable replaces the main toolbar's background where it sits over
            // the header image.
            toolbar.setBackground(drawable);

            ThemeUtils.init(getApplicationContext());
            // The main toolbar's icons are tinted white for contrast over the header.
            ThemeUtils.setImageColor(imgToolbarBack, Color.WHITE);
            ThemeUtils.setImageColor(imgToolbarWishList, Color.WHITE);
            ThemeUtils.setImageColor(imgToolbarCart, Color.WHITE);

            try
            {
                ThemeUtils.init(this);
                // The pinned toolbar takes the theme's action bar colour; a failure here is caught
                // so the rest of onCreate still runs.
                toolbarPin.setBackgroundColor(ThemeUtils.getActionBarColor(this));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            bundle = new Bundle();
            //region " Set Data "
            try
            {
                Intent getData = getIntent();

                if (getData != null)
                {
                    StoreSharedPreference.init(getApplicationContext());
                    // Both flags are reset on every open. FilterActivity discards its saved
                    // selection when "apply_filter_data" is false, so filters from an earlier
                    // screen are not carried into this collection.
                    StoreSharedPreference.putBoolean("apply_filter_data", false);
                    StoreSharedPreference.putBoolean("pref_searching_perform", false);

                    // A missing extras bundle or missing "collection_type" throws, and the catch
                    // below leaves the page without data; unknown types fall to default and load
                    // nothing.
                    switch (getData.getExtras().getString("collection_type"))
                    {
                        case "collection_type_main":
                            // The whole CollectionDTO travels as an extra, so the page renders
                            // without a network round trip.
                            CollectionDTO collectionData = (CollectionDTO) getData.getExtras().get("collection_products");
                            collectionId = collectionData.getmCollectionID();
                            collectionSlug = collectionData.getmCollectionSlug();
                            setCollectionFromMainData(collectionData);
                            break;

                        case "collection_type_slider":
                            // Only the id arrives with a slider launch, so the collection has to
                            // be fetched.
                            collectionId = getData.getExtras().getString("collection_id");

                            // The empty action and the false lazy-load flag are passed straight
                            // into the socket request.
                            callSocketAsyncUtils("collection:get", "", false);
                            break;

                        default:
                            break;
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            //endregion

            //region " On toolbar click listeners "

            lrToolbarCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    Utils.changeActivity(CollectionDetailActivity.this, CartActivity.class);
                }
            });

            lrToolbarPinCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    Utils.changeActivity(CollectionDetailActivity.this, CartActivity.class);
                }
            });

            lrToolbarWishList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    Utils.changeActivity(CollectionDetailActivity.this, WishListActivity.class);
                }
            });

            lrShareCollection.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple)
                {
                    try
                    {
                        // A static store adds "/shop". For example, with domain D, id 42 and slug
                        // "summer", the link is D + "/shop/collections/42/summer", or D +
                        // "/collections/42/summer" otherwise.
                        String shopPath = StoreSharedPreference.getBoolean("pref_static_store", false) ? "/shop" : "";

                        String domain = StoreSharedPreference.getString("pref_domain", "") + shopPath + "/collections/" + collectionId + "/" + collectionSlug;
                        // The body puts the title and the link on separate lines.
                        String shareBody = titleName + "\n" + domain;
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, titleName);
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        // A chooser lets the user pick the target app, with a localised title.
                        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.message_single_product_share_using)));

                        Utils.setActivityTransitionAnimation(CollectionDetailActivity.this);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            lrToolbarPinBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    finish();
                    // The back animation is set after finish so it plays for this activity's exit.
                    Utils.setActivityBackAnimation(CollectionDetailActivity.this);
                }
            });
            // The badge shows only for a stored count above 0; onResume refreshes it again through
            // ToolbarViewUtils.
            if (StoreSharedPreference.getInt("pref_cart_total_item_count", 0) > 0)
            {
                flToolbarCartItemCount.setVisibility(View.VISIBLE);
                tvToolbarCartItemCount.setText(StoreSharedPreference.getInt("pref_cart_total_item_count", 0) + "");
                ThemeUtils.init(this);
                // The badge is drawn on a red circle.
                ThemeUtils.setImageColor(this, imgToolbarItemCountBackground, R.drawable.ic_circle, getResources().getColor(R.color.colorMaterialRed));
            }
            else
            {
                flToolbarCartItemCount.setVisibility(View.GONE);
            }

            //region " Appbar scroll on toolbar appear & disappear "
            appbarProduct.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
                {
                    // The offset is 0 when the app bar is fully expanded and grows more negative
                    // as it collapses. For example, -400 shows the pinned toolbar and -200 hides
                    // it again.
                    if (verticalOffset <= -350)
                    {
                        toolbarPin.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        toolbarPin.setVisibility(View.GONE);
                    }
                }
            });
            //endregion

            //endregion
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view field used elsewhere in the activity; onCreate calls it before any of them
     * are read.
     */
    public void setIDs()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imgCollection = (ImageView) findViewById(R.id.img_product_collection);
        imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgToolbarWishList = (ImageView) findViewById(R.id.img_toolbar_wish_list);
        imgToolbarCart = (ImageView) findViewById(R.id.img_toolbar_cart);
        tvCollectionName = (com.ixteza.views.TextView) findViewById(R.id.tv_product_collection_name);
        tvCollectionDescription = (com.ixteza.views.TextView) findViewById(R.id.tv_product_collection_description);
        tvToolbarPinName = (com.ixteza.views.TextView) findViewById(R.id.tv_toolbar_pin_name);
        fragmentCategory = (LinearLayout) findViewById(R.id.fragment_category);
        appbarProduct = (AppBarLayout) findViewById(R.id.appbar_product_details_view);

        toolbarPin = (Toolbar) findViewById(R.id.toolbar_pin);
        tvToolbarCartItemCount = (com.ixteza.views.TextView) findViewById(R.id.tv_toolbar_pin_total_item);
        flToolbarCartItemCount = (FrameLayout) findViewById(R.id.fl_toolbar_pin_cart_item_count);
        imgToolbarItemCountBackground = (ImageView) findViewById(R.id.img_toolbar_pin_cart_item_count_background);
        lrToolbarCart = (LayoutRipple) findViewById(R.id.lr_toolbar_cart);
        lrToolbarWishList = (LayoutRipple) findViewById(R.id.lr_toolbar_wish_list);
        lrShareCollection = (LayoutRipple) findViewById(R.id.lr_product_share_collection);
        lrToolbarPinCart = (LayoutRipple) findViewById(R.id.lr_toolbar_pin_cart);
        lrToolbarPinBack = (LayoutRipple) findViewById(R.id.lr_toolbar_pin_search_back);
    }

    /**
     * Sends a socket request whose payload always carries {"auth": {"userId": ...}}. Only
     * "collection:get" adds "_id" = collectionId; other event names send only the auth part. The
     * reply comes back through onSuccessListener.
     */
    private void callSocketAsyncUtils(String eventName, String eventAction, boolean isLazyLoad)
    {
        try
        {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObjectData = new JSONObject();

            //region " Authentication data put into json "

            JSONObject jsonObjectAuthenticationData = new JSONObject();
            // An empty userId is sent when no "id" preference is stored.
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));

            jsonObjectData.put("auth", jsonObjectAuthenticationData);

            //endregion

            //region " Call Socket Async Util "

            switch (eventName)
            {
                case "collection:get":

                    // The payload is rebuilt with the same auth object, so the result is the
                    // shared auth part plus "_id".
                    jsonObjectData = new JSONObject();

                    jsonObjectData.put("auth", jsonObjectAuthenticationData);
                    jsonObjectData.put("_id", collectionId);
                    break;
            }

            // The activity is passed in both of the first two positions; because it is the
            // SuccessListener, the reply is routed back here.
            SocketAsyncInterfaceUtils.init(this, this, eventName, eventAction, false, isLazyLoad, "", jsonObjectData, null);

            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getProducts = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getProducts.execute();
            //endregion
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from the collection and places ProductListFragment. It runs on the main
     * thread on both paths, either directly from onCreate or through runOnUiThread after a socket
     * reply. With null data the header stays unchanged, but the fragment is still created with a
     * null collection.
     */
    private void setCollectionFromMainData(CollectionDTO collectionData)
    {
        // The share button is made visible only once collection data has been applied.
        lrShareCollection.setVisibility(View.VISIBLE);
        if (collectionData != null)
        {
            tvCollectionName.setText(collectionData.getmCollectionName());
            tvCollectionDescription.setText(collectionData.getmCollectionDescription());
            titleName = collectionData.getmCollectionName();
            tvToolbarPinName.setText(titleName);

            try
            {
                // The first collection image is loaded when one exists; otherwise the header gets
                // the theme's secondary text colour as a plain fill.
                if (collectionData.getImageSize() > 0)
                {
                    String url = collectionData.getmListCollectionImages().get(0).getmMediaUrl();
                    CloudinaryImageSetUtils.LoadImage(this, url, imgCollection);
                }
                else
                {
                    imgCollection.setBackgroundColor(ThemeUtils.getSecondaryTextColor());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // The fragment receives the collection under the same "collection_products" key that the
        // intent used.
        bundle.putString("product_type", "product_type_collection");
        bundle.putSerializable("collection_products", collectionData);
        StoreSharedPreference.init(getApplicationContext());
        // The search flag is reset again because this method can run well after onCreate, once a
        // socket reply arrives.
        StoreSharedPreference.putBoolean("pref_searching_perform", false);
        Utils.changeFragment(R.id.fragment_product, new ProductListFragment(), getSupportFragmentManager(), bundle, "");
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The badge count is refreshed each time the screen returns to the front, so changes made
        // on other screens, such as the cart, show up.
        ToolbarViewUtils.SetToolBarCartCount(this);
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, boolean isLazyLoad, boolean isInternetError)
    {
        try
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    if (responseEventName.equals("collection:get"))
                    {
                        if (responseStatus)
                        {
                            CollectionDTO collectionData = new Gson().fromJson(responseString, CollectionDTO.class);
                            setCollectionFromMainData(collectionData);
                        }
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
