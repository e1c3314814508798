package com.example.regaljewellers.utils;

import android.app.Application;
import android.content.pm.PackageManager;

import com.regaljewellers.R;

import app.session.SessionStore;

/**
 * The app: reads where its server is from the settings and opens the session store.
 */
public class MyApplication extends Application {
    public static final String TAG = "RegalJewellers";
    /** The PHP server root; callers append "p_user_*.php". */
    public static String baseUrl;
    public static String versionName = "";
    public static String appKey;
    public static String authToken;

    @Override
    public void onCreate() {
        super.onCreate();
        baseUrl = getString(R.string.base_url);
        SessionStore.init(this);
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // the app's own package is always there
        }
    }
}
