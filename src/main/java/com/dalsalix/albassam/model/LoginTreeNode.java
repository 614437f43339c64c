/*
 * Holds one family-tree member's profile as mostly string fields, together with City and Country
 * objects, optional Job and Education objects, and lists of children and siblings. An instance
 * starts with defaults, with only an id and a name, or as a field-by-field copy of a
 * FamilyTreeNode. selfFill later re-copies a FamilyTreeNode onto an existing instance, and
 * toFamilyTreeNode builds a FamilyTreeNode back from this one. Copying in either direction hands
 * over object and list references rather than duplicates, so the two nodes can share and mutate
 * the same City, Country, Job, Education and lists. Setters for the contact, extension and both
 * mobile fields store "0" as an empty string, but the copy paths assign those fields directly and
 * skip that rule.
 */
package com.dalsalix.albassam.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implementing Serializable means every reachable field value must also be serializable when an
 * instance is written: the Country, City, Job, Education and FamilyMember objects in the lists.
 * Otherwise ObjectOutputStream throws NotSerializableException. No serialVersionUID is declared,
 * so Java derives one from the class structure. Adding, removing or retyping a field therefore
 * makes previously serialized instances unreadable.
 */
public class LoginTreeNode implements Serializable {

    /**
     * String fields start as "" so that getters, the concatenations in getFullName4 and
     * getWifeFullName, and the isEmpty checks in hasSocialInfo work on a fresh instance. That
     * holds only as long as whatever later assigns these fields supplies non-null values.
     */
    private String mId = "";
    private String mParentId = "";
    /**
     * These defaults are "2" and "0" rather than empty. They survive only on instances built with
     * the no-argument or (id, name) constructor, because the copying constructor and selfFill
     * overwrite them with the source node's values.
     */
    private String mBranchId = "2";
    /**
     * mOrder has no getter or setter here. It is filled only by the copying constructor and read
     * only by toFamilyTreeNode, and selfFill leaves it unchanged.
     */
    private int mOrder = 0;

    private String mName = "";
    /**
     * mFullName is written only by setFullName and read only by toString. getFullName does not
     * return it.
     */
    private String mFullName = "";
    /**
     * mGGFatherName and mGGrandFatherName are separate fields. The copy paths and toFamilyTreeNode
     * move mGGFatherName, while getFullName4 reads mGGrandFatherName, which only
     * setGGrandFatherName changes.
     */
    private String mGGFatherName = "";
    private String mFatherName = "";
    private String mGrandFatherName = "";
    private String mPassword = "";
    private String mGender = "0";
    private String mAlive = "";
    private String mNodeId = "";

    private String mBriefDescription = "";
    /**
     * mGGrandFatherName stays "" after copying from a FamilyTreeNode unless setGGrandFatherName is
     * called, so the fourth part of getFullName4 is then empty.
     */
    private String mGGrandFatherName = "";
    private String mNextGGrandFatherOne = "";
    private String mNextGGrandFatherTwo = "";

    private String mMotherName = "";
    private String mMFatherName = "";
    private String mMGrandFatherName = "";

    private String mWifeName = "";
    private String mWFatherName = "";
    private String mWGrandFatherName = "";
    /**
     * Both objects are created eagerly so that setCity(String), setCountry(String), getCity and
     * getCountry can call into them on a fresh instance. The copy paths and the object setters
     * replace them, and a replacement of null makes those four methods throw NullPointerException.
     */
    private Country mCountry = new Country();
    private City mCity = new City();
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
    private String mPDob = "";
    private String mPLocation = "";
    private String mPEmail = "";
    private String mPMobile = "";
    private String mPLandline = "";
    private String mPSocialnetworks = "";
    private String mPWorkplace = "";
    private String mPEducation = "";
    private String mPProfilePicture = "";

    private String mMotherFullName = "";

    private String mIsWorthy = "";

    /**
     * mJob and mEducation start as null and have no accessors here. They only pass through the
     * copying constructor, selfFill and toFamilyTreeNode, so a null from the source simply stays
     * null.
     */
    private Job mJob = null;
    private Education mEducation = null;

    /**
     * The lists start empty so that addChildren and addSibling work on a new instance. After a
     * copy or a setChildrenList or setSiblingList call they are whatever list object was supplied,
     * not a new one.
     */
    private ArrayList<FamilyMember> mChildrenList = new ArrayList<>();
    private ArrayList<FamilyMember> mSiblingList = new ArrayList<>();

    /**
     * mFourthName has no accessors here. It is filled by the copying constructor and passed on by
     * toFamilyTreeNode, but selfFill does not touch it.
     */
    private String mFourthName = "";

    /**
     * Leaves every field at its declared default: empty strings, "2" for the branch, "0" for
     * gender, refId and generation, fresh City and Country objects, null Job and Education, and
     * empty lists.
     */
    public LoginTreeNode() {
    }

    /**
     * Copies each FamilyTreeNode value by plain assignment. The "0" to "" normalisation in
     * setContact, setContactExtension, setMobile and setMobile2 is therefore bypassed, and a "0"
     * from the source is kept as is. Unlike selfFill, it also copies mOrder and mFourthName. It
     * never fills mFullName or mGGrandFatherName, which keep their "" defaults.
     */
    public LoginTreeNode(FamilyTreeNode familyTreeNode){

        this.mId = familyTreeNode.getId();
        this.mParentId = familyTreeNode.getParentId();
        this.mBranchId = familyTreeNode.getBranchId();
        this.mOrder = familyTreeNode.getOrder();
        this.mName = familyTreeNode.getName();
        this.mFatherName = familyTreeNode.getFatherName();
        this.mGrandFatherName = familyTreeNode.getGrandFatherName();
        this.mGGFatherName = familyTreeNode.getGGFatherName();
        this.mNextGGrandFatherOne = familyTreeNode.getNextGGrandFatherOne();
        this.mNextGGrandFatherTwo = familyTreeNode.getNextGGrandFatherTwo();
        this.mPassword = familyTreeNode.getPassword();
        this.mFourthName = familyTreeNode.getFourthName();
        this.mGender = familyTreeNode.getGender();
        this.mAlive = familyTreeNode.getAlive();
        this.mNodeId = familyTreeNode.getNodeId();

        this.mBriefDescription = familyTreeNode.getBriefDescription();
        this.mMotherName = familyTreeNode.getMotherName();
        this.mMFatherName = familyTreeNode.getMFatherName();
        this.mMGrandFatherName = familyTreeNode.getMGrandFatherName();
        this.mMotherFullName = familyTreeNode.getMotherFullName();

        this.mWifeName = familyTreeNode.getWifeName();
        this.mWFatherName = familyTreeNode.getWFatherName();
        this.mWGrandFatherName = familyTreeNode.getWGrandFatherName();

        // The City and Country references are taken as returned by the source node. Mutating them
        // here, for example through setCity(String), changes any object that still holds the same
        // reference.
        this.mCity = familyTreeNode.getCityObj();
        this.mCountry = familyTreeNode.getCountryObj();
        this.mContact = familyTreeNode.getContact();
        this.mContactExtension = familyTreeNode.getContactExtension();
        this.Mobile = familyTreeNode.getMobile();
        this.Mobile2 = familyTreeNode.getMobile2();
        this.mEmail = familyTreeNode.getEmail();
        this.mUserName = familyTreeNode.getUserName();
        this.mDob = familyTreeNode.getDob();
        this.mDobCalendarType = familyTreeNode.getDobCalendarType();
        this.mProfilePictureCircle = familyTreeNode.getProfilePictureCircle();
        this.mProfilePictureSquare = familyTreeNode.getProfilePictureSquare();
        this.mTwitter = familyTreeNode.getTwitter();
        this.mInstagram = familyTreeNode.getInstagram();
        this.mSnapchat = familyTreeNode.getSnapchat();
        this.mCommiteeName = familyTreeNode.getCommiteeName();
        this.mCommiteeDesignation = familyTreeNode.getCommiteeDesignation();
        this.mScholar = familyTreeNode.getScholar();
        this.mJudge = familyTreeNode.getJudge();
        this.mPoet = familyTreeNode.getPoet();
        this.mScientist = familyTreeNode.getScientist();
        this.mGoverner = familyTreeNode.getGoverner();
        this.mRefId = familyTreeNode.getRefId();

        this.mStatus = familyTreeNode.getStatus();
        this.mGeneration = familyTreeNode.getGeneration();
        this.mInFamilyCommittee = familyTreeNode.getInFamilyCommittee();
        this.mIsCelebrity = familyTreeNode.getIsCelebrity();
        this.mIsDisabled = familyTreeNode.getIsDisabled();
        this.mIsLocked = familyTreeNode.getIsLocked();
        this.mIsWorthy = familyTreeNode.getIsWorthy();
        this.mCredentialsIssued = familyTreeNode.getCredentialsIssued();
        this.mCredentialsRevoked = familyTreeNode.getCredentialsRevoked();

        this.mPMotherInfo = familyTreeNode.getPMotherInfo();
        this.mPWifeInfo = familyTreeNode.getPWifeInfo();
        this.mPDob = familyTreeNode.getPDob();
        this.mPLocation = familyTreeNode.getPLocation();
        this.mPProfilePicture = familyTreeNode.getPProfilePicture();
        this.mPEmail = familyTreeNode.getPEmail();
        this.mPMobile = familyTreeNode.getPMobile();
        this.mPSocialnetworks = familyTreeNode.getPSocialnetworks();
        this.mPLandline = familyTreeNode.getPLandline();
        this.mPWorkplace = familyTreeNode.getPWorkplace();
        this.mPEducation = familyTreeNode.getPEducation();

        // The children and sibling lists are assigned by reference. addChildren and addSibling on
        // this node then append to whatever list object the source returned, and a null from the
        // source makes them throw NullPointerException.
        this.mChildrenList = familyTreeNode.getChildrenList();
        this.mSiblingList = familyTreeNode.getSiblingList();

        this.mJob = familyTreeNode.getJob();
        this.mEducation = familyTreeNode.getEducation();
    }

    /**
     * Only the id and name are set. Every other field keeps its declared default, including the
     * "2" branch id and the "0" gender, refId and generation.
     */
    public LoginTreeNode(String id, String name) {
        this.mId = id;
        this.mName = name;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        this.mGender = gender;
    }

    public String getAlive() {
        return mAlive;
    }

    public void setIsAlive(String isAlive) {
        this.mAlive = isAlive;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getParentId() {
        return mParentId;
    }

    public void setParentId(String parentId) {
        mParentId = parentId;
    }

    public String getBranchId() {
        return mBranchId;
    }

    public void setBranchId(String branchId) {
        mBranchId = branchId;
    }

    /**
     * Delegates to getFullName4, so the value stored by setFullName is never returned here.
     */
    public String getFullName() {
        return getFullName4();
    }

    /**
     * The stored value is read only by toString. getFullName still builds its result from the
     * individual name fields.
     */
    public void setFullName(String fullName) {
        this.mFullName = fullName;
    }

    /**
     * Joins four parts with single spaces and no trimming. For example, mName "A", mFatherName
     * "B", mGrandFatherName "C" and an empty mGGrandFatherName give "A B C ", with a trailing
     * space. A node whose four name parts are all empty yields three spaces rather than an empty
     * string.
     */
    public String getFullName4() {
        return mName + " " + mFatherName + " " + mGrandFatherName + " " + mGGrandFatherName;
    }

    public String getGrandFatherName() {
        return mGrandFatherName;
    }

    public void setGrandFatherName(String grandFatherName) {
        mGrandFatherName = grandFatherName;
    }

    public String getFatherName() {
        return mFatherName;
    }

    public void setFatherName(String fatherName) {
        mFatherName = fatherName;
    }

    public String getBriefDescription() {
        return mBriefDescription;
    }

    public void setBriefDescription(String briefDescription) {
        this.mBriefDescription = briefDescription;
    }

    /**
     * Returns the name of the held City object. It throws NullPointerException if a copy or
     * setCity(City) stored null.
     */
    public String getCity() {
        return mCity.getName();
    }

    public City getCityObj() {
        return mCity;
    }

    public Country getCountryObj() {
        return mCountry;
    }

    /**
     * Changes the City object already held instead of creating a new one, setting its id to "0"
     * and its name to the given text. If that object came from a FamilyTreeNode through copying or
     * setCity(City), the holder of the same reference sees the change too.
     */
    public void setCity(String city) {
        mCity.setId("0");
        mCity.setName(city);
    }

    /**
     * Replaces the reference outright. Unlike setCountry(String), it does not reset any id.
     */
    public void setCountry(Country country) {
        this.mCountry = country;
    }

    /**
     * Stores the given object itself. Later setCity(String) calls mutate this same instance, and
     * passing null makes getCity and setCity(String) throw NullPointerException.
     */
    public void setCity(City city) {
        mCity = city;
    }

    public String getCommiteeDesignation() {
        return mCommiteeDesignation;
    }

    public void setCommiteeDesignation(String commiteeDesignation) {
        mCommiteeDesignation = commiteeDesignation;
    }

    public String getCommiteeName() {
        return mCommiteeName;
    }

    public void setCommiteeName(String commiteeName) {
        mCommiteeName = commiteeName;
    }

    public String getContact() {
        return mContact;
    }

    /**
     * A value of exactly "0" is stored as "", so getContact returns "" instead of "0". Any other
     * text, including "00" or " 0", is kept unchanged. A null argument throws NullPointerException
     * from the equals call before anything is stored.
     */
    public void setContact(String contact) {
        if (!contact.equals("0")) {
            mContact = contact;
        } else {
            mContact = "";
        }
    }

    public String getContactExtension() {
        return mContactExtension;
    }

    /**
     * Same rule as setContact: "0" becomes "", any other text is stored as given, and null throws
     * NullPointerException.
     */
    public void setContactExtension(String contactExtension) {
        if (!contactExtension.equals("0")) {
            mContactExtension = contactExtension;
        } else {
            mContactExtension = "";
        }
    }

    /**
     * Returns the name of the held Country object and throws NullPointerException if that object
     * is null.
     */
    public String getCountry() {
        return mCountry.getName();
    }

    /**
     * Mutates the held Country in place, setting its id to "0" and its name. A Country shared
     * through copying or setCountry(Country) is changed for every holder.
     */
    public void setCountry(String country) {
        mCountry.setId("0");
        mCountry.setName(country);
    }

    public String getCredentialsIssued() {
        return mCredentialsIssued;
    }

    public void setCredentialsIssued(String credentialsIssued) {
        this.mCredentialsIssued = credentialsIssued;
    }

    public String getDob() {
        return mDob;
    }

    public void setDob(String dob) {
        mDob = dob;
    }

    public String getDobCalendarType() {
        return mDobCalendarType;
    }

    public void setDobCalendarType(String dobCalendarType) {
        this.mDobCalendarType = dobCalendarType;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getGeneration() {
        return mGeneration;
    }

    public void setGeneration(String generation) {
        this.mGeneration = generation;
    }

    public String getGGrandFatherName() {
        return mGGrandFatherName;
    }

    public void setGGrandFatherName(String GGrandFatherName) {
        this.mGGrandFatherName = GGrandFatherName;
    }

    public String getGoverner() {
        return mGoverner;
    }

    public void setGoverner(String governer) {
        this.mGoverner = governer;
    }

    public String getInFamilyCommittee() {
        return mInFamilyCommittee;
    }

    public void setInFamilyCommittee(String inFamilyCommittee) {
        this.mInFamilyCommittee = inFamilyCommittee;
    }

    public String getInstagram() {
        return mInstagram;
    }

    public void setInstagram(String instagram) {
        mInstagram = instagram;
    }

    public String getIsCelebrity() {
        return mIsCelebrity;
    }

    public void setIsCelebrity(String isCelebrity) {
        this.mIsCelebrity = isCelebrity;
    }

    public String getIsDisabled() {
        return mIsDisabled;
    }

    public void setIsDisabled(String isDisabled) {
        this.mIsDisabled = isDisabled;
    }

    public String getIsLocked() {
        return mIsLocked;
    }

    public void setIsLocked(String isLocked) {
        this.mIsLocked = isLocked;
    }

    public String getJudge() {
        return mJudge;
    }

    public void setJudge(String judge) {
        this.mJudge = judge;
    }

    public String getMFatherName() {
        return mMFatherName;
    }

    public void setMFatherName(String MFatherName) {
        this.mMFatherName = MFatherName;
    }

    public String getMGrandFatherName() {
        return mMGrandFatherName;
    }

    public void setMGrandFatherName(String MGrandFatherName) {
        this.mMGrandFatherName = MGrandFatherName;
    }

    public String getMotherName() {
        return mMotherName;
    }

    public void setMotherName(String motherName) {
        mMotherName = motherName;
    }

    public String getNextGGrandFatherOne() {
        return mNextGGrandFatherOne;
    }

    public void setNextGGrandFatherOne(String nextGGrandFatherOne) {
        this.mNextGGrandFatherOne = nextGGrandFatherOne;
    }

    public String getNextGGrandFatherTwo() {
        return mNextGGrandFatherTwo;
    }

    public void setNextGGrandFatherTwo(String nextGGrandFatherTwo) {
        this.mNextGGrandFatherTwo = nextGGrandFatherTwo;
    }

    public String getNodeId() {
        return mNodeId;
    }

    public void setNodeId(String nodeId) {
        this.mNodeId = nodeId;
    }

    public String getMobile() {
        return Mobile;
    }

    /**
     * "0" is stored as "" and any other text as given. A null argument throws NullPointerException
     * from equals. The copying constructor and selfFill assign Mobile directly and skip this
     * check.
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

    public void setPDob(String PDob) {
        this.mPDob = PDob;
    }

    public String getPEducation() {
        return mPEducation;
    }

    public void setPEducation(String PEducation) {
        this.mPEducation = PEducation;
    }

    public String getPEmail() {
        return mPEmail;
    }

    public void setPEmail(String PEmail) {
        this.mPEmail = PEmail;
    }

    public String getPLandline() {
        return mPLandline;
    }

    public void setPLandline(String PLandline) {
        this.mPLandline = PLandline;
    }

    public String getPLocation() {
        return mPLocation;
    }

    public void setPLocation(String PLocation) {
        this.mPLocation = PLocation;
    }

    public String getPMobile() {
        return mPMobile;
    }

    public void setPMobile(String PMobile) {
        this.mPMobile = PMobile;
    }

    public String getPMotherInfo() {
        return mPMotherInfo;
    }

    public void setPMotherInfo(String PMotherInfo) {
        this.mPMotherInfo = PMotherInfo;
    }

    public String getPoet() {
        return mPoet;
    }

    public void setPoet(String poet) {
        this.mPoet = poet;
    }

    public String getPProfilePicture() {
        return mPProfilePicture;
    }

    public void setPProfilePicture(String PProfilePicture) {
        this.mPProfilePicture = PProfilePicture;
    }

    public String getProfilePictureCircle() {
        return mProfilePictureCircle;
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

    public String getPSocialnetworks() {
        return mPSocialnetworks;
    }

    public void setPSocialnetworks(String PSocialnetworks) {
        this.mPSocialnetworks = PSocialnetworks;
    }

    public String getPWifeInfo() {
        return mPWifeInfo;
    }

    public void setPWifeInfo(String PWifeInfo) {
        this.mPWifeInfo = PWifeInfo;
    }

    public String getPWorkplace() {
        return mPWorkplace;
    }

    public void setPWorkplace(String PWorkplace) {
        this.mPWorkplace = PWorkplace;
    }

    public String getRefId() {
        return mRefId;
    }

    public void setRefId(String refId) {
        this.mRefId = refId;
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

    public void setScientist(String scientist) {
        this.mScientist = scientist;
    }

    public String getSnapchat() {
        return mSnapchat;
    }

    public void setSnapchat(String snapchat) {
        mSnapchat = snapchat;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getTwitter() {
        return mTwitter;
    }

    public void setTwitter(String twitter) {
        mTwitter = twitter;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getWFatherName() {
        return mWFatherName;
    }

    public void setWFatherName(String wFatherName) {
        this.mWFatherName = wFatherName;
    }

    public String getWGrandFatherName() {
        return mWGrandFatherName;
    }

    public void setWGrandFatherName(String wGrandFatherName) {
        this.mWGrandFatherName = wGrandFatherName;
    }

    public String getWifeName() {
        return mWifeName;
    }

    public void setWifeName(String wifeName) {
        this.mWifeName = wifeName;
    }

    /**
     * The two separators are always present, so the joined string has length at least 2. It
     * exceeds 2 exactly when at least one of the three parts is non-empty. With all three empty
     * the result is "  ", of length 2, and "" is returned. With only a wife name of "X" the result
     * is "X  ", of length 3, and it is returned with its trailing spaces.
     */
    public String getWifeFullName() {
        String fullName = mWifeName + " " + mWFatherName + " " + mWGrandFatherName;
        if (fullName.length() > 2) {
            return fullName;
        } else {
            return "";
        }
    }

    /**
     * Returns the live list rather than a copy. Changes made by a caller show up in this node and
     * in any FamilyTreeNode that received the same list through copying or toFamilyTreeNode.
     */
    public ArrayList<FamilyMember> getChildrenList() {
        return mChildrenList;
    }

    public void setChildrenList(ArrayList<FamilyMember> childrenList) {
        this.mChildrenList = childrenList;
    }

    public ArrayList<FamilyMember> getSiblingList() {
        return mSiblingList;
    }

    public void setSiblingList(ArrayList<FamilyMember> siblingList) {
        this.mSiblingList = siblingList;
    }

    /**
     * Appends to the current list object, which may be shared with a FamilyTreeNode after copying.
     * It throws NullPointerException if a null list was set or copied in. Duplicates are not
     * checked, so adding the same member twice stores it twice.
     */
    public void addChildren(FamilyMember member) {
        mChildrenList.add(member);
    }

    /**
     * Same behaviour as addChildren, applied to the sibling list.
     */
    public void addSibling(FamilyMember member) {
        mSiblingList.add(member);
    }

    public String getIsWorthy() {
        return mIsWorthy;
    }

    public void setIsWorthy(String isWorthy) {
        this.mIsWorthy = isWorthy;
    }

    public String getMotherFullName() {
        return mMotherFullName;
    }

    public void setMotherFullName(String motherFullName) {
        this.mMotherFullName = motherFullName;
    }

    public String getMobile2() {
        return Mobile2;
    }

    /**
     * Same rule as setMobile: "0" becomes "", other text is kept, and null throws
     * NullPointerException.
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
     * Returns false only when all three handles are empty strings, and true as soon as any one is
     * non-empty, even if it is only whitespace. A null in any checked field throws
     * NullPointerException.
     */
    public Boolean hasSocialInfo(){
        if (mTwitter.isEmpty() && mSnapchat.isEmpty() && mInstagram.isEmpty()) {
            return false;
        }else {
            return true;
        }
    }

    public String getGGFatherName() {
        return mGGFatherName;
    }

    public void setGGFatherName(String GGFatherName) {
        this.mGGFatherName = GGFatherName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    /**
     * Overwrites this instance from a FamilyTreeNode with the same direct assignments as the
     * copying constructor, so the "0" normalisation of the setters is again bypassed. It does not
     * set mOrder or mFourthName, which keep whatever they held before the call. Like the
     * constructor, it leaves mFullName and mGGrandFatherName untouched.
     */
    public void selfFill(FamilyTreeNode familyTreeNode){

        this.mId = familyTreeNode.getId();
        this.mParentId = familyTreeNode.getParentId();
        this.mBranchId = familyTreeNode.getBranchId();
        this.mName = familyTreeNode.getName();
        this.mFatherName = familyTreeNode.getFatherName();
        this.mGrandFatherName = familyTreeNode.getGrandFatherName();
        this.mGGFatherName = familyTreeNode.getGGFatherName();
        this.mNextGGrandFatherOne = familyTreeNode.getNextGGrandFatherOne();
        this.mNextGGrandFatherTwo = familyTreeNode.getNextGGrandFatherTwo();
        this.mPassword = familyTreeNode.getPassword();
        this.mGender = familyTreeNode.getGender();
        this.mAlive = familyTreeNode.getAlive();
        this.mNodeId = familyTreeNode.getNodeId();

        this.mBriefDescription = familyTreeNode.getBriefDescription();
        this.mMotherName = familyTreeNode.getMotherName();
        this.mMFatherName = familyTreeNode.getMFatherName();
        this.mMGrandFatherName = familyTreeNode.getMGrandFatherName();
        this.mMotherFullName = familyTreeNode.getMotherFullName();

        this.mWifeName = familyTreeNode.getWifeName();
        this.mWFatherName = familyTreeNode.getWFatherName();
        this.mWGrandFatherName = familyTreeNode.getWGrandFatherName();

        // As in the constructor, the City and Country references are adopted rather than
        // duplicated, so this node and the source then share those objects.
        this.mCity = familyTreeNode.getCityObj();
        this.mCountry = familyTreeNode.getCountryObj();
        this.mContact = familyTreeNode.getContact();
        this.mContactExtension = familyTreeNode.getContactExtension();
        this.Mobile = familyTreeNode.getMobile();
        this.Mobile2 = familyTreeNode.getMobile2();
        this.mEmail = familyTreeNode.getEmail();
        this.mUserName = familyTreeNode.getUserName();
        this.mDob = familyTreeNode.getDob();
        this.mDobCalendarType = familyTreeNode.getDobCalendarType();
        this.mProfilePictureCircle = familyTreeNode.getProfilePictureCircle();
        this.mProfilePictureSquare = familyTreeNode.getProfilePictureSquare();
        this.mTwitter = familyTreeNode.getTwitter();
        this.mInstagram = familyTreeNode.getInstagram();
        this.mSnapchat = familyTreeNode.getSnapchat();
        this.mCommiteeName = familyTreeNode.getCommiteeName();
        this.mCommiteeDesignation = familyTreeNode.getCommiteeDesignation();
        this.mScholar = familyTreeNode.getScholar();
        this.mJudge = familyTreeNode.getJudge();
        this.mPoet = familyTreeNode.getPoet();
        this.mScientist = familyTreeNode.getScientist();
        this.mGoverner = familyTreeNode.getGoverner();
        this.mRefId = familyTreeNode.getRefId();

        this.mStatus = familyTreeNode.getStatus();
        this.mGeneration = familyTreeNode.getGeneration();
        this.mInFamilyCommittee = familyTreeNode.getInFamilyCommittee();
        this.mIsCelebrity = familyTreeNode.getIsCelebrity();
        this.mIsDisabled = familyTreeNode.getIsDisabled();
        this.mIsLocked = familyTreeNode.getIsLocked();
        this.mIsWorthy = familyTreeNode.getIsWorthy();
        this.mCredentialsIssued = familyTreeNode.getCredentialsIssued();
        this.mCredentialsRevoked = familyTreeNode.getCredentialsRevoked();

        this.mPMotherInfo = familyTreeNode.getPMotherInfo();
        this.mPWifeInfo = familyTreeNode.getPWifeInfo();
        this.mPDob = familyTreeNode.getPDob();
        this.mPLocation = familyTreeNode.getPLocation();
        this.mPProfilePicture = familyTreeNode.getPProfilePicture();
        this.mPEmail = familyTreeNode.getPEmail();
        this.mPMobile = familyTreeNode.getPMobile();
        this.mPSocialnetworks = familyTreeNode.getPSocialnetworks();
        this.mPLandline = familyTreeNode.getPLandline();
        this.mPWorkplace = familyTreeNode.getPWorkplace();
        this.mPEducation = familyTreeNode.getPEducation();

        // The previous lists are dropped, not merged. Members added earlier through addChildren or
        // addSibling are lost from this node unless they are also in the source's lists.
        this.mChildrenList = familyTreeNode.getChildrenList();
        this.mSiblingList = familyTreeNode.getSiblingList();

        this.mJob = familyTreeNode.getJob();
        this.mEducation = familyTreeNode.getEducation();

    }


    /**
     * Builds a new FamilyTreeNode from this one. City, Country, Job, Education and both lists are
     * passed by reference, so the two nodes share those objects after the call. The value handed
     * to setGGFatherName is mGGFatherName.
     */
    public FamilyTreeNode toFamilyTreeNode() {
        FamilyTreeNode familyTreeNode = new FamilyTreeNode();
        familyTreeNode.setId(this.mId);
        familyTreeNode.setParentId(this.mParentId);
        familyTreeNode.setBranchId(this.mBranchId);
        // mOrder and mFourthName, which selfFill never updates, are passed on here with whatever
        // values the constructor or the defaults left in them. mFullName and mGGrandFatherName are
        // not handed to the new node at all.
        familyTreeNode.setOrder(this.mOrder);
        familyTreeNode.setName(this.mName);
        familyTreeNode.setFatherName(this.mFatherName);
        familyTreeNode.setGrandFatherName(this.mGrandFatherName);
        familyTreeNode.setGGFatherName(this.mGGFatherName);
        familyTreeNode.setNextGGrandFatherOne(this.mNextGGrandFatherOne);
        familyTreeNode.setNextGGrandFatherTwo(this.mNextGGrandFatherTwo);
        familyTreeNode.setPassword(this.mPassword);
        familyTreeNode.setFourthName(this.mFourthName);
        familyTreeNode.setGender(this.mGender);
        familyTreeNode.setIsAlive(this.mAlive);
        familyTreeNode.setNodeId(this.mNodeId);

        familyTreeNode.setBriefDescription(this.mBriefDescription);
        familyTreeNode.setMotherName(this.mMotherName);
        familyTreeNode.setMFatherName(this.mMFatherName);
        familyTreeNode.setMGrandFatherName(this.mMGrandFatherName);
        familyTreeNode.setMotherFullName(this.mMotherFullName);

        familyTreeNode.setWifeName(this.mWifeName);
        familyTreeNode.setWFatherName(this.mWFatherName);
        familyTreeNode.setWGrandFatherName(this.mWGrandFatherName);

        familyTreeNode.setCity(this.mCity);
        familyTreeNode.setCountry(this.mCountry);
        // The contact, extension and mobile values go through the FamilyTreeNode setters, so
        // whatever rules those setters apply act on these values.
        familyTreeNode.setContact(this.mContact);
        familyTreeNode.setContactExtension(this.mContactExtension);
        familyTreeNode.setMobile(this.Mobile);
        familyTreeNode.setMobile2(this.Mobile2);
        familyTreeNode.setEmail(this.mEmail);
        familyTreeNode.setUserName(this.mUserName);
        familyTreeNode.setDob(this.mDob);
        familyTreeNode.setDobCalendarType(this.mDobCalendarType);
        familyTreeNode.setProfilePictureCircle(this.mProfilePictureCircle);
        familyTreeNode.setProfilePictureSquare(this.mProfilePictureSquare);
        familyTreeNode.setTwitter(this.mTwitter);
        familyTreeNode.setInstagram(this.mInstagram);
        familyTreeNode.setSnapchat(this.mSnapchat);
        familyTreeNode.setCommiteeName(this.mCommiteeName);
        familyTreeNode.setCommiteeDesignation(this.mCommiteeDesignation);
        familyTreeNode.setScholar(this.mScholar);
        familyTreeNode.setJudge(this.mJudge);
        familyTreeNode.setPoet(this.mPoet);
        familyTreeNode.setScientist(this.mScientist);
        familyTreeNode.setGoverner(this.mGoverner);
        familyTreeNode.setRefId(this.mRefId);

        familyTreeNode.setStatus(this.mStatus);
        familyTreeNode.setGeneration(this.mGeneration);
        familyTreeNode.setInFamilyCommittee(this.mInFamilyCommittee);
        familyTreeNode.setIsCelebrity(this.mIsCelebrity);
        familyTreeNode.setIsDisabled(this.mIsDisabled);
        familyTreeNode.setIsLocked(this.mIsLocked);
        familyTreeNode.setIsWorthy(this.mIsWorthy);
        familyTreeNode.setCredentialsRevoked(this.mCredentialsRevoked);
        familyTreeNode.setCredentialsIssued(this.mCredentialsIssued);

        familyTreeNode.setPMotherInfo(this.mPMotherInfo);
        familyTreeNode.setPWifeInfo(this.mPWifeInfo);
        familyTreeNode.setPDob(this.mPDob);
        familyTreeNode.setPLocation(this.mPLocation);
        familyTreeNode.setPProfilePicture(this.mPProfilePicture);
        familyTreeNode.setPEmail(this.mPEmail);
        familyTreeNode.setPMobile(this.mPMobile);
        familyTreeNode.setPLandline(this.mPLandline);
        familyTreeNode.setPSocialnetworks(this.mPSocialnetworks);
        familyTreeNode.setPWorkplace(this.mPWorkplace);
        familyTreeNode.setPEducation(this.mPEducation);

        // After this step, adding a member through either node's list also changes the other
        // node's list, because both hold the same list object.
        familyTreeNode.setChildrenList(this.mChildrenList);
        familyTreeNode.setSiblingList(this.mSiblingList);

        familyTreeNode.setJob(this.mJob);
        familyTreeNode.setEducation(this.mEducation);

        return familyTreeNode;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of most fields for logging or debugging. mOrder, mFourthName,
        // mJob and mEducation are not included. Country, City and the list entries appear through
        // their own toString methods.
        return "LoginTreeNode{" +
                "mId='" + mId + '\'' +
                ", mParentId='" + mParentId + '\'' +
                ", mBranchId='" + mBranchId + '\'' +
                ", mName='" + mName + '\'' +
                ", mFullName='" + mFullName + '\'' +
                ", mGGFatherName='" + mGGFatherName + '\'' +
                ", mFatherName='" + mFatherName + '\'' +
                ", mGrandFatherName='" + mGrandFatherName + '\'' +
                ", mPassword='" + mPassword + '\'' +
                ", mGender='" + mGender + '\'' +
                ", mAlive='" + mAlive + '\'' +
                ", mNodeId='" + mNodeId + '\'' +
                ", mBriefDescription='" + mBriefDescription + '\'' +
                ", mGGrandFatherName='" + mGGrandFatherName + '\'' +
                ", mNextGGrandFatherOne='" + mNextGGrandFatherOne + '\'' +
                ", mNextGGrandFatherTwo='" + mNextGGrandFatherTwo + '\'' +
                ", mMotherName='" + mMotherName + '\'' +
                ", mMFatherName='" + mMFatherName + '\'' +
                ", mMGrandFatherName='" + mMGrandFatherName + '\'' +
                ", mWifeName='" + mWifeName + '\'' +
                ", mWFatherName='" + mWFatherName + '\'' +
                ", mWGrandFatherName='" + mWGrandFatherName + '\'' +
                ", mCountry=" + mCountry +
                ", mCity=" + mCity +
                ", mContact='" + mContact + '\'' +
                ", mContactExtension='" + mContactExtension + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Mobile2='" + Mobile2 + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mUserName='" + mUserName + '\'' +
                ", mDob='" + mDob + '\'' +
                ", mDobCalendarType='" + mDobCalendarType + '\'' +
                ", mProfilePictureSquare='" + mProfilePictureSquare + '\'' +
                ", mProfilePictureCircle='" + mProfilePictureCircle + '\'' +
                ", mTwitter='" + mTwitter + '\'' +
                ", mInstagram='" + mInstagram + '\'' +
                ", mSnapchat='" + mSnapchat + '\'' +
                ", mCommiteeDesignation='" + mCommiteeDesignation + '\'' +
                ", mCommiteeName='" + mCommiteeName + '\'' +
                ", mScholar='" + mScholar + '\'' +
                ", mJudge='" + mJudge + '\'' +
                ", mPoet='" + mPoet + '\'' +
                ", mScientist='" + mScientist + '\'' +
                ", mGoverner='" + mGoverner + '\'' +
                ", mRefId='" + mRefId + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mGeneration='" + mGeneration + '\'' +
                ", mInFamilyCommittee='" + mInFamilyCommittee + '\'' +
                ", mIsCelebrity='" + mIsCelebrity + '\'' +
                ", mIsLocked='" + mIsLocked + '\'' +
                ", mIsDisabled='" + mIsDisabled + '\'' +
                ", mCredentialsIssued='" + mCredentialsIssued + '\'' +
                ", mCredentialsRevoked='" + mCredentialsRevoked + '\'' +
                ", mPMotherInfo='" + mPMotherInfo + '\'' +
                ", mPWifeInfo='" + mPWifeInfo + '\'' +
                ", mPDob='" + mPDob + '\'' +
                ", mPLocation='" + mPLocation + '\'' +
                ", mPEmail='" + mPEmail + '\'' +
                ", mPMobile='" + mPMobile + '\'' +
                ", mPLandline='" + mPLandline + '\'' +
                ", mPSocialnetworks='" + mPSocialnetworks + '\'' +
                ", mPWorkplace='" + mPWorkplace + '\'' +
                ", mPEducation='" + mPEducation + '\'' +
                ", mPProfilePicture='" + mPProfilePicture + '\'' +
                ", mMotherFullName='" + mMotherFullName + '\'' +
                ", mIsWorthy='" + mIsWorthy + '\'' +
                ", mChildrenList=" + mChildrenList +
                ", mSiblingList=" + mSiblingList +
                '}';
    }

}
