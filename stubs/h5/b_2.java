// Stand-in for a UI library's attribute ids, pointed at the app's own attributes.
package h5;

public class b_2 {
    public static final int M = com.lornerex.autoclicker.R.attr.theme;
    public static final int v = com.lornerex.autoclicker.R.attr.themeOverlay;
}
