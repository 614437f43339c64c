/*
 * Runs the app's main screen as a single activity that swaps fragments in one container, pans a
 * background image, slides a guest panel and a family panel in and out, and shows a short-lived
 * notification bar. Lifecycle events (onCreate, onResume, becoming foreground) start network calls
 * through NetworkUtils. Many of their results come back through invoke, which routes them by a
 * flag string, while several calls use their own anonymous callbacks. Results update static
 * ApiConfig state, the cached tree data written by DbUtils, and the shown fragment. Two Boolean
 * fields track panel visibility, and most navigation methods check them so that an open panel is
 * toggled shut before the screen changes.
 */
package com.dalsalix.albassam.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.dialogFragment.NativeCustomDialog;
import com.dalsalix.albassam.dialogFragment.WarningMessageCancelDialog;
import com.dalsalix.albassam.fragments.AlWaqafFragment;
import com.dalsalix.albassam.fragments.BaseFragment;
import com.dalsalix.albassam.fragments.DaleelDetailFragment;
import com.dalsalix.albassam.fragments.DaleelFragment;
import com.dalsalix.albassam.fragments.EditMyProfileFragment;
import com.dalsalix.albassam.fragments.GuestHomeFragment;
import com.dalsalix.albassam.fragments.HomeFragment;
import com.dalsalix.albassam.fragments.LineageFragment;
import com.dalsalix.albassam.fragments.NewsfeedFragment;
import com.dalsalix.albassam.fragments.TawasalFormFragmentStep1;
import com.dalsalix.albassam.fragments.TawasulFormFragment;
import com.dalsalix.albassam.fragments.TawasulFragment;
import com.dalsalix.albassam.fragments.TreeViewFragment;
import com.dalsalix.albassam.fragments.WorthyfeedFragment;
import com.dalsalix.albassam.interfaces.GestureSwipeCallBackResponse;
import com.dalsalix.albassam.interfaces.OnPanelMovementListener;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.BassamNotification;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.ArabicReshape;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.BassamTouchListener;
import com.dalsalix.albassam.util.DbUtils;
import com.dalsalix.albassam.util.Foreground;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.Parser;
import com.dalsalix.albassam.util.UtilMethods;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

/**
 * Implements four roles: click handler for the panel icons, listener for app foreground and
 * background changes, shared receiver for network results keyed by flag, and receiver of swipe or
 * tap gestures on the notification bar via BassamTouchListener.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, Foreground.Listener, ResponseCallBack,
        GestureSwipeCallBackResponse {

    /**
     * Static, so the value outlives this activity instance. It is set true when the guest home is
     * shown with a background image, and after either logout path.
     */
    public static Boolean isGuestLoad = false;
    /**
     * Tag under which goToHome commits the home or guest home fragment. The background-image
     * callbacks find the home fragment by this value. Local variables named tag in the back-stack
     * methods shadow it.
     */
    public static String tag = "HomeGuest";
    NetworkUtils networkUtils;

    /**
     * Static twin of isGuestLoad for the logged-in home. goToHome("2") sets it to whether a
     * background image URL is present.
     */
    public static Boolean isHomeLoad = false;
    /**
     * Intent extra key whose value is a serialized BassamNotification. onResume reads it only
     * while ApiConfig.isFromNotification is set.
     */
    public static final String EXTRA_IS_NOTIFICATION_CALL = "is_notification_call";
    public static Boolean isMyAppRunning = false;
    private int counter = 0;
    /**
     * True while the guest panel is in its raised position. showGuestHiddenPanel flips it as soon
     * as the animation starts, not when it ends.
     */
    private Boolean mIsGuestPanelVisible = false;        // for visible less panel
    private Boolean mIsFamilyPanelVisible = false; // for visible less panel
    private RequestQueue mRequestQueue;
    private RelativeLayout mFragmentContainer;
    private LinearLayout snackbarView, mFamilyHiddenPanel;
    private TextView snackbarTextView;
    private FragmentManager mFragmentManager;
    private BassamNotification mBassamNotification;

    ImageView scrollingBackground;
    public TextView userName = null;
    public View userLayout = null;

    private RelativeLayout mGuestHiddenPanel, mTestingContainer;
    private ImageView mImageViewNewReg, mImageViewLogin, mImageViewOneTimeReg, mImageViewSetting, mImageViewInfo;
    private Button addFrag, addFragOnTop, home;
    /**
     * goToHome compares its argument against this value. "1" rebuilds home on resume or logout,
     * and "2" rebuilds it from a back press and also records isHomeLoad or isGuestLoad.
     */
    String fromHomeMode = "1";  // 1 from onresume, 2 for go to home
    private ImageView mImageViewLogout, mImageViewMyProfile;
    /**
     * This class only reads these, in addFragmentOnTop. There they stand in for the two
     * panel-visibility fields when deciding which panels to toggle.
     */
    public boolean flag = false, flagGuest = false;
    /**
     * When false and no panel is open, onBackPressed returns without doing anything. It is public,
     * so other code can switch back navigation off and on.
     */
    public Boolean isBackPressEnabled = true;
    LinearLayout notificationBarView, notificationBarViewLayout;
    private TextView notificationTitle1, notificationTitle2;
    private ImageView notificationLogo;
    private Handler notificationHandler;
    /**
     * Optional observers. Each panel's animator set calls its listener at animation start and end,
     * for both opening and closing.
     */
    private OnPanelMovementListener mGuestPanelListener, mFamilyPanelListener;
    /**
     * URL of the background currently shown, copied from ApiConfig.BACKGROUND_IMAGE_URL. The
     * background_image_flag case compares against it so an unchanged image is not reloaded.
     */
    String backgroundImageUrl = "";

    @Override
    protected void onResume() {
        super.onResume();
        ApiConfig.ISHomePressed = false;

        // When returning from the crop screen, the reset to home is skipped so the user's fragment
        // stack survives. The flag is cleared here, so the next ordinary resume resets to home
        // again.
        if (!ApiConfig.isFromCropActivity) {
            Log.d("isFromCropActivity", String.valueOf(ApiConfig.isFromCropActivity));
            // Pops the whole back stack and replaces the container with the home or guest home
            // fragment, depending on login state.
            goToHome(fromHomeMode);
            backgroundAnimation();
        } else {
            Log.d("isFromCropActivity", String.valueOf(ApiConfig.isFromCropActivity));
            ApiConfig.isFromCropActivity = false;
        }

        // Picks up a URL that may have been updated by the background-image request while the
        // activity was paused.
        backgroundImageUrl = ApiConfig.BACKGROUND_IMAGE_URL;

        if (!backgroundImageUrl.isEmpty() && backgroundImageUrl != null) {
            // The 500 ms delay gives the fragment committed by goToHome time to attach before
            // findFragmentByTag runs, because the commit is asynchronous. The icons switch to
            // their white variants, and the home fragment is told to update its own image or name.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    mImageViewLogout.setImageResource(R.drawable.home_logout_white_icon);
                    mImageViewInfo.setImageResource(R.drawable.home_info_white_icon);
                    mImageViewSetting.setImageResource(R.drawable.home_setting_white_icon);
                    mImageViewMyProfile.setImageResource(R.drawable.home_profile_white_icon);
                    Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
                    if (f != null) {
                        if (f instanceof GuestHomeFragment) {
                            ((GuestHomeFragment) f).changeImage();
                        } else if (f instanceof HomeFragment) {
                            ((HomeFragment) f).changeName();
                        }
                    }
                }

            }, 500);


        } else {
            // Resource id 0 clears the image, leaving a plain white background. This branch does
            // not load the image; onCreate and invoke do that through Picasso.
            scrollingBackground.setImageResource(0);
            scrollingBackground.setBackgroundColor(getResources().getColor(R.color.white)); // if image is not availabe then this line use
            Log.d("Background", backgroundImageUrl);
        }

        // Opens the notification only when the global flag is set and the intent carries the
        // extra. The flag is cleared only after a non-null notification is opened, so a resume
        // without the extra leaves it set.
        if (ApiConfig.isFromNotification) {
            if (getIntent().hasExtra(EXTRA_IS_NOTIFICATION_CALL)) {
                BassamNotification bassamNotification = (BassamNotification) getIntent().getSerializableExtra(EXTRA_IS_NOTIFICATION_CALL);
                mBassamNotification = bassamNotification;
                if (mBassamNotification != null) {
                    addNotificationFragment(mBassamNotification);
                    ApiConfig.isFromNotification = false;
                }
            }
        }


        // Quietly refreshes the cached tree delta on every resume, with its own callback. Unlike
        // callDeltaDataApiForBg, it does not refresh the home fragment.
        callDeltaDataApiWithoutLoader();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is initialized before the layout is inflated, so failures during setup
        // are captured.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_home);
        networkUtils = new NetworkUtils(this);

        // Static flag set on creation. This class does not clear it.
        isMyAppRunning = true;
        loadNotificationUI();
        // Registers for foreground and background events. onDestroy removes the listener, and the
        // two calls must stay paired.
        Foreground.get(getApplication()).addListener(this);
        // Queue used by the GET requests in goToAwkaf and onBecameForeground. The POST calls pass
        // no queue.
        mRequestQueue = Volley.newRequestQueue(this);
        snackbarView = findViewById(R.id.container2);
        mFragmentManager = getSupportFragmentManager();
        mFragmentContainer = findViewById(R.id.fragment_container);
        mGuestHiddenPanel = findViewById(R.id.layout_guest_hidden_panel);
        mFamilyHiddenPanel = findViewById(R.id.layout_family_hidden_panel);
        //Hidden Panel
        mImageViewNewReg = findViewById(R.id.image_view_new_registration);
        mImageViewLogin = findViewById(R.id.image_view_login);
        mImageViewOneTimeReg = findViewById(R.id.image_view_onetime_registration);

        mImageViewNewReg.setOnClickListener(this);
        mImageViewLogin.setOnClickListener(this);
        mImageViewOneTimeReg.setOnClickListener(this);

        // Special Hidden Pannel....
        mImageViewSetting = findViewById(R.id.image_view_setting);
        mImageViewInfo = findViewById(R.id.image_view_info);
        mImageViewLogout = findViewById(R.id.image_view_logout);
        mImageViewMyProfile = findViewById(R.id.image_view_my_profile);
        snackbarTextView = findViewById(R.id.message);

        notificationBarView = findViewById(R.id.notification_bar);
        notificationBarViewLayout = findViewById(R.id.notification_bar_include_layout);
        notificationTitle1 = findViewById(R.id.notification_title_1);
        notificationTitle2 = findViewById(R.id.notification_title_2);
        notificationLogo = findViewById(R.id.notification_title_logo);

        scrollingBackground = findViewById(R.id.scrolling_background);

        mImageViewSetting.setOnClickListener(this);
        mImageViewInfo.setOnClickListener(this);
        mImageViewLogout.setOnClickListener(this);
        mImageViewMyProfile.setOnClickListener(this);

        // Sizes views in raw pixels from the display metrics. For example, on a 1080x1920 display
        // the fragment container becomes 1080x1920, and the guest panel and message text become
        // 1080 wide with wrap-content height. The message text also gets a 100 px right margin,
        // and the notification bar becomes 1030 wide.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float scale = getResources().getDisplayMetrics().density;
        float heightD = metrics.heightPixels;
        float widthD = metrics.widthPixels;

        LinearLayout.LayoutParams layoutParamsFragmentContainer = new LinearLayout.LayoutParams(Math.round(widthD), Math.round(heightD));
        mFragmentContainer.setLayoutParams(layoutParamsFragmentContainer);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Math.round(widthD), ViewGroup.LayoutParams.WRAP_CONTENT);
        mGuestHiddenPanel.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParamsMessage = new LinearLayout.LayoutParams(Math.round(widthD), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsMessage.setMargins(0, 0, 100, 0);
        snackbarTextView.setLayoutParams(layoutParamsMessage);

        //notification
        LinearLayout.LayoutParams layoutParamsNotification = new LinearLayout.LayoutParams(Math.round(widthD) - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        notificationBarView.setLayoutParams(layoutParamsNotification);

        // Starts the pan right away over whatever the view holds. It is restarted later, once
        // icons or the image have changed.
        backgroundAnimation();

        // background image work code..............
        backgroundImageUrl = ApiConfig.BACKGROUND_IMAGE_URL;
        // Same delayed icon switch as onResume, plus a Picasso load. The placeholder and error
        // drawable are the same default, so a failed download simply leaves that default in place.
        // On success the home fragment is notified again, because the image now exists.
        if (!backgroundImageUrl.isEmpty() && backgroundImageUrl != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    mImageViewLogout.setImageResource(R.drawable.home_logout_white_icon);
                    mImageViewInfo.setImageResource(R.drawable.home_info_white_icon);
                    mImageViewSetting.setImageResource(R.drawable.home_setting_white_icon);
                    mImageViewMyProfile.setImageResource(R.drawable.home_profile_white_icon);

                    Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
                    if (f != null) {
                        if (f instanceof GuestHomeFragment) {
                            ((GuestHomeFragment) f).changeImage();
                        } else if (f instanceof HomeFragment) {
                            ((HomeFragment) f).changeName();
                        }
                    }
                    backgroundAnimation();
                }
            }, 500);

            Picasso.with(this)
                    .load(backgroundImageUrl)
                    .placeholder(R.drawable.bassam_default_image_bg)
                    .error(R.drawable.bassam_default_image_bg)
                    .into(scrollingBackground, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
                            if (f != null) {
                                if (f instanceof GuestHomeFragment) {
                                    ((GuestHomeFragment) f).changeImage();
                                } else if (f instanceof HomeFragment) {
                                    ((HomeFragment) f).changeName();
                                }
                            }
                        }

                        @Override
                        public void onError() {

                        }

                    });

        } else {
            scrollingBackground.setImageResource(0);
            scrollingBackground.setBackgroundColor(getResources().getColor(R.color.white)); // if image is not availabe then this line use
            Log.d("Background", backgroundImageUrl);
        }

        //notification on touch
        notificationBarView.setOnTouchListener(new BassamTouchListener(this, this));
    }
    /**
     * Container passed as the anchor for snackbar-style messages and for the network calls that
     * report errors.
     */
    public View getSnackbarView() {
        return snackbarView;
    }

    /**
     * Closes any open panel first; the show methods toggle, so calling them while visible hides
     * the panel. It can optionally clear the back stack. It then replaces the container and adds a
     * back-stack entry named after the same tag, which is what lets getCurrentFragment find the
     * fragment by entry name. For example, goToDaleel with a stack holding lineageTag pops it and
     * leaves a single "" entry.
     */
    public void addFragment(Fragment newFragment, String tag, int tab, Boolean emptyBackgroundStack) {
        if (mIsGuestPanelVisible) {
            showGuestHiddenPanel();
        }
        if (mIsFamilyPanelVisible) {
            showFamilyHiddenPanel();
        }
        if (newFragment != null) {
            if (emptyBackgroundStack) {
                mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            mFragmentManager.beginTransaction().replace(R.id.fragment_container, newFragment, tag).addToBackStack(tag).commit();
        }
    }

    /**
     * Same as addFragment, but it adds instead of replacing. Any earlier fragment stays in the
     * container underneath the new one.
     */
    public void addNewFragment(Fragment newFragment, String tag, int tab, Boolean emptyBackgroundStack) {
        if (mIsGuestPanelVisible) {
            showGuestHiddenPanel();
        }
        if (mIsFamilyPanelVisible) {
            showFamilyHiddenPanel();
        }
        if (newFragment != null) {
            if (emptyBackgroundStack) {
                mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            mFragmentManager.beginTransaction().add(R.id.fragment_container, newFragment, tag).addToBackStack(tag).commit();
        }
    }


    /**
     * Both modes pop every back-stack entry and replace the container without adding a back-stack
     * entry. As a result, home sits at a back-stack count of zero, which onBackPressed relies on
     * to show the exit dialog.
     */
    public void goToHome(String isFrom) {
        Fragment f = null;
        //1 from onresume, 2 for go to home;
        if (isFrom.equals(fromHomeMode)) {    // go to home inside onresume ;
            // HomeFragment is chosen only when the user is logged in and a node is cached.
            // Otherwise the guest home is shown.
            f = networkUtils.isLoggedIn() && BassamApplication.getInstance().getMyNode() != null ? HomeFragment.newInstance("", "") : GuestHomeFragment.newInstance("", "");
        } else if (isFrom.equals("2")) {            // one family panel item is press to go home
            if (networkUtils.isLoggedIn() && BassamApplication.getInstance().getMyNode() != null) {
                f = HomeFragment.newInstance("", "");
                // The load flag is true only when a background URL is present, and in that case
                // the pan is restarted.
                if (!backgroundImageUrl.isEmpty() && backgroundImageUrl != null) {
                    isHomeLoad = true;
                    backgroundAnimation();
                } else {
                    isHomeLoad = false;
                }

            } else {
                f = GuestHomeFragment.newInstance("", "");
                if (!backgroundImageUrl.isEmpty() && backgroundImageUrl != null) {
                    isGuestLoad = true;
                    backgroundAnimation();
                } else {
                    isGuestLoad = false;
                }

            }
        }
        mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        mFragmentManager.beginTransaction().replace(R.id.fragment_container, f, tag).commit();
        // The keyboard is hidden, since a form fragment may have left it open when it was popped.
        UtilMethods.hideKeyboard(this);
    }

    @Override
    public void onClick(View view) {
        // Compares view identity against the stored ImageView fields, so only those exact views
        // trigger an action.
        if (view == mImageViewNewReg) {
            goToNewReg();
        } else if (view == mImageViewLogin) {
            goToLogin();
        } else if (view == mImageViewOneTimeReg) {
            goToOneTimeReg();
        } else if (view == mImageViewLogout) {
            logout();
        } else if (view == mImageViewSetting) {
            goToSetting();
        } else if (view == mImageViewMyProfile) {
            // My profile closes any open panel and then starts a chain. The delta refresh runs
            // first, then on success callNodeDetailApi, which finally opens DaleelDetailFragment
            // for the user's own node.
            if (mIsGuestPanelVisible) {
                showGuestHiddenPanel();
            }
            if (mIsFamilyPanelVisible) {
                showFamilyHiddenPanel();
            }
            callDeltaDataApi();
        } else if (view == mImageViewInfo) {
            goToHelp();
        }
    }

    /**
     * Asks for confirmation first; a negative answer does nothing. On a positive answer it clears
     * the login and replaces the cached node with an empty FamilyTreeNode. goToHome then sees the
     * user as logged out and shows the guest home. The dialog is shown through the framework
     * fragment manager, not the support one.
     */
    public void logout() {
        WarningMessageCancelDialog warningDialog = WarningMessageCancelDialog.newInstance(WarningMessageCancelDialog.TYPE_LOGOUT);
        warningDialog.setOnSelectionListener(new WarningMessageCancelDialog.OnSelectionListener() {
            @Override
            public void positive() {

                if (mIsFamilyPanelVisible) {
                    showFamilyHiddenPanel();
                }
                new NetworkUtils(HomeActivity.this).logout();
                BassamApplication.getInstance().setMyNode(new FamilyTreeNode());
                ApiConfig.isFromCropActivity = false;
                goToHome(fromHomeMode);
                // Set after goToHome, which in mode "1" does not touch isGuestLoad.
                isGuestLoad = true;
            }

            @Override
            public void negative() {

            }
        });
        warningDialog.show(getFragmentManager(), "");
    }

    /**
     * Toggles the guest panel. Opening moves the panel up by its own height less the onedp
     * dimension. For example, a 300 px panel with onedp at 3 px ends at translationY -297. The
     * fragment container is only animated on X to 0, so it does not move.
     */
    public void showGuestHiddenPanel() {

        if (!mIsGuestPanelVisible) {
            Log.d("My Profile Animation", "Visible");
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -mGuestHiddenPanel.getHeight() + getResources().getDimension(R.dimen.onedp));

            ObjectAnimator animFragmentContainerFamily = ObjectAnimator.ofPropertyValuesHolder(mFragmentContainer, pvhX);
            ObjectAnimator animGuestPanel = ObjectAnimator.ofPropertyValuesHolder(mGuestHiddenPanel, pvhX, pvhY);

            animFragmentContainerFamily.setDuration(250);
            animGuestPanel.setDuration(250);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animFragmentContainerFamily, animGuestPanel);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (mGuestPanelListener != null) {
                        mGuestPanelListener.onOpening();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (mGuestPanelListener != null) {
                        mGuestPanelListener.onOpened();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            set.start();

            // State flips when the animation starts. A second call within the 250 ms runs the
            // opposite animation from wherever the panel currently is.
            mIsGuestPanelVisible = true;
        } else {
            Log.d("My Profile Animation", "HIDE");
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0);

            ObjectAnimator animFragmentContainerFamily = ObjectAnimator.ofPropertyValuesHolder(mFragmentContainer, pvhX);
            ObjectAnimator animGuestPanel = ObjectAnimator.ofPropertyValuesHolder(mGuestHiddenPanel, pvhX, pvhY);

            animFragmentContainerFamily.setDuration(250);
            animGuestPanel.setDuration(250);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animFragmentContainerFamily, animGuestPanel);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (mGuestPanelListener != null) {
                        mGuestPanelListener.onClosing();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (mGuestPanelListener != null) {
                        mGuestPanelListener.onClosed();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            set.start();
            mIsGuestPanelVisible = false;
        }
    }

    /**
     * Works like showGuestHiddenPanel, except the fragment container also receives the same Y
     * offset. The content therefore slides up together with the family panel.
     */
    public void showFamilyHiddenPanel() {
        if (!mIsFamilyPanelVisible) {

            Log.d("My Profile Animation", "Visible");
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -mFamilyHiddenPanel.getHeight() + getResources().getDimension(R.dimen.onedp));

            ObjectAnimator animFragmentContainerFamily = ObjectAnimator.ofPropertyValuesHolder(mFragmentContainer, pvhX, pvhY);
            ObjectAnimator animFamilyPanel = ObjectAnimator.ofPropertyValuesHolder(mFamilyHiddenPanel, pvhX, pvhY);

            animFragmentContainerFamily.setDuration(250);
            animFamilyPanel.setDuration(250);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animFragmentContainerFamily, animFamilyPanel);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (mFamilyPanelListener != null) {
                        mFamilyPanelListener.onOpening();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (mFamilyPanelListener != null) {
                        mFamilyPanelListener.onOpened();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            set.start();

            mIsFamilyPanelVisible = true;
        } else {
            Log.d("My Profile Animation", "HIDE");
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0);

            ObjectAnimator animFragmentContainerFamily = ObjectAnimator.ofPropertyValuesHolder(mFragmentContainer, pvhX, pvhY);
            ObjectAnimator animFamilyPanel = ObjectAnimator.ofPropertyValuesHolder(mFamilyHiddenPanel, pvhX, pvhY);

            animFragmentContainerFamily.setDuration(250);
            animFamilyPanel.setDuration(250);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animFragmentContainerFamily, animFamilyPanel);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (mFamilyPanelListener != null) {
                        mFamilyPanelListener.onClosing();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (mFamilyPanelListener != null) {
                        mFamilyPanelListener.onClosed();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            set.start();
            mIsFamilyPanelVisible = false;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setGuestPanelListener(OnPanelMovementListener listener) {
        mGuestPanelListener = listener;
    }

    public void setFamilyPanelListener(OnPanelMovementListener listener) {
        mFamilyPanelListener = listener;
    }

    /**
     * Fetches the tree delta before showing the feed. On success it parses the response, writes
     * the tree file, records the call time, and then shows the feed. On "failed" it shows the feed
     * with cached data. Any other status leaves the screen unchanged. The stack is cleared in both
     * cases.
     */
    public void goToWorthy() {
        networkUtils.postJSON(ApiConfig.TREE_NODES_DELTA_API_URL, new ResponseCallBack() {
            @Override
            public void invoke(String response, String flagName, String status) {
                if (status.equals("success")) {
                    new Parser().handleDeltaDaleelNodesList(response);
                    DbUtils.writeAllTreeNodeDataInFile(HomeActivity.this);
                    new UtilMethods(HomeActivity.this).updatedDaleelApiCallTime();
                    addFragment(WorthyfeedFragment.newInstance("", ""), "worthyTag", 0, true);

                } else if (status.equals("failed")) {
                    addFragment(WorthyfeedFragment.newInstance("", ""), "worthyTag", 0, true);
                }

            }
        }, new UtilMethods(this).getDeltaApiJsonObject(), true, "tree_nodes_delta_flag", null);

    }

    /**
     * Keeps the back stack. The lineageTag name matters, because back from a single such entry
     * rebuilds home through goToHome("2").
     */
    public void goToLineage() {
        addFragment(LineageFragment.newInstance(""), "lineageTag", 0, false);
    }

    /**
     * Both Tawasul screens share tawasulTag, so back from either as the only entry returns to home
     * the same way.
     */
    public void goToTawasul() {
        addFragment(TawasalFormFragmentStep1.newInstance(), "tawasulTag", 0, false);
    }

    public void goToTawasulDetail() {
        addFragment(TawasulFragment.newInstance("", ""), "tawasulTag", 0, false);
    }

    /**
     * Opens nothing by itself. The awkaf_data_flag case in invoke pushes the fragment only on
     * success, so a failed request leaves the screen as it was.
     */
    public void goToAwkaf() {
        networkUtils.get(ApiConfig.URL_AWKAF_DATA, this, null, true, "awkaf_data_flag", mRequestQueue, null);
    }

    /**
     * Tag is a single space, not empty, so customBackPressed takes its tag switch and pops by
     * default.
     */
    public void goToTree() {
        addFragment(TreeViewFragment.newInstance(""), " ", 0, false);
    }

    /**
     * Same fetch-then-show flow as goToWorthy, with an empty tag and the stack cleared.
     */
    public void goToNews() {
        networkUtils.postJSON(ApiConfig.TREE_NODES_DELTA_API_URL, new ResponseCallBack() {
            @Override
            public void invoke(String response, String flagName, String status) {
                if (status.equals("success")) {
                    new Parser().handleDeltaDaleelNodesList(response);
                    DbUtils.writeAllTreeNodeDataInFile(HomeActivity.this);
                    new UtilMethods(HomeActivity.this).updatedDaleelApiCallTime();
                    addFragment(NewsfeedFragment.newInstance("", ""), "", 0, true);
                } else if (status.equals("failed")) {
                    addFragment(NewsfeedFragment.newInstance("", ""), "", 0, true);
                }

            }
        }, new UtilMethods(this).getDeltaApiJsonObject(), true, "tree_nodes_delta_flag", null);
    }

    public void goToDaleel() {
        addFragment(DaleelFragment.newInstance("", ""), "", 0, true);
    }

    /**
     * Closes any open panel so it is not left raised on return, then opens the help screen sliding
     * up while this activity holds in place.
     */
    public void goToHelp() {
        if (mIsGuestPanelVisible) {
            showGuestHiddenPanel();
        }
        if (mIsFamilyPanelVisible) {
            showFamilyHiddenPanel();
        }
        startActivity(new Intent(this, HelpActivity.class));
        overridePendingTransition(R.anim.activity_slide_in_up, R.anim.activity_hold);
    }

    public void goToLogin() {
        if (mIsGuestPanelVisible) {
            showGuestHiddenPanel();
        }
        if (mIsFamilyPanelVisible) {
            showFamilyHiddenPanel();
        }
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.activity_slide_in_up, R.anim.activity_hold);
    }

    public void goToNewReg() {
        if (mIsGuestPanelVisible) {
            showGuestHiddenPanel();
        }
        if (mIsFamilyPanelVisible) {
            showFamilyHiddenPanel();
        }
        startActivity(new Intent(this, NewRegistrationWelcomeActivity.class));
        overridePendingTransition(R.anim.activity_slide_in_up, R.anim.activity_hold);
    }

    public void goToOneTimeReg() {
        if (mIsGuestPanelVisible) {
            showGuestHiddenPanel();
        }
        if (mIsFamilyPanelVisible) {
            showFamilyHiddenPanel();
        }
        startActivity(new Intent(this, PhoneVerificationActivity.class));
        overridePendingTransition(R.anim.activity_slide_in_up, R.anim.activity_hold);
    }

    public void goToSetting() {
        if (mIsGuestPanelVisible) {
            showGuestHiddenPanel();
        }
        if (mIsFamilyPanelVisible) {
            showFamilyHiddenPanel();
        }
        // Unlike the other activity launches here, this one keeps the default transition.
        startActivity(new Intent(this, NotificationSettingActivity.class));
    }

    /**
     * Uses the shared snackbar container and 0 for the last argument of the base activity's
     * helper.
     */
    public void showPositiveMessage(String message) {
        showPositiveMessage(message, snackbarView, 0);
    }

    public void showNegativeMessage(String message) {
        showNegativeMessage(message, snackbarView, 0);
    }


    /**
     * Reads the name of the top back-stack entry and looks it up as a fragment tag, which works
     * because addFragment uses the same string for both. The stack must not be empty, since index
     * count-1 would then be -1.
     */
    public Fragment getCurrentFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        String tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
        Fragment f = fm.findFragmentByTag(tag);
        Log.d("TAGgetCurrentFragment", tag + " : " + fm.getBackStackEntryCount());
        return f;
    }

    /**
     * Two form fragments handle back themselves, identified by the name of the top entry. Any
     * other tag, an empty tag, or a fragment that is not a BaseFragment simply pops one entry.
     */
    public void customBackPressed() {
        Fragment f = getCurrentFragment();
        String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        if (!tag.isEmpty() && f instanceof BaseFragment) {
            switch (tag) {
                case "TawasulRequestFormFragment":
                    TawasulFormFragment tawasulFormFragment = (TawasulFormFragment) f;
                    tawasulFormFragment.onFragmentBackPressed();
                    break;
                case "EditMyProfileFragment":
                    EditMyProfileFragment editMyProfileFragment = (EditMyProfileFragment) f;
                    editMyProfileFragment.onFragmentBackPressed();
                    break;
                default:
                    getSupportFragmentManager().popBackStack();
                    break;
            }
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Always clears the back stack, then shows the fragment as the only entry. It is used for
     * opened notifications, and the panels are toggled only according to flag and flagGuest.
     */
    public void addFragmentOnTop(Fragment newFragment, String tag) {
        if (flag) {
            showFamilyHiddenPanel();
        }
        if (flagGuest) {
            showGuestHiddenPanel();
        }
        mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        mFragmentManager.beginTransaction().replace(R.id.fragment_container, newFragment, tag).addToBackStack(tag).commit();

    }

    /**
     * Only read in onBackPressed. This class never changes it.
     */
    private Boolean showExitDialog = true;

    @Override
    public void onBackPressed() {

        // Order matters. An open panel is closed first, and nothing else happens on that press.
        // Only with both panels closed does the isBackPressEnabled gate apply.
        if (mIsFamilyPanelVisible) {
            showFamilyHiddenPanel();
        } else if (mIsGuestPanelVisible) {
            showGuestHiddenPanel();
        } else {
            if (!isBackPressEnabled) {
                return;
            }

            // With one entry, the lineage, Tawasul and worthy screens rebuild home through
            // goToHome("2"). Other screens use super, which pops the entry and reverses the
            // replace, bringing back the fragment it displaced.
            if (mFragmentManager.getBackStackEntryCount() == 1) {
                Log.d("FragCountOne", "true");
                String tag = getSupportFragmentManager().getBackStackEntryAt(mFragmentManager.getBackStackEntryCount() - 1).getName();
                if (tag.equalsIgnoreCase("lineageTag") || tag.equalsIgnoreCase("tawasulTag") || tag.equalsIgnoreCase("worthyTag")) {
                    goToHome("2");
                } else {
                    super.onBackPressed();
                }
            } else if (mFragmentManager.getBackStackEntryCount() == 0) {
                Log.d("FragCountZero", "true for exit app");
                if (isTaskRoot() && showExitDialog) {
                    new NativeCustomDialog().show(getSupportFragmentManager(), "");
                }
            } else {
                // Two or more entries: delegates so that form fragments can intercept back.
                customBackPressed();
            }
        }
    }


    // on Activity is in the foreground
    @Override
    public void onBecameForeground() {
        Log.d("background", "On foreground");
        if (ApiConfig.DONT_RUN_SPLASH) {
            Log.d("val", String.valueOf(ApiConfig.DONT_RUN_SPLASH));
            ApiConfig.DONT_RUN_SPLASH = false;
        }

        Log.d("val", String.valueOf(ApiConfig.DONT_RUN_SPLASH));
        networkUtils.get(ApiConfig.URL_GET_BACKGROUND_IMAGE, this, null, false, "background_image_flag", mRequestQueue, null);
        networkUtils.get(ApiConfig.GET_UPDATED_PROFILE_PRE_URL + networkUtils.getLoggedInId() + ApiConfig.GET_UPDATED_PROFILE_POST_URL, this, null, false, "flagGetUpdatedProfile", mRequestQueue, null);
        callDeltaDataApiForBg();// when app run at foreground
    }

    // on Activity is in the background
    @Override
    public void onBecameBackground() {
        Log.d("background", "On background");

        // Marks that the app left the foreground; onBecameForeground resets it on return.
        ApiConfig.DONT_RUN_SPLASH = true;
        Log.d("BaseActivity Drawer:", "onBecameBackground ");
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so Foreground no longer calls back into a destroyed activity.
        Foreground.get(getApplication()).removeListener(this);
        super.onDestroy();
    }


    @Override
    public void invoke(String response, String flag, String type) {

        switch (flag) {
            case "background_image_flag":
                if (type.equals("success")) {
                    // The parser stores the new URL in ApiConfig.BACKGROUND_IMAGE_URL, which the
                    // check below compares, ignoring case, against the URL already shown.
                    new Parser().parseBackGroundImage(response, getApplicationContext());
                    Log.e("BackgroundImage", "Save");

                    // only update when the saved image differs from the one shown
                    if (!backgroundImageUrl.equalsIgnoreCase(ApiConfig.BACKGROUND_IMAGE_URL)) {
                        Log.d("back", "not");
                        backgroundImageUrl = ApiConfig.BACKGROUND_IMAGE_URL;// get latest image

                        if (!backgroundImageUrl.isEmpty() && backgroundImageUrl != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    mImageViewLogout.setImageResource(R.drawable.home_logout_white_icon);
                                    mImageViewInfo.setImageResource(R.drawable.home_info_white_icon);
                                    mImageViewSetting.setImageResource(R.drawable.home_setting_white_icon);
                                    mImageViewMyProfile.setImageResource(R.drawable.home_profile_white_icon);

                                    Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
                                    if (f != null) {
                                        if (f instanceof GuestHomeFragment) {
                                            ((GuestHomeFragment) f).changeImage();
                                        } else if (f instanceof HomeFragment) {
                                            ((HomeFragment) f).changeName();
                                        }
                                    }
                                }
                            }, 500);

                            Picasso.with(this)
                                    .load(backgroundImageUrl)
                                    .placeholder(R.drawable.bassam_default_image_bg)
                                    .error(R.drawable.bassam_default_image_bg)
                                    .into(scrollingBackground, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
                                            if (f != null) {
                                                if (f instanceof GuestHomeFragment) {
                                                    ((GuestHomeFragment) f).changeImage();
                                                } else if (f instanceof HomeFragment) {
                                                    ((HomeFragment) f).changeName();
                                                }
                                            }
                                            backgroundAnimation();
                                        }

                                        @Override
                                        public void onError() {

                                        }


                                    });

                        } else {
                            // Empty URL: the home fragment switches to its black variants, the
                            // image is cleared, the icons turn black and the background becomes
                            // white. The white icons used elsewhere would not suit a white
                            // background.
                            Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
                            if (f != null) {
                                if (f instanceof GuestHomeFragment) {
                                    ((GuestHomeFragment) f).changeImageBlack();
                                } else if (f instanceof HomeFragment) {
                                    ((HomeFragment) f).changeNameBlack();
                                }
                            }
                            scrollingBackground.setImageResource(0);
                            mImageViewLogout.setImageResource(R.drawable.home_logout_black_icon);
                            mImageViewInfo.setImageResource(R.drawable.home_info_black_icon);
                            mImageViewSetting.setImageResource(R.drawable.home_setting_black_icon);
                            mImageViewMyProfile.setImageResource(R.drawable.home_profile_black_icon);
                            scrollingBackground.setBackgroundColor(getResources().getColor(R.color.white)); // if image is not availabe then this line use
                            Log.d("Background", backgroundImageUrl);
                        }
                    }

                }
                break;

            case "flagGetUpdatedProfile":
                if (type.equals("success")) {
                    // Refreshes the cached node from the profile response, keeping the stored
                    // keep-me-logged-in choice.
                    FamilyTreeNode newloginInfo = new Parser().getLoginInfo(response, networkUtils.getKeepMeLoggedIn());
                    BassamApplication.getInstance().setMyNode(newloginInfo);

                    // A locked account or revoked credentials saves the login with
                    // keep-me-logged-in forced to "No" and then logs out to the guest home.
                    // Otherwise the login is saved with the existing preference. The inner break
                    // leaves the switch just as the outer one does.
                    if (newloginInfo.getIsLocked().equalsIgnoreCase("Yes") || newloginInfo.getCredentialsRevoked().equalsIgnoreCase("Yes")) {
                        networkUtils.login(response, newloginInfo.getId(), "No");
                        lockedLogout();
                    } else {
                        networkUtils.login(response, newloginInfo.getId(), networkUtils.getKeepMeLoggedIn());
                        break;

                    }
                }

                break;

            case "tree_nodes_delta_flag":
                if (type.equals("success")) {
                    // Same delta handling as the other callbacks, but it also asks an attached
                    // HomeFragment to refresh its image and name from the updated data.
                    new Parser().handleDeltaDaleelNodesList(response);
                    DbUtils.writeAllTreeNodeDataInFile(HomeActivity.this);
                    new UtilMethods(this).updatedDaleelApiCallTime();
                    Fragment f = getSupportFragmentManager().findFragmentByTag(tag);

                    if (f != null && f instanceof HomeFragment) {
                        ((HomeFragment) f).handleImageName();
                    }
                }
                break;

            case "awkaf_data_flag":
                if (type.equalsIgnoreCase("success")) {
                    // Parses the list straight into the fragment's arguments and pushes it without
                    // clearing the stack.
                    AlWaqafFragment alWaqafFragment = AlWaqafFragment.newInstance(new Parser().parseAwkaf(response));
                    addFragment(alWaqafFragment, "AlWaqafFragment", 0, false);
                }
                break;
        }
    }

    /**
     * Pans the background horizontally from +33% to -33% of its own width over 80 seconds,
     * linearly, then reverses forever. For example, a 1500 px wide image moves from +495 to -495
     * px, about 12.4 px per second. Each call replaces the animation already running on the view.
     */
    private void backgroundAnimation() {
        TranslateAnimation translateAnimation;
        translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.33f,
                Animation.RELATIVE_TO_SELF, -0.33f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(80000);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setFillAfter(true);
        scrollingBackground.startAnimation(translateAnimation);
    }

    @Override
    public void OnGestureInvoke(boolean dismiss) {
        // Any gesture hides the bar. A non-dismiss gesture first opens the stored notification,
        // and it must do so before hideNotification, which clears mBassamNotification.
        if (dismiss) {
            hideNotification();
        } else {
            // open the fragment
            if (mBassamNotification != null) {
                addNotificationFragment(mBassamNotification);
            }
            hideNotification();
        }
    }

    private void addNotificationFragment(BassamNotification bassamNotification) {

        // Announcement, blog, wedding and general sources all open NewsfeedFragment in
        // notification mode on a cleared stack. Generic and unknown sources open nothing. The
        // stored notification is cleared in every case.
        if (bassamNotification.getSource().equalsIgnoreCase("announcement")) {
            NewsfeedFragment newsfeedFragment = NewsfeedFragment.newInstance("", "notification");
            addFragmentOnTop(newsfeedFragment, "");
        } else if (bassamNotification.getSource().equalsIgnoreCase("blog")) {
            NewsfeedFragment newsfeedFragment = NewsfeedFragment.newInstance("", "notification");
            addFragmentOnTop(newsfeedFragment, "");
        } else if (bassamNotification.getSource().equalsIgnoreCase("wedding")) {
            NewsfeedFragment newsfeedFragment = NewsfeedFragment.newInstance("", "notification");
            addFragmentOnTop(newsfeedFragment, "");
        } else if (bassamNotification.getSource().equalsIgnoreCase("general")) {
            NewsfeedFragment newsfeedFragment = NewsfeedFragment.newInstance("", "notification");
            addFragmentOnTop(newsfeedFragment, "");
        } else if (bassamNotification.getSource().equalsIgnoreCase("generic")) {
        }

        mBassamNotification = null;
    }

    @Override
    public void showNotification(final BassamNotification bassamNotification) {
        // Posts to the main looper, so callers on any thread can show the bar. It fills the bar's
        // text and icon, slides it up, and stores the notification for a later tap.
        notificationHandler = new Handler(Looper.getMainLooper());
        notificationHandler.post(new Runnable() {
            @Override
            public void run() {
                Animation slideUpAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.slide_up);
                loadNotification(bassamNotification);
                notificationBarView.startAnimation(slideUpAnimation);
                notificationBarView.setVisibility(View.VISIBLE);
                mBassamNotification = bassamNotification;
                // Cancels the previous hide timer, so a new notification arriving within 5 s still
                // gets its own full 5 seconds.
                notificationBarView.removeCallbacks(notificationRunnable);
                notificationRunnable = new Runnable() {
                    @Override
                    public void run() {
                        hideNotification();
                    }
                };
                notificationBarView.postDelayed(notificationRunnable, 5000); // hide the notification view after 5 seconds

            }
        });
    }

    @Override
    public void hideNotification() {
        // Cancels any pending auto-hide and forgets the notification, so a late tap opens nothing.
        // The bar is then animated down and set to GONE.
        notificationBarView.removeCallbacks(notificationRunnable); // remove even handler runnable callback
        mBassamNotification = null;
        Animation slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        notificationBarView.startAnimation(slideDownAnimation);
        notificationBarView.setVisibility(View.GONE);
    }

    private void loadNotification(BassamNotification bassamNotification) {
        checkNotificationTitleLogo(bassamNotification);
    }


    /**
     * Chooses the icon by source, ignoring case. The second title is always empty and hidden. An
     * unknown source leaves the previous text and icon on the bar.
     */
    private void checkNotificationTitleLogo(BassamNotification bassamNotification) {
        if (bassamNotification.getSource().equalsIgnoreCase("announcement")) {
            setNotificationTitleLogo(bassamNotification.getResourceTitle(), "", false, R.drawable.notification_annoucements_icon);
        } else if (bassamNotification.getSource().equalsIgnoreCase("blog")) {
            setNotificationTitleLogo(bassamNotification.getResourceTitle(), "", false, R.drawable.notification_blog_icon);
        } else if (bassamNotification.getSource().equalsIgnoreCase("wedding")) {
            setNotificationTitleLogo(bassamNotification.getResourceTitle(), "", false, R.drawable.notification_wedding_icon);
        } else if (bassamNotification.getSource().equalsIgnoreCase("general")) {
            setNotificationTitleLogo(bassamNotification.getResourceTitle(), "", false, R.drawable.general_new_listing_empty);
        } else if (bassamNotification.getSource().equalsIgnoreCase("generic")) {
            setNotificationTitleLogo(bassamNotification.getResourceTitle(), "", false, R.drawable.notification_app_icon);
        }
    }

    /**
     * Both strings pass through ArabicReshape.reshape before display. show2 decides whether the
     * second line takes space in the layout.
     */
    private void setNotificationTitleLogo(String title1, String title2, boolean show2, int drawableId) {
        if (show2) {
            notificationTitle2.setVisibility(View.VISIBLE);
        } else {
            notificationTitle2.setVisibility(View.GONE);
        }
        notificationTitle1.setText(ArabicReshape.reshape(title1));
        notificationTitle2.setText(ArabicReshape.reshape(title2));
        notificationLogo.setImageResource(drawableId);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    public void showIntrDialoge() {
    }

    /**
     * Same steps as a confirmed logout, but without the dialog and without closing the family
     * panel. It runs when the profile refresh reports a locked account.
     */
    public void lockedLogout() {
        new NetworkUtils(this).logout();
        BassamApplication.getInstance().setMyNode(new FamilyTreeNode());
        ApiConfig.isFromCropActivity = false;
        goToHome(fromHomeMode);
        isGuestLoad = true;
    }

    /**
     * Its result goes to the tree_nodes_delta_flag case of invoke, which also refreshes the home
     * fragment. The other delta calls in this class handle their results themselves.
     */
    void callDeltaDataApiForBg() {
        networkUtils.postJSON(ApiConfig.TREE_NODES_DELTA_API_URL, this, new UtilMethods(this).getDeltaApiJsonObject(), false, "tree_nodes_delta_flag", null);
    }

    /**
     * First link of the My profile chain. Only on success does it go on to callNodeDetailApi. On
     * failure it only logs, and the profile is not opened.
     */
    void callDeltaDataApi() {
        networkUtils.postJSON(ApiConfig.TREE_NODES_DELTA_API_URL, new ResponseCallBack() {
            @Override
            public void invoke(String response, String flag, String type) {
                if (type.equals("success")) {
                    new Parser().handleDeltaDaleelNodesList(response);
                    DbUtils.writeAllTreeNodeDataInFile(HomeActivity.this);
                    new UtilMethods(HomeActivity.this).updatedDaleelApiCallTime();
                    callNodeDetailApi();

                } else if (type.equals("failed")) {
                    Log.d("Daleel Refresh", "Fail");
                }
            }
        }, new UtilMethods(this).getDeltaApiJsonObject(), true, "updated_profile_tree_nodes_daleel_flag", getSnackbarView());

    }

    /**
     * Silent refresh used on resume. It updates the cached tree and call time but does not refresh
     * any fragment.
     */
    void callDeltaDataApiWithoutLoader() {
        networkUtils.postJSON(ApiConfig.TREE_NODES_DELTA_API_URL, new ResponseCallBack() {
            @Override
            public void invoke(String response, String flag, String type) {
                if (type.equals("success")) {
                    new Parser().handleDeltaDaleelNodesList(response);
                    DbUtils.writeAllTreeNodeDataInFile(HomeActivity.this);
                    new UtilMethods(HomeActivity.this).updatedDaleelApiCallTime();

                } else if (type.equals("failed")) {
                    Log.d("Daleel Refresh", "Fail");
                }
            }
        }, new UtilMethods(this).getDeltaApiJsonObject(), false, "tree_nodes_delta_flag", null);
    }

    /**
     * Fetches the user's profile, caches the node and saves the login, then opens
     * DaleelDetailFragment for the user's own node id as TYPE_SELF. Any status other than success
     * shows the technical-failure message instead.
     */
    void callNodeDetailApi() {
        networkUtils.get(ApiConfig.GET_UPDATED_PROFILE_PRE_URL + networkUtils.getLoggedInId() + ApiConfig.GET_UPDATED_PROFILE_POST_URL, new ResponseCallBack() {
            @Override
            public void invoke(String response, String flag, String type) {
                if (type.equals("success")) {
                    FamilyTreeNode loginInfo = new Parser().getLoginInfo(response, new NetworkUtils(HomeActivity.this).getKeepMeLoggedIn());
                    BassamApplication.getInstance().setMyNode(loginInfo);
                    new NetworkUtils(HomeActivity.this).login(response, loginInfo.getId(), new NetworkUtils(HomeActivity.this).getKeepMeLoggedIn());

                    addFragment(DaleelDetailFragment.newInstance(new NetworkUtils(HomeActivity.this).getMyNode().getId(),
                            DaleelDetailFragment.TYPE_SELF), "", 0, false);

                } else {
                    showNegativeMessage(getString(R.string.technical_request_fail_message));
                }
            }
        }, null, true, "flagGetUpdatedProfile", null, getSnackbarView());

    }

}
