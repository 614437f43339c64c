/*
 * Builds a full-screen card for one contact value, with the actions that fit it. newInstance packs
 * the title, value, email subject and body, type and actions switch into the arguments.
 * onCreateDialog copies them into fields, and onCreateView, which runs after it, uses those fields
 * to choose the visible buttons and their targets. Email hands the value to
 * UtilMethods.composeEmail, call and SMS open the dialer or messaging app with a tel: or smsto:
 * URI, and every button closes the card. It extends the framework DialogFragment, not the support
 * one, so it is shown through the activity's framework fragment manager.
 */
package com.dalsalix.albassam.dialogFragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.UtilMethods;

/**
 * Full-screen card showing a person's email or mobile. An email offers writing a message, any
 * other type offers calling and texting the number.
 */
public class MobileDialog extends DialogFragment {
    /**
     * The type value that selects the email button; every other number is treated as a phone
     * number.
     */
    public static int EMAIL = 2;

    /**
     * These defaults apply until onCreateDialog reads the arguments: empty texts, email type and
     * actions shown.
     */
    String mTitle = "";
    String mValue = "";
    String mSubject = "";
    String mBody = "";
    int mType = EMAIL;
    boolean mShowActions = true;

    /**
     * title is shown above the value when not empty; subject and body prefill the email draft;
     * showActions false shows the value only.
     */
    public static MobileDialog newInstance(String title, String value, String subject, String body, int type, boolean showActions) {
        MobileDialog fragment = new MobileDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("value", value);
        args.putString("subject", subject);
        args.putString("body", body);
        args.putInt("type", type);
        args.putBoolean("showActions", showActions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Reading the arguments here works because onCreateDialog runs before onCreateView, so the
        // fields are filled by the time the buttons are chosen.
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
            mValue = getArguments().getString("value");
            mSubject = getArguments().getString("subject");
            mBody = getArguments().getString("body");
            mType = getArguments().getInt("type");
            mShowActions = getArguments().getBoolean("showActions");
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mobile, container, false);
        TextView title = view.findViewById(R.id.text_view_title);
        TextView value = view.findViewById(R.id.text_view_value);
        Button email = view.findViewById(R.id.button_email);
        Button call = view.findViewById(R.id.button_call);
        Button sms = view.findViewById(R.id.button_sms);
        Button close = view.findViewById(R.id.button_close);

        // An empty title hides its view completely instead of leaving a blank line above the
        // value.
        if (mTitle.isEmpty()) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(mTitle);
        }
        value.setText(mValue);

        // The checks run in a fixed order. If showActions is false, all three actions are hidden
        // whatever the type. Otherwise type EMAIL keeps only email, and any other type, for
        // example 1, keeps call and SMS.
        if (!mShowActions) {
            email.setVisibility(View.GONE);
            call.setVisibility(View.GONE);
            sms.setVisibility(View.GONE);
        } else if (mType == EMAIL) {
            call.setVisibility(View.GONE);
            sms.setVisibility(View.GONE);
        } else {
            email.setVisibility(View.GONE);
        }

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject and body from the arguments prefill the draft addressed to the shown
                // value.
                new UtilMethods(getActivity()).composeEmail(mValue, mSubject, mBody);
                dismiss();
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SplashActivity goes straight to home when this flag is set, so a splash that
                // starts when the user returns from the dialer skips its loading.
                ApiConfig.DONT_RUN_SPLASH = true;
                // ACTION_DIAL only puts the number into the dialer; the user still has to place
                // the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mValue)));
                dismiss();
            }
        });
        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiConfig.DONT_RUN_SPLASH = true;
                // smsto: opens a message to the number without any prefilled text.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mValue)));
                dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Fonts are set on every view, hidden ones included, so they are already styled if
        // visibility changes.
        Font font = new Font(getActivity());
        font.setFontHelveBold(title, "");
        font.setFontHelveReg(value, "");
        font.setFontHelveBold(email, "");
        font.setFontHelveBold(call, "");
        font.setFontHelveBold(sms, "");
        font.setFontHelveBold(close, "");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Applied after super.onStart has shown the dialog, so the full-screen size replaces
            // the default wrap-content window, and the transparent background removes the platform
            // frame.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
