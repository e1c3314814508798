/*
 * Runs the onboarding screens end to end against a backend started on port 8765: splash and
 * version check, PIN login, sign-up with OTP and the details form, PIN reset, and the contact
 * screen. Views are found by resource id name, and the type and click helpers idle the main looper
 * after each step, so posted work finishes before the next check. Tests that need other data
 * reseed the server, and tests that stop it start a new one on the same port so later tests still
 * reach it. The checks read session preferences, started intents and dialog text, and a small
 * content provider answers gallery picks with real files.
 */
package com.regaljewellers;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.PackageInfo;
import android.database.*;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.*;
import com.example.regaljewellers.CollectionModule.collectionhome.CollectionHomeActivity;
import com.example.regaljewellers.CollectionModule.payments.PaymentActivity;
import com.example.regaljewellers.SplashScreenActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.network.VolleyHelper;
import app.session.SessionStore;
import backend.BackendServer;

/** Start, log in, sign up, PIN reset and contact, against the backend replacement. */
public class OnboardingJobsTest extends JobTestBase {

    /**
     * The gallery: a picked picture is a content:// URI with the DATA and SIZE columns the app reads;
     * a {@code data} parameter gives another DATA path.
     */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        /**
         * Returns one row: _data is the "data" query parameter if present, otherwise the URI path,
         * and _size is the length of the file at the path. File.length gives 0 for a missing file.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "_size"});
            String data = u.getQueryParameter("data");
            c.addRow(new Object[]{data != null ? data : u.getPath(), new File(u.getPath()).length()});
            return c;
        }
        /**
         * Opens the file at the URI path read-only so the app can read the picture bytes; a
         * missing file throws FileNotFoundException.
         */
        @Override public ParcelFileDescriptor openFile(Uri u, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(new File(u.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /**
     * Runs everything queued on the main looper, so work posted by clicks and text changes is done
     * before the next assertion.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Resolves the id name in the app package at run time; getIdentifier returns 0 for a name it
     * does not know.
     */
    private static View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", "com.regaljewellers"));
    }

    private static String text(Activity a, String id) { return ((TextView) view(a, id)).getText().toString(); }

    /**
     * String.valueOf turns an absent error into "null" instead of throwing.
     */
    private static String error(Activity a, String id) { return String.valueOf(((EditText) view(a, id)).getError()); }

    /**
     * Idling after setText lets text watchers finish, including a last PIN box that submits the
     * form.
     */
    private static void type(Activity a, String id, String s) { ((EditText) view(a, id)).setText(s); idle(); }

    private static void click(Activity a, String id) { view(a, id).performClick(); idle(); }

    /** Types the digits into the boxes et_login_pin_one.._<screen>. */
    private static void pins(Activity a, String screen, String digits) {
        String[] box = {"one", "two", "three", "four"};
        // Digits longer than four would index past box and throw. Shorter input leaves the
        // remaining boxes untouched, which is how a three-digit PIN is tested.
        for (int i = 0; i < digits.length(); i++) type(a, "et_login_pin_" + box[i] + "_" + screen, digits.substring(i, i + 1));
    }

    /**
     * Presses the positive button of the most recent dialog and runs its handling; the cast fails
     * if the latest dialog is not an AppCompat AlertDialog.
     */
    private static void ok() { ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick(); idle(); }

    /**
     * Joins the named string extras with "|", so one assertion checks a whole set of extras; a
     * missing extra shows as "null".
     */
    private static String extras(Intent i, String... names) {
        return Arrays.stream(names).map(i::getStringExtra).collect(Collectors.joining("|"));
    }

    private static <T extends Activity> T open(Class<T> screen, String extra, String value) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value));
    }

    /**
     * The server records each code it sends, and waiting first avoids reading before the request
     * has reached it.
     */
    private String otp(String mobile) throws Exception {
        waitFor("otp", () -> server.lastOtp(mobile) != null);
        return server.lastOtp(mobile);
    }

    /**
     * Returns the screen without waiting, so callers wait for whichever outcome they expect.
     */
    private static LoginOnBoardingActivity login(String mobile, String pin) {
        LoginOnBoardingActivity l = launch(LoginOnBoardingActivity.class);
        type(l, "et_mobile_number_login_activity", mobile);
        pins(l, "login_activity", pin); // the fourth digit sends it
        return l;
    }

    @Test
    public void splashOpensLoginWhichOffersANewerVersionOrSaysItIsOffline() throws Exception {
        // reseed swaps the seed line "version|1|" for "version|34|", so the server reports a
        // different version and login must offer an update.
        reseed("version|1|", "version|34|");
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        // The splash moves on after a delay, and 2.5 seconds of looper time lets it start login
        // and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.VISIBLE, splash.bgEffectImage.getVisibility());
        assertTrue(splash.isFinishing());
        // Login is built from the intent the splash started, so it gets exactly what the splash
        // put in it.
        LoginOnBoardingActivity l = Robolectric.buildActivity(LoginOnBoardingActivity.class, nextStarted()).setup().get();
        waitFor("update", () -> dialogText().contains("Please update to v1.00.33 to continue."));
        ok();
        // Confirming the update alert starts a view intent for the app's store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.regaljewellers", nextStarted().getDataString());
        click(l, "tv_join_login_activity"); // sign-up waits for the update
        assertTrue(dialogText().startsWith("Update"));
        assertNull(nextStarted());

        // With no active network, a freshly launched login reports no connection instead of
        // calling the server.
        shadowOf((ConnectivityManager) l.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        launch(LoginOnBoardingActivity.class);
        assertTrue(dialogText().contains("No internet connection"));
    }

    @Test
    public void loginStoresTheProfileAndOpensCollectionHome() throws Exception {
        LoginOnBoardingActivity l = login("9876543210", "1234");
        // Home is started with FLAG_ACTIVITY_CLEAR_TOP and login finishes, so going back does not
        // return to login.
        assertTrue((waitForStart(CollectionHomeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(l.isFinishing());
        // Each profile field from the reply is stored under its own preference key, and joining
        // them checks all eleven in one assertion.
        assertEquals("101|9876543210|Priya Menon|12 MG Road|priya@example.com|Thrissur|Kerala|India|680001|1|3",
                Arrays.stream(new String[]{"CusID", "mobilenumber", "name", "address", "email", "city", "state", "country", "zip",
                        "branchid", "seqno"}).map(k -> SessionStore.prefs.getString(k, "")).collect(Collectors.joining("|")));
    }

    @Test
    public void loginErrorsAsTheCodeWordsThem() throws Exception {
        LoginOnBoardingActivity l = launch(LoginOnBoardingActivity.class);
        // The checks run as an empty number, a short number, a three-digit PIN, then server
        // refusals; the first three fail locally before any request.
        click(l, "tv_proceed_login_activity");
        assertEquals("Please enter mobile number", error(l, "et_mobile_number_login_activity"));
        type(l, "et_mobile_number_login_activity", "98765");
        click(l, "tv_proceed_login_activity");
        assertEquals("Please enter valid mobile number", error(l, "et_mobile_number_login_activity"));
        type(l, "et_mobile_number_login_activity", "9876543210");
        pins(l, "login_activity", "123");
        click(l, "tv_proceed_login_activity");
        assertTrue(dialogText().contains("Please enter 4 digit pin number"));
        ok();
        login("9876543210", "9999");
        waitFor("wrong pin", () -> dialogText().contains("Incorrect mobile number or PIN"));
        ok();
        login("9876500001", "1111"); // not activated: Activate leads to the PIN reset
        waitFor("not activated", () -> dialogText().contains("ACTIVATE"));
        ok();
        // The number is handed to PIN reset under "mobileNumber", and a refused login stores no
        // customer id.
        assertEquals("9876500001", waitForStart(ForgotPasswordOnBoardingActivity.class).getStringExtra("mobileNumber"));
        assertEquals("", SessionStore.getCustomerId());
    }

    @Test
    public void pendingFirstPaymentLeadsToThePaymentScreen() throws Exception {
        // Replaces the "join|1001|" seed line with a new customer in status H, a pending join row
        // 1004 for that customer, and the original line.
        reseed("join|1001|", "customer|103|9876511111|4321|H|Asha|1 Hill Rd|Thrissur|Kerala|India|680002|a@b.in|1|0\n"
                + "join|1004|103|2|1|3000.00|2025-01-10|pending\njoin|1001|");
        login("9876511111", "4321");
        waitFor("pending", () -> dialogText().contains("You have a pending payment. Please complete the payment to Login?"));
        ok();
        // A pending first payment blocks login. Confirming opens payment with the join's scheme
        // and amounts, and no session id is stored.
        assertEquals("signup|103|1004|TCR-GP-1004|Gold Plus|3000.00|3000.00|6150.00|0|regaltcr@upi|MC1001",
                extras(waitForStart(PaymentActivity.class), "intentFlag", "cusID", "joinID", "schemeNo", "schemeName",
                        "payAmount", "dueAmount", "goldRate", "goldWgt", "subID", "MerchantCode"));
        assertEquals("", SessionStore.getCustomerId());
    }

    /**
     * Opens sign-up, types the number and taps Send OTP, returning without waiting for the reply.
     */
    private static SignUpOnBoardingActivity sendOtp(String mobile) {
        SignUpOnBoardingActivity s = launch(SignUpOnBoardingActivity.class);
        type(s, "et_mobile_number_sign_up_activity", mobile);
        click(s, "tv_send_otp_sign_up_activity");
        return s;
    }

    @Test
    public void signUpSendsAnOtpLocksResendForThirtySecondsAndVerifiesIt() throws Exception {
        SignUpOnBoardingActivity s = sendOtp("9000000001");
        String code = otp("9000000001");
        assertFalse(s.sendOtpButton.isEnabled());
        // While the countdown runs, Send OTP stays disabled and the timer counts seconds; after 30
        // seconds of looper time it is enabled again.
        assertTrue(s.resendTimerText.getText().toString().matches("in \\d+ seconds..."));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(s.sendOtpButton.isEnabled());
        pins(s, "sign_up_activity", code);
        // A correct code starts the details screen with the number under "MobileNumber" and
        // finishes sign-up.
        assertEquals("9000000001", waitForStart(SignUpDetailOnBoardingActivity.class).getStringExtra("MobileNumber"));
        assertTrue(s.isFinishing());
    }

    @Test
    public void signUpShowsOtpErrorsUnderTheBoxes() throws Exception {
        SignUpOnBoardingActivity s = sendOtp("9876543210"); // a customer already: refused, send again at once
        waitFor("refused", () -> s.otpErrorText.getVisibility() == View.VISIBLE);
        assertTrue(s.sendOtpButton.isEnabled());
        try (AutoCloseable empty = answerAll(200, "{\"result\":[]}")) { // no rows: taken like NoData, the countdown runs on
            // Counts finished requests on the shared Volley queue, so the test knows the empty
            // reply was handled even though nothing visible changes.
            int[] finished = {0};
            VolleyHelper.instance.getRequestQueue().addRequestEventListener((r, event) ->
                    finished[0] += event == RequestQueue.RequestEvent.REQUEST_FINISHED ? 1 : 0);
            SignUpOnBoardingActivity e = sendOtp("9000000005");
            waitFor("empty reply", () -> finished[0] > 0);
            // After an empty reply Send OTP stays disabled, unlike after a refusal or a failure.
            assertFalse(e.sendOtpButton.isEnabled());
        }
        server.stop(); // a failed request shows the send error and frees Send OTP at once, as a refusal does
        SignUpOnBoardingActivity f = sendOtp("9000000005");
        waitFor("failed", () -> f.otpErrorText.getVisibility() == View.VISIBLE);
        assertTrue(f.sendOtpButton.isEnabled());
        // A new server on the same port is assigned to the field, so the rest of this test and
        // later tests use it.
        server = BackendServer.start(8765);
        SignUpOnBoardingActivity t = sendOtp("9000000003");
        // Chooses a code that cannot match: 1111 if the sent code is 0000, otherwise 0000.
        pins(t, "sign_up_activity", otp("9000000003").equals("0000") ? "1111" : "0000");
        waitFor("wrong code", () -> t.otpVerifyErrorText.getVisibility() == View.VISIBLE);
        assertEquals("The OTP is incorrect or has already been used", t.otpVerifyErrorText.getText().toString());
        // A refused code clears the boxes, checked here on the first box.
        assertEquals("", text(t, "et_login_pin_one_sign_up_activity"));
    }

    /** Answers the picker the screen started with a gallery picture ({@code query}: "" or "?data=path"). */
    private static void pick(SignUpDetailOnBoardingActivity d, String name, String query) throws Exception {
        // The screen must have started ACTION_PICK, and the picker is answered with RESULT_OK and
        // a content URI on the test authority whose path is the written file plus the optional
        // query.
        Intent picker = nextStarted();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        File f = new File(d.getCacheDir(), name);
        // A real 64 by 48 JPEG is written, so the app can decode the picked file and the provider
        // can report its size.
        javax.imageio.ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
        // Registers Pictures under the authority used in the URI before the result is delivered.
        Robolectric.setupContentProvider(Pictures.class, "test.pictures");
        shadowOf(d).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.pictures" + f + query)));
        idle();
    }

    /** Opens the details screen, waits for its lists and fills the form as a user does, terms ticked. */
    private static SignUpDetailOnBoardingActivity details(Intent intent) throws Exception {
        SignUpDetailOnBoardingActivity d = Robolectric.buildActivity(SignUpDetailOnBoardingActivity.class, intent).setup().get();
        // The form can be filled only after its lists load; the wait ends when four schemes are
        // present and the loader is closed.
        waitFor("lists", () -> d.schemeList.size() == 4 && !d.progressDialog.isShowing());
        type(d, "et_name_sign_up_detail_activity", "Asha Varma");
        type(d, "et_email_name_sign_up_detail_activity", "asha@example.com");
        type(d, "et_nominee_sign_up_detail_activity", "Mohan");
        d.relationshipSpinner.setSelection(1);
        d.photoIdSpinner.setSelection(1); // Aadhaar asks for its number
        d.branchSpinner.setSelection(1);
        // Idling after the selections lets the Aadhaar number field respond before it is typed
        // into.
        idle();
        type(d, "et_aadhar_name_sign_up_detail_activity", "123412341234");
        type(d, "et_location_name_sign_up_detail_activity", "3 Hill Road");
        type(d, "et_city_name_sign_up_detail_activity", "Thrissur");
        click(d, "rl_select_salesman"); // closed once without a pick, then opened again
        // Closing the dialog once without a pick checks that the salesman chooser can be opened
        // again.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_remove_select_salesman).performClick();
        click(d, "rl_select_salesman");
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_select_salesman);
        // Waits until the salesman list has loaded and laid out row 1, which is the row picked.
        waitFor("salesmen", () -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // Picking a row sets both the shown name and the id kept by the screen.
        assertEquals("Meera Das 12", text(d, "tv_select_salesman") + " " + d.getSalesmanId());
        d.schemeSpinner.setSelection(1);
        // The tenure appears only after the scheme selection is processed, so the test waits for
        // its text.
        waitFor("tenure", () -> text(d, "tv_scheme_tenure_amount_sign_up_detail_activity").equals("11 Months"));
        click(d, "rl_dob_calender");
        android.app.DatePickerDialog dob = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 is January; the screen later shows this date as
        // 5/1/1990, day first.
        dob.updateDate(1990, 0, 5);
        dob.getButton(BUTTON_POSITIVE).performClick();
        // Granting both permissions up front lets the permission check pass without a prompt, so
        // the Camera or Gallery chooser appears at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        click(d, "iv_attach_photo_sign_up_detail_activity"); // Dexter, then Camera or Gallery
        // Item 1 is Gallery, which starts the picker that pick answers.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        pick(d, "photo.jpg", "");
        click(d, "cv_choose_aadhar_front_image");
        pick(d, "front.jpg", "");
        pins(d, "sign_up_detail_activity", "5678");
        type(d, "et_inst_amt_sign_up_detail_activity", "2000");
        // Ticks the terms box, which enables Proceed.
        click(d, "iv_check_sign_up_detail_activity");
        return d;
    }

    @Test
    public void signUpDetailsRegisterAndOpenTheFirstPayment() throws Exception {
        pins(sendOtp("9000000002"), "sign_up_activity", otp("9000000002"));
        SignUpDetailOnBoardingActivity d = details(waitForStart(SignUpDetailOnBoardingActivity.class));
        // The number is shown with a +91 prefix, and the date is shown as day/month/year without
        // zero padding.
        assertEquals("+91 9000000002|5/1/1990", text(d, "et_phe_name_sign_up_detail_activity") + "|" + text(d, "tv_dob_sign_up_detail_activity"));
        click(d, "cv_choose_aadhar_back_image");
        pick(d, "back.jpg", "");
        click(d, "rl_aadhar_back_side_close"); // removed again: not uploaded
        click(d, "tv_proceed_sign_up_detail_activity");
        // Proceed asks for confirmation first; OK starts the uploads and the registration.
        assertTrue(dialogText().contains("Do you want to continue?"));
        ok();
        Intent pay = waitForStart(PaymentActivity.class);
        // The instalment becomes both the pay and the due amount, and the new customer id is kept
        // under temp_cus_id.
        assertEquals("signup|2000|2000|TCR-AK-1004|1004|Akshaya Nidhi|6150.00|regaltcr@upi|MC1001", extras(pay, "intentFlag",
                "payAmount", "dueAmount", "schemeNo", "joinID", "schemeName", "goldRate", "subID", "MerchantCode"));
        assertEquals(pay.getStringExtra("cusID"), SessionStore.prefs.getString("temp_cus_id", ""));
        // Registration leaves the customer in status H until the first payment is made.
        assertEquals("H", server.customerStatus("9000000002"));
        // Only the photo and the front image are uploaded, and they are numbered in upload order;
        // the removed back image leaves an empty URL.
        assertTrue(d.getPhotoUrl().endsWith("/uploads/0.jpg") && d.getFrontImageUrl().endsWith("/uploads/1.jpg"));
        assertEquals("", d.getBackImageUrl());
    }

    @Test
    public void signUpDetailsAreCheckedBeforeTheConfirmation() throws Exception {
        SignUpDetailOnBoardingActivity d = details(new Intent(RuntimeEnvironment.getApplication(),
                SignUpDetailOnBoardingActivity.class).putExtra("MobileNumber", "9000000004"));
        // Each case spoils one field, expects its alert, then restores the field, so the next case
        // starts from an otherwise valid form.
        String[][] cases = {{"et_email_name", "asha@example", "Please add a valid email address"},
                {"et_aadhar_name", "", "Please fill all mandatory(*)fields"}, {"et_login_pin_four", "", "Please set 4 digit pin"}};
        for (String[] c : cases) {
            String was = text(d, c[0] + "_sign_up_detail_activity");
            type(d, c[0] + "_sign_up_detail_activity", c[1]);
            click(d, "tv_proceed_sign_up_detail_activity");
            assertTrue(c[2], dialogText().contains(c[2]));
            ok();
            type(d, c[0] + "_sign_up_detail_activity", was);
        }
        // Instalment errors appear on the field, not in a dialog: below 1000, not a multiple of
        // 1000, and too large.
        for (String[] c : new String[][]{{"500", "Instalment amount must greater than 1000"}, {"1500", "Instalment amount must be multiple of 1000"},
                {"12345678000", "Please enter valid instalment amount"}}) {
            type(d, "et_inst_amt_sign_up_detail_activity", c[0]);
            click(d, "tv_proceed_sign_up_detail_activity");
            assertEquals(c[1], error(d, "et_inst_amt_sign_up_detail_activity"));
        }
        type(d, "et_inst_amt_sign_up_detail_activity", "2000");
        click(d, "iv_attach_photo_sign_up_detail_activity"); // a gallery photo whose DATA path can't be read
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // The DATA column names a path that does not exist while the provider still serves the
        // real file; the screen takes the file name from the DATA path.
        pick(d, "again.jpg", "?data=/storage/emulated/0/DCIM/gone.jpg");
        assertEquals("gone.jpg", d.getPhotoFileName());

        // The upload is refused: the chain stops and its loader closes (Retrofit answers off the
        // main thread under Robolectric, so its alert is not looked for here).
        try (AutoCloseable failing = answerAll(500, "")) {
            // After OK, every upload gets status 500; the chain must stop and close the loader.
            click(d, "tv_proceed_sign_up_detail_activity");
            ok();
            waitFor("upload refused", () -> !d.progressDialog.isShowing());
        }
        // This second click on the terms box unticks it.
        click(d, "iv_check_sign_up_detail_activity"); // terms untick: Proceed is off
        assertFalse(view(d, "tv_proceed_sign_up_detail_activity").isEnabled());
    }

    @Test
    public void forgotPinSetsANewPinThatLogsIn() throws Exception {
        ForgotPasswordOnBoardingActivity f = open(ForgotPasswordOnBoardingActivity.class, "mobileNumber", "9876500001");
        click(f, "tv_get_otp_forgot_password_activity");
        // Get OTP is disabled while the request is out, and otpReference is set once the reply
        // arrives.
        assertFalse(f.getOtpView.isEnabled());
        waitFor("reference", () -> f.otpReference != null);
        // Only the first four characters of the sent code are typed.
        pins(f, "forgot_password_activity", otp("9876500001").substring(0, 4)); // the fourth box verifies
        Intent change = waitForStart(ChangePinOnBoardingActivity.class);
        // A verified code opens change-PIN with the customer id of that number.
        assertEquals("102", change.getStringExtra("cusID"));
        ChangePinOnBoardingActivity c = launch(ChangePinOnBoardingActivity.class, change);
        pins(c, "change_pin_activity", "4321");
        click(c, "tv_Continue_change_pin_activity");
        waitFor("saved", () -> dialogText().contains("Pin saved successfully"));
        ok();
        // Confirming the saved alert finishes change-PIN, and the new PIN then logs in.
        assertTrue(c.isFinishing());
        login("9876500001", "4321");
        waitForStart(CollectionHomeActivity.class);
        assertEquals("102", SessionStore.getCustomerId());
    }

    @Test
    public void pinResetClosesItsLoaderOnRefusalsAndErrors() throws Exception {
        ForgotPasswordOnBoardingActivity f = open(ForgotPasswordOnBoardingActivity.class, "mobileNumber", "9876543210");
        click(f, "tv_get_otp_forgot_password_activity");
        waitFor("reference", () -> f.otpReference != null);
        pins(f, "forgot_password_activity", otp("9876543210").startsWith("0000") ? "1111" : "0000");
        waitFor("refused", () -> dialogText().contains("The OTP is incorrect or has already been used"));
        // The refusal closes the loader and clears the boxes, checked here on the fourth box.
        assertFalse(f.loader.isShowing());
        assertEquals("", text(f, "et_login_pin_four_forgot_password_activity"));

        // With the server stopped, requests fail with a connection error, and the exception name
        // appears in the alert.
        server.stop();
        ForgotPasswordOnBoardingActivity g = open(ForgotPasswordOnBoardingActivity.class, "mobileNumber", "9876543210");
        click(g, "tv_get_otp_forgot_password_activity"); // a failed OTP request is shown and frees Get OTP
        waitFor("otp error", () -> g.getOtpView.isEnabled());
        assertTrue(dialogText().contains("ConnectException"));
        ChangePinOnBoardingActivity c = open(ChangePinOnBoardingActivity.class, "cusID", "101");
        pins(c, "change_pin_activity", "4321");
        click(c, "tv_Continue_change_pin_activity");
        waitFor("error", () -> !c.loader.isShowing());
        assertTrue(dialogText().contains("ConnectException"));
        // A failed save keeps change-PIN open.
        assertFalse(c.isFinishing());
        // Starting a new server here leaves one running for later tests.
        server = BackendServer.start(8765);
    }

    @Test
    public void contactShowsSupportAndStartsCallWhatsAppAndMail() throws Exception {
        ContactInformationActivity c = launch(ContactInformationActivity.class);
        // The support details come from the server, so the test waits until the email is filled.
        waitFor("support", () -> c.emailText.getText().length() > 0);
        assertEquals("Regal Jewellers|Thrissur|Customer Care|9847000000", String.join("|", c.organizationName.getText(),
                c.branchName.getText(), c.staffName.getText(), c.mobileText.getText()));
        assertFalse(c.loader.isShowing());
        click(c, "rl_mobile_number"); // asks for the call permission first
        // Without the call permission, the first tap requests it with request code 101.
        // Robolectric also records that request as a started intent.
        assertEquals(101, shadowOf(c).getLastRequestedPermission().requestCode);
        Intent ask = nextStarted();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        // A cancelled permission request must not start a call.
        shadowOf(c).receiveResult(ask, Activity.RESULT_CANCELED, null); // the request is cancelled: no call
        assertNull(nextStarted());
        click(c, "rl_whatsapp");
        assertEquals("Whatsapp app not installed in your phone", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        click(c, "rl_mobile_number");
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL + " tel:9847000000", call.getAction() + " " + call.getDataString());
        // Installing a package with this name makes the screen find the messaging app.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(c.getPackageManager()).installPackage(whatsApp);
        click(c, "rl_whatsapp");
        // The number is sent with country code 91 in front of it.
        assertEquals("https://api.whatsapp.com/send?phone=919847000000", nextStarted().getDataString());
        click(c, "rl_email");
        Intent mail = nextStarted();
        // Mail is started with ACTION_SENDTO and a mailto address.
        assertEquals(Intent.ACTION_SENDTO + " mailto:care@regaljewellers.example", mail.getAction() + " " + mail.getDataString());
    }
}
