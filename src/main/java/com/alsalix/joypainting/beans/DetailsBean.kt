/*
 * Carries size, axis, regions and indices as plain strings exactly as Gson reads them; each stays
 * null when missing.
 */
package com.alsalix.joypainting.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class DetailsBean (
    @SerializedName("size")
    val size: String? = null,
    @SerializedName("axis")
    val axis: String? = null,
    @SerializedName("regions")
    val regions: String? = null,
    @SerializedName("indices")
    val indices: String? = null
)
