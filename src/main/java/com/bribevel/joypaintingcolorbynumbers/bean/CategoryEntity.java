/*
 * Holds one category that Gson reads from JSON keys such as category_id and sort. Categories order
 * by ascending sort, so a sorted list follows that field.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryEntity implements Serializable, Comparable<CategoryEntity> {

    @SerializedName("category_id")
    public String category_id;
    @SerializedName("name")
    public String name;
    @SerializedName("sort")
    public int sort;
    @SerializedName("is_show")
    public int is_show;
    /**
     * Pinned serialization version; changing it makes instances serialized earlier unreadable.
     */
    public static final long serialVersionUID = 2799216726014973276L;

    public CategoryEntity() {
    }

    /**
     * Ignores the Parcel and leaves every field at its default.
     */
    public CategoryEntity(Parcel parcel) {
    }

    public String getCategory_id() {
        return this.category_id;
    }

    public String getName() {
        return this.name;
    }

    public int getSort() {
        return this.sort;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int compareTo(CategoryEntity another) {
        return new Integer(this.getSort()).
                compareTo(another.getSort());
    }
}
