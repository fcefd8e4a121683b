package app.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the app's common parameters (ApiConfig.getCommonParams) to the query of every request; a
 * parameter the request already carries keeps its own value.
 */
class CommonParamsInterceptor(private val params: Map<String, String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder()
        for ((name, value) in params) {
            if (request.url.queryParameter(name) == null) url.addQueryParameter(name, value)
        }
        return chain.proceed(request.newBuilder().url(url.build()).build())
    }
}
