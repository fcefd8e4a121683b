/*
 * Category record annotated for Gson and passed between Android components as a hand-written
 * Parcelable.
 */
package com.alsalix.joypainting.beans

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CategoryBean(
    @SerializedName("category_id") val category_id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("is_show") val is_show: Int = 0,
    @SerializedName("sort") val sort: Int = 0,
): Parcelable{
    override fun describeContents(): Int = 0

    /**
     * Write order is category_id, name, is_show, sort, and createFromParcel reads in exactly this
     * order, so both must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(category_id)
        out.writeString(name)
        out.writeInt(is_show)
        out.writeInt(sort)
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<CategoryBean> {
        override fun createFromParcel(parcel: Parcel): CategoryBean {
            return CategoryBean(
                category_id = parcel.readString(),
                name = parcel.readString(),
                is_show = parcel.readInt(),
                sort = parcel.readInt()
            )
        }

        /**
         * Returns an array of nulls, sized for the framework to fill.
         */
        override fun newArray(size: Int): Array<CategoryBean?> {
            return arrayOfNulls(size)
        }
    }
}
