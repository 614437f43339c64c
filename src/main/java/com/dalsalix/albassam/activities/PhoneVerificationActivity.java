/*
 * Collects a country code and a mobile number, checks them as the user types, and posts the joined
 * number to a mobile-number check endpoint. The activity watches text changes on both fields, so
 * afterTextChanged keeps isValid and the submit image in step, and the submit click posts only
 * while isValid is true. The reply arrives through invoke, which parses a SignUp and stores it on
 * the shared BassamApplication instance. handleSignUp then reads that shared object back and
 * either shows an error dialog or opens DisclaimerActivity. Leaving through the back control
 * replaces the shared SignUp with a new empty one.
 */
package com.dalsalix.albassam.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.dialogFragment.ErrorMessageDialog;
import com.dalsalix.albassam.dialogFragment.WarningMessageCancelDialog;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.SignUp;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.CountrySpinner;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.Parser;
import com.dalsalix.albassam.util.UtilMethods;
import com.sinch.verification.PhoneNumberUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PhoneVerificationActivity extends BaseActivity implements ResponseCallBack, TextWatcher {
    EditText mPhone;
    /**
     * Written only by afterTextChanged; it starts false, so submitting before any edit shows the
     * rejection message.
     */
    Boolean isValid = false;
    ImageView mBack;
    ImageView mSubmit;
    TextView mTopTitleMessage;
    TextView mBottomTitleMessage;
    /**
     * Starts as the device's default ISO code and is replaced by the spinner selection whenever
     * that selection is non-null.
     */
    private String mCountryIso;
    private EditText mCountryCode;
    View mContainer;
    /**
     * Returning "" drops the whole insertion and returning null keeps it unchanged. A '0' or '+'
     * inserted at position 0 is dropped, so the code cannot start with either. Once the field
     * already holds 5 characters every insertion is dropped, because the check uses the length
     * before the edit. Otherwise each inserted character must be a digit or ':'.
     */
    private InputFilter filterC = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Log.d("filter options", "filter options :" + source + " / " + start + " / " + end + " / " + dstart + " / " + dend);
            // The whole source is dropped, not only its first character; pasting "+966" at the
            // start inserts nothing.
            if (source != null && source.length() >= 1 && dstart == 0 && (source.charAt(0) == '0' || source.charAt(0) == '+')) {
                return "";
            }
            if (mCountryCode.length() >= 5) {
                return "";
            }
            for (int i = start; i < end; i++) {
                if (!Character.isDigit(source.charAt(i)) && source.charAt(i) != ':') {
                    return "";
                }
            }
            return null;
        }
    };
    /**
     * Applies the same rules as filterC to the phone field, with the cutoff at 12 existing
     * characters.
     */
    private InputFilter filterP = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Log.d("filter options", "filter options :" + source + " / " + start + " / " + end + " / " + dstart + " / " + dend);
            if (source != null && source.length() >= 1 && dstart == 0 && (source.charAt(0) == '0' || source.charAt(0) == '+')) {
                return "";
            }
            if (mPhone.length() >= 12) {
                return "";
            }
            for (int i = start; i < end; i++) {
                if (!Character.isDigit(source.charAt(i)) && source.charAt(i) != ':') {
                    return "";
                }
            }
            return null;
        }
    };

    @Override
    protected void
    onCreate(Bundle savedInstancesState) {
        super.onCreate(savedInstancesState);
        setContentView(R.layout.activity_phone_verification);
        statusBarColor();
        mPhone = findViewById(R.id.phone);
        mBack = findViewById(R.id.button_back);
        mTopTitleMessage = findViewById(R.id.text_view_title_message);
        mBottomTitleMessage = findViewById(R.id.text_view_bottom_title_message_1);
        mContainer = findViewById(R.id.container);
        mCountryCode = findViewById(R.id.country_code);
        mCountryCode.setFilters(new InputFilter[]{filterC});
        mPhone.setFilters(new InputFilter[]{filterP});

        // The device's default ISO code becomes a display name so the spinner can preselect that
        // country.
        mCountryIso = PhoneNumberUtils.getDefaultCountryIso(this);
        String countryName = new Locale("", mCountryIso).getDisplayName();
        CountrySpinner picker = findViewById(R.id.spinner);
        // Both fields share this activity as their watcher, so an edit in either one re-runs the
        // full check on both.
        mCountryCode.addTextChangedListener(this);
        mPhone.addTextChangedListener(this);
        picker.init(countryName);
        picker.addCountryIsoSelectedListener(new CountrySpinner.CountryIsoSelectedListener() {
            public void onCountryIsoSelected(String countryIso) {
                if (null != countryIso) {
                    mCountryIso = countryIso;
                }
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Empty fields leave at once; if anything has been typed, a confirmation dialog
                // appears first and only its positive choice leaves.
                if (mPhone.getText().toString().isEmpty() && mCountryCode.getText().toString().isEmpty()) {
                    UtilMethods.hideKeyboard(PhoneVerificationActivity.this);
                    finish();
                    // The shared SignUp is replaced so a later flow starts without this flow's
                    // data.
                    BassamApplication.getInstance().setSignUp(new SignUp());
                } else {
                    final WarningMessageCancelDialog dialog =
                            WarningMessageCancelDialog.newInstance(WarningMessageCancelDialog.TYPE_CANCEL_ONE_TIME_FLOW);
                    dialog.setOnSelectionListener(new WarningMessageCancelDialog.OnSelectionListener() {
                        @Override
                        public void positive() {

                            finish();
                            BassamApplication.getInstance().setSignUp(new SignUp());
                        }

                        @Override
                        public void negative() {
                        }
                    });
                    dialog.show(getFragmentManager(), "");
                }
            }
        });

        mSubmit = findViewById(R.id.button_submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                UtilMethods.hideKeyboard(PhoneVerificationActivity.this);
                // The button stays clickable even when the input is invalid; the gate is this
                // flag, and on failure a fixed message is shown over mContainer.
                if (!isValid) {
                    showNegativeMessage("\u0627\u0644\u0631\u062c\u0627\u0621 \u0625\u062a\u0628\u0627\u0639 \u0634\u0631\u0648\u0637 \u0627\u0644\u0625\u062f\u062e\u0627\u0644 \u0627\u0644\u0645\u0630\u0643\u0648\u0631\u0629 \u0641\u064a \u0627\u0644\u0635\u0641\u062d\u0629",
                            mContainer, 0);
                } else {
                    submit();
                }
            }
        });
        Font font = new Font(this);
        font.setFontHelveReg(mPhone, "");
        font.setFontHelveReg(mCountryCode, "");
        font.setFontHelveReg(mTopTitleMessage, "");
        font.setFontHelveReg(mBottomTitleMessage, "");
        font.setFontHelveReg((TextView) findViewById(R.id.textView2), "");
        font.setFontHelveReg((TextView) findViewById(R.id.textView3), "");
        font.setFontHelveReg((TextView) findViewById(R.id.text_view_bottom_title_message_2), "");
        font.setFontHelveReg((TextView) findViewById(R.id.text_view_bottom_title_message_3), "");
    }

    /**
     * Uses the platform's general phone pattern, which checks only the shape of the string.
     */
    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    public void submit() {

        Map<String, String> postEarning = new HashMap<String, String>();

        // Sends the raw joined text with no '+' or "00"; for example "966" and "501234567" become
        // "966501234567".
        postEarning.put("mobile",  mCountryCode.getText().toString() + mPhone.getText().toString());

        NetworkUtils nU = new NetworkUtils(this);
        nU.postForm(
                ApiConfig.CHECK_MOBILE_NO_POST_URL,
                this,
                postEarning,
                true,
                "check_mobile_no",
                mContainer);
    }

    /**
     * Builds the number passed to DisclaimerActivity. A '+' is added unless the code already
     * starts with "00" or "+", so "966" and "501234567" become "+966501234567". Because filterC
     * drops a leading '0' or '+', typed input always gets the '+'.
     */
    private String getPhoneNumber() {
        String countryCodeEntered = mCountryCode.getText().toString();
        String phone = mPhone.getText().toString();
        String countryCode = countryCodeEntered;
        if (!countryCode.startsWith("00") && !countryCode.startsWith("+")) {
            countryCode = "+" + countryCode;
        }
        return countryCode + phone;
    }

    @Override
    public void invoke(String message, String value, String state) {
        // Only "success" and "failed" are handled; any other state does nothing.
        if (state.equals("success")) {
            // A value of "0" shows the "0" dialog without parsing the message body.
            if (value.equals("0")) {
                // show error
                ErrorMessageDialog.newInstance("0").show(getFragmentManager(), "");
            } else {
                // parse the response
                Parser parser = new Parser();
                // The parsed object is stored globally before handleSignUp runs, because that
                // method reads it back from the application instance.
                SignUp signUp = parser.getSignUp(message, "1");
                // set signUp to global object
                BassamApplication.getInstance().setSignUp(signUp);
                // navigate based on status
                handleSignUp();
            }
        } else if (state.equals("failed")) {
            showNegativeMessage(getString(R.string.technical_request_fail_message), mContainer, 0);
        }
    }

    private void handleSignUp() {
        SignUp signUp = BassamApplication.getInstance().getSignUp();
        // Branch order matters: issued credentials with no request come first, then any request,
        // decided by its status. The disclaimer path needs no request, an existing record and no
        // credentials, and every other combination falls through to dialog "0".
        if (signUp.getCredentialsIssued().equalsIgnoreCase("yes") && signUp.getIsRequested().equalsIgnoreCase("no")) {
            showErrorDialog("3");
        } else if (signUp.getIsRequested().equalsIgnoreCase("yes")) {
            if (signUp.getRequestStatus().equalsIgnoreCase("pending")) {
                showErrorDialog("0");
            } else if (signUp.getRequestStatus().equalsIgnoreCase("ready_for_review")) {
                showErrorDialog("2");
            } else {
                showErrorDialog("3");
            }
        } else if (
                signUp.getIsRequested().equalsIgnoreCase("no") &&
                        signUp.getAlreadyExists().equalsIgnoreCase("yes") &&
                        signUp.getCredentialsIssued().equalsIgnoreCase("no")) {
            // navigate to disclaimer activity
            Intent intent = new Intent(this, DisclaimerActivity.class);
            // Passes the '+'-prefixed form from getPhoneNumber, not the raw text that was posted.
            intent.putExtra("phone_no_extra", getPhoneNumber());
            startActivity(intent);
            finish();
            // Runs after finish, which has already set its own transition, and sets the slide-up
            // pair for this navigation.
            overridePendingTransition(R.anim.activity_slide_in_up, R.anim.activity_hold);
        } else {
            // A number that belongs to no member and to no request is not found.
            showErrorDialog("0");
        }
    }

    private void showErrorDialog(String type) {
        // initialise dialog for error
        ErrorMessageDialog errorDialog = ErrorMessageDialog.newInstance(type);
        errorDialog.show(getFragmentManager(), "dialog");
    }

    /**
     * The empty override disables the system back key, so this screen can be left only through
     * mBack, submit, or the dialogs.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, a stored SignUp is marked as not
        // verified.
        if (BassamApplication.getInstance().getSignUp() != null) {
            BassamApplication.getInstance().getSignUp().setMobVerified(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks run in order: both fields must be non-empty, the joined length must be at least
        // 10, neither field may start with '0', and the joined text must match the phone pattern.
        // Any failure clears isValid and shows the gray image.
        if (mCountryCode.getText().toString().isEmpty() || mPhone.getText().toString().isEmpty()) {
            isValid = false;
            mSubmit.setImageResource(R.drawable.altali_gray);
        } else {
            // For example, "966" plus "5012345" gives 10 characters and passes this step, while
            // "1" plus "23456789" gives 9 and fails.
            if ((mCountryCode.getText().toString() + mPhone.getText().toString()).length()
                    < 10 ||
                    mCountryCode.getText().toString().startsWith("0") ||
                    mPhone.getText().toString().startsWith("0")) {
                isValid = false;
                mSubmit.setImageResource(R.drawable.altali_gray);
            } else {
                if (!isValidMobile(mCountryCode.getText().toString() + mPhone.getText().toString())) {
                    isValid = false;
                    mSubmit.setImageResource(R.drawable.altali_gray);
                } else {
                    isValid = true;
                    mSubmit.setImageResource(R.drawable.altali_btn);
                    // Only the passing branch calls setClickable; the failing branches change the
                    // image and the flag.
                    mSubmit.setClickable(true);
                }
            }
        }
    }

    @Override
    public void finish() {
        // Every finish, including the ones in the back handler and handleSignUp, applies the
        // slide-down exit animation.
        super.finish();
        overridePendingTransition(R.anim.activity_hold, R.anim.activity_slide_in_down);
    }
}
