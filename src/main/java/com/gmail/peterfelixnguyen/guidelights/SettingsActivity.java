/*
 * Settings screen that hosts SettingsFragment and asks for the draw-over-other-apps permission. On
 * each resume it enables the service options only when both that permission and
 * ButtonAccessibilityService are granted, and it holds the connection used to bind IconService.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Identifies the overlay settings result in onActivityResult.
     */
    public static int OVERLAY_REQUEST_CODE = 5469;

    IconService service;
    /**
     * Guards unbindService in onDestroy, so it must be true only while connection is bound.
     */
    boolean bound = false;

    private ServiceConnection connection = new SettingsServiceConnection(this);

    /* Requests the Overlay permission -> "Draw over other apps" */
    public void requestOverlayPermission() {
        // Does nothing below Android 6.0 or when the permission is already held; otherwise it
        // opens the system overlay settings page for this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, OVERLAY_REQUEST_CODE);
        }
    }

    public IconService getService() {
        return service;
    }

    public ServiceConnection getConnection() {
        return connection;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        super.onActivityResult(requestCode, resultCode, resultData);

        // Coming back without the permission opens the settings page again, so the user is asked
        // until it is granted.
        if (requestCode == OVERLAY_REQUEST_CODE) {
            if (!Settings.canDrawOverlays(this)) {
                requestOverlayPermission();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getSupportFragmentManager().beginTransaction().replace(R.id.settings_container,
         new SettingsFragment()).commit();

        // Runs on every creation of the activity, including recreation after rotation.
        requestOverlayPermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a bound connection may be unbound; unbindService throws for any other.
        if (bound) {
            unbindService(connection);
            bound = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        SettingsFragment fragment = ((SettingsFragment) getSupportFragmentManager().findFragmentById(R.id.settings_container));
        boolean accessibilityPermission = IconService.isAccessibilityServiceEnabled(getApplicationContext(), ButtonAccessibilityService.class);

        // Below Android 6.0 the overlay permission comes with installation, and canDrawOverlays
        // does not exist.
        boolean overlayPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);

        // Options are enabled only in the first branch; each summary shows its own permission, so
        // the four branches cover every combination of the two.
        if (overlayPermission && accessibilityPermission) {
            fragment.setServiceOptionsEnabled(true);
            fragment.updateOverlaySummary(true);
            fragment.updateAccessibilitySummary(true);
        } else if (!overlayPermission && !accessibilityPermission) {
            fragment.setServiceOptionsEnabled(false);
            fragment.updateOverlaySummary(false);
            fragment.updateAccessibilitySummary(false);
        } else if (overlayPermission && !accessibilityPermission) {
            fragment.setServiceOptionsEnabled(false);
            fragment.updateOverlaySummary(true);
            fragment.updateAccessibilitySummary(false);
        } else if (!overlayPermission && accessibilityPermission) {
            fragment.setServiceOptionsEnabled(false);
            fragment.updateOverlaySummary(false);
            fragment.updateAccessibilitySummary(true);
        }
    }
}
