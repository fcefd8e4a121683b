/*
 * Streams the body of any absolute URL; the caller must read and close it.
 */
package network

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadApi {
    @Streaming
    @GET
    suspend fun downloadStream(@Url url: String): ResponseBody
}
