/*
 * Lets a wrapper for one analytics SDK implement AnalysisProvider by writing only the two onEvent
 * overloads. Conversion data and the lifecycle hooks default to doing nothing, so a subclass
 * overrides only the ones its SDK needs.
 */
package com.alsalix.analysis

import android.content.Context
import android.os.Bundle
import org.json.JSONException

/**
 * Base class for a single analytics SDK; both [analysis] overloads ignore the flags and forward to [onEvent].
 */
abstract class AnalysisAdapter : AnalysisProvider {
    @Throws(JSONException::class)
    final override fun analysis(flags: Int, name: String, bundle: Bundle?) {
        onEvent(name, bundle)
    }

    final override fun analysis(flags: Int, name: String) {
        onEvent(name)
    }

    abstract fun onEvent(name: String)

    @Throws(JSONException::class)
    abstract fun onEvent(name: String, bundle: Bundle?)

    @Throws(JSONException::class)
    override fun conversionData(conversion: String, appId: String?, adMediaSource: String?, adDegrees: String?, campaignid: String?) {
    }

    override fun destroy(context: Context) {}
    /**
     * flush has no override modifier, so AnalysisProvider does not declare it, and callers can
     * reach it only through an AnalysisAdapter reference.
     */
    open fun flush() {}
    override fun pause(context: Context) {}
    override fun resume(context: Context) {}
}
