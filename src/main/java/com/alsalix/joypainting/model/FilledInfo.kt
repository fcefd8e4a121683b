/*
 * A Gson record for one fill, with two required ints and x and y that default to -1.
 */
package com.alsalix.joypainting.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FilledInfo (
    @SerializedName("a") val a: Int,
    @SerializedName("b") val b: Int,
    @SerializedName("x") val x: Int = -1,
    @SerializedName("y") val y: Int = -1
)
