/*
 * Runs the general settings screen. It offers rate, share, feedback and privacy rows that launch
 * external intents, a language row, and a seek bar that resizes a Circle preview. External
 * launches are wrapped in try/catch and only print the stack trace on failure. The language row
 * goes through the interstitial flow instead: pendingIntent is set, showInterstitial runs, and
 * onAdFinished starts LanguageActivity after hiding the loading layout that onAdStarting showed.
 */
package com.lornerex.autoclicker.screen.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;

import app.ads.AdListener;
import app.ads.InterstitialManager;
import app.resources.ViewIds;

import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.ads.TemplateView;
import com.lornerex.autoclicker.customview.Circle;
import com.lornerex.autoclicker.screen.language.activity.LanguageActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import utils.AdManager;

public final class CommonSettingActivity extends AppCompatActivity implements AdListener {
    /**
     * Memo of findViewById results keyed by view id, filled by findViewCached.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Target started by onAdFinished, set only by the language row.
     */
    private Intent pendingIntent;

    private final void initAdPlaceholder() {
    }

    private final void openPrivacyPolicy() {
        try {
            // The URL comes from a string resource, and a failure such as no app to view it is
            // caught.
            String link = getString(R.string.link_privacy_policy);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(link));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void rateApp() {
        // The market scheme targets the store app. If no app handles it, the catch below falls
        // back to the web store URL for the same package id.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY | NEW_DOCUMENT | MULTIPLE_TASK
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // With these flags the store opens as its own document in a separate task and is not kept
        // in history once left.
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    private final void shareApp() {
        try {
            // Opens a chooser to share a plain-text web store link for this package.
            new ShareCompat.IntentBuilder(this).setType("text/plain").setChooserTitle("Chooser title").setText("http://play.google.com/store/apps/details?id=" + getPackageName()).startChooser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void sendFeedback() {
        try {
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The address comes
            // from a string resource and the subject is fixed.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.txt_email_feedback)));
            intent.putExtra(Intent.EXTRA_SUBJECT, "FeedBack AutoClick");
            startActivity(Intent.createChooser(intent, "Send FeedBack"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void setupListeners() {
        CommonSettingActivity activity = this;
        ((ImageView) findViewCached(ViewIds.imgBack)).setOnClickListener(v -> {
            activity.finish();
        });
        ((RelativeLayout) findViewCached(ViewIds.layoutRate)).setOnClickListener(v -> {
            activity. rateApp();
        });
        ((RelativeLayout) findViewCached(ViewIds.layoutShare)).setOnClickListener(v -> {
            activity.shareApp();
        });
        ((RelativeLayout) findViewCached(ViewIds.layoutFeedback)).setOnClickListener(v -> {
            activity.sendFeedback();
        });
        ((RelativeLayout) findViewCached(ViewIds.layoutPrivacyPolicy)).setOnClickListener(v -> {
            activity.openPrivacyPolicy();
        });
        ((RelativeLayout) findViewCached(ViewIds.layoutLanguage)).setOnClickListener(v -> {
            // Sets the target before the ad starts, because onAdFinished reads it.
            activity. pendingIntent = null;
            activity.pendingIntent = new Intent(activity, LanguageActivity.class);
            InterstitialManager.INSTANCE.showInterstitial(activity, activity);
        });
        ((SeekBar) findViewCached(ViewIds.seekBarRadius)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is skipped, so the circle keeps the last positive radius reported,
                // e.g. dragging from 5 to 0 leaves it at the last value above 0 that was
                // delivered.
                if (progress > 0) {
                    ((Circle) activity.findViewCached(ViewIds.circleRadius)).setRadius(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * A cache hit returns at once. On a miss, only a non-null findViewById result is stored, so
     * absent ids are retried and null is returned.
     */
    public View findViewCached(int i) {
        Map<Integer, View> viewCache2 = this.viewCache;
        View view = viewCache2.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById != null) {
                viewCache2.put(Integer.valueOf(i), findViewById);
                view = findViewById;
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public void onAdFinished() {
        // Hides the loading layout and starts the intent stored by the language row.
        findViewCached(ViewIds.layoutAdLoading).setVisibility(View.GONE);
        startActivity(this.pendingIntent);
    }

    @Override
    public void onAdStarting() {
        findViewCached(ViewIds.layoutAdLoading).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before findViewCached, since lookups made earlier return null.
        setContentView(R.layout.activity_common_setting);
        AdManager adManager = AdManager.INSTANCE;
        TemplateView myTemplate = (TemplateView) findViewCached(ViewIds.myTemplate);
        String string = getString(R.string.ads_native_setting_id);
        adManager.loadNativeAd(this, myTemplate, string);
        initAdPlaceholder();
        setupListeners();
    }
}
