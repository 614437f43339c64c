/*
 * Holds two app-section texts and a contact email and phone, each with a show value, all as
 * strings that start empty.
 */
package com.dalsalix.albassam.model;

public class Company {
    /**
     * The show values are strings, not booleans, kept beside the email and phone they go with.
     */
    String mAppSection1 = "", mAppSection2 = "", mEmail = "", mShowEmail = "", mPhone = "", mShowPhone = "";


    public String getAppSection1() {
        return mAppSection1;
    }

    public void setAppSection1(String mAppSection1) {
        this.mAppSection1 = mAppSection1;
    }

    public String getAppSection2() {
        return mAppSection2;
    }

    public void setAppSection2(String mAppSection2) {
        this.mAppSection2 = mAppSection2;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getShowEmail() {
        return mShowEmail;
    }

    public void setShowEmail(String mShowEmail) {
        this.mShowEmail = mShowEmail;
    }

    public String getShowPhone() {
        return mShowPhone;
    }

    public void setShowPhone(String mShowPhone) {
        this.mShowPhone = mShowPhone;
    }
}
