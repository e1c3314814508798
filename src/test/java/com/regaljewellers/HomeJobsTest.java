/*
 * Exercises the collection home and the screens it starts against the local backend: scheme and
 * billing data, the pay checks, the menu across a rotation and logout, the scheme ledger with a
 * retry, joining a new scheme, and paged notifications. Each test stores a customer's ids through
 * home(), which opens the home and keeps its controller so later steps can recreate, pause or
 * resume that same screen. Before a tap, started activities are drained with clear() so
 * waitForStart only finds what the tap started, and dialogs are answered through press().
 */
package com.regaljewellers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.regaljewellers.CollectionModule.AddNewSchemeActivity;
import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ContactInformationActivity;
import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.LoginOnBoardingActivity;
import com.example.regaljewellers.CollectionModule.ConfirmPaymentActivity;
import com.example.regaljewellers.CollectionModule.collectionhome.CollectionHomeActivity;
import com.example.regaljewellers.CollectionModule.notification.NotificationActivity;
import com.example.regaljewellers.CollectionModule.payments.PaymentActivity;
import com.example.regaljewellers.CollectionModule.schemedetail.SchemeDetailActivity;
import com.example.regaljewellers.CollectionModule.schemedetail.termscondition.TermsAndConditionsActivity;
import com.example.regaljewellers.MiscModules.TnC.TermsAndPolicyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.collection.listeners.CardMenuDialogFragment;
import app.session.SessionStore;
import backend.BackendServer;

/** The collection home and the jobs started from it, against the backend replacement. */
public class HomeJobsTest extends JobTestBase {
    /**
     * Set by each home() call; the menu test recreates this screen and the notification test
     * pauses and resumes it.
     */
    private ActivityController<CollectionHomeActivity> homeController;

    /** Stores the ids the login screen stores (not the profile: the home refreshes it), then opens the home. */
    private CollectionHomeActivity home(String cusId, String mobile) throws InterruptedException {
        // Clearing first drops whatever an earlier home() call or screen stored, so a second call
        // in one test starts from only these ids.
        SessionStore.prefs.edit().clear().putString("CusID", cusId).putString("mobilenumber", mobile)
                .putString("branchid", "1").putString("seqno", "3").apply();
        homeController = Robolectric.buildActivity(CollectionHomeActivity.class).setup();
        CollectionHomeActivity home = homeController.get();
        // The wait ends once initialLoad is false or any dialog shows, so a customer whose load
        // ends in the no-data alert still returns.
        waitFor("home", () -> !home.initialLoad || !dialogText().isEmpty());
        return home;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs whatever the click posted to the main looper before the caller checks the
        // outcome.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void clear() {
        // nextStarted pops one started intent per call, so the loop empties the queue.
        while (nextStarted() != null) { }
    }

    @Test
    public void homeShowsSchemesDueGoldRateBadgeAndBillingFields() throws Exception {
        CollectionHomeActivity home = home("101", "9876543210");
        waitFor("badge", () -> home.notificationCountText.getVisibility() == View.VISIBLE);
        assertEquals(2, home.schemes.size());
        // The first scheme is selected on load: its number, due amount and instalment fill the
        // home, and the payable field starts at the instalment, 2000.
        assertEquals("TCR-AK-1001", home.schemeNo);
        assertEquals("₹ 4,000.00", text(home, R.id.tv_active_scheme_due_amount));
        assertEquals("₹ 2,000.00", text(home, R.id.tv_active_scheme_instalment_amount));
        assertEquals("2000", text(home, R.id.et_login_payable_amt));
        assertEquals("₹ 6,150.00", text(home, R.id.tv_last_price));
        assertEquals("2", text(home, R.id.tv_notification_count));
        // the gateway's billing fields come from the scheme detail's columns 13-19
        assertEquals("Priya Menon|12 MG Road|Thrissur|Kerala|680001|priya@example.com", SessionStore.getName() + "|"
                + SessionStore.getAddress() + "|" + SessionStore.getCity() + "|" + SessionStore.getState() + "|"
                + SessionStore.getZip() + "|" + SessionStore.getEmail());
        assertEquals("India", SessionStore.prefs.getString("country", ""));

        // Tapping the second cell moves the selection, and the payable field, schemeNo and the
        // adapter's selectedPosition all follow it.
        home.schemesList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_active_scheme_cell).performClick();
        waitFor("second scheme", () -> text(home, R.id.et_login_payable_amt).equals("5000"));
        assertEquals("TCR-GP-1002", home.schemeNo);
        assertEquals(1, home.schemesAdapter.selectedPosition);
    }

    @Test
    public void homePayChecksTheSchemeModeAndRgSchemesAreReadOnly() throws Exception {
        CollectionHomeActivity home = home("101", "9876543210");
        clear();
        home.payableAmountField.setText("120");  // mode D: at least 100, in steps of 50
        home.payButton.performClick();
        // 120 is refused with an error on the field; 150 passes and the confirm screen starts.
        assertEquals("Amount is not applicable", String.valueOf(home.payableAmountField.getError()));
        home.payableAmountField.setText("150");
        home.payButton.performClick();
        Intent confirm = waitForStart(ConfirmPaymentActivity.class);
        assertEquals("1001", confirm.getStringExtra("joinID"));
        // oneTimePay carries the scheme's instalment, 2000.00, not the 150 typed, and joinID is
        // the selected scheme's 1001.
        assertEquals("2000.00", confirm.getStringExtra("oneTimePay"));
        assertEquals("6150.00", confirm.getStringExtra("goldRate"));  // ConvWt 1

        // A second home() in the same test clears the stored ids and opens customer 102, whose
        // first scheme is an RG scheme, so the payable field is disabled.
        CollectionHomeActivity other = home("102", "9876500001");
        assertEquals("KOC-RG-1003", other.schemeNo);
        assertFalse(other.payableAmountField.isEnabled());
    }

    @Test
    public void homeWithoutSchemesSaysNoDataAndDisablesPay() throws Exception {
        CollectionHomeActivity home = home("999", "9000000000");
        // Customer 999 has no schemes: home() returned on the no-data alert, and both Pay and View
        // Details stay disabled.
        assertTrue(dialogText().contains("No Data available"));
        assertFalse(home.payButton.isEnabled());
        assertFalse(home.viewDetailsLayout.isEnabled());
    }

    @Test
    public void menuOpensTermsContactAndLogsOut() throws Exception {
        CollectionHomeActivity home = home("101", "9876543210");
        clear();
        home.menuIcon.performClick();
        // The wait lasts until the menu fragment's menuView is set, so its rows exist to be
        // clicked.
        waitFor("menu", () -> home.menuDialog.menuView != null);
        home.menuDialog.menuView.findViewById(R.id.tv_terms_label).performClick();
        waitForStart(TermsAndPolicyActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();  // the closed menu is popped before the next opens
        home.menuIcon.performClick();
        waitFor("menu", () -> home.menuDialog.menuView != null);
        home.menuDialog.menuView.findViewById(R.id.tv_contact_us_label).performClick();
        waitForStart(ContactInformationActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        home.menuIcon.performClick();
        waitFor("menu", () -> home.menuDialog.menuView != null);
        // a rotation while the menu shows brings the menu back on the new screen
        CollectionHomeActivity turned = homeController.recreate().get();
        waitFor("home again", () -> !turned.initialLoad);
        // The restored menu is found by its tag, since the old home's menuDialog field belongs to
        // the destroyed activity.
        CardMenuDialogFragment menu = (CardMenuDialogFragment) turned.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        menu.menuView.findViewById(R.id.tv_logout_label).performClick();
        waitFor("logout question", () -> dialogText().contains("Do you want to logout?"));
        // Confirming starts the login screen, finishes the home and leaves the stored customer id
        // empty.
        press(DialogInterface.BUTTON_POSITIVE);
        waitForStart(LoginOnBoardingActivity.class);
        assertTrue(turned.isFinishing());
        assertEquals("", SessionStore.getCustomerId());
    }

    @Test
    public void schemeDetailShowsTheLedgerAndPaysWithTheCallersExtras() throws Exception {
        CollectionHomeActivity home = home("101", "9876543210");
        clear();
        home.viewDetailsLayout.performClick();
        server.stop();  // the detail request fails; Try Again sends it again
        SchemeDetailActivity detail = launch(SchemeDetailActivity.class, waitForStart(SchemeDetailActivity.class));
        waitFor("failure", () -> dialogText().contains("TRY AGAIN"));
        // The backend is back on port 8765 before Try Again is pressed, so the retried request
        // succeeds and the screen stays open.
        server = BackendServer.start(8765);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(detail.isFinishing());
        waitFor("ledger", () -> detail.payments.size() == 2);
        assertEquals("₹ 4,000.00", text(detail, R.id.tv_active_scheme_total_paid));
        assertFalse(detail.loadingDialog.isShowing());
        RecyclerView rows = detail.rv_scheme_details;
        // Row 1 is the second receipt, RCP5002; its weight shows three decimals followed by gm(s).
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("RCP5002", ((TextView) row.findViewById(R.id.tv_scheme_details_number)).getText().toString());
        assertEquals("₹ 6,000.00", ((TextView) row.findViewById(R.id.tv_sd_grate)).getText().toString());
        assertEquals("0.333 gm(s)", ((TextView) row.findViewById(R.id.tv_sd_wgt)).getText().toString());
        row.findViewById(R.id.cv_scheme_detail_cell).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.el_dd_sec_detail).getVisibility());

        detail.cv_floating_pay.performClick();
        Intent confirm = waitForStart(ConfirmPaymentActivity.class);
        assertEquals("1001", confirm.getStringExtra("joinID"));
        // The floating pay button sends the same 4000.00 the home showed as due, with the customer
        // id 101 that home() stored.
        assertEquals("4000.00", confirm.getStringExtra("totalPayableAmount"));
        assertEquals("6150.00", confirm.getStringExtra("goldRate"));
        assertEquals("101", confirm.getStringExtra("cusID"));

        detail.li_terms_and_condition.performClick();
        TermsAndConditionsActivity terms = launch(TermsAndConditionsActivity.class, waitForStart(TermsAndConditionsActivity.class));
        // The scheme detail's terms list has five entries; the join screen's, further down, has
        // 26.
        assertEquals(5, terms.termsAdapter.getItemCount());
    }

    @Test
    public void joinANewSchemeOpensThePaymentAndItsEmptyLedgerSaysNoData() throws Exception {
        home("101", "9876543210");
        clear();
        AddNewSchemeActivity join = launch(AddNewSchemeActivity.class);
        // The join screen loads four schemes; selecting index 2 fills the tenure and the name Gold
        // Plus.
        waitFor("schemes", () -> join.schemeList.size() == 4);
        join.schemeSpinner.setSelection(2);
        waitFor("tenure", () -> text(join, R.id.tv_scheme_tenure_amount).equals("11 Months"));
        assertEquals("Gold Plus", text(join, R.id.tv_regal_gold));
        join.checkImage.performClick();
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so it is refused as not valid before
        // the multiple-of-1000 rule is reached.
        join.instalmentAmountInput.setText("3000000000");  // past the int range
        join.confirmButton.performClick();
        assertEquals("Please enter a valid instalment amount", String.valueOf(join.instalmentAmountInput.getError()));
        join.instalmentAmountInput.setText("1500");
        join.confirmButton.performClick();
        // 1500 leaves 500 over a multiple of 1000 and is refused; 3000 passes and asks for
        // confirmation.
        assertEquals("Instalment amount must be multiples of 1000", String.valueOf(join.instalmentAmountInput.getError()));
        join.instalmentAmountInput.setText("3000");
        join.confirmButton.performClick();
        assertTrue(dialogText().contains("Do you want to continue?"));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent pay = waitForStart(PaymentActivity.class);
        // The payment screen gets the amount with two decimals and the customer id, and the same
        // id is stored as temp_cus_id.
        assertEquals("3000.00", pay.getStringExtra("payAmount"));
        assertEquals("101", pay.getStringExtra("cusID"));
        assertEquals("101", SessionStore.prefs.getString("temp_cus_id", ""));

        // Opened by hand as after a payment, with intentFlag after, FromHome No and the new
        // scheme's number; that scheme has no ledger yet, so the screen shows the no-data alert.
        Intent detailIntent = new Intent(join, SchemeDetailActivity.class).putExtra("intentFlag", "after")
                .putExtra("cusID", "101").putExtra("schemeNo", pay.getStringExtra("schemeNo")).putExtra("FromHome", "No");
        SchemeDetailActivity detail = launch(SchemeDetailActivity.class, detailIntent);
        waitFor("no ledger", () -> dialogText().contains("No Data available"));
        assertFalse(detail.loadingDialog.isShowing());

        join.termsText.performClick();
        TermsAndConditionsActivity terms = launch(TermsAndConditionsActivity.class, waitForStart(TermsAndConditionsActivity.class));
        assertEquals(26, terms.termsAdapter.getItemCount());
    }

    @Test
    public void notificationsPageUntilNoDataAndReadingThemClearsTheBadge() throws Exception {
        CollectionHomeActivity home = home("101", "9876543210");
        waitFor("badge", () -> home.notificationCountText.getVisibility() == View.VISIBLE);
        clear();
        home.notificationIcon.performClick();
        NotificationActivity list = launch(NotificationActivity.class, waitForStart(NotificationActivity.class));
        waitFor("first page", () -> list.notifications.size() == 3);
        assertEquals("Instalment due", list.notifications.get(0).heading);
        assertEquals("Reminder", list.notifications.get(0).code);

        // The large scroll reaches the bottom, and the small smooth scroll then fires the list's
        // scroll listener there.
        list.notificationList.scrollBy(0, 10_000);
        list.notificationList.smoothScrollBy(0, 10);  // at the bottom: asks for page 2, which is empty
        // loadRequested shows page 2 was asked for and isLoading false shows its reply came; the
        // empty page leaves pageNum at 1 and the list at three.
        waitFor("end of list", () -> list.loadRequested && !list.isLoading);
        assertEquals(1, list.pageNum);
        assertEquals(3, list.notifications.size());
        list.backIcon.performClick();
        assertTrue(list.isFinishing());

        // Pausing and resuming the kept home brings it to check its badge again; once the list has
        // been opened, the badge turns INVISIBLE.
        homeController.pause().resume();
        waitFor("badge hidden", () -> home.notificationCountText.getVisibility() == View.INVISIBLE);
    }
}
