/*
 * Drives the catalogue shop screens with Robolectric against the backend: product detail, the
 * wishlist toggle, shopper login by OTP, the profile's wishlist and search with paging. otpScreen
 * moves from the login screen to the OTP screen, and logIn completes it with the server's latest
 * code, so wishlist actions that need a shopper run after logIn. Failures are forced by pointing
 * MyApplication.baseUrl at a port where nothing listens. settle advances the main looper's clock
 * so that delayed work and RecyclerView layout run before views are read.
 */
package com.regaljewellers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.regaljewellers.MarketingModule.Login.MarketingLoginActivity;
import com.example.regaljewellers.MarketingModule.Login.MarketingOTPActivity;
import com.example.regaljewellers.MarketingModule.ProductDetailActivity;
import com.example.regaljewellers.MarketingModule.Profile.CustomerProfileActivity;
import com.example.regaljewellers.MarketingModule.Search.CustomerSearchActivity;
import com.example.regaljewellers.utils.MyApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.network.ParamsRequest;
import app.network.VolleyHelper;
import app.session.SessionStore;

/** Catalogue shop jobs: product detail, wishlist, shopper OTP login, profile, search. */
public class ShopJobsTest extends JobTestBase {
    /**
     * The server's lastOtp looks codes up by this number, and it passes the login screen's
     * ten-digit check.
     */
    private static final String MOBILE = "9876500001";

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static ProductDetailActivity detail(String itemId) throws InterruptedException {
        ProductDetailActivity d = launch(ProductDetailActivity.class, intent(ProductDetailActivity.class).putExtra("itm_ID", itemId));
        // An item counts as loaded once wishlistStatus is set and the loader is gone.
        waitFor("item " + itemId, () -> d.wishlistStatus != null && !d.progressDialog.isShowing());
        return d;
    }

    /** Login screen → OTP screen, as the app joins them. */
    private MarketingOTPActivity otpScreen(String page) throws InterruptedException {
        // The page extra is passed on as given; login finishes itself once the OTP screen starts.
        MarketingLoginActivity login = launch(MarketingLoginActivity.class, intent(MarketingLoginActivity.class).putExtra("page", page));
        login.nameEdit.setText("Asha");
        login.mobileEdit.setText(MOBILE);
        login.loginButton.performClick();
        Intent next = waitForStart(MarketingOTPActivity.class);
        assertTrue(login.isFinishing());
        return launch(MarketingOTPActivity.class, next);
    }

    /** Pastes a code: it is on the clipboard and its first digit typed in box one. */
    private static void paste(MarketingOTPActivity otp, String code) {
        otp.clipboardManager.setPrimaryClip(ClipData.newPlainText("otp", code));
        // Typing the first digit makes the OTP screen read the clipboard and fill every box, so
        // the sixth box ends up with the code's last digit.
        otp.otpOne.setText(code.substring(0, 1));
    }

    private void logIn() throws InterruptedException {
        // "whishlist" is spelled as the app checks it.
        MarketingOTPActivity otp = otpScreen("whishlist");
        paste(otp, server.lastOtp(MOBILE));
        otp.confirmButton.performClick();
        waitFor("login", otp::isFinishing);
    }

    private static String toast() {
        // The toast is read from its view's text, with a trailing newline, and is "" when no toast
        // was shown.
        return ShadowToast.getLatestToast() == null ? "" : texts(ShadowToast.getLatestToast().getView());
    }

    private static void settle(long millis) {
        // idleFor moves simulated time forward, running delayed main-thread tasks without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void tapRow(RecyclerView list, int position) {
        // 20 ms of looper time lets the RecyclerView lay out its rows, so the view holder exists.
        settle(20);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void productDetailShowsTheItem() throws Exception {
        ProductDetailActivity d = detail("1");
        assertEquals("Classic Band Ring", d.nameText.getText().toString());
        assertEquals("RGR001", d.codeText.getText().toString());
        // The net weight is shown bare, while the minimum and maximum carry a "gms" suffix.
        assertEquals("3.50", d.netWeightText.getText().toString());
        assertEquals("3.00 gms", d.minWeightText.getText().toString());
        assertEquals("6.00 gms", d.maxWeightText.getText().toString());
        assertEquals("Add to wishlist", d.wishlistTitle.getText().toString());
    }

    @Test
    public void wishlistAddAndRemoveToggleTheLabel() throws Exception {
        ProductDetailActivity guest = detail("2");
        // A guest's tap sends them to login, tagged to return to the wishlist.
        guest.wishlistCard.performClick();
        assertEquals("whishlist", waitForStart(MarketingLoginActivity.class).getStringExtra("page"));

        logIn();
        ProductDetailActivity d = detail("2");
        d.wishlistCard.performClick();
        waitFor("added", () -> d.wishlistStatus.equals("Y") && !d.progressDialog.isShowing());
        assertEquals("Remove from wishlist", d.wishlistTitle.getText().toString());
        assertEquals("Added to your wishlist\n", toast());
        // A fresh detail screen shows the saved state, not just the toggled label.
        assertEquals("Remove from wishlist", detail("2").wishlistTitle.getText().toString());

        d.wishlistCard.performClick();
        waitFor("removed", () -> d.wishlistStatus.equals("N") && !d.progressDialog.isShowing());
        assertEquals("Add to wishlist", d.wishlistTitle.getText().toString());
        assertEquals("Add to wishlist", detail("2").wishlistTitle.getText().toString());

        // a removal that fails closes the loader and says why
        d.wishlistCard.performClick();
        waitFor("added again", () -> d.wishlistStatus.equals("Y") && !d.progressDialog.isShowing());
        // Port 1 refuses connections, so the removal request fails.
        MyApplication.baseUrl = "http://127.0.0.1:1/"; // nothing listens there
        d.wishlistCard.performClick();
        waitFor("error alert", () -> dialogText().endsWith("OK\n"));
        assertFalse(d.progressDialog.isShowing());
        // The failed removal leaves the label unchanged.
        assertEquals("Remove from wishlist", d.wishlistTitle.getText().toString());
    }

    @Test
    public void customWeightIsCheckedAgainstTheMaximumAndComesBackSaved() throws Exception {
        logIn();
        ProductDetailActivity d = detail("1");
        d.customWeightLayout.performClick();
        d.preferredWeight.setText("");
        d.wishlistCard.performClick();
        // Each invalid weight is refused with a toast and no request: empty is missing, 7 exceeds
        // the 6.00 maximum, and "." is not a number, so it counts as missing.
        assertEquals("Enter custom weight\n", toast());
        d.preferredWeight.setText("7");
        d.wishlistCard.performClick();
        assertEquals("Weight should not exceed Max.Weight of 6.00 gms\n", toast());
        d.preferredWeight.setText(".");
        d.wishlistCard.performClick();
        assertEquals("Enter custom weight\n", toast());
        assertFalse(d.progressDialog.isShowing());
        d.preferredWeight.setText("5.5");
        d.wishlistCard.performClick();
        // 5.5 is within 6.00, so the item is added with that weight.
        waitFor("added", () -> d.wishlistStatus.equals("Y") && !d.progressDialog.isShowing());

        ProductDetailActivity again = detail("1");
        // Reopened, the saved weight comes back filled in and locked.
        assertFalse(again.isSelected);
        assertEquals("5.5", again.preferredWeight.getText().toString());
        assertFalse(again.preferredWeight.isEnabled());
    }

    @Test
    public void shopperLogsInByPastedOtpAndGetsTheProfile() throws Exception {
        MarketingOTPActivity otp = otpScreen("home");
        assertEquals("An OTP is sent to the mobile number +91 " + MOBILE, otp.numberText.getText().toString());
        String code = server.lastOtp(MOBILE);
        paste(otp, code);
        // substring(5) is the sixth digit of the six-digit code.
        assertEquals(code.substring(5), otp.otpSix.getText().toString());
        otp.confirmButton.performClick();
        waitForStart(CustomerProfileActivity.class);
        assertTrue(otp.isFinishing());
        // Confirming stores the shopper id and the name typed on the login screen.
        assertFalse(SessionStore.getShopperId().isEmpty());
        assertEquals("Asha", SessionStore.prefs.getString("M_name", ""));
    }

    @Test
    public void aDigitTypedInTheFirstOtpBoxStaysWhateverTheClipboardHolds() throws Exception {
        MarketingOTPActivity otp = launch(MarketingOTPActivity.class);
        // A URI clip holds no text, so the typed digit must stay as it is.
        otp.clipboardManager.setPrimaryClip(ClipData.newRawUri("photo", Uri.parse("content://media/external/images/media/1")));
        otp.otpOne.setText("4");
        assertEquals("4", otp.otpOne.getText().toString());
        // A text clip that is not a code must not replace the digit either.
        otp.clipboardManager.setPrimaryClip(ClipData.newPlainText("note", "abc123"));
        otp.otpOne.setText("5");
        assertEquals("5", otp.otpOne.getText().toString());
    }

    @Test
    public void loginChecksItsFieldsAndOtpNeedsTheLatestCode() throws Exception {
        MarketingLoginActivity login = launch(MarketingLoginActivity.class, intent(MarketingLoginActivity.class).putExtra("page", "home"));
        login.loginButton.performClick();
        // The checks run in order, mobile empty, then mobile too short, then name, and the first
        // failure stops the submit.
        assertEquals("Please enter mobile number", String.valueOf(login.mobileEdit.getError()));
        login.mobileEdit.setText("98765");
        login.loginButton.performClick();
        assertEquals("Please enter valid mobile number", String.valueOf(login.mobileEdit.getError()));
        login.mobileEdit.setText(MOBILE);
        login.loginButton.performClick();
        assertEquals("Please enter full name", String.valueOf(login.nameEdit.getError()));
        assertNull(nextStarted());

        MarketingOTPActivity otp = otpScreen("home");
        String first = server.lastOtp(MOBILE);
        assertFalse(otp.resendText.isEnabled());
        // Resend becomes enabled only after 10 seconds of looper time.
        settle(10_000);
        assertTrue(otp.resendText.isEnabled());
        otp.resendText.performClick();
        // After a resend, only the new code is valid, so pasting the first one is rejected.
        waitFor("new code", () -> !first.equals(server.lastOtp(MOBILE)));
        paste(otp, first);
        otp.confirmButton.performClick();
        waitFor("rejection", () -> dialogText().contains("Invalid OTP"));
        assertTrue(SessionStore.getShopperId().isEmpty());
        assertFalse(otp.isFinishing());

        // started without a customer id, the screen still opens
        assertEquals("", launch(MarketingOTPActivity.class).numberText.getText().toString());
    }

    @Test
    public void profileShowsTheWishlistOpensAnItemAndLogsOut() throws Exception {
        logIn();
        CustomerProfileActivity empty = launch(CustomerProfileActivity.class);
        // An empty wishlist shows the empty text and hides the grid.
        waitFor("empty wishlist", () -> !empty.progressDialog.isShowing());
        assertEquals(View.VISIBLE, empty.emptyText.getVisibility());
        assertEquals(View.GONE, empty.recyclerView.getVisibility());

        ProductDetailActivity d = detail("3");
        d.wishlistCard.performClick();
        waitFor("added", () -> d.wishlistStatus.equals("Y"));

        // The screen is built through a controller so it can be paused and resumed below.
        ActivityController<CustomerProfileActivity> screen = Robolectric.buildActivity(CustomerProfileActivity.class,
                intent(CustomerProfileActivity.class)).setup();
        CustomerProfileActivity p = screen.get();
        waitFor("wishlist", () -> p.items.size() == 1);
        assertEquals("Asha", p.nameText.getText().toString());
        assertEquals("1 items", p.subtitleText.getText().toString());
        // The image URL is built with the backend's base address as its prefix.
        assertTrue(p.items.get(0).imageUrl.endsWith("/img/slim-office-ring.png"));
        tapRow(p.recyclerView, 0);
        assertEquals("3", waitForStart(ProductDetailActivity.class).getStringExtra("itm_ID"));

        // back on the screen the grid empties for the reload, here one that fails
        MyApplication.baseUrl = "http://127.0.0.1:1/"; // nothing listens there
        // Resuming reloads the wishlist; the grid is cleared first, so it stays empty when the
        // reload fails.
        screen.pause().resume();
        settle(20);
        assertEquals(0, p.recyclerView.getChildCount());

        p.logoutLayout.performClick();
        assertTrue(SessionStore.getShopperId().isEmpty());
        assertTrue(p.isFinishing());
    }

    @Test
    public void searchSuggestsThenFindsAndOpensAResult() throws Exception {
        CustomerSearchActivity s = launch(CustomerSearchActivity.class);
        s.searchInput.performClick();
        s.searchInput.setText("ring");
        // 300 ms of looper time lets the delayed suggestion lookup run.
        settle(300);
        waitFor("suggestions", () -> s.suggestions.size() == 5);
        assertEquals("Classic Band Ring", s.suggestions.get(0).title);
        tapRow(s.suggestionList, 0);
        waitFor("results", () -> s.searchItems.size() == 1 && !s.loadingDialog.isShowing());
        assertEquals(View.VISIBLE, s.resultList.getVisibility());
        tapRow(s.resultList, 0);
        assertEquals("1", waitForStart(ProductDetailActivity.class).getStringExtra("itm_ID"));
    }

    @Test
    public void searchRunsOncePerEnterPagesOnAndShowsNoData() throws Exception {
        // Each row follows the layout the backend seed uses, with an item id from 100 to 119.
        StringBuilder rings = new StringBuilder();  // 20 more rings: 25 in all, two pages of the backend
        for (int i = 100; i < 120; i++) {
            rings.append("item|" + i + "|1|1|0|Test Ring " + i + "|T" + i + "|Ring|3.00|22K|12|Gold|3.00|6.00|ring\n");
        }
        // Replacing "item|12|" with the new rows followed by "item|12|" puts them just before item
        // 12's row.
        reseed("item|12|", rings + "item|12|");
        CustomerSearchActivity s = launch(CustomerSearchActivity.class);
        List<String> pages = new ArrayList<>();  // the page of each search answered
        // A fresh VolleyHelper is installed so the listener below sees every request the screen
        // sends.
        VolleyHelper.instance = new VolleyHelper(s.getApplicationContext());
        VolleyHelper.instance.requestQueue.<String>addRequestFinishedListener(r -> {
            // Only requests that carry pageNum are searches; any other request is ignored.
            String page = ((ParamsRequest) r).getParams().get("pageNum");
            if (page != null) pages.add(page);
        });
        s.searchInput.setText("ring");
        // An Enter key-up must not search, so the loader stays closed.
        s.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertFalse(s.loadingDialog.isShowing());

        // Enter key-down starts the search from page 1.
        s.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // page 1 holds 20 rings, within the scroll listener's threshold, so page 2 follows and is
        // appended; scrolling to its end asks for page 3, which is empty, and no page is asked twice
        waitFor("page 2", () -> {
            settle(20);
            return s.searchItems.size() == 25 && !s.loadingDialog.isShowing();
        });
        s.resultList.scrollToPosition(24);
        waitFor("page 3", () -> {
            settle(20);
            return pages.size() == 3 && !s.loadingDialog.isShowing();
        });
        // The pause and the extra settle give a duplicate page request time to show up before the
        // list is checked.
        Thread.sleep(300);
        settle(20);
        assertEquals(List.of("1", "2", "3"), pages);
        assertEquals(25, s.searchItems.size());
        // currentPage stays at 2, the last page that returned rows, because page 3 came back
        // empty.
        assertEquals(2, (int) s.currentPage);
        assertEquals(View.GONE, s.noDataView.getVisibility());

        s.searchInput.setText("zzz");
        s.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A query with no match clears the list and shows the no-data view.
        waitFor("no data", () -> s.noDataView.getVisibility() == View.VISIBLE);
        assertEquals(0, s.searchItems.size());
    }
}
