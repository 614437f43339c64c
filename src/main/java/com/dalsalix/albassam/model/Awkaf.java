/*
 * Holds the endowments page. Every string starts empty and both lists start empty, so a page with
 * missing parts still returns non-null values. The lists have no setters: callers fill the list
 * objects the getters return, and those are the ones kept.
 */
package com.dalsalix.albassam.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The endowments page: title, description, cover image, contacts and additional images. Passed
 * to its fragment as a Serializable argument.
 */
public class Awkaf implements Serializable {
    private String mTitle = "";
    private String mDescription = "";
    private String mCoverImage = "";
    /**
     * Filled in place through getAwkafContactArrayList. Its entries are Serializable like the
     * page, so the whole page can go into a Bundle.
     */
    private ArrayList<AwkafContact> mAwkafContactArrayList = new ArrayList<>();
    private ArrayList<BassamImage> mAwkafImages = new ArrayList<>();

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getCoverImage() {
        return mCoverImage;
    }

    public void setCoverImage(String coverImage) {
        mCoverImage = coverImage;
    }

    public ArrayList<AwkafContact> getAwkafContactArrayList() {
        return mAwkafContactArrayList;
    }

    public ArrayList<BassamImage> getAwkafImages() {
        return mAwkafImages;
    }
}
