/*
 * Shows the about screen, where tapping the header closes it and the terms and site labels get
 * click listeners. The version label reads "UAT_Version.1.00.33" when MyApplication.baseUrl
 * contains the UAT host string, and "Version.1.00.33" otherwise.
 */
package com.example.regaljewellers.MiscModules.About;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.about.listeners.FinishClickListener;
import app.about.listeners.OpenSiteClickListener;
import app.about.listeners.OpenTermsClickListener;

import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.util.Locale;

public class AboutActivity extends AppCompatActivity {

    public TextView appVersionView, siteUrlView, termsView;
    public LinearLayout headLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        appVersionView = findViewById(R.id.tv_app_version);
        siteUrlView = findViewById(R.id.tv_regal_url);
        termsView = findViewById(R.id.tv_terms);
        headLayout = findViewById(R.id.ll_about_head);
        headLayout.setOnClickListener(new FinishClickListener(this));
        termsView.setOnClickListener(new OpenTermsClickListener(this));
        siteUrlView.setOnClickListener(new OpenSiteClickListener(this));
        // Locale.ENGLISH makes the label format the same on every device locale; the version
        // number is a literal in this file, not read from the package.
        appVersionView.setText(MyApplication.baseUrl.contains("uat.shop.example") ? String.format(Locale.ENGLISH, "UAT_Version.%s", "1.00.33") : String.format(Locale.ENGLISH, "Version.%s", "1.00.33"));
    }
}
