/*
 * Chains an uncaught-exception handler in front of the thread default handler, saving a crash
 * report for exceptions that CrashReportStore classifies as SDK-related, and uploads stored
 * reports. install sets the handler once under a lock and, when automatic app-event logging is
 * enabled, first calls sendCrashReports. That method loads the saved report files, keeps the valid
 * ones, sorts them and sends up to five. onReportsSent then clears the sorted reports after a
 * successful response.
 */
package app.crashreport

import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.Utility
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData as CrashReport
import com.facebook.internal.instrument.InstrumentUtility as CrashReportStore
import org.json.JSONArray
import org.json.JSONException

internal class CrashHandler(val previousHandler : Thread.UncaughtExceptionHandler?):
		Thread.UncaughtExceptionHandler {


	override fun uncaughtException(thread: Thread, e: Throwable) {
		// Only exceptions classified as SDK-related are analysed and saved; every exception,
		// related or not, still reaches previousHandler below.
		if (CrashReportStore.isSDKRelatedException(e)) {
			ExceptionAnalyzer.execute(e)
			CrashReport.Builder.build(e, CrashReport.Type.CrashReport).save()
		}
		// Pass exception to the next handler (either another instance of
		// this class or the original uncaught exception handler)
		previousHandler?.uncaughtException(thread, e)
	}


	companion object {
		private val tag = CrashHandler::class.java.canonicalName
		/**
		 * Guards against installing twice; it is read and written only inside the synchronized
		 * block in install.
		 */
		private var installed: CrashHandler? = null

		fun install() {
			synchronized(this) {
				if (FacebookSdk.getAutoLogAppEventsEnabled()) {
					// This runs on every install call, before the already-installed check, so a
					// second call still triggers an upload.
					sendCrashReports()
				}

				// already installed
				if (installed != null) {
					return
				}

				// The existing default handler, possibly null, becomes previousHandler so crashes
				// keep flowing to it after this one.
				var defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
				installed = CrashHandler(defaultHandler)
				Thread.setDefaultUncaughtExceptionHandler(installed)
			}
		}

		fun sendCrashReports() {
			if (Utility.isDataProcessingRestricted) {
				return
			}
			val reportFiles = CrashReportStore.listExceptionReportFiles()
			val validReports = ArrayList<CrashReport>(reportFiles.size)
			for (reportFile in reportFiles) {
				validReports.add(CrashReport.Builder.load(reportFile))
			}
			val allValidReports = validReports.filter { it.isValid }
			val sorted = allValidReports.sortedWith( Comparator { report1, report2
					-> return@Comparator compareReports(report1, report2) })

			// send at most 5 reports
			val reportsToSend = JSONArray()
			run {
				var i = 0
				for (report in sorted) {
					if (i >= 5)
						break;
					reportsToSend.put(report)
					i++
				}
			}
			CrashReportStore.sendReports("crash_reports", reportsToSend, GraphRequest.Callback { response -> onReportsSent(sorted, response) })
		}

		fun compareReports(report1: CrashReport, report2: CrashReport): Int {
			return report1.compareTo(report2)
		}

		fun onReportsSent(validReports: List<CrashReport>, response: GraphResponse) {
			try {
				if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
					for (report in validReports) {
						report.clear()
					}
				}
			} catch (ignored: JSONException) {
			}

		}
	}
}
