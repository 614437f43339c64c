/*
 * Builds a full-screen confirmation that cannot be cancelled and shows the request id passed to
 * newInstance. The id travels in the arguments, is copied into mRequestId in onCreateDialog and
 * written to its text view in onCreateView. The single button dismisses the dialog, sets
 * ApiConfig.ISHomePressed and finishes the host activity.
 */
package com.dalsalix.albassam.dialogFragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

/**
 * Full-screen confirmation after a new-member request was registered, showing its request id.
 * Closing it leaves the whole registration flow: the screen finishes and the earlier steps finish
 * on resume because ISHomePressed is set.
 */
public class NewRegistrationConfirmationDialog extends DialogFragment {
    /**
     * Empty until onCreateDialog copies the id out of the arguments.
     */
    String mRequestId = "";

    public static NewRegistrationConfirmationDialog newInstance(String requestId) {
        NewRegistrationConfirmationDialog fragment = new NewRegistrationConfirmationDialog();
        Bundle args = new Bundle();
        // Stored in the arguments so the id survives the system recreating the fragment.
        args.putString("request_id", requestId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The request is already sent, so the dialog only goes away through its button.
        setCancelable(false);
        if (getArguments() != null) {
            // onCreateDialog runs before onCreateView, so the id is in place when requestId's text
            // is set below.
            mRequestId = getArguments().getString("request_id");
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_registration_confirmation, container, false);
        TextView message = view.findViewById(R.id.text_view_message);
        TextView requestIdTitle = view.findViewById(R.id.text_view_request_id_title);
        TextView requestId = view.findViewById(R.id.text_view_request_id);
        Button back = view.findViewById(R.id.button_back);
        requestId.setText(mRequestId);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Set before finish, so the flag is already true when the activity beneath resumes
                // and checks it.
                ApiConfig.ISHomePressed = true;
                // Finishing the host activity is what leaves the current registration screen;
                // dismissing alone would only close the card.
                getActivity().finish();
            }
        });
        Font font = new Font(getActivity());
        font.setFontHelveReg(message, "");
        font.setFontHelveReg(requestIdTitle, "");
        font.setFontHelveBold(requestId, "");
        font.setFontHelveBold(back, "");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Applied after super.onStart has shown the dialog, overriding the default window size
            // and removing the platform frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
