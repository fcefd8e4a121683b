package app.network

import app.runtime.AppRuntime
import java.util.Locale

abstract class ApiConfig {
    companion object {
        /**
         * The content server's base URL. The Java system property "paint.api.base" overrides the
         * given one, so runs and tests can point the app at a stand-in server (for example
         * "http://127.0.0.1:8080/"); a missing trailing "/" is added.
         */
        fun getBaseUrl(): String {
            val url = System.getProperty("paint.api.base")?.takeIf { it.isNotBlank() }
                ?: return "https://backend.paintservice.example/"
            return if (url.endsWith("/")) url else "$url/"
        }

        /**
         * Builds a new map on each call from the current default locale and app info.
         */
        fun getCommonParams(): MutableMap<String, String> {
            val appInfo = AppRuntime.appInfo
            val params = mutableMapOf<String, String>()
            // Empty when the default locale has no region.
            params["country"] = Locale.getDefault().country
            params["language"] = Locale.getDefault().language
            params["platform"] = "android"
            params["app"] = appInfo.pkName
            params["version"] = appInfo.versionName
            params["channel"] = AppRuntime.marketChannel.channel
            return params
        }
    }
}
