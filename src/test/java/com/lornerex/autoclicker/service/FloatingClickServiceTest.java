/*
 * Robolectric tests of FloatingClickService, which shows a Circle target window and, while toggled
 * on, dispatches taps at its centre through AutoClickService. setUp creates that accessibility
 * service and keeps its shadow, so every dispatched gesture is recorded for the checks. start
 * builds FloatingClickService from an intent, toggle sends "toggle_clicker" with an "enabled"
 * extra as a later start command, and touch feeds motion events straight to the target. The window
 * helpers read added views and the target's position from Robolectric's window manager shadow.
 */
package com.lornerex.autoclicker.service;

import static com.lornerex.autoclicker.TestSupport.idle;
import static com.lornerex.autoclicker.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.TestSupport;
import com.lornerex.autoclicker.customview.Circle;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatingClickServiceTest {

    private Application app;
    private ShadowAccessibilityService clicks;
    private ServiceController<FloatingClickService> controller;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        AutoClickService service = Robolectric.buildService(AutoClickService.class).create().get();
        // Called by hand because no system binding happens here to call it.
        service.onServiceConnected();
        clicks = shadowOf(service);
    }

    private List<View> windows() {
        ShadowWindowManagerImpl shadow = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return shadow.getViews();
    }

    private Circle target() {
        for (View v : windows()) {
            if (v instanceof Circle) return (Circle) v;
        }
        throw new AssertionError("no target window");
    }

    /**
     * Reads the layout params held by the target's view root, so positions set after the window
     * was added are seen.
     */
    private WindowManager.LayoutParams window() {
        return target().getViewRootImpl().mWindowAttributes;
    }

    private void start(Intent intent) {
        // Start id 1 here; later commands on the same controller use 2 and 3.
        controller = Robolectric.buildService(FloatingClickService.class, intent).create().startCommand(0, 1);
        idle();
    }

    private void toggle(boolean enabled) {
        controller.withIntent(new Intent(app, FloatingClickService.class)
                .setAction("toggle_clicker").putExtra("enabled", enabled)).startCommand(0, 2);
    }

    private void touch(int action, float x, float y) {
        target().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Only the left and top of the last stroke's bounds are compared; for a tap path at one point
     * these are its x and y. They must equal x plus half the width and y plus half the height
     * exactly: x 100 and width 61 give 130 by integer division.
     */
    private void assertLastTapAtCentre() {
        RectF tap = new RectF();
        clicks.getGesturesDispatched().get(clicks.getGesturesDispatched().size() - 1)
                .description().getStroke(0).getPath().computeBounds(tap, true);
        assertEquals(window().x + window().width / 2, tap.left, 0);
        assertEquals(window().y + window().height / 2, tap.top, 0);
    }

    @Test
    public void playInTheMenuTapsTheTargetCentreUntilPaused() {
        // Enabling the overlay must start FloatingClickService; that queued intent starts it here,
        // and each play click queues another intent, fed in with a new start id.
        Robolectric.buildService(OverlayService.class,
                new Intent(app, OverlayService.class).setAction("enable")).create().startCommand(0, 1);
        start(shadowOf(app).getNextStartedService());
        View play = windows().get(0).findViewById(R.id.btn_play);
        play.performClick();
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        idleFor(3000);
        int taps = clicks.getGesturesDispatched().size();
        assertTrue(taps >= 3);
        assertLastTapAtCentre();
        play.performClick();
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        idleFor(3000);
        assertEquals(taps, clicks.getGesturesDispatched().size());
    }

    @Test
    public void targetMovesOnlyWhenDraggedPastTheThreshold() {
        start(new Intent(app, FloatingClickService.class));
        // A drag of (6, 8), 10 px from touch-down, must leave the window put, while (7, 8), about
        // 10.6 px, must move it by the whole 7 and 8.
        int x = window().x, y = window().y;
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_MOVE, 106, 308);
        touch(MotionEvent.ACTION_UP, 106, 308);
        assertEquals(x, window().x);
        assertEquals(y, window().y);
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_MOVE, 107, 308);
        touch(MotionEvent.ACTION_UP, 107, 308);
        assertEquals(x + 7, window().x);
        assertEquals(y + 8, window().y);
        // Tapping after the move must hit the target's new centre.
        toggle(true);
        idle();
        assertLastTapAtCentre();
    }

    @Test
    public void destroyRemovesTargetAndStopsTapping() {
        start(new Intent(app, FloatingClickService.class));
        toggle(true);
        idle();
        controller.destroy();
        int taps = clicks.getGesturesDispatched().size();
        idleFor(3000);
        assertEquals(taps, clicks.getGesturesDispatched().size());
        assertTrue(windows().isEmpty());
    }
}
