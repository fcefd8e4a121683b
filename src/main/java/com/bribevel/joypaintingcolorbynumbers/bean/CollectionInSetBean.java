/*
 * Gson data holder for one collection listed inside a collection set, with JSON keys mapped to
 * camel-case fields and no methods.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CollectionInSetBean implements Serializable {

    @SerializedName("bg_color")
    public String bgColor;
    @SerializedName("name")
    public String name;
    @SerializedName("special_id")
    public String specialId;
    /**
     * The boxed Integer and Double fields stay null when the JSON omits the key, unlike
     * primitives.
     */
    @SerializedName("sort")
    public Integer sort;
    @SerializedName("status")
    public Integer status;
    @SerializedName("total")
    public Double total;
    @SerializedName("square_image")
    public String squareImage;
    @SerializedName("center")
    public String center;
    @SerializedName("description")
    public String description;
    @SerializedName("language")
    public String language;
}
