/*
 * Collects a country code and phone number for the registration flow and saves their concatenation
 * into the shared NewRegistration object. It then validates the number and runs two chained
 * network calls: first a tree-node delta refresh, and only if that reports "success", a
 * mobile-number check. The check's response arrives in this activity's own invoke method. An
 * unused number opens NewRegistrationStep1Activity; if both fields are empty, a dialog instead
 * offers to open that screen with no check. Back actions show cancel-confirmation dialogs, and
 * onResume closes the screen whenever ApiConfig.ISHomePressed is set.
 */
package com.dalsalix.albassam.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.dialogFragment.ErrorMessageDialog;
import com.dalsalix.albassam.dialogFragment.WarningMessageCancelDialog;
import com.dalsalix.albassam.dialogFragment.WarningMessageDialog4;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.NewRegistration;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.DbUtils;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.Parser;
import com.dalsalix.albassam.util.UtilMethods;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewRegistrationEnterMobileActivity extends BaseActivity implements ResponseCallBack {

    ImageView mBack , mNextTop , mNextBottom ;
    View  mContainer ;
    EditText phone , countryCode ;
    /**
     * Fetched from the application singleton once, when the activity instance is built; saveInfo
     * writes the entered number into this object rather than into a local field.
     */
    NewRegistration mNewRegistration = BassamApplication.getInstance().getNewRegistration();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_registration_enter_mobile);
        statusBarColor();
        mNextTop = findViewById(R.id.button_submit_top);
        mNextBottom = findViewById(R.id.button_submit_bottom);
        mContainer = findViewById(R.id.container);
        phone = findViewById(R.id.phone);
        countryCode = findViewById(R.id.country_code);
        // Only the bottom button submits; the keyboard is hidden first so the snackbar-style
        // message or dialog is not covered.
        mNextBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilMethods.hideKeyboard(NewRegistrationEnterMobileActivity.this);
                submit();
            }
        });
        mNextTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mBack = findViewById(R.id.button_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive choice closes this screen through the overridden finish; the negative
                // callback takes no action.
                WarningMessageCancelDialog dialog=WarningMessageCancelDialog.newInstance(WarningMessageCancelDialog.TYPE_CANCEL_ONE_TIME_FLOW);
                dialog.setOnSelectionListener(new WarningMessageCancelDialog.OnSelectionListener() {
                    @Override
                    public void positive() {finish();
                    }

                    @Override
                    public void negative() {

                    }
                });
                dialog.show(getFragmentManager(), "");
            }
        });

        // Applies the regular or bold typeface to each text view and input by id.
        Font font = new Font(this);
        font.setFontHelveReg((TextView) findViewById(R.id.text_view_title_message), "");
        font.setFontHelveReg((EditText)phone, "");
        font.setFontHelveReg((EditText)countryCode, "");
        font.setFontHelveBold((TextView) findViewById(R.id.text_view_title), "");
        font.setFontHelveReg((TextView) findViewById(R.id.optional), "");
        font.setFontHelveReg((TextView) findViewById(R.id.titlePhone), "");
        font.setFontHelveReg((TextView) findViewById(R.id.titleCountryCode), "");
        font.setFontHelveReg((TextView) findViewById(R.id.hint), "");
        font.setFontHelveReg((TextView) findViewById(R.id.instruction), "");
        font.setFontHelveReg((TextView) findViewById(R.id.instruction2), "");
    }
    private void submit() {
        // Saving happens before any check, so an empty or malformed number is still stored; two
        // empty fields store an empty string.
        saveInfo();
        // The dialog is only for both fields empty; if just one is empty, valid() fails and the
        // format error is shown instead.
        if(((countryCode.getText().toString().isEmpty()))&&(phone.getText().toString().isEmpty())){
            WarningMessageDialog4 dialog = WarningMessageDialog4.newInstance(4);
            dialog.setListener(new WarningMessageDialog4.SelectionListener() {
                @Override
                public void positive() {
                    Intent intent = new Intent(NewRegistrationEnterMobileActivity.this, NewRegistrationStep1Activity.class);
                    startActivity(intent);

                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }



                @Override
                public void negative() {

                }
            });
            dialog.show(getFragmentManager(), "dialog");
        }
        else if (!valid()) {
            showNegativeMessage(getString(R.string.error_mobile_number_format), mContainer, 0);
        } else {
            // After valid() passes, at least 10 digits were just saved, so this test holds and the
            // delta call always starts here.
            if (!mNewRegistration.getPhoneNo().isEmpty())
                callDeltaDataApi();
        }
    }

    void callDeltaDataApi() {
        NetworkUtils networkUtils = new NetworkUtils(NewRegistrationEnterMobileActivity.this);
        // On "success" the response is parsed into tree nodes, written to file, the call time is
        // recorded, and only then is the mobile check made; on "failed" just a log entry is
        // written and no check or message follows, and any other status does nothing.
        networkUtils.postJSON(ApiConfig.TREE_NODES_DELTA_API_URL, new ResponseCallBack() {

            @Override
            public void invoke(String response, String message, String status) {
                if (status.equals("success")) {
                    //Update Database
                    Parser parser = new Parser();
                    parser.handleDeltaDaleelNodesList(response);
                    DbUtils.writeAllTreeNodeDataInFile(NewRegistrationEnterMobileActivity.this);
                    UtilMethods utilMethods = new UtilMethods(NewRegistrationEnterMobileActivity.this);
                    utilMethods.updatedDaleelApiCallTime();
                    callMobileCheckAPi();
                }

                else if ((status.equals("failed"))) {
                    Log.d("Daleel Refresh", "Fail");
                }

            }
        }, new UtilMethods(NewRegistrationEnterMobileActivity.this).getDeltaApiJsonObject(), true, "updated_profile_tree_nodes_daleel_flag", null);

    }


    void callMobileCheckAPi() {

        // The form field holds the joined number with no separator, e.g. code "966" and phone
        // "501234567" send "966501234567"; passing this as callback routes the reply to invoke
        // below.
        Map<String, String> params1 = new HashMap<>();
        params1.put("mobile", mNewRegistration.getPhoneNo());

        NetworkUtils networkUtils1 = new NetworkUtils(this);
        networkUtils1.postForm(ApiConfig.CHECK_MOBILE_NO_POST_URL, this, params1, true, "check_mobile_no2", null);
    }


    // Both parts must be numeric and the full number at least 10 digits long
    private Boolean valid() {
        // Each part must be non-empty and digits only, then their combined length must reach 10:
        // code "1" with phone "55512345" gives 9 characters and fails, while phone "555123456"
        // gives 10 and passes.
        boolean validCC = false, validNO = false, validMN = false;
        validCC = (countryCode.length() >= 1 && (isNumeric(countryCode.getText().toString())));
        validNO = (phone.length() >= 1 && (isNumeric(phone.getText().toString())));
        String MobileNo;
        validMN = (validCC && validNO);
        if (validMN) {
            MobileNo = countryCode.getText().toString() + phone.getText().toString();
            if (MobileNo.length() < 10) {
                validMN = false;
            }
        }
        return validCC && validNO && validMN;
    }

    /**
     * Accepts only ASCII '0' to '9', so signs, spaces, a leading plus and non-Latin digits all
     * fail; null and empty input return false.
     */
    private Boolean isNumeric(String no) {
        if (no == null) {
            return false;
        }
        int length = no.length();
        if (length == 0) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            char c = no.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    public void saveInfo() {
        // Concatenates with no separator, which matches the value sent to the mobile check.
        mNewRegistration.setPhoneNo(countryCode.getText().toString() + phone.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // Shows a different dialog type from the on-screen back button, attaches no selection
        // listener and does not call super, so back alone never closes the activity.
        WarningMessageCancelDialog.newInstance(WarningMessageCancelDialog.TYPE_CANCEL_REGISTRATION).show(getFragmentManager(), "dialog");
    }

    /**
     * Convenience overloads that always target mContainer with a third argument of 0.
     */
    public void showPositiveMessage(String message) {
        showPositiveMessage(message, mContainer, 0);
    }

    public void showNegativeMessage(String message) {
        showNegativeMessage(message, mContainer, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The static flag is read on every return to the foreground, so a set flag closes this
        // screen before it is used again.
        if (ApiConfig.ISHomePressed){
            finish();
        }
    }

    @Override
    public void finish() {
        // Every close path, including the dialog's positive choice and onResume, gets the hold and
        // slide-down animation.
        super.finish();
        overridePendingTransition(R.anim.activity_hold, R.anim.activity_slide_in_down);
    }

    @Override
    public void invoke(String response, String message, String status) {
        try {
            // A successful reply must be JSON holding "already_exists"; a missing key or bad JSON
            // throws and is handled by the catch below.
            if (status.equals("success")) {
                JSONObject jsonObject = new JSONObject(response);
                String already_exists = jsonObject.getString("already_exists");
                // Matched case-insensitively, so "yes" or "YES" also show error dialog "3" and
                // keep the user here; any other value moves on to step one.
                if(already_exists.equalsIgnoreCase("Yes")) {
                    ErrorMessageDialog errorMessageDialog =ErrorMessageDialog.newInstance("3");
                    errorMessageDialog.show(getFragmentManager(), "dialog");
                }
                else{
                    Intent intent = new Intent(this, NewRegistrationStep1Activity.class);
                    startActivity(intent);

                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            } else {
                showNegativeMessage(getString(R.string.technical_request_fail_message));
            }
        } catch (Exception e) {
            Log.e("CheckMobile", "Invalid response", e);
            showNegativeMessage(getString(R.string.technical_request_fail_message));
        }
    }
}
