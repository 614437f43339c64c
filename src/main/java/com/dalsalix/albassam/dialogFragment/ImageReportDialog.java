/*
 * Lets a logged-in user report a picture, identified by an id passed in as an argument, by posting
 * one of two report types to the server. newInstance stores the id in the arguments and
 * onCreateDialog copies it into mId. onCreateView wires two report buttons; each builds a form and
 * posts it through NetworkUtils to a URL built from the id. The result appears as a positive or
 * negative message on the BaseActivity host, anchored to the view given through
 * setViewToShowSnackBar.
 */
package com.dalsalix.albassam.dialogFragment;

import android.app.ActionBar;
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
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.BaseActivity;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class ImageReportDialog extends DialogFragment {
    private static final String PARAM_ID = "paramId";

    String mId;
    Button mBack;
    /**
     * Stays null unless setViewToShowSnackBar is called. It is passed both to the request and to
     * the result messages.
     */
    View mViewToShowSnackBar;

    public void setViewToShowSnackBar(View viewToShowSnackBar) {
        this.mViewToShowSnackBar = viewToShowSnackBar;
    }

    public ImageReportDialog() {
        // Fallback id that is kept only when the dialog has no arguments.
        this.mId = "0";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        if (getArguments() != null) {
            mId = getArguments().getString(PARAM_ID);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_report_dialog, container, false);
        // One NetworkUtils is shared by both buttons for the login check and the current node id,
        // while each post uses a new instance.
        NetworkUtils networkUtils = new NetworkUtils(getActivity());
        final Button reportBtn1 = view.findViewById(R.id.report_button_1);
        reportBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user only closes the dialog: nothing is sent and no message is
                // shown.
                if (!networkUtils.isLoggedIn()) {
                    dismiss();
                    return;
                }
                // The form holds the report type and the reporting user's node id. Example: with
                // mId "42", the post goes to POST_REPORT_PICTURE + "42/reportphoto".
                Map params = new HashMap();
                params.put("report_type", "wrong_image");
                params.put("last_reported_by", networkUtils.getMyNode().getId());
                new NetworkUtils(getActivity()).postForm(ApiConfig.POST_REPORT_PICTURE + mId + "/reportphoto", new ResponseCallBack() {
                    @Override
                    public void invoke(String response, String message, String type) {
                        // The response can arrive after the fragment is detached. Returning when
                        // getActivity is null skips the cast and the messages in that case.
                        if (getActivity() == null) {
                            return;
                        }
                        // On success the dialog closes before the thank-you message. On failure it
                        // stays open, so either button can be pressed again.
                        if (type.equals("success")) {
                            dismiss();
                            ((BaseActivity) getActivity()).showPositiveMessage("تم إستلام ملاحظتك بنجاح. شكراً على تعاونك", mViewToShowSnackBar, 0);
                        } else {
                            ((BaseActivity) getActivity()).showNegativeMessage("تعثر إستلام ملاحظتك. الرجاء المحاولة لاحقاً", mViewToShowSnackBar, 0);
                        }
                    }
                }, params, true, "reportPicFlag", mViewToShowSnackBar);
            }
        });
        final Button reportBtn2 = view.findViewById(R.id.report_button_2);
        reportBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!networkUtils.isLoggedIn()) {
                    dismiss();
                    return;
                }
                Map params = new HashMap();
                // Same flow as the first button; only report_type differs.
                params.put("report_type", "against_guidline");
                params.put("last_reported_by", networkUtils.getMyNode().getId());
                new NetworkUtils(getActivity()).postForm(ApiConfig.POST_REPORT_PICTURE + mId + "/reportphoto", new ResponseCallBack() {
                    @Override
                    public void invoke(String response, String message, String type) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (type.equals("success")) {
                            dismiss();
                            ((BaseActivity) getActivity()).showPositiveMessage("تم إستلام ملاحظتك بنجاح. شكراً على تعاونك", mViewToShowSnackBar, 0);
                        } else {
                            ((BaseActivity) getActivity()).showNegativeMessage("تعثر إستلام ملاحظتك. الرجاء المحاولة لاحقاً", mViewToShowSnackBar, 0);
                        }
                    }
                }, params, true, "reportPicFlag", mViewToShowSnackBar);
            }
        });
        LinearLayout dialogContainer = view.findViewById(R.id.dialog_container);

        // Clicks that reach the outer container close the dialog, acting as an outside tap.
        dialogContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Font font = new Font(getActivity());
        font.setFontHelveReg(reportBtn1, "");
        font.setFontHelveReg(reportBtn2, "");

        mBack = view.findViewById(R.id.button_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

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
                // Sticky immersive mode, available from KitKat.
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                View decorView = dialog.getWindow().getDecorView();
                decorView
                        .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                // Re-apply immersive mode once the system bars become visible again.
                                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                                }
                            }
                        });
            }
        }
    }

    /**
     * The id goes into the arguments Bundle, which the fragment keeps across re-creation, and is
     * read back in onCreateDialog.
     */
    public static ImageReportDialog newInstance(String id) {
        ImageReportDialog fragment = new ImageReportDialog();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }
}
