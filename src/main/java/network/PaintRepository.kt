/*
 * Wraps each PaintApi call in ApiResult, passing the arguments through unchanged to a Retrofit
 * service created on first use. A decoded body comes back as Success. Any failure comes back as an
 * ErrorResult holding a PaintError, which is the exception's own errorInfo when a PaintException
 * was thrown and a default PaintError otherwise. RetrofitHolder must be able to supply a Retrofit
 * instance by the first call.
 */
package network

import com.alsalix.joypainting.beans.ConfigInitBean
import com.alsalix.joypainting.beans.DailyBean
import com.alsalix.joypainting.beans.ExploreListBean
import com.alsalix.joypainting.beans.PaintBean
import com.alsalix.joypainting.beans.ExploreCollectionBean

import app.error.PaintError
import app.error.PaintException

import app.network.ApiResult
import app.network.RetrofitHolder
import kotlin.coroutines.cancellation.CancellationException

/**
 * Each call catches every exception and turns it into an ErrorResult, so callers see failures only
 * as values, never as throws; each rethrows coroutine cancellation.
 */
object PaintRepository {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls build the service only
     * once. If getRetrofit or create throws, the throw happens inside the caller's try and becomes
     * an ErrorResult, and the next access tries again.
     */
    private val api: Lazy<PaintApi> = lazy { RetrofitHolder.getRetrofit().create(PaintApi::class.java) }

    suspend fun getConfigInit(
        version: String,
        isFirst: Boolean,
        limit: Int,
        day: Int
    ): ApiResult<ConfigInitBean> {
        // Catching Exception also catches coroutine CancellationException, so it is rethrown to
        // end the cancelled coroutine instead of returning an ErrorResult.
        return try {
            ApiResult.Success(getApi().getConfigInit(version, isFirst, limit, day))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Anything other than a PaintException, such as an IOException from a dropped
            // connection or an HttpException for a non-2xx status, becomes a plain PaintError. The
            // original cause and message are not kept in the result.
            val error = if (e is PaintException) e.errorInfo else PaintError()
            ApiResult.ErrorResult(error)
        }
    }

    /**
     * limit defaults to 40 and timezone to utc. Because offset after limit has no default, a
     * caller that skips limit must pass offset and ver by name. data is sent as the date query
     * parameter.
     */
    suspend fun getDailyPainting(
        data: Long,
        day: Int,
        limit: Int = 40,
        offset: Int,
        timezone: String = "utc",
        ver: String
    ): ApiResult<DailyBean> {
        return try {
            ApiResult.Success(getApi().getDailyPainting(data, day, limit, offset, timezone, ver))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            val error = if (e is PaintException) e.errorInfo else PaintError()
            ApiResult.ErrorResult(error)
        }
    }

    suspend fun listCollectionPaints(
        id: String,
        limit: Int,
        offset: Int,
        day: Int
    ): ApiResult<List<PaintBean>> {
        return try {
            ApiResult.Success(getApi().listCollectionPaints(id, limit, offset, day))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            val error = if (e is PaintException) e.errorInfo else PaintError()
            ApiResult.ErrorResult(error)
        }
    }

    suspend fun listCollections(
        ver: String,
        limit: Int,
        offset: Int,
        day: Int,
        id: String
    ): ApiResult<List<ExploreCollectionBean>> {
        return try {
            ApiResult.Success(getApi().listCollections(ver, limit, offset, day, id))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            val error = if (e is PaintException) e.errorInfo else PaintError()
            ApiResult.ErrorResult(error)
        }
    }

    suspend fun getExploreList(ver: String, day: Int): ApiResult<ExploreListBean> {
        return try {
            ApiResult.Success(getApi().listExplore(ver, day))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            val error = if (e is PaintException) e.errorInfo else PaintError()
            ApiResult.ErrorResult(error)
        }
    }

    suspend fun getPaintInfo(
        id: String
    ): ApiResult<PaintBean> {
        return try {
            ApiResult.Success(getApi().getPaintInfo(id))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            val error = if (e is PaintException) e.errorInfo else PaintError()
            ApiResult.ErrorResult(error)
        }
    }

    /**
     * ver and id are both String, so the compiler would not catch them being swapped here or at
     * call sites. The order matches PaintApi.listPaintings.
     */
    suspend fun listPaintings(
        ver: String,
        id: String,
        limit: Int,
        offset: Int,
        day: Int
    ): ApiResult<List<PaintBean>> {
        return try {
            ApiResult.Success(getApi().listPaintings(ver, id, limit, offset, day))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            val error = if (e is PaintException) e.errorInfo else PaintError()
            ApiResult.ErrorResult(error)
        }
    }

    suspend fun getRecommend(): ApiResult<List<PaintBean>> {
        return try {
            ApiResult.Success(getApi().getRecommend())
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            val error = if (e is PaintException) e.errorInfo else PaintError()
            ApiResult.ErrorResult(error)
        }
    }

    /**
     * Forces the lazy service. Calling it directly, outside these wrappers, lets Retrofit
     * exceptions escape as throws instead of ErrorResult values.
     */
    fun getApi() = api.value

}
