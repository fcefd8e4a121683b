/*
 * Wraps the default EventBus register, unregister and post calls and drops any Throwable. Errors
 * such as registering a subscriber twice never reach the caller.
 */
package app.util

import org.greenrobot.eventbus.EventBus

abstract class PaintEventBus {
    companion object {
        fun register(subscriber: Any) {
            try {
                EventBus.getDefault().register(subscriber)
            } catch (e: Throwable) {
            }
        }

        fun unregister(subscriber: Any) {
            try {
                EventBus.getDefault().unregister(subscriber)
            } catch (e: Throwable) {
            }
        }

        fun post(event: Any) {
            try {
                EventBus.getDefault().post(event)
            } catch (e: Throwable) {
            }
        }
    }
}
