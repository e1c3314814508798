/*
 * Drives the instalment payment flow with Robolectric: each test launches a collection screen with
 * the extras its caller would put, taps through it, and checks the next started intent and the
 * order status the backend records. The helpers chain: confirm builds the confirm screen's intent,
 * proceed submits an amount and reads back the field error, and pay carries a 5000 instalment on
 * to the payment options screen. For card payments, gateway must run before finishAtGateway,
 * because the second replays the form the first captured. The @Before session gives CusID 101 and
 * seqno 3, which fix the expected order ids. Tests that stop the server restart it on port 8765
 * before they end.
 */
package com.regaljewellers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.regaljewellers.CollectionModule.CCAvenueModule.WebViewActivity;
import com.example.regaljewellers.CollectionModule.CardDetailsActivity;
import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.LoginOnBoardingActivity;
import com.example.regaljewellers.CollectionModule.ConfirmPaymentActivity;
import com.example.regaljewellers.CollectionModule.NetBankingActivity;
import com.example.regaljewellers.CollectionModule.PaymentFailedActivity;
import com.example.regaljewellers.CollectionModule.PaymentSuccessActivity;
import com.example.regaljewellers.CollectionModule.UPIActivity;
import com.example.regaljewellers.CollectionModule.collectionhome.CollectionHomeActivity;
import com.example.regaljewellers.CollectionModule.payments.PaymentActivity;
import com.example.regaljewellers.CollectionModule.schemedetail.SchemeDetailActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import app.collection.listeners.CardCvvDialogFragment;
import app.collection.payments.CvvOpenListener;
import app.collection.payments.PaymentCardModel;
import app.session.SessionStore;
import backend.BackendServer;
import payment.webview.PaymentJsInterface;

/** Paying an instalment, from the confirm screen to the result screens, against the stand-ins. */
@Config(shadows = PaymentJobsTest.PostRecordingWebView.class)
public class PaymentJobsTest extends JobTestBase {

    /** Robolectric's WebView loads nothing: this keeps the form the app posts. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Both stay null until the app calls postUrl; gateway polls posted, and finishAtGateway
         * replays the pair over HTTP.
         */
        String postedUrl;
        byte[] posted;

        /**
         * Under this shadow, postUrl only records its arguments, so the form reaches the backend
         * only when the test sends it with post.
         */
        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            posted = data;
        }
    }

    @Before
    public void login() {
        // Clearing first keeps keys from earlier tests out; CusID 101 with seqno 3 makes the first
        // order id "101" + (3 + 1) = "1014".
        SessionStore.prefs.edit().clear().putString("CusID", "101").putString("mobilenumber", "9876543210")
                .putString("seqno", "3").putString("name", "Priya Menon").apply();
    }

    /** The extras the home's Pay puts for Gold Plus (instalment 5000.00), with the rule fields given. */
    private static Intent confirm(String mode, String group, String lastPaid, String convWt, String rate) {
        // The last five parameters feed the amount rules: SchemeMode, SchemeGroupCode,
        // LastPaidDate, ConvWt and goldRate; with ConvWt "0" and an empty rate, the options screen
        // is expected to receive goldRate and goldWgt as "0".
        return new Intent(RuntimeEnvironment.getApplication(), ConfirmPaymentActivity.class).putExtra("intentFlag", "after")
                .putExtra("joinID", "1002").putExtra("cusID", "101").putExtra("dueAmount", "5000.00").putExtra("payAmount", "5000")
                .putExtra("oneTimePay", "5000.00").putExtra("schemeNo", "TCR-GP-1002").putExtra("schemeName", "Gold Plus")
                .putExtra("totalPayableAmount", "5000.00").putExtra("subID", "regaltcr@upi").putExtra("MerchantCode", "MC1001")
                .putExtra("SchemeMode", mode).putExtra("SchemeGroupCode", group).putExtra("LastPaidDate", lastPaid)
                .putExtra("ConvWt", convWt).putExtra("goldRate", rate);
    }

    /**
     * The error is cleared before the click so a message from an earlier submit is not read back;
     * String.valueOf turns an unset error into "null", which the tests treat as accepted.
     */
    private static String proceed(ConfirmPaymentActivity screen, String amount) {
        screen.payAmountInput.setText(amount);
        screen.payAmountInput.setError(null);
        screen.proceedButton.performClick();
        return String.valueOf(screen.payAmountInput.getError());
    }

    /** Confirm (5000 on Gold Plus) → the payment options screen. */
    private static PaymentActivity pay() {
        // The last-paid date lies in an earlier month, so the once-a-month check does not block
        // the payment.
        proceed(launch(ConfirmPaymentActivity.class, confirm("F", "GP", "2024-12-10", "0", "")), "5000");
        // Robolectric does not start activities on its own, so the intent the confirm screen
        // started is launched here by hand.
        return launch(PaymentActivity.class, nextStarted());
    }

    private static String shown(Activity screen, int... ids) {
        // Each id must name a TextView because of the cast; the texts are joined with "|" so that
        // a single assertEquals checks several views in order.
        return Arrays.stream(ids).mapToObj(id -> ((TextView) screen.findViewById(id)).getText()).collect(Collectors.joining("|"));
    }

    private static String extras(Intent intent, String... keys) {
        // A missing extra comes back as null and joins as the text "null".
        return Arrays.stream(keys).map(intent::getStringExtra).collect(Collectors.joining("|"));
    }

    private static String post(String url, byte[] form) throws Exception {
        // The form is sent from the test itself, so the backend receives the same bytes the
        // WebView would have posted; setDoOutput makes the request a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form);
        }
        // Reading the response body sends the request; the result is the page the server returns.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void confirmTakesTheInstalmentRuleThenOpensPaymentOptions() throws Exception {
        ConfirmPaymentActivity screen = launch(ConfirmPaymentActivity.class, confirm("F", "GP", "2024-12-10", "0", ""));
        // Mode F accepts only 5000, so 4000 is rejected.
        assertEquals("Amount is not applicable", proceed(screen, "4000"));  // F: exactly the instalment
        assertEquals("Amount is not applicable", proceed(screen, "."));     // no number
        // Neither rejected amount started another screen.
        assertNull(nextStarted());
        assertEquals("null", proceed(screen, "5000"));
        assertEquals("5000|5000.00|1002|0|0",
                extras(waitForStart(PaymentActivity.class), "payAmount", "dueAmount", "joinID", "goldRate", "goldWgt"));

        CollectionHomeActivity home = launch(CollectionHomeActivity.class);  // the home's Pay, before this screen
        // The home screen is tapped only after initialLoad has cleared.
        waitFor("home", () -> !home.initialLoad);
        home.payableAmountField.setText(".");
        home.payButton.performClick();
        assertEquals("Amount is not applicable", String.valueOf(home.payableAmountField.getError()));
    }

    @Test
    public void amountRulesOfModesDAndVAndTheMonthlyGroupRG() throws Exception {
        ConfirmPaymentActivity d = launch(ConfirmPaymentActivity.class, confirm("D", "AK", "2024-12-05", "1", "6150.00"));
        d.payAmountInput.setText("3075");
        // With ConvWt 1 the weight is 3075 / 6150.00 = 0.5, shown as "0.5 gm(s)".
        assertEquals("0.5 gm(s)", d.weightView.getText().toString());  // ConvWt 1: weight = amount / rate
        assertEquals("Amount is not applicable", proceed(d, "."));     // no number, no weight
        assertEquals("Amount is not applicable", proceed(d, "120"));   // D: >= 100 in steps of 50
        assertEquals("null", proceed(d, "150"));
        // 150 / 6150 = 0.0243…, which is forwarded rounded to two places as "0.02".
        assertEquals("0.02", nextStarted().getStringExtra("goldWgt"));

        ConfirmPaymentActivity v = launch(ConfirmPaymentActivity.class, confirm("V", "RG", "2024-12-10", "0", ""));
        // 4900 is below the 5000 instalment; 5050 is above it but not a step of 100; 5100 passes
        // both checks.
        assertEquals("Amount is not applicable", proceed(v, "4900"));  // V: >= the instalment, in steps of 100
        assertEquals("Amount is not applicable", proceed(v, "5050"));
        assertEquals("null", proceed(v, "5100"));
        // This takes the started options intent, so nothing is left over for the same-month check
        // below.
        waitForStart(PaymentActivity.class);

        // Today's date, in the same yyyy-MM-dd form as LastPaidDate, makes group RG find a payment
        // already made this month.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        proceed(launch(ConfirmPaymentActivity.class, confirm("V", "RG", today, "0", "")), "5100");
        assertTrue(dialogText().contains("already been processed for this month"));
        assertNull(nextStarted());
    }

    /** Taps a UPI option: the attempt is registered, then a UPI app is asked to pay. */
    private ShadowActivity.IntentForResult payByUpi(PaymentActivity pay, View option) throws Exception {
        // Registering the GPay package makes the package manager list it as installed.
        shadowOf(pay.getPackageManager()).addPackage(pay.getString(R.string.gpay_package));
        option.performClick();
        // The one-slot array lets the lambda hand the matched intent back out of the poll.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Only the launch with request code 121 counts; any other started intent is skipped while
        // polling.
        waitFor("UPI app", () -> (started[0] = shadowOf(pay).getNextStartedActivityForResult()) != null
                && started[0].requestCode == 121);
        // The attempt is registered before the UPI app opens, so the order already exists and
        // stays pending until a result arrives.
        assertEquals("pending", server.orderStatus("1014"));  // order id = CusID + (seqno + 1)
        // The UPI view intent is wrapped in EXTRA_INTENT; only the GPay option pins a package, so
        // the plain option is expected to leave it null.
        Intent view = started[0].intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(option == pay.gpayLayout ? pay.getString(R.string.gpay_package) : null, view.getPackage());
        Uri upi = view.getData();
        // pa is the subID payee, am is the payAmount and tr is the order reference 1014.
        assertEquals("regaltcr@upi|5000|1014", upi.getQueryParameter("pa") + "|" + upi.getQueryParameter("am") + "|"
                + upi.getQueryParameter("tr"));
        return started[0];
    }

    @Test
    public void upiSuccessIsRecordedAndShowsTheSuccessScreen() throws Exception {
        proceed(launch(ConfirmPaymentActivity.class, confirm("F", "GP", "2024-12-10", "0", "")), "5000");
        // It is built through a controller, rather than with launch, so the screen can be
        // recreated below.
        ActivityController<PaymentActivity> screen = Robolectric.buildActivity(PaymentActivity.class, nextStarted()).setup();
        ShadowActivity.IntentForResult upi = payByUpi(screen.get(), screen.get().gpayLayout);
        screen.recreate();  // e.g. turned while the UPI app is in front: the answer goes to the new screen
        // The reply uses the UPI response format; Status=SUCCESS is what marks the order as paid.
        shadowOf(screen.get()).receiveResult(upi.intent, Activity.RESULT_OK,
                new Intent().putExtra("response", "Status=SUCCESS&txnId=T77&txnRef=R77"));
        Intent done = waitForStart(PaymentSuccessActivity.class);
        assertEquals("success", server.orderStatus("1014"));
        // transNo carries the order id, 1014.
        assertEquals("1002|1014", extras(done, "joinID", "transNo"));
    }

    @Test
    public void cancelledUpiIsRecordedAsFailedAndShowsTheFailedScreen() throws Exception {
        PaymentActivity pay = pay();
        // the plain UPI option offers any UPI app the phone has
        shadowOf(pay).receiveResult(payByUpi(pay, pay.upiLayout).intent, Activity.RESULT_CANCELED, null);
        // A cancelled result with no data still ends on the failed screen, with the cancel text as
        // the response.
        Intent failed = waitForStart(PaymentFailedActivity.class);
        assertEquals("failed", server.orderStatus("1014"));
        assertEquals("1002|Payment cancelled by user.", extras(failed, "joinID", "response"));
    }

    @Test
    public void attemptTheServerRefusesOffersTryAgain() throws Exception {
        // The scheme number belongs to another join, so the server refuses to register the
        // attempt.
        Intent other = confirm("F", "GP", "2024-12-10", "0", "").putExtra("schemeNo", "KOC-RG-1003");  // not this join's
        proceed(launch(ConfirmPaymentActivity.class, other), "5000");
        // Net banking registers the attempt first, and the refusal comes from that registration.
        launch(PaymentActivity.class, nextStarted()).netBankingLayout.performClick();
        waitFor("refusal", () -> dialogText().contains("Was not able process payment"));
        assertTrue(dialogText().contains("TRY AGAIN"));
    }

    /** Taps a card option: the attempt is registered, the gateway opens and the app posts its form. */
    private static WebViewActivity gateway() throws Exception {
        // The debit card option registers order 1014 and starts the gateway WebView screen.
        pay().debitCardLayout.performClick();
        WebViewActivity web = launch(WebViewActivity.class, waitForStart(WebViewActivity.class));
        // Shadow.extract returns the recording shadow because @Config installs it for every
        // WebView.
        PostRecordingWebView view = Shadow.extract(web.webView);
        waitFor("form posted", () -> view.posted != null);
        // The form goes to the TRANS_URL resource.
        assertEquals(web.getString(R.string.TRANS_URL), view.postedUrl);
        return web;
    }

    /** The gateway answers the app's form; its return page is handed to the app as the WebView would. */
    private static Intent finishAtGateway(WebViewActivity web, Class<?> result) throws Exception {
        // gateway must have run first, so postedUrl and posted hold the app's form.
        PostRecordingWebView view = Shadow.extract(web.webView);
        // Replaying the form tells the gateway about the order before its return page is asked
        // for.
        post(view.postedUrl, view.posted);
        // A finished load of the form URL must make the app load nothing.
        view.getWebViewClient().onPageFinished(web.webView, view.postedUrl);
        assertNull(view.getLastLoadedUrl());  // only the return page is read
        // The cancel redirect serves as the return page; posting the order_id gets that order's
        // outcome page.
        String returnUrl = web.getString(R.string.redirect_cancel_url);
        String page = post(returnUrl, ("order_id=" + web.orderId).getBytes(StandardCharsets.UTF_8));
        // Finishing the return URL makes the app inject JavaScript that passes the page HTML to
        // its HTMLOUT interface.
        view.getWebViewClient().onPageFinished(web.webView, returnUrl);
        assertTrue(view.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
        ((PaymentJsInterface) view.getJavascriptInterface("HTMLOUT")).processHTML("<head>" + page + "</head>");
        // After the HTML is processed, the gateway screen closes and starts the result screen.
        assertTrue(web.isFinishing());
        return waitForStart(result);
    }

    @Test
    public void gatewayDeclinesByDefaultAndPaysOnlyWhenMarkedPaid() throws Exception {
        // With nothing marked paid, the gateway declines order 1014.
        Intent failed = finishAtGateway(gateway(), PaymentFailedActivity.class);
        assertEquals("failed", server.orderStatus("1014"));
        assertEquals("Transaction Declined!|1002", extras(failed, "transStatus", "joinID"));

        WebViewActivity web = gateway();
        // This is called before finishAtGateway posts the form, so the gateway marks order 1015 as
        // paid.
        server.gateway().markNextOrderPaid();
        Intent done = finishAtGateway(web, PaymentSuccessActivity.class);
        // The second attempt gets order 1015, so each registered attempt advances the sequence
        // number.
        assertEquals("success", server.orderStatus("1015"));
        assertEquals("1015|5000", extras(done, "transNo", "paidAmount"));
    }

    @Test
    public void backOnTheGatewayCancelsAndRecordsTheFailure() throws Exception {
        WebViewActivity web = gateway();
        // Back asks for confirmation first; only the positive button cancels the attempt.
        web.onBackPressed();
        assertTrue(dialogText().contains("Do you want to cancel the transaction?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("gateway closed", web::isFinishing);
        // A cancel from the gateway screen is recorded as a failed order.
        assertEquals("failed", server.orderStatus("1014"));
    }

    /** The extras PaymentActivity puts for a result screen. */
    private static Intent result(Class<?> screen, String flag) {
        // Only the flag varies between callers: with "signup" the result screens lead back to
        // login, and with other values they lead home.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("intentFlag", flag).putExtra("cusID", "101")
                .putExtra("schemeNo", "TCR-GP-1002").putExtra("joinID", "1002").putExtra("paidAmount", "5000")
                .putExtra("dueAmount", "5000.00").putExtra("transNo", "1014").putExtra("orderID", "1014")
                .putExtra("goldRate", "0").putExtra("goldWgt", "0").putExtra("subID", "regaltcr@upi");
    }

    @Test
    public void failedScreenShowsTheSchemeThenGoesHomeOrBackToPay() throws Exception {
        // The flag's value is just something other than "signup".
        PaymentFailedActivity failed = launch(PaymentFailedActivity.class, result(PaymentFailedActivity.class, "intentFlag"));
        waitFor("scheme", () -> failed.activeSchemeNameView.getText().length() > 0);
        assertEquals("Gold Plus|₹ 5,000.00|₹ 55,000.00|Back to Home", shown(failed, R.id.tv_active_scheme_name,
                R.id.tv_payable_amount, R.id.tv_active_scheme_price, R.id.iv_success_back_text));
        failed.successBackIcon.performClick();
        // CLEAR_TOP on the home intent drops the screens above the home.
        assertTrue((waitForStart(CollectionHomeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        failed.tryAgainLayout.performClick();
        // Try again only finishes this screen.
        assertTrue(failed.isFinishing());  // back to the screen it was paid from

        PaymentFailedActivity signUp = launch(PaymentFailedActivity.class, result(PaymentFailedActivity.class, "signup"));
        assertEquals("Back to Login", shown(signUp, R.id.iv_success_back_text));
        signUp.successBackIcon.performClick();
        waitForStart(LoginOnBoardingActivity.class);
        // The back key also leads to login when the flag is "signup".
        signUp.onBackPressed();  // the back key, too
        waitForStart(LoginOnBoardingActivity.class);
    }

    @Test
    public void successScreenShowsTotalsSharesTheReceiptAndNavigates() throws Exception {
        PaymentSuccessActivity done = launch(PaymentSuccessActivity.class, result(PaymentSuccessActivity.class, "intentFlag"));
        // The share tap waits for both the scheme name and a payment layout that has been
        // measured.
        waitFor("totals", () -> done.schemeNameText.getText().length() > 0 && done.paymentLayout.getWidth() > 0);
        // The transaction id is shown with a leading space.
        assertEquals("Gold Plus| 1014|Total Amt ₹ 55000.00", shown(done, R.id.tv_active_scheme_name,
                R.id.tv_payment_trans_id, R.id.tv_active_scheme_total_price));

        done.shareReceiptImage.performClick();
        // The share intent is wrapped in a chooser; the receipt is sent through the app's
        // FileProvider authority.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri receipt = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND + "|image/*|com.example.regaljewellers.fileprovider",
                send.getAction() + "|" + send.getType() + "|" + receipt.getAuthority());
        // The receipt image is written to the cache dir as receipt.png before it is shared.
        assertTrue(new java.io.File(done.getCacheDir(), "receipt.png").length() > 0);

        done.historyButton.performClick();
        Intent history = waitForStart(SchemeDetailActivity.class);
        assertEquals("TCR-GP-1002|No", extras(history, "schemeNo", "FromHome"));
        SchemeDetailActivity detail = launch(SchemeDetailActivity.class, history);
        waitFor("ledger", () -> !detail.payments.isEmpty());
        // The ledger now holds a payment dated today, so paying again this month is refused.
        detail.cv_floating_pay.performClick();  // paid today: the month's payment is made
        assertTrue(dialogText().contains("already been processed for this month"));
        done.backHomeButton.performClick();
        waitForStart(CollectionHomeActivity.class);

        PaymentSuccessActivity signUp = launch(PaymentSuccessActivity.class, result(PaymentSuccessActivity.class, "signup"));
        // With the "signup" flag, the history button is hidden and Done leads to login.
        assertEquals(View.INVISIBLE, signUp.historyButton.getVisibility());
        signUp.doneLayout.performClick();
        waitForStart(LoginOnBoardingActivity.class);
    }

    @Test
    public void dormantCardNetBankingUpiScreensAndSavedCardCvvOpen() throws Exception {
        CardDetailsActivity card = launch(CardDetailsActivity.class, result(CardDetailsActivity.class, "after"));
        card.cardNumberInput.setText("4111111111111111");
        card.cardHolderInput.setText("P");
        card.cvvInput.setText("123");
        // Selection 2 is the third month, which becomes "3" in the expiry string.
        card.monthSpinner.setSelection(2);
        card.yearSpinner.setSelection(1);
        card.proceedButton.performClick();
        assertEquals("3/" + card.yearList.get(1).name, card.cardExpiry);  // month and year from their own spinners

        launch(NetBankingActivity.class);
        launch(UPIActivity.class).gpayLayout.performClick();
        // The UPI screen's GPay tap starts the failed screen, and launching it with the intent it
        // was given must not fail.
        launch(PaymentFailedActivity.class, waitForStart(PaymentFailedActivity.class));  // it sends an intentFlag

        PaymentActivity pay = pay();
        // nothing asks for saved cards: the screen gets the reply its handler reads
        pay.onSuccess("{\"result\":[{\"para1\":\"Visa\",\"para2\":\"4111111111113456\",\"para3\":\"3/2030\"}]}",
                null, null, " GetCusCardPHPTag", null, null);
        // The reply's para2 ends in 3456, which the CVV dialog shows as the card ending; the tag
        // keeps its leading space as given.
        waitFor("saved card", () -> pay.paymentsList.findViewHolderForAdapterPosition(0) != null);
        pay.paymentsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_payments_cvv).performClick();
        // Idling the main looper lets the dialog fragment show.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogText().contains("Visa ending with 3456"));
    }

    @Test
    public void gatewayKeyErrorsOfferTryAgainWithoutTheLoader() throws Exception {
        // the key service answers an order without id with an error text, not a key
        WebViewActivity web = launch(WebViewActivity.class, result(WebViewActivity.class, "after").putExtra("orderID", ""));
        // The key request for an empty order id gets an error text, and the screen must offer a
        // retry with its loader closed.
        waitFor("key error", () -> dialogText().contains("TRY AGAIN"));
        assertFalse(web.progressDialog.isShowing());

        AlertDialog keyError = (AlertDialog) ShadowDialog.getLatestDialog();
        // Stopping the server makes the retry's key fetch fail outright.
        server.stop();
        keyError.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The retry must raise a new dialog, not leave the old one showing.
        waitFor("key fetch failed", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != keyError && dialogText().contains("TRY AGAIN"));
        assertFalse(web.progressDialog.isShowing());
        // Restarting the server on the same port lets later tests reach it.
        server = BackendServer.start(8765);
    }

    @Test
    public void cardAndSuccessScreensCloseTheLoaderAndSayWhenTheServerFails() throws Exception {
        PaymentActivity pay = pay();
        PaymentCardModel saved = new PaymentCardModel();
        saved.name = "Visa";
        saved.cardNo = "4111111111113456";
        // The CVV listener is called directly with a hand-made card instead of through a list row.
        new CvvOpenListener(pay.cardsAdapter, saved).onClick(pay.paymentsList);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment is looked up by its "CVV" tag.
        CardCvvDialogFragment cvv = (CardCvvDialogFragment) pay.getSupportFragmentManager().findFragmentByTag("CVV");
        // The server stops before OK, so the CVV payment request fails.
        server.stop();
        cvv.pinOneField.setText("1");
        cvv.pinTwoField.setText("2");
        cvv.pinThreeField.setText("3");
        cvv.okButton.performClick();
        // The failure must close the loader and show an "Alert" dialog.
        waitFor("cvv payment error", () -> !cvv.progressDialog.isShowing());
        assertTrue(dialogText().contains("Alert"));

        CardDetailsActivity card = launch(CardDetailsActivity.class, result(CardDetailsActivity.class, "after")
                .putExtra("payAmount", "5000"));
        card.cardNumberInput.setText("4111111111111111");
        card.cardHolderInput.setText("P");
        card.cvvInput.setText("123");
        // An unchecked save box sends the payment straight away instead of saving the card first.
        card.saveCardCheckBox.setChecked(false);  // pays at once
        card.proceedButton.performClick();
        waitFor("card payment error", () -> !card.progressDialog.isShowing());
        assertTrue(dialogText().contains("Alert"));

        launch(PaymentSuccessActivity.class, result(PaymentSuccessActivity.class, "intentFlag"));
        // With the server still down, the success screen's scheme detail request fails with an
        // "Error" dialog.
        waitFor("scheme detail error", () -> dialogText().contains("Error"));
        server = BackendServer.start(8765);
    }
}
