package com.dalsalix.albassam.model;

import java.util.ArrayList;

/**
 * What the new-member request wizard collects across its steps, held by the application until
 * step 4 sends it. Country and city start as "-1" (none chosen).
 */
public class NewRegistration {
    private String mPhoneNo = "";
    private String mGender = "";
    private String mFirstName = "";
    private String mFatherName = "";
    private String mGrandFatherName1 = "";
    private String mGrandFatherName2 = "";
    private String mEmail = "";
    private ArrayList<String> mGrandParents;
    private Branch mBranch;
    private Country mCountry = new Country();
    private City mCity = new City();
    private ArrayList<FamilyMember> mChildren = new ArrayList<>();
    private ArrayList<FamilyMember> mSiblings = new ArrayList<>();

    public String getPhoneNo() {
        return mPhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        mPhoneNo = phoneNo;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getFatherName() {
        return mFatherName;
    }

    public void setFatherName(String fatherName) {
        mFatherName = fatherName;
    }

    public String getGrandFatherName1() {
        return mGrandFatherName1;
    }

    public void setGrandFatherName1(String grandFatherName1) {
        mGrandFatherName1 = grandFatherName1;
    }

    public String getGrandFatherName2() {
        return mGrandFatherName2;
    }

    public void setGrandFatherName2(String grandFatherName2) {
        mGrandFatherName2 = grandFatherName2;
    }

    /**
     * The lineage after the first name (father and two grandfathers); the steps show the first
     * name in the gender colour before it and the extra grandfathers after it.
     */
    public String getFullName() {
        return mFatherName + " " + mGrandFatherName1 + " " + mGrandFatherName2;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    /**
     * The extra grandfathers (3 to 8) typed by hand, created on first use.
     */
    public ArrayList<String> getGrandParents() {
        if (mGrandParents == null)
            mGrandParents = new ArrayList<>();
        return mGrandParents;
    }

    public Branch getBranch() {
        return mBranch;
    }

    public void setBranch(Branch branch) {
        mBranch = branch;
    }

    public Country getCountry() {
        return mCountry;
    }

    public void setCountry(Country country) {
        mCountry = country;
    }

    public City getCity() {
        return mCity;
    }

    public void setCity(City city) {
        mCity = city;
    }

    public ArrayList<FamilyMember> getChildren() {
        return mChildren;
    }

    public ArrayList<FamilyMember> getSiblings() {
        return mSiblings;
    }
}
