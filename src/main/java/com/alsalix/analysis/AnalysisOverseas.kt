/*
 * Forwards analytics calls to four trackers (Firebase, ThinkingData, AppsFlyer and Facebook),
 * which init creates. Event calls choose their targets by flags: zero sends the event to all four,
 * and any other value sends it to the first tracker whose flag test passes, checked in the order
 * ThinkingData, Firebase, AppsFlyer, Facebook. Lifecycle, flush and conversion-data calls go to
 * every tracker. The fields stay null until init, so the safe calls make any earlier call do
 * nothing.
 */
package com.alsalix.analysis

import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep
import app.analytics.AppsFlyerTracker
import facebook.FacebookImpl
import app.analytics4.FirebaseAnalyticsTracker
import org.json.JSONException
import app.analytics2.ThinkingDataTracker

/**
 * Kept from code shrinking because AnalysisSdk reaches this class only through its name string and
 * reflection.
 */
@Keep
class AnalysisOverseas : AnalysisProvider {
    private var firebaseImpl: FirebaseAnalyticsTracker? = null
    private var thinkDataImpl: ThinkingDataTracker? = null
    private var appsflyerImpl: AppsFlyerTracker? = null
    private var faceBookImpl: FacebookImpl? = null
    private var context: Context? = null

    @Throws(JSONException::class)
    override fun analysis(flags: Int, name: String, bundle: Bundle?) {
        if (flags == 0) {
            thinkDataImpl?.onEvent(name, bundle)
            firebaseImpl?.onEvent(name, bundle)
            appsflyerImpl?.onEvent(name, bundle)
            faceBookImpl?.onEvent(name, bundle)
        } else {
            // This is an else-if chain, so at most one tracker receives an event with nonzero
            // flags. If the flags pass both the ThinkingData and Firebase tests, only ThinkingData
            // gets the event.
            if (isThinkData(flags)) {
                thinkDataImpl?.onEvent(name, bundle)
            } else if (isFirebase(flags)) {
                firebaseImpl?.onEvent(name, bundle)
            } else if (isAppsFlyer(flags)) {
                appsflyerImpl?.onEvent(name, bundle)
            } else if (isFacebook(flags)) {
                faceBookImpl?.onEvent(name, bundle)
            }
        }
    }

    /**
     * Routes events without parameters exactly as the bundle overload does.
     */
    override fun analysis(flags: Int, name: String) {
        if (flags == 0) {
            thinkDataImpl?.onEvent(name)
            firebaseImpl?.onEvent(name)
            appsflyerImpl?.onEvent(name)
            faceBookImpl?.onEvent(name)
        } else {
            if (isThinkData(flags)) {
                thinkDataImpl?.onEvent(name)
            } else if (isFirebase(flags)) {
                firebaseImpl?.onEvent(name)
            } else if (isAppsFlyer(flags)) {
                appsflyerImpl?.onEvent(name)
            } else if (isFacebook(flags)) {
                faceBookImpl?.onEvent(name)
            }
        }
    }

    /**
     * If one tracker's init throws, the trackers after it are never assigned, and their calls pass
     * through the null checks without effect.
     */
    override fun init(context: Context) {
        this.context = context
        firebaseImpl = FirebaseAnalyticsTracker().apply { init(context) }

        thinkDataImpl = ThinkingDataTracker().apply { init(context) }

        appsflyerImpl = AppsFlyerTracker().apply { init(context) }

        faceBookImpl = FacebookImpl().apply { init(context) }
    }

    override fun pause(context: Context) {
        thinkDataImpl?.pause(context)
        firebaseImpl?.pause(context)
        appsflyerImpl?.pause(context)
        faceBookImpl?.pause(context)
    }

    override fun resume(context: Context) {
        thinkDataImpl?.resume(context)
        firebaseImpl?.resume(context)
        appsflyerImpl?.resume(context)
        faceBookImpl?.resume(context)
    }

    override fun destroy(context: Context) {
        thinkDataImpl?.destroy(context)
        firebaseImpl?.destroy(context)
        appsflyerImpl?.destroy(context)
        faceBookImpl?.destroy(context)
    }

    /**
     * This is not an override, so AnalysisSdk, which holds only an AnalysisProvider, cannot call
     * it; callers need an AnalysisOverseas reference.
     */
    fun flush() {
        thinkDataImpl?.flush()
        firebaseImpl?.flush()
        appsflyerImpl?.flush()
        faceBookImpl?.flush()
    }

    /**
     * These overrides only call the AnalysisProvider default methods, which decide what each flag
     * value means.
     */
    override fun isFirebase(flags: Int): Boolean {
        return super.isFirebase(flags)
    }

    override fun isThinkData(flags: Int): Boolean {
        return super.isThinkData(flags)
    }

    override fun isAppsFlyer(flags: Int): Boolean {
        return super.isAppsFlyer(flags)
    }

    override fun isFacebook(flags: Int): Boolean {
        return super.isFacebook(flags)
    }

    /**
     * Conversion data goes to every tracker whatever the flags. Here Facebook is called before
     * AppsFlyer, unlike the order in the other methods.
     */
    @Throws(JSONException::class)
    override fun conversionData(conversion: String, appId: String?, adMediaSource: String?, adDegrees: String?, campaignid: String?) {
        thinkDataImpl?.conversionData(conversion, appId, adMediaSource, adDegrees, campaignid)
        firebaseImpl?.conversionData(conversion, appId, adMediaSource, adDegrees, campaignid)
        faceBookImpl?.conversionData(conversion, appId, adMediaSource, adDegrees, campaignid)
        appsflyerImpl?.conversionData(conversion, appId, adMediaSource, adDegrees, campaignid)
    }
}
