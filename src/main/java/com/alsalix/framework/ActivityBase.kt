/*
 * Base activity that publishes itself in AppGlobals, keeps the AppRuntime foreground flag in step
 * with resume and pause, and cancels pending toasts on destroy.
 */
package com.alsalix.framework

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.globals.AppGlobals
import app.runtime.AppRuntime
import util.ToastUtil

open class ActivityBase : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Published as the current activity; dropped again in onDestroy while still current.
        AppGlobals.setActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ToastUtil.cancel()
        // The identity check matters because a newly created activity may already have registered
        // itself before this one is destroyed.
        if (AppGlobals.getActivity() === this) AppGlobals.clearActivity()
    }

    override fun onPause() {
        super.onPause()
        AppRuntime.setForeground(false)
    }

    override fun onResume() {
        super.onResume()
        AppRuntime.setForeground(true)
    }
}
