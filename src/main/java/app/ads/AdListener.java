package app.ads;

/**
 * Notified around interstitial display; onAdFinished also fires when nothing shows.
 */
public interface AdListener {
    void onAdFinished();

    void onAdStarting();
}
