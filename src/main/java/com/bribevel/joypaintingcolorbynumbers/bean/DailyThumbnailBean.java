/*
 * Describes one daily painting entry with its sort position, purchase type, release date, asset
 * URLs, type and day, and orders entries by painting_sort. The fields carry no @SerializedName, so
 * any JSON mapping relies on the field names as written, such as i512_url and painting_sort.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import java.io.Serializable;

public class DailyThumbnailBean implements Serializable, Comparable<DailyThumbnailBean> {

    /**
     * Sort key used by compareTo; lower values come first.
     */
    public int painting_sort;
    public int purchase_type;
    public long release_date;
    public String size;
    public String zip;
    public String i512_url;
    public String thumbnail;
    public String type;
    public String id;
    /**
     * Primitive ints such as superscript and day default to 0 when no value is set.
     */
    public int superscript;
    public int day;
    /**
     * Pinned serialization version; changing it makes entries serialized earlier unreadable.
     */
    public static final long serialVersionUID = -5153429541362981178L;

    public int getPainting_sort() {
        return painting_sort;
    }

    public void setPainting_sort(int painting_sort) {
        this.painting_sort = painting_sort;
    }

    public int getPurchase_type() {
        return purchase_type;
    }

    public void setPurchase_type(int purchase_type) {
        this.purchase_type = purchase_type;
    }

    public long getRelease_date() {
        return release_date;
    }

    public void setRelease_date(long release_date) {
        this.release_date = release_date;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getI512_url() {
        return i512_url;
    }

    public void setI512_url(String i512_url) {
        this.i512_url = i512_url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSuperscript() {
        return superscript;
    }

    public void setSuperscript(int superscript) {
        this.superscript = superscript;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public int compareTo(DailyThumbnailBean another) {
        return new Integer(this.getPainting_sort()).
                compareTo(another.getPainting_sort());
    }
}
