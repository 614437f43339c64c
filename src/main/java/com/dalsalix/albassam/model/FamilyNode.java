/*
 * Holds one person's record as mutable string fields: several ids (own, parent, branch, node,
 * ref), name parts for the person and for mother and wife lines, contact and social handles, role
 * flags and personal-detail fields, plus an int order. Nearly every member is a plain getter and
 * setter pair. The few with logic build display names by joining name parts with spaces, turn a
 * phone or extension value of "0" into an empty string on set, and test the calendar type or the
 * social handles. Implements Serializable so a whole node can be written and read back with Java
 * serialization.
 */
package com.dalsalix.albassam.model;

import java.io.Serializable;

public class FamilyNode implements Serializable {
    /**
     * Every String field starts non-null, mostly as empty text, so getFullName4, getNodeFullName,
     * getWifeFullName, isGor and hasSocialInfo can concatenate or call methods on fields without
     * null checks; this holds only while no setter is passed null.
     */
    private String mId = "";
    private String mParentId = "";
    /**
     * These declared values are what a node has until a setter replaces them, whichever
     * constructor built it: branch id "6", order 99999, gender "M", and further down ref id "0"
     * and generation "0".
     */
    private String mBranchId = "6";
    /**
     * The only primitive field, so getOrder can never return null; an unset node reports 99999
     * rather than 0.
     */
    private int mOrder = 99999;
    private String mName = ""; // First Name of user
    private String mFullName = "";
    private String mGGFatherName = ""; // GGreat Father Name
    private String mFatherName = ""; // Father Name
    private String mGrandFatherName = ""; // GrandFather Name
    private String mPassword = "";
    private String mSequence = "";
    private String mFourthName = "";

    private String mGender = "M";
    private String mAlive = "";
    private String mNodeId = "";
    private String mBriefDescription = "";
    private String mGGrandFatherName = "";
    private String mNextGGrandFatherOne = "";
    private String mNextGGrandFatherTwo = "";
    private String mMotherName = "";
    private String mMFatherName = "";
    private String mMGrandFatherName = "";
    private String mWifeName = "";
    private String mWFatherName = "";
    private String mWGrandFatherName = "";
    private String mContact = "";
    private String mContactExtension = "";
    private String Mobile = "";
    private String Mobile2 = "";
    private String mEmail = "";
    private String mUserName = "";
    private String mDob = "";
    private String mDobCalendarType = "";
    private String mProfilePictureSquare = "";
    private String mProfilePictureCircle = "";
    private String mTwitter = "";
    private String mInstagram = "";
    private String mSnapchat = "";

    private String mCommiteeDesignation = "";
    private String mCommiteeName = "";
    private String mScholar = "";
    private String mJudge = "";
    private String mPoet = "";
    private String mScientist = "";
    private String mGoverner = "";
    private String mRefId = "0";
    private String mStatus = "";
    private String mGeneration = "0";
    private String mInFamilyCommittee = "";
    private String mIsCelebrity = "";
    private String mIsLocked = "";
    private String mIsDisabled = "";
    private String mCredentialsIssued = "";
    private String mCredentialsRevoked = "";
    private String mPMotherInfo = "";
    private String mPWifeInfo = "";
    private String mPDob = ""; // Personal DOB
    private String mPLocation = ""; // Personal Location
    private String mPEmail = ""; // Personal Email
    private String mPMobile = ""; // Personal Mobile
    private String mPLandline = ""; // Personal Landline
    private String mPSocialnetworks = ""; // Personal Social Networks
    private String mPWorkplace = ""; // Personal Workplace
    private String mPEducation = ""; // Personal Education
    private String mPProfilePicture = ""; // Personal Profile Picture

    private String mMotherFullName = "";
    private String mIsWorthy = "";

    /**
     * Leaves every field at its declared default.
     */
    public FamilyNode() {
    }

    /**
     * Sets only id and first name; everything else keeps its default, so new FamilyNode("1",
     * "A").getFullName4() gives "A" followed by three spaces.
     */
    public FamilyNode(String id, String name) {
        this.mId = id;
        this.mName = name;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String mGender) {
        this.mGender = mGender;
    }

    public String getAlive() {
        return mAlive;
    }

    /**
     * Pairs with getAlive and stores the string exactly as given, with no mapping of values.
     */
    public void setIsAlive(String inAlive) {
        this.mAlive = inAlive;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getParentId() {
        return mParentId;
    }

    public void setParentId(String mParentId) {
        this.mParentId = mParentId;
    }

    public String getBranchId() {
        return mBranchId;
    }

    public void setBranchId(String mBranchId) {
        this.mBranchId = mBranchId;
    }

    /**
     * Rebuilt on each call through getFullName4, so it follows later changes to the name parts and
     * does not return what was passed to setFullName.
     */
    public String getFullName() {
        return getFullName4();
    }

    /**
     * Writes mFullName, which getFullName does not read.
     */
    public void setFullName(String mFullName) {
        this.mFullName = mFullName;
    }

    /**
     * Joins first name, father, grandfather and mGGrandFatherName (not mGGFatherName or
     * mFourthName) with single spaces and no trimming, so empty parts keep their separators: name
     * "A", father "B", rest empty gives "A B" plus two trailing spaces.
     */
    public String getFullName4() {
        return mName + " " + mFatherName + " " + mGrandFatherName + " " + mGGrandFatherName;
    }

    public String getGrandFatherName() {
        return mGrandFatherName;
    }

    public void setGrandFatherName(String mGrandFatherName) {
        this.mGrandFatherName = mGrandFatherName;
    }

    public String getFatherName() {
        return mFatherName;
    }

    public void setFatherName(String mFatherName) {
        this.mFatherName = mFatherName;
    }

    public String getBriefDescription() {
        return this.mBriefDescription;
    }

    public void setBriefDescription(String briefDescription) {
        this.mBriefDescription = briefDescription;
    }

    public String getCommiteeDesignation() {
        return mCommiteeDesignation;
    }

    public void setCommiteeDesignation(String mCommiteeDesignation) {
        this.mCommiteeDesignation = mCommiteeDesignation;
    }

    public String getCommiteeName() {
        return mCommiteeName;
    }

    public void setCommiteeName(String mCommiteeName) {
        this.mCommiteeName = mCommiteeName;
    }

    public String getContact() {
        return mContact;
    }

    /**
     * Only the exact text "0" becomes empty; any other value, such as "00" or " 0", is stored
     * unchanged. The argument must be non-null because equals is called on it, so null throws
     * NullPointerException. setContactExtension, setMobile and setMobile2 apply the same rule.
     */
    public void setContact(String mContact) {
        if (!mContact.equals("0")) {
            this.mContact = mContact;
        } else {
            this.mContact = "";
        }
    }

    public String getContactExtension() {
        return mContactExtension;
    }

    /**
     * Same "0"-to-empty rule and non-null precondition as setContact.
     */
    public void setContactExtension(String mContactExtension) {
        if (!mContactExtension.equals("0")) {
            this.mContactExtension = mContactExtension;
        } else {
            this.mContactExtension = "";
        }
    }

    public String getCredentialsIssued() {
        return mCredentialsIssued;
    }

    public void setCredentialsIssued(String mCredentialsIssued) {
        this.mCredentialsIssued = mCredentialsIssued;
    }

    public String getDob() {
        return mDob;
    }

    public void setDob(String mDob) {
        this.mDob = mDob;
    }

    public String getDobCalendarType() {
        return mDobCalendarType;
    }

    public void setDobCalendarType(String mDobCalendarType) {
        this.mDobCalendarType = mDobCalendarType;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getGeneration() {
        return mGeneration;
    }

    public void setGeneration(String mGeneration) {
        this.mGeneration = mGeneration;
    }

    public String getGGrandFatherName() {
        return mGGrandFatherName;
    }

    /**
     * This value is the fourth part of getFullName and getFullName4, unlike mGGFatherName, which
     * neither reads.
     */
    public void setGGrandFatherName(String mGGrandFatherName) {
        this.mGGrandFatherName = mGGrandFatherName;
    }

    public String getGoverner() {
        return mGoverner;
    }

    public void setGoverner(String mGoverner) {
        this.mGoverner = mGoverner;
    }

    public String getInFamilyCommittee() {
        return mInFamilyCommittee;
    }

    public void setInFamilyCommittee(String mInFamilyCommittee) {
        this.mInFamilyCommittee = mInFamilyCommittee;
    }

    /**
     * True only for the exact, case-sensitive text "Gregorian"; the default empty calendar type or
     * any other spelling gives false. The boxed result comes from a boolean, so it is never null.
     */
    public Boolean isGor() {
        return mDobCalendarType.equals("Gregorian");
    }

    public String getInstagram() {
        return mInstagram;
    }

    public void setInstagram(String mInstagram) {
        this.mInstagram = mInstagram;
    }

    public String getIsCelebrity() {
        return mIsCelebrity;
    }

    public void setIsCelebrity(String mIsCelebrity) {
        this.mIsCelebrity = mIsCelebrity;
    }

    public String getIsDisabled() {
        return mIsDisabled;
    }

    public void setIsDisabled(String mIsDisabled) {
        this.mIsDisabled = mIsDisabled;
    }

    public String getIsLocked() {
        return mIsLocked;
    }

    public void setIsLocked(String mIsLocked) {
        this.mIsLocked = mIsLocked;
    }

    public String getJudge() {
        return mJudge;
    }

    public void setJudge(String mJudge) {
        this.mJudge = mJudge;
    }

    public String getMFatherName() {
        return mMFatherName;
    }

    public void setMFatherName(String mMFatherName) {
        this.mMFatherName = mMFatherName;
    }

    public String getMGrandFatherName() {
        return mMGrandFatherName;
    }

    public void setMGrandFatherName(String mMGrandFatherName) {
        this.mMGrandFatherName = mMGrandFatherName;
    }

    public String getMotherName() {
        return mMotherName;
    }

    public void setMotherName(String mMotherName) {
        this.mMotherName = mMotherName;
    }

    public String getNextGGrandFatherOne() {
        return mNextGGrandFatherOne;
    }

    public void setNextGGrandFatherOne(String mNextGGrandFatherOne) {
        this.mNextGGrandFatherOne = mNextGGrandFatherOne;
    }

    public String getNextGGrandFatherTwo() {
        return mNextGGrandFatherTwo;
    }

    public void setNextGGrandFatherTwo(String mNextGGrandFatherTwo) {
        this.mNextGGrandFatherTwo = mNextGGrandFatherTwo;
    }

    public String getNodeId() {
        return mNodeId;
    }

    public void setNodeId(String mNodeId) {
        this.mNodeId = mNodeId;
    }

    public String getMobile() {
        return Mobile;
    }

    /**
     * Same "0"-to-empty rule and non-null precondition as setContact, applied to the Mobile field.
     */
    public void setMobile(String mobile) {
        if (!mobile.equals("0")) {
            Mobile = mobile;
        } else {
            Mobile = "";
        }
    }

    public String getPDob() {
        return mPDob;
    }

    public void setPDob(String mPDob) {
        this.mPDob = mPDob;
    }

    public String getPEducation() {
        return mPEducation;
    }

    public void setPEducation(String mPEducation) {
        this.mPEducation = mPEducation;
    }

    public String getPEmail() {
        return mPEmail;
    }

    public void setPEmail(String mPEmail) {
        this.mPEmail = mPEmail;
    }

    public String getPLandline() {
        return mPLandline;
    }

    public void setPLandline(String mPLandline) {
        this.mPLandline = mPLandline;
    }

    public String getPLocation() {
        return mPLocation;
    }

    public void setPLocation(String mPLocation) {
        this.mPLocation = mPLocation;
    }

    public String getPMobile() {
        return mPMobile;
    }

    public void setPMobile(String mPMobile) {
        this.mPMobile = mPMobile;
    }

    public String getPMotherInfo() {
        return mPMotherInfo;
    }

    public void setPMotherInfo(String mPMotherInfo) {
        this.mPMotherInfo = mPMotherInfo;
    }

    public String getPoet() {
        return mPoet;
    }

    public void setPoet(String mPoet) {
        this.mPoet = mPoet;
    }

    public String getPProfilePicture() {
        return mPProfilePicture;
    }

    public void setPProfilePicture(String mPProfilePicture) {
        this.mPProfilePicture = mPProfilePicture;
    }

    public String getProfilePictureCircle() {
        return mProfilePictureCircle;
    }

    public void setProfilePictureCircle(String mProfilePictureCircle) {
        this.mProfilePictureCircle = mProfilePictureCircle;
    }

    public String getProfilePictureSquare() {
        return mProfilePictureSquare;
    }

    public void setProfilePictureSquare(String mProfilePictureSquare) {
        this.mProfilePictureSquare = mProfilePictureSquare;
    }

    public String getPSocialnetworks() {
        return mPSocialnetworks;
    }

    public void setPSocialnetworks(String mPSocialnetworks) {
        this.mPSocialnetworks = mPSocialnetworks;
    }

    public String getPWifeInfo() {
        return mPWifeInfo;
    }

    public void setPWifeInfo(String mPWifeInfo) {
        this.mPWifeInfo = mPWifeInfo;
    }

    public String getPWorkplace() {
        return mPWorkplace;
    }

    public void setPWorkplace(String mPWorkplace) {
        this.mPWorkplace = mPWorkplace;
    }

    public String getRefId() {
        return mRefId;
    }

    public void setRefId(String mRefId) {
        this.mRefId = mRefId;
    }

    public String getScholar() {
        return mScholar;
    }

    public void setScholar(String scholar) {
        this.mScholar = scholar;
    }

    public String getScientist() {
        return mScientist;
    }

    public void setScientist(String mScientist) {
        this.mScientist = mScientist;
    }

    public String getSnapchat() {
        return mSnapchat;
    }

    public void setSnapchat(String mSnapchat) {
        this.mSnapchat = mSnapchat;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getTwitter() {
        return mTwitter;
    }

    public void setTwitter(String mTwitter) {
        this.mTwitter = mTwitter;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getWFatherName() {
        return mWFatherName;
    }

    public void setWFatherName(String mWFatherName) {
        this.mWFatherName = mWFatherName;
    }

    public String getWGrandFatherName() {
        return mWGrandFatherName;
    }

    public void setWGrandFatherName(String mWGrandFatherName) {
        this.mWGrandFatherName = mWGrandFatherName;
    }

    public String getWifeName() {
        return mWifeName;
    }

    public void setWifeName(String mWifeName) {
        this.mWifeName = mWifeName;
    }

    /**
     * A space goes before each of the two father names, so with all three parts empty the result
     * is exactly two spaces, length 2, and the length > 2 test returns "" instead. Any non-empty
     * part makes it longer and it comes back untrimmed, e.g. wife name "W" alone gives "W" plus
     * two trailing spaces.
     */
    public String getWifeFullName() {
        String fullName = mWifeName + " " + mWFatherName + " " + mWGrandFatherName;
        if (fullName.length() > 2) {
            return fullName;
        } else {
            return "";
        }
    }

    public String getIsWorthy() {
        return mIsWorthy;
    }

    public void setIsWorthy(String mIsWorthy) {
        this.mIsWorthy = mIsWorthy;
    }

    public String getMotherFullName() {
        return mMotherFullName;
    }

    public void setMotherFullName(String mMotherFullName) {
        this.mMotherFullName = mMotherFullName;
    }

    public String getMobile2() {
        return Mobile2;
    }

    /**
     * Same "0"-to-empty rule and non-null precondition as setContact, applied to Mobile2.
     */
    public void setMobile2(String mobile2) {
        if (!mobile2.equals("0")) {
            Mobile2 = mobile2;
        } else {
            Mobile2 = "";
        }
    }

    public String getCredentialsRevoked() {
        return mCredentialsRevoked;
    }

    public void setCredentialsRevoked(String credentialsRevoked) {
        this.mCredentialsRevoked = credentialsRevoked;
    }

    /**
     * True when at least one of the twitter, snapchat or instagram handles is non-empty; isEmpty
     * does not trim, so a handle of only spaces counts as present.
     */
    public Boolean hasSocialInfo() {
        if (mTwitter.isEmpty() && mSnapchat.isEmpty() && mInstagram.isEmpty()) {
            return false;
        }
        return true;
    }

    public String getGGFatherName() {
        return mGGFatherName;
    }

    /**
     * Kept apart from mGGrandFatherName; setting this does not change getFullName or getFullName4.
     */
    public void setGGFatherName(String GGFatherName) {
        this.mGGFatherName = GGFatherName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public String getSequence() {
        return mSequence;
    }

    public void setSequence(String mSequence) {
        this.mSequence = mSequence;
    }

    /**
     * Joined the same way as getFullName4, but the fourth part is mFourthName, so the two results
     * differ whenever mFourthName and mGGrandFatherName differ, e.g. fourth name "D" with
     * mGGrandFatherName "E" ends this one in "D" and getFullName4 in "E".
     */
    public String getNodeFullName() {
        return mName + " " + mFatherName + " " + mGrandFatherName + " " + mFourthName;
    }

    public String getFourthName() {
        return mFourthName;
    }

    /**
     * Of the name-building methods, only getNodeFullName reads this field.
     */
    public void setFourthName(String fourthName) {
        this.mFourthName = fourthName;
    }

    public int getOrder() {
        return mOrder;
    }

    /**
     * Stores any int, including negative values, with no range check.
     */
    public void setOrder(int order) {
        this.mOrder = order;
    }
}
