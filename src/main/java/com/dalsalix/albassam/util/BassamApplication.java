/*
 * Holds the app's process-wide state. onCreate stores this object as the static instance and
 * starts the Foreground tracker, and screens then read and replace the tree map, the logged-in
 * node, the lookup lists and the in-progress sign-up and registration objects through
 * getInstance(). Nothing here is persisted, so all of it lasts only as long as the process.
 * Setters replace the held reference outright. Most getters hand back the held object itself, so a
 * caller that edits a returned list changes the shared one; getCountries, getCities and
 * getSortedTree build new lists instead.
 */
package com.dalsalix.albassam.util;

import android.app.Application;

import com.dalsalix.albassam.model.Branch;
import com.dalsalix.albassam.model.City;
import com.dalsalix.albassam.model.CommitteContact;
import com.dalsalix.albassam.model.Company;
import com.dalsalix.albassam.model.Country;
import com.dalsalix.albassam.model.Education;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.model.Gallery;
import com.dalsalix.albassam.model.Lineage;
import com.dalsalix.albassam.model.NewRegistration;
import com.dalsalix.albassam.model.News;
import com.dalsalix.albassam.model.NotificationSetting;
import com.dalsalix.albassam.model.SignUp;
import com.dalsalix.albassam.model.TwasulTypes;
import com.dalsalix.albassam.model.Worthy;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.darsh.multipleimageselect.models.Image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The application object and the app-wide data holder: the tree, the logged-in node, the settings
 * lists and the state of the multi-step flows. getInstance() is the object built last by the
 * system, set in onCreate.
 */
public class BassamApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance() returns null until the system has created the
     * application.
     */
    private static BassamApplication mInstance;

    /**
     * These start as empty strings rather than null, so reading them before they are loaded yields
     * "" unless someone assigns null.
     */
    public static String mTermsAndConditions = "";
    public static String mPrivacyPolicy = "";
    public static String mFaqs = "";

    /**
     * Starts empty rather than null, so getSortedTree works before setTreeNodes is called.
     * setTreeNodes swaps the whole map, not its contents.
     */
    private HashMap<String, TreeNode<FamilyTreeNode>> mTreeNodes = new HashMap<>();
    private FamilyTreeNode mMyNode;
    /**
     * Created up front, unlike mNewRegistration, so getSignUp returns non-null unless setSignUp is
     * given null.
     */
    private SignUp mSignUp = new SignUp();
    private NewRegistration mNewRegistration;
    private NotificationSetting mNotificationSetting = new NotificationSetting();
    private ArrayList<Country> mCountries = new ArrayList<>();
    private ArrayList<City> mCities = new ArrayList<>();
    private ArrayList<Branch> mBranches = new ArrayList<>();
    private ArrayList<Education> mEducations = new ArrayList<>();
    private ArrayList<TwasulTypes> mTwasulTypeList = new ArrayList<>();
    private Company mCompany;
    private ArrayList<CommitteContact> mCommitteContacts = new ArrayList<>();
    private ArrayList<Worthy> mWorthyList = new ArrayList<>();
    private ArrayList<News> mNewsList = new ArrayList<>();
    private Lineage mLineage;
    private ArrayList<Image> mImagesList = new ArrayList<>();
    private ArrayList<String> mDelImagesUrl = new ArrayList<>();
    private ArrayList<Gallery> mGalleryImages = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // From here on, getInstance() returns this object for the rest of the process.
        mInstance = this;
        // Registers the foreground/background tracker for this application's activity callbacks.
        // Foreground.get builds it only once per application object, so listeners added later
        // share this same instance.
        Foreground.get(this);
    }

    public static BassamApplication getInstance() {
        return mInstance;
    }

    public HashMap<String, TreeNode<FamilyTreeNode>> getTreeNodes() {
        return mTreeNodes;
    }

    public void setTreeNodes(HashMap<String, TreeNode<FamilyTreeNode>> treeNodes) {
        mTreeNodes = treeNodes;
    }

    /**
     * All nodes of the tree map in a new list, ordered by full name.
     */
    public ArrayList<TreeNode<FamilyTreeNode>> getSortedTree() {
        // Copies the values so that sorting never touches the map; a HashMap's values have no
        // useful order anyway.
        ArrayList<TreeNode<FamilyTreeNode>> nodes = new ArrayList<>(mTreeNodes.values());
        Collections.sort(nodes, new Comparator<TreeNode<FamilyTreeNode>>() {
            @Override
            public int compare(TreeNode<FamilyTreeNode> a, TreeNode<FamilyTreeNode> b) {
                // String.compareTo orders case-sensitively by UTF-16 code unit, not by locale
                // collation. A null data item or full name throws NullPointerException.
                return a.data().getFullName().compareTo(b.data().getFullName());
            }
        });
        return nodes;
    }

    public FamilyTreeNode getMyNode() {
        return mMyNode;
    }

    public void setMyNode(FamilyTreeNode myNode) {
        mMyNode = myNode;
    }

    public SignUp getSignUp() {
        return mSignUp;
    }

    public void setSignUp(SignUp signUp) {
        mSignUp = signUp;
    }

    /**
     * The welcome screen sets null to start afresh; the steps then get a new, empty one.
     */
    public NewRegistration getNewRegistration() {
        if (mNewRegistration == null)
            mNewRegistration = new NewRegistration();
        return mNewRegistration;
    }

    public void setNewRegistration(NewRegistration newRegistration) {
        mNewRegistration = newRegistration;
    }

    public NotificationSetting getNotificationSetting() {
        return mNotificationSetting;
    }

    public void setNotificationSetting(NotificationSetting notificationSetting) {
        mNotificationSetting = notificationSetting;
    }

    /**
     * A copy, as CountryAdapter appends its entry to the list it is given.
     */
    public ArrayList<Country> getCountries() {
        return new ArrayList<>(mCountries);
    }

    public void setCountries(ArrayList<Country> countries) {
        mCountries = countries;
    }

    public void setCities(ArrayList<City> cities) {
        mCities = cities;
    }

    /**
     * A new list: the first entry of the settings list (no city chosen), the cities of the given
     * country, then the settings list's last entry (the manual entry), which the city spinners keep
     * last.
     */
    public ArrayList<City> getCities(Country country) {
        ArrayList<City> cities = new ArrayList<>();
        // With fewer than two entries there is no separate first and last entry to keep. Without
        // this branch, a single entry would be added twice.
        if (mCities.size() < 2) {
            cities.addAll(mCities);
            return cities;
        }
        cities.add(mCities.get(0));
        // Skips index 0, the no-city entry. For example, [none, A(country 5), B(country 7),
        // manual] with country 5 gives [none, A, manual] when manual's country id is not 5.
        // country must be non-null, and each entry's country id must be non-null.
        for (int i = 1; i < mCities.size(); i++) {
            if (mCities.get(i).getCountryId().equals(country.getId()))
                cities.add(mCities.get(i));
        }
        cities.add(mCities.get(mCities.size() - 1));
        return cities;
    }

    public ArrayList<Branch> getBranches() {
        return mBranches;
    }

    public void setBranches(ArrayList<Branch> branches) {
        mBranches = branches;
    }

    public ArrayList<Education> getEducations() {
        return mEducations;
    }

    public void setEducations(ArrayList<Education> educations) {
        mEducations = educations;
    }

    public void setTwasulTypeList(ArrayList<TwasulTypes> twasulTypeList) {
        mTwasulTypeList = twasulTypeList;
    }

    public Company getCompany() {
        return mCompany;
    }

    public void setCompany(Company company) {
        mCompany = company;
    }

    public ArrayList<CommitteContact> getCommitteContacts() {
        return mCommitteContacts;
    }

    public void setCommitteContacts(ArrayList<CommitteContact> committeContacts) {
        mCommitteContacts = committeContacts;
    }

    public ArrayList<Worthy> getWorthyList() {
        return mWorthyList;
    }

    public void setWorthyList(ArrayList<Worthy> worthyList) {
        mWorthyList = worthyList;
    }

    /**
     * Recreates the list if setNewsList was given null, so this getter never returns null.
     */
    public ArrayList<News> getNewsList() {
        if (mNewsList == null)
            mNewsList = new ArrayList<>();
        return mNewsList;
    }

    public void setNewsList(ArrayList<News> newsList) {
        mNewsList = newsList;
    }

    public Lineage getLineage() {
        return mLineage;
    }

    public void setLineage(Lineage lineage) {
        mLineage = lineage;
    }

    /**
     * Returns the held list itself, so changes made through it are seen by every caller.
     */
    public ArrayList<Image> getmImagesList() {
        return mImagesList;
    }

    public void setmImagesList(ArrayList<Image> imagesList) {
        mImagesList = imagesList;
    }

    /**
     * Returned itself and never replaced, since there is no setter, so one list is shared by every
     * caller for the life of the process.
     */
    public ArrayList<String> getDelImagesUrl() {
        return mDelImagesUrl;
    }

    public void setGalleryImages(ArrayList<Gallery> galleryImages) {
        mGalleryImages = galleryImages;
    }
}
