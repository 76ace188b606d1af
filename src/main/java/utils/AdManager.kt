package utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import app.ads.AdListener
import app.ads.InterstitialManager
import com.lornerex.autoclicker.ads.TemplateView
import j2.AdFreeCheck
import java.util.Locale

/**
 * The app's helpers for ads, dialogs and the chosen language.
 */
object AdManager {
    private const val PREFS = "settings"
    private const val KEY_LANGUAGE = "language"

    var firstLaunch = false
    var splashShowing = false
    var adShowing = false

    /** Loads the first interstitial, so that one is ready when a screen asks for it. */
    fun init(activity: Activity) {
        InterstitialManager.INSTANCE.loadInterstitial(activity)
    }

    /** The native ad space shows only while native ads are on and the user is not premium. */
    fun loadNativeAd(context: Context, template: TemplateView, adUnitId: String) {
        val show = InterstitialManager.INSTANCE.nativeAdsEnabled && !AdFreeCheck.isAdFree(context)
        template.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showInterstitialAd(activity: Activity) {
        InterstitialManager.INSTANCE.showInterstitial(activity, object : AdListener {
            override fun onAdFinished() {}

            override fun onAdStarting() {}
        })
    }

    fun createDialog(activity: Activity, layout: Int, cancelable: Boolean): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        dialog.setCancelable(cancelable)
        return dialog
    }

    fun saveLanguage(code: String, context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, code).apply()
    }

    fun getSavedLanguage(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null)

    fun isLanguageSelected(context: Context): Boolean = getSavedLanguage(context) != null

    @Suppress("DEPRECATION")
    fun applyLanguage(code: String, context: Context) {
        val locale = Locale(code)
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
