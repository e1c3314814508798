/*
 * Exercises the network layer directly. A request carrying a URL, keys, values, a tag and a
 * callback is handed to RequestManager, and the test waits until the callback writes the reply or
 * the error into a shared two-slot array, prefixed with the tag. The successful reply is then
 * parsed by key into rows. A separate test builds an alert on a screen that is not itself a
 * listener and checks that its positive button passes the positive data to the builder's listener.
 */
package com.regaljewellers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.example.regaljewellers.MiscModules.About.AboutActivity;

import com.example.regaljewellers.utils.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.ui.dialog.AlertDialogManager;

/**
 * A request through RequestManager reaches the server and its reply or error the callback; an
 * alert's buttons reach the listener given to its builder.
 */
public class NetworkTest extends JobTestBase {
    /**
     * Slot 0 receives "tag:response" from onSuccess and slot 1 receives "tag:message" from
     * onFailure; each test waits on the slot it expects to become non-null.
     */
    private final String[] reply = new String[2];

    /**
     * Only the page name varies between tests; the data key and its value are the same for both.
     */
    private ApiRequest request(String php) {
        ApiRequest request = new ApiRequest();
        request.url = MyApplication.baseUrl + php;
        request.keys = ApiKeys.dataKeyOnlyKeys;
        request.values = new String[]{"R9WM1wN2ZDM5zZw+NQ=="};
        // The tag comes back unchanged in both callbacks, which is why both results start with
        // "category:".
        request.tag = "category";
        request.callback = new RequestManager.ResultCallback() {
            @Override
            public void onSuccess(String response, String[] keys, String[] values, Object tag, Object extra, String url) {
                reply[0] = tag + ":" + response;
            }

            @Override
            public void onFailure(String message, String[] keys, String[] values, Object tag, Object extra, String url) {
                reply[1] = tag + ":" + message;
            }
        };
        return request;
    }

    @Test
    public void replyReachesOnSuccessAndParsesByKeys() throws Exception {
        new RequestManager(RuntimeEnvironment.getApplication(), request("p_user_category.php"), null);
        waitFor("reply", () -> reply[0] != null);
        assertTrue(reply[0].startsWith("category:"));
        // Skips the nine characters of "category:" to recover the raw JSON, then reads the rows
        // under "result" with one string per category key, which is why each row has two columns.
        String[][] rows = RequestManager.parseJsonArray(reply[0].substring(9), ApiKeys.categoryKeys, "result");
        assertTrue(rows.length > 0);
        assertEquals(2, rows[0].length);
        assertTrue(!rows[0][0].isEmpty() && !rows[0][1].isEmpty());
    }

    @Test
    public void httpErrorReachesOnFailureWithItsTag() throws Exception {
        new RequestManager(RuntimeEnvironment.getApplication(), request("p_user_noSuchPage.php"), null);
        waitFor("error", () -> reply[1] != null);
        // A missing page reaches onFailure with the HTTP status in the message, and the tag is
        // kept on this path too.
        assertEquals("category:Server error 404", reply[1]);
    }

    @Test
    public void alertButtonReachesTheBuildersListenerOnAnyScreen() {
        AboutActivity screen = launch(AboutActivity.class); // not itself a button listener
        Object[] clicked = new Object[1];
        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.withActivity(screen);
        builder.setTitle("Alert");
        builder.setPositiveText("Retry");
        builder.setPositiveData("again");
        builder.setListener(new AlertDialogManager.AlertButtonListener() {
            @Override
            public void onNegative(Object positiveData, Object negativeData) {
            }

            @Override
            public void onPositive(Object positiveData, Object negativeData) {
                clicked[0] = positiveData;
            }
        });
        // create shows the dialog, so it becomes Robolectric's latest dialog and its button can be
        // clicked.
        builder.create();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any click handling posted to the main thread before the listener's result is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("again", clicked[0]);
    }
}
