package com.dalsalix.albassam.model;

/**
 * A contact (tawasul) type from the settings; the spinner shows the title.
 */
public class TwasulTypes {
    private String mId = "";
    private String mTitle = "";

    public void setId(String id) {
        mId = id;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String toString() {
        return mTitle;
    }
}
