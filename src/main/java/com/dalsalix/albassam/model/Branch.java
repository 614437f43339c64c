package com.dalsalix.albassam.model;

/**
 * A family branch from the settings; its id goes to the registration request as family_tree_id.
 */
public class Branch {
    private String mId = "";
    private String mNameArabic = "";

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setNameArabic(String nameArabic) {
        mNameArabic = nameArabic;
    }

    @Override
    public String toString() {
        return mNameArabic;
    }
}
