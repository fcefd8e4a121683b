/*
 * Startup task that initializes the animation config and then starts a config fetch, on a
 * background thread the main thread doesn't wait for.
 */
package com.alsalix.joypainting.startup

import android.content.Context
import app.remoteconfig.AnimationConfig
import com.rousetime.android_startup.AndroidStartup

class RemoteConfigStartUp : AndroidStartup<Boolean>() {
    override fun callCreateOnMainThread(): Boolean = false

    override fun create(context: Context): Boolean {
        AnimationConfig.init(context)
        AnimationConfig.fetchConfig()
        return true
    }

    override fun waitOnMainThread(): Boolean = false
}
