/*
 * Initializes the app-wide helpers with the Application in a fixed order, ending with AppRuntime
 * recording the start time, before subclass onCreate code continues.
 */
package com.alsalix.framework

import android.app.Application
import app.runtime.AppRuntime
import app.storage.PreferenceStore
import app.globals.AppGlobals
import util.AppContext
import util.DensityUtils
import util.ResourceUtils

open class ApplicationBase : Application() {

    override fun onCreate() {
        super.onCreate()
        AppGlobals.init(this)
        ResourceUtils.init(this)
        DensityUtils.init(this)
        AppContext.init(this)
        PreferenceStore.init(this)
        AppRuntime.recordStartTime(this)
    }
}
