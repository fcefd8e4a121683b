/*
 * Carries the initial configuration payload that Gson deserializes: a daily section, lists of
 * collections, categories, paintings and banners, and a timestamp. Each list field is filled
 * straight from JSON and exposed through plain getters and setters. A missing key therefore leaves
 * that field null rather than an empty list.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConfigInitBean implements Serializable {

    @SerializedName("daily_data")
    public DailyBean daily_data;
    @SerializedName("collection_data")
    public List<FeaturedEntity> collection_data;
    /**
     * current_category and category_data share the CategoryEntity type, so both can be sorted by
     * its sort field.
     */
    @SerializedName("current_category")
    public List<CategoryEntity> current_category;
    @SerializedName("painting_data")
    public List<ThumbnailBean> painting_data;
    /**
     * Primitive long, so an absent timestamp key reads as 0, not null.
     */
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("category_data")
    public List<CategoryEntity> category_data;
    @SerializedName("banner_data")
    public List<BannerEntity> banner_data;
    /**
     * Pinned serialization version; changing it makes payloads serialized earlier unreadable.
     */
    public static final long serialVersionUID = 4252019109047708718L;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The getters return the stored list itself, so a caller that modifies it changes this object.
     */
    public List<BannerEntity> getBanner_data() {
        return banner_data;
    }

    public void setBanner_data(List<BannerEntity> banner_data) {
        this.banner_data = banner_data;
    }

    public List<FeaturedEntity> getCollection_data() {
        return this.collection_data;
    }

    public List<CategoryEntity> getCategory_data() {
        return category_data;
    }

    public void setCategory_data(List<CategoryEntity> category_data) {
        this.category_data = category_data;
    }

    public List<ThumbnailBean> getPainting_data() {
        return this.painting_data;
    }

    public List<CategoryEntity> getCurrent_category() {
        return current_category;
    }

    public void setCurrent_category(List<CategoryEntity> current_category) {
        this.current_category = current_category;
    }

    public DailyBean getDaily_data() {
        return daily_data;
    }

    public void setDaily_data(DailyBean daily_data) {
        this.daily_data = daily_data;
    }

    public void setCollection_data(List<FeaturedEntity> collection_data) {
        this.collection_data = collection_data;
    }

    public void setPainting_data(List<ThumbnailBean> painting_data) {
        this.painting_data = painting_data;
    }
}
