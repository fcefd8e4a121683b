/*
 * Models one explore collection that Gson deserializes: identity, display text and images, a
 * background color, a language and its list of paintings. It extends the empty
 * BaseExploreCollectionDTO, so collections and collection sets can share one list type. Every
 * field has a plain getter and setter with no checks, and the nested PaintingListDTO holds one
 * painting of the list.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExploreCollectionDTO extends BaseExploreCollectionDTO implements Serializable {

    /**
     * The same special_id key also appears in CollectionInSetBean and CollectionListDTO.
     */
    @SerializedName("special_id")
    public String specialId;
    @SerializedName("name")
    public String name;
    /**
     * Boxed Integer fields such as status and sort stay null when the key is absent. Unboxing such
     * a null into an int throws NullPointerException, so check it first.
     */
    @SerializedName("status")
    public Integer status;
    @SerializedName("sort")
    public Integer sort;
    /**
     * total is a primitive int, unlike the boxed fields, so an absent key reads as 0. A fractional
     * JSON value such as 12.5 fails parsing, whereas CollectionInSetBean reads total as a Double.
     */
    @SerializedName("total")
    public int total;
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("square_image")
    public String squareImage;
    @SerializedName("center")
    public String center;
    @SerializedName("description")
    public String description;
    @SerializedName("bg_color")
    public String bgColor;
    @SerializedName("language")
    public String language;
    /**
     * Null when painting_list is absent; the accessors hand out and store the same list instance
     * without copying.
     */
    @SerializedName("painting_list")
    public List<PaintingListDTO> paintingList;

    public String getSpecialId() {
        return specialId;
    }

    /**
     * The setters assign without validation; null and empty strings are stored as given.
     */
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

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * Returns the primitive total, so callers get 0 rather than null when the JSON had none.
     */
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

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<PaintingListDTO> getPaintingList() {
        return paintingList;
    }

    public void setPaintingList(List<PaintingListDTO> paintingList) {
        this.paintingList = paintingList;
    }

    /**
     * Holds one painting of a collection with its id, asset URLs, sort keys and flags. Nearly all
     * numeric fields are boxed, so any of them may be null.
     */
    public static class PaintingListDTO implements Serializable {

        @SerializedName("id")
        public String id;
        /**
         * Boxed Integer, unlike DailyThumbnailBean's long release_date, so a JSON value beyond the
         * int range fails to parse.
         */
        @SerializedName("release_date")
        public Integer releaseDate;
        @SerializedName("size")
        public String size;
        @SerializedName("zip")
        public String zip;
        @SerializedName("i512_url")
        public String i512Url;
        /**
         * Separate from i512_url; both are plain strings with no fallback between them.
         */
        @SerializedName("tinify_512_url")
        public String tinify512Url;
        @SerializedName("thumbnail")
        public String thumbnail;
        @SerializedName("type")
        public String type;
        /**
         * There are two ordering keys, sort and painting_sort. This class implements no
         * Comparable, so ordering is up to the caller.
         */
        @SerializedName("sort")
        public Integer sort;
        @SerializedName("tag")
        public String tag;
        @SerializedName("painting_sort")
        public Integer paintingSort;
        @SerializedName("superscript")
        public Integer superscript;
        /**
         * size_type arrives as a String here, while DataBeanEntity keeps sizeType as an int.
         */
        @SerializedName("size_type")
        public String sizeType;
        @SerializedName("purchase_type")
        public Integer purchaseType;
        /**
         * auditstatus and transparent are boxed values stored as given, and no accessor interprets
         * them.
         */
        @SerializedName("auditstatus")
        public Integer auditstatus;
        @SerializedName("transparent")
        public Integer transparent;
        /**
         * cropaxis is kept as raw text; nothing here parses it.
         */
        @SerializedName("cropaxis")
        public String cropaxis;
        @SerializedName("subs_category_name")
        public String subsCategoryName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the boxed value; assigning it to an int when it is null throws
         * NullPointerException.
         */
        public Integer getReleaseDate() {
            return releaseDate;
        }

        public void setReleaseDate(Integer releaseDate) {
            this.releaseDate = releaseDate;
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

        public String getI512Url() {
            return i512Url;
        }

        public void setI512Url(String i512Url) {
            this.i512Url = i512Url;
        }

        public String getTinify512Url() {
            return tinify512Url;
        }

        public void setTinify512Url(String tinify512Url) {
            this.tinify512Url = tinify512Url;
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

        public Integer getSort() {
            return sort;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * May be null, unlike the primitive painting_sort in DailyThumbnailBean.
         */
        public Integer getPaintingSort() {
            return paintingSort;
        }

        public void setPaintingSort(Integer paintingSort) {
            this.paintingSort = paintingSort;
        }

        public Integer getSuperscript() {
            return superscript;
        }

        public void setSuperscript(Integer superscript) {
            this.superscript = superscript;
        }

        public String getSizeType() {
            return sizeType;
        }

        public void setSizeType(String sizeType) {
            this.sizeType = sizeType;
        }

        public Integer getPurchaseType() {
            return purchaseType;
        }

        public void setPurchaseType(Integer purchaseType) {
            this.purchaseType = purchaseType;
        }

        public Integer getAuditstatus() {
            return auditstatus;
        }

        public void setAuditstatus(Integer auditstatus) {
            this.auditstatus = auditstatus;
        }

        public Integer getTransparent() {
            return transparent;
        }

        public void setTransparent(Integer transparent) {
            this.transparent = transparent;
        }

        public String getCropaxis() {
            return cropaxis;
        }

        public void setCropaxis(String cropaxis) {
            this.cropaxis = cropaxis;
        }

        public String getSubsCategoryName() {
            return subsCategoryName;
        }

        public void setSubsCategoryName(String subsCategoryName) {
            this.subsCategoryName = subsCategoryName;
        }
    }
}
