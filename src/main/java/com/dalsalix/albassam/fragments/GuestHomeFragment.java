/*
 * Shows the guest home screen, with its menu icons and a hidden panel that slides up and down. The
 * arrow icon asks HomeActivity to move the panel. HomeActivity then calls back onOpening or
 * onClosing, which swap the arrow icon and toggle the panel through showGuestHiddenPanel. The
 * worthy and lineage icons first ask the server whether that data changed since the timestamp
 * stored in SharedPreferences. invoke receives each network reply and routes it by tag: it either
 * fetches and caches fresh data in BassamApplication or goes straight to the screen with what is
 * already cached. The type field carries the chosen section from onClick to invoke, so a reply is
 * always read against the most recent tap.
 */
package com.dalsalix.albassam.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.interfaces.OnPanelMovementListener;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.Lineage;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.Parser;
import com.dalsalix.albassam.util.UtilMethods;

import java.util.ArrayList;

import org.json.JSONObject;

public class GuestHomeFragment extends Fragment implements View.OnClickListener, OnPanelMovementListener, ResponseCallBack {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    String backgroundImageUrl;
    ImageView mNameLogo, mMainLogo, mImageViewWorthy, mImageViewLineage, mImageViewTawasul, mImageViewMovement, mImageViewGuestInfo;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    NetworkUtils networkUtils;
    /**
     * Section awaiting a status reply: 1 means worthy, 2 means lineage, and 0 means nothing has
     * been tapped yet. invoke treats any value other than 1 as lineage.
     */
    int type = 0;
    private String mParam1;
    private String mParam2;
    private RequestQueue mRequestQueue;
    private RelativeLayout mGuestHiddenPanel;
    private ImageView mImageViewNewReg, mImageViewLogin, mImageViewOneTimeReg;

    /**
     * mIsGuestPanelVisible flips on every showGuestHiddenPanel call and picks the slide direction.
     * isImageLoad is set by changeImage and changeImageBlack and picks white or default arrow
     * icons in onOpening and onClosing.
     */
    Boolean mIsGuestPanelVisible = false, isImageLoad = false;
    public GuestHomeFragment() {
    }

    /**
     * The arguments are read back into mParam1 and mParam2 in onCreate.
     */
    public static GuestHomeFragment newInstance(String param1, String param2) {
        GuestHomeFragment fragment = new GuestHomeFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_guest_home, container, false);
        getHomeActivity().statusBarColor();
        mMainLogo = view.findViewById(R.id.image_view_home_icon);
        mImageViewWorthy = view.findViewById(R.id.image_view_worthy);
        mImageViewLineage = view.findViewById(R.id.image_view_lineage);
        mImageViewTawasul = view.findViewById(R.id.image_view_tawasul);
        mImageViewMovement = view.findViewById(R.id.image_view_movement);
        mImageViewGuestInfo = view.findViewById(R.id.image_view_guest_info);
        mGuestHiddenPanel = view.findViewById(R.id.layout_guest_hidden_panel);
        networkUtils = new NetworkUtils(getContext());
        // This preference file holds the last-update timestamps for the worthy and nasab data.
        // onClick reads them and invoke rewrites them after a successful fetch.
        prefs = getContext().getSharedPreferences("application.android.bassam", Context.MODE_PRIVATE);
        // A per-fragment Volley queue carries the data fetches issued from invoke. onDestroyView
        // stops it.
        mRequestQueue = Volley.newRequestQueue(getContext());
        prefsEditor = prefs.edit();


        mImageViewMovement.setOnClickListener(this);
        // Registering as the panel listener is what makes HomeActivity call onOpening and
        // onClosing on this fragment.
        getHomeActivity().setGuestPanelListener(this);

        mImageViewWorthy.setOnClickListener(this);
        mImageViewLineage.setOnClickListener(this);
        mImageViewTawasul.setOnClickListener(this);
        mImageViewGuestInfo.setOnClickListener(this);

        mImageViewNewReg = view.findViewById(R.id.image_view_new_registration);
        mImageViewLogin = view.findViewById(R.id.image_view_login);
        mImageViewOneTimeReg = view.findViewById(R.id.image_view_onetime_registration);

        mImageViewNewReg.setOnClickListener(this);
        mImageViewLogin.setOnClickListener(this);
        mImageViewOneTimeReg.setOnClickListener(this);

        // White arrow icons are used only when the guest-load flag is set and a non-empty
        // background image URL is configured.
        if (HomeActivity.isGuestLoad)
            if (ApiConfig.BACKGROUND_IMAGE_URL != null && !ApiConfig.BACKGROUND_IMAGE_URL.isEmpty())
                changeImage();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mRequestQueue != null) {
            // Stopping the queue halts its dispatchers, so queued requests are not processed once
            // the view is gone.
            mRequestQueue.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

        // The arrow does not animate anything itself; the slide happens when HomeActivity calls
        // back into onOpening or onClosing.
        if (v == mImageViewMovement) {
            getHomeActivity().showGuestHiddenPanel();
        } else if (v == mImageViewWorthy) {
            // type is set before the asynchronous status check so that invoke knows which data set
            // the reply concerns.
            type = 1;
            // When no timestamp has been stored yet, UtilMethods.getOldestTime() is sent as the
            // last update time instead. The reply arrives in invoke under the tag
            // "services_check_status_flag".
            networkUtils.checkServiceStatus("worthy", prefs.getString("applicaion.android.bassam.PREF_WORTHY_UPDATED_TIME", UtilMethods.getOldestTime()), this);

        } else if (v == mImageViewLineage) {
            type = 2;
            networkUtils.checkServiceStatus("nasab", prefs.getString("applicaion.android.bassam.PREF_NASAB_UPDATED_TIME", UtilMethods.getOldestTime()), this);
        } else if (v == mImageViewTawasul) {
            getHomeActivity().goToTawasul();
        } else if (v == mImageViewGuestInfo) {
            getHomeActivity().goToHelp();
        } else if (v == mImageViewNewReg) {
            getHomeActivity().goToNewReg();
        } else if (v == mImageViewLogin) {
            getHomeActivity().goToLogin();
        } else if (v == mImageViewOneTimeReg) {
            getHomeActivity().goToOneTimeReg();
        }
    }

    HomeActivity getHomeActivity() {
        return (HomeActivity) getActivity();
    }

    @Override
    public void onOpening() {
        // Both branches differ only in the icon and then call showGuestHiddenPanel, which toggles
        // the panel rather than forcing it open.
        if (isImageLoad) {
            mImageViewMovement.setImageResource(R.drawable.down_movement_white);
            showGuestHiddenPanel();
        } else {
            mImageViewMovement.setImageResource(R.drawable.down_movement_btn);
            showGuestHiddenPanel();
        }

        // The guest info icon fades in and becomes visible together with the panel opening.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);

        mImageViewGuestInfo.startAnimation(animation);
        mImageViewGuestInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOpened() {
    }

    @Override
    public void onClosing() {
        // Up arrows are set here, the mirror of onOpening, and the following showGuestHiddenPanel
        // call flips the panel state back.
        if (isImageLoad) {
            mImageViewMovement.setImageResource(R.drawable.up_movement_white);
            showGuestHiddenPanel();
        } else {
            mImageViewMovement.setImageResource(R.drawable.up_movement_btn);
            showGuestHiddenPanel();
        }

        // The guest info icon fades out and is then removed from layout with GONE.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);

        mImageViewGuestInfo.startAnimation(animation);
        mImageViewGuestInfo.setVisibility(View.GONE);
    }

    @Override
    public void onClosed() {
    }


    /**
     * Slides the arrow, guest info icon and panel together by the same translation over 250 ms.
     * When opening, the Y target is minus the panel height plus one dp. For example, a 400 px
     * panel with onedp at 3 px moves everything to -397 px. The height is read at call time, so a
     * panel not yet laid out has height 0 and barely moves. Closing returns all three views to
     * translation 0.
     */
    public void showGuestHiddenPanel() {

        if (!mIsGuestPanelVisible) {

            Log.d("My Profile Animation", "Visible");

            PropertyValuesHolder pHolder1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
            PropertyValuesHolder pHolder2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -mGuestHiddenPanel.getHeight() + getResources().getDimension(R.dimen.onedp));

            ObjectAnimator animArrow = ObjectAnimator.ofPropertyValuesHolder(mImageViewMovement, pHolder1, pHolder2);
            ObjectAnimator animYoutubeImage = ObjectAnimator.ofPropertyValuesHolder(mImageViewGuestInfo, pHolder1, pHolder2);
            ObjectAnimator animGuestHiddenPanel = ObjectAnimator.ofPropertyValuesHolder(mGuestHiddenPanel, pHolder1, pHolder2);

            animArrow.setDuration(250);
            animYoutubeImage.setDuration(250);
            animGuestHiddenPanel.setDuration(250);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animArrow, animYoutubeImage, animGuestHiddenPanel);
            animatorSet.start();

            mIsGuestPanelVisible = true;

        } else {

            Log.d("My Profile Animation", "HIDE");

            PropertyValuesHolder pHolder1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
            PropertyValuesHolder pHolder2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0);

            ObjectAnimator animArrow = ObjectAnimator.ofPropertyValuesHolder(mImageViewMovement, pHolder1, pHolder2);
            ObjectAnimator animYoutubeImage = ObjectAnimator.ofPropertyValuesHolder(mImageViewGuestInfo, pHolder1, pHolder2);
            ObjectAnimator animGuestHiddenPanel = ObjectAnimator.ofPropertyValuesHolder(mGuestHiddenPanel, pHolder1, pHolder2);

            animArrow.setDuration(250);
            animYoutubeImage.setDuration(250);
            animGuestHiddenPanel.setDuration(250);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animArrow, animYoutubeImage, animGuestHiddenPanel);
            animatorSet.start();

            mIsGuestPanelVisible = false;

        }
    }

    /**
     * After this call, later open and close events keep using the white arrow variants.
     */
    public void changeImage() {
        isImageLoad = true;
        mImageViewMovement.setImageResource(R.drawable.up_movement_white);
    }

    /**
     * Reverts to the default arrow icons for later open and close events.
     */
    public void changeImageBlack() {
        isImageLoad = false;
        mImageViewMovement.setImageResource(R.drawable.up_movement_btn);
    }

    /**
     * Handles every reply for this fragment, told apart by tag: a status check first, then at most
     * one data fetch whose tag routes it to the matching case below.
     */
    @Override
    public void invoke(String result, String tag, String status) {

        // The status check decides whether fresh data is fetched or the cached data is shown
        switch (tag) {

            case "services_check_status_flag":
                // A "Yes" in the "updated" field, in any letter case, triggers a fresh fetch; any
                // other value navigates using the cached data. Malformed JSON or a missing key is
                // caught and printed, and no navigation happens.
                if (status.equals("success")) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String updated = object.getString("updated");
                        if (updated.equalsIgnoreCase("Yes")) {

                            if (type == 1) {
                                // The tag passed here decides which case below handles the fetched
                                // result.
                                networkUtils.get(ApiConfig.URL_GET_WORTHY, this, null, true, "getWorthyFlag", mRequestQueue, null);
                            } else
                                networkUtils.get(ApiConfig.GET_LINEAGES_URL, this, null, true, "lineages_flag", mRequestQueue, null);
                        } else {
                            if (type == 1)
                                getHomeActivity().goToWorthy();
                            else
                                getHomeActivity().goToLineage();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // When the status check itself does not succeed, the screen opens with
                    // whatever data is already cached.
                    if (type == 1)
                        getHomeActivity().goToWorthy();
                    else
                        getHomeActivity().goToLineage();

                }


                break;
            case "getWorthyFlag":

                Log.e("GetWorthy Data", "getWorthyFlag");

                // Only a successful fetch stores the parsed list in the application singleton,
                // records the current time as the new baseline for the next status check, and
                // navigates. Any other status does nothing.
                if (status.equals("success")) {

                    ArrayList worthyList = Parser.getWorthyList(result);
                    BassamApplication.getInstance().setWorthyList(worthyList);

                    prefsEditor.putString("applicaion.android.bassam.PREF_WORTHY_UPDATED_TIME", UtilMethods.getCurrentTime()).apply();

                    getHomeActivity().goToWorthy();

                    Log.e("WorthyList", "" + worthyList.size());
                }
                break;

            case "lineages_flag":


                // Same flow as the worthy case, for the lineage object and the nasab timestamp.
                if (status.equals("success")) {

                    Parser parser = new Parser();
                    Lineage lineage = parser.getLineage(result);

                    BassamApplication.getInstance().setLineage(lineage);
                    prefsEditor.putString("applicaion.android.bassam.PREF_NASAB_UPDATED_TIME", UtilMethods.getCurrentTime()).apply();
                    getHomeActivity().goToLineage();


                    Log.e("Lineages", "Success");
                }
                break;

        }
    }
}
