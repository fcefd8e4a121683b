/*
 * Startup task that initializes the analytics SDK on the main thread; the startup flow waits for
 * it before it finishes.
 */
package com.alsalix.joypainting.startup

import android.content.Context
import com.alsalix.analysis.AnalysisSdk
import com.rousetime.android_startup.AndroidStartup

class AnalysisStartUp : AndroidStartup<Boolean>() {
    override fun callCreateOnMainThread(): Boolean = true

    override fun create(context: Context): Boolean {
        AnalysisSdk.init(context)
        return true
    }

    override fun waitOnMainThread(): Boolean = true
}
