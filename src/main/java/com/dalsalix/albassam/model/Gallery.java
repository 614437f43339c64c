/*
 * Groups a list of BassamImage items under an id with three string attributes, as a serializable
 * holder of plain getters and setters.
 */
package com.dalsalix.albassam.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Gallery implements Serializable {
    /**
     * These fields have package access, so classes in this package can read or write them
     * directly, bypassing the setters.
     */
    String id = "";
    String isTawasul = "";
    String isDeleted = "";
    String type = "";
    /**
     * Starts as an empty list; the getter returns this same list object, so a caller's changes to
     * it change the gallery.
     */
    ArrayList<BassamImage> imagesList = new ArrayList<BassamImage>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<BassamImage> getImagesList() {
        return imagesList;
    }

    public void setImagesList(ArrayList<BassamImage> imagesList) {
        this.imagesList = imagesList;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getIsTawasul() {
        return isTawasul;
    }

    public void setIsTawasul(String isTawasul) {
        this.isTawasul = isTawasul;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
