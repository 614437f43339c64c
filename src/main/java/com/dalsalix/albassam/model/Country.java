package com.dalsalix.albassam.model;

import java.io.Serializable;

/**
 * A country from the settings. Id "-1" means none chosen; the spinners show the name.
 */
public class Country implements Serializable {
    private String mId = "-1";
    private String mName = "";
    private String mFlagImageURL = "";

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setFlagImageURL(String flagImageURL) {
        mFlagImageURL = flagImageURL;
    }

    @Override
    public String toString() {
        return mName;
    }
}
