/*
 * Collects a title and a description, posts them through NetworkUtils together with the images
 * held in the application-wide lists, and handles the reply in invoke. onCreate reads the type id
 * from the arguments. onCreateView copies that id into typeId and shows the matching heading.
 * submit checks the fields, then preparePayload builds the body. The key "tawasul_request_flag"
 * ties the post in submit to the branch in invoke. Leaving by home or back goes through
 * onFragmentBackPressed, which uses anyThingFilled to decide whether a confirmation dialog comes
 * first.
 */
package com.dalsalix.albassam.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.dialogFragment.WarningMessageCancelDialog;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.BassamImage;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Config;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.UtilMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for sending one tawasul request whose type is fixed by the argument passed to newInstance.
 * Picked images live in the shared lists on BassamApplication, not in this fragment. Those lists
 * and Config.count are reset after a successful send or when the user confirms leaving the form.
 */
public class TawasulFormFragment extends BaseFragment implements View.OnClickListener, ResponseCallBack, ImagesUploadFragment.ImagesUploadListener {

    public static final String TAG = "TawasulRequestFormFragment";
    /**
     * Bundle key under which newInstance stores the type id and onCreate reads it back.
     */
    private static final String ARG_TAWASAL_TYPE_ID = "TAWASAL_TYPE_ID_PAAM";
    private static final String ARG_PARAM2 = "param2";

    ImageView mImageViewBack;
    ImageView imageViewHome;

    ImageView submit;

    TextView textViewTitle;

    TextView textViewTwasulDescription;
    TextView textViewTwasulDescription2;

    TextView textViewTwasulTitleCharAllowed;
    TextView textViewTwasulTitleCharAllowedTitle;

    TextView textViewTwasulDescriptionCharAllowed;
    TextView textViewTwasulDescriptionCharAllowedTitle;

    TextView textViewAddGallery;
    TextView textViewTwasulBelow;

    TextView textViewSectionTitle;
    TextView textViewSectionTitleOptional;
    TextView textViewGalleryCount;

    EditText editTextTwasulTitle;
    EditText editTextTwasulDescription;

    Spinner spinnerTypes;

    RelativeLayout addImagesLayout;

    /**
     * Type id as passed in the arguments; it stays "0" when the fragment is created without
     * arguments.
     */
    private String twasalTypeId = "0";

    private String mParam2;

    /**
     * Type id sent in the payload and tested by submit and anyThingFilled, where "0" counts as no
     * type chosen.
     */
    String typeId = "0";

    /**
     * Lets one method, onFragmentBackPressed, route either to the home screen or one step back. It
     * is set to true by the home button and reset to false after a home exit.
     */
    private boolean isHome = false;

    TextView textTawaslTitle;

    /**
     * Use this factory rather than the constructor so the type id is kept in the arguments bundle
     * when the system recreates the fragment.
     */
    public static TawasulFormFragment newInstance(String twasalTypeId) {
        TawasulFormFragment fragment = new TawasulFormFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAWASAL_TYPE_ID, twasalTypeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps a numeric type id to the heading shown above the form; any id not listed, including 0,
     * yields an empty string.
     */
    String getTitleTawaslType(int tawasulType) {

        switch (tawasulType) {
            case 23:
                return "معلومات أسرتي";

            case 30:
                return "بلاغ تقني";

            case 27:
                return "الإعلانات";

            case 26:
                return "أخبار المناسبات";

            case 25:
                return "أخبار عامة";

            case 28:
                return "المدوّنة";

            case 29:
                return "تواصل عام";

            case 22:
                return "معلوماتي الشخصية";

            case 24:
                return "معلومات الإقامة";
        }
        return "";
    }




    public TawasulFormFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments twasalTypeId keeps its default "0", which submit then rejects.
        if (getArguments() != null) {
            twasalTypeId = getArguments().getString(ARG_TAWASAL_TYPE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_twasul_form, container, false);

        textViewTitle = view.findViewById(R.id.text_view_toolbar_title);

        textTawaslTitle = view.findViewById(R.id.text_view_title);

        textViewTwasulDescription = view.findViewById(R.id.text_view_title_description);
        textViewTwasulDescription2 = view.findViewById(R.id.text_view_description_title2);

        textViewTwasulTitleCharAllowed = view.findViewById(R.id.text_view_anwan_char_allowed);
        textViewTwasulTitleCharAllowedTitle = view.findViewById(R.id.text_view_anwan_char_allowed_title);

        textViewTwasulDescriptionCharAllowed = view.findViewById(R.id.text_view_desc_char_allowed);
        textViewTwasulDescriptionCharAllowedTitle = view.findViewById(R.id.text_view_desc_char_allowed_title);

        textViewAddGallery = view.findViewById(R.id.text_view_add_gallery);
        textViewTwasulBelow = view.findViewById(R.id.text_view_twasul_below);

        textViewSectionTitle = view.findViewById(R.id.text_view_section_title);
        textViewSectionTitleOptional = view.findViewById(R.id.text_view_section_title_optional);

        textViewGalleryCount = view.findViewById(R.id.gallery_count);

        editTextTwasulTitle = view.findViewById(R.id.edit_text_title);
        editTextTwasulDescription = view.findViewById(R.id.edit_text_desc);

        spinnerTypes = view.findViewById(R.id.spinner_twasul_types);

        submit = view.findViewById(R.id.image_view_submit);;
        imageViewHome = view.findViewById(R.id.image_view_home);
        mImageViewBack = view.findViewById(R.id.image_view_back);

        addImagesLayout = view.findViewById(R.id.add_images);

        typeId = twasalTypeId;
        // The id is parsed because getTitleTawaslType switches on an int; for example "29" selects
        // the case 29 heading.
        textTawaslTitle.setText(getTitleTawaslType(Integer.parseInt(typeId)));



        // Shows the remaining characters of the title
        editTextTwasulTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count is 60 minus the current length, so 45 typed characters show 15.
                // The value is not clamped, so the label shows whatever that subtraction gives.
                textViewTwasulTitleCharAllowed.setText((60-s.length()) +"");
            }
        });


        // Shows the remaining characters of the description
        editTextTwasulDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same scheme with 1000 as the base: 250 characters show 750.
                textViewTwasulDescriptionCharAllowed.setText((1000-s.length()) +"");
            }
        });


        // All four clickable views share this fragment as listener, and onClick tells them apart
        // by reference.
        submit.setOnClickListener(this);
        imageViewHome.setOnClickListener(this);
        addImagesLayout.setOnClickListener(this);
        mImageViewBack.setOnClickListener(this);

        Font font = new Font(getContext());
        font.setFontHelveBold(textViewTitle, "");
        font.setFontHelveBold(textViewSectionTitle, "");
        font.setFontHelveReg(textViewSectionTitleOptional, "");
        font.setFontHelveReg(textViewTwasulDescription, "");
        font.setFontHelveReg(textViewTwasulDescription2, "");
        font.setFontHelveReg(textViewTwasulTitleCharAllowed, "");
        font.setFontHelveReg(textViewTwasulTitleCharAllowedTitle, "");

        font.setFontHelveReg(textViewTwasulDescriptionCharAllowed, "");
        font.setFontHelveReg(textViewTwasulDescriptionCharAllowedTitle, "");
        font.setFontHelveReg(textViewAddGallery, "");
        font.setFontHelveReg(textViewTwasulBelow, "");
        font.setFontHelveReg(textViewGalleryCount, "");
        font.setFontHelveReg(editTextTwasulTitle, "");
        font.setFontHelveReg(editTextTwasulDescription, "");
        font.setFontHelveBold(textTawaslTitle, "");

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == submit) {
            submit();
        } else if (view == imageViewHome) {
            isHome = true;
            // onFragmentBackPressed reads isHome, so the flag must be set before the call.
            onFragmentBackPressed();
        } else if (view == addImagesLayout) {
            // Opens the image picker on top of this form. When the form shows again, onResume
            // refreshes the count from the shared list on BassamApplication.
            ImagesUploadFragment imagesUploadFragment = ImagesUploadFragment.newInstance(4, 30, "0");
            imagesUploadFragment.setListener(this, false, true);
            ((HomeActivity) getActivity()).addFragment(imagesUploadFragment, "ImagesUploadFragment", 0, false);
        }else if (view == mImageViewBack){
            // Clearing the flag keeps an earlier home press from sending a back press to the home
            // screen.
            isHome = false;
            onFragmentBackPressed();
        }
    }

    /**
     * Validation needs a non-empty title, a non-empty description and a type id other than "0".
     * The text is not trimmed, so spaces alone count as filled. When the checks pass, the post
     * runs with the key "tawasul_request_flag" and the result arrives later in invoke.
     */
    public void submit() {
        if ((editTextTwasulTitle.getText().toString().isEmpty() || editTextTwasulDescription.getText().toString().isEmpty()) || typeId.equals("0")) {
            ((HomeActivity) getActivity()).showNegativeMessage("الرجاء إختيار الإستمارة وكتابة العنوان والموضوع");
        } else {
            // preparePayload builds a new object on each call, so the logged JSON and the posted
            // JSON are two separate builds from the same state.
            System.out.println(preparePayload().toString());
            NetworkUtils networkUtils = new NetworkUtils(getActivity());
            networkUtils.postJSON(ApiConfig.URL_POST_TAWSUL_REQUEST, TawasulFormFragment.this, preparePayload(), true, "tawasul_request_flag", ((HomeActivity) getActivity()).getSnackbarView());

            return;
        }
    }

    /**
     * Only the "tawasul_request_flag" key is handled. The response must equal the string "success"
     * exactly; any other reply shows the failure message.
     */
    @Override
    public void invoke(String url, String responseKey, String response) {
        switch (responseKey) {
            case "tawasul_request_flag":
                if (response.equals("success")) {
                    // Clearing the shared lists and the count keeps the sent images from carrying
                    // over into the next form. Popping the back stack then closes this form.
                    Config.count = 0;
                    BassamApplication.getInstance().getmImagesList().clear();
                    BassamApplication.getInstance().getDelImagesUrl().clear();
                    ((HomeActivity) getActivity()).showPositiveMessage(getString(R.string.general_request_message_success));
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    ((HomeActivity) getActivity()).showNegativeMessage(getString(R.string.technical_request_fail_message));
                }
                break;
        }
    }

    /**
     * Returns false only when the title is empty, the description is empty, typeId is "0" and the
     * image list is empty. typeId is set from the arguments and not changed afterwards, so a form
     * opened with a non-zero type always counts as filled, and leaving it asks for confirmation.
     */
    public Boolean anyThingFilled(){
        if(editTextTwasulTitle.getText().toString().isEmpty() && editTextTwasulDescription.getText().toString().isEmpty() && typeId.equals("0") && BassamApplication.getInstance().getmImagesList().size()<=0){
            return false;
        }
        return true;
    }

    /**
     * An untouched form is left at once; otherwise the user must confirm. The home path and a
     * confirmed back path clear the shared image lists and Config.count.
     */
    @Override
    public void onFragmentBackPressed() {
        // In the untouched case the home exit clears the shared state. The back path calls
        // navigateToBack without clearing; the image list is already empty here because
        // anyThingFilled required it.
        if(!anyThingFilled()) {
            if(isHome){
                getHomeActivity().goToHome("2");
                BassamApplication.getInstance().getmImagesList().clear();
                BassamApplication.getInstance().getDelImagesUrl().clear();
                isHome = false;
                Config.count = 0;
            }else{
                navigateToBack();
            }
        }else {
            // Only the dialog's positive callback leaves the form. negative does nothing, so the
            // user stays on the form with its content.
            WarningMessageCancelDialog warningMessageCancelDialog = WarningMessageCancelDialog.newInstance(WarningMessageCancelDialog.TYPE_CANCEL_TAWASUL);
            warningMessageCancelDialog.setOnSelectionListener(new WarningMessageCancelDialog.OnSelectionListener() {
                @Override
                public void positive() {
                    if(isHome){
                        getHomeActivity().goToHome("2");
                        BassamApplication.getInstance().getmImagesList().clear();
                        BassamApplication.getInstance().getDelImagesUrl().clear();
                        isHome = false;
                        Config.count = 0;
                    }else{
                        BassamApplication.getInstance().getmImagesList().clear();
                        BassamApplication.getInstance().getDelImagesUrl().clear();
                        Config.count = 0;
                        navigateToBack();
                    }
                }

                @Override
                public void negative() {

                }
            });
            warningMessageCancelDialog.show(getActivity().getFragmentManager(),"");
        }
    }

    /**
     * Left empty: the form reads images from BassamApplication in onResume and preparePayload, not
     * from this callback.
     */
    @Override
    public void setImages(ArrayList<BassamImage> imagesList) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The label shows the number of images held, or 0 when the list is empty.
        if(!BassamApplication.getInstance().getmImagesList().isEmpty()){
            textViewGalleryCount.setText(String.valueOf(BassamApplication.getInstance().getmImagesList().size()));
        }else{
            textViewGalleryCount.setText("0");
        }
        // Writes each queued deletion URL to the debug log.
        for(int i=0; i<BassamApplication.getInstance().getDelImagesUrl().size(); i++){
            Log.d("delUrl",BassamApplication.getInstance().getDelImagesUrl().get(i));
        }
    }

    @Override
    public void setCover(BassamImage coverImage) {

    }

    /**
     * Casts the host activity to HomeActivity; getActivity returns null once the fragment is
     * detached.
     */
    HomeActivity getHomeActivity() {
        return ((HomeActivity) getActivity());
    }

    /**
     * Builds the request body from the sender id, a twasul_id of "0", the type, both texts and the
     * device info. It adds an images object whose "upload" array holds each image's webUrl, plus a
     * top-level "delete" array of URLs. On a JSONException the partly filled object is still
     * returned.
     */
    public JSONObject preparePayload() {
        JSONObject payload = new JSONObject();
        try {

            NetworkUtils networkUtils = new NetworkUtils(getActivity());
            String user_id = networkUtils.getMyNode().getId();
            UtilMethods utilMethods = new UtilMethods(getActivity());
            String device_info = utilMethods.getDeviceInfo();

            payload.put("sender_id", user_id);
            payload.put("twasul_id", "0");
            payload.put("twasul_type_id", typeId);
            payload.put("title", editTextTwasulTitle.getText().toString());
            payload.put("description", editTextTwasulDescription.getText().toString());
            payload.put("device_info", device_info);
            JSONObject imagesObject = new JSONObject();
            JSONArray imagesArray = new JSONArray();
            for (int i = 0; i < BassamApplication.getInstance().getmImagesList().size(); i++) {
                // The array keeps list order, so the order of the shared list is the order sent to
                // the server.
                imagesArray.put(BassamApplication.getInstance().getmImagesList().get(i).webUrl);
                Log.d("Sorting Order",BassamApplication.getInstance().getmImagesList().get(i).webUrl);
            }
            imagesObject.put("upload", imagesArray);
            payload.put("images", imagesObject);

            JSONArray delImagesArray = new JSONArray();
            for (int i = 0; i < BassamApplication.getInstance().getDelImagesUrl().size(); i++) {
                delImagesArray.put(BassamApplication.getInstance().getDelImagesUrl().get(i));
            }
            payload.put("delete",delImagesArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("ViewStop","Stop");
        ApiConfig.isFromCropActivity=true;
    }
}
