/*
 * Builds a full-screen yes/no question. Yes closes the dialog and finishes the activity hosting
 * it, and no only closes the dialog. The window drops its title bar when created and is stretched
 * to the full screen with a transparent background on start.
 */
package com.dalsalix.albassam.dialogFragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.util.Font;

/**
 * Full-screen question shown by the back key on the last screen: yes closes the app's activity.
 */
public class NativeCustomDialog extends DialogFragment {

    /**
     * The framework recreates fragments through a public no-argument constructor, so this
     * constructor has to stay public and empty.
     */
    public NativeCustomDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before the dialog gets its content view, or Window.requestFeature
        // throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_native_custom, container, false);
        TextView message = view.findViewById(R.id.text_view_message);
        Button yes = view.findViewById(R.id.button_yes);
        Button no = view.findViewById(R.id.button_no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the host finishes, so it is not left attached to
                // a finishing activity.
                dismiss();
                getActivity().finish();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the question; the host activity keeps running as before.
                dismiss();
            }
        });
        Font font = new Font(getActivity());
        font.setFontHelveReg(message, "");
        font.setFontHelveBold(yes, "");
        font.setFontHelveBold(no, "");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Runs after the dialog is shown, so the full-screen size and transparent frame
            // override the platform defaults.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
