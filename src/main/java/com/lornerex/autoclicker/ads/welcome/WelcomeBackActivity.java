/*
 * Shows the welcome-back layout and hands control to the shared app-open ad manager. It registers
 * a completion callback that closes this screen, then asks the manager to show an ad. With no
 * manager, or on any exception during that setup, the screen closes at once. Because back presses
 * are ignored, ad completion or those failures are the only ways out shown here.
 */
package com.lornerex.autoclicker.ads.welcome;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.ads.AppOpenManager;
import com.lornerex.autoclicker.ads.MyApplication;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WelcomeBackActivity extends AppCompatActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public WelcomeBackActivity() {

    }
    private static final void finishSelf(WelcomeBackActivity activity) {
        activity.finish();
    }
    // Back presses are ignored on this screen.
    @Override
    public void onBackPressed() {
    }
    @Override
    protected void onCreate(final Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_welcome_back);
        MyApplication.Companion companion = MyApplication.Companion;
        try {
            AppOpenManager appOpenManager = companion.getAppOpenManager();
            if (appOpenManager != null) {
                // Registered before the ad is requested, so the ad's completion closes this
                // screen.
                appOpenManager.setOnAdCompleteListener(() -> {
                    WelcomeBackActivity.finishSelf(WelcomeBackActivity.this);
                });
            }

            AppOpenManager manager = companion.getAppOpenManager();
            if (manager != null) {
                manager.showAdIfAvailable();
            } else {
                finish();
            }
        } catch (final Exception e) {
            finish();
        }
    }




}
