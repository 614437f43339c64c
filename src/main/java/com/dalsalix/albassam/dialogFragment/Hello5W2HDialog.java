/*
 * Displays three contact values and a type, passed in as arguments, in a full-screen overlay
 * dialog. From it the user can share each value, compose an email or open the dialer. newInstance
 * packs the values into a Bundle and onCreateDialog unpacks them into the fields. onCreateView,
 * which runs after the dialog is created, then binds the rows, hides those whose value is empty
 * and wires the actions. Tapping the backdrop dismisses the dialog, while taps on the popup itself
 * are swallowed.
 */
package com.dalsalix.albassam.dialogFragment;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HelpActivity;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.UtilMethods;

public class Hello5W2HDialog extends DialogFragment {
    /**
     * These default to empty strings so the isEmpty checks in onCreateView still work when the
     * dialog has no arguments.
     */
    String mTwitter = "";
    String mInstagram = "";
    String mSnapchat = "";
    /**
     * "1" selects an email with a fixed subject and getTechnicalEmailBody as its body. Any other
     * value opens an email with an empty subject and body.
     */
    String mType = "0";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Arguments should come from newInstance, which writes all four keys. Bundle.getString
        // returns null for a missing key, and a null field would make the isEmpty and
        // equalsIgnoreCase calls below throw.
        if (getArguments() != null) {
            mTwitter = getArguments().getString("twitter");
            mInstagram = getArguments().getString("instagram");
            mSnapchat = getArguments().getString("snapchat");
            mType = getArguments().getString("type");
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields read here were filled by onCreateDialog, which DialogFragment calls before it
        // inflates the view.
        View view = inflater.inflate(R.layout.hello_5w2h_dialog_layout, container, false);
        Font font = new Font(getActivity());
        TextView twitterUsername = view.findViewById(R.id.twitter_username);
        TextView instagramUsername = view.findViewById(R.id.instagram_username);
        TextView snapchatUsername = view.findViewById(R.id.snapchat_username);
        LinearLayout layoutTwitter = view.findViewById(R.id.layout_twitter);
        LinearLayout layoutInstagram = view.findViewById(R.id.layout_instagram);
        LinearLayout layoutSnapchat = view.findViewById(R.id.layout_snapchat);

        TextView copyTwitter = view.findViewById(R.id.copy_twitter);
        TextView copyInstagram = view.findViewById(R.id.copy_instragram);
        TextView copySnapchat = view.findViewById(R.id.copy_snapchat);
        TextView goToTwitter = view.findViewById(R.id.go_to_twitter);
        TextView goToInstagram = view.findViewById(R.id.go_to_instagram);

        View bg = view.findViewById(R.id.bg);
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //Disable Popup Overlay Clicks
        View popup = view.findViewById(R.id.popup);
        // The empty listener consumes clicks inside the popup, so they do not reach bg and dismiss
        // the dialog.
        popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        copyTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareText receives the raw stored value. The confirmation message goes through
                // HelpActivity, so the host must be a HelpActivity or the cast throws.
                new UtilMethods(getActivity()).shareText(mTwitter);
                dismiss();
                ((HelpActivity) getActivity()).showPositiveMessage(getString(R.string.copied_to_clip_board));
            }
        });

        copyInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UtilMethods(getActivity()).shareText(mInstagram);
                dismiss();
                ((HelpActivity) getActivity()).showPositiveMessage(getString(R.string.copied_to_clip_board));
            }
        });

        copySnapchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UtilMethods(getActivity()).shareText(mSnapchat);
                dismiss();
                ((HelpActivity) getActivity()).showPositiveMessage(getString(R.string.copied_to_clip_board));
            }
        });

        goToTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with mType "1" the email to mTwitter gets the fixed subject and the
                // technical body; with "0" both are empty.
                if (mType.equalsIgnoreCase("1")) {
                    new UtilMethods(getActivity()).composeEmail(mTwitter, "بلاغ تقني | تطبيق أسرة المثال", new UtilMethods(getActivity()).getTechnicalEmailBody());
                } else {
                    new UtilMethods(getActivity()).composeEmail(mTwitter, "", "");
                }
            }
        });

        goToInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mInstagram));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The flag is set to true just before startActivity, so it is already set when the
                // app hands over to the dialer.
                ApiConfig.DONT_RUN_SPLASH = true;
                startActivity(intent);
            }
        });

        if (mTwitter.isEmpty()) {
            layoutTwitter.setVisibility(View.GONE);
        }

        // A value of just "+" is treated like an empty one, so that row is hidden too.
        if (mInstagram.isEmpty() || mInstagram.equalsIgnoreCase("+")) {
            layoutInstagram.setVisibility(View.GONE);
        }

        if (mSnapchat.isEmpty()) {
            layoutSnapchat.setVisibility(View.GONE);
        }

        // Text is set even on rows hidden above. Those rows keep their listeners but cannot be
        // tapped while they are GONE.
        twitterUsername.setText(mTwitter);
        instagramUsername.setText(mInstagram);
        snapchatUsername.setText(mSnapchat);


        //SET FONTS
        font.setFontHelveReg(copyTwitter, "");
        font.setFontHelveReg(copyInstagram, "");
        font.setFontHelveReg(copySnapchat, "");
        font.setFontHelveReg(goToTwitter, "");
        font.setFontHelveReg(goToInstagram, "");
        font.setFontHelveReg(twitterUsername, "");
        font.setFontHelveReg(instagramUsername, "");
        font.setFontHelveReg(snapchatUsername, "");

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null)
        {
            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
            if(Build.VERSION.SDK_INT >= 19) {
                // Sticky immersive mode with hidden navigation, available from KitKat.
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                View decorView = dialog.getWindow().getDecorView();
                decorView
                        .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                // Re-apply immersive mode once the system bars become visible again.
                                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                                }
                            }
                        });
            }
        }
    }

    /**
     * All four keys are written every time, even when a value is null. onCreateDialog reads them
     * back by the same names.
     */
    public static Hello5W2HDialog newInstance(String twitter, String instagram, String snapchat, String type) {
        Hello5W2HDialog fragment = new Hello5W2HDialog();
        Bundle bundle = new Bundle();
        bundle.putString("twitter", twitter);
        bundle.putString("instagram", instagram);
        bundle.putString("snapchat", snapchat);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
