package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class ThemeWrapper {
    private static final int[] THEME_ATTRS = new int[] {
        android.R.attr.theme,
        R.attr.theme
    };

    private static final int[] OVERLAY_ATTRS = new int[] {
        R.attr.materialThemeOverlay
    };

    /**
     * Returns android:theme when set, otherwise the second attribute, and 0 when neither is set.
     * The indices follow the order of THEME_ATTRS.
     */
    private static int readThemeResource(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, THEME_ATTRS);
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
    private static int readOverlayResource(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int i = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return i;
    }

    // Wraps the context with the overlay theme unless it is already applied; the view's own theme is layered on top.
    public static Context wrapContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int overlayResource = readOverlayResource(context, attrs, defStyleAttr, defStyleRes);
        // defStyleAttr is reused as a flag once the overlay has been read. It becomes 1 when the
        // context already wraps this overlay, so the context is not wrapped twice.
        if (context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == overlayResource){
            defStyleAttr = 1;
        }else {
            defStyleAttr = 0;
        }

        if (overlayResource != 0 && defStyleAttr == 0) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, overlayResource);
            // Applied with force=true, so values in the view's own theme override those of the
            // overlay.
            int themeResource = readThemeResource(context, attrs);
            if (themeResource != 0)
                wrapper.getTheme().applyStyle(themeResource, true);
            return wrapper;
        }
        // Returned unchanged when there is no overlay or it is already applied. A view theme alone
        // is then never applied.
        return context;
    }
}
