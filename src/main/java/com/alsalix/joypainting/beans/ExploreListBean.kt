/*
 * Top level of an explore response, holding standalone collections plus named collection sets;
 * both stay null when missing.
 */
package com.alsalix.joypainting.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class ExploreListBean {
    @SerializedName("collection")
    var collection: List<ExploreCollectionBean>? = null

    @SerializedName("collection_set")
    var collectionSet: List<ExploreCollectionSetBean>? = null
}
