/*
 * A named group of explore collections. Gson fills its mutable properties, and each one stays null
 * when its key is absent.
 */
package com.alsalix.joypainting.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class ExploreCollectionSetBean {
    @SerializedName("collection_set_id")
    var collectionSetId: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("collection_list")
    var collectionList: List<ExploreCollectionBean>? = null
}
