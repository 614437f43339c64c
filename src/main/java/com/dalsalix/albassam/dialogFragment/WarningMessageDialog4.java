/*
 * Shows a full-screen, untitled yes/no warning whose text comes entirely from its layout. Each
 * button first dismisses the dialog and then calls positive or negative on the listener given to
 * setListener, if there is one. The type given to newInstance only goes into the fragment
 * arguments. onStart widens the window to the whole screen with a transparent background.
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
 * Full-screen warning of the new-registration mobile step (type 4): no mobile number was entered;
 * continue without one, or go back and enter it.
 */
public class WarningMessageDialog4 extends DialogFragment {
    /**
     * May be null, and then both buttons only close the dialog.
     */
    SelectionListener mListener;

    public interface SelectionListener {
        void positive();
        void negative();
    }

    public static WarningMessageDialog4 newInstance(int type) {
        WarningMessageDialog4 fragment = new WarningMessageDialog4();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(SelectionListener listener) {
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Title removal must be requested before the dialog's content view is set, which is why it
        // happens here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_warning_message_4, container, false);
        TextView message = view.findViewById(R.id.text_view_message);
        Button yes = view.findViewById(R.id.button_yes);
        Button no = view.findViewById(R.id.button_no);
        // Unlike WarningMessageCancelDialog, yes with no listener does not finish the activity; it
        // only dismisses.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.positive();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.negative();
                }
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
        // getDialog is null when the fragment is not shown as a dialog, so the window is only
        // sized when one exists.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
