/*
 * Robolectric tests for the instruction screen, which is launched with a "mode" extra that picks
 * which instructions it shows. single_mode shows its title and an animated circle, and the close
 * button finishes the screen. multi_mode hides the single layout and shows the multi one.
 */
package com.lornerex.autoclicker.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.TestSupport;
import com.lornerex.autoclicker.screen.instruction.InstructionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstructionTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Builds the launch intent with the mode string as the "mode" extra, the same extra
     * MainActivityTest expects from the main screen's instruction items, and runs the activity up
     * to resumed.
     */
    private InstructionActivity start(String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstructionActivity.class)
                .putExtra("mode", mode);
        return Robolectric.buildActivity(InstructionActivity.class, intent).setup().get();
    }

    @Test
    public void singleModeShowsTitleAndAnimatedCircleAndCloseFinishes() {
        InstructionActivity activity = start("single_mode");
        TextView title = activity.findViewById(R.id.tv_mode_title);
        assertEquals(activity.getString(R.string.txt_single_target_mode), title.getText().toString());
        // A non-null animation shows that the circle already has its animation once setup returns.
        assertNotNull(activity.findViewById(R.id.iv_circle).getAnimation());

        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void multiModeShowsOnlyTheMultiLayout() {
        InstructionActivity activity = start("multi_mode");
        // Both layouts are checked, so a screen that showed both at once would fail.
        assertEquals(View.GONE, activity.findViewById(R.id.single_mode_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.multi_mode_layout).getVisibility());
    }
}
