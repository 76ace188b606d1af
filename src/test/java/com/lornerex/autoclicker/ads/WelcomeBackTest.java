/*
 * Robolectric tests for the welcome-back screen. One test checks that leaving the app and coming
 * back to the foreground makes the visible activity start WelcomeBackActivity. The others check
 * when that screen finishes itself: with nothing loaded, with an ad loaded and shown, and when the
 * app-open manager does not exist yet. Each test starts from TestSupport.reset.
 */
package com.lornerex.autoclicker.ads;

import static com.lornerex.autoclicker.TestSupport.idle;
import static com.lornerex.autoclicker.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.startup.InitializationProvider;

import com.lornerex.autoclicker.TestSupport;
import com.lornerex.autoclicker.ads.welcome.WelcomeBackActivity;
import com.lornerex.autoclicker.screen.tutorial.TutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import app.ads.InterstitialManager;

@RunWith(RobolectricTestRunner.class)
public class WelcomeBackTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void returningToForegroundStartsWelcomeBackFromTheCurrentScreen() {
        // Registers the App Startup provider under the app's authority so that its initializers
        // run before the activity, as they would at a real launch.
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.lornerex.autoclicker.androidx-startup");
        ActivityController<TutorialActivity> tutorial =
                Robolectric.buildActivity(TutorialActivity.class).setup();
        // Pausing and stopping the only activity puts the app in the background. The assertion
        // below then proves that going to the background on its own starts nothing.
        tutorial.pause().stop();
        idleFor(1000);
        assertNull(shadowOf(tutorial.get()).getNextStartedActivity());
        // Coming back through restart, start and resume is what must launch the welcome screen,
        // from the tutorial activity that was current.
        tutorial.restart().start().resume();

        assertEquals(WelcomeBackActivity.class.getName(),
                shadowOf(tutorial.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void welcomeBackFinishesAtOnceWithoutAdAndAfterTheLoadedAdIsDismissed() {
        // With nothing loaded yet, the first instance is already finishing when setup returns.
        WelcomeBackActivity first = Robolectric.buildActivity(WelcomeBackActivity.class).setup().get();
        assertTrue(first.isFinishing());
        idle();

        // The second instance stays open through the first idleFor step and finishes only after
        // the second one. The interstitial manager then holds a nonzero last shown time, so an ad
        // was shown before the screen closed.
        WelcomeBackActivity second = Robolectric.buildActivity(WelcomeBackActivity.class).setup().get();
        idleFor(500);
        assertFalse(second.isFinishing());
        idleFor(1000);
        assertTrue(second.isFinishing());
        assertTrue(InterstitialManager.INSTANCE.getLastShownTime() > 0);
    }

    @Test
    public void welcomeBackFinishesAtOnceBeforeAdsAreInitialised() throws Exception {
        // Sets the static appOpenManager field of MyApplication to null to match ads not yet
        // initialised. The screen must then finish during setup.
        Field manager = MyApplication.class.getDeclaredField("appOpenManager");
        manager.setAccessible(true);
        manager.set(null, null);
        assertTrue(Robolectric.buildActivity(WelcomeBackActivity.class).setup().get().isFinishing());
    }
}
