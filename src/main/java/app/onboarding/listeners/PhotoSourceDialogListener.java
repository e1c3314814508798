/*
 * Handles the choice made in the photo source dialog. Index 0 launches the camera, writing into a
 * new file from the activity's createImageFile that is shared through a FileProvider URI. Index 1
 * opens the image picker. Each launch uses its own request code, 999 for camera and 888 for
 * gallery, so the activity can tell the results apart. Any other index does nothing. If the file
 * cannot be created, an alert is shown and the camera is not launched.
 */
package app.onboarding.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public final class PhotoSourceDialogListener implements DialogInterface.OnClickListener {
    public final SignUpDetailOnBoardingActivity activity;

    public PhotoSourceDialogListener(SignUpDetailOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, final int which) {
        SignUpDetailOnBoardingActivity activity = this.activity;
        Objects.requireNonNull(activity);
        final Intent intent;
        File photoFile = null;
        switch (which) {
            case 0:
                // On API 30 and above the camera intent is sent without a resolveActivity check.
                // Below 30 the launch is skipped when no camera app resolves.
                if (Build.VERSION.SDK_INT >= 30) {
                    try {
                        photoFile = activity.createImageFile();
                    }
                    catch (IOException ex) {
                        // The exception's toString becomes the alert text.
                        String message = "" + ex;
                        activity.showAlert("Alert", message, "Ok", "", "");
                    }
                    // A null file means creation failed; break skips the launch, so no capture
                    // intent is sent without an output target.
                    if(photoFile == null)
                        break;
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                } else {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(activity.getPackageManager()) == null)
                        break;
                    try {
                        photoFile = activity.createImageFile();
                    }
                    catch (IOException ex) {
                        String message = "" + ex;
                        activity.showAlert("Alert", message, "Ok", "", "");
                    }
                    if(photoFile == null)
                        break;
                }
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(activity,
                        "com.example.regaljewellers.fileprovider",
                        photoFile);
                // EXTRA_OUTPUT makes the camera app write the full image to photoFile instead of
                // returning a thumbnail.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                activity.startActivityForResult(intent, 999);
                break;
            case 1:
                String[] mimeTypes = new String[]{"image/jpeg", "image/jpg", "image/png"};
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                activity.startActivityForResult(intent, 888);
                break;
        }
    }
}
