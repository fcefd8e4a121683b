/*
 * Top-level response: error number and message, plus an optional RixData payload.
 */
package com.alsalix.ads.adx.rixads.bean

import androidx.annotation.Keep

@Keep
data class RixResult(
    val err_no: Int,
    val err_msg: String?,
    val data: RixData?
)
