/*
 * Shows a full-screen, untitled yes/no confirmation whose message text is chosen by an integer
 * type. newInstance puts the type into the fragment arguments, onCreateDialog copies it into
 * mType, and onCreateView picks the message and wires both buttons. Each button dismisses the
 * dialog and reports the choice to the listener set through setOnSelectionListener. onStart then
 * stretches the window to the whole screen with a transparent background, so only the inflated
 * layout is drawn. The listener lives in a plain field, not in the arguments.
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
 * Full-screen yes/no warning before leaving something unfinished. The type picks the question;
 * the no-argument constructor asks about leaving unsaved profile changes.
 */
public class WarningMessageCancelDialog extends DialogFragment {
    /**
     * Codes for newInstance; onCreateView compares mType against each in turn, and any value not
     * listed, including the default 0, gets the last message.
     */
    public static int TYPE_LOGOUT = 1;
    public static int TYPE_CANCEL_ONE_TIME_FLOW = 2;
    public static int TYPE_CANCEL_REGISTRATION = 3;
    public static int TYPE_EXIT_IMAGE_CROPING = 4;
    public static int TYPE_EXIT_IMAGE_UPLOAD = 5;
    public static int TYPE_CANCEL_TAWASUL = 6;

    /**
     * Stays 0 when no arguments were set, which matches no type code and so selects the fallback
     * message.
     */
    int mType = 0;
    /**
     * Receives the choice. It may stay null, and then yes finishes the hosting activity while no
     * only closes the dialog.
     */
    OnSelectionListener mListener;

    public interface OnSelectionListener {
        void positive();
        void negative();
    }

    public WarningMessageCancelDialog() {
    }

    /**
     * The type goes into the arguments rather than a constructor parameter because the framework
     * recreates fragments through the no-argument constructor and restores only their arguments.
     */
    public static WarningMessageCancelDialog newInstance(int type) {
        WarningMessageCancelDialog fragment = new WarningMessageCancelDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before the dialog's content is set, which is why
        // the title is removed here and not in onStart.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // This runs before onCreateView in the platform DialogFragment lifecycle, so mType is
        // already set when the message is chosen; a missing key keeps the current mType.
        if (getArguments() != null) {
            mType = getArguments().getInt("type", mType);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_warning_message_cancel, container, false);
        TextView message = view.findViewById(R.id.text_view_message);
        Button yes = view.findViewById(R.id.button_yes);
        Button no = view.findViewById(R.id.button_no);

        // Example: newInstance(3) stores 3, mType becomes 3, and the third branch sets the
        // message; newInstance(9) falls through to the else.
        if (mType == TYPE_LOGOUT) {
            message.setText("هل ترغب بتسجيل الخروج؟");
        } else if (mType == TYPE_CANCEL_ONE_TIME_FLOW) {
            message.setText("هل ترغب بإلغاء التسجيل؟ لن يتم حفظ المعلومات المدخلة");
        } else if (mType == TYPE_CANCEL_REGISTRATION) {
            message.setText("هل ترغب بإلغاء طلب تسجيل فرد جديد؟");
        } else if (mType == TYPE_EXIT_IMAGE_CROPING) {
            message.setText("هل ترغب بإلغاء تغيير الصورة الشخصية؟");
        } else if (mType == TYPE_EXIT_IMAGE_UPLOAD) {
            message.setText("هل ترغب بالخروج؟ سيتم حذف الصور المختارة");
        } else if (mType == TYPE_CANCEL_TAWASUL) {
            message.setText("هل ترغب بإلغاء الطلب؟ لن يتم حفظ المعلومات المدخلة");
        } else {
            message.setText("لم يتم حفظ التعديلات. هل ترغب بالخروج دون حفظ؟");
        }

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so a listener that opens
                // another screen does not leave this dialog showing.
                dismiss();
                // Shown without a listener (back key of the registration), yes leaves the screen.
                if (mListener != null) {
                    mListener.positive();
                } else {
                    getActivity().finish();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Without a listener, no only closes the dialog.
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
        // getDialog returns null when the fragment is not shown as a dialog, and then there is no
        // window to resize.
        if (dialog != null) {
            // Called in onStart, after the window exists, so it replaces the default wrap-content
            // dialog size; the transparent drawable removes the default window frame.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
