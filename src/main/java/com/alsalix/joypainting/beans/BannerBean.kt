/*
 * Banner record annotated for Gson. @Keep preserves it through shrinking, and because every
 * parameter has a default, absent JSON fields keep those defaults.
 */
package com.alsalix.joypainting.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BannerBean(
    @SerializedName("type") val type: Int = 0,
    @SerializedName("url") val url: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("special_id") val special_id: String? = null,
    @SerializedName("sort") val sort: Int = 0,
)
