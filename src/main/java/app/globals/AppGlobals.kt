/*
 * Gives process-wide access to the application context and the current activity, and routes system
 * service lookups, broadcast receiver registration and preference access through that context.
 * init must run before any member that reads appContext, because reading a lateinit property
 * before it is set throws. The activity is set and cleared by callers, and getActivity and
 * getActivityContext read the same weak reference.
 */
package app.globals

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference

/**
 * 全局变量
 */
object AppGlobals {
    /**
     * Set only by init; any read before init throws UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var appContext: Context

    /**
     * Held through a WeakReference so this singleton does not keep a finished activity alive;
     * getActivity may return null once the activity is collected.
     */
    private var activityRef: WeakReference<AppCompatActivity?>? = null

    fun setActivity(activity: AppCompatActivity?) {
        // Passing null still creates a reference, whose get returns null, so getActivity behaves
        // as it does after clearActivity.
        activityRef = WeakReference(activity)
    }

    fun getActivity(): AppCompatActivity? {
        return activityRef?.get()
    }

    fun clearActivity() {
        activityRef?.clear()
        activityRef = null
    }

    fun getActivityContext(): Context? {
        return activityRef?.get()
    }

    fun init(context: Application) {
        appContext = context
    }

    fun getSystemService(name: String?): Any? {
        // A null name returns null without touching appContext.
        return if (name != null) appContext.getSystemService(name) else null
    }

    fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter) {
        if (receiver == null) {
            return
        }
        // Any Throwable from registering is caught and dropped, so the call returns normally
        // whether or not registration took effect.
        try {
            appContext.registerReceiver(receiver, filter)
        } catch (e: Throwable) {
        }
    }

    fun unregisterReceiver(receiver: BroadcastReceiver?) {
        if (receiver == null) {
            return
        }
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException
            // on Android, and that is swallowed here.
            appContext.unregisterReceiver(receiver)
        } catch (e: Throwable) {
        }
    }

    fun getDefaultPreferences(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(appContext)
    }

    fun getPreferences(name: String): SharedPreferences {
        // MODE_PRIVATE keeps the file readable only by this app's uid.
        return appContext.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}
