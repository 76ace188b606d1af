/*
 * Instruction screen that loads a native ad, then shows either the single-target or the
 * multi-target explanation depending on the intent's mode extra. A close button finishes it. View
 * lookups go through a small per-activity cache keyed by view id, so setContentView must run
 * before any lookup for the views to be found.
 */
package com.lornerex.autoclicker.screen.instruction;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ViewIds;

import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.ads.TemplateView;

import utils.AdManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import androidx.appcompat.app.AppCompatActivity;

public final class InstructionActivity extends AppCompatActivity {

    public InstructionActivity() {

    }
    private final void setupCloseButton() {
        ImageView btnClose = (ImageView)this.findViewCached(ViewIds.btnClose);
        btnClose.setOnClickListener(view -> closeActivity(InstructionActivity.this, view));
    }

    private static final void closeActivity(final InstructionActivity activity, final View it) {
        activity.finish();
    }

    private final void setupModeView() {
        // Only the exact extra value multi_mode selects the multi layout. A missing or any other
        // value falls to single mode, which sets the title and starts the circle zoom animation.
        boolean multiMode = false;
        String mode = this.getIntent().getStringExtra("mode");
        if (mode != null) {
            multiMode = Objects.equals(mode, "multi_mode");
        }

        if (multiMode) {
            this.findViewCached(ViewIds.singleModeLayout).setVisibility(View.GONE);
            this.findViewCached(ViewIds.multiModeLayout).setVisibility(View.VISIBLE);
        } else {
            ((TextView)this.findViewCached(ViewIds.tvModeTitle)).setText(this.getString(R.string.txt_single_target_mode));
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_circle);
            View circle = this.findViewCached(ViewIds.ivCircle);
            ((ImageView)circle).startAnimation(animation);
        }

    }

    /**
     * Returns the cached view for an id, or else looks it up and caches it. Ids that resolve to
     * null are not stored and are searched again on the next call.
     */
    public View findViewCached(final int id) {
        Map viewCache = this.viewCache;
        Object view = viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            } else {
                view = null;
            }
        }
        return (View)view;
    }

    @Override
    protected void onCreate(final Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        this.setContentView(R.layout.activity_instruction);
        AdManager.INSTANCE.loadNativeAd(this, (TemplateView)this.findViewCached(ViewIds.myTemplate), this.getString(R.string.ads_native_troubleshooting_id));
        this.setupModeView();
        this.setupCloseButton();
    }

    public Map<Integer,View> viewCache = new LinkedHashMap();

}
