/*
 * Builds a full-screen question with two buttons. The family button closes the dialog and passes
 * the fixed string "Family" to the listener set with setOnDialogClickedListener. The hidden button
 * closes it without a callback, so the caller's current value stays unchanged. The window drops
 * its title when created and fills the screen with a transparent background on start.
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
 * Full-screen question shown before a hidden email or mobile is made visible: "Family" (family
 * members see it) is reported to the listener; keeping it hidden just closes the dialog.
 */
public class ProfileDataPermissionDialog extends DialogFragment {
    /**
     * Held only in this field and not in the arguments; while it is null, the family button just
     * closes the dialog.
     */
    OnDialogMawaqifClickClickedListener mListener;

    public interface OnDialogMawaqifClickClickedListener {
        void onDialogClicked(String selected);
    }

    /**
     * Takes no arguments; the question text comes from the layout.
     */
    public static ProfileDataPermissionDialog newInstance() {
        return new ProfileDataPermissionDialog();
    }

    public void setOnDialogClickedListener(OnDialogMawaqifClickClickedListener listener) {
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested before the dialog gets content, which Window.requestFeature requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_profile_data_permission, container, false);
        TextView message = view.findViewById(R.id.text_view_message);
        Button family = view.findViewById(R.id.button_family);
        Button hidden = view.findViewById(R.id.button_hidden);
        family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the listener acts with the question already
                // closing.
                dismiss();
                if (mListener != null) {
                    mListener.onDialogClicked("Family");
                }
            }
        });
        hidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback is made, so whatever the caller showed before the question stays in
                // place.
                dismiss();
            }
        });
        Font font = new Font(getActivity());
        font.setFontHelveReg(message, "");
        font.setFontHelveBold(family, "");
        font.setFontHelveBold(hidden, "");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Set after super.onStart has shown the dialog, so the full-screen size and
            // transparent frame take effect.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
