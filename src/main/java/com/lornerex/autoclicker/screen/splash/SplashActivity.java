/*
 * Runs the launch screen: it fetches remote settings, copies ad switches, ad spacing and two
 * version numbers into shared singletons, then either shows an update dialog or waits one second,
 * requests an interstitial and moves on once the ad flow reports it has finished. onCreate creates
 * the dialog before the fetch and the listener binding use it, because both skip their work when
 * the dialog is null. The splash finishes itself when it leaves.
 */
package com.lornerex.autoclicker.screen.splash;

import app.ads.AdListener;
import app.ads.InterstitialManager;
import utils.AdManager;
import common.VersionChecker;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import app.resources.ViewIds;
import com.google.android.gms.tasks.Task;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.screen.language.activity.LanguageActivity;
import com.lornerex.autoclicker.screen.main.MainActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SplashActivity extends AppCompatActivity
        implements AdListener {

    public Map<Integer, View> viewCache;
    /**
     * Decides what the dialog's close button does: true finishes the splash, false continues to
     * the next screen. It stays true for a mandatory update and is cleared only when the optional
     * dialog is shown.
     */
    private boolean isFinishable;
    private FirebaseRemoteConfig remoteConfig;
    private Dialog updateDialog;

    public SplashActivity() {
        super();
        this.viewCache = new LinkedHashMap<>();
        this.isFinishable = true;
    }

    /**
     * Picks MainActivity when AdManager reports a language already chosen, else LanguageActivity;
     * finish() keeps Back on the next screen from returning here.
     */
    private final void openNextScreen() {
        AdManager mgr = AdManager.INSTANCE;
        Intent target = mgr.isLanguageSelected(this)
                ? new Intent(this, MainActivity.class)
                : new Intent(this, LanguageActivity.class);
        startActivity(target);
        finish();
    }

    /**
     * Each button is looked up and bound on its own, and a null dialog or view just skips that
     * binding, so the other buttons are still wired.
     */
    private final void setupDialogListeners() {
        Dialog dialog = updateDialog;
        if (dialog != null) {
            TextView updateAction = dialog.findViewById(ViewIds.btnUpdate);
            if (updateAction != null) {
                updateAction.setOnClickListener(v -> openPlayStore(this, v));
            }
        }
        Dialog dialog2 = updateDialog;
        if (dialog2 != null) {
            ImageView closeButton = dialog2.findViewById(ViewIds.btnClose);
            if (closeButton != null) {
                closeButton.setOnClickListener(v -> onUpdateDialogClick(this, v));
            }
        }
        Dialog dialog3 = updateDialog;
        if (dialog3 != null) {
            TextView laterLabel = dialog3.findViewById(ViewIds.btnLater);
            if (laterLabel != null) {
                laterLabel.setOnClickListener(v -> onUpdateLaterClick(this, v));
            }
        }
    }

    private static final void openPlayStore(SplashActivity activity, View view) {
        // Opens the store page for this package; any exception from startActivity, such as no app
        // handling the view intent, is only printed and the dialog stays open.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + activity.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final void onUpdateDialogClick(SplashActivity activity, View view) {
        Dialog dlg = activity.updateDialog;
        if (dlg != null) {
            dlg.dismiss();
        }
        // For a mandatory update isFinishable is still true, so closing the dialog ends the splash
        // instead of entering the app.
        if (activity.isFinishable) {
            activity.finish();
        } else {
            activity.scheduleNextScreen();
        }
    }

    private static final void onUpdateLaterClick(SplashActivity activity, View view) {
        Dialog dlg = activity.updateDialog;
        if (dlg != null) {
            dlg.dismiss();
        }
        activity.scheduleNextScreen();
    }

    private final void initRemoteConfig() {
        AdManager.INSTANCE.setSplashShowing(false);
        try {
            FirebaseRemoteConfig cfgInstance = FirebaseRemoteConfig.getInstance();
            remoteConfig = cfgInstance;
            // With a 10 second minimum fetch interval, values fetched within the last 10 seconds
            // are served from cache instead of fetched again.
            FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(10L)
                    .build();
            remoteConfig.setConfigSettingsAsync(settings);
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            // onConfigFetched ignores the task, so applyRemoteConfig runs after a failed fetch too
            // and reads the activated or default values.
            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(this, task -> onConfigFetched(this, task));
        } catch (Exception e) {
            // A failure while setting up the fetch skips the version check and the ad and goes
            // straight to the next screen.
            openNextScreen();
        }
    }

    private static final void onConfigFetched(SplashActivity activity, Task<Boolean> task) {
        activity.applyRemoteConfig();
    }

    private final void createUpdateDialog() {
        AdManager mgr = AdManager.INSTANCE;
        updateDialog = mgr.createDialog(this, R.layout.dialog_update_version, false);
    }

    private final void applyRemoteConfig() {
        InterstitialManager manager = InterstitialManager.INSTANCE;
        FirebaseRemoteConfig cfg = remoteConfig;
        manager.setShortDelay((int) cfg.getLong("distance_time_show_same_ads"));
        manager.setLongDelay((int) cfg.getLong("distance_time_show_other_ads"));
        manager.setBannerAdsEnabled(cfg.getBoolean("is_show_banner_ads"));
        manager.setInterstitialEnabled(cfg.getBoolean("is_show_inter_ads"));
        manager.setAppOpenEnabled(cfg.getBoolean("is_show_open_ads"));
        manager.setNativeAdsEnabled(cfg.getBoolean("is_show_native_ads"));
        VersionChecker vc = VersionChecker.INSTANCE;
        vc.setMinimumVersion(cfg.getLong("minimum_version"));
        vc.setCurrentVersion(cfg.getLong("current_version"));
        Log.d("212323",
                vc.getMinimumVersion() + "    " + vc.getCurrentVersion());
        // Example: minimum_version 15 makes 14 >= 15 false, so the dialog opens without Later and
        // Close ends the splash. Minimum 10 with current 16 shows the optional dialog; minimum 10
        // with current 14 skips the dialog.
        if (14L >= vc.getMinimumVersion()) {
            if (14L < vc.getCurrentVersion()) {
                Dialog dlg = updateDialog;
                // Only this branch makes Later visible, so only the optional update can be
                // skipped.
                TextView laterView = dlg == null ? null : dlg.findViewById(ViewIds.btnLater);
                if (laterView != null) {
                    laterView.setVisibility(View.VISIBLE);
                }
                Dialog dlg2 = updateDialog;
                if (dlg2 != null) {
                    dlg2.show();
                }
                // Makes Close continue into the app like Later, since this update can be skipped.
                isFinishable = false;
            } else {
                scheduleNextScreen();
            }
        } else {
            Dialog dlg3 = updateDialog;
            if (dlg3 != null) {
                dlg3.show();
            }
        }
    }

    /**
     * Waits one second on the main looper, then asks InterstitialManager to show an ad with this
     * activity as listener; navigation waits for onAdFinished.
     */
    private final void scheduleNextScreen() {
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.postDelayed(() -> launchAfterDelay(this), 1000L);
    }

    private static final void launchAfterDelay(SplashActivity activity) {
        InterstitialManager adManager = InterstitialManager.INSTANCE;
        adManager.requestShowInterstitial(activity, activity);
    }

    @Override
    public void onAdFinished() {
        openNextScreen();
    }

    @Override
    public void onAdStarting() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.INSTANCE.init(this);
        setContentView(R.layout.activity_splash);
        createUpdateDialog();
        initRemoteConfig();
        setupDialogListeners();
    }
}
