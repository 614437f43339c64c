/*
 * Carries the state of one sign-up: family-tree and node identifiers, user name, password and
 * email, and several status values kept as strings. It also holds a mobile-verified flag and a
 * success flag. Every field defaults to empty or false except the full name.
 */
package com.dalsalix.albassam.model;

public class SignUp {

    private String mFamilyTreeId = "";
    private String mNodeId = "";
    /**
     * Defaults to a single space, not an empty string, so isEmpty() on an unset name returns false
     * while trim().isEmpty() returns true.
     */
    private String mFullName = " ";

    private boolean mobVerified = false;

    private String mUserName = "";
    private String mPassword = "";
    private String mEmail = "";
    /**
     * These four status fields are text, not booleans, so their meaning depends on the string
     * values the caller stores and compares.
     */
    private String mAlreadyExists = "";
    private String mCredentialsIssued = "";
    private String mIsRequested = "";
    private String mRequestStatus = "";
    /**
     * Boxed, so it can be set to null, and getSignupSccess would then return null.
     */
    private Boolean mSignupSccess = false;

    public String getFamilyTreeId() {
        return mFamilyTreeId;
    }

    public void setFamilyTreeId(String familyTreeId) {
        mFamilyTreeId = familyTreeId;
    }

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public String getNodeId() {
        return mNodeId;
    }

    public void setNodeId(String nodeId) {
        mNodeId = nodeId;
    }

    public boolean isMobVerified() {
        return mobVerified;
    }

    public void setMobVerified(boolean mobVerified) {
        this.mobVerified = mobVerified;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getAlreadyExists() {
        return mAlreadyExists;
    }

    public void setAlreadyExists(String alreadyExists) {
        mAlreadyExists = alreadyExists;
    }

    public String getCredentialsIssued() {
        return mCredentialsIssued;
    }

    public void setCredentialsIssued(String credentialsIssued) {
        mCredentialsIssued = credentialsIssued;
    }

    public String getIsRequested() {
        return mIsRequested;
    }

    public void setIsRequested(String isRequested) {
        mIsRequested = isRequested;
    }

    public String getRequestStatus() {
        return mRequestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        mRequestStatus = requestStatus;
    }

    public Boolean getSignupSccess() {
        return mSignupSccess;
    }

    public void setSignupSccess(Boolean signupSccess) {
        mSignupSccess = signupSccess;
    }
}
