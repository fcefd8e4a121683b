/*
 * Models a collection set from the explore JSON: an id, name, description, sort, status and a list
 * of member collections as CollectionListDTO. Like ExploreCollectionDTO it extends
 * BaseExploreCollectionDTO, so both can sit in one list of the base type. All accessors assign and
 * return fields directly.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExploreCollectionSetDTO extends BaseExploreCollectionDTO implements Serializable {

    @SerializedName("collection_set_id")
    public String collectionSetId;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("sort")
    public Integer sort;
    /**
     * language and center are typed Object, so Gson stores whatever JSON shape arrives: a String,
     * a number as Double, a map for an object, a list for an array, or null.
     */
    @SerializedName("language")
    public Object language;
    @SerializedName("status")
    public Integer status;
    @SerializedName("center")
    public Object center;
    /**
     * Null when collection_list is absent; the list keeps the order of the JSON array.
     */
    @SerializedName("collection_list")
    public List<CollectionListDTO> collectionList;

    public String getCollectionSetId() {
        return collectionSetId;
    }

    public void setCollectionSetId(String collectionSetId) {
        this.collectionSetId = collectionSetId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * Returns the raw Object, so check its runtime type before casting.
     */
    public Object getLanguage() {
        return language;
    }

    public void setLanguage(Object language) {
        this.language = language;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Object getCenter() {
        return center;
    }

    public void setCenter(Object center) {
        this.center = center;
    }

    public List<CollectionListDTO> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<CollectionListDTO> collectionList) {
        this.collectionList = collectionList;
    }

    /**
     * One collection inside the set. It has the same JSON keys as CollectionInSetBean plus
     * thumbnail, with total as int and with center and language typed Object instead of String.
     */
    public static class CollectionListDTO implements Serializable {

        @SerializedName("special_id")
        public String specialId;
        @SerializedName("name")
        public String name;
        @SerializedName("status")
        public Integer status;
        /**
         * Primitive int, so an absent total reads as 0 and a fractional value such as 12.5 fails
         * parsing.
         */
        @SerializedName("total")
        public int total;
        @SerializedName("thumbnail")
        public String thumbnail;
        @SerializedName("square_image")
        public String squareImage;
        /**
         * Boxed sort and status stay null when absent; unboxing a null throws
         * NullPointerException.
         */
        @SerializedName("sort")
        public Integer sort;
        @SerializedName("description")
        public String description;
        /**
         * Typed Object like the outer class's center and language, holding whatever JSON value
         * Gson produced.
         */
        @SerializedName("center")
        public Object center;
        @SerializedName("language")
        public Object language;
        @SerializedName("bg_color")
        public String bgColor;

        public String getSpecialId() {
            return specialId;
        }

        public void setSpecialId(String specialId) {
            this.specialId = specialId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getSquareImage() {
            return squareImage;
        }

        public void setSquareImage(String squareImage) {
            this.squareImage = squareImage;
        }

        public Integer getSort() {
            return sort;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Returns the raw Object: a string center arrives as a String, a JSON object as a Gson
         * map.
         */
        public Object getCenter() {
            return center;
        }

        public void setCenter(Object center) {
            this.center = center;
        }

        public Object getLanguage() {
            return language;
        }

        public void setLanguage(Object language) {
            this.language = language;
        }

        /**
         * Returns the background color text as received, with no format check.
         */
        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }
    }
}
