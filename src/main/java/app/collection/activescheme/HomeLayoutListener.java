/*
 * One-shot layout listener that records where the activity's menu icon sits on screen, in
 * menuIconX and menuIconY, for HomeDialogOpenListener to read later.
 */
package app.collection.activescheme;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.example.regaljewellers.CollectionModule.collectionhome.CollectionHomeActivity;

public class HomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CollectionHomeActivity activity;

    public HomeLayoutListener(CollectionHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters itself first, so the position is measured on the first layout pass only and
        // later layouts do not overwrite it.
        activity.menuIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        Rect rect = new Rect();
        activity.menuIcon.getLocalVisibleRect(rect);
        // The global call overwrites what the local call wrote, so rect ends up in coordinates
        // relative to the root view.
        activity.menuIcon.getGlobalVisibleRect(rect);

        // The icon's x and y. HomeDialogOpenListener passes them to the card menu as its offsets.
        activity.menuIconX = rect.left;
        activity.menuIconY = rect.top;
    }
}
