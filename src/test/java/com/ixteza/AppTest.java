/*
 * Shared Robolectric base for the app's tests. Before every test it makes sure the local Node test
 * server is running, resets SplashActivity's static socket, flags, store settings and lists, and
 * points the stored server URL at the server. The server starts once per JVM, and its output is
 * collected in serverLog for signInCode. The helpers run the main looper while they wait, so
 * callbacks posted to it complete. tap, nextStarted, toast, text and shown read screen state
 * through Robolectric shadows.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixteza.dto.StoreDTO;
import com.ixteza.utils.StoreSharedPreference;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: starts the shop backend stand-in (stubs/server) once, on a free port of
 * this machine, and gives every test fresh app state pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * 0 until startServer has run; shared by every test in the JVM.
     */
    static int port;
    /**
     * Synchronized because the reader thread appends while tests read. Iteration still needs the
     * lock, as in signInCode.
     */
    static final List<String> serverLog = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void resetApp() throws Exception {
        startServer();
        // Static socket, flags and store settings outlive a test within one JVM, so each one is
        // replaced here. The store settings are INR, with purchases allowed and prices shown.
        if (SplashActivity.mSocket != null) {
            SplashActivity.mSocket.disconnect();
            SplashActivity.mSocket = null;
        }
        SplashActivity.isDataSet = false;
        // as the splash screen leaves it
        SplashActivity.storeDTO = new Gson().fromJson(
                "{\"settings\":{\"currency\":\"INR\",\"store\":{\"allowPurchase\":true},\"display\":{\"showProductPrice\":true}}}", StoreDTO.class);
        SplashActivity.addonStaticList.clear();
        SplashActivity.moduleStaticList.clear();
        // Preferences must be initialised before pointAt writes to them.
        StoreSharedPreference.init(RuntimeEnvironment.getApplication());
        pointAt("localhost");
    }

    /** The stand-in answers as the store whose domain is this host. */
    static void pointAt(String host) {
        StoreSharedPreference.putString("pref_server_url", "http://" + host + ":" + port);
    }

    static synchronized void startServer() throws Exception {
        // The port guard plus synchronized means repeated or concurrent calls start only one
        // server.
        if (port != 0) {
            return;
        }
        File dir = new File("stubs/server");
        // Installs the server's dependencies only when node_modules is missing.
        if (!new File(dir, "node_modules").isDirectory()) {
            new ProcessBuilder("npm", "ci", "--no-audit", "--no-fund").directory(dir).inheritIO().start().waitFor();
        }
        // Binding port 0 lets the system pick a free port. The socket is closed right away, so the
        // server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ProcessBuilder builder = new ProcessBuilder("node", "index.js").directory(dir).redirectErrorStream(true);
        builder.environment().put("PORT", String.valueOf(port));
        final Process server = builder.start();
        // The child process is destroyed when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        final BufferedReader reader = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // The daemon reader drains the output so the server never blocks on a full pipe, and it
        // keeps every line for signInCode.
        Thread thread = new Thread(() -> {
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    serverLog.add(line);
                }
            } catch (Exception ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
        // Returns once the server has printed its first line, which is taken as the sign that it
        // is ready.
        waitFor(() -> !serverLog.isEmpty());
    }

    /** Runs the main looper until the condition holds, or fails after 15 seconds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The main looper is idled only from the main thread; other threads just poll the
            // condition.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an assertion error, which ends the loop.
                fail("timed out");
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next activity the app starts, waiting for it. */
    static Intent nextStarted() {
        final Intent[] intent = new Intent[1];
        // The array lets the lambda hand the intent out. Each call consumes one started intent
        // from Robolectric's queue.
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        return intent[0];
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at this position of a list, laid out if it was not yet. */
    static View row(Activity activity, int listId, int position) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) activity.findViewById(listId);
        // The list is measured 1080 wide and at most 4000 high, so only rows that fit in that
        // height get a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rowCount(Activity activity, int listId) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) activity.findViewById(listId);
        // 0 when the list is absent or has no adapter yet.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The last sign-in code the stand-in wrote to its log for this e-mail. */
    static String signInCode(String email) {
        String code = null;
        synchronized (serverLog) {
            for (String line : serverLog) {
                // Later matches overwrite earlier ones, so the newest code wins. The code is the
                // text after the last space, and the result is null if no code was logged.
                if (line.startsWith("sign-in code for " + email + ": ")) {
                    code = line.substring(line.lastIndexOf(' ') + 1);
                }
            }
        }
        return code;
    }

    /** Every visible text under the view, in order. */
    static List<String> texts(View view, List<String> out) {
        // Hidden subtrees are skipped entirely, and views are visited depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
