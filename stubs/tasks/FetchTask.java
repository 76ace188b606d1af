// Stand-in for the Play services task a Remote Config fetch-and-activate returns.
package tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class FetchTask {
    private final FirebaseRemoteConfig config;

    public FetchTask(FirebaseRemoteConfig config) {
        this.config = config;
    }

    // Completes on the main looper: activates with the activity's resources, then calls back.
    public FetchTask addOnCompleteListener(Activity activity, OnCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            config.activate(activity.getResources());
            listener.onComplete(this);
        });
        return this;
    }

    public interface OnCompleteListener {
        void onComplete(FetchTask task);
    }
}
