/*
 * Carries a cover, an id and a category id for one picture, with a fixed serialVersionUID so
 * serialized copies stay readable across compatible class changes.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import java.io.Serializable;

public class ShowPicBean implements Serializable {
    public static final long serialVersionUID = -2101681641934414437L;
    public String cover;
    public String id;
    public String categoryId;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCover() {
        return cover;
    }


    public String getId() {
        return id;
    }

    public void setCategoryId(String str) {
        categoryId = str;
    }


    public void setCover(String str) {
        cover = str;
    }

    public void setId(String str) {
        id = str;
    }
}
