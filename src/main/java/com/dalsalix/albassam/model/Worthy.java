/*
 * Holds one person profile: name, cover image, family id, city, detail link and status, plus lists
 * of references, related images, content blocks and related persons. Like News, it stores the
 * publish date as yyyy/MM/dd HH:mm text and offers it both parsed and reformatted as dd/MM/yyyy.
 * The class is Serializable, so serializing an instance needs the cover image and every object in
 * its lists to be serializable as well.
 */
package com.dalsalix.albassam.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Worthy implements Serializable {
    String id = "";
    String name = "";
    BassamImage coverImage = new BassamImage();
    String familyId = "";
    /**
     * Defaults to a non-empty Arabic city name, so a profile with no city set returns this value
     * rather than "".
     */
    String city = "الرياض";
    String detailLink = "";
    String publishedDate = "";

    ArrayList<Reference> mReferences = new ArrayList<>();
    ArrayList<BassamImage> mRelatedImages = new ArrayList<>();
    ArrayList<Content> mContents = new ArrayList<>();
    ArrayList<RelatedPerson> mRelatedPersons = new ArrayList<>();

    String status = "";


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BassamImage getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(BassamImage coverImage) {
        this.coverImage = coverImage;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    /**
     * Stored without checking; parsing happens only when a date getter is called.
     */
    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public ArrayList<Reference> getReferences() {
        return mReferences;
    }

    public void setReferences(ArrayList<Reference> references) {
        mReferences = references;
    }

    public ArrayList<BassamImage> getRelatedImages() {
        return mRelatedImages;
    }

    public void setRelatedImages(ArrayList<BassamImage> relatedImages) {
        mRelatedImages = relatedImages;
    }

    public ArrayList<Content> getContents() {
        return mContents;
    }

    public void setContents(ArrayList<Content> contents) {
        mContents = contents;
    }

    public ArrayList<RelatedPerson> getRelatedPersons() {
        return mRelatedPersons;
    }

    public void setRelatedPersons(ArrayList<RelatedPerson> relatedPersons) {
        mRelatedPersons = relatedPersons;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Reprints the parsed date as dd/MM/yyyy, so any stored value that fails to parse shows as the
     * current day.
     */
    public String getFormattedDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(getPublishedDate());
    }

    /**
     * Parses with the default locale and time zone. On failure, including the empty default, it
     * logs the stack trace and returns the current moment.
     */
    public Date getPublishedDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date = new Date();
        try {
            date = dateFormat.parse(publishedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Always returns an empty string and reads no field.
     */
    public String getFamilyName() {
        return "";
    }
}
