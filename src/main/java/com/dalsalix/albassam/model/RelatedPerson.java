package com.dalsalix.albassam.model;

import java.io.Serializable;

/**
 * A tree person named by a worthy or news entry; id is the key of the tree map.
 */
public class RelatedPerson implements Serializable {
    private String mId = "";
    private String mName = "";
    private String mNodeID = "";
    private String mSequence = "0";

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNodeID(String nodeID) {
        mNodeID = nodeID;
    }

    public String getSequence() {
        return mSequence;
    }

    public void setSequence(String sequence) {
        mSequence = sequence;
    }
}
