/*
 * Pairs a list of thumbnail entries with an int total; total is set separately and is not derived
 * from the list's size, so the two can differ.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import java.io.Serializable;
import java.util.List;

public class LGFBean implements Serializable {
    public List<ThumbnailBean> thumbnailBeanList;
    public int total;

    public List<ThumbnailBean> getThumbnailBeanList() {
        return thumbnailBeanList;
    }

    public int getTotal() {
        return total;
    }

    public void setThumbnailBeanList(List<ThumbnailBean> list) {
        thumbnailBeanList = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
