/*
 * Groups an id, a description and two BassamImage lists for one content item. It is Serializable,
 * so it can be passed whole, which works because BassamImage is also Serializable.
 */
package com.dalsalix.albassam.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Content implements Serializable{
    private String id = "";
    ArrayList<BassamImage> imagesArray = new ArrayList<>();
    ArrayList<BassamImage> thumbImagesArray = new ArrayList<>();
    private String description = "";


    public Content(){
    }

    /**
     * Stores the given list reference rather than a copy; thumbImagesArray stays the new empty
     * list created at the field.
     */
    public Content(String id, ArrayList<BassamImage> imagesArray, String description) {
        this.id = id;
        this.imagesArray = imagesArray;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<BassamImage> getImagesArray() {
        return imagesArray;
    }

    /**
     * Replaces the list reference, so later changes to the old list no longer affect this object.
     */
    public void setImagesArray(ArrayList<BassamImage> imagesArray) {
        this.imagesArray = imagesArray;
    }

    public ArrayList<BassamImage> getThumbImagesArray() {
        return thumbImagesArray;
    }

    public void setThumbImagesArray(ArrayList<BassamImage> thumbImagesArray) {
        this.thumbImagesArray = thumbImagesArray;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
