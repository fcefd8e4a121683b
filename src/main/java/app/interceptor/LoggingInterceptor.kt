package app.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request's method and URL, and the answer's code and time taken. Bodies are not read,
 * so streamed downloads pass untouched.
 */
class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()
        Log.d(TAG, "--> ${request.method} ${request.url}")
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            Log.d(TAG, "<-- failed ${request.url}: $e")
            throw e
        }
        Log.d(TAG, "<-- ${response.code} ${request.url} (${System.currentTimeMillis() - start} ms)")
        return response
    }

    private companion object {
        const val TAG = "PaintApi"
    }
}
