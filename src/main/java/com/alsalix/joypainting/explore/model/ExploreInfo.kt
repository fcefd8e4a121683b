/*
 * Holds one explore-page entry: an id plus either a collection or a collection set.
 */
package com.alsalix.joypainting.explore.model

import androidx.annotation.Keep

@Keep
data class ExploreInfo(
    var id: String? = null,
    var collectionInfo: CollectionInfo? = null,
    var collectionSetInfo: CollectionSetInfo? = null
)
