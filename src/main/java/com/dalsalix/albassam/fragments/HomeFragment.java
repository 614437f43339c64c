/*
 * Drives the home screen: a set of menu images that either open a section through HomeActivity or
 * first ask the server whether that section's data changed since the time stored in
 * SharedPreferences. A click records a numeric type, and the asynchronous invoke callback reads
 * that type to choose between downloading fresh data into the BassamApplication singleton or
 * opening the section on the data already held. The user's picture and name sit above a hidden
 * panel; the onOpening and onClosing hooks grow or shrink them and disable or re-enable the menu
 * images while the panel is open. The fragment gives HomeActivity its name view and picture layout
 * and registers itself as the activity's panel listener, so both sides work on the same views.
 */
package com.dalsalix.albassam.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.dialogFragment.IntroDialogFragment;
import com.dalsalix.albassam.interfaces.OnPanelMovementListener;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.ImageProgressController;
import com.dalsalix.albassam.util.ImageResizeAnimation;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.Parser;
import com.dalsalix.albassam.util.TextViewResizeAnimation;
import com.dalsalix.albassam.util.UtilMethods;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener, OnPanelMovementListener, ResponseCallBack {
    /**
     * Bundle keys shared by newInstance and onCreate, so both must use the same strings for the
     * two optional parameters to round-trip.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private ImageView mImageViewWorthy, mImageViewLineage, mImageViewTawasul, mImageViewTree, mImageViewNews, mImageViewDaleel, mImageAwkaf, mImageViewMyProfile, mImageViewSetting, mImageViewInfo, mImageViewLogout;
    private RelativeLayout mLayoutMenuControls;
    private ImageView mUserImage;
    private TextView mUserName;
    /**
     * Reused by onOpening, onClosing and both menu-control animation callbacks; each of them
     * replaces it with a fresh instance, so no call depends on its earlier value.
     */
    RelativeLayout.LayoutParams parms;
    private View mLayoutHiddenControls;
    private View mLayoutUserImage;
    /**
     * Screen density, captured in onCreateView; the resize and margin code multiplies dp values by
     * it, so it must be set before any panel callback runs.
     */
    float scale;
    private RequestQueue mRequestQueue;
    /**
     * True while the hidden panel is shown or sliding open; showFamilyHiddenPanel flips it as soon
     * as an animation starts, not when it ends.
     */
    private Boolean mIsFamilyPanelVisible = false;
    private LinearLayout mFamilyHiddenPanel;
    RelativeLayout parentPanel;
    RelativeLayout.LayoutParams parms2;
    NetworkUtils networkUtils;
    View spacingView;
    /**
     * Which section the last service-status check belongs to: 1 worthy, 2 nasab, 3 news, 4 daleel,
     * 5 tree. onClick sets it and invoke reads it when the asynchronous reply arrives, so a later
     * click before the reply changes which section the reply opens.
     */
    int type = 0;

    //Prefs
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String backgroundImageUrl;
    private ImageView imageProgressLoader;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Records whether the white style from changeName is active; onCreateView reapplies that style
     * when the view is rebuilt, and onClosing uses it to pick the white or black frame.
     */
    Boolean isImageLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only present when the fragment was built through newInstance; the public
        // constructor leaves both parameters null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


        networkUtils = new NetworkUtils(getContext());
        // The intro dialog shows when the flag is missing (empty string) or "No", and the flag is
        // then set to "Yes", so it appears once until something resets the flag.
        if (networkUtils.getSharedPref("IS_FIRST_TIME_LOGIN").isEmpty() || networkUtils.getSharedPref("IS_FIRST_TIME_LOGIN").equalsIgnoreCase("No")) {
            IntroDialogFragment.newInstance().show(getFragmentManager(), "dialogFragment");
            networkUtils.setSharedPref("IS_FIRST_TIME_LOGIN", "Yes");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // getHomeActivity casts getActivity, so this fragment only works when hosted by
        // HomeActivity; a different host throws ClassCastException here.
        getHomeActivity().statusBarColor();
        mLayoutMenuControls = view.findViewById(R.id.layout_menu);
        mImageViewWorthy = view.findViewById(R.id.image_view_worthy);
        mImageViewLineage = view.findViewById(R.id.image_view_lineage);
        mImageViewTawasul = view.findViewById(R.id.image_view_tawasul);
        mImageViewTree = view.findViewById(R.id.image_view_tree);
        mImageViewNews = view.findViewById(R.id.image_view_news);
        mImageViewDaleel = view.findViewById(R.id.image_view_daleel);
        mImageAwkaf = view.findViewById(R.id.image_view_waqaif);


        prefs = getContext().getSharedPreferences("application.android.bassam", Context.MODE_PRIVATE);
        // Each view creation builds its own Volley queue; onDestroyView stops it, and invoke
        // passes it to every follow-up download started from this view.
        mRequestQueue = Volley.newRequestQueue(getContext());
        prefsEditor = prefs.edit();


        mImageViewWorthy.setOnClickListener(this);
        mImageViewLineage.setOnClickListener(this);
        mImageViewTawasul.setOnClickListener(this);
        mImageViewTree.setOnClickListener(this);
        mImageViewNews.setOnClickListener(this);
        mImageViewDaleel.setOnClickListener(this);
        mImageAwkaf.setOnClickListener(this);

        mFamilyHiddenPanel = view.findViewById(R.id.layout_family_hidden_panel_fragment);
        parentPanel = view.findViewById(R.id.parent_panel);
        mUserImage = view.findViewById(R.id.image_view_user_image);
        mUserName = view.findViewById(R.id.text_view_username);
        mLayoutUserImage = view.findViewById(R.id.layout_user_image);
        // HomeActivity keeps these two view references, so the activity can restyle or update the
        // name and picture frame without going through the fragment.
        getHomeActivity().userName = mUserName;
        getHomeActivity().userLayout = mLayoutUserImage;

        imageProgressLoader = view.findViewById(R.id.image_view_progress_loader_1);

        mLayoutUserImage.setOnClickListener(this);
        // Registers this fragment for onOpening, onClosing, onOpened and onClosed, which drive the
        // picture and menu resizing when the panel moves.
        getHomeActivity().setFamilyPanelListener(this);


        // Either condition restores the white style on a rebuilt view, because the style is held
        // in view objects that are lost between onDestroyView and onCreateView.
        if (isImageLoad) {
            changeName();
        }
        if (HomeActivity.isHomeLoad) {
            changeName();
        }
        Font font = new Font(getActivity());
        font.setFontHelveBold(mUserName,"");
        // Density is read here, before handleImageName, and is later used to turn the 110, 58 and
        // 96 dp sizes into pixels.
        scale = mUserImage.getResources().getDisplayMetrics().density;

        handleImageName();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Stopping the queue keeps requests queued from this view from running once the view is
        // gone.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * Fills the name and picture from the user node held by BassamApplication. With no node, the
     * name keeps whatever text it had and the picture gets the default drawable, because the URL
     * is then null.
     */
    public void handleImageName() {
        Log.d("handleImageName", "handleImageName: OnResume");

        if (BassamApplication.getInstance().getMyNode() != null) {
            if (mUserName != null) {
                mUserName.setText(BassamApplication.getInstance().getMyNode().getName());
            }
        }
        String profilePicSquareUrl = BassamApplication.getInstance().getMyNode() != null
                ? BassamApplication.getInstance().getMyNode().getProfilePictureSquare() : null;
        // An empty URL is treated like a missing one, so Glide is only asked to load a real
        // address and the progress loader only starts when a load will finish it.
        if (profilePicSquareUrl != null && !profilePicSquareUrl.isEmpty()) {
            ImageProgressController.startProgressLoader(imageProgressLoader);
            // Loads a tenth-size thumbnail first and then the full image, center-cropped into the
            // picture view; the placeholder is transparent so the progress loader stays visible
            // behind it, and a failed load shows the default drawable.
            Glide.with(getContext())
                    .load(profilePicSquareUrl)
                    .asBitmap()
                    .thumbnail(0.1f)
                    .centerCrop()
                    .placeholder(android.R.color.transparent)
                    .error(R.drawable.profile_default_white_background)
                    .listener(new RequestListener<String, Bitmap>() {
                        // The loader stops on failure as well as on success, so a failed load
                        // never leaves it spinning.
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(imageProgressLoader);
                            // Returning false lets Glide go on and show the error drawable itself;
                            // true would leave the view for the listener to handle.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(imageProgressLoader);
                            // Returning false lets Glide place the bitmap into mUserImage as
                            // usual.
                            return false;
                        }
                    })
                    .into(mUserImage);
        } else {
            mUserImage.setImageResource(R.drawable.profile_default_white_background);
        }

    }

    @Override
    public void onClick(View v) {
        // Worthy, lineage and news first check with the server whether their data changed since
        // the stored update time, or since the oldest time when none is stored, which forces a
        // fresh download on first use. Navigation then happens in invoke, not here.
        if (v == mImageViewWorthy) {
            type = 1;
            networkUtils.checkServiceStatus("worthy", prefs.getString("applicaion.android.bassam.PREF_WORTHY_UPDATED_TIME", UtilMethods.getOldestTime()), this);
        } else if (v == mImageViewLineage) {
            type = 2;
            networkUtils.checkServiceStatus("nasab", prefs.getString("applicaion.android.bassam.PREF_NASAB_UPDATED_TIME", UtilMethods.getOldestTime()), this);
        } else if (v == mImageViewTawasul) {
            // Tawasul, daleel and awkaf open at once through HomeActivity without a status check.
            getHomeActivity().goToTawasul();
        } else if (v == mImageViewTree) {
            type = 5;
            // The tree opens at once; type 5 is recorded too, so a status reply arriving later for
            // this type would also open the tree.
            getHomeActivity().goToTree();
        } else if (v == mImageViewNews) {
            type = 3;
            networkUtils.checkServiceStatus("news", prefs.getString("applicaion.android.bassam.PREF_NEWS_UPDATED_TIME", UtilMethods.getOldestTime()), this);
        } else if (v == mImageViewDaleel) {
            type = 4;
            getHomeActivity().goToDaleel();
        } else if (v == mLayoutUserImage) {
            // A tap on the picture frame asks HomeActivity to move the hidden panel; the activity
            // then calls back into onOpening or onClosing through the registered listener.
            toggleMyProfile();
        } else if (v == mImageAwkaf) {
            getHomeActivity().goToAwkaf();
        }
    }

    HomeActivity getHomeActivity() {
        return (HomeActivity) getActivity();
    }

    public void toggleMyProfile() {
        getHomeActivity().showFamilyHiddenPanel();
    }

    /**
     * Runs as the panel starts sliding open: grows the picture to 110 dp and the name to 28 sp
     * over 250 ms. With density 2.0 the size is (int)(110 * 2.0 + 0.5) = 220 px; the +0.5 rounds
     * to the nearest pixel before truncation.
     */
    @Override
    public void onOpening() {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, getResources().getDisplayMetrics());
        parms = new RelativeLayout.LayoutParams((int) (110 * scale + 0.5), (int) (110 * scale + 0.5));
        ImageResizeAnimation anim = new ImageResizeAnimation(mUserImage, parms);
        TextViewResizeAnimation anim2 = new TextViewResizeAnimation(mUserName, textSize);
        anim2.setDuration(250);
        anim.setDuration(250);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // At the start the frame is set to wrap content and its background is cleared, so
                // it can follow the growing picture without a fixed height or border.
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                mLayoutUserImage.setLayoutParams(layoutParams2);
                mLayoutUserImage.setBackgroundResource(0);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The menu images are disabled only when the growth ends, so taps behind the open
                // panel are ignored; there is a 250 ms window in which they still respond.
                mImageViewDaleel.setEnabled(false);
                mImageViewNews.setEnabled(false);
                mImageViewLineage.setEnabled(false);
                mImageViewTawasul.setEnabled(false);
                mImageViewWorthy.setEnabled(false);
                mImageViewTree.setEnabled(false);
                mImageAwkaf.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        mUserImage.startAnimation(anim);
        mUserName.startAnimation(anim2);

        // The menu block is moved by its own XML animation alongside the picture and name growth.
        OnDecreaseMenuControl(mLayoutMenuControls);

    }

    /**
     * Mirror of onOpening: shrinks the picture to 58 dp and the name to 14 sp over 250 ms. At
     * density 2.0 the picture becomes (int)(58 * 2.0 + 0.5) = 116 px.
     */
    @Override
    public void onClosing() {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        parms = new RelativeLayout.LayoutParams((int) (58 * scale + 0.5), (int) (58 * scale + 0.5));
        ImageResizeAnimation anim = new ImageResizeAnimation(mUserImage, parms);
        TextViewResizeAnimation anim2 = new TextViewResizeAnimation(mUserName, textSize);
        anim2.setDuration(250);
        anim.setDuration(250);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The frame's fixed 96 dp height and its border return only after the shrink ends;
                // setting them at the start would crop the picture while it is still large.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (96 * scale + 0.5));
                mLayoutUserImage.setLayoutParams(layoutParams);
                // The frame colour follows the style last chosen by changeName or changeNameBlack,
                // so closing the panel keeps the current look.
                if (isImageLoad) {
                    mLayoutUserImage.setBackgroundResource(R.drawable.profile_square_white);
                } else {
                    mLayoutUserImage.setBackgroundResource(R.drawable.profile_square_black);
                }
                // The menu images come back on at the end of the close, matching where onOpening
                // turned them off.
                mImageViewDaleel.setEnabled(true);
                mImageViewNews.setEnabled(true);
                mImageViewLineage.setEnabled(true);
                mImageViewTawasul.setEnabled(true);
                mImageViewWorthy.setEnabled(true);
                mImageViewTree.setEnabled(true);
                mImageAwkaf.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mUserImage.startAnimation(anim);
        mUserName.startAnimation(anim2);


        OnIncreaseMenuControl(mLayoutMenuControls);

    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onOpened() {
    }

    /**
     * Plays the decrease animation on the menu block and, when it ends, gives the block real
     * layout params with a top margin of menu_height. Fill-after keeps the animated end state
     * drawn until those params take over.
     */
    private void OnDecreaseMenuControl(RelativeLayout v) {
        Animation animation = null;

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.menu_control_animation_decrease);

        animation.setFillAfter(true);
        // The listener is attached right after the start call; the animation only begins on a
        // later frame, so its end callback is still delivered.
        v.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                float density = v.getResources().getDisplayMetrics().density;
                // The menu_height dimension in pixels is turned back into whole dp, then
                // multiplied by scale. At density 1.5, 121 px gives (int)(80.67) = 80 dp, then 80
                // * 1.5 = 120, and (int)(120 + 0.5) = 120 px; truncating to dp may drop up to one
                // dp.
                int dimensionValue = (int) (v.getResources().getDimension(R.dimen.menu_height) / density);
                double margin = dimensionValue * scale;
                parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                // Keeps the block centred horizontally in the RelativeLayout, since new params
                // replace any rules set in the XML layout.
                parms.addRule(RelativeLayout.CENTER_HORIZONTAL);
                parms.setMargins(0, (int) (margin + 0.5), 0, 0);

                mLayoutMenuControls.setLayoutParams(parms);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Same as OnDecreaseMenuControl but with the increase animation; both end by setting the same
     * top margin of menu_height, so they differ only in how the block moves before the layout
     * params take over.
     */
    private void OnIncreaseMenuControl(RelativeLayout v) {
        Animation animation = null;

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.menu_control_animation_increase);

        animation.setFillAfter(true);
        v.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                float density = v.getResources().getDisplayMetrics().density;
                // Same px to whole-dp to px conversion as in OnDecreaseMenuControl.
                int dimensionValue = (int) (v.getResources().getDimension(R.dimen.menu_height) / density);
                double margin = dimensionValue * scale;
                parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                parms.addRule(RelativeLayout.CENTER_HORIZONTAL);
                parms.setMargins(0, (int) (margin + 0.5), 0, 0);
                mLayoutMenuControls.setLayoutParams(parms);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Switches to white text and the white frame and records that state in isImageLoad, which
     * onCreateView and onClosing read later; it needs the view, because it touches mUserName and
     * mLayoutUserImage.
     */
    public void changeName() {
        mUserName.setTextColor(getResources().getColor(R.color.white));
        mLayoutUserImage.setBackground(getResources().getDrawable(R.drawable.profile_square_white));
        isImageLoad = true;
    }

    /**
     * Opposite of changeName: black text and frame, with isImageLoad cleared.
     */
    public void changeNameBlack() {
        mUserName.setTextColor(getResources().getColor(R.color.black));
        mLayoutUserImage.setBackground(getResources().getDrawable(R.drawable.profile_square_black));
        isImageLoad = false;
    }

    /**
     * Handles every network reply for this fragment. The errorType argument carries the tag given
     * with the request, which selects the case, and serviceStatus tells whether that request
     * succeeded.
     */
    @Override
    public void invoke(String response, String errorType, String serviceStatus) {
        ArrayList worthyList;
        ArrayList newsList;
        Parser parser;
        JSONObject jsonObject;

        switch (errorType) {
            // Reply to checkServiceStatus. "updated" equal to "Yes" means the server has newer
            // data, so the section is downloaded again; otherwise the section opens on the data
            // already held in BassamApplication.
            case "services_check_status_flag":
                if (serviceStatus.equals("success")) {
                    try {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.getString("updated").equalsIgnoreCase("Yes")) {
                            if (type == 1) {
                                // Each download goes through this fragment's queue and comes back
                                // to invoke under its own tag, and that case stores the data and
                                // opens the section.
                                networkUtils.get(ApiConfig.URL_GET_WORTHY, this, null, true, "getWorthyFlag", mRequestQueue, null);
                            } else if (type == 2) {
                                networkUtils.get(ApiConfig.GET_LINEAGES_URL, this, null, true, "lineages_flag", mRequestQueue, null);
                            } else if (type == 3) {
                                networkUtils.get(ApiConfig.URL_GET_NEWS, this, null, true, "getNewsFlag", mRequestQueue, null);
                            } else if (type == 4) {
                                networkUtils.get(ApiConfig.URL_SPECIFIC_TREE_NODES, this, null, true, "all_tree_nodes_flag", mRequestQueue, null);
                            } else if (type == 5) {
                                // The tree has no download of its own here, so it opens whether or
                                // not the server reports changes.
                                getHomeActivity().goToTree();
                            }
                        } else {
                            if (type == 1) {
                                getHomeActivity().goToWorthy();
                            } else if (type == 2) {
                                getHomeActivity().goToLineage();
                            } else if (type == 3) {
                                getHomeActivity().goToNews();
                            } else if (type == 4) {
                                getHomeActivity().goToDaleel();
                            } else if (type == 5) {
                                getHomeActivity().goToTree();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // When the status check itself fails, the section still opens on whatever data
                    // is held, so the app stays usable offline.
                    if (type == 1) {
                        getHomeActivity().goToWorthy();
                    } else if (type == 2) {
                        getHomeActivity().goToLineage();
                    } else if (type == 3) {
                        getHomeActivity().goToNews();
                    } else if (type == 4) {
                        getHomeActivity().goToDaleel();
                    } else if (type == 5) {
                        getHomeActivity().goToTree();
                    }
                }
                break;
            case "getWorthyFlag":
                Log.e("GetWorthy Data", errorType);
                if (serviceStatus.equals("success")) {
                    // Parsed data goes into the application singleton, which the opened screen
                    // reads, and only after a successful parse is the update time moved to now, so
                    // the next check compares against this download.
                    worthyList = Parser.getWorthyList(response);
                    BassamApplication.getInstance().setWorthyList(worthyList);
                    // The prefs key must match the one read in onClick exactly, or every check
                    // would start from the oldest time.
                    prefsEditor.putString("applicaion.android.bassam.PREF_WORTHY_UPDATED_TIME", UtilMethods.getCurrentTime()).apply();
                    getHomeActivity().goToWorthy();
                    Log.e("WorthyList", "" + worthyList.size());
                }
                break;
            case "getNewsFlag":
                Log.e("GetNews Data", errorType);
                if (serviceStatus.equals("success")) {
                    newsList = Parser.getNewsList(response);
                    BassamApplication.getInstance().setNewsList(newsList);
                    prefsEditor.putString("applicaion.android.bassam.PREF_NEWS_UPDATED_TIME", UtilMethods.getCurrentTime()).apply();
                    getHomeActivity().goToNews();
                    Log.e("NewsList", "" + newsList.size());
                }
                break;
            case "lineages_flag":
                if (serviceStatus.equals("success")) {
                    parser = new Parser();
                    // Lineage is parsed through a Parser instance, unlike the static worthy and
                    // news parsers, and its time is stored under the same key that onClick reads
                    // for nasab.
                    BassamApplication.getInstance().setLineage(parser.getLineage(response));
                    prefsEditor.putString("applicaion.android.bassam.PREF_NASAB_UPDATED_TIME", UtilMethods.getCurrentTime()).apply();
                    getHomeActivity().goToLineage();
                    Log.e("Lineages", "Success");
                }
                break;
            // Tree-node download for daleel; it stores the nodes, moves the daleel update time to
            // now and opens daleel.
            case "all_tree_nodes_flag":
                Log.e("Tree List", errorType);

                if (serviceStatus.equals("success")) {
                    parser = new Parser();
                    BassamApplication.getInstance().setTreeNodes(parser.getAllNodesList(response));

                    prefsEditor.putString("applicaion.android.bassam.PREF_DALEEL_UPDATED_TIME", UtilMethods.getCurrentTime()).apply();
                    getHomeActivity().goToDaleel();
                    Log.d("Size of TreeNode", "" + BassamApplication.getInstance().getTreeNodes().size());
                }

                break;

            // Same tree-node parsing as the case above, but this tag opens the tree screen after
            // storing the nodes.
            case "all_tree_nodes_flag_tree":
                Log.e("Tree List", errorType);

                if (serviceStatus.equals("success")) {
                    parser = new Parser();
                    BassamApplication.getInstance().setTreeNodes(parser.getAllNodesList(response));

                    prefsEditor.putString("applicaion.android.bassam.PREF_DALEEL_UPDATED_TIME", UtilMethods.getCurrentTime()).apply();
                    getHomeActivity().goToTree();
                    Log.d("Size of TreeNode", "" + BassamApplication.getInstance().getTreeNodes().size());
                }

                break;
        }
    }

    /**
     * Slides the hidden panel and the parent panel together, both upward by the panel's height
     * less one dp when opening and back to zero when closing, with the open and close hooks fired
     * when the 250 ms animation starts or ends. The height is read at call time, so a panel that
     * has not been laid out measures 0 and moves only by the one-dp term.
     */
    public void showFamilyHiddenPanel() {

        if (!mIsFamilyPanelVisible) { // Hidden
            Log.d("My Profile Animation", "Visible");

            PropertyValuesHolder myAnimM1, myAnimM2;
            myAnimM1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
            // Moving by one dp less than the full height leaves a one-dp strip uncovered between
            // the two panels. For a 300 px panel at density 2.0 the target is -300 + 2 = -298 px.
            myAnimM2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -mFamilyHiddenPanel.getHeight() + getResources().getDimension(R.dimen.onedp));

            // The same pair of value holders drives both views, so the parent panel and the hidden
            // panel move in lockstep.
            ObjectAnimator slideAnimatorPanel = ObjectAnimator.ofPropertyValuesHolder(parentPanel, myAnimM1, myAnimM2);
            ObjectAnimator fadeinAnimatorPanel = ObjectAnimator.ofPropertyValuesHolder(mFamilyHiddenPanel, myAnimM1, myAnimM2);

            slideAnimatorPanel.setDuration(250);
            fadeinAnimatorPanel.setDuration(250);

            AnimatorSet animatorSetPanel = new AnimatorSet();


            animatorSetPanel.playTogether(slideAnimatorPanel, fadeinAnimatorPanel);
            animatorSetPanel.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // onOpening is called from the start callback, so the picture growth runs at
                    // the same time as the slide rather than after it.
                    onOpening();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onOpened();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            animatorSetPanel.start();
            // The flag flips as soon as the animation starts, so a second call during the slide
            // runs the opposite branch from wherever the views are.
            mIsFamilyPanelVisible = true;
        } else {
            Log.d("My Profile Animation", "HIDE");
            PropertyValuesHolder myAnimM1, myAnimM2;
            myAnimM1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
            // Closing animates both views back to zero translation, their laid-out positions,
            // whatever offset they started from.
            myAnimM2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0);

            ObjectAnimator slideAnimatorPanel = ObjectAnimator.ofPropertyValuesHolder(parentPanel, myAnimM1, myAnimM2);
            ObjectAnimator fadeinAnimatorPanel = ObjectAnimator.ofPropertyValuesHolder(mFamilyHiddenPanel, myAnimM1, myAnimM2);

            slideAnimatorPanel.setDuration(250);
            fadeinAnimatorPanel.setDuration(250);

            AnimatorSet animatorSetPanel = new AnimatorSet();
            animatorSetPanel.playTogether(slideAnimatorPanel, fadeinAnimatorPanel);
            animatorSetPanel.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Runs the shrink and re-enable sequence while the panels slide back down.
                    onClosing();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onClosed();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animatorSetPanel.start();
            // Set right after start, as in the opening branch, so the next call opens the panel
            // again.
            mIsFamilyPanelVisible = false;
        }
    }


}
