/*
 * Tracks a fill with a delayed tick posted to MainHandler one second after start. start arms the
 * tick and stop cancels it. If the tick runs while still active, it clears the active flag, stamps
 * the time and calls the FillListener. isRecentlyActive combines the active flag with that
 * timestamp, and bindLifecycle cancels any pending tick on pause or destroy.
 */
package com.alsalix.joypainting.paint

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import util.MainHandler
import kotlin.math.abs

/**
 * 填色过程管理器
 */
class PaintFillObserver {
    private var filling: Boolean = false
    private var lastUpdateTime: Long = 0L
    private var active: Boolean = false
    private val tickRunnable = Runnable { onTick() }
    private var listener: FillListener? = null

    companion object {
        fun PaintFillObserver.onTick() {
            // The listener fires only if no stop came within the second after start, because stop
            // clears active first.
            if (active) {
                active = false
                lastUpdateTime = System.currentTimeMillis()
                listener?.onFillStart()
            }
        }
    }

    fun isFilling(): Boolean {
        return filling
    }

    fun stop() {
        active = false
        lastUpdateTime = System.currentTimeMillis()
        MainHandler.removeCallbacks(tickRunnable)
    }

    fun start() {
        filling = true
        active = true
        // Removing the pending tick first means repeated starts restart the one-second wait
        // instead of stacking ticks.
        MainHandler.removeCallbacks(tickRunnable)
        MainHandler.postDelayed(2, tickRunnable, 1000)
    }

    fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                MainHandler.removeCallbacks(tickRunnable)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                MainHandler.removeCallbacks(tickRunnable)
            }

        })
    }

    fun setListener(listener: FillListener) {
        this.listener = listener
    }

    fun isRecentlyActive(): Boolean {
        // Returns true while active and either no time has been stamped yet or the last stamp is
        // under 800 ms old. The abs also tolerates a clock that moved backwards.
        return active && (lastUpdateTime <= 0 || abs(System.currentTimeMillis() - lastUpdateTime) < 800)
    }

    fun clearPending() {
        MainHandler.removeCallbacks(tickRunnable)
    }


    /**
     * 区域填充监听
     */
    fun interface FillListener {
        fun onFillStart()
    }
}
