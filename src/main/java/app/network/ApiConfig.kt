package app.network

import app.runtime.AppInfo
import java.util.Locale

abstract class ApiConfig {
    companion object {
        fun getBaseUrl(): String {
            return "https://backend.paintservice.example/"
        }

        /**
         * Builds a new map on each call from the current default locale and app info.
         */
        fun getCommonParams(): MutableMap<String, String> {
            val appInfo = AppInfo.getAppInfo()
            val params = mutableMapOf<String, String>()
            // Empty when the default locale has no region.
            params["country"] = Locale.getDefault().country
            params["language"] = Locale.getDefault().language
            params["platform"] = "android"
            params["app"] = appInfo.pkName
            params["version"] = appInfo.versionName
            params["channel"] = AppInfo.getMarketChannel().channelName
            return params
        }
    }
}
