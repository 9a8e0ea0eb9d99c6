/*
 * Runs a single permission step before MainActivity. The allow button either asks the system,
 * whose answer arrives in onRequestPermissionsResult, or skips straight to the granted path. Both
 * paths end in onPermissionResult, which stores the outcome and replaces this screen.
 */
package com.ixteza;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;

/**
 * Asks, on the first run, for the permission to post notifications (a runtime permission from API
 * 33), stores the answer as "pref_permission_grant_status" and opens MainActivity.
 */
public class PermissionGetActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_PERMISSION = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        Utils.setOrientation(this);

        ((LayoutRipple) findViewById(R.id.lr_permission_allow)).setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple layoutRipple) {
                // Below API 33, or when the permission is already granted, there is nothing to ask
                // and the result counts as granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(PermissionGetActivity.this,
                        Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PermissionGetActivity.this,
                            new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE_PERMISSION);
                } else {
                    onPermissionResult(true);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not compared because this screen makes only one request. An empty
        // grantResults, as when the request is interrupted, counts as denied.
        onPermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    private void onPermissionResult(boolean isGranted) {
        // The answer is stored whether granted or denied, and MainActivity opens either way.
        StoreSharedPreference.putBoolean("pref_permission_grant_status", isGranted);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        // finish keeps Back from returning to this screen.
        finish();
    }
}
