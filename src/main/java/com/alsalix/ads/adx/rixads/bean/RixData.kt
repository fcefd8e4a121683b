/*
 * Pairs an optional response id with an optional list of RixAds entries.
 */
package com.alsalix.ads.adx.rixads.bean

import androidx.annotation.Keep

@Keep
data class RixData(
    val id: String?,
    val ads: List<RixAds>?
)
