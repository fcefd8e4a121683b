/*
 * Holds one parsed startup response. Gson fills each field from the JSON key named in its
 * @SerializedName, and every list and the daily block default to null when their key is absent.
 */
package com.alsalix.joypainting.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ConfigInitBean(
    @SerializedName("banner_data")
    val banner_data: List<BannerBean>? = null,
    @SerializedName("current_category")
    val current_category: List<CategoryBean>? = null,
    @SerializedName("collection_data")
    val collection_data: List<ExploreCollectionBean>? = null,
    @SerializedName("painting_data")
    val painting_data: List<PaintBean>? = null,
    @SerializedName("category_data")
    val category_data: List<CategoryBean>? = null,
    @SerializedName("daily_data")
    var daily_data: DailyBean? = null,
    @SerializedName("timestamp")
    val timestamp: Long = 0,
    @SerializedName("recommend_create_time")
    val recommend_create_time: String
)
