/*
 * Describes one thumbnail in a picture list, with download fields and an ordering by
 * painting_sort. The state and hasColored fields cache lookups in PaintStateManager: both start at
 * -1, are filled on the first getter call and are then returned as they are until a setter changes
 * them. Both are transient, so they are left out when the object is serialized.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import com.bribevel.joypaintingcolorbynumbers.data.db.entities.MyWorkEntity;

import paint.app.core.data.work.state.PaintStateManager;

import java.io.Serializable;

public class ThumbnailBean implements Serializable, Comparable<ThumbnailBean> {

    public static final long serialVersionUID = 3798079076614939899L;
    public String id;
    public String thumbnail;
    public String type;
    public String i512_url;
    public int superscript;
    public int painting_sort;
    public String size;
    public String zip;
    public int purchase_type;
    public transient int state = -1;
    public transient int hasColored = -1;

    /**
     * Returns 1 if PaintStateManager reports the id as colored, else 0, and asks only while the
     * cached value is -1; calling setHasColored(-1) forces a fresh lookup on the next call.
     */
    public int getHasColored() {
        if (hasColored == -1) {
            if (PaintStateManager.getInstance().isColored(id)) {
                setHasColored(1);
            } else {
                setHasColored(0);
            }
        }
        return hasColored;
    }

    public String getI512_url() {
        return i512_url;
    }

    public String getId() {
        return id;
    }

    public int getPainting_sort() {
        return painting_sort;
    }

    public int getPurchase_type() {
        return purchase_type;
    }

    public String getSize() {
        return size;
    }

    /**
     * Takes state from the matching MyWorkEntity when one exists, or 0 when none does, and keeps
     * it, so later changes to that work entry are not seen until setState(-1) clears the cache.
     */
    public int getState() {
        if (state == -1) {
            //查询自己作品里面的数据，判断是否已经涂色或保存过
            MyWorkEntity myWorkEntity = PaintStateManager.getInstance().getMyWork(id);
            if (myWorkEntity != null){
                state = myWorkEntity.state;
            } else {
                state = 0;
            }
        }
        return state;
    }

    public int getSuperscript() {
        return superscript;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public String getZip() {
        return zip;
    }
    public void setHasColored(int hasColored) {
        this.hasColored = hasColored;
    }

    public void setI512_url(String i512_url) {
        this.i512_url = i512_url;
    }

    public void setId(String str) {
        id = str;
    }

    public void setPainting_sort(int painting_sort) {
        this.painting_sort = painting_sort;
    }

    public void setPurchase_type(int purchase_type) {
        this.purchase_type = purchase_type;
    }

    public void setSize(String str) {
        size = str;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSuperscript(int superscript) {
        this.superscript = superscript;
    }

    public void setThumbnail(String str) {
        thumbnail = str;
    }

    public void setType(String str) {
        type = str;
    }

    public void setZip(String str) {
        zip = str;
    }


    /**
     * Orders ascending by painting_sort, so 3 sorts before 7 and equal values compare as 0.
     */
    @Override
    public int compareTo(ThumbnailBean o) {
        return new Integer(getPainting_sort()).compareTo(o.getPainting_sort());
    }

}
