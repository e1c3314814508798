/*
 * Renders the payment success screen's paymentLayout into a bitmap, saves it as a PNG in the cache
 * directory and offers it to other apps through a share chooser. The file is passed as a
 * FileProvider content URI, and the receiving app gets read permission on it.
 */
package app.core.common.collection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.core.content.FileProvider;

import com.example.regaljewellers.CollectionModule.PaymentSuccessActivity;
import com.regaljewellers.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Click handler on the payment success screen that shares the receipt (the payment layout) as an
 * image through the app's FileProvider.
 */
public class PaymentToShareListener implements View.OnClickListener {

    public final PaymentSuccessActivity activity;

    public PaymentToShareListener(PaymentSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click));
        View receipt = activity.paymentLayout;
        // A zero width or height, as before layout, makes createBitmap throw. ARGB_8888 uses 4
        // bytes per pixel, so a 1080 by 1920 receipt takes about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(receipt.getWidth(), receipt.getHeight(), Bitmap.Config.ARGB_8888);
        receipt.draw(new Canvas(bitmap));
        File file = new File(activity.getCacheDir(), "receipt.png");
        // Each share overwrites the same file. The stream is closed before the URI is built, and a
        // failed write ends the click without sharing.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, "com.example.regaljewellers.fileprovider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, "Share receipt"));
    }
}
