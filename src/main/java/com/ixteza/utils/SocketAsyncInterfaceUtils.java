/*
 * Every request takes two steps that must run back to back. init writes the request into static
 * fields, and the GetSocketAsyncUtils constructor copies them into final fields, so each request
 * keeps its own parameters even if another init runs before its reply. execute then either reports
 * failure at once or emits the event with an acknowledgement timeout and forwards the reply.
 * connectSocket must have run for execute to find a socket.
 */
package com.ixteza.utils;

import android.app.Activity;
import android.view.View;

import com.ixteza.SplashActivity;
import com.ixteza.helper.ConnectionDetector;

import org.json.JSONObject;

import io.socket.client.AckWithTimeout;
import io.socket.client.IO;

/**
 * The app's requests to the shop backend over Socket.IO. connectSocket connects
 * SplashActivity.mSocket once to the URL in "pref_server_url". A request is set up with init and
 * sent by a new GetSocketAsyncUtils; the server acknowledges with {"status", "data"} and the
 * listener gets the status, the data as a string and the request's event name, action and lazy
 * load flag. Without a connection the listener gets status false and isInternetError true; with no
 * reply within REPLY_TIMEOUT_MILLIS (server unreachable) it gets status false and an empty reply.
 */
public class SocketAsyncInterfaceUtils {

    /**
     * Called once per request: on the Socket.IO client's thread for replies and timeouts, or on
     * the caller's thread when execute fails at once.
     */
    public interface SuccessListener {
        void onSuccessListener(boolean responseStatus, String responseString, String responseEventName,
                               String responseEventAction, boolean isLazyLoad, boolean isInternetError);
    }

    /**
     * After five seconds without an acknowledgement, onTimeout reports the request as failed.
     */
    private static final long REPLY_TIMEOUT_MILLIS = 5000;

    /**
     * The parameters of the most recent init, read only by the next GetSocketAsyncUtils
     * constructor.
     */
    private static Activity mActivity;
    private static SuccessListener mListener;
    private static String mEventName;
    private static String mEventAction;
    private static boolean mIsLazyLoad;
    private static JSONObject mData;

    /**
     * Callers have run StoreSharedPreference.init.
     */
    public static synchronized void connectSocket() {
        // synchronized keeps two callers from each creating a socket. Later calls reuse the socket
        // and connect it only when it is not connected.
        try {
            if (SplashActivity.mSocket == null) {
                // A built-in default server is used when the preference has never been set.
                String url = StoreSharedPreference.getString("pref_server_url", "https://api.shopbackend.example");
                SplashActivity.mSocket = IO.socket(url);
            }
            if (!SplashActivity.mSocket.connected()) {
                SplashActivity.mSocket.connect();
            }
        } catch (Exception e) {
            // An invalid URL is caught here and leaves mSocket null, which execute then reports as
            // a connection failure.
            e.printStackTrace();
        }
    }

    /**
     * Sets up the next request. isShowProgress, progressMessage and progressView are accepted as
     * the callers pass them (false, "", null) and are not used.
     */
    public static void init(Activity activity, SuccessListener listener, String eventName, String eventAction,
                            boolean isShowProgress, boolean isLazyLoad, String progressMessage, JSONObject data, View progressView) {
        mActivity = activity;
        mListener = listener;
        mEventName = eventName;
        mEventAction = eventAction;
        mIsLazyLoad = isLazyLoad;
        mData = data;
    }

    public static void CallPassPhraseEvent(Activity activity, SuccessListener listener) {
        init(activity, listener, "set:passphrase", "", false, false, "", new JSONObject(), null);
        new GetSocketAsyncUtils().execute();
    }

    /**
     * One request, with the parameters init set when it was created.
     */
    public static class GetSocketAsyncUtils {

        /**
         * Field initializers run in the constructor, so these fields hold what init last set at
         * the moment of new.
         */
        private final Activity activity = mActivity;
        private final SuccessListener listener = mListener;
        private final String eventName = mEventName;
        private final String eventAction = mEventAction;
        private final boolean isLazyLoad = mIsLazyLoad;
        private final JSONObject data = mData;

        public void execute() {
            // A missing socket is reported like a missing network, with status false and
            // isInternetError true, before execute returns.
            if (SplashActivity.mSocket == null || !new ConnectionDetector(activity).isConnectingToInternet()) {
                listener.onSuccessListener(false, "", eventName, eventAction, isLazyLoad, true);
                return;
            }
            SplashActivity.mSocket.emit(eventName, data, new AckWithTimeout(REPLY_TIMEOUT_MILLIS) {
                @Override
                public void onSuccess(Object... args) {
                    boolean status = false;
                    String response = "";
                    try {
                        // A missing argument or one that isn't a JSON object throws into the catch
                        // and is reported as status false with an empty reply.
                        JSONObject reply = (JSONObject) args[0];
                        status = reply.optBoolean("status", false);
                        // Example: {"status":true,"data":[...]} gives status true and the array's
                        // JSON text; a missing "status" counts as false.
                        response = reply.has("data") ? reply.get("data").toString() : "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listener.onSuccessListener(status, response, eventName, eventAction, isLazyLoad, false);
                }

                @Override
                public void onTimeout() {
                    listener.onSuccessListener(false, "", eventName, eventAction, isLazyLoad, false);
                }
            });
        }
    }
}
