/*
 * Collects the app's shared strings: server endpoint URLs built on one base address, request flag
 * labels, JSON and notification key names, and a few integer type codes, plus a handful of mutable
 * static fields holding UI and navigation state. Endpoint fields are joined to Main_URL during
 * class initialization, so they follow the system property that sets it. Each static final field
 * initialized with a plain literal is a compile-time constant that the Java compiler copies into
 * every class reading it, so changing one means recompiling those readers. Many different names
 * share one value, such as "id", "name", "image" or "Data", and so read the same key.
 */
package com.dalsalix.albassam.util;

import android.widget.TextView;

/**
 * Has only static members and declares no constructor, so the compiler supplies a public
 * no-argument one; every value is reached through the class name.
 */
public class ApiConfig {

    /**
     * Base for every endpoint built below. It has no trailing slash, so each path starts with "/".
     * It is read once, when this class loads, from the system property "albassam.main_url" (the
     * given host when unset), so the *_URL values below are set at run time, not compile-time
     * constants: callers read them here, and the property must be set before this class is used.
     */
    public static final String Main_URL = System.getProperty("albassam.main_url", "https://www.family-app.example");


    /**
     * Written out in full rather than built from Main_URL, so the albassam.main_url property
     * leaves it unchanged; as a literal it is a compile-time constant, inlined into callers at
     * build time.
     */
    public static final String REGISRATION_WEB_FORM_URL = "http://testing.vendor.example/admin/register";




    /**
     * Flags pair by name with the URL after them, e.g. LOGIN_FLAG with LOGIN_POST_URL; a flag is a
     * plain label and carries no part of the address.
     */
    public static final String LOGIN_FLAG =             "login_flag";
    public static final String LOGIN_POST_URL =         Main_URL + "/api/auth/login" ;


    public static final String CHECK_USER_NAME_FLAG =   "check_user_name";
    public static final String CHECK_USER_NAME_POST_URL =           Main_URL + "/api/auth/checkusername" ;


    public static final String COUNTRY_CITY_FLAG =   "country_city_flag";

    public static final String CHECK_MOBILE_NO_FLAG =   "check_mobile_no";
    /**
     * The path here is /api/auth/getprofile, whatever the field name suggests; trace server calls
     * by the path, not the name.
     */
    public static final String CHECK_MOBILE_NO_POST_URL =   Main_URL+ "/api/auth/getprofile" ;


    /**
     * Holds "check_mobile_no2", a different string from CHECK_MOBILE_NO_FLAG's "check_mobile_no",
     * so a comparison by value tells the two apart, while a prefix match on "check_mobile_no"
     * would catch both.
     */
    public static final String CHECK_MOBILE_NO_FLAG2 =   "check_mobile_no2";

    public static final String FCM_TOKEN_FLAG =  "fcm_token_flag";

    /**
     * Ends in a slash while GET_UPDATED_PROFILE_POST_URL starts with one, so PRE + "15" + POST
     * gives Main_URL + "/api/familymembers/15/getupdatedprofile" with no doubled or missing
     * separator.
     */
    public static final String GET_UPDATED_PROFILE_PRE_URL =  Main_URL + "/api/familymembers/";

    /**
     * Not based on Main_URL, so on its own it is only a relative suffix, not a full address.
     */
    public static final String GET_UPDATED_PROFILE_POST_URL = "/getupdatedprofile";

    public static final String REGISTER_FLAG =             "register_user_flag";
    /**
     * Lives under /api/auth, unlike POST_REGISTER_URL, which uses /api/familymembers/register; the
     * two point at different endpoints.
     */
    public static final String REGISTER_POST_URL =         Main_URL + "/api/auth/register" ;

    /**
     * Differs from ALL_TREE_NODES_FLAG only by the "_tree" suffix, so a prefix or contains test on
     * "all_tree_nodes_flag" would match both; compare whole values.
     */
    public static final String ALL_TREE_NODES_FLAG_TREE =             "all_tree_nodes_flag_tree";
    public static final String ALL_TREE_NODES_FLAG =             "all_tree_nodes_flag";
    public static final String ALL_ALBUM_IMAGES_FLAG =             "all_album_images_flag";

    public static final String PROFILE_IMAGE_FLAG =             "profile_image_flag";


    public static final String GET_LINEAGES_FLAG =             "lineages_flag";
    public static final String GET_LINEAGES_URL =              Main_URL + "/api/lineages" ;




    /**
     * Its value ends in "_url" yet holds no address; like the other flags it is only a label.
     */
    public static final String   CHANGE_PICTURE_POST_FLAG =             "change_picture_post_url";


    public static final String   EDIT_IMAGES_POST_FLAG =             "edit_images_post_url";


    public static final String COMMITTE_CONTACTS_FLAG  =    "committe_contact_flag";
    public static final String URL_GET_COMMITTE_CONTACTS  =    Main_URL + "/api/committeecontacts/get";



    public static final String WORTHY_DETAIL_FLAG =             "worthy_detail_flag";


    /**
     * The delta path sits under /api/familytree, not /api/familymembers like URL_ALL_TREE_NODES.
     */
    public static final String                        TREE_NODES_DELTA_API_FLAG   =   "tree_nodes_delta_flag";
    public static final String                        TREE_NODES_DELTA_API_URL    =   Main_URL + "/api/familytree/delta" ;


    /**
     * A different endpoint from REGISTER_POST_URL, which sits under /api/auth.
     */
    public static final String                        POST_REGISTER_URL           =   Main_URL + "/api/familymembers/register" ;


    /**
     * Though grouped among flags, this is a full URL built from Main_URL; FCM_TOKEN_FLAG holds the
     * matching label.
     */
    public static final String                        FCM_TOKEN_REG =  Main_URL + "/api/devices/register"  ;

    public static final String                        PRIVATE_EVENT_FLAG        =   "private_event_flag" ;


    public static final String                        GET_PRIVATE_EVENT_NEWS_FLAG         = "getPrivateEventNewsFlag";


    public static final String                       GET_SETTINGS_FLAG                   =      "getSettingsFlag";
    public static final String                       GET_WORTHY_FLAG                     =      "getWorthyFlag";
    public static final String                       GET_NEWS_FLAG                       =      "getNewsFlag";
    public static final String                       GET_NEWS_DETAIL_FLAG =   "getNewsDetailFlag";
    public static final String                       GET_WORTHY_DETAIL_FLAG              =      "getWorthyDetailFlag";
    public static final String                       GET_DEATH_NEWS_FLAG =   "getDeathNewsFlag";
    public static final String                       GET_POLL_NEWS_FLAG =   "getPollNewsFlag";
    public static final String                       FLAG_GET_BIRTH_NEWS =   "flagGetBirthNews";
    public static final String                       UPDATED_TREE_NODES_DALEEL_UPDATE_PROFILE_FLAG   =   "updated_profile_tree_nodes_daleel_flag";



    /**
     * Its value reads "flagPostUrl" rather than anything about voting, so search by that literal
     * when tracing where the flag is set or checked.
     */
    public static final String                       FLAG_POST_VOTE =    "flagPostUrl";
    /**
     * Holds "flagRegister", a different string from REGISTER_FLAG's "register_user_flag", so the
     * two flags are not interchangeable.
     */
    public static final String                       FLAG_REGISTER =    "flagRegister";
    public static final String                       FLAG_FORGET_PASS = "flagForgetPassword";
    public static final String                       FLAG_CAHNGE_PASS = "flagChangePassword";
    public static final String                       FLAG_NEWS_VIEW = "flagNewsView";
    public static final String                       FLAG_SELF_CORRECTION = "flagSelfCorrection";
    public static final String                       FLAG_UPDATE_FEMALE_CHILD = "flagUpdateFemaleChild";
    public static final String                       FLAG_POST_BIRTH_NEWS = "flagPostBirthNews";
    public static final String                       POST_GENERAL_REQUEST_FLAG = "generalReqFlag";
    public static final String                       POST_FAMILY_REQUEST_FLAG  = "familyReqFlag";
    public static final String                       POST_REPORT_PICTURE_FLAG  = "reportPicFlag";
    public static final String                       FLAG_PERSONAL_REQUEST= "flagPersonalRequestApi";
    public static final String                       FLAG_GET_UPDATED_PROFILE= "flagGetUpdatedProfile";
    public static final String                       FLAG_UPDATE_MY_INFO= "flagUpdateMyInfoApi";

    public static final String                     FLAG_SORT_CHILD= "flagsortchildren";

    public static final String                     NODE_DETAIL_FLAG= "nodeDetailFlag";


    public static final String              NOTIFICATION_KEEP_LOGGED_IN="keep_user_logged_in";

    /**
     * A different value from POST_NOTIFICATION_SETTING_FLAG's "notification_setting_flag", though
     * both names mention notification settings.
     */
    public static final String                       FLAG_POST_NOTIFICATION_SETTING = "flagPostNotiSettings";
    public static final String                       FLAG_GET_SAMPLE_IMAGES = "getSampleImages";
    public static final String                       FLAG_GET_STATS = "flagGetStats";
    public static final String                       FLAG_DELETE_FEMALE_CHILD = "flagdeleteFemaleChild";



    public static final String                       FLAG_IMAGE =             "flag_image";



    public static final String                       POST_NOTIFICATION_SETTING_FLAG =             "notification_setting_flag";
    public static final String                       POST_NOTIFICATION_SETTING_URL =             Main_URL + "/api/notificationsettings/update" ;

    public static final String                       POST_SERVICES_CHECK_STATUS_FLAG =             "services_check_status_flag";
    /**
     * The only path here with a hyphenated segment, "check-status"; the server path must be
     * matched exactly.
     */
    public static final String                       POST_SERVICES_CHECK_STATUS_URL =    Main_URL + "/api/services/check-status" ;



    public static final String                       POST_SELF_CORRECTION_URL =             Main_URL + "/api/selfcorrection/request" ;

    /**
     * NOTIFICATION_GENERIC through NOTIFICATION_SEND_TO are lowercase snake_case literals with no
     * tie to Main_URL.
     */
    public static final String                       NOTIFICATION_GENERIC =             "generic" ;
    public static final String                       NOTIFICATION_SOURCE =             "source" ;
    public static final String                       NOTIFICATION_PERSON_ID =             "person_id" ;
    public static final String                       NOTIFICATION_SETTING =             "notification_settings" ;
    public static final String                       NOTIFICATION_GENERAL =             "general" ;
    public static final String                       NOTIFICATION_BLOG =             "blog" ;
    public static final String                       NOTIFICATION_ANNOUNCEMENT =             "announcement" ;
    /**
     * "birth_type" and "birth_news" share a prefix, as do "wedding" and "wedding_news", so a
     * startsWith test on the shorter one also accepts the longer; compare whole strings.
     */
    public static final String                       NOTIFICATION_BIRTH_TYPE =             "birth_type" ;
    public static final String                       NOTIFICATION_BIRTH_POST =             "birth_news" ;
    public static final String                       NOTIFICATION_WEDDING_EVENT =             "wedding" ;

    public static final String                       NOTIFICATION_WEDDING_EVENT_POST =             "wedding_news" ;
    public static final String                       NOTIFICATION_GENERAL_POST =             "general_news" ;
    public static final String                       NOTIFICATION_DEATH_POST =             "death_news" ;
    public static final String                       NOTIFICATION_CHILD_ONE_NAME =             "child_one_name" ;
    public static final String                       NOTIFICATION_CHILD_TWO_NAME =             "child_two_name" ;
    public static final String                       NOTIFICATION_CHILD_ONE_GENDER =             "child_one_gender" ;
    public static final String                       NOTIFICATION_CHILD_TWO_GENDER =             "child_two_gender" ;
    public static final String                       NOTIFICATION_SEND_TO =             "send_to" ;




    public static final String                        POST_UPDATE_MY_PROFILE_URL =         Main_URL + "/api/familymembers/updateprofile" ;



    /**
     * Ends with a slash, so a path segment or id can be appended directly, e.g.
     * POST_REPORT_PICTURE + "7" gives Main_URL + "/api/daleel/7".
     */
    public static final String                        POST_REPORT_PICTURE =           Main_URL +   "/api/daleel/"  ;
    public static final String                        URL_POST_PROFILE_IMAGE =           Main_URL +   "/api/profilepicture/request"  ;
    public static final String                        POST_FORGET_PASS_URL =           Main_URL +   "/api/auth/forgotpassword"  ;
    public static final String                        POST_CHANGE_PASS_URL =           Main_URL +   "/api/auth/changepassword"  ;


    public static final String                        URL_GET_NEWS =           Main_URL +   "/api/news"  ;


    public static final String                        URL_GET_WORTHY =           Main_URL +   "/api/worthy"  ;



    /**
     * Although placed among URL fields, this is a flag label, not an address.
     */
    public static final String                        POST_DEATH_NEWS_FLAG =             "postDeathNewsFlag";


    public static final String                        URL_GET_SETTINGS =           Main_URL +   "/api/settings"  ;


    /**
     * A fixed endpoint built at class load, unlike the non-final BACKGROUND_IMAGE_URL field, which
     * starts empty and any class may reassign.
     */
    public static final String                        URL_GET_BACKGROUND_IMAGE =           Main_URL +   "/api/backgroundimage"  ;


    public static final String                        URL_ALL_TREE_NODES =         Main_URL + "/api/familymembers" ;

    /**
     * Adds one segment to URL_ALL_TREE_NODES's path, so the two are separate endpoints under the
     * same base.
     */
    public static final String                        URL_SPECIFIC_TREE_NODES =         Main_URL + "/api/familymembers/v2" ;


    /**
     * The server segment is spelled "twasul" while field names use TAWSUL and TAWASUL and flags
     * use "tawasul"; search by the literal path when matching requests.
     */
    public static final String                       URL_POST_TAWSUL_REQUEST = Main_URL + "/api/twasul/request";


    public static final String                       URL_POST_TAWSUL_IMAGE = Main_URL + "/api/twasul/uploadimage";
    public static final String                       URL_AWKAF_DATA = Main_URL + "/api/awkaf";

    public static final String                       TAWASUL_REQUEST_FLAG = "tawasul_request_flag";


    public static final String                       TAWASUL_IMAGE_FLAG = "tawasul_image_flag";
    public static final String                       AWKAF_DATA_FLAG = "awkaf_data_flag";




    public static final String                       BACKGROUND_IMAGE_FLAG =  "background_image_flag";

    /**
     * Starts null and is a mutable static, so any class may assign it and each reader sees the
     * last assignment; check for null before calling methods on it.
     */
    public static TextView textViewCaption = null;
    /**
     * Like the booleans after it, this is process-wide state that keeps its last assigned value
     * until changed again or the process restarts.
     */
    public static boolean isCaptionShow = true;

    public static boolean isBackBtnShow = true;

    public static boolean isFromCropActivity = false;

    public static  boolean isFromNotification = false;

    /**
     * Uppercase like a constant, yet it is neither final nor constant: it starts false and any
     * class may set it.
     */
    public static boolean DONT_RUN_SPLASH = false;



    /**
     * Non-final despite its URL-style name; it starts as an empty string and is not derived from
     * Main_URL.
     */
    public static String BACKGROUND_IMAGE_URL = "";

    /**
     * Same value "image" as ADDITIONAL_IMAGE, AWKAF_IMAGE_KEY and IMAGE, so all four read one JSON
     * key.
     */
    public static final String BACKGROUND_IMAGE = "image";

    public static final String PROFILE_IMAGE =     "profile_picture";


    public static final String PROFILE_PICTURE_URL =     "profile_picture_url";



    //Main List keys

    public static final String                        API_MSG             =           "Message";

    /**
     * Capital-S "Status", the same value as STATUS_CODE_KEY; JSON keys are case-sensitive, so it
     * does not match the lowercase "status" held by NEWS_STATUS and STATUS.
     */
    public static final String                        API_STATUS          =           "Status";

    public static final String                        NEWS_STATUS          =           "status";

    /**
     * Same "cover_image" value as COVER_IMAGE and AWKAF_COVER_IMAGE_KEY.
     */
    public static final String                        NEWS_COVER_IMAGE          =           "cover_image";

    /**
     * Same "additional_images" value as AWKAF_ADDITIONAL_IAMGES_KEY.
     */
    public static final String ADDITIONAL_IMAGES = "additional_images";

    public static final String ADDITIONAL_IMAGE = "image";
    public static final String ADDITIONAL_THUMB = "thumb";
    /**
     * "caption" is shared with IMAGE_CAPTION and AWKAF_IMAGE_CAPTION_KEY.
     */
    public static final String ADDITIONAL_IMAGE_CAPTION = "caption";


    public static final String PROFILE_PICTURE_CIRCLE = "profile_picture_circle";
    public static final String PROFILE_PICTURE_SQUARE = "profile_picture_square";


    public static final String WORTHY_REFERENCES = "references";
    public static final String WORTHY_NAME = "name";
    /**
     * "publish_date" here, "published_date" in NEWS_PUBLISHED_DATE and "published_at" in
     * PUBLISHED_AT are three distinct keys; a lookup with the wrong one finds nothing.
     */
    public static final String WORTHY_PUBLISHED_DATE = "publish_date";
    public static final String NEWS_TITLE = "title";
    public static final String NEWS_PUBLISHED_DATE = "published_date";
    public static final String NEWS_TYPE = "news_type";


    public static final String NEWS_MEDIA = "media";

    /**
     * Compile-time int constants copied into callers at build time; the nine values run
     * consecutively from 22 to 30, one per name, and no two are equal.
     */
    public static final int  TAWASAL_PERSONAL_TYPE_ID = 22;
    public static final int  TAWASAL_FAMILY_TYPE_ID = 23;
    public static final int  TAWASAL_LOCATION_TYPE_ID = 24;
    public static final int  TAWASAL_GENERAL_NEWS_TYPE_ID = 25;
    public static final int  TAWASAL_WEDDING_NEWS_TYPE_ID = 26;
    public static final int  TAWASAL_ANNOUCEMENT_TYPE_ID = 27;
    public static final int  TAWASAL_BLOG_TYPE_ID = 28;
    public static final int  TAWASAL_GENERAL_TYPE_ID = 29;
    public static final int  TAWASAL_TECHNICAL_TYPE_ID = 30;



    public static final String                        SHOW_EMAIL          =           "show_email";

    public static final String                        SHOW_PHONE          =           "show_phone";

    public static final String                        SHOW_INSTANT_MESSAGING          =           "show_instant_messaging";

    public static final String                        IMAGE_GALLERY          =           "images";

    public static final String                        IMAGE_CAPTION          =           "caption";

    public static final String                        COVER_IMAGE                                  =           "cover_image";

    public static final String                       DEATH_NEWS_GRAND_FATHER_NAME       =           "grand_father_name";

    /**
     * Same "Data" value as JASON_ARR, so both name one key.
     */
    public static final String                        DATA_KEY                     =           "Data";

    public static final String                        STATUS_CODE_KEY                     =           "Status";

    /**
     * The status held as the text "200", so it equals only a string; an int 200, or text with
     * spaces such as "200 ", does not match with equals.
     */
    public static final String                        STATUS_CODE_OK                     =           "200";



    public static final String                        VERSION                     =           "version";




    public static final String                        FAMILY_MEMBER_ID                     =           "family_member_id";
    public static final String                        FAMILY_TREE_ID                     =           "family_tree_id";
    public static final String                        STATUS                     =           "status";
    public static final String                        DOB                     =           "dob";
    /**
     * The value is spelled "dob_calendar_type" whatever the field name's spelling; go by the
     * value.
     */
    public static final String                        DOB_CLANDER_TYPE                     =           "dob_calendar_type";
    public static final String                        MOTHER_FULL_NAME                     =           "mother_full_name";

    /**
     * Values are capitalized "Gregorian" and "Hijri"; String.equals is case-sensitive, so
     * "gregorian" would not match.
     */
    public static final String                        CALENDER_TYPE_GOR                     =           "Gregorian";
    public static final String                        CALENDER_TYPE_HIJ                     =           "Hijri";
    /**
     * These three outcome words are all lowercase, unlike the capitalized "Yes", "No" and "Hidden"
     * further down.
     */
    public static final String                        SUCCESS                     =           "success";
    public static final String                        FAILED                     =           "failed";
    public static final String                        UPDATED                     =           "updated";

  //////////////////////   Tawasul   ////////////////////////////////////////


    public static final String                        USER_ID              =           "user_id";
    /**
     * Camel-case "nodeID", unlike the snake_case keys around it, and shared with
     * RELATED_PERSON_NODE_ID; a key written "node_id" would not match.
     */
    public static final String                        NODE_ID              =           "nodeID";
    public static final String                        NODE_NAME              =           "name";
    public static final String                        NODE_IS_ALIVE              =           "alive";
    public static final String                        NODE_GENDER              =           "gender";
    public static final String                        NODE_PARENT_ID              =           "parent_id";
    public static final String                        RELATED_PERSON_NODE_ID              =           "nodeID";
    public static final String                        RELATED_PERSONS              =           "related_persons";
    public static final String                        RELATED_PERSON_NAME              =           "name";
    public static final String                        TWASUL_TYPES              =           "twasul_types";
    /**
     * Values here use the "twasul" spelling, e.g. "twasul_id" and "twasul_type_id", while the
     * field names say TAWASUL.
     */
    public static final String                        TAWASUL_ID              =           "twasul_id";
    public static final String                        TAWASUL_TYPE_ID              =           "twasul_type_id";
    public static final String                        TAWASUL_DELETE              =           "delete";
    public static final String                        TAWASUL_UPLOAD              =           "upload";


    public static final String                        SENDER_FAMILY_TREE_ID              =           "sender_family_tree_id";
    public static final String                        REF_ID                     =           "ref_id";
    public static final String                        P_EDUCATION                     =           "p_education";
    public static final String                        PUBLISHED_AT                     =           "published_at";
    public static final String                        CREATED_AT                     =           "created_at";
    public static final String                        UPDATED_AT                     =           "updated_at";
    public static final String                        CREDENTIALS_ISSUED                     =           "credentials_issued";
    public static final String                        CREDENTIALS_REVOKED                     =           "credentials_revoked";

    ///////////////////////////////////////////////////////////////////////////////
    public static Boolean  ISHomePressed =            false;
    public static Boolean  SHOWSNACKBAR  =            false;
    ///////////////////////////////////////////////////////////////////////////////

    //Keys
    public static final String                        IS_WORTHY          =            "is_worthy";
    /**
     * The value "Family" starts with a capital letter, unlike the lowercase keys around it.
     */
    public static final String                        Family             =            "Family";
    public static final String                        TITLE              =            "title";
    public static final String                        BRIEF_DESCRIPTION  =            "brief_description";
    public static final String                        DESCRIPTION        =            "description";
    public static final String                        MOBILE             =            "mobile";
    public static final String                        EMAIL              =            "email";
    public static final String                        PHONE              =            "phone";
    /**
     * "p_dob" is a different key from DOB's "dob"; the p_ forms and plain forms are not
     * interchangeable.
     */
    public static final String                        P_DOB              =            "p_dob";
    public static final String                        P_EMAIL            =            "p_email";
    public static final String                        P_LANDLINE          =            "p_landline";
    public static final String                        P_MOBILE           =            "p_mobile";
    public static final String                        P_LOCATION         =            "p_location";
    public static final String                        P_MOTHER_INFO      =            "p_mother_info";
    /**
     * "mother_name" differs from MOTHER_FULL_NAME's "mother_full_name"; each reads its own key.
     */
    public static final String                        MOTHER_NAME      =            "mother_name";

    public static final String                        P_WIFE_INFO        =            "p_wife_info";
    public static final String                        WIFE_NAME          =            "wife_name";
    public static final String                        M_FATHER_NAME          =            "m_father_name";
    public static final String                        W_FATHER_NAME          =            "w_father_name";
    public static final String                        W_GRAND_FATHER_NAME          =            "w_grand_father_name";
    public static final String                        M_GRAND_FATHER_NAME          =            "m_grand_father_name";

    public static final String                        P_PROFILE_PICTURE         =            "p_profile_picture";
    public static final String                        P_WORK_PLACE       =            "p_workplace";
    public static final String                        P_SOCIAL_NETWORKS  =            "p_socialnetworks";
    /**
     * "id" is also the value of ID, EDUCATION_ID_KEY, EDUCATION_ID, AWKAF_CONTACT_ID_KEY and
     * AWKAF_ADDITONAL_IMAGE_ID_KEY.
     */
    public static final String                        WORKPLACE_ID       =            "id";
    public static final String                        NAME               =            "name";
    public static final String                        ALREADY_EXISTS     =            "already_exists";
    /**
     * The value is "arabic_branch", not a name-based key; go by the value when reading the
     * response.
     */
    public static final String                        NAME_ARABIC        =            "arabic_branch";
    public static final String                        JASON_ARR          =            "Data";
    public static final String                        BRANCHES           =            "branches";
    public static final String                        COUNTRIES          =            "countries";
    public static final String                        COUNTRY            =            "country"; 
    public static final String                        CITIES             =            "cities";
    public static final String                        CITY               =            "city";
    public static final String                        DEVICE_UUID        =            "device_uuid";
    public static final String                        DEVICE_TYPE        =            "device_type";
    public static final String                        DEVICE_PUSH_TOKEN  =            "device_push_token";
    public static final String                        DEVICE_INFO        =            "device_info";
    public static final String                        PASSWORD           =            "password";
    public static final String                        ID                 =            "id";
    public static final String                        CONTENT_ID         =            "content_id";
    public static final String                        CONTENTS_LIST      =            "contents";
    public static final String                        CONTENT_DESCRIPTION      =            "description";

    /**
     * Numbered from 1, not 0, like the thumb keys below.
     */
    public static final String                        CONTENT_IMAGES1    =            "image1";
    public static final String                        CONTENT_IMAGES2    =            "image2";
    public static final String                        CONTENT_IMAGES3    =            "image3";

    public static final String                        CONTENT_THUMB1    =            "thumb1";
    public static final String                        CONTENT_THUMB2    =            "thumb2";
    public static final String                        CONTENT_THUMB3    =            "thumb3";

    /**
     * Values lack the "_name" that the field names carry, e.g. "next_g_grand_father_one".
     */
    public static final String                        NEXT_G_GRAND_FATHER_NAME_ONE         =            "next_g_grand_father_one";
    public static final String                        NEXT_G_GRAND_FATHER_NAME_TWO         =            "next_g_grand_father_two";
    public static final String                        G_GRAND_FATHER_NAME          =            "g_grand_father_name";
    public static final String                        USER_NAME          =            "username";
    public static final String                        FULL_NAME          =            "full_name";
    public static final String                        SIBLINGS           =            "siblings";
    public static final String                        CHILDREN           =            "children";
    public static final String                        FATHER_NAME        =            "father_name";
    public static final String                        GENERATION         =            "generation";
    public static final String                        ADD_EDIT_DALEEL_NODES_KEY   =            "add_edit";
    public static final String                        DELETED_DALEEL_NODES_KEY    =            "deleted";
    public static final String                        COMMITEE_NAME      =            "commitee_name";
    public static final String                        COMMITEE_DESIGNATION      =            "commitee_designation";
    public static final String                        MODULE            =              "module";
    /**
     * Case differs across these four values ("Yes", "No", "show", "Hidden"), and equals compares
     * case, so each must be matched exactly as written.
     */
    public static final String                        YES               =              "Yes";
    public static final String                        NO                =              "No";
    public static final String                        SHOW              =              "show";
    public static final String                        HIDDEN            =              "Hidden";
    public static final String                        IN_FAMILY_COMMITTE =            "in_family_committee";
    /**
     * Capitalized words joined by underscores, a different style from the other keys.
     */
    public static final String                        GUEST_COMMITTE_CONTACT=            "Guest_Committee_Contacts";
    public static final String                        PRIVATE_COMMITTE_CONTACT=            "Private_Committee_Contacts";
    /**
     * A compile-time int constant, inlined into callers; the unit is whatever the code reading it
     * assumes.
     */
    public static final int CLICK_INTERVAL = 1000;

    //////////////////////////////////////////////////////////////////////////////////////

    //About Tab Response///////////////////////////////////////////////////////////////////
    public static final String                        TERMS_AND_CONDITIONS=              "terms_and_conditions";
    public static final String                        PRIVACY_POLICY=              "privacy_policy";
    public static final String                        FAQS=              "faqs";
    public static final String                        CONTACT=              "contact";

    //////////////////////////////////////////////////////////////////////////////////////
    //registeration activity////////////////////////////////////////////////////////////////
    public static final String                        APP_VERSION=              "3.0.2";

    /**
     * Numeric codes held as strings, so compare them with equals against text; an int or Integer 1
     * never equals Female.
     */
    public static final String                        FROM_ANOTHER_MODE=              "2";
    public static final String                        Female=              "1";
    public static final String                        Male=              "0";

    /**
     * An uppercase key, unlike the lowercase JSON keys elsewhere, so it must be used exactly as
     * written.
     */
    public static final String                        PREF_IS_FIRST_TIME_LOGIN=              "IS_FIRST_TIME_LOGIN";

    //////////////////////////////////////////////////////////////////////////////////////
    /*News Homefragment keys
                                            */
    public static final String                        DETAIL_LINK     =           "detail_link";
    /**
     * A camelCase flag value, "addGeneralNews", without the word "flag" in it.
     */
    public static final String                        ADD_GENERAL_FLAG    =           "addGeneralNews";

    //////////////////////////////////////////////////////////////////////////////////////

    public static final String COMPANY_PROFILE_FLAG = "company_profile_flag";
    public static final String COMPANY_SECTION_1     =              "section_1_text";
    public static final String COMPANY_SECTION_2    =              "section_2_text";
    /**
     * The value is "vendor", unrelated in spelling to the field name; look it up by value.
     */
    public static final String COMPANY     =              "vendor";



    // for education pages

    public static final String                        EDUCATIONS_KEY      =           "educations";
    public static final String                        EDUCATION_ID_KEY        =             "id";
    /**
     * Same values as EDUCATION_LEVEL_AR ("level_arabic") and EDUCATION_LEVEL ("level") below, so
     * either pair reads the same keys.
     */
    public static final String                        EDUCATION_AR_NAME_KEY   =             "level_arabic";
    public static final String                        EDUCATION_ENG_NAME_KEY  =             "level";


    /**
     * The value is "resource_title", not "title"; it does not match TITLE or NEWS_TITLE.
     */
    public static final String                        NOTIFICATION_TITLE=               "resource_title";



    // end education pages


    public static final String AWKAF_TITLE_KEY = "title";
    public static final String AWKAF_DESCRIPTION_KEY = "description";
    public static final String AWKAF_COVER_IMAGE_KEY = "cover_image";
    public static final String AWKAF_THUMB_IMAGE_KEY    = "thumb";

    /**
     * "contacts" plural holds the list, while the keys after it name fields inside each contact.
     */
    public static final String AWKAF_CONTACT_KEY = "contacts";
    public static final String AWKAF_CONTACT_NAME_KEY = "contact_name";
    public static final String AWKAF_CONTACT_PHONE_NUM_KEY = "contact_phone";
    public static final String AWKAF_CONTACT_ID_KEY = "id";
    public static final String AWKAF_CONTACT_AWKAF_ID_KEY = "awkaf_id";
    public static final String AWKAF_CONTACT_BANK_NAME_KEY = "bank_name";
    public static final String AWKAF_CONTACT_IBAN_NUM_KEY = "iban";
    public static final String AWKAF_CONTACT_TITLE_KEY = "title";
    public static final String AWKAF_CONTACT_REFERENCE_NAME_KEY = "reference_name";
    /**
     * "sequence" is shared with AWKAF_IMAGE_SEQUENCE_KEY and SEQUENCE.
     */
    public static final String AWKAF_CONTACT_SEQUENCE_KEY = "sequence";




    /**
     * Same value as ADDITIONAL_IMAGES, so both read one key.
     */
    public static final String AWKAF_ADDITIONAL_IAMGES_KEY = "additional_images";
    public static final String AWKAF_ADDITONAL_IMAGE_ID_KEY = "id";
    public static final String AWKAF_IMAGE_KEY  = "image";
    public static final String AWKAF_IMAGE_CAPTION_KEY  = "caption";
    public static final String AWKAF_IMAGE_SEQUENCE_KEY  = "sequence";



    ////////////////////// Education Page Variables//////////////////////////////////


    public static final String EDUCATION_INSTITUTE     =                              "institute";
    public static final String EDUCATION_PROGRAM_TITLE =                              "program_title";
    public static final String EDUCATION_LEVEL         =                              "level";
    public static final String EDUCATION_LEVEL_AR      =                              "level_arabic";
    public static final String EDUCATION_YEAR          =                              "year";
    /**
     * Singular "education" here differs from EDUCATIONS_KEY's plural "educations"; the two read
     * different keys.
     */
    public static final String EDUCATIONS              =                              "education";
    public static final String TIMESTAMP               =                              "timestamp";
    public static final String SEQUENCE                =                              "sequence";
    /**
     * Capital-R "References" does not match WORTHY_REFERENCES's lowercase "references", since JSON
     * keys are case-sensitive, nor the singular "reference".
     */
    public static final String REFERENCES              =                              "References";
    public static final String REFERENCE               =                              "reference";
    /**
     * "education_id" differs from EDUCATION_ID's bare "id".
     */
    public static final String EDUCATION_EDU_ID        =                              "education_id";


    public static final String EDUCATION_ID            =                              "id";

    //////////////////////////////////////////////////////////////////////////////////////

    //////////////////// Workplace Page Varialbes///////////////////////////////////////////

    public static final String WORKPLACES           =                              "workplaces";
    public static final String WORKPLACE_JOB_TITLE  =                              "job_title";
    public static final String WORKPLACE_LOCATION   =                              "location";

    //////////////////////////////////////////////////////////////////////////////////////

    /////////////////////// USER PROFILE  VARIABLES ////////////////////////////////////////

    public static final String                        COUNTRY_ID               =           "country_id";

    /**
     * "country_object" is a separate key from COUNTRY ("country") and COUNTRY_ID ("country_id").
     */
    public static final String                        COUNTRY_OBJECT           =           "country_object";


    public static final String                        INSTAGRAM                =           "instagram";
    public static final String                        SNAPCHAT                 =           "snapchat";
    public static final String                        TWITTER                  =           "twitter";


    /**
     * Each value carries the "is_" prefix that the field name shows.
     */
    public static final String                        IS_IMPORTANT           =           "is_important";
    public static final String                        IS_DISABLED            =           "is_disabled";
    public static final String                        IS_LOCKED              =           "is_locked";
    public static final String                        IS_REQUESTED           =           "is_requested";


    public static final String                        CONTACT_TYPE           =           "contact_type";
    public static final String                        CONTACT_EXTENSION      =           "contact_extension";
    public static final String                        INSTANT_MESSAGING      =           "instant_messaging";


    /**
     * Lowercase values; "governer" is the value exactly as written and must be matched in that
     * form.
     */
    public static final String                        SCIENTIST                    =           "scientist";
    public static final String                        SCHOLAR                      =           "scholar";
    public static final String                        JUDGE                        =           "judge";
    public static final String                        GOVERNER                     =           "governer";
    public static final String                        POET                         =           "poet";
    public static final String                         IS_CELEBRITY                =          "is_celebrity";


    /**
     * Snake_case values, like most keys in this class.
     */
    public static final String                      REQUEST_STATUS       =             "request_status";
    public static final String                      SENDER_ID       =             "sender_id";

    public static final String                      VIEWS   =             "views";

    /**
     * Another "image" key, equal in value to BACKGROUND_IMAGE, ADDITIONAL_IMAGE and
     * AWKAF_IMAGE_KEY.
     */
    public static final String                      IMAGE =  "image";



}
