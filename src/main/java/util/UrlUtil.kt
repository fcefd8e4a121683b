package util

import app.network.ApiConfig

/**
 * Url处理
 */

abstract class UrlUtil {

    companion object {
        fun toHttps(url: String): String {
            val start = url.startsWith("http", true)
            val https = url.startsWith("https", true)
            // Only http URLs are changed; replaceFirst swaps only the leading "http", ignoring
            // case.
            return if (start && !https) url.replaceFirst("http", "https", true) else url
        }

        /**
         * Makes a server address absolute: a full http(s) URL stays as it is, and a path is taken
         * relative to the content server's base URL (ApiConfig.getBaseUrl).
         */
        fun resolve(url: String): String {
            if (url.startsWith("http://", true) || url.startsWith("https://", true)) return url
            return ApiConfig.getBaseUrl() + url.trimStart('/')
        }
    }
}
