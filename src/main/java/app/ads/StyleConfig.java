package app.ads;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

/**
 * Four text styles, each with its own background, color, size and typeface, plus one extra
 * background. There are no setters, so a new instance has null drawables and typefaces and zero
 * colors and sizes.
 */
public class StyleConfig {

    private ColorDrawable firstBackground;
    private int firstColor;
    private float firstSize;
    private Typeface firstTypeface;

    /**
     * Stands alone, with no color, size or typeface paired with it.
     */
    private ColorDrawable extraBackground;

    private ColorDrawable secondBackground;
    private int secondColor;
    private float secondSize;
    private Typeface secondTypeface;

    private ColorDrawable thirdBackground;
    private int thirdColor;
    private float thirdSize;
    private Typeface thirdTypeface;

    private ColorDrawable fourthBackground;
    private int fourthColor;
    private float fourthSize;
    private Typeface fourthTypeface;

    public StyleConfig() {
    }

    public ColorDrawable getExtraBackground() {
        return extraBackground;
    }

    public ColorDrawable getFirstBackground() {
        return firstBackground;
    }

    public int getFirstColor() {
        return firstColor;
    }

    public float getFirstSize() {
        return firstSize;
    }

    public Typeface getFirstTypeface() {
        return firstTypeface;
    }

    public ColorDrawable getSecondBackground() {
        return secondBackground;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public float getSecondSize() {
        return secondSize;
    }

    public Typeface getSecondTypeface() {
        return secondTypeface;
    }

    public ColorDrawable getThirdBackground() {
        return thirdBackground;
    }

    public int getThirdColor() {
        return thirdColor;
    }

    public float getThirdSize() {
        return thirdSize;
    }

    public Typeface getThirdTypeface() {
        return thirdTypeface;
    }


    public ColorDrawable getFourthBackground() {
        return fourthBackground;
    }

    public int getFourthColor() {
        return fourthColor;
    }

    public float getFourthSize() {
        return fourthSize;
    }

    public Typeface getFourthTypeface() {
        return fourthTypeface;
    }

    /**
     * Creates its StyleConfig once, in the constructor. getStyle returns that same instance on
     * every call, so every caller sees the same object.
     */
    public static class StyleBuilder {

        private StyleConfig style;

        public StyleBuilder() {
            style = new StyleConfig();
        }

        public StyleConfig getStyle() {
            return style;
        }
    }
}
