/*
 * A process-wide facade that picks one AnalysisProvider implementation by class name on first use
 * and forwards every call to it. Each call catches any Throwable, so analytics failures never
 * reach callers. When no delegate loads, every call does nothing.
 */
package com.alsalix.analysis

import android.content.Context
import android.os.Bundle
import app.runtime.AppRuntime

object AnalysisSdk : AnalysisProvider {
    @JvmStatic
    val instance: AnalysisSdk get() = this

    /**
     * 实现类：海外为 AnalysisOverseas，国内为 AnalysisDomestic，加载失败时为 null
     */
    private val impl: Lazy<AnalysisProvider?> = lazy {
        // When AppRuntime.marketChannel.isOverseas() is true the overseas class is loaded, otherwise the
        // domestic one; a missing class gives a null delegate.
        val klName = if (AppRuntime.marketChannel.isOverseas()) {
            "com.alsalix.analysis.AnalysisOverseas"
        } else {
            "com.alsalix.analysis.AnalysisDomestic"
        }
        // The lazy block is synchronized by default, so the class is resolved only once even when
        // first calls run at the same time. A failed load is cached as null and never retried.
        try {
            val cls = Class.forName(klName)
            // Setting isAccessible allows a private no-arg constructor. A loaded class that does
            // not implement AnalysisProvider also gives null.
            val first = cls.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
            if (first is AnalysisProvider) {
                first
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    fun getDelegate(): AnalysisProvider? {
        return impl.value
    }

    /**
     * The first call made through getDelegate triggers the class load. Catching Throwable also
     * hides Errors, such as a NoClassDefFoundError from an SDK that is not on the classpath.
     */
    override fun init(context: Context) {
        try {
            getDelegate()?.init(context)
        } catch (_: Throwable) {
        }
    }

    /**
     * 统计接口
     */
    override fun analysis(flags: Int, name: String, bundle: Bundle?) {
        try {
            getDelegate()?.analysis(flags, name, bundle)
        } catch (_: Throwable) {
        }
    }

    override fun analysis(flags: Int, name: String) {
        try {
            getDelegate()?.analysis(flags, name)
        } catch (_: Throwable) {
        }
    }

    /**
     * Flags 0 is the value that AnalysisOverseas sends to all four trackers.
     */
    fun analyzeAll(name: String) {
        analysis(0, name)
    }

    fun analyzeAllWithBundle(name: String, bundle: Bundle?) {
        analysis(0, name, bundle)
    }

    // The names most callers use for the two calls above.
    fun logEvent(name: String, bundle: Bundle? = null) = analyzeAllWithBundle(name, bundle)

    fun logEventWithParams(name: String, bundle: Bundle?) = analyzeAllWithBundle(name, bundle)

    fun logSimpleEvent(name: String) = analyzeAll(name)

    override fun resume(context: Context) {
        try {
            getDelegate()?.resume(context)
        } catch (_: Throwable) {
        }
    }

    override fun pause(context: Context) {
        try {
            getDelegate()?.pause(context)
        } catch (_: Throwable) {
        }
    }

    override fun destroy(context: Context) {
        try {
            getDelegate()?.destroy(context)
        } catch (_: Throwable) {
        }
    }

    override fun conversionData(conversion: String, appId: String?, adMediaSource: String?, adDegrees: String?, campaignid: String?) {
        try {
            getDelegate()?.conversionData(conversion, appId, adMediaSource, adDegrees, campaignid)
        } catch (_: Throwable) {
        }
    }
}
