package app.interceptor

import app.error.PaintError
import app.error.PaintException
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * The server wraps every JSON answer as {"status":200,"message":"...","data":...}. This hands the
 * caller only "data", and turns any other status (or an HTTP error) into a PaintException carrying
 * the status and message. Answers that are not JSON, such as a picture zip, pass through.
 */
class ResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body
        val type = body?.contentType()
        if (body == null || type == null || type.subtype != "json") {
            if (!response.isSuccessful) {
                response.close()
                throw PaintException(PaintError(response.code, response.message))
            }
            return response
        }
        val envelope = try {
            JsonParser.parseString(body.string()) as JsonObject
        } catch (e: Exception) {
            throw PaintException(PaintError(response.code, "bad response: ${e.message}"))
        }
        val status = envelope.get("status")?.takeIf { it.isJsonPrimitive }?.asInt ?: response.code
        val message = envelope.get("message")?.takeIf { it.isJsonPrimitive }?.asString
        if (status != 200) throw PaintException(PaintError(status, message))
        val data = envelope.get("data")?.toString() ?: "null"
        return response.newBuilder()
            .body(data.toResponseBody("application/json; charset=utf-8".toMediaType()))
            .build()
    }
}
