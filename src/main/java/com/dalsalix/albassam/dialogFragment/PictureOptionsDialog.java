/*
 * Builds a full-screen chooser with camera, gallery and cancel buttons. Camera and gallery go
 * through select, which closes the dialog and reports 1 or 2 to the listener set with setListener.
 * Cancel closes the dialog without reporting anything, so the caller gets no callback for it. The
 * window drops its title when created and fills the screen with a transparent background on start.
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
import com.dalsalix.albassam.util.Font;

/**
 * Full-screen choice of where a new profile picture comes from: 1 = camera, 2 = gallery.
 */
public class PictureOptionsDialog extends DialogFragment {
    /**
     * Set from outside through setListener and not kept in the arguments; when no listener is set,
     * the choice buttons only close the dialog.
     */
    OnImageOptionSelectListener mListener;

    public interface OnImageOptionSelectListener {
        void onImageOptionSelected(int selectedIndex);
    }

    /**
     * Public no-argument constructor the framework uses when it recreates the fragment.
     */
    public PictureOptionsDialog() {
    }

    public void setListener(OnImageOptionSelectListener listener) {
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_picture_options, container, false);
        TextView title = view.findViewById(R.id.text_view_title);
        Button camera = view.findViewById(R.id.button_camera);
        Button gallery = view.findViewById(R.id.button_gallery);
        Button cancel = view.findViewById(R.id.button_cancel);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(1);
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(2);
            }
        });
        // Cancel skips select, so no index is ever reported for it.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Font font = new Font(getActivity());
        font.setFontHelveBold(title, "");
        font.setFontHelveReg(camera, "");
        font.setFontHelveReg(gallery, "");
        font.setFontHelveReg(cancel, "");
        return view;
    }

    /**
     * Closes the dialog before reporting, so the listener, which may start the camera or gallery,
     * runs with the chooser already closing. For example, a gallery tap calls select(2) and the
     * listener receives 2.
     */
    void select(int index) {
        dismiss();
        if (mListener != null) {
            mListener.onImageOptionSelected(index);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Runs after the dialog is shown, replacing the default window size with the full
            // screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
