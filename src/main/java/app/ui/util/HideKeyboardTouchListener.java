/*
 * Hides the soft keyboard from the touched view's window on each touch, reaching the input method
 * service through the dismisser's activity. It returns false so the touch is not consumed and the
 * view still handles it as usual.
 */
package app.ui.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class HideKeyboardTouchListener implements View.OnTouchListener {
    public final KeyboardDismisser dismisser;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.dismisser.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // HIDE_NOT_ALWAYS leaves up a keyboard that was shown with SHOW_FORCED.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    public HideKeyboardTouchListener(KeyboardDismisser keyboardDismisser) {
        this.dismisser = keyboardDismisser;
    }
}
