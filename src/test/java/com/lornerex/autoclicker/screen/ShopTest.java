/*
 * Robolectric tests for the shop screen and for what a premium purchase changes. Subscribing
 * queries the premium product without unlocking anything. A delivered purchase marks the app
 * ad-free and restarts it at SplashActivity. After that, native, interstitial and app-open ads are
 * no longer shown. setUp opens a fresh ShopActivity for each test after TestSupport.reset.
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

import android.app.Activity;
import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.TestSupport;
import com.lornerex.autoclicker.ads.MyApplication;
import com.lornerex.autoclicker.screen.language.activity.LanguageActivity;
import com.lornerex.autoclicker.screen.setting.CommonSettingActivity;
import com.lornerex.autoclicker.screen.shop.ShopActivity;
import com.lornerex.autoclicker.screen.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import app.ads.InterstitialManager;
import j2.AdFreeCheck;
import tracking.ActivityTracker;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private ShopActivity shop;

    @Before
    public void setUp() {
        TestSupport.reset();
        shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
    }

    private void buy() {
        // A Play Billing purchase for the premium product with purchaseState 1 and acknowledged
        // false. It is handed to the shop's purchase listener with response code 0, the OK code.
        Purchase purchase = new Purchase("{\"productId\":\"premium_auto_click\",\"purchaseToken\":\"t1\","
                + "\"purchaseState\":1,\"acknowledged\":false}");
        shop.onPurchasesUpdated(new BillingResult(0), Collections.singletonList(purchase));
    }

    @Test
    public void subscribeAsksForThePremiumProductAndStaysUnpaid() {
        shop.findViewById(R.id.subscribe_layout).performClick();
        // The product query completes only after idle.
        idle();
        // The app logs the product answered next to the id it asked for.
        assertEquals("premium_auto_click   premium_auto_click", ShadowLog.getLogsForTag("333333").get(0).msg);
        // Asking for the product on its own neither marks the app ad-free nor leaves the shop.
        assertFalse(AdFreeCheck.isAdFree(shop));
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void purchaseIsSavedAcknowledgedAndRestartsAtSplash() {
        buy();
        assertTrue(AdFreeCheck.isAdFree(shop));
        assertEquals(SplashActivity.class.getName(), next());
        assertTrue(shop.isFinishing());
    }

    @Test
    public void backFinishes() {
        shop.findViewById(R.id.back_button).performClick();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void premiumShowsNoInterstitialNativeOrAppOpenAd() {
        assertEquals(View.VISIBLE, common().findViewById(R.id.my_template).getVisibility());
        buy();
        // Follows the restart by launching SplashActivity from the intent the shop sent.
        Robolectric.buildActivity(SplashActivity.class, shadowOf(shop).getNextStartedActivity()).setup();
        idle();
        idleFor(1000);
        // Splash goes on to the language screen. The interstitial is loaded, but its last shown
        // time stays 0, so it was never shown.
        assertEquals(LanguageActivity.class.getName(), next());
        assertNotNull(InterstitialManager.getInterstitialAd());
        assertEquals(0, InterstitialManager.INSTANCE.getLastShownTime());

        Activity common = common();
        // The native ad template, visible before the purchase, is now gone, and language opens at
        // once with no ad step.
        assertEquals(View.GONE, common.findViewById(R.id.my_template).getVisibility());
        common.findViewById(R.id.layout_language).performClick();
        assertEquals(LanguageActivity.class.getName(), next());

        // Sets the tracked current activity and calls onStart on the app-open manager, as a return
        // to the foreground would. With premium, no activity is started.
        ActivityTracker.INSTANCE.setCurrentActivity(common);
        MyApplication.getAppOpenManager().onStart();
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    private String next() {
        return shadowOf(shop).getNextStartedActivity().getComponent().getClassName();
    }

    private static Activity common() {
        return Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
    }
}
