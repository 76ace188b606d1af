/*
 * Compound row that inflates its own layout into itself and fills an icon and a label from the
 * item's styled attributes. It keeps its own enabled flag so that toggle can flip the state.
 * setEnable applies the state both to this frame and to the label view.
 */
package com.lornerex.autoclicker.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.StyleableAttrs;
import app.resources.ViewIds;

import com.lornerex.autoclicker.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ItemButton extends FrameLayout {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private final View root;
    private boolean enabledState;


    public ItemButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ItemButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_item_button, this, true);
        this.root = view;
        this.enabledState = true;
        // Index 0 supplies the icon and defaults to ic_settings; index 1 supplies the label, and a
        // missing string becomes empty text.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ItemView);
        ((ImageView)this.root.findViewById(ViewIds.icon)).setImageResource(a.getResourceId(0, R.drawable.ic_settings));
        TextView label = (TextView)this.root.findViewById(ViewIds.label);
        String text = a.getString(1);
        if (text == null) {
            text = "";
        }

        label.setText(text);
        a.recycle();
    }

    public final void toggle() {
        this.setEnable(!this.enabledState);
    }

    /**
     * The label is enabled separately because disabling this frame does not change its children's
     * enabled state.
     */
    public final void setEnable(final boolean b) {
        this.setEnabled(b);
        ((TextView)this.root.findViewById(ViewIds.label)).setEnabled(b);
        this.enabledState = b;
    }




}
