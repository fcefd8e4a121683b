/*
 * Describes one featured entry with display fields such as name, background color, thumbnail,
 * status and total, each field annotated with a key name. It is Serializable, so it can be passed
 * whole between components, and Comparable, so lists of entries can be ordered by the integer sort
 * field. Note that total is held as a String while sort is an int.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import f.l.e.w.b;

import java.io.Serializable;

public class FeaturedEntity implements Serializable, Comparable<FeaturedEntity> {
    /**
     * The fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes to the class.
     */
    public static final long serialVersionUID = -4631977768340555002L;
    @b("bg_color")
    public String bgColor;
    @b("center")
    public String center;
    @b("description")
    public String description;
    @b("language")
    public String language;
    @b("name")
    public String name;
    @b("sort")
    public int sort;
    @b("special_id")
    public String special_id;
    @b("square_image")
    public String squareImage;
    @b("status")
    public String status;
    @b("thumbnail")
    public String thumbnail;
    @b("total")
    public String total;

    public String getBgColor() {
        return bgColor;
    }

    public String getCenter() {
        return center;
    }

    public String getDescription() {
        return description;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public String getSquareImage() {
        return squareImage;
    }

    public String getStatus() {
        return status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTotal() {
        return total;
    }

    public void setBgColor(String str) {
        bgColor = str;
    }

    public void setCenter(String str) {
        center = str;
    }

    public void setDescription(String str) {
        description = str;
    }

    public void setLanguage(String str) {
        language = str;
    }

    public void setName(String str) {
        name = str;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSpecial_id(String str) {
        special_id = str;
    }

    public void setSquareImage(String str) {
        squareImage = str;
    }

    public void setStatus(String str) {
        status = str;
    }

    public void setThumbnail(String str) {
        thumbnail = str;
    }

    public void setTotal(String str) {
        total = str;
    }

    /**
     * Orders ascending by sort: an entry with sort 2 comes before one with sort 5, and equal
     * values compare as 0. Integer.compareTo avoids the overflow that subtracting the two values
     * could cause.
     */
    @Override
    public int compareTo(FeaturedEntity featuredEntity) {
        return new Integer(getSort()).compareTo(Integer.valueOf(featuredEntity.getSort()));
    }
}
