/*
 * Swaps the splash background when run, showing bgEffectImage and hiding bgNormalImage; INVISIBLE
 * keeps the hidden image's layout space, so nothing around it shifts.
 */
package app.splash;

import android.view.View;

import com.example.regaljewellers.SplashScreenActivity;

public class SplashViewRunnable implements Runnable {

    public final SplashScreenActivity activity;

    public SplashViewRunnable(SplashScreenActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.bgEffectImage.setVisibility(View.VISIBLE);
        activity.bgNormalImage.setVisibility(View.INVISIBLE);
    }
}
