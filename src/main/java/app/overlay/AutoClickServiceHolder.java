package app.overlay;

import com.lornerex.autoclicker.service.AutoClickService;

/**
 * Holds the accessibility service while the system keeps it connected, so that the overlay and
 * the main screen can reach it.
 */
public final class AutoClickServiceHolder {
    private static AutoClickService service;

    public static AutoClickService getService() {
        return service;
    }

    public static void setService(AutoClickService service) {
        AutoClickServiceHolder.service = service;
    }

    private AutoClickServiceHolder() {
    }
}
