/*
 * Models two different things. The three-argument constructor builds an education level with an id
 * and two names. The no-argument constructor plus setters builds a member's entry, whose
 * educationId points at a level's id. Unset ints are 0 and unset strings are empty.
 */
package com.dalsalix.albassam.model;

import java.io.Serializable;

/**
 * Either an education level from the settings (id, English and Arabic names) or a member's
 * education entry, which also carries the chosen level's id as educationId.
 */
public class Education implements Serializable {
    /**
     * For a level this is the level's own id; for a member's entry it is the entry's id.
     */
    private int mId = 0;
    /**
     * For an entry, the mId of the chosen level; it stays 0 until set, including on every level
     * built by the three-argument constructor.
     */
    private int mEducationId = 0;
    private String mNameAr = "";
    private String mNameEng = "";
    private String mInstitute = "";
    private String mProgramTitle = "";
    private String mYear = "";

    public Education() {
    }

    /**
     * Institute, program title, year and educationId keep their empty or zero defaults.
     */
    public Education(int id, String nameEng, String nameAr) {
        mId = id;
        mNameEng = nameEng;
        mNameAr = nameAr;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getEducationId() {
        return mEducationId;
    }

    public void setEducationId(int educationId) {
        mEducationId = educationId;
    }

    public String getNameAr() {
        return mNameAr;
    }

    public void setNameAr(String nameAr) {
        mNameAr = nameAr;
    }

    public String getNameEng() {
        return mNameEng;
    }

    public void setNameEng(String nameEng) {
        mNameEng = nameEng;
    }

    public String getInstitute() {
        return mInstitute;
    }

    public void setInstitute(String institute) {
        mInstitute = institute;
    }

    public String getProgramTitle() {
        return mProgramTitle;
    }

    public void setProgramTitle(String programTitle) {
        mProgramTitle = programTitle;
    }

    /**
     * The year is stored as text and has a setter only.
     */
    public void setYear(String year) {
        mYear = year;
    }
}
