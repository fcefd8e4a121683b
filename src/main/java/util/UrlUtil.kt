package util

/**
 * Url处理
 */

abstract class UrlUtil {

    companion object {
        fun toHttps(url: String): String {
            val start = url.startsWith("http", true)
            val https = url.startsWith("https", true)
            // Only http URLs are changed; replace swaps every "http" match, ignoring case, not
            // just the leading one.
            return if (start && !https) url.replace("http", "https", true) else url
        }
    }
}
