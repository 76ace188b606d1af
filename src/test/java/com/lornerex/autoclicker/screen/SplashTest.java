package com.lornerex.autoclicker.screen;

import static com.lornerex.autoclicker.TestSupport.idle;
import static com.lornerex.autoclicker.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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

import app.ads.InterstitialManager;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void launcherStartsSplashWithTheAppAndGoesToLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertNotNull(MyApplication.getAppOpenManager());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idle();
        idleFor(1000);
        idle();

        assertTrue(InterstitialManager.INSTANCE.getLastShownTime() > 0);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
