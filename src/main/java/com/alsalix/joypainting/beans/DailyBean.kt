/*
 * Groups a list of daily paintings with one painting for the next day; both stay null when absent.
 */
package com.alsalix.joypainting.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class DailyBean(
    @SerializedName("paintList")
    val paintList: List<PaintBean>? = null,

    @SerializedName("tomorrow")
    val tomorrow: PaintBean? = null
)
