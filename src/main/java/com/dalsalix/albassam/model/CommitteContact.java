/*
 * Stores one contact record as strings: an id, a contact type, email, phone and instant-messaging
 * values each paired with a show value, a publish time and a user id. Every field starts empty, so
 * getters return "" until set. The four TYPE_ constants hold contact-type strings to compare with
 * getContactType, and toString lists every field.
 */
package com.dalsalix.albassam.model;

public class CommitteContact {
    private String mId = "";
    private String mContactType = "";
    private String mEmail = "";
    /**
     * Show values are plain strings beside the value they go with, so compare them as text.
     */
    private String mShowEmail = "";
    private String mPhone = "";
    private String mShowPhone = "";
    private String mInstantMessaging = "";
    private String mShowInstantMessaging = "";
    private String mPublishedAt = "";
    private String userId = "";
    /**
     * The constant names differ from their values; for example, TYPE_FAMILY holds "Private" and
     * TYPE_TAWASUL holds "Twasul".
     */
    public static final String TYPE_FAMILY = "Private";
    public static final String TYPE_TAWASUL = "Twasul";
    public static final String TYPE_GUEST = "Guest";
    public static final String TYPE_HOURS = "Hours";

    public String getContactType() {
        return mContactType;
    }

    /**
     * Stores any type string without checking it against the TYPE_ constants.
     */
    public void setContactType(String familyType) {
        this.mContactType = familyType;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getInstantMessaging() {
        return mInstantMessaging;
    }

    public void setInstantMessaging(String instantMessaging) {
        this.mInstantMessaging = instantMessaging;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public String getPublishedAt() {
        return mPublishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.mPublishedAt = publishedAt;
    }

    public String getShowEmail() {
        return mShowEmail;
    }

    public void setShowEmail(String showEmail) {
        this.mShowEmail = showEmail;
    }

    public String getShowInstantMessaging() {
        return mShowInstantMessaging;
    }

    public void setShowInstantMessaging(String showInstantMessaging) {
        this.mShowInstantMessaging = showInstantMessaging;
    }

    public String getShowPhone() {
        return mShowPhone;
    }

    public void setShowPhone(String showPhone) {
        this.mShowPhone = showPhone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an empty field prints as ''.
        return "CommitteContact{" +
                "mId='" + mId + '\'' +
                ", mContactType='" + mContactType + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mShowEmail='" + mShowEmail + '\'' +
                ", mPhone='" + mPhone + '\'' +
                ", mShowPhone='" + mShowPhone + '\'' +
                ", mInstantMessaging='" + mInstantMessaging + '\'' +
                ", mShowInstantMessaging='" + mShowInstantMessaging + '\'' +
                ", mPublishedAt='" + mPublishedAt + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
