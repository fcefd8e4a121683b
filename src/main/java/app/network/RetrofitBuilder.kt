package app.network

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds a Retrofit instance over its own OkHttp client: base URL, timeouts in seconds, and
 * interceptors run in the order they are added. Answers are read as JSON with Gson.
 */
class RetrofitBuilder {
    private var baseUrl: String? = null
    private val client = OkHttpClient.Builder()

    fun baseUrl(url: String) = apply { baseUrl = url }

    fun connectTimeout(seconds: Long) = apply { client.connectTimeout(seconds, TimeUnit.SECONDS) }

    fun readTimeout(seconds: Long) = apply { client.readTimeout(seconds, TimeUnit.SECONDS) }

    fun writeTimeout(seconds: Long) = apply { client.writeTimeout(seconds, TimeUnit.SECONDS) }

    fun addInterceptor(interceptor: Interceptor) = apply { client.addInterceptor(interceptor) }

    fun build(): Retrofit = Retrofit.Builder()
        .baseUrl(checkNotNull(baseUrl) { "base url not set" })
        .client(client.build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
