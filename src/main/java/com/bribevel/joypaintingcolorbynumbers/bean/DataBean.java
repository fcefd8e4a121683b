/*
 * Holds a painting's region data as Gson reads it: an id, the plan regions, a center map keyed by
 * integer, and a separate regionPlan array. DataBeanEntity extends it and fills these fields from
 * stored strings.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import com.google.gson.annotations.SerializedName;

import painting.app.core.region.data.model.CenterPoint;
import painting.app.core.region.data.model.PlanRegion;

import java.io.Serializable;
import java.util.HashMap;

public class DataBean implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("plan")
    public PlanRegion[] plan;
    /**
     * The JSON key center fills a HashMap whose keys Gson converts from JSON object keys to
     * Integer.
     */
    @SerializedName("center")
    public HashMap<Integer, CenterPoint> centerMap;
    /**
     * The DataBeanEntity copy constructor copies only id, plan and centerMap, so this field is
     * left out there.
     */
    @SerializedName("regionPlan")
    public PlanRegion[] regionPlan;

    public String getId() {
        return this.id;
    }

    public PlanRegion[] getPlan() {
        return this.plan;
    }

    public HashMap<Integer, CenterPoint> getCenterMap() {
        return this.centerMap;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlan(PlanRegion[] plan) {
        this.plan = plan;
    }

    public void setCenterMap(HashMap<Integer, CenterPoint> centerMap) {
        this.centerMap = centerMap;
    }

    public PlanRegion[] getRegionPlan() {
        return regionPlan;
    }

    public void setRegionPlan(PlanRegion[] regionPlan) {
        this.regionPlan = regionPlan;
    }
}
