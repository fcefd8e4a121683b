package app.crashreport

import com.facebook.b0_2
import com.facebook.internal.f1_2
import com.facebook.j0_2
import instrument.CrashReport
import instrument.CrashReportStore
import instrument.ErrorLogger
import org.json.JSONArray
import org.json.JSONException

/**
 * Installed as the default uncaught exception handler; it records crashes that
 * CrashReportStore.isSdkCrash accepts, then always delegates so the previous handler still runs.
 */
internal class CrashHandler(val previousHandler : Thread.UncaughtExceptionHandler?):
		Thread.UncaughtExceptionHandler {


	override fun uncaughtException(thread: Thread, e: Throwable) {
		// Only crashes that isSdkCrash accepts are logged and saved; every other throwable goes
		// straight to the previous handler.
		if (CrashReportStore.isSdkCrash(e)) {
			ErrorLogger.log(e)
			CrashReport.CrashReportFactory.create(e, CrashReport.CrashReportType.CrashReport).save()
		}
		// Pass exception to the next handler (either another instance of
		// this class or the original uncaught exception handler)
		previousHandler?.uncaughtException(thread, e)
	}


	companion object {
		private val tag = CrashHandler::class.java.canonicalName
		private var installed: CrashHandler? = null

		fun install() {
			synchronized(this) {
				// Pending reports are sent on every call, even when the handler is already
				// installed.
				if (b0_2.q()) {
					sendCrashReports()
				}

				// already installed
				if (installed != null) {
					return
				}

				// The current default is captured before replacing it so uncaughtException can
				// chain to it; it may be null, which ends the chain.
				var defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
				installed = CrashHandler(defaultHandler)
				Thread.setDefaultUncaughtExceptionHandler(installed)
			}
		}

		fun sendCrashReports() {
			if (f1_2.a0()) {
				return
			}
			val reportFiles = CrashReportStore.listReportFiles()
			val validReports = ArrayList<CrashReport>(reportFiles.size)
			for (reportFile in reportFiles) {
				validReports.add(CrashReport.CrashReportFactory.fromFile(reportFile))
			}
			val allValidReports = validReports.filter { it.isValid() }
			// Sorted before the cap so the five reports sent are the first five by compareWith.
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
			// The callback gets the full sorted list, not just the five sent, so a successful
			// upload deletes every valid report file.
			CrashReportStore.upload("crash_reports", reportsToSend) { response -> onReportsSent(sorted, response) }
		}

		fun compareReports(report1: CrashReport, report2: CrashReport): Int {
			return report1.compareWith(report2)
		}

		fun onReportsSent(validReports: List<CrashReport>, response: j0_2) {
			try {
				// Files are deleted only when the response has no error and its JSON says success
				// is true; a missing or non-boolean field leaves them for the next send.
				if (response.b() == null && response.d()?.getBoolean("success") == true) {
					for (report in validReports) {
						report.delete()
					}
				}
			} catch (ignored: JSONException) {
			}

		}
	}
}
