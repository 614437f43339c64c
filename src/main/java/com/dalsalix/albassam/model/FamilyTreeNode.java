/*
 * Holds one person's record in a family tree together with the state used to draw it. The record
 * covers ids, the person's name and the names of father, grandfathers, mother and wife, contact
 * and social details, role fields, and lists of children and siblings. The drawing state covers
 * level, heights, point, branch angle, rectangle, path, region, and search and highlight flags.
 * Most members are plain getters and setters. The drawing getters derive colour and width from the
 * flags, with the search flags taking precedence, and getNodeColor also reads the static
 * DrawingConfig.IS_SEARCH_ON. copy pushes most of this node's fields onto another node, sharing
 * its lists and sub-objects.
 */
package com.dalsalix.albassam.model;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;

import com.dalsalix.albassam.tree.DrawingConfig;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable, so every non-transient field is written by Java serialization. The
 * transient drawing fields below are skipped and read back as null, 0 or false, because field
 * initializers do not run during deserialization.
 */
public class FamilyTreeNode implements Serializable {

    /**
     * Update-type codes are kept as strings, so any comparison against them must use equals rather
     * than ==.
     */
    public static final String UPDATE_TYPE_SELF = "1";
    public static final String UPDATE_TYPE_ADDITION = "2";
    public static final String UPDATE_TYPE_NOT_REGISTERED = "3";
    public static final String UPDATE_TYPE_REGISTERED = "4";

    /**
     * The empty-string defaults mean the getters return non-null on a fresh node, and the "0" and
     * isEmpty checks below can run without null checks.
     */
    private String mId = "";
    private String mParentId = "";
    /**
     * A fresh node starts with branch id "2", order 99999, level -1, and gender, ref id and
     * generation all "0".
     */
    private String mBranchId = "2";
    private int mOrder = 99999;
    private String mName = "";
    private String mFullName = "";
    private String mGGFatherName = "";
    private String mFatherName = "";
    private String mGrandFatherName = "";
    private String mPassword = "";
    private String mSequence = "";

    /**
     * Fourth name part, read only by getNodeFullName; getFullName4 puts mGGrandFatherName in that
     * slot instead.
     */
    private String mFourthName = "";

    private String mGender = "0";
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
    /**
     * Both start as fresh objects, so getCountry and getCity can read a name at once. The String
     * setters edit these objects in place, while the object setters replace the reference.
     */
    private Country mCountry = new Country();
    private City mCity = new City();
    private String mContact = "";
    private String mContactExtension = "";
    /**
     * The two mobile fields hold only what their setters let through: "0" becomes an empty string
     * and any other value is kept.
     */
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
     * Both lists start empty, so addChildren and addSibling work on a new node. The list setters
     * replace them with the caller's list, which is then shared rather than copied.
     */
    private ArrayList<FamilyMember> mChildrenList = new ArrayList<>();
    private ArrayList<FamilyMember> mSiblingList = new ArrayList<>();
    private int mNodeHeight = 0;
    private int mSiblingHeight = 0;


    /**
     * -1 marks a node whose level has not been set yet.
     */
    private int mLevel = -1;
    /**
     * These flags drive the drawing getters. isSearchNode picks the node colour, isSearchPath wins
     * over isFirstLevel in getPathColor, and either of those two widens the path in getPathWidth.
     */
    private boolean isSearchNode = false;
    private boolean isSearchPath = false;
    private boolean isBranchNode = false;
    private boolean isFirstLevel = false;
    private boolean isCommonAncestor = false;
    private boolean isSearchDescendant = false;

    /**
     * Default width returned by getPathWidth unless the node is on the search path or the first
     * level, in which case the width is 10.
     */
    private int mPathWidth = 8;
    private boolean isHighNode = false;
    /**
     * Final and never replaced, so callers draw into and hit-test against these objects in place
     * through getPath and getRegion.
     */
    private final transient Path mPath = new Path();
    private final transient Region mRegion = new Region();

    /**
     * Colour fields: mPathColor defaults to black and mSelectedColor to white, and neither is
     * copied into another node by copy.
     */
    private transient String mColor = "";
    private transient String mNodeColor = "";
    private transient int mPathColor = Color.BLACK;
    private transient int mSelectedColor = Color.WHITE;
    private transient float mValue = 2;

    /**
     * Old and goal values start at 0 and are only stored and returned by this class.
     */
    private transient float mOldValue;
    private transient float mGoalValue;
    /**
     * The title starts as a fixed literal and is not derived from the name; the two-argument
     * constructor leaves it as it is.
     */
    private transient String mTitle = "علي";

    /**
     * Unlike the drawing values above, the branch angle is not transient, so it survives
     * serialization, and copy passes it on.
     */
    private float mBranchAngle;

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public String getAlive() {
        return mAlive;
    }

    public void setIsAlive(String isAlive) {
        mAlive = isAlive;
    }

    /**
     * Reads the static DrawingConfig.IS_SEARCH_ON on every call, so the result changes when search
     * is switched without any change to the node. With search on, a node not found is grey; with
     * search off, the stored colour is returned as is, even when empty.
     */
    public String getNodeColor() {
        if (DrawingConfig.IS_SEARCH_ON && !isSearchNode)
            return "#b5b5b5";
        // A found node keeps its colour with an alpha byte inserted after "#": "#ff0000" becomes
        // "#80ff0000", an AARRGGBB string at about half opacity as Color.parseColor reads it.
        return DrawingConfig.IS_SEARCH_ON && isSearchNode ? mNodeColor.replace("#", "#80") : mNodeColor;
    }

    public void setNodeColor(String nodeColor) {
        mNodeColor = nodeColor;
    }

    /**
     * Both start null, so callers of getEducation and getJob must handle a null result.
     */
    private Education mEducation = null;
    private Job mJob = null;

    /**
     * getRectF and getmRectF return this same object, and setRectF and setmRectF both replace it.
     */
    private transient RectF mRectF = new RectF();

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

    public int getNodeHeight() {
        return mNodeHeight;
    }

    public void setNodeHeight(int height) {
        mNodeHeight = height;
    }

    public int getSiblingHeight() {
        return mSiblingHeight;
    }

    public void setSiblingHeight(int siblingHeight) {
        mSiblingHeight = siblingHeight;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    /**
     * Returns null until setPoint is called, since mPoint is declared with no initial value.
     */
    public Point getPoint() {
        return mPoint;
    }

    public void setPoint(Point point) {
        mPoint = point;
    }

    public String getBranchId() {
        return mBranchId;
    }

    public void setBranchId(String branchId) {
        mBranchId = branchId;
    }

    public float getBranchAngle() {
        return mBranchAngle;
    }

    public void setBranchAngle(float branchAngle) {
        mBranchAngle = branchAngle;
    }

    public boolean isBranchNode() {
        return isBranchNode;
    }

    /**
     * setIsBranchNode and setBranchNode write the same field.
     */
    public void setIsBranchNode(boolean isBranchNode) {
        this.isBranchNode = isBranchNode;
    }

    public boolean isSearchNode() {
        return isSearchNode;
    }

    public void setIsSearchNode(boolean isSearchNode) {
        this.isSearchNode = isSearchNode;
    }

    public boolean isCommonAncestor() {
        return isCommonAncestor;
    }

    public void setCommonAncestor(boolean commonAncestor) {
        isCommonAncestor = commonAncestor;
    }

    public boolean isSearchPath() {
        return isSearchPath;
    }

    public void setIsSearchPath(boolean isSearchPath) {
        this.isSearchPath = isSearchPath;
    }

    public boolean isSearchDescendant() {
        return isSearchDescendant;
    }

    public void setIsSearchDescendant(boolean isSearchDescendant) {
        this.isSearchDescendant = isSearchDescendant;
    }

    /**
     * A node on the search path or the first level gets 10, otherwise the stored width (default
     * 8). On such nodes a value set through setPathWidth does not show until both flags are
     * cleared.
     */
    public int getPathWidth() {
        return isSearchPath || isFirstLevel ? 10 : mPathWidth;
    }

    void setPathWidth(int pathWidth) {
        mPathWidth = pathWidth;
    }

    public boolean isHighNode() {
        return isHighNode;
    }

    public void setIsHighNode(boolean isHighNode) {
        this.isHighNode = isHighNode;
    }

    /**
     * No initializer, so the point stays null until set from outside.
     */
    private Point mPoint;

    boolean isFirstLevel() {
        return isFirstLevel;
    }

    /**
     * Built on each call from the name fields through getFullName4. The value given to setFullName
     * is not returned here; it appears only in toString and is passed on by copy.
     */
    public String getFullName() {
        return getFullName4();
    }

    public void setFullName(String mFullName) {
        this.mFullName = mFullName;
    }

    public void setIsFirstLevel(boolean firstLevel) {
        isFirstLevel = firstLevel;
    }

    /**
     * Joins the node's name, father, grandfather and mGGrandFatherName with single spaces and no
     * trimming. A node with only the name "X" yields "X   ", and an empty node yields three
     * spaces.
     */
    public String getFullName4() {
        return mName + " " + mFatherName + " " + mGrandFatherName + " " + mGGrandFatherName;
    }

    /**
     * Package-private twin of getRectF that returns the same object.
     */
    RectF getmRectF() {
        return mRectF;
    }

    public void setmRectF(RectF mRectF) {
        this.mRectF = mRectF;
    }

    String getTitle() {
        return mTitle;
    }

    void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Unlike getNodeColor, this ignores DrawingConfig.IS_SEARCH_ON. A node flagged as a search
     * node returns the fixed "#ff0f2f" even when search is off; any other node returns the stored
     * node colour.
     */
    String getColor() {
        return isSearchNode ? "#ff0f2f" : mNodeColor;
    }

    void setColor(String color) {
        mColor = color;
    }

    /**
     * Search path takes precedence over first level. A node with both flags set gets Color.RED, a
     * first-level node alone gets Color.WHITE, and any other node gets the stored colour (default
     * black).
     */
    public int getPathColor() {
        return isSearchPath ? Color.RED : isFirstLevel ? Color.WHITE : mPathColor;
    }

    void setPathColor(int pathColor) {
        mPathColor = pathColor;
    }

    int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(float value) {
        mValue = value;
    }

    float getOldValue() {
        return mOldValue;
    }

    void setOldValue(float oldValue) {
        mOldValue = oldValue;
    }

    float getGoalValue() {
        return mGoalValue;
    }

    public void setGoalValue(float goalValue) {
        mGoalValue = goalValue;
    }

    /**
     * Returns the node's own Path rather than a copy, so changes made by the caller stay on the
     * node; getRegion behaves the same way.
     */
    public Path getPath() {
        return mPath;
    }

    public Region getRegion() {
        return mRegion;
    }

    /**
     * Leaves every field at its declared default.
     */
    public FamilyTreeNode() {
    }

    /**
     * Sets only the id and the name; every other field keeps its default.
     */
    public FamilyTreeNode(String id, String name) {
        mId = id;
        mName = name;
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

    /**
     * This setter and the four after it write the same fields as their setIs counterparts:
     * isBranchNode, isFirstLevel, isHighNode, isSearchDescendant, isSearchNode and isSearchPath.
     */
    public void setBranchNode(boolean branchNode) {
        isBranchNode = branchNode;
    }

    public void setFirstLevel(boolean isFirstLevel) {
        this.isFirstLevel = isFirstLevel;
    }

    public void setHighNode(boolean highNode) {
        isHighNode = highNode;
    }

    public void setSearchDescendant(boolean searchDescendant) {
        isSearchDescendant = searchDescendant;
    }

    public void setSearchNode(boolean searchNode) {
        isSearchNode = searchNode;
    }

    public void setSearchPath(boolean searchPath) {
        isSearchPath = searchPath;
    }

    public String getBriefDescription() {
        return mBriefDescription;
    }

    public void setBriefDescription(String briefDescription) {
        mBriefDescription = briefDescription;
    }

    /**
     * Returns the name held by the current City object; getCityObj returns that object itself.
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
     * Edits the current City in place, setting id "0" and the given name, rather than creating a
     * new one. Any other node holding the same City, such as a node filled by copy, sees the
     * change.
     */
    public void setCity(String name) {
        mCity.setId("0");
        mCity.setName(name);
    }

    /**
     * Replaces the reference, so the node then shares the caller's Country object; setCity(City)
     * below works the same way.
     */
    public void setCountry(Country country) {
        mCountry = country;
    }

    public void setCity(City city) {
        mCity = city;
    }

    public String getCommiteeDesignation() {
        return mCommiteeDesignation;
    }

    public void setCommiteeDesignation(String commiteeDesignation) {
        mCommiteeDesignation= commiteeDesignation;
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
     * Stores "0" as an empty string and keeps any other value. Because equals is called on the
     * argument, a null argument throws NullPointerException.
     */
    public void setContact(String contact) {
        if (!contact.equals("0")) this.mContact = contact;
        else this.mContact = "";
    }

    public String getContactExtension() {
        return mContactExtension;
    }

    /**
     * Same "0" to empty mapping as setContact, with the same need for a non-null argument.
     */
    public void setContactExtension(String contactExtension) {
        if (!contactExtension.equals("0")) this.mContactExtension = contactExtension;
        else this.mContactExtension = "";    }

    public String getCountry() {
        return mCountry.getName();
    }

    /**
     * Edits the current Country in place with id "0" and the given name, so any node sharing that
     * Country sees the new name.
     */
    public void setCountry(String name) {
        mCountry.setId("0");
        mCountry.setName(name);
    }

    public String getCredentialsIssued() {
        return mCredentialsIssued;
    }

    public void setCredentialsIssued(String credentialsIssued) {
        mCredentialsIssued = credentialsIssued;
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
        mDobCalendarType = dobCalendarType;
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
        mGeneration = generation;
    }

    public String getGGrandFatherName() {
        return mGGrandFatherName;
    }

    public void setGGrandFatherName(String gGrandFatherName) {
        this.mGGrandFatherName = gGrandFatherName;
    }

    public String getGoverner() {
        return mGoverner;
    }

    public void setGoverner(String governer) {
        mGoverner= governer;
    }

    public String getInFamilyCommittee() {
        return mInFamilyCommittee;
    }

    public void setInFamilyCommittee(String inFamilyCommittee) {
        mInFamilyCommittee = inFamilyCommittee;
    }

    /**
     * True only for the exact, case-sensitive text "Gregorian". Any other calendar type, including
     * the default empty string, gives false. The result is a boxed Boolean.
     */
    public Boolean isGor(){
        return mDobCalendarType.equals("Gregorian");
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
        mIsCelebrity = isCelebrity;
    }

    public String getIsDisabled() {
        return mIsDisabled;
    }

    public void setIsDisabled(String isDisabled) {
        mIsDisabled = isDisabled;
    }

    public String getIsLocked() {
        return mIsLocked;
    }

    public void setIsLocked(String isLocked) {
        mIsLocked = isLocked;
    }

    public String getJudge() {
        return mJudge;
    }

    public void setJudge(String judge) {
        mJudge = judge;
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
        mNextGGrandFatherOne = nextGGrandFatherOne;
    }

    public String getNextGGrandFatherTwo() {
        return mNextGGrandFatherTwo;
    }

    public void setNextGGrandFatherTwo(String nextGGrandFatherTwo) {
        mNextGGrandFatherTwo = nextGGrandFatherTwo;
    }

    public String getNodeId() {
        return mNodeId;
    }

    public void setNodeId(String nodeId) {
        mNodeId = nodeId;
    }

    public String getMobile() {
        return Mobile;
    }

    /**
     * Same "0" to empty mapping as setContact; a null argument throws NullPointerException.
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
        mPDob = PDob;
    }

    public String getPEducation() {
        return mPEducation;
    }

    public void setPEducation(String PEducation) {
        mPEducation = PEducation;
    }

    public String getPEmail() {
        return mPEmail;
    }

    public void setPEmail(String PEmail) {
        mPEmail = PEmail;
    }

    public String getPLandline() {
        return mPLandline;
    }

    public void setPLandline(String PLandline) {
        mPLandline = PLandline;
    }

    public String getPLocation() {
        return mPLocation;
    }

    public void setPLocation(String PLocation) {
        mPLocation = PLocation;
    }

    public String getPMobile() {
        return mPMobile;
    }

    public void setPMobile(String PMobile) {
        mPMobile = PMobile;
    }

    public String getPMotherInfo() {
        return mPMotherInfo;
    }

    public void setPMotherInfo(String PMotherInfo) {
        mPMotherInfo = PMotherInfo;
    }

    public String getPoet() {
        return mPoet;
    }

    public void setPoet(String poet) {
        mPoet = poet;
    }

    public String getPProfilePicture() {
        return mPProfilePicture;
    }

    public void setPProfilePicture(String PProfilePicture) {
        mPProfilePicture = PProfilePicture;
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
        mPSocialnetworks = PSocialnetworks;
    }

    public String getPWifeInfo() {
        return mPWifeInfo;
    }

    public void setPWifeInfo(String PWifeInfo) {
        mPWifeInfo = PWifeInfo;
    }

    public String getPWorkplace() {
        return mPWorkplace;
    }

    public void setPWorkplace(String PWorkplace) {
        mPWorkplace = PWorkplace;
    }

    public RectF getRectF() {
        return mRectF;
    }

    public void setRectF(RectF rectF) {
        mRectF = rectF;
    }

    public String getRefId() {
        return mRefId;
    }

    public void setRefId(String refId) {
        mRefId = refId;
    }

    public String getScholar() {
        return mScholar;
    }

    public void setScholar(String scholar) {
        mScholar = scholar;
    }

    public String getScientist() {
        return mScientist;
    }

    public void setScientist(String scientist) {
        mScientist = scientist;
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
        mStatus = status;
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

    public void setWFatherName(String WFatherName) {
        this.mWFatherName = WFatherName;
    }

    public String getWGrandFatherName() {
        return mWGrandFatherName;
    }

    public void setWGrandFatherName(String WGrandFatherName) {
        this.mWGrandFatherName = WGrandFatherName;
    }

    public String getWifeName() {
        return mWifeName;
    }

    public void setWifeName(String wifeName) {
        mWifeName = wifeName;
    }

    /**
     * Joins the wife's name, her father and her grandfather with single spaces. When all three are
     * empty, the result is two spaces of length 2, so "" is returned. A non-empty part passes the
     * length check untrimmed: the name "X" alone gives "X  ", length 3.
     */
    public String getWifeFullName() {
        String wFullName = mWifeName + " " + mWFatherName + " " + mWGrandFatherName;
        return wFullName.length()>2?wFullName:"";
    }

    /**
     * Returns the live list, so changes made by the caller affect this node and any node sharing
     * the list.
     */
    public ArrayList<FamilyMember> getChildrenList() {
        return mChildrenList;
    }

    public void setChildrenList(ArrayList<FamilyMember> mChildrenList) {
        this.mChildrenList = mChildrenList;
    }

    public ArrayList<FamilyMember> getSiblingList() {
        return mSiblingList;
    }

    public void setSiblingList(ArrayList<FamilyMember> mSiblingList) {
        this.mSiblingList = mSiblingList;
    }

    /**
     * Appends to the current list. After setChildrenList or copy, that list may be shared with
     * another node, so the new child shows up there as well; addSibling behaves the same way.
     */
    public void addChildren(FamilyMember child) {
        this.mChildrenList.add(child);
    }

    public void addSibling(FamilyMember sibling) {
        this.mSiblingList.add(sibling);
    }

    public String getIsWorthy() {
        return mIsWorthy;
    }

    public void setIsWorthy(String isWorthy) {
        mIsWorthy = isWorthy;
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
     * Same "0" to empty mapping as setMobile; a null argument throws NullPointerException.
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
        mCredentialsRevoked = credentialsRevoked;
    }

    /**
     * True when any of the three handles is non-empty. All three default to "", so a new node
     * gives false. The result is a boxed Boolean.
     */
    public Boolean hasSocialInfo() {
        return !mTwitter.isEmpty() || !mSnapchat.isEmpty() || !mInstagram.isEmpty();
    }

    public String getGGFatherName() {
        return mGGFatherName;
    }

    public void setGGFatherName(String mGGFatherName) {
        this.mGGFatherName = mGGFatherName;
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
     * Prints the stored fields, with mFullName as stored rather than as getFullName builds it. The
     * children and sibling lists are printed through their own toString. The transient drawing
     * state, layout values, flags, order, fourth name, education and job are not included.
     */
    @Override
    public String toString() {
        return "FamilyTreeNode{" +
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

    /**
     * Same joining as getFullName4, but the fourth slot is mFourthName instead of
     * mGGrandFatherName; spaces around empty parts remain.
     */
    public String getNodeFullName() {
        return mName + " " + mFatherName + " " + mGrandFatherName + " " + mFourthName;
    }

    public String getFourthName() {
        return mFourthName;
    }

    public void setFourthName(String fourthName) {
        mFourthName = fourthName;
    }

    /**
     * Returns 99999 until setOrder is called.
     */
    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    /**
     * The three ancestor names without the node's own name, joined with single spaces and not
     * trimmed.
     */
    public String getFamilyName() {
        return mFatherName + " " + mGrandFatherName + " " + mGGrandFatherName;
    }

    /**
     * Returns null unless setEducation was called, and getJob below likewise.
     */
    public Education getEducation() {
        return mEducation;
    }

    public void setEducation(Education education) {
        this.mEducation = education;
    }

    public Job getJob() {
        return mJob;
    }

    public void setJob(Job job) {
        this.mJob = job;
    }


    /**
     * Copies from this node into the argument, overwriting the target's fields. The lists, Job,
     * Education, Country and City are passed by reference and end up shared. Fields with no setter
     * call here keep the target's values, among them mId, mParentId, mGGrandFatherName, Mobile2,
     * mContactExtension, mGeneration, mStatus, mSiblingHeight, isSearchNode, isSearchPath,
     * isCommonAncestor, path width and colour, point, rectangle, path and region.
     */
    public void copy(FamilyTreeNode familyTreeNode) {
        familyTreeNode.setChildrenList(this.mChildrenList);
        familyTreeNode.setSiblingList(this.mSiblingList);
        familyTreeNode.setJob(this.getJob());
        familyTreeNode.setEducation(this.getEducation());
        familyTreeNode.setProfilePictureSquare(this.mProfilePictureSquare);
        familyTreeNode.setProfilePictureCircle(this.mProfilePictureCircle);
        familyTreeNode.setPLandline(this.mPLandline);
        familyTreeNode.setMGrandFatherName(this.getMGrandFatherName());
        familyTreeNode.setMFatherName(this.getMFatherName());
        familyTreeNode.setMotherName(this.mMotherName);
        familyTreeNode.setName(this.mName);
        familyTreeNode.setFatherName(this.mFatherName);
        familyTreeNode.setFourthName(this.mFourthName);
        familyTreeNode.setFullName(this.mFullName);
        familyTreeNode.setGGFatherName(this.mGGFatherName);
        familyTreeNode.setGrandFatherName(this.mGrandFatherName);
        familyTreeNode.setMotherFullName(this.mMotherFullName);
        familyTreeNode.setWifeName(this.mWifeName);
        familyTreeNode.setPEmail(this.mPEmail);
        familyTreeNode.setDob(this.mDob);
        familyTreeNode.setPMobile(this.mPMobile);
        // setMobile and setContact run their "0" check here too. The source fields were filtered
        // by the same setters or still hold "", so their values pass through unchanged.
        familyTreeNode.setMobile(this.Mobile);
        familyTreeNode.setBranchAngle(this.mBranchAngle);
        familyTreeNode.setBriefDescription(this.mBriefDescription);
        familyTreeNode.setBranchId(this.mBranchId);
        familyTreeNode.setIsBranchNode(this.isBranchNode);
        familyTreeNode.setSequence(this.mSequence);
        familyTreeNode.setChildrenList(this.mChildrenList);
        // The transient colour, node colour, value and title are carried over by copy, even though
        // Java serialization skips them.
        familyTreeNode.setColor(this.mColor);
        familyTreeNode.setIsCelebrity(this.mIsCelebrity);
        familyTreeNode.setCommiteeDesignation(this.mCommiteeDesignation);
        familyTreeNode.setContact(this.mContact);
        familyTreeNode.setNodeColor(this.mNodeColor);
        familyTreeNode.setDobCalendarType(this.mDobCalendarType);
        familyTreeNode.setIsDisabled(this.mIsDisabled);
        familyTreeNode.setPDob(this.mPDob);
        familyTreeNode.setIsSearchDescendant(this.isSearchDescendant);
        familyTreeNode.setIsFirstLevel(this.isFirstLevel);
        familyTreeNode.setScholar(this.mScholar);
        familyTreeNode.setScientist(this.mScientist);
        familyTreeNode.setGoverner(this.mGoverner);
        familyTreeNode.setPoet(this.mPoet);
        familyTreeNode.setUserName(this.mUserName);
        familyTreeNode.setPassword(this.mPassword);
        familyTreeNode.setValue(this.mValue);
        familyTreeNode.setTitle(this.mTitle);
        familyTreeNode.setTwitter(this.mTwitter);
        familyTreeNode.setInstagram(this.mInstagram);
        familyTreeNode.setSnapchat(this.mSnapchat);
        familyTreeNode.setSequence(this.mSequence);
        familyTreeNode.setRefId(this.mRefId);
        familyTreeNode.setPSocialnetworks(this.mPSocialnetworks);
        familyTreeNode.setPassword(this.mPassword);
        familyTreeNode.setPLocation(this.mPLocation);
        familyTreeNode.setPWifeInfo(this.mPWifeInfo);
        familyTreeNode.setGender(this.mGender);
        familyTreeNode.setCredentialsIssued(this.mCredentialsIssued);
        familyTreeNode.setCommiteeDesignation(this.mCommiteeDesignation);
        familyTreeNode.setValue(this.mValue);
        familyTreeNode.setNodeColor(this.mNodeColor);
        familyTreeNode.setName(this.mName);
        familyTreeNode.setNextGGrandFatherOne(this.mNextGGrandFatherOne);
        familyTreeNode.setNextGGrandFatherTwo(this.mNextGGrandFatherTwo);
        // The node height is copied here, but the sibling height is not, so the target keeps its
        // own.
        familyTreeNode.setNodeHeight(this.mNodeHeight);
        familyTreeNode.setNodeId(this.mNodeId);
        familyTreeNode.setIsHighNode(this.isHighNode);
        familyTreeNode.setUserName(this.mUserName);
        familyTreeNode.setWifeName(this.mWifeName);
        familyTreeNode.setWFatherName(this.mWFatherName);
        familyTreeNode.setWGrandFatherName(this.mWGrandFatherName);
        familyTreeNode.setIsAlive(this.mAlive);
        familyTreeNode.setIsLocked(this.mIsLocked);
        familyTreeNode.setEmail(this.mEmail);
        familyTreeNode.setInstagram(this.mInstagram);
        // After these two calls, a later setCity(String) or setCountry(String) on either node
        // renames the same object for both nodes.
        familyTreeNode.setCountry(this.mCountry);
        familyTreeNode.setCity(this.mCity);
        familyTreeNode.setPWorkplace(this.getPWorkplace());
        familyTreeNode.setPEducation(this.getPEducation());
        familyTreeNode.setTwitter(this.mTwitter);
        familyTreeNode.setSnapchat(this.mSnapchat);
        // Order and level are copied last. The target's point and rectangle are left as they were,
        // so its position must be set separately.
        familyTreeNode.setOrder(this.mOrder);
        familyTreeNode.setLevel(this.mLevel);
    }
}
