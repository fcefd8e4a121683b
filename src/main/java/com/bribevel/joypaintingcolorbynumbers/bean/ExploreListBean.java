/*
 * Top-level explore response read by Gson: a list of collections under collection and a list of
 * collection sets under collection_set. Each list is null when its key is missing.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExploreListBean implements Serializable {

    @SerializedName("collection")
    public List<ExploreCollectionDTO> collection;
    @SerializedName("collection_set")
    public List<ExploreCollectionSetDTO> collectionSet;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ExploreCollectionDTO> getCollection() {
        return collection;
    }

    public void setCollection(List<ExploreCollectionDTO> collection) {
        this.collection = collection;
    }

    public List<ExploreCollectionSetDTO> getCollectionSet() {
        return collectionSet;
    }

    public void setCollectionSet(List<ExploreCollectionSetDTO> collectionSet) {
        this.collectionSet = collectionSet;
    }

}
