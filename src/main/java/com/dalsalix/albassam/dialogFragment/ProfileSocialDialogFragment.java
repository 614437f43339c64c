/*
 * Shows a full-screen, title-less dialog listing up to three social accounts (Instagram, Twitter,
 * Snapchat) that are passed in as fragment arguments. newInstance stores the handles in a Bundle
 * and onCreate reads them into string fields. onCreateView inflates the layout, calls init to bind
 * views and listeners, and then either hides each row whose handle is empty or fills in its name.
 * For each account, one button builds a profile web address from the handle and passes it to
 * NetworkUtils, and the other copies the handle to the clipboard, dismisses, and asks the host
 * HomeActivity to show a confirmation. onStart makes the window fill the screen with a transparent
 * background and keeps immersive flags applied.
 */
package com.dalsalix.albassam.dialogFragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;

public class ProfileSocialDialogFragment extends DialogFragment{

    ImageView mClose;
    RelativeLayout mInstagramRelativeLayout;
    RelativeLayout mTwiterRelativeLayout;
    TextView mTwitterAccName;
    TextView mInstagramAccName;
    TextView mTwitterOpenBtn;
    TextView mInstagramOpenBtn;
    TextView mTwitterCancelBtn;
    TextView mInstagramCancelBtn;
    TextView mSnapchatOpenBtn;
    TextView mSnapchatCancelBtn;

    TextView mSnapchatAccName;
    RelativeLayout mSnapchatRelativeLayout;


    /**
     * Handles shown by the dialog; they start empty so that an account missing from the arguments
     * leaves its row hidden in onCreateView.
     */
    String instaString = "";
    String twitterString = "";
    String snapchatString = "";


    LinearLayout mRootView;
    RelativeLayout mPopUpView;
    Font mFont;

    /**
     * Argument keys shared by newInstance and onCreate; changing one without the other drops that
     * account from the dialog.
     */
    public static final String PARAM_INSTAGRAM = "InstagramStr";
    public static final String PARAM_TWITTER = "TwitterStr";
    public static final String PARAM_SNAPCHAT = "SnapchatStr";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mFont = new Font(getActivity());

        // Each key is checked separately, so a Bundle lacking a key keeps that field at its empty
        // default instead of overwriting it; newInstance always puts all three keys.
        if (getArguments().containsKey(PARAM_INSTAGRAM))
            instaString = getArguments().getString(PARAM_INSTAGRAM);
        if (getArguments().containsKey(PARAM_TWITTER))
            twitterString = getArguments().getString(PARAM_TWITTER);
        if(getArguments().containsKey(PARAM_SNAPCHAT))
            snapchatString = getArguments().getString(PARAM_SNAPCHAT);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which is why it
        // happens here while the dialog is built rather than later in onStart.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile_social_dialog, container, false);
        init(view);

        // A row is removed with GONE rather than INVISIBLE, so an account with an empty handle
        // takes no space in the layout.
        if (instaString.isEmpty()) {
            mInstagramRelativeLayout.setVisibility(View.GONE);
        }else{
            mInstagramAccName.setText(instaString);
        }

        if (twitterString.isEmpty()) {
            mTwiterRelativeLayout.setVisibility(View.GONE);
        }else{
            mTwitterAccName.setText(twitterString);
        }

        if (snapchatString.isEmpty()) {
            mSnapchatRelativeLayout.setVisibility(View.GONE);
        }else{
            mSnapchatAccName.setText(snapchatString);
        }



        return view;
    }


    @Override
    public void onStart() {


        super.onStart();


        // getDialog() is checked because it is null when the fragment is not shown as a dialog.
        Dialog dialog = getDialog();
        if (null != dialog) {
            // Filling the whole screen with a transparent background (ColorDrawable(0) is fully
            // transparent) lets the layout's own root view act as the backdrop, and a tap on that
            // backdrop dismisses the dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            // Set as FullScreen
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // A transparent status bar colour is only available from API 21. On API 19 and up, the
            // immersive sticky flag is added, and the listener re-applies all three flags whenever
            // a reported visibility lacks SYSTEM_UI_FLAG_FULLSCREEN, so the full-screen layout is
            // restored after the system changes it.
            if (Build.VERSION.SDK_INT >= 21) {
                dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            if (Build.VERSION.SDK_INT >= 19) {
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                final View decorView = dialog.getWindow().getDecorView();
                decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }
                    }
                });
            }
        }




    }



    /**
     * Binds every view from the inflated layout, sets fonts and attaches all click handlers; it
     * must run before onCreateView touches the row views, because those fields are null until this
     * point.
     */
    void init(View view){

        mClose = view.findViewById(R.id.close);
        mTwiterRelativeLayout = view.findViewById(R.id.twitter_layout);
        mInstagramRelativeLayout = view.findViewById(R.id.instagram_layout);
        mSnapchatRelativeLayout = view.findViewById(R.id.snapchat_layout);

        mTwitterAccName = view.findViewById(R.id.text_view_twitter_account_name);
        mInstagramAccName = view.findViewById(R.id.text_view_instagram_account_name);
        mSnapchatAccName = view.findViewById(R.id.text_view_snapchat_account_name);
        mTwitterOpenBtn = view.findViewById(R.id.twitter_text_view_open);
        mTwitterCancelBtn = view.findViewById(R.id.twitter_text_view_cancel);
        mInstagramOpenBtn = view.findViewById(R.id.instagram_text_view_open);
        mInstagramCancelBtn = view.findViewById(R.id.instagram_text_view_cancel);
        mSnapchatOpenBtn = view.findViewById(R.id.snapchat_text_view_open);
        mSnapchatCancelBtn = view.findViewById(R.id.snapchat_text_view_cancel);

        // The empty listener makes the popup clickable, so taps inside it are handled there and do
        // not reach a containing view such as the root layout, whose listener below dismisses the
        // dialog.
        mPopUpView = view.findViewById(R.id.popup_view);
        mPopUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        mRootView = view.findViewById(R.id.contact_main_layout);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mFont.setFontHelveReg(mTwitterAccName,"");
        mFont.setFontHelveReg(mInstagramAccName,"");
        mFont.setFontHelveReg(mSnapchatAccName,"");
        mFont.setFontHelveBold(mTwitterOpenBtn,"");
        mFont.setFontHelveBold(mTwitterCancelBtn,"");
        mFont.setFontHelveBold(mInstagramOpenBtn,"");
        mFont.setFontHelveBold(mInstagramCancelBtn,"");
        mFont.setFontHelveBold(mSnapchatOpenBtn,"");
        mFont.setFontHelveBold(mSnapchatCancelBtn,"");
        // Despite the field name, this button copies the Twitter handle to the clipboard, closes
        // the dialog and shows a confirmation through the host. The cast requires the host
        // activity to be a HomeActivity. The Instagram and Snapchat handlers below do the same for
        // their handles.
        mTwitterCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyText(twitterString);
                dismiss();
                ((HomeActivity) getActivity()).showPositiveMessage(ProfileSocialDialogFragment.this.getString(R.string.copied_to_clip_board));
            }
        });

        mInstagramCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyText(instaString);
                dismiss();
                ((HomeActivity) getActivity()).showPositiveMessage(ProfileSocialDialogFragment.this.getString(R.string.copied_to_clip_board));
            }
        });

        mSnapchatCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyText(snapchatString);
                dismiss();
                ((HomeActivity) getActivity()).showPositiveMessage(ProfileSocialDialogFragment.this.getString(R.string.copied_to_clip_board));
            }
        });

        // The profile address is the handle appended to the site's base address, so a handle of
        // user ends up after the final slash; NetworkUtils.openWebPage receives that string. This
        // handler leaves the dialog showing, while the Twitter and Snapchat handlers dismiss it
        // after opening.
        mInstagramOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uurl;
                NetworkUtils n=new NetworkUtils(getActivity());
                uurl="https://www.instagram.com/"+instaString;
                n.openWebPage(uurl);
            }
        });

        mTwitterOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uurl;
                NetworkUtils n=new NetworkUtils(getActivity());
                uurl="https://twitter.com/"+twitterString;
                n.openWebPage(uurl);
                dismiss();

            }
        });

        mSnapchatOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String uurl;
                NetworkUtils n=new NetworkUtils(getActivity());
                uurl="https://www.snapchat.com/add/"+snapchatString;
                n.openWebPage(uurl);
                dismiss();
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Builds the fragment with its handles in an arguments Bundle. The fragment framework keeps
     * that Bundle when it recreates the fragment, so onCreate can read the handles again after,
     * for example, a rotation.
     */
    public static ProfileSocialDialogFragment newInstance(String instagram, String twitter, String snapchat){

        Bundle args = new Bundle();
        ProfileSocialDialogFragment instance = new ProfileSocialDialogFragment();
        args.putString(PARAM_INSTAGRAM, instagram);
        args.putString(PARAM_TWITTER, twitter);
        args.putString(PARAM_SNAPCHAT, snapchat);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Puts the given string on the system clipboard as a plain-text clip with an empty label,
     * replacing any previous clip; the fragment must be attached, since getContext() supplies the
     * clipboard service.
     */
    void copyText(String str){
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = android.content.ClipData.newPlainText("", str);
        clipboard.setPrimaryClip(clip);
    }
}
