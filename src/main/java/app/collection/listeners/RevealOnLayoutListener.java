package app.collection.listeners;

import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.DecelerateInterpolator;

/**
 * This class is for the handling the OnLayoutChangeListener of the menu dialog fragment.
 *
 * */

public class RevealOnLayoutListener implements View.OnLayoutChangeListener {

    // CardMenuDialogFragment object reference
    public final CardMenuDialogFragment fragment;

    /**
     * Constructor method
     * @param fragment object of CardMenuDialogFragment
     * */
    public RevealOnLayoutListener(CardMenuDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Method to handle view on layout change; plays a circular reveal from the "cx"/"cy" arguments
     * @param v view object
     * @param left new left coordinate
     * @param top new top coordinate
     * @param right new right coordinate
     * @param bottom new bottom coordinate
     * @param oldLeft old left coordinate
     * @param oldTop old top coordinate
     * @param oldRight old right coordinate
     * @param oldBottom old bottom coordinate
     * */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Unregistering on the first call makes the reveal play once, not on every later relayout.
        v.removeOnLayoutChangeListener(this);
        var args = fragment.getArguments();

        // Without arguments no reveal runs and the view simply appears.
        if (args != null) {
            // The centre comes from "cx"/"cy", which default to 0 when absent. The radius reaches
            // the far corner, e.g. 300 x 400 gives 500.
            final var revealAnimator = ViewAnimationUtils.createCircularReveal(v, args.getInt("cx"), fragment.getArguments().getInt("cy"), 0, (int) Math.hypot(right, bottom));
            revealAnimator.setInterpolator(new DecelerateInterpolator(2f));
            revealAnimator.setDuration(700);
            revealAnimator.start();
        }
    }
}
