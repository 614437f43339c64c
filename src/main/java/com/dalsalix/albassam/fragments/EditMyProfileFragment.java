/*
 * Lets the signed-in member edit their own profile and send a separate free-text correction
 * request. The profile covers contact details, country and city, a birth date in the Gregorian or
 * Hijri calendar, job, education, social handles and phone and email privacy. onCreateView loads
 * the member's node into mMyNode, fills every widget from it, and attaches listeners that write
 * spinner and privacy choices straight back into that node. Tapping tahdesBtn runs
 * submitEditProfile, which copies the text fields into the node, validates them, may ask the
 * server whether the mobile number is taken, and then has params() post the update. sendBtn posts
 * only the description, and the server's replies to all three requests arrive in invoke, keyed by
 * flag. isTextChange and isSpinnerChange mark unsaved edits, so back and home ask for confirmation
 * before leaving.
 */
package com.dalsalix.albassam.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.adapters.CityAdapter;
import com.dalsalix.albassam.adapters.CountryAdapter;
import com.dalsalix.albassam.adapters.DayAdapter;
import com.dalsalix.albassam.adapters.EducationSpinnerAdapter;
import com.dalsalix.albassam.adapters.MonthAdapter;
import com.dalsalix.albassam.adapters.YearAdapter;
import com.dalsalix.albassam.dialogFragment.MobileExistDialog;
import com.dalsalix.albassam.dialogFragment.ProfileDataPermissionDialog;
import com.dalsalix.albassam.dialogFragment.WarningMessageCancelDialog;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.City;
import com.dalsalix.albassam.model.Country;
import com.dalsalix.albassam.model.EditProfile;
import com.dalsalix.albassam.model.Education;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.model.HijGorCalender;
import com.dalsalix.albassam.model.Job;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.CustomSpinnerSelection;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.Parser;
import com.dalsalix.albassam.util.UtilMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back, home, save and send images. It is also the
 * ResponseCallBack for every request it posts, with invoke telling them apart by flag, and the
 * TextWatcher shared by the phone and email fields.
 */
public class EditMyProfileFragment extends BaseFragment implements View.OnClickListener, ResponseCallBack, TextWatcher {
    ImageView mImageViewBack;
    ImageView mImageViewHome;
    ImageView tahdesBtn;
    ImageView sendBtn;
    TextView name;
    TextView familyName;
    TextView sectionTitle;
    TextView sectionDescription;
    TextView descCharAllowed;
    TextView desCharAllowedTitle;
    Button testingBtn;
    TextView sectionTitle2;
    TextView sectionDescription2;
    EditText editTextEditPhone;
    EditText editTextEditEmail;
    EditText editTextEditProfileDesc;

    TreeNode<FamilyTreeNode> familyTreeNode;
    Spinner spinnerCity;
    Spinner spinnerCountry;
    Spinner spinnerEducation;
    CountryAdapter countryAdapter;
    CityAdapter cityAdapter;
    EducationSpinnerAdapter educationAdapter;
    /**
     * Dirty flag read by anythingFilled(). It is set and cleared by this class's onTextChanged for
     * phone and email, and by the description watcher.
     */
    Boolean isTextChange = false;
    /**
     * Set only, never cleared, once the country or city listener has counted more than one call.
     * It marks a residence change as unsaved.
     */
    Boolean isSpinnerChange = false;
    /**
     * Counts the country listener calls that get past the enable flag. The first counted call does
     * not mark the form dirty. Both counters go back to 0 when the user leaves through back.
     */
    int countCountry = 0;
    /**
     * Counts every city listener call, including the ones caused by setting adapters and
     * selections during setup. Only counts above 1 set isSpinnerChange.
     */
    int countCity = 0;
    public static final String TAG = "EditMyProfileFragment";

    EditProfile editProfile = new EditProfile();
    /**
     * Decides whether tahdesBtn starts enabled. Its value comes from the country check, because
     * that check runs after the email and mobile checks and overwrites what they stored.
     */
    Boolean isCheck = false;
    private ImageView mClearDate;
    private TextView mAccomodationTitle;
    private TextView mContactoptional;

    private TextView mDobTitle;
    private ImageView mPrivacySwitchPhone;
    private ImageView mPrivacySwitchEmail;

    private TextView mjobOptional;
    private TextView mEduoptionl;


    private DayAdapter mDayAdapter;
    private MonthAdapter mMonthAdapter;
    private YearAdapter mYearAdapter;
    private TextView mDegreeTitle;
    private TextView mUniversityName;
    private TextView mEmailPrivacyTitle;
    private TextView mPhonePrivacyTitle;
    private EditText mInstagramEditText;
    private EditText mTwitterEditText;
    private EditText mSnapchatEditText;
    private Spinner mSpinnerDay;
    private Spinner mSpinnerMonth;
    private CustomSpinnerSelection mSpinnerYear;
    private EditText mJobTextView;
    private EditText mEmployeerTextView;

    private TextView mProfessionalTitle;
    private TextView mDobOptionalTitle;
    private TextView mSocialConnectionTitle;
    private TextView mEducationTitle;
    private TextView mPersonalDescription;
    private TextView mPersonalSectionTitle;
    private RadioGroup mRadioGroupCalender;
    private RadioButton mRadioGor;
    private RadioButton mRadioHij;
    private TextView mDobDay;
    private TextView mDobMonth;
    private TextView mDobYear;




    /**
     * The member's own node. The listeners and submitEditProfile edit it in place, and params()
     * reads it to build the update request.
     */
    private FamilyTreeNode mMyNode;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Taken from ARG_PARAM1. It is used as the key into the application's tree node map to find
     * the node whose family name is shown.
     */
    private String treeID;
    private String mParam2;
    public EditMyProfileFragment() {
    }
    /**
     * param1 becomes treeID in onCreate. param2 is stored in mParam2.
     */
    public static EditMyProfileFragment newInstance(String param1, String param2) {
        EditMyProfileFragment fragment = new EditMyProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Set to false before the country adapter is attached. The country listener sets it to true at
     * the end of every call, so only the first call after setup skips the change handling.
     */
    private Boolean isCountryChangeListenerEnabled;
    @Override
    public void onCreate( Bundle savedInstanceState) {
        // Without arguments, treeID stays null. The tree node lookup in onCreateView then uses a
        // null key.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            treeID = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_my_profile, container, false);
        // Loaded before any widget is set up, because nearly every later step reads this node.
        mMyNode = new NetworkUtils(getActivity()).getMyNode();
        name = view.findViewById(R.id.text_view_name);
        familyName = view.findViewById(R.id.text_view_family_name);
        sectionTitle = view.findViewById(R.id.text_view_section_title);
        sectionDescription = view.findViewById(R.id.text_view_description_title);
        descCharAllowed = view.findViewById(R.id.text_view_desc_char_allowed);
        desCharAllowedTitle = view.findViewById(R.id.text_view_desc_char_allowed_title);
        sectionTitle2 = view.findViewById(R.id.text_view_section_title_2);
        sectionDescription2 = view.findViewById(R.id.text_view_description_title2);
        editTextEditProfileDesc = view.findViewById(R.id.edit_text_edit_profile_desc);
        editTextEditPhone = view.findViewById(R.id.edit_text_phone);
        editTextEditEmail = view.findViewById(R.id.edit_text_email);
        spinnerCity = view.findViewById(R.id.spinner_city);
        spinnerCountry = view.findViewById(R.id.spinner_country);
        spinnerEducation = view.findViewById(R.id.spinner_degree_title);
        sendBtn = view.findViewById(R.id.image_view_submit);
        tahdesBtn = view.findViewById(R.id.image_view_tahdes);
        mImageViewHome = view.findViewById(R.id.image_view_home);
        mImageViewBack = view.findViewById(R.id.image_view_back);
        mClearDate = view.findViewById(R.id.clear_date);
        mEducationTitle = view.findViewById(R.id.text_view_my_qualication_info_section_title);

        mPrivacySwitchPhone = view.findViewById(R.id.switch_phone_visibility);
        mPrivacySwitchEmail = view.findViewById(R.id.switch_email_visibility);

        mContactoptional = view.findViewById(R.id.text_view_my_contact_section_optional);
        mjobOptional = view.findViewById(R.id.text_view_my_job_section_optional);
        mEduoptionl = view.findViewById(R.id.text_view_my_edu_section_optional);

        mRadioGroupCalender = view.findViewById(R.id.radio_group_calender_type);
        mRadioGor = view.findViewById(R.id.radio_btn_gor);
        mRadioHij = view.findViewById(R.id.radio_btn_hij);




        mPersonalSectionTitle = view.findViewById(R.id.text_view_my_personal_section_title);
        mPersonalDescription = view.findViewById(R.id.text_view_my_personal_section_description);
        mDobTitle = view.findViewById(R.id.text_view_my_personal_section_dob_title);
        mDobOptionalTitle = view.findViewById(R.id.text_view_my_dob_section_optional);

        mDobDay = view.findViewById(R.id.day);
        mDobMonth = view.findViewById(R.id.month);
        mDobYear = view.findViewById(R.id.year);


        mProfessionalTitle = view.findViewById(R.id.text_view_my_professional_info_section_title);
        mEmployeerTextView = view.findViewById(R.id.edit_text_employeer);
        mJobTextView = view.findViewById(R.id.edit_text_job_title);

        mAccomodationTitle = view.findViewById(R.id.text_view_my_accomodation_section_title);
        mPhonePrivacyTitle = view.findViewById(R.id.switch_phone_title);
        mEmailPrivacyTitle = view.findViewById(R.id.switch_email_title);

        mTwitterEditText = view.findViewById(R.id.edit_text_twitter);
        mInstagramEditText = view.findViewById(R.id.edit_text_instagram);
        mSnapchatEditText = view.findViewById(R.id.edit_text_snapchat);

        mDegreeTitle = view.findViewById(R.id.edit_text_class);
        mUniversityName = view.findViewById(R.id.edit_text_university);
        mSocialConnectionTitle = view.findViewById(R.id.text_view_connection_section_title);

        // The radio button is checked before the change listener is attached, so this call does
        // not fire the listener. The listener would otherwise reach mSpinnerDay before
        // initCalenderSpinner has bound it.
        if(mMyNode.isGor()){
            mRadioGor.setChecked(true);
        }else {
            mRadioHij.setChecked(true);
        }
        mRadioGroupCalender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching calendars stores the new type on the node first, because all three
                // adapters are built from mMyNode.isGor(). New adapters replace the old ones, so
                // any date already picked is lost and the spinners start over on the new
                // calendar's lists.
                HijGorCalender obj = new HijGorCalender();
                if(checkedId == mRadioGor.getId()){
                    mMyNode.setDobCalendarType("Gregorian");
                    mDayAdapter = new DayAdapter(getActivity(),obj.getDays(mMyNode.isGor()),mMyNode.isGor());
                    mMonthAdapter = new MonthAdapter(getActivity(),obj.getMonth(),mMyNode.isGor());
                    mYearAdapter = new YearAdapter(getActivity(),obj.getYear(mMyNode.isGor()),mMyNode.isGor());

                    mSpinnerDay.setAdapter(mDayAdapter);
                    mSpinnerMonth.setAdapter(mMonthAdapter);
                    mSpinnerYear.setAdapter(mYearAdapter);
                }else{
                    mMyNode.setDobCalendarType("Hijri");

                    mDayAdapter = new DayAdapter(getActivity(),obj.getDays(mMyNode.isGor()),mMyNode.isGor());
                    mMonthAdapter = new MonthAdapter(getActivity(),obj.getMonth(),mMyNode.isGor());
                    mYearAdapter = new YearAdapter(getActivity(),obj.getYear(mMyNode.isGor()),mMyNode.isGor());

                    mSpinnerDay.setAdapter(mDayAdapter);
                    mSpinnerMonth.setAdapter(mMonthAdapter);
                    mSpinnerYear.setAdapter(mYearAdapter);
                }
            }
        });
        // Binds and fills the three date spinners. It must run before the user can change the
        // calendar and before submitEditProfile reads the selected items.
        initCalenderSpinner(view);


        // Each empty second argument goes to Font along with the view. Only the three date labels
        // use setFontMuna.
        Font font = new Font(getContext());
        font.setFontHelveBold(name, "");
        font.setFontHelveBold(familyName, "");
        font.setFontHelveBold(sectionTitle, "");
        font.setFontHelveBold(sectionTitle2, "");
        font.setFontHelveReg(sectionDescription, "");
        font.setFontHelveReg(sectionDescription2, "");
        font.setFontHelveReg(descCharAllowed, "");
        font.setFontHelveReg(desCharAllowedTitle, "");
        font.setFontHelveReg(editTextEditEmail, "");
        font.setFontHelveReg(editTextEditPhone, "");
        font.setFontHelveReg(editTextEditProfileDesc, "");


        font.setFontHelveBold(mPersonalSectionTitle, "");
        font.setFontHelveReg(mPersonalDescription, "");
        font.setFontHelveBold(mDobTitle, "");
        font.setFontMuna(mDobDay);
        font.setFontMuna(mDobMonth);
        font.setFontMuna(mDobYear);

        font.setFontHelveBold(mProfessionalTitle, "");
        font.setFontHelveReg(mJobTextView, "");
        font.setFontHelveReg(mEmployeerTextView, "");

        font.setFontHelveBold(mAccomodationTitle, "");
        font.setFontHelveReg(mDobOptionalTitle, "");
        font.setFontHelveReg(mPhonePrivacyTitle, "");
        font.setFontHelveReg(mEmailPrivacyTitle, "");
        font.setFontHelveReg(mTwitterEditText, "");
        font.setFontHelveReg(mInstagramEditText, "");
        font.setFontHelveReg(mSnapchatEditText, "");
        font.setFontHelveReg(mDegreeTitle, "");
        font.setFontHelveBold(mEducationTitle, "");
        font.setFontHelveBold(mSocialConnectionTitle,"");
        font.setFontHelveReg(mUniversityName, "");

        font.setFontHelveReg(mEduoptionl, "");
        font.setFontHelveReg(mjobOptional, "");
        font.setFontHelveReg(mContactoptional, "");


        // Stays disabled until the description watcher sees at least one character.
        sendBtn.setEnabled(false);
        mImageViewHome.setOnClickListener(this);
        mImageViewBack.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        tahdesBtn.setOnClickListener(this);
        name.setText(mMyNode.getName());
        // Gender "0" and "1" each get a color. Any other value keeps the layout's default text
        // color.
        if (mMyNode.getGender().equalsIgnoreCase("0")) {
            name.setTextColor(getResources().getColor(R.color.mail_color));
        } else if (mMyNode.getGender().equalsIgnoreCase("1")) {
            name.setTextColor(getResources().getColor(R.color.femail_color));
        }
        // This local shadows the familyTreeNode field. The lookup uses treeID as the key into the
        // application's map.
        TreeNode<FamilyTreeNode> familyTreeNode = (TreeNode<FamilyTreeNode>) BassamApplication.getInstance().getTreeNodes().get(treeID);
        familyName.setText(UtilMethods.getFamilyName(familyTreeNode));

        // A missing email or mobile sets isCheck to false. A present one sets it to true, but the
        // country check further down replaces either result.
        if (mMyNode.getEmail() != null) {
            editTextEditEmail.setText(mMyNode.getEmail());
            isCheck = true;
        } else {
            isCheck = false;
        }

        if (mMyNode.getMobile() != null) {
            editTextEditPhone.setText(mMyNode.getMobile());
            isCheck = true;
        } else {
            isCheck = false;
        }

        // Cleared before the country adapter and its selection are set, so the listener ignores
        // the first selection event that setup produces.
        isCountryChangeListenerEnabled = false;

        Country country = mMyNode.getCountryObj();
        City city = mMyNode.getCityObj();

        ArrayList<Country> countries = BassamApplication.getInstance().getCountries();
        Log.e("Country Count Before", countries.size()+"");
        // The member's country is passed to the adapter as its current item. The spinner then
        // preselects the last entry of the shared list.
        countryAdapter = new CountryAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, countries, country, -1, -1, 10f);
        spinnerCountry.setAdapter(countryAdapter);
        spinnerCountry.setSelection(countries.size()-1);
        Log.e("Country Count After", countries.size()+"");

        // With a stored country, the loop swaps in the matching list entry by case-insensitive
        // name, and the city spinner is enabled for that country's cities. If no name matches,
        // country stays the node's own object. Without a stored country, the city list comes from
        // the node's country object and the spinner stays disabled.
        if(!mMyNode.getCountry().isEmpty()){
            isCheck = true;
            for(int i = 0; i < countries.size(); i++){
                if(countries.get(i).getName().equalsIgnoreCase(country.getName())){
                    country = countries.get(i);
                    break;
                }
            }


            ArrayList<City> cities =  BassamApplication.getInstance().getCities(country);
            Log.e("Cities Count Before", cities.size()+"");
            cityAdapter = new CityAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, cities, city, -1, -1, 10f);
            spinnerCity.setAdapter(cityAdapter);
            spinnerCity.setEnabled(true);
            Log.e("Cities Count After", cities.size()+"");
            spinnerCity.setSelection(cities.size()-1);
        } else {
            isCheck = false;
            ArrayList<City> cities =  BassamApplication.getInstance().getCities(country);
            Log.e("Cities Count Before", cities.size()+"");
            cityAdapter = new CityAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, cities, city, -1, -1, 10f);
            spinnerCity.setAdapter(cityAdapter);
            spinnerCity.setEnabled(false);
            Log.e("Cities Count After", cities.size()+"");
            spinnerCity.setSelection(cities.size()-1);
        }

        // Position 0 of the education spinner means no qualification. Selecting it clears and
        // disables the degree and university fields, and any other position enables them.
        ArrayList<Education> educations =  BassamApplication.getInstance().getEducations();
        educationAdapter = new EducationSpinnerAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, educations, null, -1, -1, 10f);
        spinnerEducation.setAdapter(educationAdapter);
        spinnerEducation.setEnabled(true);
        spinnerEducation.setSelection(0);
        spinnerEducation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if(position == 0){
                    mDegreeTitle.setText("");
                    mUniversityName.setText("");
                    mDegreeTitle.setEnabled(false);
                    mUniversityName.setEnabled(false);
                }else {
                    mDegreeTitle.setEnabled(true);
                    mUniversityName.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Each handled selection writes the country into mMyNode at once and then rebuilds the
        // city adapter, passing a new City as the current item.
        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // The first call comes from the initial selection and is ignored
                if (isCountryChangeListenerEnabled) {

                    Country country = (Country) spinnerCountry.getSelectedItem();
                    mMyNode.setCountry(country);
                    countCountry++;
                    // Only the second and later handled calls mark the form dirty. For example,
                    // the first handled call leaves countCountry at 1 and isSpinnerChange
                    // unchanged.
                    if (countCountry > 1) {
                        isSpinnerChange = true;
                    }
                    // The first entry and the last entry both disable the city spinner and load
                    // the cities of an empty Country. The last entry also selects the last city.
                    // Any other entry loads that country's cities and enables the spinner.
                    if (spinnerCountry.getSelectedItemPosition() == 0) {
                        spinnerCity.setEnabled(false);
                        cityAdapter = new CityAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, BassamApplication.getInstance().getCities(new Country()), new City(), -1, -1, 10f);
                        spinnerCity.setAdapter(cityAdapter);
                    } else if(spinnerCountry.getSelectedItemPosition() == BassamApplication.getInstance().getCountries().size()-1)
                    {
                        spinnerCity.setEnabled(false);
                        cityAdapter = new CityAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, BassamApplication.getInstance().getCities(new Country()), new City(), -1, -1, 10f);
                        spinnerCity.setAdapter(cityAdapter);
                        spinnerCity.setSelection(spinnerCity.getCount()-1);
                    }else {
                        cityAdapter = new CityAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, BassamApplication.getInstance().getCities(country), new City(), -1, -1, 10f);
                        spinnerCity.setAdapter(cityAdapter);
                        spinnerCity.setEnabled(true);
                    }

                }
                isCountryChangeListenerEnabled = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // This listener has no enable flag, so every call, including those caused by setup, writes
        // the selected city into mMyNode. City position 0 greys out and disables the save button.
        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                mMyNode.setCity((City)spinnerCity.getSelectedItem());
                if (spinnerCity.getSelectedItemPosition() == 0) {
                    tahdesBtn.setImageResource(R.drawable.search_btn_light_gray);
                    tahdesBtn.setEnabled(false);
                } else {
                    tahdesBtn.setImageResource(R.drawable.search_btn);
                    tahdesBtn.setEnabled(true);

                }
                countCity++;
                if (countCity > 1) {
                    isSpinnerChange = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // With no stored country or city, the first entry is selected instead of the last-entry
        // preselection made above.
        if(mMyNode.getCountry().isEmpty()){
            spinnerCountry.setSelection(0);
        }
        if(mMyNode.getCity().isEmpty()){
            spinnerCity.setSelection(0);
        }

        // The job title goes into mEmployeerTextView and the place into mJobTextView.
        // submitEditProfile reads them back with the same pairing, so each value returns to its
        // own field on save.
        if(mMyNode.getJob() != null){
            mEmployeerTextView.setText(mMyNode.getJob().getTitle());
            mJobTextView.setText(mMyNode.getJob().getPlace());
        }

       // Matches the stored education by English name. The loop does not break, so if several
       // entries match, the last one is selected. The degree and university texts are then filled
       // from the stored record.
       if(mMyNode.getEducation()!=null){
              for(int i  = 0; i < BassamApplication.getInstance().getEducations().size(); i++){
                  if(BassamApplication.getInstance().getEducations().get(i).getNameEng().equalsIgnoreCase(mMyNode.getEducation().getNameEng())){
                      spinnerEducation.setSelection(i);
                  }
              }
           mDegreeTitle.setText(mMyNode.getEducation().getProgramTitle());
           mUniversityName.setText(mMyNode.getEducation().getInstitute());
       }

       // Each social field is filled only when the node has a non-empty handle.
       if(!mMyNode.getTwitter().isEmpty()){
           mTwitterEditText.setText(mMyNode.getTwitter());
       }

        if(!mMyNode.getInstagram().isEmpty()){
            mInstagramEditText.setText(mMyNode.getInstagram());
        }

        if(!mMyNode.getSnapchat().isEmpty()){
            mSnapchatEditText.setText(mMyNode.getSnapchat());
        }

        // A privacy value of "Hidden" shows the unchecked image. Any other value shows the checked
        // one.
        if(mMyNode.getPMobile().equalsIgnoreCase("Hidden")){
            mPrivacySwitchPhone.setBackgroundResource(R.drawable.uncheck);
        }else {
            mPrivacySwitchPhone.setBackgroundResource(R.drawable.check);
        }

        if(mMyNode.getPEmail().equalsIgnoreCase("Hidden")){
            mPrivacySwitchEmail.setBackgroundResource(R.drawable.uncheck);
        }else {
            mPrivacySwitchEmail.setBackgroundResource(R.drawable.check);
        }

        // Making the email visible goes through ProfileDataPermissionDialog. The node becomes
        // "Family" only when the dialog's callback runs, and the selected string is ignored.
        // Hiding it takes effect at once. Both change only mMyNode, and params() sends the value
        // on the next save.
        mPrivacySwitchEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mMyNode.getPEmail().equalsIgnoreCase("Hidden")){
                    ProfileDataPermissionDialog dialog  = ProfileDataPermissionDialog.newInstance();
                    dialog.setOnDialogClickedListener(new ProfileDataPermissionDialog.OnDialogMawaqifClickClickedListener() {
                        @Override
                        public void onDialogClicked(String selected) {
                            mPrivacySwitchEmail.setBackgroundResource(R.drawable.check);
                            mMyNode.setPEmail("Family");
                        }
                    });
                    dialog.show(getFragmentManager(),"dialogFragment");
                } else {
                    mPrivacySwitchEmail.setBackgroundResource(R.drawable.uncheck);
                    mMyNode.setPEmail("Hidden");
                }

            }
        });

        // Works the same way as the email switch, but for the mobile privacy value.
        mPrivacySwitchPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mMyNode.getPMobile().equalsIgnoreCase("Hidden")){
                    ProfileDataPermissionDialog dialog  = ProfileDataPermissionDialog.newInstance();
                    dialog.setOnDialogClickedListener(new ProfileDataPermissionDialog.OnDialogMawaqifClickClickedListener() {
                        @Override
                        public void onDialogClicked(String selected) {
                            mPrivacySwitchPhone.setBackgroundResource(R.drawable.check);
                            mMyNode.setPMobile("Family");
                        }
                    });
                    dialog.show(getFragmentManager(),"dialogFragment");
                } else {
                    mPrivacySwitchPhone.setBackgroundResource(R.drawable.uncheck);
                    mMyNode.setPMobile("Hidden");
                }

            }
        });

        // Sets the starting state of the save button. Later text changes and city selections can
        // change it again.
        if (isCheck) {
            tahdesBtn.setImageResource(R.drawable.search_btn);
            tahdesBtn.setEnabled(true);
        } else {
            tahdesBtn.setImageResource(R.drawable.search_btn_light_gray);
            tahdesBtn.setEnabled(false);
        }

        // Both fields share this class's onTextChanged, so the last edit to either one decides the
        // save button's state.
        editTextEditPhone.addTextChangedListener(this);
        editTextEditEmail.addTextChangedListener(this);
        // Consumes the Enter key, on both key down and key up, so the description cannot get a
        // line break from a hardware key.
        editTextEditProfileDesc.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == event.KEYCODE_ENTER)
                    return true;
                else
                    return false;
            }
        });
        // Any text enables sendBtn and marks the form dirty. After each change the counter shows
        // 200 minus the length, for example 50 for 150 characters.
        editTextEditProfileDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    sendBtn.setImageResource(R.drawable.sent_btn);
                    sendBtn.setEnabled(true);
                    isTextChange = true;

                } else {
                    isTextChange = false;
                    sendBtn.setEnabled(false);
                    sendBtn.setImageResource(R.drawable.sent_btn_light_gray);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                descCharAllowed.setText("" + (200 - s.length()));
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Home leaves straight away only when nothing is dirty; otherwise showDialog asks first.
        // Back defers to onFragmentBackPressed.
        if (v == mImageViewHome) {
            if(!anythingFilled()){
                getHomeActivity().goToHome("2");
            }else {
                showDialog();
            }


        } else if (v == mImageViewBack) {
            onFragmentBackPressed();
        } else if (v == tahdesBtn) {
            submitEditProfile();
        } else if (v == sendBtn) {
            submitDescription();
        }
    }

    /**
     * Casts without checking, so this fragment must be hosted by HomeActivity.
     */
    HomeActivity getHomeActivity() {
        return ((HomeActivity) getActivity());
    }

    /**
     * Sends the member id, the description and the device info. The reply comes back to invoke
     * under "flagSelfCorrection".
     */
    public void submitDescription() {
        String deviceInfo = new UtilMethods(getActivity()).getDeviceInfo();
        Map<String, String> params = new HashMap<String, String>();
        params.put("family_member_id", mMyNode.getId());
        params.put("description", editTextEditProfileDesc.getText().toString());
        params.put("device_info", deviceInfo);

        new NetworkUtils(getContext()).postForm(ApiConfig.POST_SELF_CORRECTION_URL, this, params, true, "flagSelfCorrection",((HomeActivity) getActivity()).getSnackbarView());
    }


    /**
     * Writes the form into mMyNode, checks the rules, and then either asks the server about the
     * mobile number or calls params() directly. Each failed rule shows a single message and
     * returns.
     */
    public void submitEditProfile() {

        // The node is updated before any check runs. If a check fails, mMyNode still holds the new
        // values.
        mMyNode.setEmail(editTextEditEmail.getText().toString());
        mMyNode.setMobile(editTextEditPhone.getText().toString());

        mMyNode.setTwitter(mTwitterEditText.getText().toString());
        mMyNode.setInstagram(mInstagramEditText.getText().toString());
        mMyNode.setSnapchat(mSnapchatEditText.getText().toString());

        // Reuses the existing job or creates one with id 0, so the node always has a job from here
        // on, as params() needs.
        if(mMyNode.getJob()!=null) {
            mMyNode.getJob().setPlace(mJobTextView.getText().toString());
            mMyNode.getJob().setTitle(mEmployeerTextView.getText().toString());
        }else {
            Job j = new Job();
            j.setId(0);
            j.setPlace(mJobTextView.getText().toString());
            j.setTitle(mEmployeerTextView.getText().toString());
            mMyNode.setJob(j);
        }

        // The selected spinner position indexes the shared education list, which matches because
        // the adapter was built from that same list. A new record gets id 0, and an existing one
        // keeps its id.
        if(mMyNode.getEducation() == null){

            Education selected = BassamApplication.getInstance().getEducations().get(spinnerEducation.getSelectedItemPosition());
            Education education = new Education();
            education.setId(0);
            education.setEducationId(selected.getId());
            education.setInstitute(mUniversityName.getText().toString());
            education.setProgramTitle(mDegreeTitle.getText().toString());
            mMyNode.setEducation(education);
        }else {

            Education selected = BassamApplication.getInstance().getEducations().get(spinnerEducation.getSelectedItemPosition());
            mMyNode.getEducation().setEducationId(selected.getId());
            mMyNode.getEducation().setInstitute(mUniversityName.getText().toString());
            mMyNode.getEducation().setProgramTitle(mDegreeTitle.getText().toString());

        }

        // Each spinner item gives its English value. A one-digit day or month is padded, so "7"
        // becomes "07".
        String day = ((HijGorCalender.HijGorItem)mSpinnerDay.getSelectedItem()).getValueEn();
        String month = ((HijGorCalender.HijGorItem)mSpinnerMonth.getSelectedItem()).getValueEn();
        String year = ((HijGorCalender.HijGorItem)mSpinnerYear.getSelectedItem()).getValueEn();

        if(!day.isEmpty()&&day.length() == 1){
            day = "0"+day;
        }
        if(!month.isEmpty()&&month.length() == 1){
            month = "0"+month;
        }


        // All three parts must be non-empty, giving for example "07/03/1990". If any part is
        // empty, the stored date becomes "".
        if(!day.isEmpty()&&!month.isEmpty()&&!year.isEmpty()){
            mMyNode.setDob(day+"/"+month+"/"+year);

        }else {
            mMyNode.setDob("");
        }
        Log.e("Dob","= "+mMyNode.getDob());
        // The checked radio button decides the calendar type, whatever the change listener stored
        // earlier.
        if(mRadioHij.isChecked()){
           mMyNode.setDobCalendarType("Hijri");
        }   else {
           mMyNode.setDobCalendarType("Gregorian");
        }

        //Do some checks here
        if(mMyNode.getJob()!=null && (!mMyNode.getJob().getTitle().isEmpty()|| !mMyNode.getJob().getPlace().isEmpty())){
            if(mMyNode.getJob().getPlace().isEmpty()){
                getHomeActivity().showNegativeMessage(getString(R.string.fill_fields_properly));
                return;
            }
            if(mMyNode.getJob().getTitle().isEmpty()){
                getHomeActivity().showNegativeMessage(getString(R.string.fill_fields_properly));
                return;
            }
        }

        // An education id above 0 requires both the degree and the institute. An id of 0 or less
        // allows neither, so any text in either field is rejected.
        if(mMyNode.getEducation()!=null){
            if (mMyNode.getEducation().getEducationId() > 0 ){
                if(mMyNode.getEducation().getProgramTitle().isEmpty() || mMyNode.getEducation().getInstitute().isEmpty()){
                    getHomeActivity().showNegativeMessage(getString(R.string.fill_fields_properly));
                    return;
                }
            }else {
                if(!mMyNode.getEducation().getProgramTitle().isEmpty() || !mMyNode.getEducation().getInstitute().isEmpty()){
                    getHomeActivity().showNegativeMessage(getString(R.string.fill_fields_properly));
                    return;
                }
            }
        }

        // A handle containing "@" in any of the three fields is rejected.
        if(mMyNode.getTwitter().contains("@")||mMyNode.getSnapchat().contains("@")||mMyNode.getInstagram().contains("@")){
            getHomeActivity().showNegativeMessage(getString(R.string.fill_fields_properly));
            return;
        }


        // A mobile shorter than 7 characters fails. When isMobileAlreadyExist reports a match for
        // another id, the server is asked under "check_mobile_no2", and params() runs only after
        // invoke gets its reply. Otherwise params() runs at once.
        if(mMyNode.getMobile().isEmpty() || mMyNode.getMobile().length() < 7){
            getHomeActivity().showNegativeMessage(getString(R.string.fill_fields_properly));
        } else if (new UtilMethods(getActivity()).isMobileAlreadyExist(mMyNode.getMobile(), mMyNode.getId())) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", mMyNode.getMobile());
            new NetworkUtils(getContext()).postForm(ApiConfig.CHECK_MOBILE_NO_POST_URL, this, params, true, "check_mobile_no2",((HomeActivity) getActivity()).getSnackbarView());
        } else {
            params();
        }

    }

    /**
     * Fails when city, country or email is empty. Otherwise a valid email alone is enough, and
     * failing that, a numeric mobile of at least 7 characters is accepted.
     */
    Boolean valid() {
        if (mMyNode.getCity().isEmpty() || mMyNode.getCountry().isEmpty() || mMyNode.getEmail().isEmpty()) {
            return false;
        } else if (new UtilMethods(getActivity()).isValidMail(mMyNode.getEmail())) {
            return true;
        } else if (!mMyNode.getMobile().isEmpty() && mMyNode.getMobile().length() >= 7 && UtilMethods.isNumeric(mMyNode.getMobile())) {
            return true;
        } else return false;
    }

    /**
     * True when either dirty flag is set. Back and home use it to decide whether to confirm before
     * leaving.
     */
    public Boolean anythingFilled() {
        if(isTextChange||isSpinnerChange){
            return  true;
        }else {
            return false;
        }
    }

    /**
     * Runs the handler that matches the flag given when the request was posted. Flags not listed
     * here are ignored.
     */
    @Override
    public void invoke(String data, String flag, String status) {
        switch (flag) {
            case "flagSelfCorrection":
                if (status.equals("success")) {

                    ((HomeActivity) getActivity()).showPositiveMessage("تم إرسال طلبك بنجاح");
                    // Clearing the text fires the description watcher, which also resets
                    // isTextChange. The next two lines leave the button disabled and grey.
                    editTextEditProfileDesc.getText().clear();
                    sendBtn.setEnabled(false);
                    sendBtn.setImageResource(R.drawable.sent_btn_light_gray);

                } else {
                    ((HomeActivity) getActivity()).showNegativeMessage(getString(R.string.technical_request_fail_message));
                }
                break;
            // An "already_exists" of "Yes" shows the dialog and stops the save. Any other value
            // goes on to params(). If the reply cannot be parsed, the catch shows the failure
            // message and no update is sent.
            case "check_mobile_no2":
                try {
                    if (status.equals("success")) {
                        JSONObject jsonObject = new JSONObject(data);
                        String mob = jsonObject.getString("already_exists");
                        if (mob.equalsIgnoreCase("Yes")) {
                            MobileExistDialog dialog = MobileExistDialog.newInstance("1");
                            dialog.show(getActivity().getSupportFragmentManager(), "dialog");
                        } else {
                            params();
                        }
                    } else {
                        ((HomeActivity) getActivity()).showNegativeMessage(getString(R.string.technical_request_fail_message));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "check_mobile_no2", e);
                    ((HomeActivity) getActivity()).showNegativeMessage(getString(R.string.technical_request_fail_message));
                }
                break;


            // On success, the reply is parsed into a new own node, stored in the application, and
            // saved as the login session. A credentials revoked value of "Yes" logs the member
            // out. The fragment goes back after 4000 ms.
            case "flagUpdateMyInfoApi":
                if (status.equals("success")) {
                    ((HomeActivity) getActivity()).showPositiveMessage("تم تحديث معلوماتك بنجاح");
                    FamilyTreeNode this_node = new Parser().getLoginInfo(data, new NetworkUtils(getContext()).getKeepMeLoggedIn());
                    BassamApplication.getInstance().setMyNode(this_node);
                    new NetworkUtils(getContext()).login(data, this_node.getId(), new NetworkUtils(getContext()).getKeepMeLoggedIn());

                    Log.d("CredRevoked = ", this_node.getCredentialsRevoked());
                    if (this_node.getCredentialsRevoked().equals("Yes")) {
                        new NetworkUtils(getContext()).logout();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            navigateToBack();
                        }
                    }, 4000);
                } else {
                    ((HomeActivity) getActivity()).showNegativeMessage(getString(R.string.technical_request_fail_message));
                }


                break;
        }
    }

    /**
     * With no unsaved edits, it goes back and resets both counters. Otherwise a warning dialog
     * appears: positive resets the counters and goes back, and negative leaves the form open.
     */
    @Override
    public void onFragmentBackPressed() {
        if(!anythingFilled()){
            navigateToBack();
            countCity = 0;
            countCountry = 0;
        }else {
            WarningMessageCancelDialog dialog = new WarningMessageCancelDialog();
            dialog.setOnSelectionListener(new WarningMessageCancelDialog.OnSelectionListener() {
                @Override
                public void positive() {
                    countCity = 0;
                    countCountry = 0;
                    navigateToBack();
                }

                @Override
                public void negative() {

                }
            });
            dialog.show(getActivity().getFragmentManager(),"");
        }

    }

    /**
     * Confirmation used by the home button. Positive goes home with "2", and negative does
     * nothing.
     */
    public void showDialog() {
        WarningMessageCancelDialog dialog = new WarningMessageCancelDialog();
        dialog.setOnSelectionListener(new WarningMessageCancelDialog.OnSelectionListener() {
            @Override
            public void positive() {
                getHomeActivity().goToHome("2");
            }
            @Override
            public void negative() {

            }
        });
        dialog.show(getActivity().getFragmentManager(),"");
    }

    /**
     * count is the number of characters just inserted. A deletion therefore sets isTextChange to
     * false even after earlier edits, and the button follows only the field that changed, so
     * clearing email disables save even when a phone is present.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count == 0) {
        isTextChange = false;
        } else {
        isTextChange = true;
        }
            if (s.length() > 0) {
                tahdesBtn.setImageResource(R.drawable.search_btn);
                tahdesBtn.setEnabled(true);
            } else {
                tahdesBtn.setImageResource(R.drawable.search_btn_light_gray);
                tahdesBtn.setEnabled(false);
            }
       }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Builds and posts the update form. It reads getJob() and getEducation() without null checks,
     * so it relies on submitEditProfile having set both. The reply arrives under
     * "flagUpdateMyInfoApi".
     */
    public void params() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("id", mMyNode.getId());
        // A country or city whose id is "0" is sent as an empty value instead of its name.
        if (!mMyNode.getCountryObj().getId().equals("0")) {
            params.put("country", mMyNode.getCountry());
        } else {
            params.put("country", "");
        }
        if (!mMyNode.getCityObj().getId().equals("0")) {
            params.put("city", mMyNode.getCity());
        } else {
            params.put("city", "");
        }
        params.put("mobile", mMyNode.getMobile());
        params.put("email", mMyNode.getEmail());
        params.put("dob", mMyNode.getDob());
        params.put("dob_calendar_type", mMyNode.getDobCalendarType());
        params.put("p_email", mMyNode.getPEmail());
        params.put("p_mobile",mMyNode.getPMobile());
        params.put("instagram",mMyNode.getInstagram());
        params.put("twitter",mMyNode.getTwitter());
        params.put("snapchat",mMyNode.getSnapchat());

        // The job and the education are each sent as a one-element JSON array encoded as a string
        // form value. If building either one throws, that key is left out.
        try {
            JSONArray jsArray = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("job_title",mMyNode.getJob().getTitle());
            object.put("location",mMyNode.getJob().getPlace());
            object.put("id",mMyNode.getJob().getId());
            jsArray.put(object);
            params.put("workplaces",jsArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONArray jsArray = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("program_title",mMyNode.getEducation().getProgramTitle());
            object.put("id",mMyNode.getEducation().getId());
            object.put("education_id",mMyNode.getEducation().getEducationId());
            object.put("institute",mMyNode.getEducation().getInstitute());
            jsArray.put(object);
            params.put("education",jsArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("UpdateProfile",params.toString());
        
        new NetworkUtils(getContext()).postForm(ApiConfig.POST_UPDATE_MY_PROFILE_URL, this, params, true, "flagUpdateMyInfoApi",((HomeActivity) getActivity()).getSnackbarView());
    }


    /**
     * Every time the fragment stops, this sets ApiConfig.isFromCropActivity to true.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d("ViewStop","Stop");
        ApiConfig.isFromCropActivity = true;

    }

    void onClickSave()
    {

    }

    /**
     * Binds the three date spinners and fills them from the node's calendar type. A stored date is
     * used only when it contains "/" and is longer than 5 characters. Each of its three parts
     * becomes the current item of its adapter.
     */
    void initCalenderSpinner(View view){
        HijGorCalender obj = new HijGorCalender();

        //Day Spinner
        mSpinnerDay = view.findViewById(R.id.spinner_days);

        //Month Spinner
        mSpinnerMonth = view.findViewById(R.id.spinner_month);

        //Year Spinner
        mSpinnerYear = view.findViewById(R.id.spinner_year);

        mDayAdapter = new DayAdapter(getActivity(),obj.getDays(mMyNode.isGor()),mMyNode.isGor());
        mMonthAdapter = new MonthAdapter(getActivity(),obj.getMonth(),mMyNode.isGor());
        mYearAdapter = new YearAdapter(getActivity(),obj.getYear(mMyNode.isGor()),mMyNode.isGor());

        mSpinnerDay.setAdapter(mDayAdapter);
        mSpinnerMonth.setAdapter(mMonthAdapter);
        mSpinnerYear.setAdapter(mYearAdapter);

        if(!mMyNode.getDob().isEmpty()&&mMyNode.getDob().contains("/") && mMyNode.getDob().length() > 5){
            ArrayList<String> dobArray = splitBySlash(mMyNode.getDob());
            mDayAdapter.setCurrent(dobArray.get(0));
            mMonthAdapter.setCurrent(dobArray.get(1));
            mYearAdapter.setCurrent(dobArray.get(2));

            mSpinnerDay.setSelection(mDayAdapter.getCount());
            mSpinnerMonth.setSelection(mMonthAdapter.getCount());
            mSpinnerYear.setSelection(mYearAdapter.getCount());
        }

        // The clear button moves all three spinners to position 0.
        mClearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSpinnerDay.setSelection(0);
                mSpinnerMonth.setSelection(0);
                mSpinnerYear.setSelection(0);
            }
        });
    }

    /**
     * Splits on "/" and keeps the parts in order, so "07/03/1990" gives ["07", "03", "1990"].
     * Trailing empty parts are dropped, so "07/03/" gives two entries. The caller reads indexes 0
     * to 2, so the string needs three parts.
     */
    public ArrayList<String> splitBySlash(String str){
        String[] temp = str.split("/");
        ArrayList<String> duplicata = new ArrayList<String>();
        for (String s : temp)
            duplicata.add(s);
        return duplicata;
    }
}
