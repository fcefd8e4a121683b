/*
 * Holds one process-wide Retrofit instance, built on the first getRetrofit call. It is set up with
 * the configured base URL, timeouts and three interceptors.
 */
package app.network

import app.network.RetrofitBuilder
import app.interceptor.CommonParamsInterceptor
import app.interceptor.LoggingInterceptor
import app.interceptor.ResponseInterceptor
import retrofit2.Retrofit

object RetrofitHolder {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls build the instance once.
     * The common params are read once, at build time.
     */
    private val retrofitLazy = lazy {
        val builder = RetrofitBuilder()
        builder.baseUrl(ApiConfig.getBaseUrl())
        builder.connectTimeout(20L)
        builder.readTimeout(20L)
        builder.writeTimeout(30L)
        builder.addInterceptor(CommonParamsInterceptor(ApiConfig.getCommonParams()))
        builder.addInterceptor(LoggingInterceptor())
        builder.addInterceptor(ResponseInterceptor()).build()
    }
    fun getRetrofit(): Retrofit {
        return retrofitLazy.value
    }
}
