package com.alsalix.joypainting.beans

import androidx.annotation.Keep
import x9.c_2

@Keep
data class BannerBean(
    @c_2(value = "type") val type: Int = 0,
    @c_2(value = "url") val url: String? = null,
    @c_2(value = "image") val image: String? = null,
    @c_2(value = "special_id") val special_id: String? = null,
    @c_2(value = "sort") val sort: Int = 0,
)
