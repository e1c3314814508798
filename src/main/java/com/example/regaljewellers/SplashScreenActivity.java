/*
 * Shows the splash layout and fades in the logo and the effect background with one shared
 * animation. It schedules two main-thread runnables, each built with this activity:
 * SplashViewRunnable after 1500 ms and OpenLoginRunnable after 2500 ms.
 */
package com.example.regaljewellers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.splash.OpenLoginRunnable;
import app.splash.SplashViewRunnable;

import com.regaljewellers.R;

public class SplashScreenActivity extends AppCompatActivity {

    public ImageView logoImage;
    public ImageView bgEffectImage;
    public ImageView bgNormalImage;
    public Animation fadeInAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        logoImage = findViewById(R.id.iv_splash_logo);
        bgEffectImage = findViewById(R.id.iv_splash_bg_effect);
        bgNormalImage = findViewById(R.id.iv_splash_bg_normal);

        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_animation);

        new Handler(Looper.getMainLooper()).postDelayed(new SplashViewRunnable(this), 1500);

        bgEffectImage.setAnimation(fadeInAnimation);
        logoImage.setAnimation(fadeInAnimation);

        // Both delays are counted from onCreate, so this runs about 1000 ms after
        // SplashViewRunnable.
        new Handler(Looper.getMainLooper()).postDelayed(new OpenLoginRunnable(this), 2500);
    }
}
