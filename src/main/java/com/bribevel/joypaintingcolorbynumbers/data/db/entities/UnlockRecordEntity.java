/*
 * Stores one row per image id in the Room table unlock_record together with an update time, and
 * can be parceled. ImgEntityAccessProxy carries it as its optional trailing record.
 */
package com.bribevel.joypaintingcolorbynumbers.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "unlock_record")
public class UnlockRecordEntity implements Parcelable {
    /**
     * img_id is the primary key, so each image has at most one unlock row.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "img_id")
    public String imgId;
    @ColumnInfo(name = "update_time")
    public long updateTime;

    public UnlockRecordEntity(){}

    /**
     * Reads imgId and then updateTime, the same order in which writeToParcel writes them.
     */
    public UnlockRecordEntity(Parcel in) {
        this.imgId = in.readString();
        this.updateTime = in.readLong();
    }

    public static final Creator<UnlockRecordEntity> CREATOR = new Creator<UnlockRecordEntity>() {
        @Override
        public UnlockRecordEntity createFromParcel(Parcel in) {
            return new UnlockRecordEntity(in);
        }

        @Override
        public UnlockRecordEntity[] newArray(int size) {
            return new UnlockRecordEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgId);
        dest.writeLong(updateTime);
    }
}
