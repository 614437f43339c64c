/*
 * Holds a notification's fields as strings, all starting empty, so getters return "" until a
 * setter changes them. getChildsName combines the child names according to the birth type.
 * Serializable, so the object can be passed whole.
 */
package com.dalsalix.albassam.model;

import java.io.Serializable;

public class BassamNotification implements Serializable{
    String mSource ="", mId = "", mResourceTitle = "", mSendTo = "", mChildOneName = "", mChildOneGender = "",
            mChildTwoName = "", mChildTwoGender = "", mBirthType = "",mPersonId="";

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getResourceTitle() {
        return mResourceTitle;
    }

    public void setResourceTitle(String mResourceTitle) {
        this.mResourceTitle = mResourceTitle;
    }

    public String getSendTo() {
        return mSendTo;
    }

    public void setSendTo(String mSendTo) {
        this.mSendTo = mSendTo;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String mSource) {
        this.mSource = mSource;
    }

    public String getBirthType() {
        return mBirthType;
    }

    public void setBirthType(String mBirthType) {
        this.mBirthType = mBirthType;
    }

    public String getChildOneGender() {
        return mChildOneGender;
    }

    public void setChildOneGender(String mChildOneGender) {
        this.mChildOneGender = mChildOneGender;
    }

    public String getChildOneName() {
        return mChildOneName;
    }

    public void setChildOneName(String mChildOneName) {
        this.mChildOneName = mChildOneName;
    }

    public String getPersonId() {
        return mPersonId;
    }

    public void setPersonId(String mPersonId) {
        this.mPersonId = mPersonId;
    }

    public String getChildTwoGender() {
        return mChildTwoGender;
    }

    public void setChildTwoGender(String mChildTwoGender) {
        this.mChildTwoGender = mChildTwoGender;
    }

    public String getChildTwoName() {
        return mChildTwoName;
    }

    public void setChildTwoName(String mChildTwoName) {
        this.mChildTwoName = mChildTwoName;
    }

    /**
     * Trims mBirthType and compares it with "twins", ignoring case. For example, " Twins " joins
     * both names with " و " as "A و B", and any other type returns only the first child's name.
     * Throws NullPointerException if mBirthType was set to null.
     */
    public String getChildsName() {
        if (mBirthType.trim().equalsIgnoreCase("twins")) {
            return mChildOneName + " و " + mChildTwoName;
        } else
            return mChildOneName;
    }
}
