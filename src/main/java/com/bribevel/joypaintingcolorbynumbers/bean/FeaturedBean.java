/*
 * Holds one featured topic: its id, name, cover, description and a list of paintings.
 * getImgEntitiesToCache copies that list into a fresh list, so callers get a non-null list, empty
 * when paintList was never set.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import android.util.Log;

import com.bribevel.joypaintingcolorbynumbers.data.db.entities.ImgEntity;

import f.l.e.w.b;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FeaturedBean {
    public String id;
    public String topicName;
    public String cover;
    public String description;
    @b("paintList")
    public ArrayList<ImgEntity> paintList;

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns a new LinkedList on each call, so adding to or removing from the result leaves
     * paintList unchanged, though the ImgEntity objects inside are shared with it. A null
     * paintList yields an empty list.
     */
    public List<ImgEntity> getImgEntitiesToCache() {
        LinkedList<ImgEntity> linkedList = new LinkedList<>();
        if (paintList != null) {
            Log.w("kook", "paintList is not null");
            linkedList.addAll(paintList);
        }
        Log.w("kook", "return linkedList");
        return linkedList;
    }

    public ArrayList<ImgEntity> getPaintList() {
        return paintList;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setCover(String str) {
        cover = str;
    }

    public void setDescription(String str) {
        description = str;
    }

    public void setId(String str) {
        id = str;
    }

    public void setPaintList(ArrayList<ImgEntity> arrayList) {
        paintList = arrayList;
    }

    public void setTopicName(String str) {
        topicName = str;
    }
}
