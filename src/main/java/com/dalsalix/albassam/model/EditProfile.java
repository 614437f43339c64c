/*
 * Collects editable profile data: an id, email, mobile, a brief description, and Country and City
 * objects. getCountry and getCity read the names from those objects. Because it is Serializable,
 * Country and City must also be Serializable when it is written.
 */
package com.dalsalix.albassam.model;

import java.io.Serializable;

public class EditProfile implements Serializable {
    String editID="";
    String editEmail="";
    String editMobile="";
    /**
     * These start as new objects so getCountry and getCity work before any setter runs.
     */
    Country editCountry=new Country();
    City editCity=new City();
    String briefDescription="";

    public EditProfile() {

    }

    public String getBriefDescription() {
        return briefDescription;
    }

    public void setBriefDescription(String briefDescription) {
        this.briefDescription = briefDescription;
    }

    /**
     * Keeps the given objects by reference; briefDescription keeps its empty default.
     */
    public EditProfile(String editID, String editEmail, String editMobile, Country editCountry, City editCity) {
        this.editID = editID;
        this.editEmail = editEmail;
        this.editMobile = editMobile;
        this.editCountry = editCountry;
        this.editCity = editCity;
    }

    public String getEditID() {
        return editID;
    }

    public void setEditID(String editID) {
        this.editID = editID;
    }

    public String getEditEmail() {
        return editEmail;
    }

    public void setEditEmail(String editEmail) {
        this.editEmail = editEmail;
    }

    public String getEditMobile() {
        return editMobile;
    }

    public void setEditMobile(String editMobile) {
        this.editMobile = editMobile;
    }

    public Country getEditCountry() {
        return editCountry;
    }

    public void setEditCountry(Country editCountry) {
        this.editCountry = editCountry;
    }

    public City getEditCity() {
        return editCity;
    }

    public void setEditCity(City editCity) {
        this.editCity = editCity;
    }

    /**
     * Throws NullPointerException if editCountry was set to null; getCity behaves the same way for
     * editCity.
     */
    public String getCountry() {
        return editCountry.getName();
    }

    public String getCity() {
        return editCity.getName();
    }
}
