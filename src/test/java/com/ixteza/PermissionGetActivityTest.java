/*
 * Checks that the permission screen asks only for the notification permission, stores the user's
 * answer and always moves on to main.
 */
package com.ixteza;

import android.Manifest;
import android.content.pm.PackageManager;

import com.ixteza.utils.StoreSharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PermissionGetActivityTest extends AppTest {

    /**
     * Opens a new screen, taps allow and checks that only POST_NOTIFICATIONS was requested. It
     * then delivers a result under request code 1 and expects main to start and this screen to
     * finish, whatever the answer.
     */
    static void answer(boolean allow) {
        PermissionGetActivity activity = Robolectric.buildActivity(PermissionGetActivity.class).setup().get();
        tap(activity, R.id.lr_permission_allow);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, asked);
        activity.onRequestPermissionsResult(1, asked, new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storesTheAnswerAndOpensMain() {
        answer(true);
        assertTrue(StoreSharedPreference.getBoolean("pref_permission_grant_status", false));
        // A later denial overwrites the stored grant; the default true shows that false was
        // actually stored.
        answer(false);
        assertFalse(StoreSharedPreference.getBoolean("pref_permission_grant_status", true));
    }
}
