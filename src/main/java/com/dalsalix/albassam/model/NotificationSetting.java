/*
 * Serializable holder of five on/off notification flags, one per category, all off until set.
 */
package com.dalsalix.albassam.model;

import java.io.Serializable;

public class NotificationSetting implements Serializable {
    /**
     * Boxed Booleans, so a setter can store null, and a caller that then unboxes the getter's
     * result would throw.
     */
    Boolean mNotiGeneralNews = false;
    Boolean mNotiBirthNews = false;
    Boolean mNotiDeathNews = false;
    Boolean mNotiWeddingEventNews = false;
    Boolean mNotiOther = false;

    /**
     * Leaves every flag at its false default.
     */
    public NotificationSetting() {
    }

    public Boolean getNotiGeneralNews() {
        return mNotiGeneralNews;
    }

    public void setNotiGeneralNews(Boolean notiGeneralNews) {
        mNotiGeneralNews = notiGeneralNews;
    }

    public Boolean getNotiBirthNews() {
        return mNotiBirthNews;
    }

    public void setNotiBirthNews(Boolean notiBirthNews) {
        mNotiBirthNews = notiBirthNews;
    }

    public Boolean getNotiDeathNews() {
        return mNotiDeathNews;
    }

    public void setNotiDeathNews(Boolean notiDeathNews) {
        mNotiDeathNews = notiDeathNews;
    }

    public Boolean getNotiWeddingEventNews() {
        return mNotiWeddingEventNews;
    }

    public void setNotiWeddingEventNews(Boolean notiWeddingEventNews) {
        mNotiWeddingEventNews = notiWeddingEventNews;
    }

    public Boolean getNotiOther() {
        return mNotiOther;
    }

    public void setNotiOther(Boolean notiOther) {
        mNotiOther = notiOther;
    }
}
