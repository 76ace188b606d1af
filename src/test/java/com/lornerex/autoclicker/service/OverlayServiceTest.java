/*
 * Robolectric tests of OverlayService's floating menu: an "enable" command must post a foreground
 * notification, add the menu window and start FloatingClickService. setUp clears MainActivity's
 * stop event, then builds the service with "enable", so each test begins with the menu as the
 * first window. The helpers find menu buttons, read the menu's live layout params and send motion
 * events to btn_move, which both drags the menu and, on a tap, collapses or expands it. Started
 * and stopped service intents are read in order from the application's shadow queues.
 */
package com.lornerex.autoclicker.service;

import static com.lornerex.autoclicker.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.TestSupport;
import com.lornerex.autoclicker.screen.main.MainActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {

    private Application app;
    private ServiceController<OverlayService> controller;
    private View menu;

    @Before
    public void setUp() {
        TestSupport.reset();
        // The stop event lives on MainActivity.COMPANION and outlives a test, so it is cleared
        // before the service starts; the stop test then expects it to become true.
        MainActivity.COMPANION.getStopEvent().setValue(null);
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildService(OverlayService.class,
                new Intent(app, OverlayService.class).setAction("enable")).create().startCommand(0, 1);
        idle();
        menu = windows().get(0);
    }

    private List<View> windows() {
        ShadowWindowManagerImpl shadow = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return shadow.getViews();
    }

    private ImageButton button(int id) {
        return menu.findViewById(id);
    }

    private WindowManager.LayoutParams window() {
        return menu.getViewRootImpl().mWindowAttributes;
    }

    private void touch(int action, float x, float y) {
        button(R.id.btn_move).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void enableShowsNotificationAndMenuAndStartsClickService() {
        Notification n = shadowOf(controller.get()).getLastForegroundNotification();
        // On Android 8 and later a foreground notification needs a registered channel, so its
        // channel id must resolve in NotificationManager.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()));
        assertEquals(R.id.root, menu.getId());
        assertEquals(FloatingClickService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void playTogglesClickingAndIcon() {
        // Drops the FloatingClickService start queued by enable, so the loop reads only toggle
        // intents.
        shadowOf(app).getNextStartedService();
        for (boolean enabled : new boolean[] {true, false}) {
            button(R.id.btn_play).performClick();
            Intent toggle = shadowOf(app).getNextStartedService();
            assertEquals("toggle_clicker", toggle.getAction());
            // The default is the opposite value, so a missing extra fails.
            assertEquals(enabled, toggle.getBooleanExtra("enabled", !enabled));
            assertEquals(enabled ? R.drawable.ic_pause : R.drawable.ic_play_new,
                    shadowOf(button(R.id.btn_play).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void moveTapCollapsesAndExpandsMenuEvenAfterAMoveOf25() {
        // A tap that wanders 25 px on each axis still counts as a tap and collapses the menu: play
        // and secondary hide, and close shows. The still tap after it expands the menu again.
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_MOVE, 125, 225);
        touch(MotionEvent.ACTION_UP, 125, 225);
        assertEquals(View.GONE, button(R.id.btn_play).getVisibility());
        assertEquals(View.GONE, button(R.id.btn_secondary).getVisibility());
        assertEquals(View.VISIBLE, button(R.id.btn_close).getVisibility());
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_UP, 100, 200);
        assertEquals(View.VISIBLE, button(R.id.btn_play).getVisibility());
        assertEquals(View.VISIBLE, button(R.id.btn_secondary).getVisibility());
        assertEquals(View.GONE, button(R.id.btn_close).getVisibility());
    }

    @Test
    public void moveDragsMenuOnScreenWithoutCollapsing() {
        int x = window().x, y = window().y;
        // Drags move the window by the raw offset, (26, 10) here. They are clamped to the screen:
        // far right and down give screen width minus window width and screen height minus window
        // height, far left and up give 0.
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_MOVE, 126, 210);
        assertEquals(x + 26, window().x);
        assertEquals(y + 10, window().y);
        touch(MotionEvent.ACTION_MOVE, 5000, 5000);
        assertEquals(screen.widthPixels - window().width, window().x);
        assertEquals(screen.heightPixels - window().height, window().y);
        touch(MotionEvent.ACTION_MOVE, -5000, -5000);
        assertEquals(0, window().x);
        assertEquals(0, window().y);
        // Lifting after a drag must not count as a tap, so the menu stays expanded.
        touch(MotionEvent.ACTION_UP, -5000, -5000);
        assertEquals(View.VISIBLE, button(R.id.btn_play).getVisibility());
    }

    @Test
    public void stopTurnsSingleModeOffAndStopsBothServices() {
        // Collapse first, since close is shown only while the menu is collapsed.
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_UP, 100, 200);
        button(R.id.btn_close).performClick();
        // Close must post true on the shared stop event, then stop OverlayService before
        // FloatingClickService.
        assertTrue(MainActivity.COMPANION.getStopEvent().getValue());
        assertEquals(OverlayService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(FloatingClickService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying the service must remove the menu window.
        controller.destroy();
        assertTrue(windows().isEmpty());
    }
}
