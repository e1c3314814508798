/*
 * Lists UPI payment options. Tapping the Google Pay row plays a click animation and opens
 * PaymentFailedActivity with an intentFlag extra set to "intentFlag", and the back icon plays the
 * same animation before going back.
 */
package com.example.regaljewellers.CollectionModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.regaljewellers.R;

public class UPIActivity extends AppCompatActivity {

    public LinearLayout gpayLayout;
    public ImageView backIcon;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_p_i);

        gpayLayout = findViewById(R.id.ll_gpay_click);
        backIcon = findViewById(R.id.iv_upi_back);

        gpayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation is loaded anew on each click and runs on the tapped view while the
                // next activity starts.
                Animation imageclick = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click);
                view.startAnimation(imageclick);
                Intent paymentIntent = new Intent(UPIActivity.this, PaymentFailedActivity.class);
                // This is the same intentFlag value that makes PaymentSuccessActivity only load
                // details without posting a payment.
                paymentIntent.putExtra("intentFlag", "intentFlag");
                startActivity(paymentIntent);
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation imageclick = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click);
                view.startAnimation(imageclick);
                // With no override in this class, this uses AppCompatActivity's default back
                // handling.
                onBackPressed();
            }
        });
    }
}
