/*
 * Runs the multi-mode settings screen. It fills a time spinner from a string array and wires two
 * numeric fields, repeat count and interval. When either field is submitted empty with Enter or
 * Done, it is refilled with a default value and the caret is placed at the end. The native ad is
 * loaded into the template once the layout is set. Nothing in this class reads or stores the
 * entered values.
 */
package com.lornerex.autoclicker.screen.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.ViewIds;

import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.ads.TemplateView;

import java.util.LinkedHashMap;
import java.util.Map;

import utils.AdManager;

public final class MultiSettingActivity extends AppCompatActivity {
    /**
     * Memo of findViewById results keyed by view id, filled by findViewCached.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    private final void setupTimeSpinner() {
        // android.R.layout.simple_spinner_item / simple_spinner_dropdown_item
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.time_array));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) findViewCached(ViewIds.spinnerTime)).setAdapter(adapter);
    }

    private final void setupListeners() {
        MultiSettingActivity activity = this;
        ((ImageView) findViewCached(ViewIds.imgBack)).setOnClickListener(v -> {
            activity.finish();
        });
        // On Enter or Done, an empty field falls back to its default value
        ((EditText) findViewCached(ViewIds.edtRepeatCount)).setOnEditorActionListener((v, actionId, event) -> {
            // An IME Done action can arrive with a null event, so either a hardware Enter key or
            // actionId DONE counts.
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                Log.d("4444444", "Enter pressed");
                String s = ((EditText) activity.findViewCached(ViewIds.edtRepeatCount)).getText().toString();
                // Only an empty field is changed. "1" is one character long, so selection 1 puts
                // the caret after it.
                if (TextUtils.isEmpty(s)) {
                    ((EditText) activity.findViewCached(ViewIds.edtRepeatCount)).setText("1");
                    ((EditText) activity.findViewCached(ViewIds.edtRepeatCount)).setSelection(1);
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        });
        ((EditText) findViewCached(ViewIds.edtInterval)).setOnEditorActionListener((v, actionId, event) -> {
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                Log.d("4444444", "Enter pressed");
                String s = ((EditText) activity.findViewCached(ViewIds.edtInterval)).getText().toString();
                // Empty input becomes "300", and selection 3 is the end of those three characters.
                if (TextUtils.isEmpty(s)) {
                    ((EditText) activity.findViewCached(ViewIds.edtInterval)).setText("300");
                    ((EditText) activity.findViewCached(ViewIds.edtInterval)).setSelection(3);
                    return false;
                }
            }
            return false;
        });
    }

    /**
     * A cache hit returns at once. On a miss, only non-null findViewById results are stored, so
     * absent ids are retried and null is returned.
     */
    public View findViewCached(int i) {
        Map<Integer, View> viewCache2 = this.viewCache;
        View view = viewCache2.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById != null) {
                viewCache2.put(Integer.valueOf(i), findViewById);
                view = findViewById;
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the spinner and fields are looked up.
        setContentView(R.layout.activity_multi_setting);
        AdManager adManager = AdManager.INSTANCE;
        TemplateView myTemplate = (TemplateView) findViewCached(ViewIds.myTemplate);
        String string = getString(R.string.ads_native_setting_id);
        adManager.loadNativeAd(this, myTemplate, string);
        setupTimeSpinner();
        setupListeners();
    }
}
