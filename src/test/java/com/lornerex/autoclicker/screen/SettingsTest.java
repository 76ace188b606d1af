/*
 * Robolectric tests for the three settings screens. They cover the common screen's rate, share,
 * feedback, privacy and language entries and its radius circle. They also cover the single
 * screen's time picker dialog, radio buttons and fields, the multi screen's fields, and every back
 * button. Most checks tap a view and read the intent that tap started. The circle's size is read
 * by drawing it onto a Canvas that records drawCircle calls.
 */
package com.lornerex.autoclicker.screen;

import static com.lornerex.autoclicker.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.TestSupport;
import com.lornerex.autoclicker.customview.Circle;
import com.lornerex.autoclicker.screen.language.activity.LanguageActivity;
import com.lornerex.autoclicker.screen.setting.CommonSettingActivity;
import com.lornerex.autoclicker.screen.setting.MultiSettingActivity;
import com.lornerex.autoclicker.screen.setting.SingleSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import app.ads.InterstitialManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Store path shared by the market URI and its web fallback.
     */
    private static final String STORE = "details?id=com.lornerex.autoclicker";

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null when the tap started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rateOpensTheStoreElseTheWebPage() {
        Activity activity = start(CommonSettingActivity.class);
        // With activity checks off, Robolectric accepts any intent, so the market URI is started
        // as is.
        assertEquals("market://" + STORE, tap(activity, R.id.layout_rate).getDataString());

        ComponentName browser = new ComponentName("web", "web.Browser");
        IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
        http.addDataScheme("http");
        http.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, http);
        // Registers a browser for http views and turns activity checks on. Starting the market URI
        // then fails for lack of a handler, and the rate entry falls back to the Play web page.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("http://play.google.com/store/apps/" + STORE, tap(activity, R.id.layout_rate).getDataString());
    }

    @Test
    public void shareFeedbackAndPrivacyPolicyOpenTheirIntents() {
        Activity activity = start(CommonSettingActivity.class);
        assertEquals(Intent.ACTION_CHOOSER, tap(activity, R.id.layout_share).getAction());
        // Feedback starts a chooser whose wrapped intent is a SENDTO mail intent addressed through
        // a mailto URI.
        Intent mail = tap(activity, R.id.layout_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.txt_email_feedback), mail.getDataString());

        Intent policy = tap(activity, R.id.layout_privacy_policy);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(activity.getString(R.string.link_privacy_policy), policy.getDataString());
    }

    @Test
    public void languageOpensAfterTheInterstitial() {
        Activity activity = start(CommonSettingActivity.class);
        // Loads an interstitial first, so that tapping language goes through the ad instead of
        // opening the screen directly.
        InterstitialManager.INSTANCE.loadInterstitial(activity);
        idle();
        // Nothing starts on the tap. The language screen opens only after idle.
        assertNull(tap(activity, R.id.layout_language));
        idle();
        assertEquals(LanguageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void seekBarResizesTheCircleIgnoresZeroAndASizeSetBeforeTheFirstDrawStays() {
        Activity activity = start(CommonSettingActivity.class);
        SeekBar bar = activity.findViewById(R.id.seek_bar_radius);
        Circle circle = activity.findViewById(R.id.circle_radius);
        // Worked values: the circle starts with an outer radius of 60, and progress 50 gives 65.
        // Progress 0 is ignored, which leaves 65.
        assertEquals(60f, outerRadius(circle), 0f);
        bar.setProgress(50);
        assertEquals(65f, outerRadius(circle), 0f);
        bar.setProgress(0);
        assertEquals(65f, outerRadius(circle), 0f);

        // A second instance whose circle has not been drawn yet gets setRadius(100) and keeps it
        // through its first draw, which gives an outer radius of 95.
        Circle undrawn = start(CommonSettingActivity.class).findViewById(R.id.circle_radius);
        undrawn.setRadius(100);
        assertEquals(95f, outerRadius(undrawn), 0f);
    }

    private static float outerRadius(Circle circle) {
        float[] outer = {-1};
        circle.draw(new Canvas() {
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                // Keeps only the first drawCircle call, taken as the outer circle. A value of -1
                // means no call yet, so the helper returns -1 if nothing is drawn.
                outer[0] = outer[0] < 0 ? radius : outer[0];
            }
        });
        return outer[0];
    }

    @Test
    public void timePickerOpensAtFiveMinutesWritesThePickedTimeAndCancels() {
        Activity activity = start(SingleSettingActivity.class);
        TextView time = activity.findViewById(R.id.time_text);
        time.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel hides the dialog. The second tap must show the same dialog object again, because
        // the reference from the first tap is reused.
        dialog.findViewById(R.id.time_picker_cancel).performClick();
        assertFalse(dialog.isShowing());

        time.performClick();
        assertTrue(dialog.isShowing());
        int[] ids = {R.id.hour_picker, R.id.minute_picker, R.id.second_picker};
        for (int i = 0; i < 3; i++) {
            NumberPicker picker = dialog.findViewById(ids[i]);
            // The pickers open at 0 hours, 5 minutes and 0 seconds, and each is then set to 1, 2
            // and 3 in turn. Confirm writes them zero-padded as 01:02:03 and closes the dialog.
            assertEquals(new int[] {0, 5, 0}[i], picker.getValue());
            picker.setValue(i + 1);
        }
        dialog.findViewById(R.id.time_picker_confirm).performClick();
        assertEquals("01:02:03", time.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void radioButtonsStayExclusive() {
        Activity activity = start(SingleSettingActivity.class);
        int[] ids = {R.id.radio_first, R.id.radio_second, R.id.radio_third};
        // The tap order moves the check to each button once, and all three buttons are checked
        // after every tap.
        for (int tapped : new int[] {R.id.radio_second, R.id.radio_third, R.id.radio_first}) {
            activity.findViewById(tapped).performClick();
            for (int id : ids) {
                assertEquals(id == tapped, ((RadioButton) activity.findViewById(id)).isChecked());
            }
        }
    }

    @Test
    public void spinnersHoldTheTimeUnitsAndEmptyFieldsRefillTheirDefaultOnDone() {
        Activity single = start(SingleSettingActivity.class);
        Activity multi = start(MultiSettingActivity.class);
        String[] units = single.getResources().getStringArray(R.array.time_array);
        // Both spinners must list the time_array entries in the same order.
        for (Spinner spinner : new Spinner[] {single.findViewById(R.id.time_spinner), multi.findViewById(R.id.spinner_time)}) {
            assertEquals(units.length, spinner.getCount());
            for (int i = 0; i < units.length; i++) {
                assertEquals(units[i], spinner.getItemAtPosition(i));
            }
        }
        // These are the defaults restored on done for an empty field: 1 for delay, count and
        // repeat count, and 300 for the multi interval.
        assertRefills(single.findViewById(R.id.delay_input), "1");
        assertRefills(single.findViewById(R.id.count_input), "1");
        assertRefills(multi.findViewById(R.id.edt_repeat_count), "1");
        assertRefills(multi.findViewById(R.id.edt_interval), "300");
    }

    private static void assertRefills(EditText field, String fallback) {
        field.setText("");
        // Calling onEditorAction with IME_ACTION_DONE runs the field's done handling. A non-empty
        // value such as 42 must be left as it is.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(fallback, field.getText().toString());
        field.setText("42");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("42", field.getText().toString());
    }

    @Test
    public void backFinishesEachSettingsScreen() {
        Activity common = start(CommonSettingActivity.class);
        Activity single = start(SingleSettingActivity.class);
        Activity multi = start(MultiSettingActivity.class);
        // The screens name their back views differently: img_back on common and multi, back_button
        // on single.
        tap(common, R.id.img_back);
        tap(single, R.id.back_button);
        tap(multi, R.id.img_back);
        assertTrue(common.isFinishing() && single.isFinishing() && multi.isFinishing());
    }
}
