/*
 * Describes one explore collection that Gson parses from JSON and that can be passed between
 * Android components as a Parcelable. writeToParcel writes the six strings, then the total, then
 * the painting list. The Parcel constructor reads them back in that same order, so adding or
 * moving a field means changing both sides together. The painting list is written as a presence
 * flag and a count. Each painting is then written by its own writeToParcel and read back by
 * PaintBean.CREATOR.
 */
package com.alsalix.joypainting.beans

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ExploreCollectionBean (
    @SerializedName("special_id")
    val specialId: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("square_image")
    val squareImage: String? = null,
    @SerializedName("bg_color")
    val bgColor: String? = null,
    @SerializedName("language")
    val language: String? = null,
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("painting_list")
    val paintingList: List<PaintBean>? = null
) : Parcelable {
    /**
     * Feeds the primary constructor straight from the parcel, so the argument order must match
     * both the parameter order and the write order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        // a leading 0 marks a null list
        if (parcel.readInt() != 0) {
            mutableListOf<PaintBean>().apply {
                // Example: a list of 2 was written as 1, then 2, then two paintings; size here is
                // 2, and the loop reads two PaintBeans in a row.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    this.add(PaintBean.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        }
    ) {
    }

    /**
     * Returns 0 because no file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(specialId)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(squareImage)
        parcel.writeString(bgColor)
        parcel.writeString(language)
        parcel.writeInt(total)
        // A null list writes only 0, while an empty list writes 1 and then 0, so the reader
        // rebuilds it as an empty list rather than null.
        if (paintingList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(paintingList.size)
            paintingList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * The companion is named CREATOR so that Android finds the Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<ExploreCollectionBean> {
        override fun createFromParcel(parcel: Parcel): ExploreCollectionBean {
            return ExploreCollectionBean(parcel)
        }

        override fun newArray(size: Int): Array<ExploreCollectionBean?> {
            return arrayOfNulls(size)
        }
    }
}
