/*
 * enable switches the filter on and loads its rules from restrictive-data app settings fetched
 * through the Facebook SDK. The JSON maps each event name either to a flag that drops the whole
 * event or to a list of parameter keys to strip. Each public method first checks
 * CrashShield.isTracked and reports any Throwable to CrashShield instead of throwing. Both removal
 * methods change the caller's collection in place and do nothing until enable has run.
 */
package app.deprecation

import app.crash.CrashShield
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEvent
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import org.json.JSONObject

/** This class implements the logic to filter out all deprecated events. */

object DeprecatedEventFilter {
    /**
     * Both removal methods return at once while this is false.
     */
    private var enabled = false
    /**
     * One entry per event whose listed parameter keys are stripped; cleared and rebuilt by each
     * successful loadConfig.
     */
    private val deprecatedParams = ArrayList<DeprecatedEventConfig>()
    /**
     * Names of events removed whole from event lists.
     */
    private val deprecatedEventNames = HashSet<String>()

    @JvmStatic
    fun enable() {
        if (CrashShield.isTracked(DeprecatedEventFilter::class.java)) return
        try {
            // Set before loading, so filtering is active even if the config load returns early or
            // fails; it then uses whatever rules are already held.
            enabled = true
            loadConfig()
        } catch (e: Throwable) {
            CrashShield.report(e, DeprecatedEventFilter::class.java)
        }
    }

    @JvmStatic
    fun removeDeprecatedParams(parameters: MutableMap<String, String>, eventName: String) {
        if (CrashShield.isTracked(DeprecatedEventFilter::class.java)) return
        try {
            if (!enabled) return
            // Iterating a copy of the keys lets parameters.remove run without disturbing the live
            // key set. For example, {a, b, c} with a "purchase" rule listing [b] and eventName
            // "purchase" leaves {a, c}.
            val paramKeys = ArrayList(parameters.keys)
            // Walks a snapshot, so a concurrent loadConfig clearing the list does not change this
            // loop.
            val copy = ArrayList(deprecatedParams)
            for (config in copy) {
                if (config.eventName != eventName) continue
                for (key in paramKeys)
                    if (config.deprecateParams.contains(key)) parameters.remove(key)
            }
        } catch (e: Throwable) {
            CrashShield.report(e, DeprecatedEventFilter::class.java)
        }
    }

    @JvmStatic
    fun removeDeprecatedEvents(events: MutableList<AppEvent>) {
        if (CrashShield.isTracked(DeprecatedEventFilter::class.java)) return
        try {
            if (!enabled) return
            val iterator = events.iterator()
            while (iterator.hasNext())
                // iterator.remove deletes matching events from the caller's list during the walk.
                if (deprecatedEventNames.contains(iterator.next().name)) iterator.remove()
        } catch (e: Throwable) {
            CrashShield.report(e, DeprecatedEventFilter::class.java)
        }
    }

    @Synchronized
    private fun loadConfig() {
        if (CrashShield.isTracked(this)) return
        try {
            val nullableData = FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false) ?: return
            val jsonString = nullableData.restrictiveDataSetting
            // A null or empty setting leaves the existing rules untouched.
            if (jsonString == null || jsonString.length <= 0) return
            val eventsJson = JSONObject(jsonString)
            deprecatedParams.clear()
            for (eventName in eventsJson.keys()) {
                val event = eventsJson.getJSONObject(eventName) ?: continue
                // For {"e1":{"is_deprecated_event":true},"e2":{"deprecated_param":["p"]}}, e1 goes
                // into deprecatedEventNames and e2 gets a rule stripping p.
                if (event.optBoolean("is_deprecated_event")) {
                    deprecatedEventNames.add(eventName)
                } else {
                    // This is a deprecated param
                    val deprecatedParamsJson = event.optJSONArray("deprecated_param")
                    // An entry with neither the flag nor an array still gets a rule, but its empty
                    // key list removes nothing.
                    val config = DeprecatedEventConfig(eventName, mutableListOf())
                    if (deprecatedParamsJson != null) {
                        config.deprecateParams = Utility.convertJSONArrayToList(deprecatedParamsJson)
                    }
                    this.deprecatedParams.add(config)
                }
            }
        } catch (e: Exception) {
            // swallow
        } catch (e: Throwable) {
            // Only throwables that are not Exceptions, such as Errors, are reported; JSON parse
            // failures end in the catch above with no report.
            CrashShield.report(e, this)
        }
    }

    /**
     * The fields are vars, so loadConfig can replace the initial empty key list with the parsed
     * one.
     */
    private class DeprecatedEventConfig(var eventName: String, var deprecateParams: List<String>)
}
