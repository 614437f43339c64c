/*
 * Carries one contact of the endowments page. Every text field defaults to an empty string rather
 * than null, so display code can test for emptiness without null checks. Only the shown fields
 * have getters; id, awkafId and sequence have setters only.
 */
package com.dalsalix.albassam.model;

import java.io.Serializable;

/**
 * One contact of the endowments page; empty fields are hidden by its adapter.
 */
public class AwkafContact implements Serializable {
    /**
     * 0 until setId is called.
     */
    private int mId = 0;
    private String mAwkafId = "";
    private String mTitle = "";
    private String mName = "";
    private String mBankName = "";
    private String mIbnNum = "";
    private String mContactName = "";
    private String mPhoneNum = "";
    /**
     * Held as text exactly as given to setSequence; nothing here parses or orders by it.
     */
    private String mSequence = "";

    public void setId(int id) {
        mId = id;
    }

    public void setAwkafId(String awkafId) {
        mAwkafId = awkafId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String bankName) {
        mBankName = bankName;
    }

    public String getIbnNum() {
        return mIbnNum;
    }

    public void setIbnNum(String ibnNum) {
        mIbnNum = ibnNum;
    }

    public String getContactName() {
        return mContactName;
    }

    public void setContactName(String contactName) {
        mContactName = contactName;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    public void setSequence(String sequence) {
        mSequence = sequence;
    }
}
