/*
 * Static helpers that turn server responses into product, filter and store data and wire that data
 * into the app's screens. They fill cart, price and summary views, and attach listeners that open
 * the checkout, login, sign-up, filter and address screens. Parsed state is kept in static fields:
 * both product parsers reuse productSolrList, SetFilterSortLayout rebuilds filterDataList and
 * filterNamesList, and disableProductLazyLoad marks an empty page. Values also pass through
 * StoreSharedPreference: setCount stores cart totals that PaymentSummaryLayout later shows, and
 * setStoreData stores the colors, logo and server URL that the bottom sheet and setHeaderData
 * read. Most methods catch and print every exception, so a missing view or a bad field leaves a
 * screen partly updated instead of throwing.
 */
package com.ixteza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.CheckOutActivity;
import com.ixteza.CustomerAddressAddEditActivity;
import com.ixteza.FilterActivity;
import com.ixteza.LoginActivity;
import com.ixteza.MainActivity;
import com.ixteza.R;
import com.ixteza.SignUpActivity;
import com.ixteza.SplashActivity;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.adapter.SortListAdapter;
import com.ixteza.database.CartDataBase;
import com.ixteza.database.GuestUserDataBase;
import com.ixteza.database.PackageRestrictionDataBase;
import com.ixteza.database.WishListDataBase;
import com.ixteza.dto.CategoryDTO;
import com.ixteza.dto.CustomerDTO;
import com.ixteza.dto.CustomerDataPassDTO;
import com.ixteza.dto.FilterDTO;
import com.ixteza.dto.GuestUserDTO;
import com.ixteza.dto.ManufacturerDTO;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.dto.ProductSolrDTO;
import com.ixteza.dto.SolrDTO;
import com.ixteza.dto.StoreDTO;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.helper.ConnectionDetector;
import com.ixteza.helper.Constants;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class is used without instances; implementing Constants brings
 * any constants declared there into unqualified scope.
 */
public class LayoutViewUtils implements Constants {

    /**
     * Holds the adapter made on the latest sort tap; each tap replaces it with a fresh one.
     */
    static SortListAdapter sortListAdapter;
    /**
     * Carries one value across loop steps in SetFilterSortLayout: an even position creates it and
     * the next odd position adds its count and stores it, so it must outlive a single iteration.
     */
    static FilterDTO.FilterValuesDTO filterValuesDTO;

    /**
     * Scratch list shared by getDataFromSolr and setFilteredProductData; each clears it first, so
     * products from one response never mix with the next.
     */
    private static List<ProductSolrDTO> productSolrList = new ArrayList<>();

    /**
     * Rebuilt from scratch on each SetFilterSortLayout call, with one entry per value-and-count
     * pair in the filters response.
     */
    public static List<FilterDTO.FilterValuesDTO> filterDataList = new ArrayList<>();
    /**
     * Filter names derived from filterDataList; SetFilterSortLayout replaces this reference with a
     * deduplicated copy, so code holding the older list object keeps seeing the old contents.
     */
    public static List<FilterDTO.FilterNamesDTO> filterNamesList = new ArrayList<>();

    /**
     * Set true when a parsed page has no products and false when getDataFromSolr gets a non-empty
     * page; setFilteredProductData only ever sets it true.
     */
    public static boolean disableProductLazyLoad = false;


    /**
     * With items, shows the horizontal product row; with none, shows the related-products panel
     * with the row hidden, as an overlay with blur and close button in dialog mode. productList is
     * used only for its size, and the rows come from the adapter passed in.
     */
    public static void setProductHorizontalView(final Activity mActivity, List<ProductDTO> productList, RecyclerView recyclerViewProduct,
                                                ProductListAdapter mAdapterNewProductList, boolean isDialog, final LinearLayout llProductBottomLayout) {
        try {
            // These views come from the activity's own layout; if one is missing, the first call
            // on it throws, the outer catch prints it, and the remaining steps are skipped.
            final LinearLayout llRelatedProducts = (LinearLayout) mActivity.findViewById(R.id.ll_product_detail_related_product);
            final LinearLayout llBlurLayout = (LinearLayout) mActivity.findViewById(R.id.ll_blur_layout);
            LayoutRipple lrClose = (LayoutRipple) mActivity.findViewById(R.id.lr_related_product_close);

            if (productList.size() > 0) {
                recyclerViewProduct.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager
                        (mActivity, LinearLayoutManager.HORIZONTAL, false);
                recyclerViewProduct.setLayoutManager(layoutManager);
                // Tells the RecyclerView that adapter changes don't alter its own size, so item
                // changes need no relayout of the view itself.
                recyclerViewProduct.setHasFixedSize(true);
                recyclerViewProduct.setAdapter(mAdapterNewProductList);
                recyclerViewProduct.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                // The close button appears only in dialog mode; panel and blur visibility are left
                // as they are in this branch.
                lrClose.setVisibility(isDialog ? View.VISIBLE : View.GONE);
            } else {
                //Hide view and display text message
                if (isDialog) {
                    try {
                        // Empty list in dialog mode: the overlay stays up with no row, and the
                        // user leaves it through the blur or the close button.
                        llBlurLayout.setVisibility(View.VISIBLE);
                        llRelatedProducts.setVisibility(View.VISIBLE);
                        lrClose.setVisibility(View.VISIBLE);
                        recyclerViewProduct.setVisibility(View.GONE);

                        //hide bottom navigation
                        try {
                            // The bottom navigation is read from a static field on MainActivity
                            // and may be null, hence the check; closeRelatedProducts shows it
                            // again.
                            if (MainActivity.bottomNavigationView != null) {
                                MainActivity.bottomNavigationView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A tap on the blur dismisses the panel; this listener is attached only in the
                    // empty dialog case.
                    llBlurLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeRelatedProducts(mActivity, llRelatedProducts, llBlurLayout, llProductBottomLayout);
                        }
                    });
                } else {
                    // Outside dialog mode the panel is shown inline with the row hidden and no
                    // close button.
                    llRelatedProducts.setVisibility(View.VISIBLE);
                    recyclerViewProduct.setVisibility(View.GONE);
                    lrClose.setVisibility(View.GONE);
                }
            }
            // The product bottom bar is hidden on every path that reaches here;
            // closeRelatedProducts restores it after the close delay.
            if (llProductBottomLayout != null) {
                try {
                    llProductBottomLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The close listener is set on every call, even when the button is hidden.
            lrClose.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    closeRelatedProducts(mActivity, llRelatedProducts, llBlurLayout, llProductBottomLayout);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the bottom_down animation on the panel, then hides panel and blur and restores the
     * bottom navigation and bottom bar. Each restore has its own try, so one failing view doesn't
     * stop the other.
     */
    private static void closeRelatedProducts(Activity mActivity, final LinearLayout llRelatedProducts, final LinearLayout llBlurLayout, final LinearLayout llProductBottomLayout) {
        try {
            Animation slideAnimation = AnimationUtils.loadAnimation(mActivity,
                    R.anim.bottom_down);
            // setAnimation only attaches the animation, which then plays when the view is next
            // drawn; hiding the view at once would keep it from being seen, so hiding waits below.
            llRelatedProducts.setAnimation(slideAnimation);

            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, normally the main thread. After 200 ms all four views change
            // visibility together.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    llRelatedProducts.setVisibility(View.GONE);
                    llBlurLayout.setVisibility(View.GONE);
                    try {
                        if (MainActivity.bottomNavigationView != null) {
                            MainActivity.bottomNavigationView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (llProductBottomLayout != null) {
                            llProductBottomLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses a search response and appends one ProductDTO per product to productList, creating the
     * list when it is null; returns the list, or null if any step throws. For paging, callers pass
     * the list from earlier pages, and each new DTO carries this response's next cursor.
     */
    public static List<ProductDTO> getDataFromSolr(String responseString, List<ProductDTO> productList) {
        try {
            // Cleared before parsing so the index pairing below sees only this response's
            // products.
            productSolrList.clear();
            SolrDTO solrDTO = new Gson().fromJson(responseString, SolrDTO.class);
            // A null code makes the String switch throw, which the catch turns into a null return;
            // any code other than SUCCESS leaves productList as it was passed.
            switch (solrDTO.getmSolrCode()) {
                case "SUCCESS":
                    // The same text is parsed twice: once above for status and cursor, once here
                    // for the product array.
                    ProductSolrDTO productData = new Gson().fromJson(responseString, ProductSolrDTO.class);
                    productSolrList.addAll(productData.mListProductsResponse);
                    if (productSolrList != null && productSolrList.size() > 0) {

                        // Images, manufacturer and categories are read again from raw JSON,
                        // pairing position i in the response array with position i in
                        // productSolrList; a longer array makes get(i) throw, and the method
                        // returns null.
                        JSONObject jsonObject = new JSONObject(responseString);
                        JSONArray jsonArray = jsonObject.getJSONArray("response");
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObjectProduct = jsonArray.getJSONObject(i);
                            // getString returns the images value as JSON text, which the next loop
                            // parses into MediaFileDTO objects; a missing key throws
                            // JSONException.
                            productSolrList.get(i).setmProductImagesString(jsonObjectProduct.getString("images"));
                            String manufacturer = jsonObjectProduct.getString("manufacturer");
                            String category = jsonObjectProduct.getString("categories");
                            // manufacturer becomes one object and categories a list, and both are
                            // stored back on the same ProductSolrDTO.
                            ManufacturerDTO manufacturerDTO = new Gson().fromJson(manufacturer, ManufacturerDTO.class);
                            List<CategoryDTO> categoryList = new Gson().fromJson(category, new TypeToken<List<CategoryDTO>>() {
                            }.getType());
                            productSolrList.get(i).setmProductCategory(categoryList);
                            productSolrList.get(i).setmProductManufacturerDTO(manufacturerDTO);
                        }

                        // Each product becomes a ProductDTO; productResponseString keeps the whole
                        // parsed product as JSON text next to the extracted fields.
                        for (ProductSolrDTO productSolrData : productSolrList) {
                            List<MediaFileDTO> mListProductImages = new Gson().fromJson(productSolrData.getmProductImagesString(), new TypeToken<List<MediaFileDTO>>() {
                            }.getType());
                            String productResponseString = new Gson().toJson(productSolrData);
                            ProductDTO productDTO = new ProductDTO(productSolrData.getmProduct_id(), productSolrData.getmProductId(), productSolrData.getmProductVariantId(),
                                    productSolrData.getmProductName(), mListProductImages, productSolrData.getmProductSellPrice(),
                                    productSolrData.getmProductListPrice(), productSolrData.getmProductsTotalVariant(), solrDTO.getmSolrNextCursor(), productSolrData.getmRelatedProduct(),
                                    productResponseString, productSolrData.getmProductVariation(), productSolrData.getmProductCategory(), productSolrData.getmProductManufacturerDTO());
                            // A null list is created only once, on the first product, and that new
                            // list is what gets returned.
                            if (productList == null)
                                productList = new ArrayList<>();
                            productList.add(productDTO);
                        }
                        // A non-empty page re-enables lazy loading in this class only;
                        // ProductListFragment's own flag is not reset here.
                        disableProductLazyLoad = false;
                    } else {
                        // An empty SUCCESS page stops paging both in this class and in
                        // ProductListFragment.
                        disableProductLazyLoad = true;
                        ProductListFragment.disableProductLazyLoad = true;
                    }

                    break;
                // ENOTFOUND leaves productList and both lazy-load flags untouched.
                case "ENOTFOUND":
                    //No Data Found
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from malformed JSON to a missing key, returns null; products added
            // before the failure stay in the caller's list object.
            productList = null;
        }
        return productList;
    }


    /**
     * Replaces the incoming list with the one parsed from responseString; the argument's value is
     * never read. Returns null when parsing throws.
     */
    public static List<ProductDTO> getProductVariantData(String responseString, List<ProductDTO> productList) {
        try {
            productList = new Gson().fromJson(responseString, new TypeToken<Collection<ProductDTO>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            productList = null;
        }
        return productList;
    }

    /**
     * Opens the checkout sheet with three choices, guest continue, login and sign up; each choice,
     * and a tap on the blur, hides the sheet and blur again.
     */
    public static void LoginSignUpBottomSheetLayout(final Activity mActivity, final LinearLayout llBlurLayout) {
        try {
            LayoutRipple lrContinueCheckout = (LayoutRipple) mActivity.findViewById(R.id.lr_cart_login_continue_checkout);
            LayoutRipple lrCartLogin = (LayoutRipple) mActivity.findViewById(R.id.lr_cart_login);
            LayoutRipple lrCartSignUp = (LayoutRipple) mActivity.findViewById(R.id.lr_cart_sign_up);
            final TextView tvCartSignUp = (TextView) mActivity.findViewById(R.id.tv_cart_sign_up);
            final TextView tvCartLogin = (TextView) mActivity.findViewById(R.id.tv_cart_login);
            final FrameLayout llLoginSignupLayout = (FrameLayout) mActivity.findViewById(R.id.ll_cart_login_signup_layout);

            int colorText, colorPrimary;

            // Link color: the accent preference, written by setStoreData, is used unless it reads
            // -1, in which case the stored text color is used; each falls back to a resource color
            // when unset.
            colorPrimary = StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
            colorText = StoreSharedPreference.getInt("pref_color_text_string", mActivity.getResources().getColor(R.color.colorSmokeBlack));
            colorText = colorPrimary == -1 ? colorText : colorPrimary;
            tvCartLogin.setTextColor(colorText);
            tvCartSignUp.setTextColor(colorText);

            llBlurLayout.setVisibility(View.VISIBLE);
            llLoginSignupLayout.setVisibility(View.VISIBLE);

            lrContinueCheckout.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    try {
                        GuestUserDataBase guestUserDataBase = new GuestUserDataBase(mActivity);
                        // The guest row is looked up by the "id" preference, the same key
                        // performLogoutAction resets; checkout opens only when that guest already
                        // has a billing address.
                        GuestUserDTO guestUserData = guestUserDataBase.getData(StoreSharedPreference.getString("id", ""));
                        if (guestUserData != null && !TextUtils.isEmpty(guestUserData.getmUserBillingAddress())) {
                            Intent intentCheckOut = new Intent(mActivity, CheckOutActivity.class);
                            mActivity.startActivity(intentCheckOut);
                            Utils.setActivityTransitionAnimation(mActivity);
                        } else {
                            // Without a saved address the guest goes to the add-address screen
                            // first, with no transition animation.
                            redirectAddEditAddressActivity(mActivity, "AddAddress", null, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The sheet is hidden after the navigation attempt, even when that attempt
                    // threw.
                    llBlurLayout.setVisibility(View.GONE);
                    llLoginSignupLayout.setVisibility(View.GONE);
                }
            });

            lrCartLogin.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    // A user already logged in skips the login screen and goes straight to
                    // checkout.
                    if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                        Intent intentCheckOut = new Intent(mActivity, CheckOutActivity.class);
                        mActivity.startActivity(intentCheckOut);
                        Utils.setActivityTransitionAnimation(mActivity);
                    } else {
                        Intent intentLogin = new Intent(mActivity, LoginActivity.class);
                        // login_from_type 1 is sent to both the login and the sign-up screens
                        // opened from this sheet.
                        intentLogin.putExtra("login_from_type", 1);
                        intentLogin.putExtra("login_title", mActivity.getString(R.string.title_activity_login_signup));
                        mActivity.startActivity(intentLogin);
                        Utils.setActivityTransitionAnimation(mActivity);
                    }
                    llBlurLayout.setVisibility(View.GONE);
                    llLoginSignupLayout.setVisibility(View.GONE);
                }
            });

            // Sign up always opens the sign-up screen, whatever the login status.
            lrCartSignUp.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    Intent intentSignUp = new Intent(mActivity, SignUpActivity.class);
                    intentSignUp.putExtra("login_from_type", 1);
                    mActivity.startActivity(intentSignUp);
                    Utils.setActivityTransitionAnimation(mActivity);
                    llBlurLayout.setVisibility(View.GONE);
                    llLoginSignupLayout.setVisibility(View.GONE);
                }
            });
            llBlurLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llBlurLayout.setVisibility(View.GONE);
                    llLoginSignupLayout.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the address screen with the action type and an empty customer_id; the address object
     * is attached only for "EditAddress". A null action type throws at equals, so nothing starts.
     * With isAnimationSet false the transition is suppressed by passing 0, 0.
     */
    public static void redirectAddEditAddressActivity(Activity mActivity, String addressActionType, CustomerDataPassDTO.CustomerAddress customerAddress, boolean isAnimationSet) {
        try {
            Intent intentAddEditCustomer = new Intent(mActivity, CustomerAddressAddEditActivity.class);
            intentAddEditCustomer.putExtra("type", addressActionType);
            intentAddEditCustomer.putExtra("customer_id", "");
            if (addressActionType.equals("EditAddress")) {
                intentAddEditCustomer.putExtra("customer_address_data", customerAddress);
            }
            mActivity.startActivity(intentAddEditCustomer);
            if (!isAnimationSet) {
                mActivity.overridePendingTransition(0, 0);
            } else {
                Utils.setActivityTransitionAnimation(mActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the order summary from the cart figures setCount stored in preferences, not from a
     * cart list. Example: count 3, sub total 210, shipping 0 shows 3 with the item label, the
     * symbol with 210 formatted, the free label, and the payable total.
     */
    public static void PaymentSummaryLayout(Activity mActivity) {
        try {
            TextView tvTotalItems = (TextView) mActivity.findViewById(R.id.tv_order_summary_total_items);
            TextView tvSubTotal = (TextView) mActivity.findViewById(R.id.tv_order_summary_sub_total);
            TextView tvShippingCharge = (TextView) mActivity.findViewById(R.id.tv_order_summary_shipping_charge);
            TextView tvTotalPayable = (TextView) mActivity.findViewById(R.id.tv_order_summary_total_payable);


            String currencySymbol = StoreSharedPreference.getString("pref_currency_symbol",
                    mActivity.getString(R.string.Rs));

            StoreSharedPreference.init(mActivity);
            float shippingCharge = StoreSharedPreference.getFloat("pref_shipping_charge", 0);
            // Zero shipping shows the free label; any other value shows symbol plus formatted
            // price.
            String shippingChargeString = shippingCharge == 0 ? mActivity.getString(R.string.label_free) :
                    StoreSharedPreference.getString("pref_currency_symbol", mActivity.getString(R.string.Rs)) + " " + Utils.PriceFormat(shippingCharge);

            tvTotalItems.setText(StoreSharedPreference.getInt("pref_cart_total_item_count", 0) + " " + mActivity.getString(R.string.label_cart_total_item));
            tvSubTotal.setText(currencySymbol + " " + Utils.PriceFormat(StoreSharedPreference.getFloat("pref_cart_sub_total", 0)));
            tvShippingCharge.setText(shippingChargeString);
            tvTotalPayable.setText(currencySymbol + " " + Utils.PriceFormat(StoreSharedPreference.getFloat("pref_cart_total_payable", 0)));

            //Setting colors
            int colorPrimary = StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
            // The free label gets the stored accent, or the resource accent when the stored one
            // reads -1.
            int colorText = mActivity.getResources().getColor(R.color.colorAccent);
            colorText = colorPrimary == -1 ? colorText : colorPrimary;

            // The check is by text, so only the free label is recolored; a charged shipping line
            // keeps its layout color.
            if (shippingChargeString.equals(mActivity.getString(R.string.label_free))) {
                tvShippingCharge.setTextColor(colorText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Totals the cart, shows the totals, and stores them for PaymentSummaryLayout. The item count
     * is the number of entries, not the sum of quantities.
     */
    public static void setCount(Activity mActivity, List<ProductDTO> productCartDataList) {
        try {
            TextView tvTotalItem = (TextView) mActivity.findViewById(R.id.tv_cart_total_item_count);
            TextView tvTotalAmount = (TextView) mActivity.findViewById(R.id.tv_cart_total_item_amount);
            TextView tvItemTotalAmount = (TextView) mActivity.findViewById(R.id.tv_cart_item_total_amount);
            TextView tvSavedPrice = (TextView) mActivity.findViewById(R.id.tv_cart_saved_amount);
            TextView tvCartSubTotal = (TextView) mActivity.findViewById(R.id.tv_cart_discount);
            TextView tvShippingCharge = (TextView) mActivity.findViewById(R.id.tv_cart_shipping_charge);
            TextView tvGrandTotalAmount = (TextView) mActivity.findViewById(R.id.tv_cart_grand_total);
            TextView tvDeliveryDetails = (TextView) mActivity.findViewById(R.id.tv_cart_option_delivery_details);

            // Two entries give the caps label followed by (2), whatever their quantities.
            tvTotalItem.setText(mActivity.getString(R.string.label_cart_total_item_caps) + " (" + productCartDataList.size() + ")");
            float productListPriceTotalAmount = 0;
            float productSellPriceTotalAmount = 0;
            float discountValue = 0;

            // Example: entries of qty 2, list 100, sale 80 and qty 1, list 50, sale 50 give list
            // total 250, sell total 210 and saved 40 (2×20 + 1×0).
            for (ProductDTO productDTO : productCartDataList) {
                productListPriceTotalAmount += productDTO.getmProductQTY() * productDTO.getmProductListPrice();
                productSellPriceTotalAmount += productDTO.getmProductQTY() * productDTO.getmProductSalePrice();
                discountValue += productDTO.getmProductQTY() * (productDTO.getmProductListPrice() - productDTO.getmProductSalePrice());
            }

            String currencySymbol = StoreSharedPreference.getString("pref_currency_symbol",
                    mActivity.getString(R.string.Rs));

            // These amounts use plain float concatenation, so 210 shows as 210.0, unlike the
            // PriceFormat output in PaymentSummaryLayout.
            tvTotalAmount.setText(currencySymbol + " " + productSellPriceTotalAmount);
            tvItemTotalAmount.setText(currencySymbol + " " + productListPriceTotalAmount);
            tvSavedPrice.setText(" - " + currencySymbol + " " + discountValue);
            tvCartSubTotal.setText(currencySymbol + " " + productSellPriceTotalAmount);

            // The coupon amount is fixed at 0, so the grand total is shipping plus the sell total;
            // shipping 30 with the example above gives 240.0.
            float discountCouponPrice = 0;

            float shippingCharge = StoreSharedPreference.getFloat("pref_shipping_charge", 0);
            float grandTotal = shippingCharge
                    + productSellPriceTotalAmount + discountCouponPrice;
            tvGrandTotalAmount.setText(currencySymbol + " " + grandTotal);

            //Update SharedPreference
            StoreSharedPreference.init(mActivity);
            // Stored after display so PaymentSummaryLayout can rebuild the summary on another
            // screen; pref_cart_total_payable includes shipping.
            StoreSharedPreference.putInt("pref_cart_total_item_count", productCartDataList.size());
            StoreSharedPreference.putFloat("pref_cart_item_total", productListPriceTotalAmount);
            StoreSharedPreference.putFloat("pref_cart_saved_amount", discountValue);
            StoreSharedPreference.putFloat("pref_cart_sub_total", productSellPriceTotalAmount);
            StoreSharedPreference.putFloat("pref_cart_total_payable", grandTotal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the filters object into filterDataList and filterNamesList, tints the sort and filter
     * icons, and wires the sort panel, the filter screen and the blur. pref_short records which of
     * the two was opened last: true for sort, false for filter.
     */
    public static void SetFilterSortLayout(final Activity mActivity, final JSONObject filtersResponseString,
                                             final SortListAdapter.SortViewHolder.ClickListener clickListener) {
        try {
            LayoutRipple lrSort = (LayoutRipple) mActivity.findViewById(R.id.lr_sort);
            LayoutRipple lrFilter = (LayoutRipple) mActivity.findViewById(R.id.lr_filter);

            ImageView imgSort = (ImageView) mActivity.findViewById(R.id.img_sort);
            ImageView imgFilter = (ImageView) mActivity.findViewById(R.id.img_filter);

            final LinearLayout llSort = (LinearLayout) mActivity.findViewById(R.id.ll_sort);
            final RecyclerView recyclerViewSort = (RecyclerView) mActivity.findViewById(R.id.recycle_view_short);

            final LinearLayout ll_blur_layout = (LinearLayout) mActivity.findViewById(R.id.ll_blur_layout);

            try {
                ThemeUtils.init(mActivity);
                StoreSharedPreference.init(mActivity);

                // Both shared lists are emptied first, so each call reflects only this response.
                filterDataList.clear();
                filterNamesList.clear();

                ThemeUtils.setImageColor(imgSort, ThemeUtils.getListDividerColor());
                ThemeUtils.setImageColor(imgFilter, ThemeUtils.getListDividerColor());

                String filterId;

                // values alternate between filter value and its item count
                final Iterator<String> iter = filtersResponseString.keys();
                // Each key is one filter, and its value is read as text. Example: "brand":
                // ["Acme",3,"Zen",5] loses its brackets to become "Acme",3,"Zen",5 and splits on
                // commas into four parts.
                while (iter.hasNext()) {
                    String key = iter.next();
                    try {
                        Object value = filtersResponseString.get(key);
                        String[] stringArray = value.toString().replace("[", "").replace("]", "").split(",");
                        if (stringArray != null && stringArray.length > 0) {
                            for (int i = 0, length = stringArray.length; i < length; i++) {
                                String filterValue = stringArray[i];
                                if (!filterValue.equals("")) {
                                    // Even parts start a new value and odd parts add its count and
                                    // store it: "Acme" gives value Acme with id brand_Acme, then 3
                                    // becomes its count. Empty parts are skipped but still advance
                                    // i.
                                    if (i % 2 == 0) {
                                        if(key.equals("variation")){
                                            // Variation values hold a bar: "Color|Red" puts Color
                                            // where other filters put the key, keeps the quoted
                                            // raw text as the variation name, and uses Red as the
                                            // value. A value without a bar throws at
                                            // variantData[1]; that is not a JSONException, so the
                                            // outer catch ends parsing and later keys are skipped.
                                            String[] variantData = filterValue.replace("\"", "").split(Pattern.quote("|"));
                                            filterValuesDTO = new FilterDTO.FilterValuesDTO("", variantData[0], "", "", false, "");
                                            filterValuesDTO.setmFilterVariationName(filterValue);
                                            filterValuesDTO.setmFilterValue(variantData[1]);
                                            // The id joins key and unquoted value, for example
                                            // variation_Color|Red or brand_Acme.
                                            filterId = key + "_" + filterValue.replace("\"", "");
                                            filterValuesDTO.setmFilterId(filterId);
                                        }else{
                                            filterValuesDTO = new FilterDTO.FilterValuesDTO("", key, "", "", false, "");
                                            filterValuesDTO.setmFilterValue(filterValue.replace("\"", ""));
                                            filterId = key + "_" + filterValue.replace("\"", "");
                                            filterValuesDTO.setmFilterId(filterId);
                                        }
                                    } else {
                                        // A value is added only once its count arrives, so a
                                        // trailing value with no count is dropped.
                                        filterValuesDTO.setmFilterValueItemCount(filterValue);
                                        filterDataList.add(filterValuesDTO);
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // One name entry per stored value, so a filter with three values adds three equal
                // names before deduplication.
                for(int i=0;i<filterDataList.size();i++){
                    FilterDTO.FilterNamesDTO filterNamesDTO = new FilterDTO.FilterNamesDTO(filterDataList.get(i).getmFilterName());
                    filterNamesList.add(filterNamesDTO);
                }
                // The LinkedHashSet drops repeats in first-seen order, as far as FilterNamesDTO's
                // equals and hashCode count entries equal; the field then points to the new list.
                filterNamesList = new ArrayList<>(new LinkedHashSet<>(filterNamesList));
            } catch (Exception e) {
                e.printStackTrace();
            }


            lrFilter.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    try {
                        // Marks filter as last chosen and opens the filter screen; the intent
                        // carries no extras.
                        StoreSharedPreference.putBoolean("pref_short", false);
                        Intent intentFilter = new Intent(mActivity, FilterActivity.class);
                        mActivity.startActivity(intentFilter);
                        Utils.setActivityTransitionAnimation(mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            lrSort.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    try {
                        // Marks sort as chosen, shows the panel over the blur, and builds a new
                        // adapter from the array_data_sort strings on every tap; a choice goes to
                        // clickListener.
                        StoreSharedPreference.putBoolean("pref_short", true);
                        ll_blur_layout.setVisibility(View.VISIBLE);
                        llSort.setVisibility(View.VISIBLE);

                        sortListAdapter = new SortListAdapter(mActivity, mActivity.getResources().getStringArray(R.array.array_data_sort), clickListener);

                        LayoutManagerUtils.setLinearLayoutManager(mActivity, recyclerViewSort);
                        recyclerViewSort.setAdapter(sortListAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // A tap on the blur closes only the sort panel.
            ll_blur_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_blur_layout.setVisibility(View.GONE);
                    llSort.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a bracketed list of the value part of each "Name|Value" string. Example:
     * ["Color|Red", "Size|M"] gives "( Red, M )", and an empty array gives "(  )". A string
     * without a bar throws and the method returns null.
     */
    public static String SetVariantDataFromVariation(String[] variations) {
        String productVariantList = null;
        try {
            productVariantList = "( ";
            for (int i = 0; i < variations.length; i++) {
                // Pattern.quote is needed because a bare bar in a regex is an empty alternation,
                // which would split between every character.
                String[] variation = variations[i].split(Pattern.quote("|"));
                productVariantList += variation[1];
                // A separator follows every value but the last.
                if (i != variations.length - 1)
                    productVariantList += ", ";
            }
            productVariantList += " )";
        } catch (Exception e) {
            e.printStackTrace();
            productVariantList = null;
        }
        return productVariantList;
    }

    /**
     * Uses only variantNames. For example, ["Red", "M"] gives "( Red, M )". This method has no try,
     * so a null array throws to the caller.
     */
    public static String SetVariantDataFromVariantGroup(String[] variantGroups, String[] variantNames) {
        String productVariantList = "( ";
        for (int i = 0; i < variantNames.length; i++) {
            productVariantList += variantNames[i];
            if (i != variantNames.length - 1)
                productVariantList += ", ";
        }
        productVariantList += " )";
        return productVariantList;
    }

    /**
     * Saves the first address from a customer response as the guest user's data, then opens
     * checkout if a billing address is now stored, or else the add-address screen. The lookup runs
     * even when saving failed, so an address saved earlier still leads to checkout.
     */
    public static void setCustomerAddressInDataBase(Activity mActivity, String responseString, boolean isFinishActivity) {
        GuestUserDataBase guestUserDataBase = new GuestUserDataBase(mActivity);
        try {
            CustomerDTO customerData = new Gson().fromJson(responseString, CustomerDTO.class);
            if (customerData != null) {
                if (customerData.getmListCustomerAddress() != null && customerData.getmListCustomerAddress().size() > 0) {
                    // Only the first address is kept; it is stored as JSON text and passed twice
                    // to GuestUserDTO.
                    String addressString = new Gson().toJson(customerData.getmListCustomerAddress().get(0));
                    // The name joins first and last with no space, so Ann and Lee give AnnLee; the
                    // row is keyed by the "id" preference and carries the current cart id.
                    GuestUserDTO guestUserDTO = new GuestUserDTO(StoreSharedPreference.getString("id", ""),
                            customerData.getmCustomerFirstName() + customerData.getmCustomerLastName(), customerData.getmCustomerEmail(), "", addressString,
                            addressString, StoreSharedPreference.getString("pref_cart_id", ""));

                    guestUserDataBase.addData(guestUserDTO);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Looked up by the same "id" key used for the row just written.
            GuestUserDTO guestUserData = guestUserDataBase.getData(StoreSharedPreference.getString("id", ""));
            if (guestUserData != null && !TextUtils.isEmpty(guestUserData.getmUserBillingAddress())) {
                Intent intentCheckOut = new Intent(mActivity, CheckOutActivity.class);
                mActivity.startActivity(intentCheckOut);
                // finish is called only on the checkout path and only when isFinishActivity is
                // true; the address path leaves this activity open.
                if (isFinishActivity) mActivity.finish();
                Utils.setActivityTransitionAnimation(mActivity);
            } else {
                // Also reached when the response had no addresses and none was stored before.
                redirectAddEditAddressActivity(mActivity, "AddAddress", null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the product list between grid and list, making a new adapter each time. The icon
     * shows the other mode, so grid mode shows the list icon.
     */
    public static void setGridListLayout(Activity mActivity, boolean isGridSelected, ImageView imgProductGrid, RecyclerView recyclerView,
                                         List<ProductDTO> productList, int lastVisibleViewPosition, ProductListAdapter.ProductViewHolder.ClickListener clickListener) {
        try {
            if (isGridSelected) {
                imgProductGrid.setImageResource(R.drawable.ic_list);
                ProductListAdapter mAdapter = new ProductListAdapter(mActivity, productList, 0, clickListener, 1);
                LayoutManagerUtils.setGridLayoutManager(mActivity, recyclerView, true);
                recyclerView.setAdapter(mAdapter);
                // Grid mode scrolls to one before the saved position and list mode to the position
                // itself, so the same saved value lands one row apart between the two modes.
                recyclerView.scrollToPosition(lastVisibleViewPosition - 1);
            } else {
                imgProductGrid.setImageResource(R.drawable.ic_grid);
                ProductListAdapter mAdapter = new ProductListAdapter(mActivity, productList, 0, clickListener, 0);
                LayoutManagerUtils.setLinearLayoutManager(mActivity, recyclerView);
                recyclerView.setAdapter(mAdapter);
                recyclerView.scrollToPosition(lastVisibleViewPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the sale price, the struck list price and a whole-number percent off, with prices
     * converted by the stored currency rate; returns true only when a positive discount text was
     * set. Nothing is caught here, so a rate text that isn't a number throws NumberFormatException
     * to the caller.
     */
    public static boolean setPriceDetails(Activity mActivity, float salePrice, float listPrice, TextView tvProductSellPrice,
                               TextView tvProductListPrice, TextView tvProductDiscount) {
        int discount;
        String discountString = "";
        String symbol = StoreSharedPreference.getString("pref_currency_symbol",
                mActivity.getString(R.string.Rs));
        boolean isDiscountVisible = false;

        // The rate is stored as text and parsed on each call; the default 1.0 leaves prices
        // unchanged.
        float currencyRate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));
        String listPriceString = "";

        if (salePrice < listPrice) {
            listPriceString = " " + symbol + " " + Utils.PriceFormat(listPrice * currencyRate);
            // Percent off uses unconverted prices, which gives the same ratio as converted ones.
            // Example: list 200, sale 150 gives 100×50/200 = 25; list 300, sale 299 gives 0.33,
            // cut to 0, so there is no discount text and false is returned while the struck list
            // price still shows.
            discount = (int) ((100 * (listPrice - salePrice)) / (listPrice));
            if (discount > 0) {
                discountString = discount + mActivity.getResources().getString(R.string.postfix_percent_off);
                isDiscountVisible = true;
            } else {
                discountString = "";
            }
        } else {
            // When sale is not below list, both views are hidden; this method never makes them
            // visible, so a caller reusing these views must do that itself.
            tvProductListPrice.setVisibility(View.GONE);
            tvProductDiscount.setVisibility(View.GONE);
        }

        tvProductSellPrice.setText(symbol + " " + Utils.PriceFormat(salePrice * currencyRate));
        tvProductListPrice.setText(listPriceString);

        // Strikethrough is added to the sell price view's flags, and the result is set on the list
        // price view.
        tvProductListPrice.setPaintFlags(tvProductSellPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvProductDiscount.setText(discountString);
        return isDiscountVisible;
    }


    /**
     * Parses a filtered search response whose products sit under response.docs and appends
     * ProductDTOs to productList, which must be non-null; each gets an empty cursor. On failure
     * the list is returned as it stands, including products added so far.
     */
    public static List<ProductDTO> setFilteredProductData(Activity mActivity, String responseString, List<ProductDTO> productList) {
        try {
            if (productSolrList != null)
                productSolrList.clear();
            JSONObject jsonObject = new JSONObject(responseString);
            JSONObject jsonObjectResponse = jsonObject.getJSONObject("response");
            ProductSolrDTO productData = new Gson().fromJson(jsonObjectResponse.toString(), ProductSolrDTO.class);
            productSolrList.addAll(productData.mListProductsDocs);
            JSONArray jsonArray = jsonObjectResponse.getJSONArray("docs");

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Position i in docs is paired with position i in productSolrList; images are
                    // taken as a raw JSON value and parsed as a MediaFileDTO list.
                    ProductSolrDTO productSolrData = productSolrList.get(i);
                    JSONObject jsonObjectData = jsonArray.getJSONObject(i);
                    Object images = jsonObjectData.get("images");
                    productSolrData.setmProductImagesString(images.toString());
                    List<MediaFileDTO> mListProductImages = new Gson().fromJson(images.toString(), new TypeToken<List<MediaFileDTO>>() {
                    }.getType());
                    String productResponseString = new Gson().toJson(productSolrData);
                    // Unlike getDataFromSolr, this constructor call passes no categories or
                    // manufacturer.
                    ProductDTO productDTO = new ProductDTO(productSolrData.getmProduct_id(), productSolrData.getmProductId(),
                            productSolrData.getmProductVariantId(), productSolrData.getmProductName(), mListProductImages,
                            productSolrData.getmProductSellPrice(), productSolrData.getmProductListPrice(), productSolrData.getmProductsTotalVariant(),
                            "", productSolrData.getmRelatedProduct(), productResponseString,
                            productSolrData.getmProductVariation());
                    productList.add(productDTO);
                }
            } else {
                // An empty docs array stops lazy loading in this class only; a missing docs key
                // throws and is caught instead.
                disableProductLazyLoad = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productList;
    }


    /**
     * Logged in: shows the saved full name and an initials image. Logged out: shows the app name
     * and loads the logo only when online and when its type equals "image/gif". Otherwise, while
     * online, the icon is left unchanged.
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    public static void setHeaderData(Activity mActivity, TextView tvProfileName, ImageView imgStoreIcon) {
        try {
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                tvProfileName.setText(StoreSharedPreference.getString("fullname", ""));
                try {
                    String firstName = StoreSharedPreference.getString("first_name", "");
                    String lastName = StoreSharedPreference.getString("last_name", "");
                    String initials;
                    // A first name longer than one character gives only its first letter;
                    // otherwise the first name is joined with the last name's first letter.
                    // Example: Ann gives A, A with Lee gives AL, and an empty first name with Lee
                    // gives L.
                    if (firstName.length() > 1) {
                        initials = firstName.substring(0, 1);
                    } else {
                        initials = firstName + (lastName.length() > 1 ? lastName.substring(0, 1) : lastName);
                    }
                    Utils.setImageTextDrawable(mActivity, initials, imgStoreIcon, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If drawing the initials fails, the generic account icon is shown instead.
                    imgStoreIcon.setImageResource(R.drawable.ic_menu_account);
                }
            } else {
                try {
                    if (new ConnectionDetector(mActivity).isConnectingToInternet()) {
                        if (Utils.getMimeType(StoreSharedPreference.getString("pref_image_logo", "")).equals("image/gif")) {
                            Glide.with(mActivity)
                                    .load(StoreSharedPreference.getString("pref_image_logo", ""))
                                    .asGif()
                                    .placeholder(R.drawable.ic_image_loading)
                                    .crossFade()
                                    .into(imgStoreIcon);
                        }
                    } else {
                        // Offline, the loading image is shown in place of the logo.
                        imgStoreIcon.setImageResource(R.drawable.ic_image_loading);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The app name is set even when logo loading failed, since that failure is caught
                // just above.
                tvProfileName.setText(mActivity.getString(R.string.app_name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a store response in preferences and returns it parsed as StoreDTO: store id, server
     * URL built from the subdomain, theme, colors, static flag, package add-ons and modules,
     * domain and logo. If the Gson parse fails, the blank StoreDTO made at the start is returned.
     */
    public static StoreDTO setStoreData(Activity mActivity, String responseString) {
        StoreDTO storeDTO = new StoreDTO();
        try {
            JSONObject data = new JSONObject(responseString);
            // optString with a fallback gives "" for a missing key instead of throwing.
            String storeId = data.optString("_id", "");
            String storeName = data.optString("name", "");
            StoreSharedPreference.init(mActivity);
            // The store's address keeps the scheme of the server URL in use, so an HTTPS
            // connection is never turned into plain HTTP.
            String scheme = Uri.parse(StoreSharedPreference.getString("pref_server_url", "https://api.shopbackend.example")).getScheme();
            // The new value is the old scheme, then ://, then the subdomain; a missing subdomain
            // leaves only the scheme and ://.
            String subDomain = scheme + "://" + data.optString("subdomain");
            StoreSharedPreference.putString("pref_store_id", storeId);
            // This overwrites the server URL read just above, so the next call takes its scheme
            // from this stored value.
            StoreSharedPreference.putString("pref_server_url", subDomain);
            try {
                // A Gson failure here, or a null nested object in the color steps below, skips the
                // rest of this block, including the saved response and colors, while the package,
                // domain and logo steps still run.
                storeDTO = new Gson().fromJson(responseString, StoreDTO.class);
                if (storeDTO != null) {
                    //Save the store response in Shared Preference
                    StoreSharedPreference.putString("pref_store_dto", responseString);

                    // The store's display settings name its theme, one of the two style names; a
                    // store that names none gets the slide navigation theme.
                    StoreDTO.SettingsData settings = storeDTO.getmSettingsData();
                    String themeType = settings != null && settings.getmDisplay() != null ? settings.getmDisplay().getTheme() : null;
                    StoreSharedPreference.putString("theme_type", themeType != null ? themeType : "theme_slide_navigation_view");

                    String ColorPrimaryBg = storeDTO.getmCustomData().getCustomColorsDTO().getColorAccent();
                    boolean customColor = storeDTO.getmCustomData().isUseCustomColors();
                    // The store's accent is used only when custom colors are off and its text
                    // contains #; Color.parseColor throws on other bad text, caught below.
                    // Otherwise the resource accent is stored. Either way the text color is
                    // computed by ThemeUtils after the accent is stored.
                    if (!customColor && ColorPrimaryBg.contains("#")) {
                        StoreSharedPreference.putInt("pref_color_accent_string", Color.parseColor(ColorPrimaryBg));
                        ThemeUtils.init(mActivity);
                        int textColor = ThemeUtils.colorGet(mActivity, ThemeUtils.getActionBarColor(mActivity));
                        StoreSharedPreference.putInt("pref_color_text_string", textColor);
                    } else {
                        StoreSharedPreference.putInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
                        ThemeUtils.init(mActivity);
                        int textColor = ThemeUtils.colorGet(mActivity, ThemeUtils.getActionBarColor(mActivity));
                        StoreSharedPreference.putInt("pref_color_text_string", textColor);
                    }

                    try {
                        // A missing website setting only leaves pref_static_store as it was.
                        boolean isStaticStore = storeDTO.getmSettingsData().getWebSiteDTO().isUseStatic();
                        StoreSharedPreference.putBoolean("pref_static_store", isStaticStore);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Add-ons: the server list plus theme sections, minus disabled ones, replaces the
            // add-on table and SplashActivity.addonStaticList.
            if (data.has("package")) {
                JSONObject jsonObjectPackage = data.getJSONObject("package");
                ArrayList<String> addonList;
                if (jsonObjectPackage.has("addons")) {
                    JSONArray jsonArrayAddOns = jsonObjectPackage.getJSONArray("addons");
                    addonList = new Gson().fromJson(jsonArrayAddOns.toString(), new TypeToken<List<String>>() {
                    }.getType());

                    // theme_type was written above from this same response; the bottom navigation
                    // theme adds two sections and any other theme six.
                    if (StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view").equals("theme_bottom_navigation_view")) {
                        addonList.add("THEME_SLIDER");
                        addonList.add("THEME_NEW_ARRIVAL_PRODUCTS");
                    } else {
                        addonList.add("THEME_SLIDER");
                        addonList.add("THEME_CATEGORY");
                        addonList.add("THEME_TRENDING_PRODUCTS");
                        addonList.add("THEME_ON_SALE_PRODUCTS");
                        addonList.add("THEME_NEW_ARRIVAL_PRODUCTS");
                        addonList.add("THEME_COLLECTION");
                    }

                    try {
                        if (jsonObjectPackage.has("disabledAddons")) {
                            JSONArray jsonArrayDisableAddons = jsonObjectPackage.getJSONArray("disabledAddons");
                            if (jsonArrayDisableAddons.length() > 0) {
                                ArrayList<String> disableAddOnsList = new Gson().fromJson(jsonArrayDisableAddons.toString(), new TypeToken<List<String>>() {
                                }.getType());

                                for (String disableAddOn : disableAddOnsList) {
                                    // ArrayList.remove(Object) drops only the first match, so a
                                    // name listed twice survives one disable entry once.
                                    addonList.remove(disableAddOn);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    PackageRestrictionDataBase addonsDataBase = new PackageRestrictionDataBase(mActivity);

                    try {
                        // The table is cleared only when it has rows; a failing count or clear is
                        // printed and adding still goes ahead.
                        if (addonsDataBase.checkTotalCount() > 0)
                            addonsDataBase.clearTables();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Each remaining add-on name becomes one row.
                    for (String addOn : addonList) {
                        addonsDataBase.addData(addOn);
                    }

                    try {
                        // The static list is the same ArrayList object whose names were just
                        // written to the table.
                        SplashActivity.addonStaticList = addonList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ArrayList<String> modulesList;

                // Modules reach the database only inside the disabledModules branch, when that
                // array is non-empty; the static list is replaced in either case.
                if (jsonObjectPackage.has("modules")) {
                    JSONArray jsonArrayModules = jsonObjectPackage.getJSONArray("modules");
                    modulesList = new Gson().fromJson(jsonArrayModules.toString(), new TypeToken<List<String>>() {
                    }.getType());

                    try {
                        if (jsonObjectPackage.has("disabledModules")) {
                            JSONArray jsonArrayDisableModules = jsonObjectPackage.getJSONArray("disabledModules");
                            if (jsonArrayDisableModules.length() > 0) {

                                ArrayList<String> disableModulesList = new Gson().fromJson(jsonArrayDisableModules.toString(), new TypeToken<List<String>>() {
                                }.getType());

                                for (String disableModule : disableModulesList) {
                                    modulesList.remove(disableModule);
                                }

                                // A new PackageRestrictionDataBase is made for each module.
                                for (String module : modulesList) {
                                    PackageRestrictionDataBase modulesDataBase = new PackageRestrictionDataBase(mActivity);
                                    modulesDataBase.addModuleData(module);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // clear empties the old list object before the field is pointed at the new
                        // one, so any other reference to the old list sees it empty.
                        SplashActivity.moduleStaticList.clear();
                        SplashActivity.moduleStaticList = modulesList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                //Check if Domain For  the store is there and use that here.
                if (!data.optString("domain").equals("null")) {
                    String domain = data.optString("domain");
                    domain = domain.equals("") ? subDomain : "http://" + domain;
                    StoreSharedPreference.putString("pref_domain", domain);
                } else {
                    StoreSharedPreference.putString("pref_domain", subDomain);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If anything here throws, the subdomain is still stored as the domain.
                StoreSharedPreference.putString("pref_domain", subDomain);
            }

            //Setting Store Logo from Response.
            try {
                if (data.has("logo")) {
                    JSONObject jsonObjectLogo = data.getJSONObject("logo");
                    // Both strings are read before either is stored, so a logo missing url or
                    // fileId stores neither.
                    String url = jsonObjectLogo.getString("url");
                    String fileId = jsonObjectLogo.getString("fileId");
                    StoreSharedPreference.putString("pref_image_logo", url);
                    StoreSharedPreference.putString("pref_image_logo_file_id", fileId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return storeDTO;
    }

    //Logout action clearing guest cart, wishlist and cart data.
    public static void performLogoutAction(Context context) {
        // A new random id replaces "id", so guest rows looked up by the old id, as in
        // LoginSignUpBottomSheetLayout, are no longer found.
        String uniqueId = UUID.randomUUID().toString();
        StoreSharedPreference.init(context);
        StoreSharedPreference.putBoolean("LoginStatus", false);
        StoreSharedPreference.putString("id", uniqueId);

        try {
            CartDataBase cartDataBase = new CartDataBase(context);
            // Tables are cleared in the order cart, wishlist, guest; if one throws, the later ones
            // are skipped, but login status and id are already reset and MainActivity still opens.
            cartDataBase.clearTables();

            //Mark cart data for refresh
            StoreSharedPreference.putBoolean("update_cart_data", true);

            // Zeroes the count that PaymentSummaryLayout shows and empties the cart id written
            // into guest rows by setCustomerAddressInDataBase.
            StoreSharedPreference.putInt("pref_cart_total_item_count", 0);
            StoreSharedPreference.putString("pref_cart_id", "");

            WishListDataBase wishListDataBase = new WishListDataBase(context);
            wishListDataBase.clearTables();

            GuestUserDataBase guestUserDataBase = new GuestUserDataBase(context);
            guestUserDataBase.clearTables();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the push service's, start it.
        Intent intentMain = new Intent(context, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity in its task, so the user
        // lands back on it.
        intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentMain);
    }
}
