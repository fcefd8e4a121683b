/*
 * Records each object passed to report in a weak-keyed set, so entries go away once nothing else
 * refers to them. When the SDK's automatic event logging is on, it also analyzes the throwable and
 * saves it as crash instrument data. Reporting does nothing until enable is called. Each report
 * then calls postCrash, which returns at once because isEnabled returns false.
 */
package app.crash

import android.os.Handler
import android.os.Looper
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {

    private var enabled = false

    private val trackedObjects = Collections.newSetFromMap(WeakHashMap<Any?, Boolean>())

    @JvmStatic
    fun enable() {
        enabled = true
    }

    // Rethrowing reported crashes on the main thread is switched off.
    @JvmStatic
    fun isEnabled(): Boolean {
        return false
    }

    @JvmStatic
    fun isTracked(o: Any): Boolean {
        return trackedObjects.contains(o)
    }

    @JvmStatic
    fun report(e: Throwable?, o: Any) {
        if (!enabled) {
            return
        }

        // Tracking o makes isTracked true for it; the posted runnable passes itself here, so later
        // runs of the same runnable return early.
        trackedObjects.add(o)

        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
        }

        postCrash(e)
    }

    @JvmStatic
    fun postCrash(throwable: Throwable?) {
        if (!isEnabled()) {
            return
        }

        val handler = Handler(Looper.getMainLooper())
        handler.post(object : Runnable {
            override fun run() {
                // The runnable checks whether it is tracked, meaning it has already reported once.
                if (isTracked(this)) {
                    return
                }
                try {
                    if (isTracked(this)) {
                        return
                    }
                    try {
                        // Wrapping gives report a RuntimeException whose cause is the original
                        // throwable.
                        throw RuntimeException(throwable)
                    } catch (e: Throwable) {
                        report(e, this)
                    }
                } catch (e: Throwable) {
                    report(e, this)
                }
            }
        })
    }
}
