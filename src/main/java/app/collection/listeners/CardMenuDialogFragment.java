/*
 * Shows a small menu dialog pinned near the top-start corner at given offsets, plays a circular
 * reveal when the menu first lays out, and reports item taps to the hosting activity as numeric
 * ids. The hosting activity must implement MenuListener, since onCreateDialog casts it; about,
 * terms and contact items also open their screens, while close and logout only report and dismiss.
 * The offsets survive recreation through onSaveInstanceState and onCreateDialog, and the reveal
 * origin comes from the "cx"/"cy" arguments read by RevealOnLayoutListener.
 */
package app.collection.listeners;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ContactInformationActivity;
import com.example.regaljewellers.MiscModules.About.AboutActivity;
import com.example.regaljewellers.MiscModules.TnC.TermsAndPolicyActivity;
import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

/**
 * This class is for the handling the onclick event of the menu dialog fragment.
 */
public class CardMenuDialogFragment extends DialogFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Window position of the menu; offsetX is shifted 5 pixels left when applied, offsetY is used
     * as is.
     */
    public int offsetX;
    public int offsetY;
    public View menuView;
    /**
     * The view the closing circular reveal hides: the menu root.
     */
    public View revealView;
    /**
     * Set in onCreateDialog; while it is null, no item reacts, not even close.
     */
    public MenuListener listener;

    /**
     * onMenuTouch passes touch coordinates on the close icon; onMenuItemSelected receives the ids
     * listed on onClick.
     */
    public interface MenuListener {

        void onMenuTouch(CardMenuDialogFragment fragment, float x, float y);

        void onMenuItemSelected(int itemId);
    }


    /**
     * Used by the fragment manager when it restores the menu; the offsets come back from the saved
     * state in onCreateDialog.
     */
    public CardMenuDialogFragment() {
    }

    public CardMenuDialogFragment(int xOffset, int yOffset) {

        offsetX = xOffset;
        offsetY = yOffset;

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        menuView = inflater.inflate(R.layout.fragment_menu, container, false);
        revealView = menuView;

        // The listener removes itself on its first call, so the reveal plays once per created
        // view.
        menuView.addOnLayoutChangeListener(new RevealOnLayoutListener(this));

        // onCreateDialog has already run by now, so the dialog exists and any restored offsets are
        // in place.
        var dialog = getDialog();
        if (dialog != null) {

            var window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.TOP | Gravity.START);
                window.setBackgroundDrawableResource(android.R.color.transparent);

                var layoutParams = window.getAttributes();
                // For offsetX 200 and offsetY 80 the window sits at x 195, y 80 from the top-start
                // corner.
                layoutParams.x = offsetX - 5;
                layoutParams.y = offsetY;
                window.setAttributes(layoutParams);
            }
        }

        menuView.findViewById(R.id.iv_close).setOnClickListener(this);
        menuView.findViewById(R.id.iv_close).setOnTouchListener(this);
        menuView.findViewById(R.id.tv_about_label).setOnClickListener(this);
        menuView.findViewById(R.id.tv_terms_label).setOnClickListener(this);
        menuView.findViewById(R.id.tv_logout_label).setOnClickListener(this);
        menuView.findViewById(R.id.tv_contact_us_label).setOnClickListener(this);
        var versionTxt = (TextView) (menuView.findViewById(R.id.tv_version_label));
        versionTxt.setText(MyApplication.versionName);
        return menuView;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Throws ClassCastException if the hosting activity does not implement MenuListener.
        listener = (MenuListener) getActivity();
        if (savedInstanceState != null) {
            offsetX = savedInstanceState.getInt("offsetX");
            offsetY = savedInstanceState.getInt("offsetY");
        }
        // A plain Dialog with the fragment's theme; sizing and position are set in onCreateView.
        return new Dialog(requireContext(), getTheme());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreateDialog, which is why the no-argument constructor can rebuild the
        // menu at the same place.
        outState.putInt("offsetX", offsetX);
        outState.putInt("offsetY", offsetY);
    }

    /**
     * Items report ids: close 1, about 2, terms 3, contact us 4, logout 5.
     */
    @Override
    public void onClick(View v) {

        // Each check looks its view up again and compares by identity, so a click matches at most
        // one item.
        if (v == menuView.findViewById(R.id.iv_close)) {
            if (listener != null) {
                listener.onMenuItemSelected(1);
                dismiss();
            }
        }
        if (v == menuView.findViewById(R.id.tv_about_label)) {
            if (listener != null) {
                listener.onMenuItemSelected(2);
                var intent = new Intent(getActivity(), AboutActivity.class);
                // The listener is told first, then the screen is opened from the hosting activity,
                // then the menu closes.
                getActivity().startActivity(intent);
                dismiss();
            }
        }
        if (v == menuView.findViewById(R.id.tv_terms_label)) {
            if (listener != null) {
                listener.onMenuItemSelected(3);
                var intent = new Intent(getActivity(), TermsAndPolicyActivity.class);
                getActivity().startActivity(intent);
                dismiss();
            }
        }
        if (v == menuView.findViewById(R.id.tv_contact_us_label)) {
            if (listener != null) {
                listener.onMenuItemSelected(4);
                var intent = new Intent(getActivity(), ContactInformationActivity.class);
                getActivity().startActivity(intent);
                dismiss();
            }
        }
        if (v == menuView.findViewById(R.id.tv_logout_label)) {
            if (listener != null) {
                listener.onMenuItemSelected(5);
                // Logout starts nothing itself; handling id 5 is left to the listener.
                dismiss();
            }
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Coordinates are relative to the close icon; returning false lets the same touch still
        // produce the click handled in onClick.
        if (v == menuView.findViewById(R.id.iv_close)) {
            if (listener != null) {
                listener.onMenuTouch(this, event.getX(), event.getY());
            }
        }
        return false;
    }
}
