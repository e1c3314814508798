/*
 * Opens a chat with the number in whatsappText on click. The number is appended to a send link
 * prefix, the messaging app's package is looked up to confirm it is installed, and the link is
 * opened with ACTION_VIEW. If the lookup fails, a short toast says the app is not installed. An
 * empty number field does nothing.
 */
package app.onboarding.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ContactInformationActivity;

import app.util.AppUtils;

public final class WhatsAppOpenClickListener implements View.OnClickListener {
    public final ContactInformationActivity activity;

    public WhatsAppOpenClickListener(ContactInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String whatsAppLink = "https://api.whatsapp.com/send?phone=";
        // The number is appended exactly as typed, with no trimming or encoding.
        if (activity.whatsappText.getText().toString().length() > 0) {
            whatsAppLink = AppUtils.newUrlBuilder(whatsAppLink).append(activity.whatsappText.getText().toString()).toString();
            try {
                PackageManager pm = activity.getPackageManager();
                // Called only for its NameNotFoundException, which sends control to the toast; the
                // returned package info is discarded.
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                Intent watsAppIntent = new Intent(Intent.ACTION_VIEW);
                watsAppIntent.setData(Uri.parse(whatsAppLink));
                activity.startActivity(watsAppIntent);
            } catch (PackageManager.NameNotFoundException e) {
                Toast.makeText(activity, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
