/*
 * Runs the app headless. Starting from SplashActivity, it builds each activity from the intent the
 * previous one started and waits up to four seconds for that screen to start another. It prints
 * each screen's visible texts and latest toast. When a screen starts nothing, the next id from the
 * tap property is tapped there. A tap that yields an intent without a component is answered as a
 * granted permission request. The loop ends when a screen starts nothing and no taps remain, then
 * prints the stored server URL.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixteza.utils.StoreSharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The run command's host (README): starts the stand-in server, launches SplashActivity as Android
 * would, follows each activity the app starts and prints the screen reached and its texts.
 * -Dtap=id,... taps those controls, in order, on the screens they are found on; -Dhost=127.0.0.1
 * loads the stand-in's second store instead of the localhost one.
 */
public class AppRun extends AppTest {

    @Test
    public void run() throws Exception {
        pointAt(System.getProperty("host", "localhost"));
        // A missing or empty property splits into one empty string, which the loop treats as no
        // taps.
        String[] taps = System.getProperty("tap", "").split(",");
        int nextTap = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        while (intent != null) {
            // The class is loaded from the intent's component, so only explicit intents can be
            // followed.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            long end = System.currentTimeMillis() + 4000;
            // Polls every 200 ms. waitFor with a true condition only runs the main looper once,
            // letting asynchronous work post its next start.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
                waitFor(() -> true);
                Thread.sleep(200);
            }
            System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView(), new ArrayList<String>()));
            String toast = toast();
            if (toast != null) {
                System.out.println("   toast: " + toast);
            }
            // Taps only when the screen has settled without starting anything, using one tap name
            // per screen.
            if (intent == null && nextTap < taps.length && !taps[nextTap].isEmpty()) {
                // Tap names are resource id names, resolved to ids at run time.
                int id = activity.getResources().getIdentifier(taps[nextTap++], "id", activity.getPackageName());
                System.out.println("   tap " + taps[nextTap - 1]);
                tap(activity, id);
                // nextStarted waits up to 15 seconds and fails the run if the tap starts nothing.
                intent = nextStarted();
                if (intent.getComponent() == null) {
                    // the system's permission dialog, answered as a user allowing it
                    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                    System.out.println("   system asks " + Arrays.toString(request.requestedPermissions) + ": allow");
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                    // Delivers the grant as the platform would after the dialog, so the activity
                    // continues and starts its next screen.
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
                    intent = nextStarted();
                }
            }
        }
        System.out.println("server: " + StoreSharedPreference.getString("pref_server_url", ""));
    }
}
