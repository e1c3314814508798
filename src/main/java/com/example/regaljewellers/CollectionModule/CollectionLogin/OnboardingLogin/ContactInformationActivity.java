/*
 * Screen that shows support contact details fetched from the server when it opens. onCreate checks
 * that a network is connected and, if so, sends one request tagged "SelCustomerSupport". The reply
 * fills six text views in onSuccess, or blanks them on a "NoData" reply or a failure; without a
 * network only an alert is shown. Click listeners for the close image and the three contact rows
 * receive the activity itself. dialMobileNumber asks for the call permission first, is re-entered
 * from onRequestPermissionsResult once it is granted, and then calls the number currently
 * displayed.
 */
package com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.onboarding.listeners.ContactInfoCloseListener;
import app.onboarding.listeners.ContactInformationClickListener;
import app.onboarding.listeners.EmailClickListener;
import app.onboarding.listeners.WhatsAppOpenClickListener;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.ui.util.LoadingDialog;
import app.util.AppUtils;

import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.util.Objects;

public class ContactInformationActivity extends AppCompatActivity implements AlertDialogManager.AlertButtonListener, RequestManager.ResultCallback {

    /**
     * Holds the address from the last parsed reply. It stays null when the reply was "NoData" or
     * the request failed or was never sent.
     */
    public String email;
    public TextView organizationName, branchName, staffName, emailText, mobileText, whatsappText;
    public ImageView contactUsImage;
    public LoadingDialog loader;
    public RelativeLayout emailLayout, mobileLayout, whatsappLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_information);

        organizationName = findViewById(R.id.tv_organization_name);
        branchName = findViewById(R.id.tv_regal_branch_name);
        staffName = findViewById(R.id.tv_staff_name);
        emailText = findViewById(R.id.tv_Email);
        mobileText = findViewById(R.id.tv_mobile_number);
        whatsappText = findViewById(R.id.tv_whatsapp);
        contactUsImage = findViewById(R.id.iv_contact_us);
        emailLayout = findViewById(R.id.rl_email);
        mobileLayout = findViewById(R.id.rl_mobile_number);
        whatsappLayout = findViewById(R.id.rl_whatsapp);

        loader = new LoadingDialog(ContactInformationActivity.this);

        // Request the support details only when a network is connected
        Context applicationContext = getApplicationContext();
        // connectedNetworkInfo ends non-null only when an active network exists, reports
        // isConnected, and a second lookup of the active network also returns one. That single
        // value decides whether the request is sent.
        ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Throws NullPointerException if the system returns no ConnectivityManager.
        Objects.requireNonNull(connectivityManager);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo connectedNetworkInfo = null;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            ConnectivityManager manager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                connectedNetworkInfo = manager.getActiveNetworkInfo();
            }
        }

        if (connectedNetworkInfo != null) {
            // The user cannot dismiss the loader. It is closed from onSuccess or onFailure.
            loader.setCancelable(false);
            ApiRequest request = AppUtils.createRequest(loader);
            request.url = MyApplication.baseUrl + "p_user_getCustomerSupport.php";
            request.keys = ApiKeys.customerSupportRequestKeys;
            // There is only one value, so the length check below requires
            // customerSupportRequestKeys to have exactly one entry; otherwise onCreate throws
            // before anything is sent.
            request.values = new String[]{"R9WM1wN2ZDM5zZw+NQ=="};

            request.tag = "SelCustomerSupport";
            request.callback = this;
            // Each guard throws IllegalStateException, which ends onCreate, before the
            // RequestManager is created.
            if (request.url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            if (request.keys == null) {
                throw new IllegalStateException("Keys must be non-null");
            }
            if (request.values == null) {
                throw new IllegalStateException("Values must be non-null");
            }
            if (request.keys.length != request.values.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            // The handlers below match the tag "SelCustomerSupport".
            new RequestManager(ContactInformationActivity.this, request, null);
        } else {
            // The negative text and positive tag are empty. onPositive does nothing, so OK only
            // closes the alert and the fields stay blank.
            showAlert("Alert", "No internet connection", "Ok", "", "");
        }


            // These listeners are attached whether or not the request went out, so the rows can be
            // tapped while their text is still empty.
            contactUsImage.setOnClickListener(new ContactInfoCloseListener(ContactInformationActivity.this));

            mobileLayout.setOnClickListener(new ContactInformationClickListener(ContactInformationActivity.this));

            whatsappLayout.setOnClickListener(new WhatsAppOpenClickListener(ContactInformationActivity.this));

            emailLayout.setOnClickListener(new EmailClickListener(ContactInformationActivity.this));



    }


    /**
     * Without CALL_PHONE granted, it only asks for the permission and returns; the call then
     * happens when onRequestPermissionsResult calls back here. With the permission, it calls
     * whatever mobileText shows and does nothing when that text is empty.
     */
    public void dialMobileNumber() {
        try {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 101);
                return;
            }

            if (mobileText.getText().toString().length() > 0) {//Call the displayed mobile number
                // ACTION_CALL starts the call directly instead of opening the dialer, which is why
                // CALL_PHONE is checked first.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + mobileText.getText().toString()));
                startActivity(intent);

            }
        } catch (Exception e) {
            // Any failure to start the call, such as a SecurityException or no activity to handle
            // the intent, is only printed, and the screen carries on.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // 101 must match the request code used in dialMobileNumber. A cancelled request
        // delivers no results.
        if (requestCode == 101) {
            // Index 0 is CALL_PHONE, the only permission asked for. A denial ends here with no
            // message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                // The permission is now granted, so this pass gets past the check and places the
                // call.
                dialMobileNumber();

            }
        }
    }


    @Override
    public void onSuccess(String result, String[] keys, String[] values, Object tag, Object build, String headerStatus) {

        // Other tags are ignored. String.valueOf makes a null tag "null" rather than throwing.
        if (String.valueOf(tag).equals("SelCustomerSupport")) {

            // A "NoData" reply blanks every field without any alert, and email keeps its earlier
            // value.
            if (result.contains("NoData")) {

                // The isShowing check means a loader that is already closed is not dismissed
                // again.
                if (loader.isShowing()) {
                    loader.dismiss();//Loading Dialog Box dismiss
                }
                organizationName.setText("");
                branchName.setText("");
                staffName.setText("");
                emailText.setText("");
                mobileText.setText("");
                whatsappText.setText("");
            } else {

                if (loader.isShowing()) {
                    loader.dismiss();//Loading Dialog Box dismiss
                }
                // Only row 0 is used. Its columns 0 to 5, in staffKeys order, fill the six views.
                String[][] res = RequestManager.parseJsonArray(result, ApiKeys.staffKeys, "result");//parsing response
                organizationName.setText(res[0][0]);//Displaying organization name
                branchName.setText(res[0][1]);//Displaying branch name
                staffName.setText(res[0][2]);//Displaying staff name
                emailText.setText(res[0][3]);// Displaying  email
                mobileText.setText(res[0][4]);//Displaying Mobile Number
                whatsappText.setText(res[0][5]);//Displaying Whatsapp numbers
                // The same address as emailText, kept in the public field email.
                email = res[0][3];

            }

        }
    }

    @Override
    public void onFailure(String errorResult, String[] keys, String[] values, Object tag, Object build, String headerStatus) {
        // A failure blanks the six fields so nothing from an earlier reply remains, closes the
        // loader if it is open and shows the error text with an OK button.
        if (String.valueOf(tag).equals("SelCustomerSupport")) {

            organizationName.setText("");
            branchName.setText("");
            staffName.setText("");
            emailText.setText("");
            mobileText.setText("");
            whatsappText.setText("");
            if (loader.isShowing()) {
                loader.dismiss();
            }
            showAlert("Alert", errorResult, "Ok", "", "");

        }
    }

    /**
     * Every alert in this class passes an empty positive tag, so there is nothing to act on.
     */
    @Override
    public void onPositive(Object tag, Object build) {

    }

    @Override
    public void onNegative(Object tag, Object build) {

    }

    // Alert dialog manager
    public final void showAlert(String title, String message, String postiveTxt, String negativeTxt, String positiveTag) {
        // Both callers pass empty negative text and an empty positive tag. positiveTag would reach
        // onPositive as its tag.
        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.activity = ContactInformationActivity.this;
        builder.params = new AlertParams();
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveText(postiveTxt)
                .setNegativeText(negativeTxt)
                .setPositiveData(positiveTag)
                .setListener(this)
                .setCancelable(false)
                .create();
    }


}
