/*
 * Groups a named list of thumbnails with the FeaturedEntity it belongs to, and orders groups by
 * name.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import java.io.Serializable;
import java.util.List;

public class ThumbnailListBean implements Serializable, Comparable<ThumbnailListBean> {
    public String name;
    public FeaturedEntity featuredEntity;
    public List<ThumbnailBean> thumbnailBeansList;

    public FeaturedEntity getFeaturedEntity() {
        return featuredEntity;
    }

    public String getName() {
        return name;
    }

    public List<ThumbnailBean> getThumbnailBeansList() {
        return thumbnailBeansList;
    }

    public void setFeaturedEntity(FeaturedEntity featuredEntity) {
        this.featuredEntity = featuredEntity;
    }

    public void setName(String str) {
        name = str;
    }

    public void setThumbnailBeansList(List<ThumbnailBean> list) {
        thumbnailBeansList = list;
    }

    /**
     * Compares names with String.compareTo, which is case-sensitive, so "Zoo" sorts before "apple"
     * because uppercase letters have lower codes; a null name on either side throws
     * NullPointerException.
     */
    @Override
    public int compareTo(ThumbnailListBean o) {
        return name.compareTo(o.getName());
    }

}
