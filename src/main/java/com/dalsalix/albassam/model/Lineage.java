/*
 * Holds the lineage page: an HTML description and its references. Strings start empty and the list
 * starts empty, so getters never return null unless setReferenceList is given null. Unlike
 * Reference, the class is not Serializable.
 */
package com.dalsalix.albassam.model;

import java.util.ArrayList;

/**
 * The lineage page: an HTML description and its references.
 */
public class Lineage {
    private String mId = "";
    private String mDescription = "";
    private String mCreatedAt = "";
    private ArrayList<Reference> mReferenceList = new ArrayList<>();

    public void setId(String id) {
        mId = id;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public ArrayList<Reference> getReferenceList() {
        return mReferenceList;
    }

    /**
     * Replaces the held list with the caller's object rather than copying its entries, so later
     * changes to that list show here.
     */
    public void setReferenceList(ArrayList<Reference> referenceList) {
        mReferenceList = referenceList;
    }
}
