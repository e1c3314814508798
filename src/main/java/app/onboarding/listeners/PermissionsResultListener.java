/*
 * Receives Dexter's result for the camera and storage request started by
 * CameraPermissionClickListener. When every permission is granted, it shows a two-item chooser
 * whose clicks go to PhotoSourceDialogListener. When any permission is permanently denied, it
 * opens this app's system settings page instead.
 */
package app.onboarding.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;
import java.util.Objects;

public class PermissionsResultListener implements MultiplePermissionsListener {
    public final SignUpDetailOnBoardingActivity activity;

    public PermissionsResultListener(SignUpDetailOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues the request without showing any rationale, so the system prompt appears again
        // straight away.
        token.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            Objects.requireNonNull(activity);
            AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(activity);
            myAlertDialog.setTitle("Choose");
            // Order matters here: PhotoSourceDialogListener treats index 0 as camera and index 1
            // as gallery.
            String[] array = new String[]{"Camera",
                    "Gallery"};
            myAlertDialog.setItems(array, new PhotoSourceDialogListener(activity));
            myAlertDialog.create().show();
        }

        // An independent check, not an else: it runs after the granted branch whatever that branch
        // decided.
        if (report.isAnyPermissionPermanentlyDenied()) {
            Objects.requireNonNull(activity);
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            // Request code 1000 lets the activity match this launch when the settings screen
            // returns.
            activity.startActivityForResult(intent, 1000);
        }
    }
}
