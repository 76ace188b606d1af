/*
 * Robolectric tests of TroubleShootingActivity's on/off demo: a toggle runs a repeating show that
 * changes the status text, the switch and the guide layout, the settings button opens
 * accessibility settings, and close finishes the activity. setUp builds a fresh activity for each
 * test and keeps the controller, so a test can take it through pause, stop and destroy.
 */
package com.lornerex.autoclicker.screen;

import static com.lornerex.autoclicker.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.TestSupport;
import com.lornerex.autoclicker.screen.troubleshooting.TroubleShootingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TroubleShootingTest {
    private ActivityController<TroubleShootingActivity> controller;
    private TroubleShootingActivity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        controller = Robolectric.buildActivity(TroubleShootingActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Checks all three views at one moment; the switch must be checked exactly when the status
     * reads txt_on.
     */
    private void assertShows(int status, int guide) {
        assertEquals(activity.getString(status),
                ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(status == R.string.txt_on,
                ((SwitchCompat) activity.findViewById(R.id.switch_status)).isChecked());
        assertEquals(guide, activity.findViewById(R.id.layout_guide).getVisibility());
    }

    @Test
    public void toggleRunsTheStatusShowEveryTwoSecondsUntilToggledOff() {
        View toggle = activity.findViewById(R.id.layout_toggle);
        toggle.performClick();
        assertShows(R.string.txt_off, View.VISIBLE);
        // Times from the click: off at 0 ms, on at 1250, guide invisible at 1750, visible again at
        // 2250, off again at 2750, so each check hits one phase of the cycle.
        idleFor(1250);
        assertShows(R.string.txt_on, View.VISIBLE);
        idleFor(500);
        assertShows(R.string.txt_on, View.INVISIBLE);
        idleFor(500);
        assertShows(R.string.txt_on, View.VISIBLE);
        idleFor(500);
        assertShows(R.string.txt_off, View.VISIBLE);

        toggle.performClick();
        // Five seconds covers more than two cycles, and a GONE guide shows the show was reset, not
        // frozen mid-phase.
        idleFor(5000);
        assertShows(R.string.txt_off, View.GONE);
    }

    @Test
    public void settingsOpensAccessibilitySettingsAndCloseFinishesAndEndsTheShow() {
        activity.findViewById(R.id.btn_open_settings).performClick();
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.layout_toggle).performClick();
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // 1250 ms is when the first on phase would appear, so still seeing off with the guide gone
        // means closing cancelled the pending show.
        idleFor(1250);
        assertShows(R.string.txt_off, View.GONE);
    }
}
