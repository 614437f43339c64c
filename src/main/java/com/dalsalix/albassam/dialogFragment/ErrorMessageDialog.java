/*
 * Shows a full-screen error dialog whose icon and message lines are chosen by a type code.
 * newInstance stores the code, onCreate reads it into mtype, and onCreateView sets the logo,
 * texts, visibility and fonts for that code. The Back button dismisses the dialog and then tells
 * an optional SelectionListener through positive(). onStart makes the window transparent and full
 * screen, in immersive mode where the platform allows it.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.util.Font;

public class ErrorMessageDialog extends DialogFragment {
    /**
     * Type codes for the "type" argument; each one picks a branch in onCreateView, which compares
     * them with equalsIgnoreCase.
     */
    public static final String TYPE_NOT_FOUND_OR_PENDING = "0";
    public static final String TYPE_CREDENTIAL_ISSUED = "1";
    public static final String TYPE_FOUND_READY_FOR_REVIEW = "2";
    public static final String TYPE_CHECK_MOBILE_EMAIL = "3";
    /**
     * TYPE_GUEST_MODE and TYPE_COMPLETED are both "4", so either one selects the guest-mode
     * branch.
     */
    public static final String TYPE_GUEST_MODE ="4";
    public static final String TYPE_COMPLETED ="4";
    Button mBack;
    TextView mErrorMessage1;
    TextView mErrorMessage2;
    TextView mErrorMessage3;
    TextView mErrorMessage4;
    ImageView mErrorLogo;

    /**
     * Defaults to "0", the not-found-or-pending layout, when no type argument is given.
     */
    String mtype ="0";

    /**
     * Set only through setListener and not stored in the arguments, so a dialog that the system
     * recreates has no listener until setListener is called again.
     */
    SelectionListener mListener;


    /**
     * The Back button calls positive() after dismissing the dialog.
     */
    public interface SelectionListener{
        void positive();
        void negative();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getString with a default returns "0" both when the key is absent and when it holds
            // null, e.g. after newInstance(null).
            mtype = getArguments().getString("type",mtype);

        }
    }

    public SelectionListener getListener() {
        return mListener;
    }

    public void setListener(SelectionListener listener) {
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog= super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before content is added, so this happens here rather
        // than in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.error_message_dialog, container, false);
        mBack = view.findViewById(R.id.button_back);
        mErrorMessage1 = view.findViewById(R.id.error_message_1);
        mErrorMessage2 = view.findViewById(R.id.error_message_2);
        mErrorMessage3 = view.findViewById(R.id.error_message_3);
        mErrorMessage4 = view.findViewById(R.id.error_message_4);
        mErrorLogo = view.findViewById(R.id.error_logo);
        final Font font = new Font(getActivity());
        // dismiss() runs before positive(), so the listener acts while the dialog is already
        // closing; with no listener, Back only dismisses.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mListener!=null){
                    mListener.positive();
                }

            }
        });
        // Hidden first so that only the check-mobile-email branch shows message 4. An unmatched
        // type, such as "5", leaves messages 1 to 3 as the layout defines them, the logo unchanged
        // and no fonts set.
        mErrorMessage4.setVisibility(View.GONE);
        if(mtype.equalsIgnoreCase(TYPE_NOT_FOUND_OR_PENDING)){
            // Type "0" keeps the layout's own texts for messages 1 to 3, showing them with the red
            // logo and hiding message 4.
            mErrorLogo.setBackgroundResource(R.drawable.exclimation_red);
            mErrorMessage1.setVisibility(View.VISIBLE);
            font.setFontHelveReg(mErrorMessage1,"");
            mErrorMessage2.setVisibility(View.VISIBLE);
            mErrorMessage3.setVisibility(View.VISIBLE);
            mErrorMessage4.setVisibility(View.GONE);
            font.setFontHelveReg(mErrorMessage2,"");
            font.setFontHelveReg(mErrorMessage3,"");
            font.setFontHelveReg(mErrorMessage4,"");
        }else if(mtype.equalsIgnoreCase(TYPE_CREDENTIAL_ISSUED)){
            // Type "1" replaces the texts of messages 1 and 2 and empties message 3, but keeps
            // whatever visibility the layout gives them.
            mErrorLogo.setBackgroundResource(R.drawable.exclamaiton_yellow);
            mErrorMessage1.setText("الرقم المدخل مسجّل لأحد أفراد الأسرة في النظام أو مرتبط بمستخدم وكلمة مرور. الرجاء التأكد من الرقم إو طلب إعادة إرسال معلومات الدخول");
            mErrorMessage2.setText("يمكنك التواصل مع لجنة الأسرة لأي أسباب أخرى");
            font.setFontHelveReg(mErrorMessage2,"");
            mErrorMessage3.setText("");
            font.setFontHelveReg(mErrorMessage1,"");
            font.setFontHelveReg(mErrorMessage3,"");
            font.setFontHelveReg(mErrorMessage4,"");
        }else if(mtype.equalsIgnoreCase(TYPE_FOUND_READY_FOR_REVIEW)){
            mErrorLogo.setBackgroundResource(R.drawable.exclamaiton_yellow);
            mErrorMessage1.setText("الرقم المدخل مرتبط بإستمارة جديدة لم تتخطى مرحلة التحقق والتثبيت بعد");
            // Type "2" empties message 2, so only messages 1 and 3 carry text.
            mErrorMessage2.setText("");
            mErrorMessage3.setText("شاكرين ومقدرين تفهمكم");
            font.setFontHelveReg(mErrorMessage1,"");
            font.setFontHelveReg(mErrorMessage2,"");
            font.setFontHelveReg(mErrorMessage3,"");
            font.setFontHelveReg(mErrorMessage4,"");
        }else if(mtype.equalsIgnoreCase(TYPE_CHECK_MOBILE_EMAIL)){
            mErrorLogo.setBackgroundResource(R.drawable.exclamaiton_yellow);
            // Type "3" hides messages 1 to 3 and shows only message 4 with its layout text.
            mErrorMessage1.setVisibility(View.GONE);
            mErrorMessage2.setVisibility(View.GONE);
            mErrorMessage3.setVisibility(View.GONE);
            mErrorMessage4.setVisibility(View.VISIBLE);
            font.setFontHelveReg(mErrorMessage1,"");
            font.setFontHelveReg(mErrorMessage2,"");
            font.setFontHelveReg(mErrorMessage3,"");
            font.setFontHelveReg(mErrorMessage4,"");
        }
        else if(mtype.equalsIgnoreCase(TYPE_GUEST_MODE)){
            // Guest mode shows a single replaced message 1 and hides the other three.
            mErrorMessage1.setText("هذا القسم متاح لأفراد الأسرة المسجّلين فقط");
            mErrorLogo.setBackgroundResource(R.drawable.exclamaiton_yellow);
            mErrorMessage1.setVisibility(View.VISIBLE);
            mErrorMessage2.setVisibility(View.GONE);
            mErrorMessage3.setVisibility(View.GONE);
            mErrorMessage4.setVisibility(View.GONE);
            font.setFontHelveReg(mErrorMessage1,"");
            font.setFontHelveReg(mErrorMessage2,"");
            font.setFontHelveReg(mErrorMessage3,"");
            font.setFontHelveReg(mErrorMessage4,"");
        }

        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The same full-screen, transparent and immersive window setup as the other dialogs,
            // reapplied by the listener whenever a visibility change reports
            // SYSTEM_UI_FLAG_FULLSCREEN clear.
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable( Color.TRANSPARENT));
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            if (Build.VERSION.SDK_INT >= 19) {
                dialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                final View decorView = dialog.getWindow().getDecorView();
                decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }
                    }
                });
            }
        }
    }
    /**
     * Stores the code under "type", the key that onCreate reads; any string is accepted, and one
     * that matches no branch gets the default layout.
     */
    public static ErrorMessageDialog newInstance( String type) {
        ErrorMessageDialog fragment = new ErrorMessageDialog();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }
}
