package com.dalsalix.albassam.model;

import java.io.Serializable;

/**
 * A workplace of a member. Id 0 marks one not yet stored on the server.
 */
public class Job implements Serializable {
    private int mId = 0;
    private String mTitle = "";
    private String mPlace = "";

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getPlace() {
        return mPlace;
    }

    public void setPlace(String place) {
        mPlace = place;
    }
}
