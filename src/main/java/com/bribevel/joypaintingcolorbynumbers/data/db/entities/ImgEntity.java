/*
 * Describes one colorable picture both as a Room row in the color_imgs table and as a Parcelable
 * that can be passed between Android components. Fields marked @Ignore are left out of the table
 * but still travel through the parcel, so a parceled copy can carry more than a row loaded from
 * the database. The Parcel constructor and writeToParcel must read and write the same fields in
 * the same order with the same types. ImgEntityAccessProxy appends its own data after extraState,
 * so a new field has to go at the same position in both methods. Each picture may list
 * BelongingCategory entries, which parcel themselves through their own CREATOR.
 */
package com.bribevel.joypaintingcolorbynumbers.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import f.l.e.w.b;

/**
 * Rows are keyed by imgId, which must be non-null and unique within color_imgs.
 */
@Entity(tableName = "color_imgs")
public class ImgEntity implements Parcelable {
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    @b("id")
    public String imgId;
    @ColumnInfo(name = "png")
    @b("png")
    public String pngUrl;
    @ColumnInfo(name = "pdf")
    @b("pdf")
    public String pdfUrl;
    @ColumnInfo(name = "gif")
    @b("gif")
    public String gifUrl;
    @ColumnInfo(name = "zip_file")
    @b("zip_file")
    public String zipFileUrl;
    @ColumnInfo(name = "region")
    @b("region")
    public String region;
    @ColumnInfo(name = "publish")
    @b("sort")
    public long publishTime;
    @ColumnInfo(name = "colorPlan")
    @b("plans")
    public String[] plans;
    @ColumnInfo(name = "center")
    @b("center")
    public String center;
    @ColumnInfo(name = "day")
    @b("day")
    public int day;
    @ColumnInfo(name = "coloredUrls")
    @b("colored_imgurl_list")
    public String[] coloredImgUrls;
    @ColumnInfo(name = "type")
    @b("type")
    public String type;
    @ColumnInfo(name = "access")
    @b("business_type")
    public int businessType = 0;
    @Ignore
    @b("category")
    public BelongingCategory[] categories;
    @Ignore
    @b("update_type")
    @Nullable
    public String updateType;
    @Ignore
    @Nullable
    public String tag;
    @Ignore
    public String note;
    @Ignore
    public int extraCount;
    @ColumnInfo(name = "thumbnail")
    @Nullable
    @b("thumbnail")
    public String thumbnail;
    @Ignore
    public String extraLabel;
    /**
     * Defaults to "normal" for objects built with the no-arg constructor, but the Parcel
     * constructor overwrites it with whatever was written, which may be null.
     */
    @ColumnInfo(name = "sizeType")
    @b("size")
    public String sizeType = "normal";
    @Ignore
    public String extraText;
    @Ignore
    public int extraState = 0;

    /**
     * Field initializers run first and are then overwritten in exactly the order writeToParcel
     * wrote them. One mismatched read shifts every later read, so values land in the wrong fields
     * and a subclass reads its trailing data from the wrong offset.
     */
    public ImgEntity(Parcel in) {
        this.imgId = in.readString();
        this.pngUrl = in.readString();
        this.pdfUrl = in.readString();
        this.gifUrl = in.readString();
        this.zipFileUrl = in.readString();
        this.region = in.readString();
        this.publishTime = in.readLong();
        // createStringArray returns null when a null array was written, so plans and
        // coloredImgUrls may be null after unparceling.
        this.plans = in.createStringArray();
        this.center = in.readString();
        this.day = in.readInt();
        this.coloredImgUrls = in.createStringArray();
        this.type = in.readString();
        this.businessType = in.readInt();
        this.extraText = in.readString();
        // Rebuilt through BelongingCategory.CREATOR to match writeTypedArray in writeToParcel, and
        // a null array comes back as null.
        this.categories = in.createTypedArray(BelongingCategory.CREATOR);
        this.tag = in.readString();
        this.note = in.readString();
        this.extraCount = in.readInt();
        this.thumbnail = in.readString();
        this.extraLabel = in.readString();
        this.sizeType = in.readString();
        this.updateType = in.readString();
        this.extraState = in.readInt();
    }

    /**
     * Leaves every field at its initializer: businessType 0, sizeType "normal", extraState 0, and
     * every other field null, 0 or false.
     */
    public ImgEntity() {
    }

    public static final Creator<ImgEntity> CREATOR = new Creator<ImgEntity>() {
        @Override
        public ImgEntity createFromParcel(Parcel in) {
            return new ImgEntity(in);
        }

        @Override
        public ImgEntity[] newArray(int size) {
            return new ImgEntity[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the sequence the Parcel constructor reads them. Subclasses call this first
     * and then append their own data, so the base layout must keep extraState last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgId);
        dest.writeString(pngUrl);
        dest.writeString(pdfUrl);
        dest.writeString(gifUrl);
        dest.writeString(zipFileUrl);
        dest.writeString(region);
        dest.writeLong(publishTime);
        dest.writeStringArray(plans);
        dest.writeString(center);
        dest.writeInt(day);
        dest.writeStringArray(coloredImgUrls);
        dest.writeString(type);
        dest.writeInt(businessType);
        dest.writeString(extraText);
        // flags is passed on to each BelongingCategory, whose writeToParcel does not use it.
        dest.writeTypedArray(categories,flags);
        dest.writeString(tag);
        dest.writeString(note);
        dest.writeInt(extraCount);
        dest.writeString(thumbnail);
        dest.writeString(extraLabel);
        dest.writeString(sizeType);
        dest.writeString(updateType);
        dest.writeInt(extraState);
    }

    public static class BelongingCategory implements Parcelable{
        @b("id")
        public String categoryId;
        @b("name")
        public String name;

        public BelongingCategory(Parcel in) {
            this.categoryId = in.readString();
            this.name = in.readString();
        }

        public BelongingCategory() {
        }

        public static final Creator<BelongingCategory> CREATOR = new Creator<BelongingCategory>() {
            @Override
            public BelongingCategory createFromParcel(Parcel in) {
                return new BelongingCategory(in);
            }

            @Override
            public BelongingCategory[] newArray(int size) {
                return new BelongingCategory[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(categoryId);
            dest.writeString(name);
        }
    }
}
