/*
 * Carries one picture's fields: file references such as pdf, png, region and zip_file, background
 * music, size, type, a day number and a sort value. Every accessor reads or writes its field
 * directly with no conversion or checks. The class is Serializable without an explicit
 * serialVersionUID, so the JVM computes one from the class shape, and adding or changing fields
 * can make earlier serialized copies unreadable.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import java.io.Serializable;

public class TomorrowBean implements Serializable {
    public String bgmusic;
    /**
     * day and sort are ints and default to 0 when never set, while the String fields default to
     * null.
     */
    public int day;
    public String id;
    public String pdf;
    public String png;
    public String region;
    public String size;
    public int sort;
    public String thumbnail;
    public String type;
    public String zip_file;

    public String getBgmusic() {
        return bgmusic;
    }

    public int getDay() {
        return day;
    }

    public String getId() {
        return id;
    }

    public String getPdf() {
        return pdf;
    }

    public String getPng() {
        return png;
    }

    public String getRegion() {
        return region;
    }

    public String getSize() {
        return size;
    }

    public int getSort() {
        return sort;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public String getZip_file() {
        return zip_file;
    }

    public void setBgmusic(String str) {
        bgmusic = str;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setId(String str) {
        id = str;
    }

    public void setPdf(String str) {
        pdf = str;
    }

    public void setPng(String str) {
        png = str;
    }

    public void setRegion(String str) {
        region = str;
    }

    public void setSize(String str) {
        size = str;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setThumbnail(String str) {
        thumbnail = str;
    }

    public void setType(String str) {
        type = str;
    }

    public void setZip_file(String str) {
        zip_file = str;
    }
}
