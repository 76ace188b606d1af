/*
 * Looks up string resources by name, first working out which package holds the Play services
 * common resources and using the app's own package when that lookup fails.
 */
package app.measurement;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.R;

public final class ResourceUtils {

    public static String getResourcePackageName(Context context) {
        String packageName;
        try {
            packageName = context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        } catch (Resources.NotFoundException ignored) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static final String getStringResourceByName(String name, Resources resources, String packageName) {
        String str = null;
        int identifier = resources.getIdentifier(name, "string", packageName);
        // getIdentifier gives 0 for an unknown name, so that case and a NotFoundException from
        // getString both yield null.
        if (identifier != 0) {
            try {
                str = resources.getString(identifier);
            } catch (Resources.NotFoundException ignored) {
                str = null;
            }
        }
        return str;
    }

}
