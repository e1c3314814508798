/*
 * Collects a card verification code one digit per field for a card named in the fragment
 * arguments, then submits a payment request and routes the user by the server's reply.
 * onCreateView binds the views and reads the arguments, onStart wires the buttons and the
 * focus-moving watchers, and the OK button leads to cardPayment once three or more characters are
 * typed. cardPayment checks connectivity, shows a non-cancelable progress dialog and hands the
 * request to RequestManager with this fragment as callback. onSuccess and onFailure match the
 * request tag, dismiss the progress dialog, and either open the success or failed screen or show
 * an alert.
 */
package app.collection.listeners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.example.regaljewellers.CollectionModule.PaymentFailedActivity;
import com.example.regaljewellers.CollectionModule.PaymentSuccessActivity;
import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.util.Objects;

import app.ui.util.LoadingDialog;
import app.ui.dialog.AlertDialogManager;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.toast.ToastBuilder;
import app.session.SessionStore;

/**
 * This class is for the handling the cvv pin of debit card input field.
 **/
public class CardCvvDialogFragment extends DialogFragment implements RequestManager.ResultCallback, AlertDialogManager.AlertButtonListener {

    public View rootView;
    public EditText pinOneField, pinTwoField, pinThreeField;
    public TextView titleView, cardNoView;
    public Button okButton, cancelButton;
    /**
     * All but cvv, customerId and transactionNo come from the fragment arguments; cardPayment may
     * overwrite goldWeight and goldRate with "0", and transactionNo is filled from the server
     * reply.
     */
    public String cvv, cardNo, customerId, cardName, dueAmount, amount, goldRate, schemeNo, joinId, goldWeight, transactionNo;
    public LoadingDialog progressDialog;

    public CardCvvDialogFragment() {
    }

    /**
     * Static so the anonymous click listeners can pass the fragment explicitly; the toast is tied
     * to the fragment's current activity.
     */
    public static void showMessage(final CardCvvDialogFragment fragment, String message, int gravity, boolean isError, int duration) {
        ToastBuilder toast = new ToastBuilder();
        toast.with(fragment.getActivity());
        toast.setTitle(message);
        toast.setGravity(gravity);
        toast.setError(isError);
        toast.setDuration(duration);
        toast.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.alert_cvv_pop_up, container, false);

        cancelButton = rootView.findViewById(R.id.btn_cvv_cancel);
        okButton = rootView.findViewById(R.id.btn_cvv_ok);
        pinOneField = rootView.findViewById(R.id.et_cvv_pin_one);
        pinTwoField = rootView.findViewById(R.id.et_cvv_pin_two);
        pinThreeField = rootView.findViewById(R.id.et_cvv_pin_three);
        titleView = rootView.findViewById(R.id.tv_card_dialog_title);
        cardNoView = rootView.findViewById(R.id.tv_alert_cardno_text);

        customerId = SessionStore.getCustomerId();
        pinOneField.requestFocus();

        // getArguments() must be non-null and carry every key read below, since the values are
        // used without null checks.
        var bundle = getArguments();

        cardNo = bundle.getString("cardNo");
        cardName = bundle.getString("cardName");
        joinId = bundle.getString("joinID");
        goldRate = bundle.getString("goldRate");
        goldWeight = bundle.getString("goldWgt");
        schemeNo = bundle.getString("schemeNo");
        amount = bundle.getString("amt");
        dueAmount = bundle.getString("dueAmount");

        progressDialog = new LoadingDialog(getActivity());

        // cardNo needs at least four characters or substring throws; for "4111222233334444"
        // lastFour is "4444" and the title reads "<cardName> ending with 4444".
        var lastFour = cardNo.substring(cardNo.length() - 4);
        titleView.setText(cardName + " ending with " + lastFour);

        // Math.min keeps the first-four cut in range, so "12345678" is shown as
        // "1234-XXX-XXX-5678".
        var firstFour = cardNo.substring(0, Math.min(cardNo.length(), 4));
        cardNoView.setText(firstFour + "-XXX-XXX-" + lastFour);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        var dialog = getDialog();
        if (dialog != null) {
            var window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Keeps the soft keyboard open so the first pin field, focused in onCreateView,
                // can be typed into at once.
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }

        // Buttons and watchers are wired here because the views exist only after onCreateView has
        // run.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Joins the three trimmed fields in order, e.g. "1", "2", "3" gives "123"; an
                // empty field just shortens the result.
                cvv = new StringBuilder().append(pinOneField.getText().toString().trim()).append(pinTwoField.getText().toString().trim()).append(pinThreeField.getText().toString().trim()).toString();
                if (cvv.length() == 0) {
                    showMessage(CardCvvDialogFragment.this, "Please enter you CVV number", Gravity.CENTER, false, 2);
                } else if (cvv.length() < 3) {
                    showMessage(CardCvvDialogFragment.this, "CVV number must be 3 digits", Gravity.CENTER, false, 2);
                } else {
                    cardPayment(getContext());
                }
            }
        });

        pinOneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Moves focus forward as soon as the first field holds one character, so the code
                // can be typed without tapping each field.
                if (editable.toString().trim().length() == 1)
                    pinTwoField.requestFocus();
            }
        });

        pinTwoField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Moves forward when filled and back to the first field when cleared, so deleting
                // walks focus backwards.
                if (editable.toString().trim().length() == 1)
                    pinThreeField.requestFocus();
                else if (editable.toString().trim().length() == 0)
                    pinOneField.requestFocus();
            }
        });

        pinThreeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The last field only moves back when cleared; filling it leaves focus in place
                // for the OK button.
                if (editable.toString().trim().length() == 0)
                    pinTwoField.requestFocus();
            }
        });
    }

    private void cardPayment(Context ctx) {
        // Schemes whose number lacks "-AK" send zero gold weight and gold rate, e.g. "12-AK" keeps
        // the passed values.
        if (!schemeNo.contains("-AK")) {
            goldWeight = "0";
            goldRate = "0";
        }
        var connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Throws NullPointerException if the system returns no connectivity service.
        Objects.requireNonNull(connectivityManager);
        var networkInfo = connectivityManager.getActiveNetworkInfo();
        var isAvailable = false;

        if (networkInfo != null && networkInfo.isConnected()) {
            isAvailable = true;
        }

        if (isAvailable) {
            // Connectivity is read a second time; either failed check shows the same "No internet
            // connection" alert tagged "CardNetCheck".
            var activeManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            var activeNetworkInfo = activeManager != null ? activeManager.getActiveNetworkInfo() : null;
            if (activeNetworkInfo != null) {
                // Connect to the web service to submit the payment
                progressDialog.setCancelable(false);
                // Not cancelable, so the user waits until onSuccess or onFailure dismisses it.
                progressDialog.show();

                var activity = getActivity();
                var request = new ApiRequest();
                request.url = MyApplication.baseUrl + "p_user_insPayment.php";
                request.keys = ApiKeys.bankPaymentKeys;
                // Values are matched to ApiKeys.bankPaymentKeys by position. Only the length is
                // checked below, so the order must follow that key array; this dialog has no
                // response, order, sub-account or bank reference to send.
                request.values = new String[]{"R9WM1wN2ZDM5zZw+NQ==", customerId, goldRate, dueAmount, amount, goldWeight, joinId, schemeNo, "", "", "", ""};
                // The tag includes a leading space. onSuccess and onFailure compare against
                // this exact string.
                request.tag = " InsPaymentPHPTag";
                // Results come back to onSuccess or onFailure of this fragment, which compare the
                // tag set above.
                request.callback = this;
                // Fails fast when the fragment is detached (no activity) or the request is
                // malformed, before anything is sent.
                if (activity == null) {
                    throw new IllegalStateException("Activity must be specified using with() call before start() is called");
                }
                if (request.url == null) {
                    throw new IllegalStateException("Url must be non-null");
                }
                if (request.keys.length != request.values.length) {
                    throw new IllegalStateException("Keys and Values must be of same length");
                }
                // The progress dialog stays up until a callback with the matching tag dismisses
                // it.
                new RequestManager(activity, request, null);
            } else {
                showAlert("", "No internet connection", "OK", "", "CardNetCheck", null);
            }
        } else {
            showAlert("", "No internet connection", "OK", "", "CardNetCheck", null);
        }
    }

    @Override
    public void onSuccess(String response, String[] keys, String[] values, Object tag, Object data, String url) {

        // The String Tag can be used to determine which API call this response corresponds to.
        String stringTag = String.valueOf(tag);
        // Responses with any other tag are ignored, and then the progress dialog stays shown.
        if (stringTag.equals(" InsPaymentPHPTag")) {
            // response variable has that data that was obtained from the server
            if (response.contains("NoData")) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                showAlert("Failed", "Sorry, we were not able to process your request. Please try again later", "OK", "", "Card", null);
            } else {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // jsonArray variable has the filtered data that obtained from the server
                String[][] jsonArray = RequestManager.parseJsonArray(response, ApiKeys.insPaymentReplyKeys, "result");
                // With an empty result array nothing happens after the progress dialog is
                // dismissed; the user stays on this dialog.
                if (jsonArray.length > 0) {
                    // Column 2 of the first row is the transaction number and column 0 the status,
                    // which counts as success if it contains "Success".
                    transactionNo = jsonArray[0][2];
                    if (String.valueOf(jsonArray[0][0]).contains("Success")) {
                        Intent intent = new Intent(getActivity(), PaymentSuccessActivity.class);
                        intent.putExtra("schemeNo", schemeNo);
                        intent.putExtra("paidAmount", amount);
                        intent.putExtra("transNo", transactionNo);
                        intent.putExtra("cusID", customerId);
                        // Marks the success screen as reached after a payment; the failed screen
                        // gets "intentFlag" instead.
                        intent.putExtra("intentFlag", "after");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), PaymentFailedActivity.class);
                        intent.putExtra("intentFlag", "intentFlag");
                        intent.putExtra("cusID", customerId);
                        intent.putExtra("schemeNo", schemeNo);
                        intent.putExtra("paidAmount", amount);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String response, String[] keys, String[] values, Object tag, Object data, String url) {

        // The String Tag can be used to determine which API call this response corresponds to.
        var stringTag = String.valueOf(tag);
        // Condition to check which method call the error occurred
        if (stringTag.equals(" InsPaymentPHPTag")) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // The raw failure response from RequestManager is shown as the alert message.
            showAlert("Alert", response, "OK", "", "InsPaymentError", null);
        }
    }

    /**
     * Only the "InsPayment" tag triggers navigation; the alerts this class raises use
     * "CardNetCheck", "Card" and "InsPaymentError", so their OK just closes the alert.
     */
    @Override
    public void onPositive(Object positiveTag, Object data) {

        if (String.valueOf(positiveTag).equals("InsPayment")) {
            if (String.valueOf(data).contains("Success")) {
                Intent intent = new Intent(getActivity(), PaymentSuccessActivity.class);
                intent.putExtra("schemeNo", schemeNo);
                intent.putExtra("paidAmount", amount);
                // transactionNo holds the last parsed reply's value, or null if no reply has been
                // parsed yet.
                intent.putExtra("transNo", transactionNo);
                intent.putExtra("cusID", customerId);
                intent.putExtra("intentFlag", "after");
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), PaymentFailedActivity.class);
                intent.putExtra("intentFlag", "intentFlag");
                intent.putExtra("cusID", customerId);
                intent.putExtra("schemeNo", schemeNo);
                intent.putExtra("paidAmount", amount);
                startActivity(intent);
            }
        }
    }

    /**
     * No alert raised here has a negative button text, so nothing is handled on negative.
     */
    @Override
    public void onNegative(Object tag, Object data) {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    // Show alert dialog function
    public final void showAlert(String title, String message, String pText, String nText, String positiveTag, Object negativeData) {
        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.withActivity(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveText(pText);
        builder.setNegativeText(nText);
        builder.setNegativeData(negativeData);
        builder.setPositiveData(positiveTag);
        builder.setListener(this);
        builder.setCancelable(false);
        builder.create();
    }
}
