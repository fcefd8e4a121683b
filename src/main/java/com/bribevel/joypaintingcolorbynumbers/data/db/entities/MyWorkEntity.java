/*
 * Holds one row per image id in the Room table mywork_imgs and can also be passed as a Parcelable.
 * It can be built empty, from a Parcel, or from a DataBeanEntity plus an unlocked flag; the last
 * form stamps lastModified with the current time. Only some columns travel through the parcel:
 * category and removeFlag are not written, so after a round trip they fall back to null and 0.
 */
package com.bribevel.joypaintingcolorbynumbers.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.bribevel.joypaintingcolorbynumbers.bean.DataBeanEntity;

@Entity(tableName = "mywork_imgs")
public class MyWorkEntity implements Parcelable {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String imgId;
    @ColumnInfo(name = "type")
    public int workType = 1;
    @ColumnInfo(name = "state")
    public int state = 0;
    @ColumnInfo(name = "sizeType")
    public int sizeType = 1;
    @ColumnInfo(name = "artifact")
    public String artifact;
    @ColumnInfo(name = "remove")
    public int removeFlag = 0;
    @ColumnInfo(name = "center")
    public String center;
    @ColumnInfo(name = "plans")
    public String plans;
    @ColumnInfo(name = "category")
    public String category;
    @ColumnInfo(name = "lotLv")
    @Nullable
    public int[] lotLevels;
    //the most recently modified time, in millis
    @ColumnInfo(name = "lastModified")
    public long lastModified;

    public MyWorkEntity(){}

    /**
     * Reads in the exact order writeToParcel writes, which differs from field order because
     * sizeType comes after lastModified.
     */
    public MyWorkEntity(Parcel in) {
        this.imgId = in.readString();
        this.workType = in.readInt();
        this.state = in.readInt();
        this.artifact = in.readString();
        this.center = in.readString();
        this.plans = in.readString();
        this.lastModified = in.readLong();
        this.sizeType = in.readInt();
        // createIntArray yields null when lotLevels was null at write time, which matches its
        // @Nullable mark.
        this.lotLevels = in.createIntArray();
    }

    /**
     * Copies the id, color type, size type, center and plans from the bean and sets state from
     * unlocked: true gives 2 and false gives 1, so the initializer value 0 survives only in
     * objects built another way. artifact and lotLevels stay null, and category is set to an empty
     * string rather than null.
     */
    public MyWorkEntity(DataBeanEntity entity, boolean unlocked) {
        this.imgId = entity.getId();
        this.workType = entity.getColorType();
        this.lastModified = System.currentTimeMillis();
        this.sizeType = entity.getSizeType();
        this.state = unlocked ? 2 : 1;
        this.center = entity.getCenterString();
        this.plans = entity.getPlansString();
        this.category = "";
    }

    public static final Creator<MyWorkEntity> CREATOR = new Creator<MyWorkEntity>() {
        @Override
        public MyWorkEntity createFromParcel(Parcel in) {
            return new MyWorkEntity(in);
        }

        @Override
        public MyWorkEntity[] newArray(int size) {
            return new MyWorkEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgId);
        dest.writeInt(workType);
        dest.writeInt(state);
        dest.writeString(artifact);
        dest.writeString(center);
        dest.writeString(plans);
        dest.writeLong(lastModified);
        dest.writeInt(sizeType);
        dest.writeIntArray(lotLevels);
    }
}
