/*
 * Uploads stored ANR reports and starts ANR detection, doing both only once. enable acts only on
 * its first call: it uploads pending reports when automatic app event logging is on, then starts
 * the detector. sendReports loads the report files, keeps the valid ones in sorted order and posts
 * up to five. On a success response, handleUploadResponse clears every valid report, including any
 * beyond the five sent. Each entry point first checks CrashShield and reports thrown errors to it
 * instead of rethrowing them.
 */
package anr

import app.crash.CrashShield
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.Utility
import com.facebook.internal.instrument.InstrumentData as CrashReport
import com.facebook.internal.instrument.InstrumentUtility as CrashReportStore
import com.facebook.internal.instrument.anrreport.ANRDetector
import org.json.JSONArray
import org.json.JSONException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

/**
 * Uploads stored ANR reports.
 */
object AnrReporter {
    /**
     * Set on the first enable call and never reset, so later calls return early even if that first
     * call threw.
     */
    private val started = AtomicBoolean()

    @JvmStatic
    @Synchronized
    fun enable() {
        // Skip if CrashShield already marked this class as crashing.
        if (CrashShield.isTracked(AnrReporter::class.java)) {
            return
        }

        try {
            // getAndSet checks and marks in one step, so only one caller gets past this line.
            if (started.getAndSet(true)) {
                return
            }

            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                sendReports()
            }

            ANRDetector.start()
        } catch (e: Throwable) {
            CrashShield.report(e, AnrReporter::class.java)
        }
    }

    @JvmStatic
    fun sendReports() {
        // Skip if CrashShield already marked this class as crashing.
        if (CrashShield.isTracked(AnrReporter::class.java)) {
            return
        }

        try {
            // When data processing is restricted, nothing is loaded or uploaded and the stored
            // files stay in place.
            if (Utility.isDataProcessingRestricted) {
                return
            }

            val crashReports = CrashReportStore.listAnrReportFiles()
                .map { file -> CrashReport.Builder.load(file) }

            // Only valid ANR reports are kept, and they are ordered before the five-report cap
            // below picks which are sent.
            val validReports = crashReports
                .filter { file -> file.isValid }
                .sortedWith { o1, o2 -> compareReports(o1, o2) }

            val reportsArray = JSONArray()

            // Upload at most five reports.
            for (i in 0 until min(validReports.size, 5)) {
                reportsArray.put(validReports[i])
            }

            CrashReportStore.sendReports("anr_reports", reportsArray, GraphRequest.Callback { response ->
                handleUploadResponse(validReports, response)
            })
        } catch (e: Throwable) {
            CrashShield.report(e, AnrReporter::class.java)
        }
    }

    private fun compareReports(o1: CrashReport, o2: CrashReport): Int {
        // Returns 0 when tracked or on error, which treats the pair as equal so the sort can still
        // finish.
        return if (CrashShield.isTracked(AnrReporter::class.java)) {
            0
        } else try {
            o1.compareTo(o2)
        } catch (e: Throwable) {
            CrashShield.report(e, AnrReporter::class.java)
            0
        }
    }

    private fun handleUploadResponse(validReports: List<CrashReport>, response: GraphResponse) {
        // Skip if CrashShield already marked this class as crashing.
        if (CrashShield.isTracked(AnrReporter::class.java)) {
            return
        }

        try {
            val error = response.error

            // Both an absent error and a JSON success flag of true are needed. A null jsonObject
            // keeps the files. A missing success key throws JSONException, which is ignored below.
            if (error == null && response.jsonObject?.getBoolean("success") == true) {
                for (crashReport in validReports) {
                    crashReport.clear()
                }
            }
        } catch (e: JSONException) {
            // Swallow
        } catch (e: Throwable) {
            CrashShield.report(e, AnrReporter::class.java)
        }
    }

}
