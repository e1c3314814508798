/*
 * Shows the net banking screen, whose only wired behaviour is a back icon that plays the
 * image_click animation on the tapped view and then performs normal back navigation.
 */
package com.example.regaljewellers.CollectionModule;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.regaljewellers.R;

public class NetBankingActivity extends AppCompatActivity {
    public ImageView backIcon;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_banking);
        backIcon = (ImageView) findViewById(R.id.iv_net_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation is started and back navigation follows at once, without waiting
                // for the animation to finish.
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
                onBackPressed();
            }
        });
    }

}
