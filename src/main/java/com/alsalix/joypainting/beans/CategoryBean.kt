package com.alsalix.joypainting.beans

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import x9.c_2

@Keep
data class CategoryBean(
    @c_2(value = "category_id") val category_id: String? = null,
    @c_2(value = "name") val name: String? = null,
    @c_2(value = "is_show") val is_show: Int = 0,
    @c_2(value = "sort") val sort: Int = 0,
): Parcelable{
    override fun describeContents(): Int = 0

    /**
     * Parcel carries no field names, so this order must match createFromParcel exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(category_id)
        out.writeString(name)
        out.writeInt(is_show)
        out.writeInt(sort)
    }

    companion object CREATOR : Parcelable.Creator<CategoryBean> {
        /**
         * Reads back in write order: two strings, then two ints.
         */
        override fun createFromParcel(parcel: Parcel): CategoryBean {
            return CategoryBean(
                category_id = parcel.readString(),
                name = parcel.readString(),
                is_show = parcel.readInt(),
                sort = parcel.readInt()
            )
        }

        /**
         * Slots start null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<CategoryBean?> {
            return arrayOfNulls(size)
        }
    }
}
