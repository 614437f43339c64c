/*
 * Shows the contact screen and adapts it to whether NetworkUtils reports a logged-in user. Entry 0
 * of the committee contact list from BassamApplication serves members and entry 1 serves guests.
 * checkLoggedIn runs once in onCreateView and uses the chosen entry to hide contact icons. onClick
 * later opens TawasulContactDialog with the email, phone or messaging value of the matching entry.
 * The home button also resets the shared image lists and Config.count.
 */
package com.dalsalix.albassam.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.dialogFragment.TawasulContactDialog;
import com.dalsalix.albassam.model.CommitteContact;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Config;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;

import java.util.ArrayList;

public class TawasulFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static String tawasulTag = "tawasulTag";
    private String mParam1;
    private String mParam2;

    ImageView tawasulGuestImageView;
    TextView textViewTitle;
    TextView textViewTwasulDescription;
    TextView textViewTwasulinfo;
    TextView textViewTwasulRequest;
    TextView textViewDescription;

    View layoutTawasulRequest;
    View layoutTawasulInfo;
    ImageView imageViewEmail;
    ImageView imageViewPhone;
    ImageView imageViewMessage;

    ImageView imageViewHome;
    ImageView mImageViewBack;

    NetworkUtils networkUtils;

    /**
     * Taken from BassamApplication when the fragment object is constructed; the field is not
     * refreshed afterwards.
     */
    ArrayList<CommitteContact> committeContacts = BassamApplication.getInstance().getCommitteContacts();

    public TawasulFragment() {
        // Required empty public constructor
    }


    public static TawasulFragment newInstance(String param1, String param2) {
        TawasulFragment fragment = new TawasulFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tawasul, container, false);

        getHomeActivity().statusBarColor();

        textViewTitle = view.findViewById(R.id.text_view_toolbar_title);
        textViewTwasulDescription = view.findViewById(R.id.text_view_twasul);
        textViewTwasulRequest = view.findViewById(R.id.text_view_tawasul_request);
        textViewDescription = view.findViewById(R.id.text_view_description);
        textViewTwasulinfo = view.findViewById(R.id.text_view_info);

        imageViewEmail = view.findViewById(R.id.image_view_email);
        imageViewPhone = view.findViewById(R.id.image_view_phone);
        imageViewMessage = view.findViewById(R.id.image_view_message);

        layoutTawasulRequest = view.findViewById(R.id.layout_tawasul_request);
        layoutTawasulInfo = view.findViewById(R.id.info_layout);

        imageViewHome = view.findViewById(R.id.image_view_home);
        tawasulGuestImageView = view.findViewById(R.id.tawasul_guest_icon);
        mImageViewBack = view.findViewById(R.id.image_view_back);

        // Created before checkLoggedIn because that method and onClick ask it for the login state.
        networkUtils = new NetworkUtils(getContext());

        // The back arrow is hidden; a back press still goes through onFragmentBackPressed.
        mImageViewBack.setVisibility(View.GONE);

        // Must run after all the findViewById calls above, since it changes the visibility of
        // those views.
        checkLoggedIn();

        imageViewEmail.setOnClickListener(this);
        imageViewPhone.setOnClickListener(this);
        imageViewMessage.setOnClickListener(this);
        layoutTawasulRequest.setOnClickListener(this);
        imageViewHome.setOnClickListener(this);

        Font font = new Font(getContext());
        font.setFontHelveBold(textViewTitle, "");
        font.setFontHelveReg(textViewTwasulDescription, "");
        font.setFontHelveBold(textViewTwasulRequest, "");
        font.setFontHelveReg(textViewDescription, "");
        font.setFontHelveReg(textViewTwasulinfo, "");
        return view;
    }

    /**
     * Each icon branch picks entry 0 for a logged-in user and entry 1 for a guest. This matches
     * the entry checkLoggedIn used to decide whether the icon is shown.
     */
    @Override
    public void onClick(View view) {
        if (view == imageViewEmail) {
            if (networkUtils.isLoggedIn()) {
                TawasulContactDialog tawasulContactDialog = TawasulContactDialog.newInstance("", committeContacts.get(0).getEmail(), TawasulContactDialog.EMAIL, true);
                tawasulContactDialog.show(getFragmentManager(), "dialog");
            } else {
                TawasulContactDialog tawasulContactDialog = TawasulContactDialog.newInstance("", committeContacts.get(1).getEmail(), TawasulContactDialog.EMAIL, true);
                tawasulContactDialog.show(getFragmentManager(), "dialog");
            }

        } else if (view == imageViewPhone) {
            if (networkUtils.isLoggedIn()) {
                TawasulContactDialog tawasulContactDialog = TawasulContactDialog.newInstance("", committeContacts.get(0).getPhone(), TawasulContactDialog.PHONE, true);
                tawasulContactDialog.show(getFragmentManager(), "dialog");
            } else {
                TawasulContactDialog tawasulContactDialog = TawasulContactDialog.newInstance("", committeContacts.get(1).getPhone(), TawasulContactDialog.PHONE, true);
                tawasulContactDialog.show(getFragmentManager(), "dialog");
            }

        } else if (view == imageViewMessage) {

            if (networkUtils.isLoggedIn()) {
                // The instant messaging value is passed with the dialog's MOBILE type.
                TawasulContactDialog tawasulContactDialog = TawasulContactDialog.newInstance("", committeContacts.get(0).getInstantMessaging(), TawasulContactDialog.MOBILE, true);
                tawasulContactDialog.show(getFragmentManager(), "dialog");
            } else {
                TawasulContactDialog tawasulContactDialog = TawasulContactDialog.newInstance("", committeContacts.get(1).getInstantMessaging(), TawasulContactDialog.MOBILE, true);
                tawasulContactDialog.show(getFragmentManager(), "dialog");
            }

        } else if (view == layoutTawasulRequest) {
            // no action for the request layout
        } else if (view == imageViewHome) {
            // Going home also discards any images and deletions held in the shared lists, as the
            // form fragment does.
            getHomeActivity().goToHome("2");
            Config.count = 0;
            BassamApplication.getInstance().getmImagesList().clear();
            BassamApplication.getInstance().getDelImagesUrl().clear();
        }
    }


    /**
     * The guest view hides the description and request layouts and shows the guest icon; both
     * views hide the info layout. A member needs at least one entry, and with a null or empty list
     * all three icons are hidden. Otherwise an icon is hidden when its value is empty or its show
     * flag equals "No" exactly; any other flag value, such as "no", leaves it visible.
     */
    public void checkLoggedIn() {
        if (!networkUtils.isLoggedIn()) {
            textViewTwasulDescription.setVisibility(View.GONE);
            layoutTawasulRequest.setVisibility(View.GONE);
            layoutTawasulInfo.setVisibility(View.GONE);
            tawasulGuestImageView.setVisibility(View.VISIBLE);
            // The guest view switches to the unfilled home icon; the member view leaves the icon
            // from the layout.
            imageViewHome.setImageResource(R.drawable.home_unfilled);
            if (committeContacts == null || committeContacts.size() < 2) {
                imageViewEmail.setVisibility(View.GONE);
                imageViewPhone.setVisibility(View.GONE);
                imageViewMessage.setVisibility(View.GONE);
            } else {
                // The guest branch reads entry 1, so it is reached only when the list holds at
                // least two entries.
                if (committeContacts.get(1).getEmail().isEmpty() || committeContacts.get(1).getShowEmail().equals("No"))
                    imageViewEmail.setVisibility(View.GONE);
                if (committeContacts.get(1).getPhone().isEmpty() || committeContacts.get(1).getShowPhone().equals("No"))
                    imageViewPhone.setVisibility(View.GONE);
                if (committeContacts.get(1).getInstantMessaging().isEmpty() || committeContacts.get(1).getShowInstantMessaging().equals("No"))
                    imageViewMessage.setVisibility(View.GONE);
            }
        } else {
            textViewTwasulDescription.setVisibility(View.VISIBLE);
            layoutTawasulRequest.setVisibility(View.VISIBLE);
            layoutTawasulInfo.setVisibility(View.GONE);
            if (committeContacts == null || committeContacts.isEmpty()) {
                imageViewEmail.setVisibility(View.GONE);
                imageViewPhone.setVisibility(View.GONE);
                imageViewMessage.setVisibility(View.GONE);
            } else {
                if (committeContacts.get(0).getEmail().isEmpty() || committeContacts.get(0).getShowEmail().equals("No"))
                    imageViewEmail.setVisibility(View.GONE);
                if (committeContacts.get(0).getPhone().isEmpty() || committeContacts.get(0).getShowPhone().equals("No"))
                    imageViewPhone.setVisibility(View.GONE);
                if (committeContacts.get(0).getInstantMessaging().isEmpty() || committeContacts.get(0).getShowInstantMessaging().equals("No"))
                    imageViewMessage.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Goes back directly, with no confirmation and no clearing of shared state.
     */
    @Override
    public void onFragmentBackPressed() {
        navigateToBack();
    }

    HomeActivity getHomeActivity() {
        return ((HomeActivity) getActivity());
    }

    /**
     * Like the form fragment, every stop sets the static ApiConfig.isFromCropActivity flag to
     * true.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d("ViewStop","Stop");
        ApiConfig.isFromCropActivity=true;
    }
}
