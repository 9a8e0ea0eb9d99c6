/*
 * Tests how FirebaseMessagingService handles data messages that carry a "type" and a JSON
 * "payload". receive builds the RemoteMessage, hands it straight to a service that Robolectric
 * created, and collects the notifications the shadow NotificationManager recorded. It clears them
 * first, so the result holds only this message's notifications, or none. target pulls the Intent
 * out of a notification's content PendingIntent. storedRows counts what NotificationDataBase kept.
 * Together these check which screen each type opens, when a message is stored, and how the
 * state-only types change preferences.
 */
package com.ixteza;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.ixteza.database.NotificationDataBase;
import com.ixteza.dto.ProductDTO;
import com.ixteza.fcm.FirebaseMessagingService;
import com.ixteza.utils.StoreSharedPreference;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushMessageTest extends AppTest {

    /** Hands the message to the service as Android delivers it and returns the notifications it showed. */
    static List<Notification> receive(String type, String payload) {
        // cancelAll empties the recorded list, so an empty result means this message showed
        // nothing.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        // Only data entries are set, with no notification block, so the service has to build the
        // notification itself.
        RemoteMessage message = new RemoteMessage.Builder("app").addData("type", type).addData("payload", payload).build();
        // onMessageReceived is called directly on the service that setupService created, bypassing
        // Firebase delivery.
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(message);
        return shadowOf(manager).getAllNotifications();
    }

    static Intent target(Notification notification) {
        // Gives null for a notification with no tap action, which the incomplete-target test
        // relies on. Otherwise it returns the Intent saved inside the PendingIntent.
        return notification.contentIntent == null ? null : shadowOf(notification.contentIntent).getSavedIntent();
    }

    static int storedRows() {
        return new NotificationDataBase(RuntimeEnvironment.getApplication()).checkTotalCount();
    }

    @Test
    public void messageIsShownAndKeptWhileLoggedIn() {
        // Storing depends on LoginStatus: when logged out, eachTypeOpensItsScreen finds no stored
        // rows.
        StoreSharedPreference.putBoolean("LoginStatus", true);
        Notification notification = receive("message", "{\"title\":\"Sale\",\"subtitle\":\"Up to 30% off\"}").get(0);

        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Up to 30% off", notification.extras.getString(Notification.EXTRA_TEXT));
        // A plain message opens the app at SplashActivity.
        assertEquals(SplashActivity.class.getName(), target(notification).getComponent().getClassName());
        assertEquals("Sale", new NotificationDataBase(RuntimeEnvironment.getApplication()).getData().get(0).getTitle());
    }

    @Test
    public void imageMessageShowsThePicture() throws Exception {
        // Port 0 picks any free port, and backlog 0 leaves the queue length to the system.
        HttpServer images = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Every path returns the app's own loading PNG, so the URL only has to reach this server.
        // The length is sent in the headers before the body is written.
        images.createContext("/", exchange -> {
            byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable-nodpi/ic_image_loading.png"));
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        try {
            String url = "http://localhost:" + images.getAddress().getPort() + "/sale.png";
            Notification notification = receive("message", "{\"title\":\"t\",\"subtitle\":\"s\",\"image\":{\"url\":\"" + url + "\"}}").get(0);
            // EXTRA_TEMPLATE holds the style's class name, so this shows that the image message
            // used the big-picture style.
            assertEquals("android.app.Notification$BigPictureStyle", notification.extras.getString(Notification.EXTRA_TEMPLATE));
        } finally {
            // Runs in finally, so the port is freed even when the assertion fails; 0 means it does
            // not wait for open exchanges.
            images.stop(0);
        }
    }

    @Test
    public void eachTypeOpensItsScreen() {
        // Logged out, so none of the messages below are stored, as the last assertion checks.
        StoreSharedPreference.putBoolean("LoginStatus", false);
        // A link opens a generic ACTION_VIEW intent with the link as its data, not an app screen.
        List<Notification> shown = receive("link", "{\"title\":\"t\",\"subtitle\":\"s\",\"link\":\"http://localhost/offers\"}");
        assertEquals(Intent.ACTION_VIEW, target(shown.get(0)).getAction());
        assertEquals("http://localhost/offers", target(shown.get(0)).getDataString());

        Intent category = target(receive("category", "{\"title\":\"t\",\"subtitle\":\"s\",\"category\":{\"slug\":\"home\"}}").get(0));
        assertEquals(CategoryDetailActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("home", category.getStringExtra("category_slug"));

        // The collection's _id becomes collection_id, and the type is always
        // "collection_type_slider".
        Intent collection = target(receive("collection", "{\"title\":\"t\",\"subtitle\":\"s\",\"collection\":{\"_id\":\"col1\"}}").get(0));
        assertEquals("col1", collection.getStringExtra("collection_id"));
        assertEquals("collection_type_slider", collection.getStringExtra("collection_type"));

        // The pId is wrapped in a ProductDTO under product_data, the same extra that the product
        // list passes when it opens details.
        Intent product = target(receive("product", "{\"title\":\"t\",\"subtitle\":\"s\",\"product\":{\"pId\":\"p6\"}}").get(0));
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p6", ((ProductDTO) product.getSerializableExtra("product_data")).getpId());
        assertEquals(0, storedRows());
    }

    @Test
    public void incompleteTargetsShowWithoutOpeningOrStoring() {
        StoreSharedPreference.putBoolean("LoginStatus", true);
        // An empty pId or a collection with no _id still shows a notification, since get(0) must
        // exist, but it has no tap action.
        assertNull(target(receive("product", "{\"title\":\"t\",\"subtitle\":\"s\",\"product\":{\"pId\":\"\"}}").get(0)));
        assertNull(target(receive("collection", "{\"title\":\"t\",\"subtitle\":\"s\",\"collection\":{}}").get(0)));
        // The user is logged in, yet nothing was stored, so notifications without a target are not
        // kept.
        assertEquals(0, storedRows());
        // An unknown type, or a message without a title, shows nothing at all.
        assertTrue(receive("unknown", "{\"title\":\"t\",\"subtitle\":\"s\"}").isEmpty());
        assertTrue(receive("message", "{\"subtitle\":\"no title\"}").isEmpty());
    }

    @Test
    public void discountOffersToCopyItsCode() throws Exception {
        // The discount code appears in the action's title, "Copy coupon code SAVE10".
        Notification notification = receive("discount", "{\"title\":\"t\",\"subtitle\":\"s\",\"discount\":{\"discountCode\":\"SAVE10\"}}").get(0);
        assertEquals("Copy coupon code SAVE10", notification.actions[0].title.toString());

        // send() fires the action's PendingIntent. Idling the main looper runs what that posted
        // before the clipboard is read.
        notification.actions[0].actionIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SAVE10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void stateMessagesChangeStateOnly() {
        StoreSharedPreference.putBoolean("LoginStatus", true);
        // Non-empty starting values let each assertion below show that a message changed them.
        StoreSharedPreference.putString("pref_store_dto", "{}");
        StoreSharedPreference.putBoolean("pref_app_disable", true);
        StoreSharedPreference.putInt("pref_cart_total_item_count", 2);
        assertTrue(receive("storeClear", "{\"title\":\"t\",\"subtitle\":\"s\"}").isEmpty());
        // The default "x" is not returned, so storeClear wrote an empty string rather than
        // removing the key.
        assertEquals("", StoreSharedPreference.getString("pref_store_dto", "x"));

        receive("appDisable", "{\"title\":\"t\",\"subtitle\":\"s\"}");
        // pref_app_disable started true and reads false, so appDisable wrote false.
        assertFalse(StoreSharedPreference.getBoolean("pref_app_disable", true));

        // logout shows nothing, clears the login flag and writes 0 to the cart count (the default
        // 2 would show a removal). It then starts MainActivity.
        assertTrue(receive("logout", "{\"title\":\"t\",\"subtitle\":\"s\"}").isEmpty());
        assertFalse(StoreSharedPreference.getBoolean("LoginStatus", true));
        assertEquals(0, StoreSharedPreference.getInt("pref_cart_total_item_count", 2));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
