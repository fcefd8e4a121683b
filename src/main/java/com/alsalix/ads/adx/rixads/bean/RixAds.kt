/*
 * Holds one ad entry: markup type and body, size, tracker URL lists, deeplink and price. Nullable
 * fields allow absent values.
 */
package com.alsalix.ads.adx.rixads.bean

import androidx.annotation.Keep

@Keep
data class RixAds(
    val adm_type: Int,
    val crid: String?,
    val adomain: List<String>?,
    val cat: List<String>?,
    val bundle: String?,
    val adm: String?,
    val width: Int,
    val height: Int,
    val imptrackers: List<String>?,
    val clicktrackers: List<String>?,
    val deeplink: String?,
    val price: Float,
    val nurl: String?,
    val burl: String?
)
