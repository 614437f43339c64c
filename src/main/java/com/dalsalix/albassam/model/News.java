/*
 * Holds one news item: its type, cover image, content blocks, related persons and extra images,
 * plus a publish date. The date is kept as text in the form yyyy/MM/dd HH:mm. getPublishedDate
 * parses that text, and getFormattedDate reprints the result as day/month/year. The class is
 * Serializable, so Java serialization of an instance succeeds only if the BassamImage,
 * RelatedPerson and Content objects it holds are serializable too.
 */
package com.dalsalix.albassam.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class News implements Serializable {
    /**
     * String codes naming the kinds of news item.
     */
    public static final String ANNOUNCEMENT_NEWS = "announcement_news";
    public static final String GENERAL_NEWS = "general_news";
    public static final String BIRTH_NEWS = "birth_news";
    public static final String DEATH_NEWS = "death_news";
    public static final String WEDDING_NEWS = "wedding_news";
    public static final String BLOG_NEWS = "blog_news";

    private String id = "";
    private String title = "";
    private BassamImage coverImage = new BassamImage();
    private String newsType = "";
    private String publishedDate = "";
    private String media = "";
    private String detailLink = "";
    private String status = "";
    /**
     * Kept as text with the default "No", not as a boolean.
     */
    private String isImportant = "No";
    private Boolean isRead = false;


    ArrayList<RelatedPerson> relatedPersons = new ArrayList<>();
    ArrayList<Content> contents = new ArrayList<>();
    ArrayList<BassamImage> AdditionalImages = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BassamImage getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(BassamImage coverImage) {
        this.coverImage = coverImage;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    /**
     * Stores the raw text without checking it; a bad format only shows later, when
     * getPublishedDate falls back to the current time.
     */
    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<RelatedPerson> getRelatedPersons() {
        return relatedPersons;
    }

    public void setRelatedPersons(ArrayList<RelatedPerson> relatedPersons) {
        this.relatedPersons = relatedPersons;
    }

    public ArrayList<Content> getContents() {
        return contents;
    }

    public void setContents(ArrayList<Content> contents) {
        this.contents = contents;
    }

    public ArrayList<BassamImage> getAdditionalImages() {
        return AdditionalImages;
    }

    public void setAdditionalImages(ArrayList<BassamImage> additionalImages) {
        AdditionalImages = additionalImages;
    }

    public String getIsImportant() {
        return isImportant;
    }

    public void setIsImportant(String isImportant) {
        this.isImportant = isImportant;
    }

    public Boolean getRead() {
        return isRead;
    }

    public void setRead(Boolean read) {
        isRead = read;
    }

    /**
     * Goes through getPublishedDate, so a stored yyyy/MM/dd HH:mm value comes out as dd/MM/yyyy
     * with the time dropped, and an unparseable or empty value prints as today.
     */
    public String getFormattedDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(getPublishedDate());
    }


    /**
     * Parses with the default locale and time zone. On any parse failure, including the empty
     * default, it logs the stack trace and returns the current moment instead of throwing.
     */
    public Date getPublishedDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date = new Date();
        try {
            date = dateFormat.parse(this.publishedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }
}
