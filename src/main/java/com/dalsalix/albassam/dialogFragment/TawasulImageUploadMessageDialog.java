/*
 * Shows a full-screen, title-less message dialog with a back button, built on the framework
 * DialogFragment rather than the support version used by the other dialogs. Tapping back dismisses
 * the dialog and then notifies an optional OnSelectionListener, which the caller supplies through
 * setListener. onStart stretches the window to fill the screen with a transparent background and
 * keeps immersive layout flags applied.
 */
package com.dalsalix.albassam.dialogFragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.util.Font;

public class TawasulImageUploadMessageDialog extends DialogFragment {

    ImageView mBack;
    /**
     * Held only in this field and not in the arguments, so the caller sets it on this instance;
     * when it is null, the back button only dismisses.
     */
    OnSelectionListener mListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public OnSelectionListener getListener() {
        return mListener;
    }

    public void setListener(OnSelectionListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tawasul_image_upload_message_dialog, container, false);
        mBack = view.findViewById(R.id.button_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() is requested before positive() is called, so the callback runs after
                // the dialog has already been asked to close.
                dismiss();
                if(mListener != null){
                    mListener.positive();
                }
            }
        });

        TextView title = view.findViewById(R.id.text_view_title);
        TextView titleMessage = view.findViewById(R.id.text_view_title_message);
        // Both the title and the message text views get the regular font.
        Font font = new Font(getActivity());
        font.setFontHelveReg(title,"");
        font.setFontHelveReg(titleMessage,"");


        return view;
    }


    @Override
    public void onStart() {


        super.onStart();


        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, and in that case the
        // window setup is skipped.
        if (null != dialog) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            // Set as FullScreen
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= 21) {
                dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            // From API 19 the immersive sticky flag is added, and the listener re-applies the
            // three flags whenever a reported visibility lacks SYSTEM_UI_FLAG_FULLSCREEN.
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
     * Callback for the back button; positive() takes no arguments and is the interface's only
     * method.
     */
    public interface OnSelectionListener{
        public void positive();
    }
}
