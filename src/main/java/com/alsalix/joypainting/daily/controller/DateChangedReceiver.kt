/*
 * Listens for broadcasts and throws a NullPointerException when the action is the system
 * date-changed action; any other action, or a null intent, does nothing.
 */
package com.alsalix.joypainting.daily.controller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class DateChangedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_DATE_CHANGED) {
            throw NullPointerException()
        }
    }
}
