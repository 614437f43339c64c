package com.dalsalix.albassam.model;

import java.io.Serializable;

/**
 * A source reference of a worthy person or of the lineage. The sequence is a number as text.
 */
public class Reference implements Serializable {
    private String mId = "";
    private String mReference = "";
    private String mSequence = "0";
    private String mCreatedAt = "";

    public void setId(String id) {
        mId = id;
    }

    public String getReference() {
        return mReference;
    }

    public void setReference(String reference) {
        mReference = reference;
    }

    public String getSequence() {
        return mSequence;
    }

    public void setSequence(String sequence) {
        mSequence = sequence;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }
}
