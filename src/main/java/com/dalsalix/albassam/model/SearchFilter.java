/*
 * Records which of nine person-search options are switched on. Each option is a plain boolean that
 * starts false, and isAnyFilterOn reports whether at least one of them is set.
 */
package com.dalsalix.albassam.model;

public class SearchFilter {

    /**
     * Primitive booleans, so none of these flags can be null.
     */
    private boolean searchMale = false;
    private boolean searchFeMale = false;
    private boolean searchWorthy = false;
    private boolean searchInCommitee = false;
    private boolean searchScholar = false;
    private boolean searchJudge = false;
    private boolean searchPoet = false;
    private boolean searchScientist = false;
    private boolean searchGoverner = false;

    public boolean isSearchFeMale() {
        return searchFeMale;
    }

    public void setSearchFeMale(boolean searchFeMale) {
        this.searchFeMale = searchFeMale;
    }

    public boolean isSearchGoverner() {
        return searchGoverner;
    }

    public void setSearchGoverner(boolean searchGoverner) {
        this.searchGoverner = searchGoverner;
    }

    public boolean isSearchInCommitee() {
        return searchInCommitee;
    }

    public void setSearchInCommitee(boolean searchInCommitee) {
        this.searchInCommitee = searchInCommitee;
    }

    public boolean isSearchJudge() {
        return searchJudge;
    }

    public void setSearchJudge(boolean searchJudge) {
        this.searchJudge = searchJudge;
    }

    public boolean isSearchMale() {
        return searchMale;
    }

    public void setSearchMale(boolean searchMale) {
        this.searchMale = searchMale;
    }

    public boolean isSearchPoet() {
        return searchPoet;
    }

    public void setSearchPoet(boolean searchPoet) {
        this.searchPoet = searchPoet;
    }

    public boolean isSearchScholar() {
        return searchScholar;
    }

    public void setSearchScholar(boolean searchScholar) {
        this.searchScholar = searchScholar;
    }

    public boolean isSearchScientist() {
        return searchScientist;
    }

    public void setSearchScientist(boolean searchScientist) {
        this.searchScientist = searchScientist;
    }

    public boolean isSearchWorthy() {
        return searchWorthy;
    }

    public void setSearchWorthy(boolean searchWorthy) {
        this.searchWorthy = searchWorthy;
    }
    /**
     * Checks the flags one by one and returns true on the first that is set, so it returns false
     * only when all nine are false. A flag added to the class must also be checked here, or it
     * will not count.
     */
    public boolean isAnyFilterOn()
    {
        if (searchMale)
            return true;

        if (searchFeMale)
            return true;

        if (searchWorthy)
            return true;

        if (searchInCommitee)
            return true;

        if (searchScholar)
            return true;

        if (searchJudge)
            return true;

        if (searchPoet)
            return true;

        if (searchScientist)
            return true;

        if (searchGoverner)
            return true;

        return false;
    }
}
