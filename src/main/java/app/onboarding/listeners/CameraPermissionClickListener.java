/*
 * On click, asks Dexter for camera and external-storage write permission for the sign-up activity.
 * The result goes to PermissionsResultListener, which either opens the photo source chooser or
 * sends the user to the app settings page.
 */
package app.onboarding.listeners;

import android.Manifest;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;
import com.karumi.dexter.Dexter;

import java.util.Objects;

public class CameraPermissionClickListener implements View.OnClickListener {
    public final SignUpDetailOnBoardingActivity activity;

    public CameraPermissionClickListener(SignUpDetailOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Throws NullPointerException before Dexter is ever given a null context.
        Objects.requireNonNull(activity);
        Dexter.withContext(activity)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionsResultListener(activity)).check();
    }
}
