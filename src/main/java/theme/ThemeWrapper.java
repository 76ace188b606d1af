package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import h5.b_2;

public class ThemeWrapper {
    private static final int[] THEME_ATTRS = new int[] {
        android.R.attr.theme,
        b_2.M
    };

    private static final int[] OVERLAY_ATTRS = new int[] {
        b_2.v
    };

    /**
     * Returns android:theme when set, otherwise the second attribute, and 0 when neither is set.
     * The indices follow the order of THEME_ATTRS.
     */
    private static int readThemeResource(Context paramContext, AttributeSet paramAttributeSet) {
        TypedArray typedArray = paramContext.obtainStyledAttributes(paramAttributeSet, THEME_ATTRS);
        int n = typedArray.getResourceId(0, 0);
        int i = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        if (n == 0){
            return i;
        }else {
            return n;
        }
    }

    /**
     * Returns 0 when the attribute is not found in the attribute set, the default style attribute
     * or the default style resource.
     */
    private static int readOverlayResource(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2) {
        TypedArray typedArray = paramContext.obtainStyledAttributes(paramAttributeSet, OVERLAY_ATTRS, paramInt1, paramInt2);
        int i = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return i;
    }

    // Wraps the context with the overlay theme unless it is already applied; the view's own theme is layered on top.
    public static Context wrapContext(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2) {
        int overlayResource = readOverlayResource(paramContext, paramAttributeSet, paramInt1, paramInt2);
        // paramInt1 is reused as a flag once the overlay has been read. It becomes 1 when the
        // context already wraps this overlay, so the context is not wrapped twice.
        if (paramContext instanceof ContextThemeWrapper && ((ContextThemeWrapper)paramContext).getThemeResId() == overlayResource){
            paramInt1 = 1;
        }else {
            paramInt1 = 0;
        }

        if (overlayResource != 0 && paramInt1 == 0) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(paramContext, overlayResource);
            // Applied with force=true, so values in the view's own theme override those of the
            // overlay.
            int themeResource = readThemeResource(paramContext, paramAttributeSet);
            if (themeResource != 0)
                wrapper.getTheme().applyStyle(themeResource, true);
            return wrapper;
        }
        // Returned unchanged when there is no overlay or it is already applied. A view theme alone
        // is then never applied.
        return paramContext;
    }
}
