/*
 * Robolectric tests of start-up: SplashActivity must be the launcher entry under MyApplication,
 * show an interstitial and hand over to LanguageActivity. When remote config asks for an update,
 * it must instead show a dialog whose buttons open the store, close the app or carry on.
 * startWithVersions seeds minimum_version and current_version before building the activity, and
 * leaves the activity and the latest dialog in fields for the three dialog tests to click.
 */
package com.lornerex.autoclicker.screen;

import static com.lornerex.autoclicker.TestSupport.idle;
import static com.lornerex.autoclicker.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.TestSupport;
import com.lornerex.autoclicker.ads.MyApplication;
import com.lornerex.autoclicker.screen.language.activity.LanguageActivity;
import com.lornerex.autoclicker.screen.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.ads.InterstitialManager;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private SplashActivity splash;
    private Dialog dialog;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void launcherStartsSplashWithTheAppAndGoesToLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertNotNull(MyApplication.getAppOpenManager());
        // Taking the activity from the package's launch intent checks the manifest's launcher
        // entry, and that same intent is then used to start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idle();
        // One simulated second passes between two idles, so work posted when the delay ends, such
        // as starting the next screen, can run before the checks.
        idleFor(1000);
        idle();

        // A positive last shown time means the interstitial was shown on the way to
        // LanguageActivity.
        assertTrue(InterstitialManager.INSTANCE.getLastShownTime() > 0);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Values are seeded before the activity is built, so its setup already sees them. Every caller
     * needs the update dialog, so this fails at once if none shows.
     */
    private void startWithVersions(String minimum, String current) {
        FirebaseRemoteConfig.getInstance().setFetchedValues(
                Map.of("minimum_version", minimum, "current_version", current));
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void updateOpensTheStorePageOfTheApp() {
        startWithVersions("15", "15");
        dialog.findViewById(R.id.btn_update).performClick();

        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith("id=" + splash.getPackageName()));
    }

    @Test
    public void belowMinimumVersionUpdateCanOnlyBeClosedAndCloseEndsTheApp() {
        startWithVersions("15", "15");
        // With minimum 15 the later button is gone; with minimum 14 and current 15, as in the last
        // test, it is visible.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_later).getVisibility());

        dialog.findViewById(R.id.btn_close).performClick();
        idleFor(2000);

        assertTrue(splash.isFinishing());
        // No next activity after closing means the app ends instead of reaching LanguageActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void belowCurrentVersionLaterDismissesAndGoesOnAfterOneSecond() {
        startWithVersions("14", "15");
        View later = dialog.findViewById(R.id.btn_later);
        assertEquals(View.VISIBLE, later.getVisibility());

        later.performClick();
        assertFalse(dialog.isShowing());
        // 999 ms after the click nothing has started, and 1 ms more brings LanguageActivity, so
        // the wait is exactly one second from the click.
        idleFor(999);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(1);
        idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
    }
}
