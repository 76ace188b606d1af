// Stand-in for the Mobile Ads SDK's internal error reporter: logs the error.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance(Context context) {
        return INSTANCE;
    }

    public void report(Throwable error, String where) {
        Log.e("ErrorReporter", where, error);
    }
}
