package app.ui.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard whenever a touch reaches the view.
 */
public final class HideKeyboardTouchListener implements View.OnTouchListener {
    public final KeyboardDismisser dismisser;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.dismisser.activity.getSystemService("input_method");
        if (inputMethodManager != null) {
            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }

    public HideKeyboardTouchListener(KeyboardDismisser keyboardDismisser) {
        this.dismisser = keyboardDismisser;
    }
}
