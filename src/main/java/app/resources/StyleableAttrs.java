package app.resources;

import com.lornerex.autoclicker.R;

/**
 * The styleable arrays of the custom views: StyleCircle (0: show number) and ItemView (0: icon,
 * 1: label).
 */
public final class StyleableAttrs {
    public static final int[] StyleCircle = R.styleable.StyleCircle;
    public static final int[] ItemView = R.styleable.ItemView;

    private StyleableAttrs() {
    }
}
