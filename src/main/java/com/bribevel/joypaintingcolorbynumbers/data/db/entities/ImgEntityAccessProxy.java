/*
 * Extends ImgEntity with an optional UnlockRecordEntity, parceling all the base fields first and
 * the unlock record last. The Parcel constructor and writeToParcel must keep that order.
 */
package com.bribevel.joypaintingcolorbynumbers.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class ImgEntityAccessProxy extends ImgEntity {
    @Nullable
    public UnlockRecordEntity unlockRecord;

    public ImgEntityAccessProxy() {
    }

    public ImgEntityAccessProxy(Parcel in) {
        super(in);
        // Uses UnlockRecordEntity's class loader to resolve the class that writeParcelable
        // recorded; a record written as null comes back as null.
        unlockRecord = in.readParcelable(UnlockRecordEntity.class.getClassLoader());
    }

    /**
     * Its own CREATOR makes unparceling through this type rebuild the subclass, including the
     * trailing unlock record, rather than a plain ImgEntity.
     */
    public static final Creator<ImgEntityAccessProxy> CREATOR = new Creator<ImgEntityAccessProxy>() {
        @Override
        public ImgEntityAccessProxy createFromParcel(Parcel in) {
            return new ImgEntityAccessProxy(in);
        }

        @Override
        public ImgEntityAccessProxy[] newArray(int size) {
            return new ImgEntityAccessProxy[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(unlockRecord, flags);
    }
}
