/*
 * Shows one contact value (an email address, a landline number or a mobile number) in a
 * full-screen, title-less dialog with an action button and a copy button. newInstance packs the
 * title, value, type and a click-enabled flag into arguments. onCreateDialog reads them and
 * prefixes phone numbers with a plus, and onCreateView shows the icon that matches the type along
 * with the value. The fragment itself handles every click: the action button composes an email,
 * opens the dialer or opens an SMS screen, the copy button passes the value to
 * UtilMethods.shareText, and a tap on the main layout closes the dialog.
 */
package com.dalsalix.albassam.dialogFragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.UtilMethods;

public class TawasulContactDialog extends DialogFragment implements View.OnClickListener {

    String title = "";
    String value = "";
    /**
     * Type codes compared against type. Any other value, including the 0 that getInt returns when
     * the key is absent, shows no icon and makes the action button do nothing.
     */
    public static int EMAIL = 1;
    public static int PHONE = 2;
    public static int MOBILE = 3;

    /**
     * Defaults to PHONE, but onCreateDialog overwrites it whenever arguments exist.
     */
    int type = PHONE;

    /**
     * When false, both the action button and the copy button ignore taps; the copy button then
     * also leaves the dialog open, because it returns before reaching dismiss().
     */
    Boolean isClickEnabled = true;

    ImageView email;
    ImageView mobile;
    ImageView phone;
    TextView titleCopy;
    TextView titleCall;
    TextView contactNo;

    LinearLayout mainLayout;
    RelativeLayout popupViewLayout;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The arguments are read here because the fragment calls onCreateDialog before
        // onCreateView, so the fields are already set when the view is built.
        if(getArguments() != null){
            title = getArguments().getString("title");
            value = getArguments().getString("value");
            type = getArguments().getInt("type");
            isClickEnabled = getArguments().getBoolean("clickEnabled");

            if((type == MOBILE) || (type == PHONE)){
                // Only a non-empty number without a leading plus gains one, so 12345 becomes
                // +12345; the startsWith check stops the same step in onCreateView from adding a
                // second plus.
                if(!value.isEmpty() && ! value.startsWith("+")){
                    value = "+" + value;
                }
            }

        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tawasul_contact_dialog, container, false);
        Font font = new Font(getActivity());

        mainLayout = view.findViewById(R.id.contact_main_layout);
        popupViewLayout = view.findViewById(R.id.popup_view);

        email = view.findViewById(R.id.email);
        phone = view.findViewById(R.id.phone);
        mobile = view.findViewById(R.id.mobile);

        contactNo = view.findViewById(R.id.contact_no);
        titleCopy = view.findViewById(R.id.title_copy);
        titleCall = view.findViewById(R.id.title_call);


        // Exactly one of the three icons stays visible for each known type. For EMAIL and MOBILE
        // the action label text is replaced, while PHONE keeps the label from the layout.
        if(type == EMAIL){
            email.setVisibility(View.VISIBLE);
            phone.setVisibility(View.GONE);
            mobile.setVisibility(View.GONE);
            contactNo.setVisibility(View.VISIBLE);
            titleCall.setText("إنشاء");
        }else if (type == PHONE){

            email.setVisibility(View.GONE);
            mobile.setVisibility(View.GONE);
            phone.setVisibility(View.VISIBLE);
            contactNo.setVisibility(View.VISIBLE);
            if(!value.isEmpty() && ! value.startsWith("+")){
                value = "+" + value;
            }
        }else if(type == MOBILE){
            email.setVisibility(View.GONE);
            phone.setVisibility(View.GONE);
            mobile.setVisibility(View.VISIBLE);
            contactNo.setVisibility(View.VISIBLE);
            titleCall.setText("إنشاء");
            if(!value.isEmpty() && ! value.startsWith("+")){
                value = "+" + value;
            }
        }

        // An empty value leaves contactNo showing whatever text the layout defines.
        if(!value.isEmpty()){
            contactNo.setText(value);
        }

        font.setFontHelveReg(contactNo, "");
        font.setFontHelveBold(titleCopy, "");
        font.setFontHelveBold(titleCall, "");

        // The popup view is registered too, so a tap on it reaches onClick, matches no branch and
        // stops there instead of passing to a containing view that dismisses the dialog.
        titleCall.setOnClickListener(this);
        titleCopy.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        popupViewLayout.setOnClickListener(this);


        return view;
    }


    @Override
    public void onStart() {


        super.onStart();


        Dialog dialog = getDialog();
        if (null != dialog) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));


            // Set as FullScreen
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= 21) {
                dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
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
     * Bundles the four values under the keys that onCreateDialog reads back; the key strings must
     * match in both places.
     */
    public static TawasulContactDialog newInstance(String title, String value, int type, Boolean isClickEnabled){

        TawasulContactDialog tawasulContactDialog = new TawasulContactDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("value", value);
        bundle.putInt("type", type);
        bundle.putBoolean("clickEnabled", isClickEnabled);
        tawasulContactDialog.setArguments(bundle);
        return tawasulContactDialog;
    }

    @Override
    public void onClick(View view) {
        if(view == titleCall){
            if(isClickEnabled == false)
                return ;
            if(type == EMAIL){
                UtilMethods utilMethods = new UtilMethods(getActivity());
                utilMethods.composeEmail(value, "");
            }else if (type == PHONE){
                if(!value.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }else if (type == MOBILE){
                if(!value.isEmpty()) {
                    // The mobile case opens an SMS screen addressed to the smsto: number instead
                    // of dialing.
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setType("vnd.android-dir/mms-sms");
                    intent.setData(Uri.parse("smsto:" + value));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }else if(view == titleCopy){
            if(isClickEnabled == false)
                return ;
            // The confirmation is shown only for a non-empty value and requires the host to be a
            // HomeActivity; the dialog is dismissed either way.
            if(!value.isEmpty()){
                UtilMethods utilMethods = new UtilMethods(getActivity());
                utilMethods.shareText(value);
                ((HomeActivity)getActivity()).showPositiveMessage(TawasulContactDialog.this.getString(R.string.copied_to_clip_board));
            }
            dismiss();
        }else if(view == mainLayout){
            getDialog().dismiss();
        }
    }
}
