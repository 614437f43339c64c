/*
 * Holds one child or sibling as plain strings that all start empty, so a partly filled member
 * never yields null from its getters. It is Serializable, so members can travel inside Bundles or
 * intents. The person's name is split into three fields, and the mother's line has another three.
 * uid sits apart from the person data as a public int with no accessor.
 */
package com.dalsalix.albassam.model;

import java.io.Serializable;

/**
 * A child or sibling: as parsed from a node's children/siblings lists, and as entered in the new
 * registration steps. uid only tells the rows of the drag-sort list apart.
 */
public class FamilyMember implements Serializable {
    /**
     * Starts at 0 on every instance and is distinct only if the code creating members assigns
     * distinct values.
     */
    public int uid;
    /**
     * Both ids are kept as text; only mId has a getter.
     */
    private String mId = "";
    private String mNodeId = "";
    private String mName = "";
    private String mSecondName = "";
    private String mThirdName = "";
    private String mGender = "";
    private String mParentId = "";
    private String mCity = "";
    private String mCountry = "";
    /**
     * The date of birth and its calendar type are separate strings, and nothing here parses or
     * checks either.
     */
    private String mDob = "";
    private String mDobCalenderType = "";
    /**
     * The mother's name has a setter only, while her father's and grandfather's names can also be
     * read.
     */
    private String mMotherName = "";
    private String mMotherFatherName = "";
    private String mMotherGrandFatherName = "";
    /**
     * Two picture strings are kept, but only the square one has a getter.
     */
    private String mProfilePictureCircle = "";
    private String mProfilePictureSquare = "";

    public FamilyMember() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setNodeId(String nodeId) {
        mNodeId = nodeId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getSecondName() {
        return mSecondName;
    }

    public void setSecondName(String secondName) {
        mSecondName = secondName;
    }

    public String getThirdName() {
        return mThirdName;
    }

    public void setThirdName(String thirdName) {
        mThirdName = thirdName;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public void setParentId(String parentId) {
        mParentId = parentId;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setDob(String dob) {
        mDob = dob;
    }

    public void setDobCalenderType(String dobCalenderType) {
        mDobCalenderType = dobCalenderType;
    }

    public void setMotherName(String motherName) {
        mMotherName = motherName;
    }

    public String getMotherFatherName() {
        return mMotherFatherName;
    }

    public void setMotherFatherName(String motherFatherName) {
        mMotherFatherName = motherFatherName;
    }

    public String getMotherGrandFatherName() {
        return mMotherGrandFatherName;
    }

    public void setMotherGrandFatherName(String motherGrandFatherName) {
        mMotherGrandFatherName = motherGrandFatherName;
    }

    public void setProfilePictureCircle(String profilePictureCircle) {
        mProfilePictureCircle = profilePictureCircle;
    }

    public String getProfilePictureSquare() {
        return mProfilePictureSquare;
    }

    public void setProfilePictureSquare(String profilePictureSquare) {
        mProfilePictureSquare = profilePictureSquare;
    }
}
