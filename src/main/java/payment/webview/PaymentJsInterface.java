/*
 * Receives the payment result page's HTML from JavaScript in a WebView and opens the matching
 * result screen. processHTML labels the outcome by searching the text for "Failure", "Success" and
 * "Aborted" in that order. It then starts PaymentSuccessActivity or PaymentFailedActivity with
 * order, scheme and amount details read from the WebViewActivity reached through the host task.
 * Finally it finishes that WebViewActivity.
 */
package payment.webview;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.example.regaljewellers.CollectionModule.CCAvenueModule.WebViewActivity;
import com.example.regaljewellers.CollectionModule.PaymentFailedActivity;
import com.example.regaljewellers.CollectionModule.PaymentSuccessActivity;

/** @noinspection unused*/
public class PaymentJsInterface {

    /**
     * Used only to reach host.webViewActivity, which supplies the payment details and launches the
     * next screen.
     */
    public final WebViewActivity.RsaEncryptTask host;

    public PaymentJsInterface(WebViewActivity.RsaEncryptTask host) {
        this.host = host;
    }

    /**
     * Page JavaScript calls this on the WebView's background bridge thread, not the UI thread. The
     * next activity is started and the current one finished from that thread.
     */
    @JavascriptInterface
    public void processHTML(String html) {
        String status;
        // Matching is case-sensitive substring search, and order decides ties. A page containing
        // both "Failure" and "Success" is treated as declined, because the Failure test runs
        // first.
        if (html.contains("Failure")) {
            status = "Transaction Declined!";
        } else if (html.contains("Success")) {
            status = "Transaction Successful!";
        } else if (html.contains("Aborted")) {
            status = "Transaction Cancelled!";
        } else {
            status = "Status Not Known!";
        }

        // Of the four labels only "Transaction Successful!" contains "Success". So this branch
        // runs exactly when the HTML had "Success" but no "Failure".
        if (status.contains("Success")) {
            // The success screen also receives the due amount, gold rate, gold weight and subId,
            // which the failure screen does not get.
            Intent intent = new Intent(host.webViewActivity.getApplicationContext(),PaymentSuccessActivity.class);
            intent.putExtra("transNo", host.webViewActivity.orderId);
            intent.putExtra("transStatus", "Success");
            intent.putExtra("cusID", host.webViewActivity.cusId);
            intent.putExtra("schemeNo", host.webViewActivity.schemeNo);
            intent.putExtra("paidAmount", host.webViewActivity.payAmount);
            intent.putExtra("dueAmount", host.webViewActivity.dueAmount);
            intent.putExtra("joinID", host.webViewActivity.joinId);
            intent.putExtra("orderID", host.webViewActivity.orderId);
            intent.putExtra("goldRate", host.webViewActivity.goldRate);
            intent.putExtra("goldWgt", host.webViewActivity.goldWeight);
            intent.putExtra("response", html);
            intent.putExtra("subID", host.webViewActivity.subId);
            intent.putExtra("intentFlag","intentFlag");
            host.webViewActivity.startActivity(intent);
        } else {
            // The failure screen gets the readable label (declined, cancelled or not known) as
            // transStatus, together with the raw HTML.
            Intent intent = new Intent(host.webViewActivity.getApplicationContext(), PaymentFailedActivity.class);
            intent.putExtra("transStatus", status);
            intent.putExtra("cusID", host.webViewActivity.cusId);
            intent.putExtra("schemeNo", host.webViewActivity.schemeNo);
            intent.putExtra("joinID", host.webViewActivity.joinId);
            intent.putExtra("paidAmount", host.webViewActivity.payAmount);
            intent.putExtra("response",html);
            intent.putExtra("orderID", host.webViewActivity.orderId);
            intent.putExtra("intentFlag","intentFlag");
            host.webViewActivity.startActivity(intent);
        }
        // Runs after either outcome, removing the payment page so the result screen does not lead
        // back to it.
        host.webViewActivity.finish();
    }

}
