/*
 * Declares the painting catalogue's HTTP endpoints as Retrofit suspend functions that
 * PaintRepository builds and wraps. Each call sends its arguments as query parameters on a fixed
 * relative path and returns the decoded body. Because the paths have no leading slash, they
 * resolve against the path of the Retrofit base URL rather than replacing it.
 */
package network

import com.alsalix.joypainting.beans.ConfigInitBean
import com.alsalix.joypainting.beans.DailyBean
import com.alsalix.joypainting.beans.ExploreCollectionBean
import com.alsalix.joypainting.beans.ExploreListBean
import com.alsalix.joypainting.beans.PaintBean

import retrofit2.http.GET
import retrofit2.http.Query

interface PaintApi {
    //今日艺术
    @GET("api/colorpaint/paintingdaily/list/")
    suspend fun getDailyPainting(
        @Query("date") date: Long,
        @Query("day") day: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("timezone") timezone: String,
        @Query("version") ver: String
    ): DailyBean

    //专辑中画作列表
    @GET("api/colorpaint/collectionpaint/list/")
    suspend fun listCollectionPaints(
        @Query("id") id: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("day") day: Int
    ): List<PaintBean>

    //专辑列表
    @GET("api/colorpaint/collection_in_set/list")
    suspend fun listCollections(
        @Query("version") ver: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("day") day: Int,
        @Query("id") id: String
    ): List<ExploreCollectionBean>

    //发现列表
    @GET("api/colorpaint/explore/list")
    suspend fun listExplore(@Query("version") ver: String, @Query("day") day: Int): ExploreListBean

    //画作详情
    @GET("api/colorpaint/painting/info/")
    suspend fun getPaintInfo(@Query("paint_id") id: String): PaintBean

    //画作列表
    @GET("api/colorpaint/painting/list/")
    suspend fun listPaintings(
        @Query("version") ver: String,
        @Query("id") id: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("day") day: Int
    ): List<PaintBean>

    //推荐画作
    @GET("api/colorpaint/recommend/")
    suspend fun getRecommend(): List<PaintBean>

    //初始配置
    @GET("api/colorpaint/config_init/")
    suspend fun getConfigInit(
        @Query("version") ver: String,
        @Query("isfirst") isFirst: Boolean,
        @Query("limit") limit: Int,
        @Query("day") day: Int
    ): ConfigInitBean
}
