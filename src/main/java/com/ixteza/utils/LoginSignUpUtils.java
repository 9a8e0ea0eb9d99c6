package com.ixteza.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixteza.NotificationListActivity;
import com.ixteza.ProfileActivity;
import com.ixteza.R;
import com.ixteza.database.CartDataBase;
import com.ixteza.dto.CartDTO;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * This is LoginSignUpUtils class that set data they received from server to sharedpreference
 * and database according to response.
 *
 */


public class LoginSignUpUtils implements Constants {

    // *---this method set data in shared preference which is return by server*-----*/
    public static int setLoginSignUpResponse(Activity mActivity, String mResponseString, boolean isLogin) {

        // Stays 0 when the code is invalid, the response fails to parse, or the cart table cannot
        // be read.
        int totalCartCount = 0;

        try {
            //-----get success from server-------*/
            JSONObject responseObj = new JSONObject(mResponseString);

            //-------get valid code from server---*/
            boolean responseStatus = responseObj.getBoolean("isValidCode");
            // A missing "isValidCode" throws JSONException, so the caller sees the login or signup
            // message rather than the OTP message.
            if (responseStatus) {
                StoreSharedPreference.putBoolean("LoginStatus", true);

                //-------get all user data from server-----------*/
                JSONObject userObj = responseObj.getJSONObject("user");

                String userId = userObj.getString("_id");

                String userFName = userObj.getString("firstName");

                String userLName = userObj.getString("lastName");

                // Example: "Ann" and "Lee" give "Ann Lee".
                String fullName = userFName + " " + userLName;

                String userEmailID = userObj.getString("email");

                String wishlist = userObj.getString("wishlist");

                //-------set data in shared preference---------*/
                StoreSharedPreference.putString("id", userId);
                StoreSharedPreference.putString("first_name",userFName);
                StoreSharedPreference.putString("last_name",userLName);
                StoreSharedPreference.putString("fullname", fullName);
                StoreSharedPreference.putString("emailid", userEmailID);
                StoreSharedPreference.putString("wishlist_Id", wishlist);



                try {
                    //-------get total product count from db---------*/
                    CartDataBase dataBase = new CartDataBase(mActivity);
                    // The count comes from the local cart table, not from the server response.
                    totalCartCount = dataBase.getData().size();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try{
                    // The customer type is optional. If it is missing, only this preference is
                    // skipped and the login still succeeds.
                    JSONObject userTypeId=userObj.getJSONObject("type");
                    String customerTypeId=userTypeId.getString("_id");
                    StoreSharedPreference.putString("login_customer_type_id",customerTypeId);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            else {
                // An invalid code shows the OTP message whether this was a login or a signup.
                LogToastUtils.ShowToast(mActivity.getString(R.string.error_message_signup_otp), Toast.LENGTH_SHORT);
            }


        } catch (JSONException e) {
            e.printStackTrace();

            //*-check the response string isLogin or isRegister and show message--*/
            if (isLogin) {
                LogToastUtils.ShowToast(mActivity.getString(R.string.error_message_login),
                        Toast.LENGTH_SHORT);
            } else {
                LogToastUtils.ShowToast(mActivity.getString(R.string.error_message_signup),
                        Toast.LENGTH_SHORT);
            }
        }
        return totalCartCount;
    }


    //------------------------------------------------------------------------------------------------//

    //*****method to set cart data in localDB and open the next screen for the caller****/
    public static boolean setCartData(Activity mActivity, String mResponseString, int from) {

        boolean isCartAvailable = false;

        try {
            // Navigation happens only when the two-argument overload found items and wrote them to
            // the local database.
            isCartAvailable = setCartData(mActivity, mResponseString);

            if (isCartAvailable) {

                // from selects the next screen: 0 profile, 1 save address and close, 2 flag login
                // success and close, 3 close, 4 notification list. Any other value closes nothing
                // but still returns true.
                switch (from) {
                    case 0: {
                        //*****************open Profile Page************/
                        Intent intent = new Intent(mActivity, ProfileActivity.class);
                        mActivity.startActivity(intent);
                        mActivity.finish();
                        Utils.setActivityTransitionAnimation(mActivity);

                        break;
                    }
                    case 1: {
                        // The same cart response string is passed on for the address data.
                        LayoutViewUtils.setCustomerAddressInDataBase(mActivity, mResponseString, true);

                        mActivity.finish();
                        break;
                    }
                    case 2: {

                        //**********set shared pref for login success***/
                        StoreSharedPreference.putBoolean("login_success_data", true);

                        mActivity.finish();
                        Utils.setActivityBackAnimation(mActivity);

                        break;
                    }
                    case 3: {
                        mActivity.finish();
                        Utils.setActivityBackAnimation(mActivity);

                        break;
                    }
                    case 4: {
                        //*****************open notification list Page************/
                        Intent intentNotif = new Intent(mActivity, NotificationListActivity.class);
                        mActivity.startActivity(intentNotif);
                        mActivity.finish();
                        Utils.setActivityTransitionAnimation(mActivity);

                        break;
                    }
                }


            } else {
                // An empty cart leaves the current screen open and only shows a toast.
                LogToastUtils.ShowToast("Cart is empty. Please try again or later!!", Toast.LENGTH_LONG);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isCartAvailable;
    }

    //*************set data in cart after sign up**************//

    //------------------------------------------------------------------------------------------------//

    //***********method to set cart data in localDB******************/
    public static boolean setCartData(Activity mActivity, String mResponseString) {

        boolean isCartAvailable = false;
        // variantImage and product_json live outside the item loop and are emptied for each item,
        // so an item with no matching variant or no image stores "", not the previous item's.
        String variantImage = "";
        String product_json = "";

        try {

            JSONObject jsonObject = new JSONObject(mResponseString);

            // A missing "_id" throws JSONException before anything is stored, so the method
            // returns false.
            String cartId = jsonObject.getString("_id");
            StoreSharedPreference.putString("pref_cart_id", cartId);

            //*****************************get data***************************
            CartDataBase cartDataBase = new CartDataBase(mActivity);

            CartDTO productCartDTO = new Gson().fromJson(mResponseString, CartDTO.class);

            if (productCartDTO != null) {
                List<CartDTO.CartItemsDTO> mListCartItemDTO = productCartDTO.getmListCartItem();

                // A non-empty server cart replaces the local table completely. An empty one clears
                // the table and the stored cart id, but only when local rows exist.
                if (mListCartItemDTO != null && mListCartItemDTO.size() > 0) {
                    isCartAvailable = true;

                    //****clear table from local DB and set another data in localDB******/
                    try {
                        // The table is cleared before inserting so old rows do not mix with the
                        // server cart. If clearing fails, the inserts still go ahead.
                        cartDataBase.clearTables();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int cartItemCount = mListCartItemDTO.size();
                    CartDTO.CartItemsDTO cartItemsDTO;
                    CartDTO.CartItemsDTO.cartItemDTO orderItemDTO;

                    for (int i = 0; i < cartItemCount; i++) {

                        //********get item at a specific index**********/
                        cartItemsDTO = mListCartItemDTO.get(i);
                        orderItemDTO = cartItemsDTO.getOrderItemDTO();
                        variantImage = "";
                        product_json = "";

                        //*******Set Variant Data From Variant Group******/
                        String variantDetails = LayoutViewUtils.SetVariantDataFromVariantGroup(orderItemDTO.getVariantGroups(), orderItemDTO.getVariantNames());

                        //*****fetch quantity from all variants also from product and assign to product quantity*****/
                        int productQuantity = 1;

                        // productQuantity stays 1 when no variant matches the item's variant id.
                        // It is stored as the item's maximum quantity.
                        List<CartDTO.ProductVariants> mListProductVariants =
                                orderItemDTO.getmProduct().getmListProductVariant();

                        if (mListProductVariants != null && mListProductVariants.size() > 0) {

                            int size = mListProductVariants.size();

                            // The loop does not stop at the first match, so if several variants
                            // share the id, the last one sets the quantity and product_json.
                            for (int j = 0; j < size; j++) {
                                //***if variant d matches the main variant id then qty will get***/
                                if (mListProductVariants.get(j).getmVariantId()
                                        .equals(orderItemDTO.getVariantId())) {

                                    productQuantity = mListProductVariants.get(j).getmProductQTY();

                                    //***********set object of variant for adding in databse****/
                                    CartDTO.ProductVariants productVariantsDTO =
                                            mListProductVariants.get(j);

                                    Gson gson = new Gson();

                                    product_json = gson.toJson(productVariantsDTO);
                                }
                            }
                        }

                        //------------------------set product image---------------------------------------------------------------//

                        try {

                            List<MediaFileDTO> mMediaFileDTO = orderItemDTO.getImages();

                                if (mMediaFileDTO != null && mMediaFileDTO.size() > 0) {
                                    //******take the first image of the cart item****/
                                    variantImage = mMediaFileDTO.get(0).getmMediaUrl();

                                } else {
                                    //**if default variant with images found then set image otherwise keep the current value*****/
                                    // If several variants are marked default and have images, the
                                    // last one's first image wins.
                                    for (int k = 0; k < mListProductVariants.size(); k++) {

                                        if (mListProductVariants.get(k).ismProductDefaultVariant()) {
                                            List<MediaFileDTO> mProductVariantImages =
                                                    mListProductVariants.get(k).getmProductVariantImages();
                                            if (mProductVariantImages != null && mProductVariantImages.size() > 0) {
                                                //******take the first image of the default variant****/
                                                variantImage = mProductVariantImages.get(0).getmMediaUrl();

                                            }
                                        }

                                    }
                                }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while finding the image blanks it for this item instead
                            // of keeping the previous item's image. A null variant list is one
                            // such failure.
                            variantImage = "";
                        }

                         /*  ***********ProductDTO Constructor -->
                                         1. product_variant_id   -> orderItemDTO.getVariantId()
                                         2. cart_id              -> cartItemsDTO.get_id()
                                         3. product_name         -> orderItemDTO.getName()
                                         4. variant details      -> variantDetails
                                         5. product_image        -> variantImage
                                         6. product_price        -> orderItemDTO.getSalePrice()
                                         7. product_list_price   -> orderItemDTO.getListPrice()
                                         8. product_quantity     -> cartItemsDTO.getQuantity()
                                         9. product_max_quantity -> productQuantity
                                         10. product_objects any -> product_json
                         **********************************************************************/

                        ProductDTO productDTO = new ProductDTO(orderItemDTO.getVariantId(),
                                cartItemsDTO.get_id(), orderItemDTO.getName(), variantDetails, variantImage,
                                orderItemDTO.getSalePrice(), orderItemDTO.getListPrice(), cartItemsDTO.getQuantity(), productQuantity, product_json);


                        //****add data in localDB*****/
                        cartDataBase.addData(productDTO);
                    }
                } else {

                    isCartAvailable = false;
                    // checkTotalCount is used only to decide whether there is anything to clear.
                    int productLocalDBSize = cartDataBase.checkTotalCount();

                    if (productLocalDBSize > 0) {
                        //****reomve cart id from shred pref ***/
                        StoreSharedPreference.putString("pref_cart_id", "");

                        //****clear table from local DB******/
                        try {
                            cartDataBase.clearTables();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // A null Gson result counts as no cart. The stored cart id and the table stay as
                // they are.
                isCartAvailable = false;
            }

        } catch (JSONException e) {
            // Only JSONException is caught here. Other exceptions reach the caller, and the
            // overload with "from" catches them and returns false.
            e.printStackTrace();
        }

        return isCartAvailable;
    }
}
