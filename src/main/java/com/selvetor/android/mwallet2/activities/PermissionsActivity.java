package com.selvetor.android.mwallet2.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.controllers.UIController;
import com.selvetor.android.mwallet2.loading.LoadingScreen;
import com.selvetor.android.mwallet2.loading.LoadingScreenHandler;

public class PermissionsActivity extends AppCompatActivity {
    /**
     * Same code is passed to both the runtime permission request and the settings screen launch,
     * so both result callbacks route back into checkPermissions().
     */
    private final int PERMISSION_REQUEST_CODE = 1005;
    /**
     * Preferences that mark each permission already asked for, so that a missing rationale means
     * "denied for good" only after a first request.
     */
    private static final String REQUESTED_PERMISSIONS = "requested_permissions";
    private String[] permissions;
    private Runnable permissionGrantedRunnable;
    private Runnable permissionDeniedRunnable;
    private boolean isPermissionRunnableAsync;
    private boolean showLoading;

    /**
     * Triggers android permission based on SDK version. It will trigger permission only if not already granted.
     * It will handle granted state by triggering the passed runnable with async check in case it is required
     * It will handle permission denied state by triggering the denied runnable
     * In case the application settings permission denied state, the user will be asked to launch application settings
     * where he can set theses permissions.
     *
     * @param permissions              {@link String[]} array of permissions
     * @param permissionGrantedRunnable {@link Runnable} which will be triggered once all permissions are granted
     * @param permissionDeniedRunnable  {@link Runnable} which will be triggered once the one of the permissions requests denied
     * @param isAsync                  {@link boolean} is there any requests that needs async handling and need to show
     *                                 loading screen to block user while waiting for those async calls
     * @param showLoading              {@link boolean} for showing loading screen
     * @param message                  {@link String} for showing error message
     */
    public void requestPermissions(String permissions[], Runnable permissionGrantedRunnable,
                                   Runnable permissionDeniedRunnable, boolean isAsync, boolean showLoading, String message) {
        // Stored in fields because the outcome arrives later through onRequestPermissionsResult or
        // onActivityResult, which only read these fields.
        this.permissions = permissions;
        this.permissionGrantedRunnable = permissionGrantedRunnable;
        this.permissionDeniedRunnable = permissionDeniedRunnable;
        isPermissionRunnableAsync = isAsync;
        this.showLoading = showLoading;

        // call permission request in case it is a permission required version
        if (permissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // check if all permissions are already granted
            boolean isAllPermissionsGranted = true;
            // Stops at the first permission not granted; one missing permission is enough to treat
            // the whole set as not granted.
            for (int i = 0; i < permissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(this, permissions[i]) !=
                        PackageManager.PERMISSION_GRANTED) {
                    isAllPermissionsGranted = false;
                    break;
                }
            }

            // no need to request them if it already granted
            if (isAllPermissionsGranted) {
                // When everything is already granted, the fields stay set and are never cleared
                // here, because checkPermissions() is the only place that resets them.
                startPermissionGrantedRunnable();
            } else {
                // check if we need show rational for one of the denied permission or not
                boolean shouldShowRequestPermissionRationale = true;
                SharedPreferences requestedPermissions = getSharedPreferences(REQUESTED_PERMISSIONS, MODE_PRIVATE);
                // The system dialog is requested unless a permission asked for before no longer
                // allows a rationale (denied for good); then the user is sent to the settings alert.
                for (int i = 0; i < permissions.length; i++) {
                    if (requestedPermissions.getBoolean(permissions[i], false)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        shouldShowRequestPermissionRationale = false;
                        break;
                    }
                }

                if (shouldShowRequestPermissionRationale) {
                    // The result comes back through onRequestPermissionsResult, which re-checks
                    // all stored permissions rather than reading grantResults.
                    for (int i = 0; i < permissions.length; i++) {
                        requestedPermissions.edit().putBoolean(permissions[i], true).apply();
                    }
                    requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                } else {
                    String alertMessage = getString(R.string.need_to_be_allowed);
                    // A caller message replaces the default text, and the per-permission lines are
                    // appended after it either way.
                    if (message != null) {
                        alertMessage = message;
                    }

                    // create errmessage to display to user based on required permissions
                    for (int i = 0; i < permissions.length; i++) {
                        // Permissions not listed here add no line, so the alert may show only the
                        // header text.
                        if (permissions[i].equals(Manifest.permission.READ_CONTACTS)) {
                            alertMessage += "\n" + getString(R.string.read_contacts_permission);
                        } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            alertMessage += "\n" + getString(R.string.storage_permission);
                        } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                            alertMessage += "\n" + getString(R.string.camera_permission);
                        } else if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                                permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            alertMessage += "\n" + getString(R.string.location_permission);
                        }
                    }

                    final String finalMessage = alertMessage;
                    // if the user denied permissions && selected don't never ask again, we will need to direct user to application settings
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIController.displayAlert(getString(R.string.permission_denied),
                                    finalMessage, getString(R.string.go_to_settings), getString(R.string.dialog_cancel),
                                    PermissionsActivity.this, false,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent();
                                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            // Started for a result under PERMISSION_REQUEST_CODE
                                            // so that returning from settings re-runs
                                            // checkPermissions().
                                            startActivityForResult(intent, PERMISSION_REQUEST_CODE);
                                        }
                                    },
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Cancelling the alert calls the denied runnable
                                            // directly, without clearing the stored fields.
                                            startPermissionDeniedRunnable();
                                        }
                                    });
                        }
                    });
                }
            }
        } else {
            // Below API 23 or with a null array, permissions are treated as granted and the
            // granted runnable runs at once.
            startPermissionGrantedRunnable();
        }
    }

    /**
     * Throws if permissions is null; an empty array returns true.
     */
    public boolean isPermissionsGranted(String[] permissions) {
        boolean isPermissionsGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(this, permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                isPermissionsGranted = false;
                break;
            }
        }

        return isPermissionsGranted;
    }

    /**
     * Posted to the UI thread, so the runnable is read when the post runs, not when this is
     * called.
     */
    private void startPermissionDeniedRunnable() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (permissionDeniedRunnable != null) {
                    permissionDeniedRunnable.run();
                }
            }
        });
    }

    /**
     * With the async flag the runnable is handed to LoadingScreen, whose completion handler
     * ignores the result.
     */
    private void startPermissionGrantedRunnable() {
        if (permissionGrantedRunnable != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The fields are read when the posted runnable runs; checkPermissions() clears
                    // them right after posting, so a later run may see null or false.
                    if (isPermissionRunnableAsync) {
                        new LoadingScreen(PermissionsActivity.this, permissionGrantedRunnable, new LoadingScreenHandler() {
                            @Override
                            public void handleOperationCompleted(int statusCode, Bundle result, Throwable obj) {

                            }
                        }, "", getString(R.string.alert_loading_contents), false, showLoading, null);
                    } else {
                        permissionGrantedRunnable.run();
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The grant results are not used; checkPermissions() queries the current state of each
        // permission itself.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        checkPermissions();
    }

    /**
     * Checks all required permission are granted or not and trigger either the success runnable or the denied runnable
     */
    private void checkPermissions() {
        // if we have permission request pending, check if it was granted or not then fire the correct runnable
        if (permissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isAllPermissionsGranted = true;
            for (int i = 0; i < permissions.length; i++) {
                // Nothing is done when permissions is null, so a second callback after the fields
                // were cleared is ignored.
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    isAllPermissionsGranted = false;
                    break;
                }
            }

            if (isAllPermissionsGranted) {
                if (permissionGrantedRunnable != null) {
                    startPermissionGrantedRunnable();
                }
            } else {
                if (permissionDeniedRunnable != null) {
                    startPermissionDeniedRunnable();
                }
            }

            // clear vars
            permissions = null;
            // Cleared so a later result callback does not fire the runnables of a completed
            // request.
            permissionGrantedRunnable = null;
            permissionDeniedRunnable = null;
            isPermissionRunnableAsync = false;
            showLoading = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for this activity's permission code trigger a re-check; other request codes
        // are passed through to super only.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            checkPermissions();
        }
    }
}
