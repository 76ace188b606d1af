/*
 * Robolectric tests for the main screen. They cover the permission dialog and its buttons,
 * starting and stopping single mode through OverlayService, the floating menu's stop button, and
 * the multi mode button. They also cover each item opening its screen behind an interstitial, the
 * two-press back exit, and which services stop on rotation versus on destroy. Overlay permission
 * is set through ShadowSettings.setCanDrawOverlays before each launch. The accessibility service
 * counts as enabled once its component is written to the secure settings.
 */
package com.lornerex.autoclicker.screen;

import static com.lornerex.autoclicker.TestSupport.idle;
import static com.lornerex.autoclicker.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.IAccessibilityServiceConnection;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityInteractionClient;
import android.widget.Button;

import androidx.lifecycle.MutableLiveData;

import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.TestSupport;
import com.lornerex.autoclicker.screen.instruction.InstructionActivity;
import com.lornerex.autoclicker.screen.main.MainActivity;
import com.lornerex.autoclicker.screen.setting.CommonSettingActivity;
import com.lornerex.autoclicker.screen.setting.MultiSettingActivity;
import com.lornerex.autoclicker.screen.setting.SingleSettingActivity;
import com.lornerex.autoclicker.screen.shop.ShopActivity;
import com.lornerex.autoclicker.screen.troubleshooting.TroubleShootingActivity;
import com.lornerex.autoclicker.screen.tutorial.TutorialActivity;
import com.lornerex.autoclicker.service.AutoClickService;
import com.lornerex.autoclicker.service.OverlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.ads.InterstitialManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Action of the system accessibility settings page, which several tests expect as the first
     * stop whenever a permission is missing.
     */
    private static final String A11Y_SETTINGS = "android.settings.ACCESSIBILITY_SETTINGS";
    /**
     * Application context, used both to write secure settings and to read which services were
     * started or stopped.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private Button single;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // MainActivity's static stop event keeps a value posted in an earlier test.
        Field state = MainActivity.class.getDeclaredField("stopEvent");
        state.setAccessible(true);
        state.set(null, new MutableLiveData<Boolean>());
    }

    private void start(boolean overlay) {
        // Must be set before setup, since a launch without overlay permission shows the permission
        // dialog right away.
        ShadowSettings.setCanDrawOverlays(overlay);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        single = main.findViewById(R.id.btn_single_mode);
        idle();
    }

    private Intent nextStarted() {
        // Each call consumes one entry from Robolectric's queue of started activities, so two
        // calls in a row return different intents, or null once the queue is empty.
        return shadowOf(main).getNextStartedActivity();
    }

    private void tapInDialog(int id) {
        // Acts on the most recently shown dialog, which is the permission dialog in the tests that
        // use this helper.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void permissionDialogShowsWithoutOverlayPermissionAndHidesOnResumeOnceGranted() {
        start(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ShadowSettings.setCanDrawOverlays(true);
        // Pause and resume are enough for the existing dialog to hide once the permission is
        // granted, without recreating the activity.
        controller.pause().resume();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void grantOpensAccessibilitySettingsThenTheOverlayPageAskedAgainWhileStillMissing() {
        start(false);
        // With neither permission granted, the grant button goes to accessibility settings first.
        tapInDialog(R.id.txt_grant_permission);
        assertEquals(A11Y_SETTINGS, nextStarted().getAction());

        // Enables the accessibility service by its component name, so the next grant tap moves on
        // to the overlay permission page for this package.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.lornerex.autoclicker/com.lornerex.autoclicker.service.AutoClickService");
        tapInDialog(R.id.txt_grant_permission);
        Intent overlayPage = nextStarted();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlayPage.getAction());
        assertEquals("package:com.lornerex.autoclicker", overlayPage.getDataString());

        // Returning from the overlay page while canDrawOverlays is still false sends the user
        // straight back to the same page.
        shadowOf(main).receiveResult(overlayPage, MainActivity.RESULT_OK, null);
        assertEquals(overlayPage.getAction(), nextStarted().getAction());
    }

    @Test
    public void cancelClosesTheApp() {
        start(false);
        tapInDialog(R.id.txt_cancel);
        assertTrue(main.isFinishing());
    }

    @Test
    public void tutorialLinkOpensTheTutorialAfterTheAdAndItShowsTheSteps() {
        start(false);
        tapInDialog(R.id.layout_tutorial);
        // Nothing starts on the tap itself. The tutorial intent appears only after idle, once the
        // ad step has run.
        assertNull(nextStarted());
        idle();

        Intent tutorial = nextStarted();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        TutorialActivity screen = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found,
                screen.getString(R.string.txt_tutorial_steps), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view on the tutorial screen carries the steps text.
        assertEquals(1, found.size());
    }

    private void assertSingleMode(boolean on) {
        // Checks the button's selected state and label together with the four items. The items are
        // disabled while single mode runs and enabled while it is off.
        assertEquals(on, single.isSelected());
        assertEquals(main.getString(on ? R.string.txt_disable : R.string.txt_enable), single.getText().toString());
        for (int id : new int[] {R.id.item_single_instruction, R.id.item_single_setting,
                R.id.item_common_setting, R.id.item_trouble_shooting}) {
            assertEquals(!on, main.findViewById(id).isEnabled());
        }
    }

    @Test
    public void singleModeStartsThenStopsTheOverlayServiceAndFlipsItsItems() {
        start(true);
        single.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.class.getName(), started.getComponent().getClassName());
        // The service is started with the "enable" action, and the second tap stops that same
        // service class.
        assertEquals("enable", started.getAction());
        assertSingleMode(true);

        single.performClick();
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertSingleMode(false);
    }

    @Test
    public void floatingMenuStopTurnsSingleModeOffHereAndOnAMainScreenOpenedLater() {
        start(true);
        single.performClick();
        // Runs OverlayService from the intent the main screen sent, so its floating menu window is
        // added to the shadow window manager.
        Robolectric.buildService(OverlayService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The floating menu is taken to be the last view added to the window manager, and its
        // close button stops single mode.
        windows.get(windows.size() - 1).findViewById(R.id.btn_close).performClick();
        assertSingleMode(false);

        // A MainActivity created after the stop also starts with single mode off. This carry-over
        // is the reason setUp replaces the static stopEvent.
        start(true);
        assertSingleMode(false);
    }

    @Test
    public void singleModeTurnsMultiModeOff() {
        start(true);
        Button multi = main.findViewById(R.id.btn_multi_mode);
        // Marks multi mode selected directly on the view, so the test can check that enabling
        // single mode clears it and resets its label.
        multi.setSelected(true);
        single.performClick();
        assertFalse(multi.isSelected());
        assertEquals(main.getString(R.string.txt_enable), multi.getText().toString());
    }

    @Test
    public void singleModeWithoutPermissionAsksForIt() {
        start(false);
        single.performClick();
        assertEquals(A11Y_SETTINGS, nextStarted().getAction());
        // Without permission, no service is started at all.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void multiModeSaysComingSoonWithPermissionElseAsksForIt() {
        start(true);
        View multi = main.findViewById(R.id.btn_multi_mode);
        multi.performClick();
        // The toast text is matched exactly as the app spells it.
        assertEquals("Comming soon", ShadowToast.getTextOfLatestToast());

        ShadowSettings.setCanDrawOverlays(false);
        multi.performClick();
        assertEquals(A11Y_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void eachItemOpensItsScreenAfterTheAd() {
        start(true);
        View loading = main.findViewById(R.id.layout_ad_loading);
        Object[][] items = {
                {R.id.item_single_instruction, InstructionActivity.class, "single_mode"},
                {R.id.item_multi_instruction, InstructionActivity.class, "multi_mode"},
                {R.id.item_trouble_shooting, TroubleShootingActivity.class, null},
                {R.id.item_single_setting, SingleSettingActivity.class, null},
                {R.id.item_common_setting, CommonSettingActivity.class, null},
                {R.id.item_multi_setting, MultiSettingActivity.class, null},
                {R.id.item_shop, ShopActivity.class, null}};
        for (Object[] item : items) {
            // Resets the last shown time to 0 so that every item falls outside the interval since
            // the last ad and takes the ad path. The loading layout shows at once, nothing starts
            // until idle, then the layout hides and the item's screen starts.
            InterstitialManager.INSTANCE.setLastShownTime(0);
            main.findViewById((Integer) item[0]).performClick();
            assertEquals(View.VISIBLE, loading.getVisibility());
            assertNull(nextStarted());
            idle();
            assertEquals(View.GONE, loading.getVisibility());
            Intent next = nextStarted();
            assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
            // Only the two instruction items carry a mode extra. For the rest, getStringExtra
            // returns null, which matches the null in the table.
            assertEquals(item[2], next.getStringExtra("mode"));
        }
    }

    @Test
    public void withinTheIntervalSinceTheLastAdTheScreenOpensAtOnce() {
        start(true);
        View shop = main.findViewById(R.id.item_shop);
        shop.performClick();
        idle();
        // Drains the screen that the first tap opened, so the next nextStarted returns the second
        // tap's intent.
        nextStarted();

        shop.performClick();
        // The first tap has just set the last shown time, so the second tap skips the loading
        // layout and starts the shop at once.
        assertEquals(View.GONE, main.findViewById(R.id.layout_ad_loading).getVisibility());
        assertEquals(ShopActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // Instrumented, MainActivity's System.nanoTime runs on Robolectric's clock, which starts near 0.
    @Test
    @Config(instrumentedPackages = "com.lornerex.autoclicker.screen.main")
    public void backTwiceWithinTwoSecondsClosesTheApp() {
        start(true);
        // Moves the clock 2000 ms past its start before the first press.
        idleFor(2000);
        main.onBackPressed();
        assertEquals(main.getString(R.string.txt_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        idleFor(2000);
        main.onBackPressed();
        // A gap of exactly 2000 ms between presses does not close the app, while the next gap of
        // 1999 ms does.
        assertFalse(main.isFinishing());

        idleFor(1999);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rotatingStopsOnlyTheOverlayAndClosingStopsTheAccessibilityServiceToo() throws Exception {
        AutoClickService service = Robolectric.buildService(AutoClickService.class).create().get();
        Method connected = AutoClickService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        // Called directly because nothing in the test environment connects the accessibility
        // service.
        connected.invoke(service);
        // Robolectric gives the service no system connection: one stands in to record disableSelf.
        Field id = AccessibilityService.class.getDeclaredField("mConnectionId");
        id.setAccessible(true);
        // The value only has to match the id the proxy below is registered under, which routes the
        // service's connection calls to the proxy.
        id.setInt(service, 77);
        List<String> calls = new ArrayList<>();
        // The proxy records the name of each method called on the connection and returns null, so
        // disableSelf shows up in calls.
        AccessibilityInteractionClient.addConnection(77, (IAccessibilityServiceConnection) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IAccessibilityServiceConnection.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }), false);
        start(true);
        single.performClick();
        // Recreating simulates rotation. The overlay is stopped, but the accessibility service is
        // neither stopped nor asked to disable itself.
        controller.recreate();
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertEquals(List.of(), calls);

        // The recreated activity has a new button view, so it is looked up again before single
        // mode is turned back on.
        single = controller.get().findViewById(R.id.btn_single_mode);
        single.performClick();
        // Destroying the activity for good stops the overlay and also makes the accessibility
        // service stop itself through disableSelf.
        controller.destroy();
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(List.of("disableSelf"), calls);
        // Unregisters the recording connection so that id 77 does not stay in the static
        // connection cache for later tests.
        AccessibilityInteractionClient.removeConnection(77);
    }
}
