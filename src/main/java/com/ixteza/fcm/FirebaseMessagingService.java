/*
 * Receives push messages, turns their data payload into JSON and acts on a "type" field. Most
 * types save the message to the local notification database for logged-in users and post a system
 * notification whose tap intent depends on the type, while storeClear, logout and appDisable only
 * change stored preferences. Control runs from onMessageReceived to handleDataMessage, then to
 * addDataInDb and showNotification, which picks the text-only or big-image helper; both helpers
 * hand the finished intent to NotificationUtils. Each stage catches its own exceptions, so a
 * malformed message is dropped or shown with less detail instead of stopping the service.
 */
package com.ixteza.fcm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.ixteza.CategoryDetailActivity;
import com.ixteza.CollectionDetailActivity;
import com.ixteza.ProductDetailsActivity;
import com.ixteza.SplashActivity;
import com.ixteza.database.NotificationDataBase;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.dto.NotificationDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.NotificationUtils;
import com.ixteza.utils.StoreSharedPreference;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService implements Constants {
    /**
     * Rebuilt by each show helper before use, so it holds only the instance for the latest
     * notification.
     */
    private NotificationUtils notificationUtils;

    /**
     * Called when message is received.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a data payload.
        if (remoteMessage != null && remoteMessage.getData().size() > 0) {

            try {
                // The data map's string form is parsed as JSON here; any parse or handling failure
                // lands in the empty catch below, so the message is dropped with no notification
                // and no log.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());

                handleDataMessage(json);

            } catch (Exception e) {

            }
        }
    }

    /**
     * Reads the notification data from json and shows the notification matching its type.
     */
    private void handleDataMessage(JSONObject json) {
        try {
            // Preferences must be initialised before addDataInDb reads LoginStatus and before the
            // storeClear, logout and appDisable cases write to them.
            StoreSharedPreference.init(getApplicationContext());

            // type, payload, title and subtitle are all required: if any is missing, getString or
            // getJSONObject throws, the outer catch logs it, and nothing is stored or shown.
            String typeString = json.getString("type");

            JSONObject payload = json.getJSONObject("payload");

            String titleString = payload.getString("title");
            String description = payload.getString("subtitle");
            String image = "";

            String actionTypeString = "";
            String copyCouponCodeText = "";
            boolean isCopyCouponCodeVisible = false;

            // image is optional; when present it is mapped through MediaFileDTO, and its media URL
            // later selects the big-image notification style in showNotification.
            if (payload.has("image"))
            {
                Gson gson = new Gson();
                JSONObject imageJsonObject = payload.getJSONObject("image");
                MediaFileDTO mediaFileDTO = gson.fromJson(imageJsonObject.toString(), MediaFileDTO.class);
                image = mediaFileDTO.getmMediaUrl();
            }

            // Default tap target for types that don't set their own, such as message and discount.
            Intent resultIntent = new Intent(getApplicationContext(), SplashActivity.class);

            switch (typeString) {
                case "message":
                    addDataInDb(titleString,description,image,typeString,payload);

                    showNotification(titleString, description,image, resultIntent, isCopyCouponCodeVisible, actionTypeString, copyCouponCodeText);

                    break;
                case "link":

                    String linkUrl = payload.getString("link");

                    // Tapping a link notification opens the URL in whatever app handles
                    // ACTION_VIEW for it, not an app screen.
                    resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));

                    addDataInDb(titleString,description,image,typeString,payload);

                    showNotification(titleString, description, image, resultIntent, isCopyCouponCodeVisible, actionTypeString, copyCouponCodeText);

                    break;
                case "category":
                    // No local try here, so a category without a slug falls to the outer catch and
                    // neither stores nor shows anything.
                    JSONObject categoryJsonObject = payload.getJSONObject("category");
                    String slug = categoryJsonObject.getString("slug");

                    resultIntent = new Intent(getApplicationContext(), CategoryDetailActivity.class);
                    resultIntent.putExtra("category_slug", slug);

                    addDataInDb(titleString,description,image,typeString,payload);

                    showNotification(titleString, description,image, resultIntent, isCopyCouponCodeVisible, actionTypeString, copyCouponCodeText);

                    break;
                case "collection":
                    try {
                        resultIntent = new Intent(getApplicationContext(), CollectionDetailActivity.class);
                        JSONObject collectionObject = payload.getJSONObject("collection");
                        String collectionId = collectionObject.getString("_id");

                        resultIntent.putExtra("collection_id", collectionId);
                        resultIntent.putExtra("collection_type", "collection_type_slider");

                        addDataInDb(titleString,description,image,typeString,payload);

                        showNotification(titleString, description,image, resultIntent, isCopyCouponCodeVisible, actionTypeString, copyCouponCodeText);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Fallback when the collection object or its _id is missing: the
                        // notification still appears but with no tap intent, and nothing is saved
                        // to the database.
                        showNotification(titleString, description,image, null, false, actionTypeString, copyCouponCodeText);
                    }
                    break;
                case "product":

                    try {
                        JSONObject productJsonObject = payload.getJSONObject("product");
                        String pId = productJsonObject.getString("pId");

                        // An empty pId shows the notification without a tap target and skips the
                        // database, so only product notifications that carry an id are kept in
                        // history.
                        if(!pId.equals("")) {
                            ProductDTO productDTO =new ProductDTO();
                            productDTO.setpId(pId);
                            resultIntent = new Intent(getApplicationContext(), ProductDetailsActivity.class);
                            resultIntent.putExtra("product_data", productDTO);

                            addDataInDb(titleString,description,image,typeString,payload);

                            showNotification(titleString, description,image, resultIntent, isCopyCouponCodeVisible, actionTypeString, copyCouponCodeText);
                        }
                        else {
                            showNotification(titleString, description,image, null, isCopyCouponCodeVisible, actionTypeString, copyCouponCodeText);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showNotification(titleString, description,image, null, false, actionTypeString, copyCouponCodeText);
                    }
                    break;
                case "discount":
                    JSONObject discountJsonObject = payload.getJSONObject("discount");
                    String discountCode = discountJsonObject.getString("discountCode");

                    // Discount notifications keep the splash intent but add a copy action; for
                    // discountCode SAVE10 the action label reads "Copy coupon code SAVE10" and
                    // SAVE10 is the text to copy.
                    isCopyCouponCodeVisible = true;
                    actionTypeString = "Copy coupon code "+discountCode;
                    copyCouponCodeText = discountCode;

                    addDataInDb(titleString,description,image,typeString,payload);

                    showNotification(titleString, description,image, resultIntent, isCopyCouponCodeVisible, actionTypeString, copyCouponCodeText);

                    break;
                case "storeClear":
                    // Clears the saved store by writing an empty string; no notification is shown
                    // and nothing is stored.
                    StoreSharedPreference.putString("pref_store_dto","");
                    break;
                case "logout":
                    StoreSharedPreference.putString("pref_store_dto","");

                    // Logout clears the store first, then runs the shared logout action with the
                    // application context, since the service has no activity.
                    LayoutViewUtils.performLogoutAction(getApplicationContext());

                    break;
                case "appDisable":

                    // Stores false under pref_app_disable and shows nothing. Any type not matched
                    // by a case is ignored silently.
                    StoreSharedPreference.putBoolean("pref_app_disable",false);

                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Adding notification details in SqLite Database
     */
    private void addDataInDb(String titleString, String description, String image, String typeString, JSONObject payload) {
        try
        {
            // History is written only while LoginStatus is true; messages received when logged out
            // are shown but not saved. The full payload is kept as a JSON string alongside the
            // title, subtitle, image and type.
            if(StoreSharedPreference.getBoolean("LoginStatus", false))
            {
                NotificationDataBase notificationDataBase = new NotificationDataBase(FirebaseMessagingService.this);
                notificationDataBase.addData(new NotificationDTO(titleString, description,image, typeString,payload.toString()));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Show notification
     */
    private void showNotification(String titleString, String description, String image, Intent resultIntent, boolean isCopyCouponCodeVisible, String actionTypeString, String copyCouponCodeText) {
        try
        {
            // A non-empty image URL picks the big-image style; null or an empty string falls back
            // to text only. An empty timestamp is passed in both cases.
            if (!TextUtils.isEmpty(image)) {
                showNotificationMessageWithBigImage(getApplicationContext(), titleString, description, ""  , resultIntent, image, isCopyCouponCodeVisible, actionTypeString,copyCouponCodeText);
            } else {
                showNotificationMessage(getApplicationContext(), titleString, description, ""  , resultIntent, isCopyCouponCodeVisible, actionTypeString,copyCouponCodeText);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent, boolean isCopyCouponCodeVisible, String actionTypeString, String couponCodeDetail) {
        notificationUtils = new NotificationUtils(context);
        // start the target in a fresh task
        if(intent!=null)
        {
            // The intent is launched from a service context, which has no activity task of its
            // own. A null intent means the notification has no tap target, so no flags are set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, isCopyCouponCodeVisible, actionTypeString, couponCodeDetail);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl, boolean isCopyCouponCodeVisible, String actionTypeString, String couponCodeDetail) {
        notificationUtils = new NotificationUtils(context);
        // start the target in a fresh task
        if(intent!=null)
        {
            // Same flag handling as the text-only helper; only the NotificationUtils overload,
            // which also takes the image URL, differs.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl, isCopyCouponCodeVisible, actionTypeString, couponCodeDetail);
    }

}
