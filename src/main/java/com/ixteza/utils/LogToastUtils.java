/*
 * Short or long toasts for messages and failed requests. The two RequestFailedToast overloads
 * differ only in what a server-side failure shows.
 */
package com.ixteza.utils;

import android.content.Context;
import android.widget.Toast;

import com.ixteza.R;

/**
 * Toasts. ShowToast uses the context that StoreSharedPreference.init kept.
 */
public class LogToastUtils {

    /**
     * Takes no context argument, so a call made before any StoreSharedPreference.init has no
     * context to use.
     */
    public static void ShowToast(String message, int length) {
        Toast.makeText(StoreSharedPreference.getContext(), message, length).show();
    }

    public static void ServerConnectionToast(Context context, int length) {
        // The text comes from string resources, so it follows the app's language.
        Toast.makeText(context, context.getString(R.string.error_server_connection), length).show();
    }

    public static void InternetConnectionToast(Context context, int length) {
        Toast.makeText(context, context.getString(R.string.error_internet_connection), length).show();
    }

    /**
     * The toast for a failed request: no connection, or the server did not answer as asked.
     */
    public static void RequestFailedToast(Context context, boolean isInternetError) {
        if (isInternetError) {
            InternetConnectionToast(context, Toast.LENGTH_SHORT);
        } else {
            ServerConnectionToast(context, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The toast for a failed request whose reply is the server's message: no connection, or that
     * message.
     */
    public static void RequestFailedToast(Context context, boolean isInternetError, String serverMessage) {
        // The no-connection case shows the fixed message; only a server-side failure shows the
        // given text.
        if (isInternetError) {
            InternetConnectionToast(context, Toast.LENGTH_SHORT);
        } else {
            ShowToast(serverMessage, Toast.LENGTH_SHORT);
        }
    }
}
