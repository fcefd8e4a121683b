/*
 * Groups the daily paintings from the JSON: one tomorrow entry plus paintList. Entries are
 * DailyThumbnailBean, which sort by painting_sort.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DailyBean implements Serializable {

    @SerializedName("tomorrow")
    public DailyThumbnailBean tomorrow;
    /**
     * Null when the JSON lacks paintList, so iterating it needs a null check.
     */
    @SerializedName("paintList")
    public List<DailyThumbnailBean> paintList;
    public static final long serialVersionUID = -4142723466477845990L;

    public DailyThumbnailBean getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(DailyThumbnailBean tomorrow) {
        this.tomorrow = tomorrow;
    }

    public List<DailyThumbnailBean> getPaintList() {
        return paintList;
    }

    public void setPaintList(List<DailyThumbnailBean> paintList) {
        this.paintList = paintList;
    }
}
