/*
 * Wraps an ExploreCollectionBean as a Parcelable, exposing its fields through read-only getters
 * and building PaintItem wrappers for its paintings the first time paintList is read. Parcelling
 * writes only the bean, so a recreated instance rebuilds its paint items lazily on the next read.
 */
package com.alsalix.joypainting.explore.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.paint3.PaintItem
import app.paint3.PercentStore
import app.ui.resolveText
import com.alsalix.joypainting.beans.ExploreCollectionBean

@Keep
class CollectionInfo(val exploreCollectionBean: ExploreCollectionBean) : Parcelable {
    private val paintItems: MutableList<PaintItem> = ArrayList()

    // Wraps each painting bean in a PaintItem and resolves its image and zip URLs.
    private fun convertBean() {
        // A null painting list leaves paintItems empty, so every later paintList read attempts the
        // conversion again.
        exploreCollectionBean.paintingList?.let {
            for (paintBean in it) {
                val paintItem = PaintItem(paintBean)
                paintBean.id?.let {
                    paintItem.quality = PercentStore.getPercent(it)
                }
                // The resolved URLs are written back into the bean itself, so any later parcel of
                // the bean carries them.
                paintBean.i512_url = paintBean.i512_url?.resolveText()
                paintBean.zip_v2 = paintBean.zip_v2?.resolveText()
                paintItems.add(paintItem)
            }
        }
    }

    val paintList: List<PaintItem>
        get() {
            // Conversion runs only while the cache is empty; returning a copy keeps callers from
            // altering the cached list.
            if (paintItems.isEmpty()) {
                convertBean()
            }
            return paintItems.toList()
        }

    val specialId: String?
        get() = exploreCollectionBean.specialId

    val description: String?
        get() = exploreCollectionBean.description

    val name: String?
        get() = exploreCollectionBean.name

    val coverPic: String?
        get() = exploreCollectionBean.squareImage

    val total: Int
        get() = exploreCollectionBean.total


    val bgColor: String?
        get() = exploreCollectionBean.bgColor

    /**
     * Reads the same bean field as coverPic.
     */
    val thumbUrl: String?
        get() = exploreCollectionBean.squareImage

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the bean is written; createFromParcel reads it back with the bean's own CREATOR.
        exploreCollectionBean.writeToParcel(out, flags)
    }

    class CollectionInfoCreator : Parcelable.Creator<CollectionInfo> {
        override fun createFromParcel(parcel: Parcel): CollectionInfo {
            return CollectionInfo(ExploreCollectionBean.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<CollectionInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CollectionInfo> = CollectionInfoCreator()
    }

}
