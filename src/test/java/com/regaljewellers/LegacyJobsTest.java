/*
 * Drives the older login screens end to end against the test backend. A number entered on the
 * link-account screen goes to the PIN login when the PIN box is ticked, or otherwise to OTP
 * verification and a new PIN. Each successful path ends on collection home with the customer's
 * profile stored in SessionStore. The refusal tests check field errors, the server's alert
 * wording, that the loader closes, and that no screen starts when replies are refused or empty. A
 * last test follows About into the terms screen and checks its row counts and how rows expand and
 * collapse when rebound.
 */
package com.regaljewellers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.regaljewellers.CollectionModule.CollectionLogin.LinkAccountActivity;
import com.example.regaljewellers.CollectionModule.CollectionLogin.LoginActivity;
import com.example.regaljewellers.CollectionModule.CollectionLogin.OtpVerificationActivity;
import com.example.regaljewellers.CollectionModule.CollectionLogin.SecurePinActivity;
import com.example.regaljewellers.CollectionModule.collectionhome.CollectionHomeActivity;
import com.example.regaljewellers.MiscModules.About.AboutActivity;
import com.example.regaljewellers.MiscModules.TnC.TermsAndPolicyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.session.SessionStore;
import app.terms.list.TermsAdapter;

/** Jobs 7 (legacy link-account login) and 8 (Terms & policy, About). */
public class LegacyJobsTest extends JobTestBase {
    /**
     * Both numbers must match rows the backend is seeded with, because later assertions compare
     * customer ids, status and profile fields against that seed.
     */
    private static final String MOBILE = "9876543210"; // seed customer 101, PIN 1234, status Y
    private static final String NOT_ACTIVATED = "9876500001"; // seed customer 102, no PIN, status N

    /**
     * Puts one character of digits into each box in order, so digits must be at least as long as
     * boxes, or substring throws StringIndexOutOfBoundsException. Boxes must be passed first to
     * last, because setting the last box is what submits on these screens.
     */
    private static void fill(String digits, EditText... boxes) {
        for (int i = 0; i < boxes.length; i++) boxes[i].setText(digits.substring(i, i + 1));
    }

    /**
     * Builds the intent a PIN login screen receives when it is reached after linking, with the
     * number under "mob", so tests can open login without going through the link-account screen.
     */
    private static Intent legacy(Class<?> screen, String mobile) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("intentFlag", "after").putExtra("mob", mobile);
    }

    /**
     * Opens login from the given intent and types the PIN, then blocks until collection home is
     * started; a refused PIN leaves that wait unmet.
     */
    private static void pinLogin(Intent toLogin, String pin) throws InterruptedException {
        LoginActivity login = launch(LoginActivity.class, toLogin);
        fill(pin, login.pinOneField, login.pinTwoField, login.pinThreeField, login.pinFourField); // box 4 submits
        waitForStart(CollectionHomeActivity.class);
    }

    @Test
    public void linkAccountWithPinSetLogsInAndStoresProfile() throws Exception {
        LinkAccountActivity link = launch(LinkAccountActivity.class);
        link.mobileNumberField.setText(MOBILE);
        link.pinCheckBox.setChecked(true);
        link.continueButton.performClick();
        // With the PIN box ticked, Continue goes straight to PIN login and passes the typed number
        // on.
        Intent toLogin = waitForStart(LoginActivity.class);
        assertEquals(MOBILE, toLogin.getStringExtra("mob"));
        pinLogin(toLogin, "1234");
        // The customer id and profile fields are written to SessionStore only after the PIN is
        // accepted.
        assertEquals("101", SessionStore.getCustomerId());
        // customerProfileKeys: 3 cus_addr, 4 cus_email, 7 cus_country, 8 cus_pin (postal code)
        assertEquals("12 MG Road", SessionStore.getAddress());
        assertEquals("priya@example.com", SessionStore.getEmail());
        // Country is read from the raw preferences under "country", since no getter for it is used
        // here.
        assertEquals("India", SessionStore.prefs.getString("country", ""));
        assertEquals("680001", SessionStore.getZip());
    }

    @Test
    public void linkAccountWithoutPinVerifiesOtpThenSecurePinActivatesAndNewPinLogsIn() throws Exception {
        LinkAccountActivity link = launch(LinkAccountActivity.class);
        link.mobileNumberField.setText(NOT_ACTIVATED);
        link.continueButton.performClick();
        // With the box unticked the number takes the OTP route, and the intent carries the
        // customer id found for it.
        Intent toOtp = waitForStart(OtpVerificationActivity.class);
        assertEquals("102", toOtp.getStringExtra("cusID"));
        OtpVerificationActivity otp = launch(OtpVerificationActivity.class, toOtp);
        assertEquals("+91 " + NOT_ACTIVATED, otp.subtitleText.getText().toString());
        // The code is read back from the test server, not from any screen; its six characters fill
        // the six boxes.
        fill(server.lastOtp(NOT_ACTIVATED), otp.otpOneField, otp.otpTwoField, otp.otpThreeField, otp.otpFourField,
                otp.otpFiveField, otp.otpSixField); // box 6 submits
        SecurePinActivity pin = launch(SecurePinActivity.class, waitForStart(SecurePinActivity.class));
        fill("4321", pin.pinOneField, pin.pinTwoField, pin.pinThreeField, pin.pinFourField); // box 4 submits
        Intent toLogin = waitForStart(LoginActivity.class);
        // Saving the new PIN turns the server status to Y before login is started, which is what
        // lets the following PIN login succeed.
        assertEquals("Y", server.customerStatus(NOT_ACTIVATED));
        pinLogin(toLogin, "4321");
        assertEquals("102", SessionStore.getCustomerId());
    }

    @Test
    public void linkAccountRefusesBadOrUnknownNumbers() throws Exception {
        LinkAccountActivity link = launch(LinkAccountActivity.class);
        // Empty, short and unknown numbers are tried in that order, and each click must replace
        // the previous error text.
        link.continueButton.performClick();
        assertEquals("Please enter mobile number", String.valueOf(link.mobileNumberField.getError()));
        link.mobileNumberField.setText("98765");
        link.continueButton.performClick();
        assertEquals("Please enter valid mobile number", String.valueOf(link.mobileNumberField.getError()));
        link.mobileNumberField.setText("9000000000");
        link.pinCheckBox.setChecked(true); // login probe: cusID -1, Title/Descr in columns 9/10
        link.continueButton.performClick();
        waitFor("probe alert", () -> dialogText().contains("not registered"));
        // Once the refusal alert shows, the loader must already be closed.
        assertFalse(link.progressDialog.isShowing());
        link.pinCheckBox.setChecked(false); // insOTP: cusID 0
        link.continueButton.performClick();
        waitFor("otp alert", () -> !link.progressDialog.isShowing() && dialogText().contains("not registered"));
        // Neither refusal may start another screen.
        assertEquals(null, nextStarted());

        try (AutoCloseable empty = answerAll(200, "{\"result\":[]}")) { // replies with no rows close the loader and open nothing
            // Both routes are tried against the same empty reply, the OTP route first and then the
            // PIN route.
            for (boolean pin : new boolean[]{false, true}) {
                link.pinCheckBox.setChecked(pin);
                link.continueButton.performClick();
                waitFor("empty reply", () -> !link.progressDialog.isShowing());
            }
            assertEquals(null, nextStarted());
        }
    }

    @Test
    public void wrongPinOrOtpIsRefusedWithServerMessage() throws Exception {
        LoginActivity login = launch(LoginActivity.class, legacy(LoginActivity.class, MOBILE));
        login.loginButton.performClick();
        // With no digits typed, the click is refused locally before any request, so the alert is
        // checked at once without waiting.
        assertTrue(dialogText().contains("Please enter 4 digit pin number"));
        fill("9999", login.pinOneField, login.pinTwoField, login.pinThreeField, login.pinFourField);
        waitFor("login alert", () -> dialogText().contains("Incorrect mobile number or PIN"));
        // A refused PIN must leave no customer id in the session.
        assertEquals("", SessionStore.getCustomerId());

        login.recoverPinText.performClick(); // "Forgot PIN?" leads to the same OTP screen
        OtpVerificationActivity otp = launch(OtpVerificationActivity.class, waitForStart(OtpVerificationActivity.class));
        // Opening the OTP screen requests a code itself, so the wait makes sure one exists before
        // Resend is pressed.
        waitFor("code", () -> server.lastOtp(MOBILE) != null);
        String first = server.lastOtp(MOBILE);
        otp.resendOtpText.performClick();
        // Resend must issue a different code, which makes the first one stale and lets the next
        // step check that it is refused.
        waitFor("new code", () -> !first.equals(server.lastOtp(MOBILE)));
        fill(first, otp.otpOneField, otp.otpTwoField, otp.otpThreeField, otp.otpFourField, otp.otpFiveField, otp.otpSixField);
        waitFor("otp alert", () -> dialogText().contains("incorrect"));
        // After a refused code both the first and the last boxes are cleared, so joining them
        // gives an empty string.
        assertEquals("", otp.otpOneField.getText().toString() + otp.otpSixField.getText());
        assertEquals(null, nextStarted());
        try (AutoCloseable empty = answerAll(200, "{\"result\":[]}")) { // an OTP reply with no rows opens nothing
            login.recoverPinText.performClick();
            waitFor("empty reply", () -> !login.progressDialog.isShowing());
            assertEquals(null, nextStarted());
        }
    }

    @Test
    public void aboutShowsVersionAndOpensTermsWhoseRowsExpand() throws Exception {
        AboutActivity about = launch(AboutActivity.class);
        assertEquals("Version.1.00.33", about.appVersionView.getText().toString());
        about.termsView.performClick();
        TermsAndPolicyActivity terms = launch(TermsAndPolicyActivity.class, waitForStart(TermsAndPolicyActivity.class));
        // Each list holds a fixed set of rows: 6, 8 and 24.
        assertEquals(6, terms.onlinePaymentList.getAdapter().getItemCount());
        assertEquals(8, terms.privacyList.getAdapter().getItemCount());
        assertEquals(24, terms.termsList.getAdapter().getItemCount());
        // Idling lets the RecyclerViews lay out; until then findViewHolderForAdapterPosition
        // returns null.
        shadowOf(Looper.getMainLooper()).idle();
        TermsAdapter.TermsViewHolder privacy = row(terms.privacyList);
        privacy.headerLayout.performClick();
        assertTrue(privacy.expandableLayout.isExpanded());
        assertEquals(terms.getString(R.string.app_privacy_policy_point1), privacy.bodyView.getText().toString());
        // Rebinding the same holder to another position must collapse it, so an expanded state
        // does not carry over to a recycled row.
        terms.privacyList.getAdapter().bindViewHolder(privacy, 1); // recycled for the next row, as on a scroll
        assertFalse(privacy.expandableLayout.isExpanded());
        TermsAdapter.TermsViewHolder title = row(terms.termsList);
        title.headerLayout.performClick(); // title-only rows have no body to show
        assertFalse(title.expandableLayout.isExpanded());
    }

    /**
     * Returns the holder at position 0, which exists only after layout; the cast assumes the list
     * is backed by TermsAdapter.
     */
    private static TermsAdapter.TermsViewHolder row(RecyclerView list) {
        return (TermsAdapter.TermsViewHolder) list.findViewHolderForAdapterPosition(0);
    }
}
