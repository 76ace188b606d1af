/*
 * Drives a timed on/off animation of a status switch and a guide layout, and offers a button into
 * the system accessibility settings plus a native ad. Four CountDownTimers make up one cycle, all
 * started together by applyState, and isServiceEnabled decides whether applyState starts or
 * cancels them. Views are fetched through findCachedView, so setContentView must run before any
 * lookup.
 */
package com.lornerex.autoclicker.screen.troubleshooting;

import utils.AdManager;
import app.resources.ViewIds;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.ads.TemplateView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * While the toggle is on, shows the status switch flipping off and then on, repeating every 2 s
 * until toggled off or the screen is closed.
 */
public final class TroubleShootingActivity extends AppCompatActivity {

    public Map<Integer, View> viewCache;
    private boolean isServiceEnabled;
    /**
     * Fires 1.5 s into a cycle; INVISIBLE keeps the guide's space in the layout, unlike the GONE
     * used when the toggle is off.
     */
    private CountDownTimer hideLayoutTimer = new CountDownTimer(1500L, 100L) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            ((ConstraintLayout) findCachedView(ViewIds.layoutGuide))
                    .setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Fires at 2.0 s, after the other three, and calls applyState, which re-shows the guide and
     * restarts all four timers while the flag is on; this is what makes the cycle repeat.
     */
    private CountDownTimer restartTimer = new CountDownTimer(2000L, 100L) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            refreshState(TroubleShootingActivity.this);
        }
    };
    /**
     * Fires 0.5 s into each cycle; onStatusTimer follows 0.5 s later, so the switch sits off for
     * half a second per cycle.
     */
    private CountDownTimer offStatusTimer = new CountDownTimer(500L, 100L) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            ((TextView) findCachedView(ViewIds.tvStatus))
                    .setText(getString(R.string.txt_off));
            ((SwitchCompat) findCachedView(ViewIds.switchStatus))
                    .setChecked(false);
        }
    };
    private CountDownTimer onStatusTimer = new CountDownTimer(1000L, 100L) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            ((TextView) findCachedView(ViewIds.tvStatus))
                    .setText(getString(R.string.txt_on));
            ((SwitchCompat) findCachedView(ViewIds.switchStatus))
                    .setChecked(true);
        }
    };

    public TroubleShootingActivity() {
        super();
        viewCache = new LinkedHashMap<>();
    }

    public static final void refreshState(TroubleShootingActivity activity) {
        activity.applyState();
    }

    private final void bindClickListeners() {
        TroubleShootingActivity selfRef = this;
        ((ImageView) findCachedView(ViewIds.btnClose))
                .setOnClickListener(v -> onCloseClick(selfRef, v));
        ((ConstraintLayout) findCachedView(ViewIds.layoutToggle))
                .setOnClickListener(v -> onToggleClick(selfRef, v));
        ((Button) findCachedView(ViewIds.btnOpenSettings))
                .setOnClickListener(v -> openAccessibilitySettings(selfRef, v));
    }

    private static final void onCloseClick(TroubleShootingActivity activity, View view) {
        activity.finish();
    }

    /**
     * Flipping the flag and re-applying starts a fresh cycle when turned on and cancels every
     * pending step when turned off.
     */
    private static final void onToggleClick(TroubleShootingActivity activity, View view) {
        activity.isServiceEnabled = !activity.isServiceEnabled;
        activity.applyState();
    }

    private static final void openAccessibilitySettings(
            TroubleShootingActivity activity,
            View view) {

        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        activity.startActivity(intent);
    }

    private final void applyState() {
        // GONE removes the guide from the layout, and all four timers are cancelled so no pending
        // onFinish flips the switch or restarts the loop afterward.
        if (!isServiceEnabled) {
            ((ConstraintLayout) findCachedView(ViewIds.layoutGuide))
                    .setVisibility(View.GONE);

            hideLayoutTimer.cancel();
            offStatusTimer.cancel();
            onStatusTimer.cancel();
            restartTimer.cancel();
            return;
        }

        ((ConstraintLayout) findCachedView(ViewIds.layoutGuide))
                .setVisibility(View.VISIBLE);

        // Started in one call so their durations act as offsets: off at 500 ms, on at 1000 ms,
        // hide at 1500 ms, restart at 2000 ms.
        offStatusTimer.start();
        onStatusTimer.start();
        hideLayoutTimer.start();
        restartTimer.start();
    }

    /**
     * Memoises views by id; a null result is not stored, so a lookup made before setContentView
     * can still succeed on a later call.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = viewCache;

        View cached = cache.get(id);
        if (cached == null) {
            View root = findViewById(id);
            if (root == null) {
                return null;
            }

            cache.put(id, root);
            return root;
        }

        return cached;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble_shooting);

        AdManager adMgr = AdManager.INSTANCE;

        // The flag starts false, so no timer runs until the first tap on the toggle.
        TemplateView template = (TemplateView)
                findCachedView(ViewIds.myTemplate);

        String adId = getString(R.string.ads_native_troubleshooting_id);

        adMgr.loadNativeAd(this, template, adId);
        bindClickListeners();
    }

    // Leaving the screen turns the show off, so no timer outlives it.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag first sends applyState down its cancel branch; with the flag still set
        // the call would restart all four timers instead.
        isServiceEnabled = false;
        applyState();
    }
}
