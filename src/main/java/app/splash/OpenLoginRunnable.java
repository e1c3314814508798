/*
 * Moves from the splash screen to the login onboarding screen when run; finishing the splash
 * activity after startActivity removes it from the back stack, so Back from login does not return
 * to it.
 */
package app.splash;

import android.content.Intent;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.LoginOnBoardingActivity;
import com.example.regaljewellers.SplashScreenActivity;

public class OpenLoginRunnable implements Runnable {

    public final SplashScreenActivity activity;

    public OpenLoginRunnable(SplashScreenActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void run() {
        Intent i = new Intent(activity, LoginOnBoardingActivity.class);
        activity.startActivity(i);
        activity.finish();
    }
}
