/*
 * Walks the view tree under the given root when constructed and gives every view except EditText
 * fields a touch listener that hides the soft keyboard, so touching outside a text field closes
 * it. Views added to the tree later get no listener unless attachListeners is called on them.
 */
package app.ui.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class KeyboardDismisser {
    public final Activity activity;

    public KeyboardDismisser(Activity activity, View view) {
        this.activity = activity;
        attachListeners(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void attachListeners(View view) {
        // EditText views are skipped so a touch on a field can still bring up the keyboard. Other
        // views lose any touch listener they already had.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new HideKeyboardTouchListener(this));
        }
        // Recurses into each child, so every depth of the tree is covered.
        if (view instanceof ViewGroup) {
            int i = 0;
            while (true) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (i < viewGroup.getChildCount()) {
                    attachListeners(viewGroup.getChildAt(i));
                    i++;
                } else {
                    return;
                }
            }
        }
    }
}
