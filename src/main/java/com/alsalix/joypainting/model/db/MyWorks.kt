/*
 * Holds one saved work record and passes it between Android components as a Parcelable, writing
 * and reading the fields in one fixed order. It also finds the work's thumbnail on disk. Once
 * progress reaches 100 it prefers the colored image and otherwise falls back to the plain
 * thumbnail, returning null when neither file exists.
 */
package com.alsalix.joypainting.model.db

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.alsalix.joypainting.model.PaintManager
import java.io.File
import util.FileUtils

@Keep
data class MyWorks(
        val id: String,
        val category: String,
        val type: Int,
        /**作品状态,1:进行中,2:已完成*/
        var state: Int,
        var lastModified: Long,
        var source: Int = -1,
        var progress: Int = 0
) : Parcelable {

    /**获取缩略图的最后修改时间*/
    fun getThumbModifyTime(): Long {
        val thumbPath = getThumbUrl()
        // Returns 0 when getThumbUrl finds no file; otherwise the modification time of whichever
        // file it chose.
        return if (thumbPath == null) {
            0
        } else {
            File(thumbPath).lastModified()
        }
    }

    /**获取缩略图路径*/
    fun getThumbUrl(): String? {
        //先找彩图
        if (progress >= 100) {
            // The colored image is checked only at progress 100 or more; for example, progress 99
            // goes straight to the plain thumbnail even if a colored file exists.
            val coloredThumb = PaintManager.getColoredPath(id)
            if (FileUtils.fileExists(coloredThumb)) {
                return coloredThumb
            }
        }

        val thumb = PaintManager.getThumbPath(id)
        return if (FileUtils.fileExists(thumb)) {
            thumb
        } else {
            null
        }
    }

    fun isFinished(): Boolean {
        // State 2 is the finished value from the state field's doc; any other value, including 1,
        // counts as not finished.
        return state == 2
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel, so a change to one needs
     * the same change to the other.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(category)
        out.writeInt(type)
        out.writeInt(state)
        out.writeLong(lastModified)
        out.writeInt(source)
        out.writeInt(progress)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyWorks> = WorksCreator()
    }

    class WorksCreator : Parcelable.Creator<MyWorks> {
        override fun createFromParcel(parcel: Parcel): MyWorks? {
            // The !! throws if the parcel holds null here; writeToParcel writes id and category
            // from non-null properties.
            val id = parcel.readString()!!
            val category = parcel.readString()!!
            val type = parcel.readInt()
            val state = parcel.readInt()
            val date = parcel.readLong()
            val source = parcel.readInt()
            val progress = parcel.readInt()
            return MyWorks(id, category, type, state, date, source, progress)
        }

        override fun newArray(size: Int): Array<MyWorks?> {
            return arrayOfNulls(size)
        }
    }

}
