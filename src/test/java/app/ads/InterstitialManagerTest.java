package app.ads;

import static app.ads.InterstitialManager.INSTANCE;
import static com.lornerex.autoclicker.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lornerex.autoclicker.TestSupport;
import com.lornerex.autoclicker.screen.tutorial.TutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {
    private final StringBuilder calls = new StringBuilder();
    private final AdListener listener = new AdListener() {
        @Override
        public void onAdFinished() {
            calls.append('F');
        }

        @Override
        public void onAdStarting() {
            calls.append('S');
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        idle();
    }

    private void showAfter(long seconds) {
        // The app reads System.currentTimeMillis (not Robolectric's clock): stay clear of a second's end.
        while (System.currentTimeMillis() % 1000 > 900) Thread.yield();
        INSTANCE.setLastShownTime(System.currentTimeMillis() / 1000 - seconds);
        INSTANCE.showInterstitial(activity, listener);
    }

    @Test
    public void loadedAdShowsAndANewLoadStarts() {
        INSTANCE.loadInterstitial(activity);
        idle();
        INSTANCE.showInterstitial(activity, listener);
        assertEquals("S", calls.toString());
        idle();
        assertEquals("SF", calls.toString());
        assertNotNull(InterstitialManager.getInterstitialAd());
    }

    @Test
    public void showWithinTwoSecondsOfTheLastAdFinishesAtOnce() {
        loadedAdShowsAndANewLoadStarts();
        calls.setLength(0);
        showAfter(1);
        assertEquals("F", calls.toString());
        showAfter(2);
        idle();
        assertEquals("FSF", calls.toString());
    }

    @Test
    public void requestWithoutAdWaitsForTheLoadAndShowsIt() {
        INSTANCE.requestShowInterstitial(activity, listener);
        INSTANCE.loadInterstitial(activity);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNotNull(InterstitialManager.getInterstitialAd());
        assertEquals("", calls.toString());
        idle();
        assertEquals("F", calls.toString());
        assertFalse(InterstitialManager.isPendingShow());
    }

    @Test
    public void failedLoadEndsEveryRequestUntilTheNextLoad() {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        INSTANCE.requestShowInterstitial(activity, listener);
        INSTANCE.loadInterstitial(activity);
        idle();
        assertEquals("F", calls.toString());
        INSTANCE.requestShowInterstitial(activity, listener);
        INSTANCE.showInterstitial(activity, listener);
        assertEquals("FFF", calls.toString());
        shadowOf(cm).setActiveNetworkInfo(network);
        INSTANCE.loadInterstitial(activity);
        idle();
        assertEquals("FFF", calls.toString());
        INSTANCE.showInterstitial(activity, listener);
        idle();
        assertEquals("FFFSF", calls.toString());
    }
}
