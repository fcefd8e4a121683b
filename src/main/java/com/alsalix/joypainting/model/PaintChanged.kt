/*
 * A Parcelable record of one change to a paint, keyed by its id.
 */
package com.alsalix.joypainting.model

import android.os.Parcel
import android.os.Parcelable

data class PaintChanged(
    val id: String,
    val category: String? = null,
    val progress: Int = 0,
    var state: Int = 1,
    val type: Int = 2,
    val source: Int = -1
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaintChanged> = PaintChangedCreator()
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: id, category, progress, state,
     * type, source. Any change to one order must also be made to the other.
     */
    class PaintChangedCreator : Parcelable.Creator<PaintChanged> {
        override fun createFromParcel(parcel: Parcel): PaintChanged = PaintChanged(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<PaintChanged?> = arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(id)
            writeString(category)
            writeInt(progress)
            writeInt(state)
            writeInt(type)
            writeInt(source)
        }
    }

    override fun describeContents(): Int = 0
}
