/*
 * Builds and shows an AlertDialog from values gathered in an AlertParams, and routes button taps
 * to an AlertButtonListener. Callers chain AlertDialogBuilder setters starting with withActivity,
 * then call create. create checks the params and runs the private constructor, which builds the
 * dialog and shows it at once. Each button gets a click listener that holds this manager and
 * passes both stored data objects to the listener, whichever button was tapped.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

public class AlertDialogManager {
    public final Activity activity;
    public final AlertButtonListener listener;
    public final AlertParams params;

    /**
     * withActivity must come first: it supplies the AlertParams, and every setter throws
     * IllegalStateException while params is null.
     */
    public static final class AlertDialogBuilder {
        public Activity activity;
        public AlertParams params;

        /**
         * The checks run in order and the first failure throws: no activity, no params, neither
         * title nor message, or no positive text. For example, a message plus a positive button
         * passes. Showing the dialog happens as part of this call.
         */
        public AlertDialogManager create() {
            if (this.activity == null) {
                throw new IllegalStateException("Activity must be specified using with() call before show() is called");
            } else if (this.params == null) {
                throw new IllegalStateException("Alert details must be filled before show() is called");
            } else if (this.params.title == null && this.params.message == null) {
                throw new IllegalStateException("Atleast a title or description is needed for the alert dialog to perform");
            } else if (this.params.positiveText == null) {
                throw new IllegalStateException("Atleast a positive button is needed for the alert dialog to perform");
            } else {
                return new AlertDialogManager(this.activity, this.params);
            }
        }

        public AlertDialogBuilder withActivity(Activity activity) {
            this.activity = activity;
            // A fresh params object each time, so calling withActivity again drops every value set
            // earlier in the chain.
            this.params = new AlertParams();
            return this;
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            if (this.params != null) {
                this.params.cancelable = cancelable;
                return this;
            }
            throw new IllegalStateException("Activity must be specified using with() call before show() is called");
        }

        public AlertDialogBuilder setMessage(String message) {
            if (this.params != null) {
                this.params.message = message;
                return this;
            }
            throw new IllegalStateException("Activity must be specified using with() call before show() is called");
        }

        /**
         * Button callbacks go to this listener; without one, to the activity itself.
         */
        public AlertDialogBuilder setListener(AlertButtonListener alertButtonListener) {
            if (this.params != null) {
                this.params.listener = alertButtonListener;
                return this;
            }
            throw new IllegalStateException("Listener must be specified using passing activity or fragment context");
        }

        public AlertDialogBuilder setNegativeText(String negativeText) {
            if (this.params != null) {
                this.params.negativeText = negativeText;
                return this;
            }
            throw new IllegalStateException("Activity must be specified using with() call before show() is called");
        }

        public AlertDialogBuilder setPositiveText(String positiveText) {
            if (this.params != null) {
                this.params.positiveText = positiveText;
                return this;
            }
            throw new IllegalStateException("Activity must be specified using with() call before show() is called");
        }

        /**
         * Not read by the manager itself; it is handed back as the second argument of both
         * onPositive and onNegative.
         */
        public AlertDialogBuilder setNegativeData(Object negativeData) {
            if (this.params != null) {
                this.params.negativeData = negativeData;
                return this;
            }
            throw new IllegalStateException("Activity must be specified using with() call before show() is called");
        }

        /**
         * Not read by the manager itself; it is handed back as the first argument of both
         * onPositive and onNegative.
         */
        public AlertDialogBuilder setPositiveData(Object positiveData) {
            if (this.params != null) {
                this.params.positiveData = positiveData;
                return this;
            }
            throw new IllegalStateException("Activity must be specified using with() call before show() is called");
        }

        public AlertDialogBuilder setTitle(String title) {
            if (this.params != null) {
                this.params.title = title;
                return this;
            }
            throw new IllegalStateException("Activity must be specified using with() call before show() is called");
        }
    }

    /**
     * Both callbacks get the same pair of arguments, positive data first and negative data second,
     * so a caller can tell which button was tapped only by the method called.
     */
    public interface AlertButtonListener {
        void onNegative(Object positiveData, Object negativeData);

        void onPositive(Object positiveData, Object negativeData);
    }

    private AlertDialogManager(Activity activity, AlertParams alertParams) {
        this.activity = activity;
        this.params = alertParams;
        // the listener set on the builder, else the hosting activity, receives the button callbacks
        this.listener = alertParams.listener != null ? alertParams.listener : (AlertButtonListener) activity;
        // When no listener was set, the activity must implement AlertButtonListener, or the cast
        // above throws ClassCastException before any dialog is built.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (alertParams.title != null) {
            builder.setTitle(alertParams.title);
        }
        if (alertParams.message != null) {
            builder.setMessage(alertParams.message);
        }
        // One flag governs both the back key here and taps outside below. It defaults to false, so
        // without setCancelable(true) only a button closes the dialog.
        builder.setCancelable(alertParams.cancelable);
        if (alertParams.positiveText != null) {
            // Button labels are upper-cased with the default locale, so "ok" shows as "OK".
            builder.setPositiveButton(alertParams.positiveText.toUpperCase(), new PositiveClickListener(this));
        }
        if (alertParams.negativeText != null) {
            // Without negative text, only the positive button appears.
            builder.setNegativeButton(alertParams.negativeText.toUpperCase(), new NegativeClickListener(this));
        }
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(alertParams.cancelable);
        // While the activity is finishing, the dialog is built but not shown, so no button
        // callback can follow; the manager is still returned.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
