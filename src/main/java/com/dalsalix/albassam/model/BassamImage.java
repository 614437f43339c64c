/*
 * Holds one image's id, caption, full and thumbnail URLs, a drawable int, a caption flag and a
 * sequence string. It can be passed as a Parcelable or through Java serialization. writeToParcel
 * and the Parcel constructor must keep the same field order, and CREATOR uses that constructor to
 * rebuild objects.
 */
package com.dalsalix.albassam.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BassamImage implements Parcelable, Serializable {
    /**
     * caption, imageURL and thumbImageURL start empty; id stays null unless a constructor or setId
     * assigns it.
     */
    private String id, caption = "", imageURL = "", thumbImageURL = "";
    private int imageDrawable;
    Boolean captionEnabled=true;
    /**
     * Starts as the string "0".
     */
    private String mSequence="0";
    public BassamImage() {

    }

    public BassamImage(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    /**
     * Reads five values in write order: id, caption, imageURL, imageDrawable, thumbImageURL.
     * captionEnabled and mSequence are not read, so they keep their initial values true and "0".
     */
    protected BassamImage(Parcel in) {
        id = in.readString();
        caption = in.readString();
        imageURL = in.readString();
        imageDrawable = in.readInt();
        thumbImageURL = in.readString();
    }

    public static final Creator<BassamImage> CREATOR = new Creator<BassamImage>() {
        @Override
        public BassamImage createFromParcel(Parcel in) {
            return new BassamImage(in);
        }

        @Override
        public BassamImage[] newArray(int size) {
            return new BassamImage[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * For URL-based images, id is set to "0" and caption to empty.
     */
    public BassamImage(String imageURL, String thumbImageURL) {
        this.imageURL = imageURL;
        this.thumbImageURL = thumbImageURL;
        this.id = "0";
        this.caption="";
    }
    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
    public String getThumbImageURL() {
        return thumbImageURL;
    }

    public void setThumbImageURL(String thumbImageURL) {
        this.thumbImageURL = thumbImageURL;
    }

    public int getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public Boolean getCaptionEnabled() {
        return captionEnabled;
    }

    public void setCaptionEnabled(Boolean captionEnabled) {
        this.captionEnabled = captionEnabled;
    }

    public String getSequence() {
        return mSequence;
    }
    public void setSequence(String sequence) {
        this.mSequence = sequence;
    }
    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(caption);
        dest.writeString(imageURL);
        dest.writeInt(imageDrawable);
        dest.writeString(thumbImageURL);
    }

    @Override
    public String toString() {
        // Returns the full image URL, so string concatenation of this object yields the URL.
        return imageURL;
    }
}
