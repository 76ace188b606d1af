/*
 * Robolectric tests for the language picker. A tap selects a row and applies its locale at once,
 * and confirm saves the choice through AdManager and reopens MainActivity as a new task. The list
 * holds fourteen entries, with a non-English device language placed third. A saved language starts
 * checked. Row views are read from the RecyclerView after forcing a layout.
 */
package com.lornerex.autoclicker.screen;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static com.lornerex.autoclicker.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.TestSupport;
import com.lornerex.autoclicker.screen.language.activity.LanguageActivity;
import com.lornerex.autoclicker.screen.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import utils.AdManager;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    /**
     * Captured when each test instance is built, before any test changes the JVM default locale,
     * so that tearDown can put it back.
     */
    private final Locale deviceLocale = Locale.getDefault();
    private LanguageActivity activity;
    private RecyclerView rv;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        // Both a row tap and Locale.setDefault change the process-wide default locale, which would
        // otherwise leak into later tests.
        Locale.setDefault(deviceLocale);
    }

    private void start() {
        activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        rv = activity.findViewById(R.id.rv_languages);
    }

    private View row(int position) {
        idle();
        // A RecyclerView binds view holders only during layout, and
        // findViewHolderForAdapterPosition returns null for positions that are not laid out. So
        // the list is measured and laid out at a fixed 480 by 2000 pixels before each lookup.
        rv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean checked(int position) {
        return ((RadioButton) row(position).findViewById(R.id.rb_language)).isChecked();
    }

    @Test
    public void tapAndConfirmAppliesAndSavesLanguageAndOpensMainAsNewTask() {
        start();
        row(1).performClick();
        assertTrue(checked(1));
        // The locale changes on the tap itself, before confirm is pressed. Row 1 is expected to be
        // Spanish.
        assertEquals("es", Locale.getDefault().getLanguage());

        activity.findViewById(R.id.btn_confirm).performClick();

        assertEquals("es", AdManager.INSTANCE.getSavedLanguage(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The check uses exact equality, so the intent that reopens the main screen may carry no
        // other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void listsFourteenLanguagesWithNonEnglishDeviceLanguageThird() {
        // With Japanese as the device language, the adapter still has fourteen rows and Japanese
        // sits at position 2.
        Locale.setDefault(Locale.JAPANESE);
        start();
        assertEquals(14, rv.getAdapter().getItemCount());
        TextView name = row(2).findViewById(R.id.tv_name);
        assertEquals(activity.getString(R.string.japan), name.getText().toString());
    }

    @Test
    public void savedLanguageIsCheckedOnStart() {
        // Italian is saved before the activity exists and must be checked at position 7 on the
        // first bind.
        AdManager.INSTANCE.saveLanguage("it", RuntimeEnvironment.getApplication());
        start();
        assertTrue(checked(7));
    }
}
