/*
 * Runs the main screen of the autoclicker. A permission dialog stays up until overlay permission
 * is granted. Navigation taps go through an interstitial ad before the target screen opens, and
 * the single-mode button starts or stops OverlayService. onCreate must set the layout, build the
 * dialog and then wire the listeners, because setupListeners, onResume and onDestroy all read
 * permissionDialog. showAdThen parks an intent in pendingIntent, and the AdListener callbacks show
 * a loading layout and later start that intent. A static LiveData reached through COMPANION is
 * observed so that any post turns single mode off.
 */
package com.lornerex.autoclicker.screen.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.ads.AdListener;
import app.ads.InterstitialManager;
import app.overlay.AutoClickServiceHolder;
import app.resources.LogUtil;
import app.resources.ViewIds;

import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.ads.TemplateView;
import com.lornerex.autoclicker.customview.ItemButton;
import com.lornerex.autoclicker.screen.instruction.InstructionActivity;
import com.lornerex.autoclicker.screen.setting.CommonSettingActivity;
import com.lornerex.autoclicker.screen.setting.MultiSettingActivity;
import com.lornerex.autoclicker.screen.setting.SingleSettingActivity;
import com.lornerex.autoclicker.screen.shop.ShopActivity;
import com.lornerex.autoclicker.screen.troubleshooting.TroubleShootingActivity;
import com.lornerex.autoclicker.screen.tutorial.TutorialActivity;
import com.lornerex.autoclicker.service.AutoClickService;
import com.lornerex.autoclicker.service.OverlayService;


import java.util.LinkedHashMap;
import java.util.Map;

import utils.AdManager;
import utils.PermissionUtil;

public final class MainActivity extends AppCompatActivity implements AdListener {

    /**
     * Single instance of Companion, the only public way to reach the static stopEvent.
     */
    public static final Companion COMPANION = new Companion();
    /**
     * Static, so it outlives this activity and keeps its last posted value for any later instance
     * that observes it.
     */
    private static MutableLiveData<Boolean> stopEvent = new MutableLiveData<>();

    /**
     * Memo of findViewById results keyed by view id, filled by findViewCached.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    private Dialog permissionDialog;
    /**
     * System.nanoTime reading of the last Back press that showed the exit toast.
     */
    private long lastBackPressTime;
    /**
     * Stays null until the single-mode button is tapped with overlay permission. onDestroy stops
     * the service only when it is set.
     */
    private Intent overlayIntent;
    /**
     * Intent that onAdFinished will start. Each showAdThen call overwrites it.
     */
    private Intent pendingIntent;

    /**
     * Must be registered while the activity is being constructed, which is why the constructor
     * builds it rather than onCreate.
     */
    private final ActivityResultLauncher<Intent> permissionLauncher;

    public MainActivity() {
        MainActivity activity = this;
        // Runs when the overlay settings screen returns. On RESULT_OK with overlay still not
        // granted, the settings screen is opened again.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                if (!Settings.canDrawOverlays(activity)) {
                    activity.requestOverlayPermission();
                }
            }
        });
        this.permissionLauncher = launcher;
    }

    private final void initAdPlaceholder() {
    }

    @SuppressLint({"SetTextI18n"})
    private final void showPermissionDialog() {
        // Stored in the field because setupListeners, onResume and onDestroy use this same dialog.
        // It must therefore be built before any of them run.
        Dialog createPermissionDialog = AdManager.INSTANCE.createDialog(this, R.layout.layout_dialog_permission, false);
        this.permissionDialog = createPermissionDialog;
        TextView permissionExplain = (TextView) createPermissionDialog.findViewById(ViewIds.txtPermissionGuide);
        // Legacy HTML mode. The OK label and the accessibility service name are shown
        // bold and black between the surrounding sentence fragments.
        Spanned fromHtml = HtmlCompat.fromHtml(getString(R.string.txt_please_tap) + " <b><font color='#000000'>" + getString(R.string.txt_ok) + "</font></b> " + getString(R.string.txt_then_choose) + " <b><font color='#000000'>" + getString(R.string.txt_accessibility_service) + "</font></b> " + getString(R.string.txt_in_the_list), HtmlCompat.FROM_HTML_MODE_LEGACY, null, null);
        permissionExplain.setText(fromHtml);
    }

    /**
     * Accessibility is checked first. Overlay permission is requested only once the
     * AutoClickService accessibility service is enabled, so the user may need to tap twice.
     */
    private final void checkAccessibilityPermission() {
        if (!PermissionUtil.isAccessibilityServiceEnabled(this, AutoClickService.class)) {
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        } else if (!Settings.canDrawOverlays(this)) {
            requestOverlayPermission();
        }
    }

    /**
     * A selected button offers to disable, an unselected one offers to enable.
     */
    private final void updateModeButtonText(Button button) {
        button.setText(getString(button.isSelected() ? R.string.txt_disable : R.string.txt_enable));
    }

    /**
     * Flips each multi-mode item with toggle(), then inverts the mode button's selected state and
     * relabels it. itemCommonSetting and itemTroubleShooting are also flipped by toggleSingleMode.
     */
    private final void toggleMultiMode() {
        ((ItemButton) findViewCached(ViewIds.itemCommonSetting)).toggle();
        ((ItemButton) findViewCached(ViewIds.itemTroubleShooting)).toggle();
        ((ItemButton) findViewCached(ViewIds.itemMultiInstruction)).toggle();
        ((ItemButton) findViewCached(ViewIds.itemMultiSetting)).toggle();
        ((ItemButton) findViewCached(ViewIds.itemMultiExtra)).toggle();
        ((Button) findViewCached(ViewIds.btnMultiMode)).setSelected(!((Button) findViewCached(ViewIds.btnMultiMode)).isSelected());
        Button button = (Button) findViewCached(ViewIds.btnMultiMode);
        updateModeButtonText(button);
    }

    private final void toggleSingleMode() {
        ((ItemButton) findViewCached(ViewIds.itemCommonSetting)).toggle();
        ((ItemButton) findViewCached(ViewIds.itemTroubleShooting)).toggle();
        ((ItemButton) findViewCached(ViewIds.itemSingleSetting)).toggle();
        ((ItemButton) findViewCached(ViewIds.itemSingleInstruction)).toggle();
        ((Button) findViewCached(ViewIds.btnSingleMode)).setSelected(!((Button) findViewCached(ViewIds.btnSingleMode)).isSelected());
        Button button = (Button) findViewCached(ViewIds.btnSingleMode);
        updateModeButtonText(button);
    }

    /**
     * The ad result arrives through onAdStarting and onAdFinished on this activity. The target is
     * started only from onAdFinished.
     */
    private final void showAdThen(Intent intent) {
        this.pendingIntent = intent;
        InterstitialManager.INSTANCE.showInterstitial(this, this);
    }

    /**
     * Static entry point the stopEvent observer uses to reach the private toggleSingleMode.
     */
    public static final void refreshSingleMode(MainActivity activity) {
        activity.toggleSingleMode();
    }

    /**
     * The package URI points the system overlay settings screen at this app, and the result comes
     * back to permissionLauncher's callback.
     */
    private final void requestOverlayPermission() {
        this.permissionLauncher.launch(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }

    /**
     * Needs permissionDialog already built, because the dialog's views are wired here.
     */
    private final void setupListeners() {
        MainActivity activity = this;
        ((ItemButton) findViewCached(ViewIds.itemSingleInstruction)).setOnClickListener(view -> {
            Intent intent = new Intent(activity, InstructionActivity.class);
            intent.putExtra("mode", "single_mode");
            activity.showAdThen(intent);
        });
        ((ItemButton) findViewCached(ViewIds.itemMultiInstruction)).setOnClickListener(view -> {
            Intent intent = new Intent(activity, InstructionActivity.class);
            intent.putExtra("mode", "multi_mode");
            activity.showAdThen(intent);
        });
        ((ItemButton) findViewCached(ViewIds.itemTroubleShooting)).setOnClickListener(view -> {
            activity.showAdThen(new Intent(activity, TroubleShootingActivity.class));
        });
        ((ItemButton) findViewCached(ViewIds.itemSingleSetting)).setOnClickListener(view ->  {
            activity.showAdThen(new Intent(activity, SingleSettingActivity.class));
        });
        ((ItemButton) findViewCached(ViewIds.itemCommonSetting)).setOnClickListener(view -> {
            activity.showAdThen(new Intent(activity,CommonSettingActivity.class));
        });
        ((ItemButton) findViewCached(ViewIds.itemMultiSetting)).setOnClickListener(view -> {
            activity.showAdThen(new Intent(activity, MultiSettingActivity.class));
        });
        ((ItemButton) findViewCached(ViewIds.itemShop)).setOnClickListener(view -> {
            activity.showAdThen(new Intent(activity, ShopActivity.class));
        });
        // The dialog's tutorial, grant and cancel views are wired below.
        Dialog dialog = this.permissionDialog;
        ((ConstraintLayout) dialog.findViewById(ViewIds.layoutTutorial)).setOnClickListener(view -> {
            activity.showAdThen(new Intent(activity, TutorialActivity.class));
        });
        ((TextView) dialog.findViewById(ViewIds.txtGrantPermission)).setOnClickListener(view -> {
            activity.checkAccessibilityPermission();
        });
        ((TextView) dialog.findViewById(ViewIds.txtCancel)).setOnClickListener(view -> {
            // Cancelling the dialog closes every activity of the task, so the app cannot be used
            // without granting permission.
            Dialog currentDialog = activity.permissionDialog;
            currentDialog.cancel();
            activity.finishAffinity();
        });
        ((Button) findViewCached(ViewIds.btnSingleMode)).setOnClickListener(view -> {
            // Single mode is flipped first, so the checks below see its new state.
            activity.toggleSingleMode();
            // If both modes are now selected, multi mode is flipped off so single mode is the one
            // left on.
            if (((Button) activity.findViewCached(ViewIds.btnSingleMode)).isSelected() && ((Button) activity.findViewCached(ViewIds.btnMultiMode)).isSelected()) {
                activity.toggleMultiMode();
            }
            // A new intent with action "enable" is built each tap. Start or stop follows the new
            // selected state, e.g. on then off stops the service.
            if (PermissionUtil.hasOverlayPermission(activity)) {
                activity.overlayIntent = new Intent(activity, OverlayService.class);
                activity.overlayIntent.setAction("enable");
                if (((Button) activity.findViewCached(ViewIds.btnSingleMode)).isSelected()) {
                    activity.startService(activity.overlayIntent);
                } else {
                    activity.stopService(activity.overlayIntent);
                }
            } else {
                // The button has already flipped here. The user is only sent to grant permissions.
                activity.checkAccessibilityPermission();
            }
        });

        // Turn single mode off whenever the floating menu posts a stop
        MainActivity.COMPANION.getStopEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                // A post means the floating menu stopped: single mode is flipped only while it is
                // on. Because the LiveData is static, a new instance also receives the last posted
                // value once it starts, and keeps single mode off.
                if (((Button) findViewCached(ViewIds.btnSingleMode)).isSelected()) {
                    MainActivity.refreshSingleMode(MainActivity.this);
                }
            }
        });


        ((Button) findViewCached(ViewIds.btnMultiMode)).setOnClickListener(view -> {
            // Multi mode is never toggled from here: with permission it shows a toast, without
            // permission it asks for permissions.
            if (PermissionUtil.hasOverlayPermission(activity)) {
                Toast.makeText(activity, "Comming soon", Toast.LENGTH_SHORT).show();
            } else {
                activity.checkAccessibilityPermission();
            }
        });
    }

    /**
     * A cache hit returns at once. On a miss, only a non-null result is stored, so an id absent
     * from the layout is looked up again next time and null is returned.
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
        // Hides the loading layout shown by onAdStarting, then starts the intent stored by the
        // last showAdThen.
        findViewCached(ViewIds.layoutAdLoading).setVisibility(View.GONE);
        startActivity(this.pendingIntent);
    }

    @Override
    public void onAdStarting() {
        findViewCached(ViewIds.layoutAdLoading).setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // nanoTime is used only as a difference, and 2_000_000_000 ns is 2 s. Example: a toast
        // press at 5.0 s and another at 6.5 s gives 1.5e9, which exits. A second press at 7.5 s
        // gives 2.5e9 instead, which shows the toast again and resets the time.
        long currentTime = System.nanoTime();
        if (currentTime - this.lastBackPressTime < 2_000_000_000) {
            finishAffinity();
        } else {
            this.lastBackPressTime = currentTime;
            Toast.makeText(this, getString(R.string.txt_press_again_to_exit), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // AdManager is initialised before loadNativeAd below uses it.
        AdManager.INSTANCE.init(this);
        setContentView(R.layout.activity_main);
        AdManager adManager = AdManager.INSTANCE;
        // The lookup works only after setContentView. An earlier null would not be cached but the
        // ad would get no view.
        TemplateView myTemplate = (TemplateView) findViewCached(ViewIds.myTemplate);
        String string = getString(R.string.ads_native_setting_id);
        adManager.loadNativeAd(this, myTemplate, string);
        initAdPlaceholder();
        // The dialog is built before setupListeners, which wires its views.
        showPermissionDialog();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so its window is not left attached to the destroyed activity.
        this.permissionDialog.dismiss();
        // onDestroy also runs on configuration changes such as rotation. The overlay service is
        // stopped then too, as the new screen starts with single mode off, but the accessibility
        // service stays enabled.
        Intent intent = this.overlayIntent;
        if (intent != null) {
            LogUtil.log("stop floating click service");
            stopService(intent);
        }
        // The accessibility service is stopped and turned off with disableSelf only when the
        // activity is really finishing, not during a rotation.
        AutoClickService autoClickService = AutoClickServiceHolder.getService();
        if (autoClickService != null && !isChangingConfigurations()) {
            LogUtil.log("stop auto click service");
            autoClickService.stopSelf();
            autoClickService.disableSelf();
        }
    }

    /**
     * Runs again on each return, e.g. from the settings screens. Only overlay permission decides
     * whether the dialog is hidden or shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (PermissionUtil.hasOverlayPermission(this)) {
            Dialog dialog = this.permissionDialog;
            dialog.dismiss();
            return;
        }
        Dialog dialog2 = this.permissionDialog;
        dialog2.show();
    }

    /**
     * Holds access to the static stopEvent. The private constructor keeps COMPANION as its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final MutableLiveData<Boolean> getStopEvent() {
            return MainActivity.stopEvent;
        }
    }
}
