package com.lornerex.autoclicker.screen.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.ads.TemplateView;

import app.resources.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import utils.AdManager;
import utils.PermissionUtil;

/**
 * Settings screen with a time picker dialog that fills a text field, three radio buttons kept
 * exclusive by hand, and two numeric inputs that refill an empty value with "1".
 */
public final class SingleSettingActivity extends AppCompatActivity {

    /**
     * Views are cached by id on first lookup. Ids that resolve to null are not cached, so they are
     * looked up again on every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private Dialog mTimePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_setting);

        AdManager.INSTANCE.loadNativeAd(this, (TemplateView) findCachedView(ViewIds.adContainer), getString(R.string.ads_native_setting_id));

        // initTimePicker must run before setupClickListeners, because the listeners read
        // mTimePickerDialog and its child views.
        initTimePicker();
        setupClickListeners();
    }

    /**
     * Returns the view for the id, or null when the layout has none.
     */
    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View findViewById = map.get(i);
        if (findViewById == null) {
            View view = findViewById(i);
            if (view != null) {
                map.put(i, view);
            } else {
                view = null;
            }
            return view;
        }
        return findViewById;
    }

    private final void setupClickListeners() {
        ((ImageView) findCachedView(ViewIds.backButton)).setOnClickListener(view -> finishActivity( this, view));
        ((TextView) findCachedView(ViewIds.timeText)).setOnClickListener(view -> showTimePicker( this, view));
        Dialog dialog = this.mTimePickerDialog;
        ((TextView) dialog.findViewById(ViewIds.timePickerCancel)).setOnClickListener(view -> dismissTimePicker( dialog, view));
        Dialog dialog2 = this.mTimePickerDialog;
        ((TextView) dialog2.findViewById(ViewIds.timePickerConfirm)).setOnClickListener(view -> confirmTimePicker( this, view));
        ((RadioButton) findCachedView(ViewIds.radioFirst)).setOnClickListener(view -> onFirstRadioClick( this, view));
        ((RadioButton) findCachedView(ViewIds.radioSecond)).setOnClickListener(view -> onSecondRadioClick( this, view));
        ((RadioButton) findCachedView(ViewIds.radioThird)).setOnClickListener(view -> onThirdRadioClick( this, view));
        ((EditText) findCachedView(ViewIds.delayInput)).setOnEditorActionListener((view, actionId, event) -> onDelayEditorAction( this, view, actionId, event));
        ((EditText) findCachedView(ViewIds.countInput)).setOnEditorActionListener((view, actionId, event) -> onCountEditorAction( this, view, actionId, event));
    }

    private static void finishActivity(SingleSettingActivity activity, View view) {
        activity.finish();
    }

    private static void showTimePicker(SingleSettingActivity activity, View view) {
        Dialog dialog = activity.mTimePickerDialog;
        dialog.show();
    }

    private static void dismissTimePicker(Dialog this_apply, View view) {
        this_apply.dismiss();
    }

    /**
     * Formats the three picker values into the time text, then closes the dialog. With the initial
     * values the call is formatTime(0, 5, 0).
     */
    private static void confirmTimePicker(SingleSettingActivity activity, View view) {
        Dialog dialog = activity.mTimePickerDialog;
        int value = ((NumberPicker) dialog.findViewById(ViewIds.hourPicker)).getValue();
        Dialog dialog2 = activity.mTimePickerDialog;
        int value2 = ((NumberPicker) dialog2.findViewById(ViewIds.minutePicker)).getValue();
        Dialog dialog3 = activity.mTimePickerDialog;
        int value3 = ((NumberPicker) dialog3.findViewById(ViewIds.secondPicker)).getValue();

        ((TextView) activity.findCachedView(ViewIds.timeText)).setText( PermissionUtil.formatTime(value, value2, value3));
        Dialog dialog4 = activity.mTimePickerDialog;
        dialog4.dismiss();
    }

    /**
     * Each radio handler unchecks the other two, so only the clicked button stays checked. The
     * clicked button is left to its own toggle.
     */
    private static void onFirstRadioClick(SingleSettingActivity activity, View view) {
        ((RadioButton) activity.findCachedView(ViewIds.radioSecond)).setChecked(false);
        ((RadioButton) activity.findCachedView(ViewIds.radioThird)).setChecked(false);
    }

    private static void onSecondRadioClick(SingleSettingActivity activity, View view) {
        ((RadioButton) activity.findCachedView(ViewIds.radioFirst)).setChecked(false);
        ((RadioButton) activity.findCachedView(ViewIds.radioThird)).setChecked(false);
    }

    private static void onThirdRadioClick(SingleSettingActivity activity, View view) {
        ((RadioButton) activity.findCachedView(ViewIds.radioSecond)).setChecked(false);
        ((RadioButton) activity.findCachedView(ViewIds.radioFirst)).setChecked(false);
    }

    /**
     * Acts only on Enter or the Done editor action. Returning false in every
     * case leaves the default editor handling in place.
     */
    private static boolean onDelayEditorAction(SingleSettingActivity activity, TextView textView, int actionId, KeyEvent keyEvent) {
        if ( (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) && actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        Log.d("4444444", "Enter pressed");
        String obj = ((EditText) activity.findCachedView(ViewIds.delayInput)).getText().toString();
        // An empty field becomes "1", and the cursor moves to index 1, just after the digit.
        if (((obj == null || obj.length() == 0) ? true : false)) {
            ((EditText) activity.findCachedView(ViewIds.delayInput)).setText("1");
            ((EditText) activity.findCachedView(ViewIds.delayInput)).setSelection(1);
        }
        return false;
    }

    /**
     * Same rule as the delay field, applied to the count field.
     */
    private static boolean onCountEditorAction(SingleSettingActivity activity, TextView textView, int actionId, KeyEvent keyEvent) {
        if ( (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) && actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        Log.d("4444444", "Enter pressed");
        String obj = ((EditText) activity.findCachedView(ViewIds.countInput)).getText().toString();
        if (((obj == null || obj.length() == 0) ? true : false)) {
            ((EditText) activity.findCachedView(ViewIds.countInput)).setText("1");
            ((EditText) activity.findCachedView(ViewIds.countInput)).setSelection(1);
        }
        return false;
    }

    private final void initTimePicker() {
        this.mTimePickerDialog = AdManager.INSTANCE.createDialog( this, R.layout.layout_dialog_time_picker, false);

        // The spinner entries come from time_array, shown with the platform's stock spinner
        // layouts.
        ArrayAdapter arrayAdapter = new ArrayAdapter( this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.time_array));
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) findCachedView(ViewIds.timeSpinner)).setAdapter(arrayAdapter);

        // Picker ranges are hours 0..24 and minutes and seconds 0..59. The dialog opens at 0 h 5
        // min 0 s.
        Dialog dialog = this.mTimePickerDialog;
        ((NumberPicker) dialog.findViewById(ViewIds.hourPicker)).setMaxValue(24);
        ((NumberPicker) dialog.findViewById(ViewIds.hourPicker)).setMinValue(0);
        ((NumberPicker) dialog.findViewById(ViewIds.hourPicker)).setValue(0);

        ((NumberPicker) dialog.findViewById(ViewIds.minutePicker)).setMaxValue(59);
        ((NumberPicker) dialog.findViewById(ViewIds.minutePicker)).setMinValue(0);
        ((NumberPicker) dialog.findViewById(ViewIds.minutePicker)).setValue(5);

        ((NumberPicker) dialog.findViewById(ViewIds.secondPicker)).setMaxValue(59);
        ((NumberPicker) dialog.findViewById(ViewIds.secondPicker)).setMinValue(0);
        ((NumberPicker) dialog.findViewById(ViewIds.secondPicker)).setValue(0);
    }
}
