package com.alsalix.joypainting.beans

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * One picture as the server lists it. type is "normal" or "colored"; purchase_type 0 is free, any
 * other value is unlocked through a reward ad; superscript picks the corner flag (0 new, 1 special,
 * 2 hot, 3 animation); day is the picture's day, counted like the `day` the app sends.
 */
@Keep
data class PaintBean(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("thumbUrl")
    val thumbUrl: String? = null,
    @SerializedName("zip_v2")
    var zip_v2: String? = null,
    @SerializedName("i512_url")
    var i512_url: String? = null,
    @SerializedName("purchase_type")
    val purchase_type: Int = 0,
    @SerializedName("subs_category_name")
    val subs_category_name: String? = null,
    @SerializedName("superscript")
    val superscript: Int = -1,
    @SerializedName("day")
    val day: Int = 0
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(thumbUrl)
        parcel.writeString(zip_v2)
        parcel.writeString(i512_url)
        parcel.writeInt(purchase_type)
        parcel.writeString(subs_category_name)
        parcel.writeInt(superscript)
        parcel.writeInt(day)
    }

    companion object CREATOR : Parcelable.Creator<PaintBean> {
        override fun createFromParcel(parcel: Parcel): PaintBean {
            return PaintBean(parcel)
        }

        override fun newArray(size: Int): Array<PaintBean?> {
            return arrayOfNulls(size)
        }
    }
}
