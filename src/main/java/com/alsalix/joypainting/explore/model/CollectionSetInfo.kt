/*
 * Read-only view over an ExploreCollectionSetBean that passes through its collection set id as id,
 * and its name.
 */
package com.alsalix.joypainting.explore.model

import androidx.annotation.Keep
import com.alsalix.joypainting.beans.ExploreCollectionSetBean

@Keep
class CollectionSetInfo(val exploreCollectionSetBean: ExploreCollectionSetBean) {

    val id: String?
        get() = exploreCollectionSetBean.collectionSetId

    val name: String?
        get() = exploreCollectionSetBean.name
}
