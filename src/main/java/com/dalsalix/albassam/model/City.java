package com.dalsalix.albassam.model;

import java.io.Serializable;

/**
 * A city from the settings, tied to its country by countryId. Id "-1" means none chosen; the
 * spinners show the name.
 */
public class City implements Serializable {
    private String mId = "-1";
    private String mName = "";
    private String mCountryId = "";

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

    public String getCountryId() {
        return mCountryId;
    }

    public void setCountryId(String countryId) {
        mCountryId = countryId;
    }

    @Override
    public String toString() {
        return mName;
    }
}
