/*
 * Builds and posts one notification per push message. showNotificationMessage assembles it with
 * NotificationCompat and fetches the picture on the calling thread when a URL is given. It adds
 * the tap intent and the copy action as PendingIntents keyed by a running id, makes sure the
 * channel exists on Android 8 and later, and posts it. CopyCouponCodeReceiver handles the copy
 * action and reads the code back under EXTRA_COUPON_CODE.
 */
package com.ixteza.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixteza.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows a push message as a system notification on the app's channel: the text, or the picture
 * from imageUrl when it loads, the target intent on a tap, and optionally an action that copies a
 * coupon code. The timeStamp argument, which callers pass as "", is not used.
 */
public class NotificationUtils {

    /**
     * The same id is used when building the notification and when creating the channel, so the two
     * always match.
     */
    public static final String CHANNEL_ID = "ixteza_messages";
    public static final String EXTRA_COUPON_CODE = "coupon_code";

    /**
     * Raised once per message and shared by all instances. Each notification gets its own id, so a
     * new one doesn't replace the last. Its PendingIntents also get their own request code, so
     * FLAG_UPDATE_CURRENT doesn't overwrite an earlier notification's extras. Example: the third
     * message is posted as id 3.
     */
    private static int notificationId = 0;

    private Context mContext;

    public NotificationUtils(Context context) {
        this.mContext = context;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent,
                                        boolean isCopyCouponCodeVisible, String actionTypeString, String couponCodeDetail) {
        // The text-only variant passes no image URL, so the big-text style is used.
        showNotificationMessage(title, message, timeStamp, intent, null, isCopyCouponCodeVisible, actionTypeString, couponCodeDetail);
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl,
                                        boolean isCopyCouponCodeVisible, String actionTypeString, String couponCodeDetail) {
        // FLAG_IMMUTABLE means the intents are delivered exactly as built here.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        notificationId++;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notifications)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);

        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(mContext, notificationId, intent, flags));
        }

        // When a URL is given this blocks the calling thread, with connect and read timeouts of 5
        // seconds each. A null or empty URL skips the fetch.
        Bitmap bitmap = TextUtils.isEmpty(imageUrl) ? null : getBitmapFromURL(imageUrl);
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message));
        } else {
            // The fallback when there is no URL or the picture fails to load or decode, so a long
            // message still expands.
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }

        if (isCopyCouponCodeVisible) {
            Intent copyIntent = new Intent(mContext, CopyCouponCodeReceiver.class).putExtra(EXTRA_COUPON_CODE, couponCodeDetail);
            // Icon 0 gives a text-only action. Activity and broadcast PendingIntents stay separate
            // even with the same request code.
            builder.addAction(0, actionTypeString, PendingIntent.getBroadcast(mContext, notificationId, copyIntent, flags));
        }

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8, and creating one that already exists changes
        // nothing, so this can run for every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.label_menu_notification), NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * The picture for a big-picture notification, or null when it can't be loaded.
     */
    private static Bitmap getBitmapFromURL(String imageUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream input = connection.getInputStream();
            try {
                // decodeStream returns null for data that isn't an image, which the caller treats
                // like a failed download.
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The coupon action: copies the code to the clipboard.
     */
    public static class CopyCouponCodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The code arrives in the intent that showNotificationMessage built under
            // EXTRA_COUPON_CODE.
            String couponCode = intent.getStringExtra(EXTRA_COUPON_CODE);
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("label", couponCode));
            Toast.makeText(context, context.getString(R.string.message_coupon_code_copied), Toast.LENGTH_SHORT).show();
        }
    }
}
