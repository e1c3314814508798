/*
 * Runs an online payment inside a WebView. It fetches an RSA public key for the order, encrypts
 * the amount, currency and payment option with that key on a background thread, and then posts the
 * access code, merchant, order and billing details plus the encrypted value to the transaction
 * page. Requests and alerts both carry a string tag, and onSuccess, onFailure and onPositive
 * branch on that tag, so a retry button repeats the step its tag names. A recorded payment opens
 * PaymentSuccessActivity. A cancelled transaction is reported to the failed-payment endpoint, and
 * the screen closes once that endpoint replies with a non-zero status. The order and customer
 * fields are shared by every step and survive activity recreation.
 */
package com.example.regaljewellers.CollectionModule.CCAvenueModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;

import app.util.AppUtils;
import app.ui.util.LoadingDialog;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.network.RequestManager;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.session.SessionStore;
import payment.webview.PaymentJsInterface;
import app.main.core.payment.webview.PaymentWebViewClient;

import com.example.regaljewellers.CollectionModule.PaymentSuccessActivity;
import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Objects;

import javax.crypto.Cipher;

/**
 * Acts both as the network result callback and as the alert button listener, so every reply and
 * every button press comes back here and is routed by tag.
 */
public class WebViewActivity extends Activity implements RequestManager.ResultCallback, AlertDialogManager.AlertButtonListener {

    /**
     * Order and customer values copied from the launching intent. goldRate and goldWeight start as
     * "" but onCreate overwrites them, and they become null if the extra is absent.
     */
    public String cusId, intentFlag, orderId, joinId, payAmount, encryptedRequest,
    rsaPublicKey, schemeName, schemeNo, goldRate = "", goldWeight = "",
            dueAmount, paymentOption, subId;
    public WebView webView;
    public LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webview);
        progressDialog = new LoadingDialog(this);

        // intentFlag is the only required extra. Every other field is read as null when its extra
        // is missing, and later steps call methods on schemeNo and URL-encode several values, so
        // those extras must also be present.
        if (!getIntent().hasExtra("intentFlag")) {
            throw new RuntimeException("No intentFlag has been send via intent");
        } else {
            intentFlag = getIntent().getStringExtra("intentFlag");
            cusId = getIntent().getStringExtra("cusID");
            orderId = getIntent().getStringExtra("orderID");
            payAmount = getIntent().getStringExtra("payAmount");
            joinId = getIntent().getStringExtra("joinID");
            schemeName = getIntent().getStringExtra("schemeName");
            schemeNo = getIntent().getStringExtra("schemeNo");
            goldRate = getIntent().getStringExtra("goldRate");
            goldWeight = getIntent().getStringExtra("goldWgt");
            dueAmount = getIntent().getStringExtra("dueAmount");
            paymentOption = getIntent().getStringExtra("paymentOption");
            subId = getIntent().getStringExtra("subID");
        }
        // Starts the payment chain: key fetch, then onSuccess, then RsaEncryptTask, then the
        // WebView post.
        fetchRsaKey();
    }

    /**
     * Reports a failed or cancelled transaction, with the given description as the reason. The
     * result returns to onSuccess or onFailure under the " InsPaymentFailPHPTag" tag, with the
     * leading space, and both branches compare against it exactly.
     */
    public final void reportFailedPayment(String description) {
        // Schemes whose number contains "-AK" keep their gold figures. All others have them forced
        // to "0", so schemeNo must be non-null here.
        if (!schemeNo.contains("-AK")) {
            goldWeight = "0";
            goldRate = "0";
        }
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(manager);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        NetworkInfo networkInfo = null;
        // networkInfo stays null unless the active network reports connected, so a network that is
        // present but not connected is treated as offline.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                networkInfo = manager.getActiveNetworkInfo();
            }
        }
        if (networkInfo != null) {
            ApiRequest request = new ApiRequest();
            String url = request.url = AppUtils.concat(new StringBuilder(), MyApplication.baseUrl, "p_user_insFailedPayment.php");
            String[] keys = ApiKeys.paymentResponseKeys;
            request.keys = keys;
            // There are seven values, given in the order of ApiKeys.paymentResponseKeys. The
            // length check below throws if that key array ever holds a different count.
            String[] values = new String[]{
                    "R9WM1wN2ZDM5zZw+NQ==",
                    cusId,
                    schemeNo,
                    joinId,
                    description,
                    payAmount,
                    orderId
            };
            request.values = values;
            request.tag = " InsPaymentFailPHPTag";
            request.callback = this;
            // The description is also kept as extra, so onFailure can hand it back to the retry
            // alert as data.
            request.extra = description;
            // Validate the request before sending it
            if (url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            if (keys == null) {
                throw new IllegalStateException("Keys must be non-null");
            }
            if (values == null) {
                throw new IllegalStateException("Values must be non-null");
            }
            if (keys.length != values.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            // The progress dialog is not shown for this request, which is why onFailure checks
            // isShowing before dismissing it.
            new RequestManager(this, request, null);
        } else {
            // The "NoNet" tag matches no branch in onPositive, so pressing OK starts no further
            // request.
            showAlert("", "No internet connection", "OK", "", "NoNet", null);
        }
    }

    /**
     * Requests the RSA public key for orderId from the key URL resource. A non-empty reply is
     * handled in onSuccess under "getRSAKeyTag".
     */
    public void fetchRsaKey() {
        Context applicationContext = getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(manager);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        NetworkInfo networkInfo = null;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            manager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                networkInfo = manager.getActiveNetworkInfo();
            }
        }
        if (networkInfo != null) {
            // The dialog is made non-cancelable and stays up until onSuccess or onFailure
            // dismisses it, or until RsaEncryptTask takes it over.
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiRequest request = new ApiRequest();
            request.url = getString(R.string.rsa_key_url);
            request.tag = "getRSAKeyTag";
            request.callback = this;
            request.keys = ApiKeys.orderIdKeys;
            request.values = new String[]{
                    orderId
            };
            request.extra = null;
            // Validate the request before sending it
            if (request.url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            String[] keys = request.keys;
            if (keys == null) {
                throw new IllegalStateException("Keys must be non-null");
            }
            String[] values = request.values;
            if (values == null) {
                throw new IllegalStateException("Values must be non-null");
            }
            if (keys.length != values.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            new RequestManager(this, request, null);
        } else {
            // The "Home" tag likewise has no onPositive branch, so the alert ends the flow with no
            // retry.
            showAlert("", "No internet connection", "OK", "", "Home", null);
        }
    }

    @Override
    public void onPositive(Object tag, Object data) {
        if (String.valueOf(tag).equals("RSA")) {
            fetchRsaKey();
        } else if (String.valueOf(tag).equals(" InsPaymentPHPTag")) {
            String response = String.valueOf(data);
            if (!schemeNo.contains("-AK")) {
                goldWeight = "0";
                goldRate = "0";
            }
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            Objects.requireNonNull(manager);
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            NetworkInfo networkInfo = null;
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null) {
                    networkInfo = manager.getActiveNetworkInfo();
                }
            }
            if (networkInfo != null) {
                progressDialog.setCancelable(false);
                // The dialog is made non-cancelable before it is handed to the request builder.
                ApiRequest request = AppUtils.newRequestWithDialog(progressDialog);
                String url = request.url = AppUtils.concat(new StringBuilder(), MyApplication.baseUrl, "p_user_insPayment.php");
                String[] keys = ApiKeys.bankPaymentKeys;
                request.keys = keys;
                // There are twelve values, matching the length of ApiKeys.bankPaymentKeys in the
                // same order. The last one is sent as an empty string.
                String[] values = new String[]{
                        "R9WM1wN2ZDM5zZw+NQ==",
                        cusId,
                        goldRate,
                        dueAmount,
                        payAmount,
                        goldWeight,
                        joinId,
                        schemeNo,
                        response, orderId, subId, ""
                };
                request.values = values;
                request.tag = " InsPaymentPHPTag";
                request.callback = this;
                request.extra = response;
                // Validate the request before sending it
                if (url == null) {
                    throw new IllegalStateException("Url must be non-null");
                }
                if (keys == null) {
                    throw new IllegalStateException("Keys must be non-null");
                }
                if (values == null) {
                    throw new IllegalStateException("Values must be non-null");
                }
                if (keys.length != values.length) {
                    throw new IllegalStateException("Keys and Values must be of same length");
                }
                new RequestManager(this, request, null);
            } else {
                showAlert("", "No internet connection", "OK", "", "NoNet", null);
            }
        } else if (String.valueOf(tag).equals(" InsPaymentFailPHPTag")) {
            // Retries the failed-payment report with the description that the onFailure alert
            // carried as data.
            reportFailedPayment(String.valueOf(data));
        } else if (String.valueOf(tag).equals("CancelTrans")) {
            reportFailedPayment("User cancelled transaction");
        }
    }

    @Override
    public void onNegative(Object tag, Object data) {

    }

    @Override
    public void onFailure(String errorMessage, String[] keys, String[] values, Object tag, Object data, String uniqueKey) {
        if (String.valueOf(tag).equals("getRSAKeyTag")) {
            progressDialog.dismiss();
            showAlert("Error", errorMessage, "Try Again", "Discard", "RSA", null);
        } else {
            if (String.valueOf(tag).equals(" InsPaymentPHPTag")) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showAlert("Error", errorMessage, "Try Again", "Discard", " InsPaymentPHPTag", data);
            } else if (String.valueOf(tag).equals(" InsPaymentFailPHPTag")) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showAlert("Error", errorMessage, "Try Again", "Discard", " InsPaymentFailPHPTag", data);
            }
        }
    }

    @Override
    public void onSuccess(String response, String[] keys, String[] values, Object tag, Object data, String uniqueKey) {
        String title = "";
        String message = "";
        String positiveButtonText = "";
        String negativeButtonText = "";
        String alertTag = "";
        Intent intent;
        if (String.valueOf(tag).equals("getRSAKeyTag")) {
            // An empty reply falls through to an error alert tagged "RSA", and the positive button
            // on that alert fetches the key again. A non-empty reply is stored and encrypted
            // without any further check here.
            if (response.length() > 0) {
                rsaPublicKey = response;
                new RsaEncryptTask().execute(new Void[0]);
                return;
            }
            progressDialog.dismiss();
            title = "Error";
            message = response;
            positiveButtonText = "Try Again";
            negativeButtonText = "Discard";
            alertTag = "RSA";
        } else if (String.valueOf(tag).equals(" InsPaymentPHPTag")) {
            // Each row of the "result" array is split by ApiKeys.insPaymentReplyKeys. In the first
            // row, column 2 is a status where "0" means the server refused the payment, and
            // columns 0 and 1 supply that alert's title and message.
            String[][] insPaymentAttr = RequestManager.parseJsonArray(response, ApiKeys.insPaymentReplyKeys, "result");
            progressDialog.dismiss();
            if (insPaymentAttr[0][2].equals("0")) {
                title = insPaymentAttr[0][0];
                message = insPaymentAttr[0][1];
                positiveButtonText = "Try Again";
                negativeButtonText = "Discard";
                alertTag = " InsPaymentPHPTag";
            } else {
                // The order number, customer, scheme, amount and sub-account go to the success
                // screen. finish() removes this screen so back navigation cannot return to the
                // gateway page.
                intent = new Intent(getApplicationContext(), PaymentSuccessActivity.class);
                intent.putExtra("transNo", orderId);
                intent.putExtra("transStatus", "Success");
                intent.putExtra("cusID", cusId);
                intent.putExtra("schemeNo", schemeNo);
                intent.putExtra("paidAmount", payAmount);
                intent.putExtra("subID", subId);
                intent.putExtra("intentFlag", "intentFlag");
                startActivity(intent);
                finish();
                return;
            }
        } else {
            // A non-"0" status from the failed-payment report closes the screen through
            // super.onBackPressed. That skips this class's confirmation override, which would
            // otherwise ask again. A "0" status leaves the page open.
            if (String.valueOf(tag).equals(" InsPaymentFailPHPTag") && !RequestManager.parseJsonArray(response, ApiKeys.insPaymentFailReplyKeys, "result")[0][2].equals("0")) {
                super.onBackPressed();
            }
            return;
        }
        showAlert(title, message, positiveButtonText, negativeButtonText, alertTag, null);
    }

    @Override
    public void onBackPressed() {
        showAlert("Alert", "Do you want to cancel the transaction?", "Yes", "No", "CancelTrans", null);
    }

    /**
     * Encrypts the payment details off the main thread and then loads the gateway page on the main
     * thread. It reads and writes the outer fields rsaPublicKey and encryptedRequest.
     */
    public class RsaEncryptTask extends AsyncTask<Void, Void, Void> {
        public final WebViewActivity webViewActivity = WebViewActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            LoadingDialog dialog = progressDialog;
            // Sets the message for the next show. If the dialog is already visible from
            // fetchRsaKey, it also updates the title view so the new text appears at once.
            dialog.message = "Loading..";
            if (dialog.isShowing()) {
                dialog.titleView.setText("Loading..");
            }
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            String rsaKey = rsaPublicKey == null ? "" : rsaPublicKey;
            // A reply that contains "ERROR" is treated as server error text, not as a key. It
            // leaves encryptedRequest unset, so onPostExecute shows the retry alert.
            if (!rsaKey.equals("") && !rsaKey.contains("ERROR")) {
                StringBuilder vPaymentRequest = new StringBuilder();

                vPaymentRequest.append(SessionStore.toParam("amount", payAmount));
                vPaymentRequest.append(SessionStore.toParam("currency", getString(R.string.inr_currency)));
                vPaymentRequest.append(SessionStore.toParam("payment_option", paymentOption));
                // Drops the last character of the joined parameters before encryption.
                String plainRequest = vPaymentRequest.substring(0, vPaymentRequest.length() - 1);
                // Encrypt the payment details with the RSA public key received from the server
                String encrypted;
                try {
                    // The key arrives as Base64 of an X.509 SubjectPublicKeyInfo. PKCS#1 v1.5
                    // padding caps the plaintext at key bytes minus 11, for example 256 − 11 = 245
                    // bytes for a 2048-bit key. A longer request makes doFinal throw, and the
                    // catch below then leaves encryptedRequest null.
                    PublicKey key = KeyFactory.getInstance("RSA")
                            .generatePublic(new X509EncodedKeySpec(Base64.decode(rsaPublicKey, Base64.DEFAULT)));
                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, key);
                    // Base64.DEFAULT inserts line breaks into the output. URLEncoder later turns
                    // them into %0A inside enc_val.
                    encrypted = Base64.encodeToString(cipher.doFinal(plainRequest.getBytes("UTF-8")), Base64.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                    encrypted = null;
                }
                encryptedRequest = encrypted;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // An error text for a key, or a key that does not decode or encrypt, leaves nothing to send.
            if (encryptedRequest == null) {
                showAlert("Error", "Was not able process the payment, please try again", "Try Again", "Discard", "RSA", null);
                return;
            }
            webView.getSettings().setJavaScriptEnabled(true);
            // The page can reach the interface as window.HTMLOUT. The interface and the WebView
            // client both receive this task.
            webView.addJavascriptInterface(new PaymentJsInterface(this), "HTMLOUT");
            webView.setWebViewClient(new PaymentWebViewClient(this));
            try {
                //generating request data
                StringBuilder vPaymentRequest = new StringBuilder();
                // Each value is URL-encoded and followed by "&". Only enc_val, added last, has no
                // trailing separator. URLEncoder.encode throws on a null value, so orderId, subId,
                // schemeNo and the session fields must all be set.
                vPaymentRequest.append("access_code").append("=").append(URLEncoder.encode(getString(R.string.server_access_code), "UTF-8")).append("&");
                vPaymentRequest.append("merchant_id").append("=").append(URLEncoder.encode(getString(R.string.merchant_id), "UTF-8")).append("&");
                vPaymentRequest.append("order_id").append("=").append(URLEncoder.encode(orderId, "UTF-8")).append("&");
                // redirect_url and cancel_url use the same string resource, so both outcomes
                // return to one address.
                vPaymentRequest.append("redirect_url").append("=").append(URLEncoder.encode(getString(R.string.redirect_cancel_url), "UTF-8")).append("&");
                vPaymentRequest.append("cancel_url").append("=").append(URLEncoder.encode(getString(R.string.redirect_cancel_url), "UTF-8")).append("&");

                vPaymentRequest.append("billing_name").append("=").append(URLEncoder.encode(SessionStore.getName(), "UTF-8")).append("&");
                vPaymentRequest.append("billing_address").append("=").append(URLEncoder.encode(SessionStore.getAddress(), "UTF-8")).append("&");
                vPaymentRequest.append("billing_city").append("=").append(URLEncoder.encode(SessionStore.getCity(), "UTF-8")).append("&");
                vPaymentRequest.append("billing_state").append("=").append(URLEncoder.encode(SessionStore.getState(), "UTF-8")).append("&");
                vPaymentRequest.append("billing_country").append("=").append(URLEncoder.encode(SessionStore.prefs.getString("country", ""), "UTF-8")).append("&");
                vPaymentRequest.append("billing_zip").append("=").append(URLEncoder.encode(SessionStore.getZip(), "UTF-8")).append("&");
                vPaymentRequest.append("billing_email").append("=").append(URLEncoder.encode(SessionStore.getEmail(), "UTF-8")).append("&");
                vPaymentRequest.append("billing_tel").append("=").append(URLEncoder.encode(SessionStore.getPhone(), "UTF-8")).append("&");

                vPaymentRequest.append("sub_account_id").append("=").append(URLEncoder.encode(subId, "UTF-8")).append("&");
                // The scheme number travels in merchant_param1, so it comes back with the
                // gateway's response.
                vPaymentRequest.append("merchant_param1").append("=").append(URLEncoder.encode(schemeNo, "UTF-8")).append("&");
                vPaymentRequest.append("upiPaymentFlag").append("=").append(URLEncoder.encode("", "UTF-8")).append("&");
                vPaymentRequest.append("enc_val").append("=").append(URLEncoder.encode(encryptedRequest, "UTF-8"));

                // After URL-encoding, every character is ASCII, so getBytes() with the default
                // charset gives the same bytes as UTF-8. The body is sent as a form POST.
                webView.postUrl(getString(R.string.TRANS_URL), vPaymentRequest.toString().getBytes());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The tag is set as the positive data, and onPositive compares that value to decide what to
     * retry. data is set as the negative data. The alert cannot be dismissed without pressing a
     * button.
     */
    public final void showAlert(String title, String message, String positiveText, String negativeText, String tag, Object data) {
        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.activity = this;
        builder.params = new AlertParams();
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveText(positiveText);
        builder.setNegativeText(negativeText);
        builder.setPositiveData(tag);
        builder.setListener(this);
        builder.setCancelable(false);
        builder.setNegativeData(data);
        builder.create();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        intentFlag = savedInstanceState.getString("intentFlag");
        orderId = savedInstanceState.getString("orderID");
        joinId = savedInstanceState.getString("joinID");
        cusId = savedInstanceState.getString("cusID");
        payAmount = savedInstanceState.getString("payAmount");
        schemeNo = savedInstanceState.getString("schemeNo");
        schemeName = savedInstanceState.getString("schemeName");
        goldRate = savedInstanceState.getString("goldRate");
        goldWeight = savedInstanceState.getString("goldWgt");
        dueAmount = savedInstanceState.getString("dueAmount");
        paymentOption = savedInstanceState.getString("paymentOption");
        subId = savedInstanceState.getString("subID");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("intentFlag", intentFlag);
        outState.putString("cusID", cusId);
        outState.putString("orderID", orderId);
        outState.putString("joinID", joinId);
        outState.putString("payAmount", payAmount);
        outState.putString("schemeName", schemeName);
        outState.putString("schemeNo", schemeNo);
        outState.putString("goldRate", goldRate);
        outState.putString("goldWgt", goldWeight);
        outState.putString("dueAmount", dueAmount);
        outState.putString("paymentOption", paymentOption);
        outState.putString("subID", subId);
    }

}
