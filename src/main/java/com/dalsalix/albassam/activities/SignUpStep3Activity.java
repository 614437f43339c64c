/*
 * Final sign-up step: shows a summary of what the earlier steps stored in the shared SignUp
 * (member name, email, username, password), the current time and date, and the terms text, then
 * posts everything as a registration request. The reply arrives asynchronously in invoke, tagged
 * "register_user_flag". On success it marks the SignUp as successful, opens LoginActivity with
 * CLEAR_TOP and sets ISHomePressed, so each sign-up screen finishes when it resumes. Cancelling
 * sets the same flag after resetting SignUp.
 */
package com.dalsalix.albassam.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.dialogFragment.WarningMessageCancelDialog;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.model.SignUp;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SignUpStep3Activity extends BaseActivity implements ResponseCallBack {
    ImageView mNextBottom, mPreviousBottom, mBack;
    View container;
    TextView time, date;
    /**
     * Read once in onCreate. Both the summary and submit use this reference.
     */
    SignUp signUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_step3);
        statusBarColor();
        container = findViewById(R.id.container);

        mNextBottom = findViewById(R.id.button_submit_bottom);
        mNextBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No local validation happens here. This step relies on the checks already made in
                // steps 1 and 2.
                submit();
            }
        });

        mBack = findViewById(R.id.button_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                WarningMessageCancelDialog mWaringMessageCancelDialog = WarningMessageCancelDialog.newInstance(WarningMessageCancelDialog.TYPE_CANCEL_ONE_TIME_FLOW);
                mWaringMessageCancelDialog.setOnSelectionListener(new WarningMessageCancelDialog.OnSelectionListener() {
                    @Override
                    public void positive() {
                        finish();
                        // As in step 2, the flag makes steps 1 and 2 finish when they resume, so
                        // the whole flow closes.
                        ApiConfig.ISHomePressed = true;
                        BassamApplication.getInstance().setSignUp(new SignUp());
                    }

                    @Override
                    public void negative() {

                    }
                });
                mWaringMessageCancelDialog.show(getFragmentManager(), "");
            }
        });


        mPreviousBottom = findViewById(R.id.button_previous_bottom);
        mPreviousBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView text_view_name = findViewById(R.id.text_view_name);
        time = findViewById(R.id.time);
        date = findViewById(R.id.date);
        TextView text_view_email = findViewById(R.id.text_view_email);
        TextView text_view_username = findViewById(R.id.text_view_username);
        TextView text_view_title_username = findViewById(R.id.text_view_title_username);
        TextView text_view_passoword = findViewById(R.id.text_view_passoword);
        TextView text_view_title_password = findViewById(R.id.text_view_title_password);
        TextView text_view_title_term_cond = findViewById(R.id.text_view_title_term_cond);
        TextView text_view_title = findViewById(R.id.text_view_title);
        TextView text_view_title_message = findViewById(R.id.text_view_title_message);

        Font font = new Font(this);
        font.setFontHelveBold(text_view_name, "");
        font.setFontHelveReg(time, "");
        font.setFontHelveReg(date, "");
        font.setFontHelveReg(text_view_email, "");
        font.setFontHelveReg(text_view_username, "");
        font.setFontHelveReg(text_view_title_username, "");
        font.setFontHelveReg(text_view_passoword, "");
        font.setFontHelveReg(text_view_title_password, "");
        font.setFontHelveReg(text_view_title_term_cond, "");
        font.setFontHelveReg(text_view_title, "");

        signUp = BassamApplication.getInstance().getSignUp();

        // Same header logic as step 1: the name is coloured by gender and followed by the parent's
        // name and a fixed suffix, with the full name as fallback when the map has no node.
        if (BassamApplication.getInstance().getTreeNodes().get(BassamApplication.getInstance().getSignUp().getFamilyTreeId()) != null) {
            FamilyTreeNode bean = (FamilyTreeNode) BassamApplication.getInstance().getTreeNodes().get(BassamApplication.getInstance().getSignUp().getFamilyTreeId()).data();
            TreeNode treeNode = BassamApplication.getInstance().getTreeNodes().get(BassamApplication.getInstance().getSignUp().getFamilyTreeId());
            String title = "";
            if (bean.getGender().equalsIgnoreCase("0")) {
                title = "<font color='#1870D5'>" + bean.getName().trim() + "</font>";
            } else if (bean.getGender().equalsIgnoreCase("1")) {
                title = "<font color='#BD10E0'>" + bean.getName().trim() + "</font>";
            }
            TreeNode p = treeNode.parent();
            FamilyTreeNode _node = (FamilyTreeNode) p.data();
            title += " " + _node.getName().trim() + " " + "الفلاني";
            text_view_name.setText(Html.fromHtml(title));

        } else {
            text_view_name.setText(BassamApplication.getInstance().getSignUp().getFullName() + " " + "سالم خالد الفلاني");
        }

        text_view_email.setText(signUp.getEmail());
        text_view_username.setText(signUp.getUserName());
        // The password is shown as plain text exactly as stored in SignUp.
        text_view_passoword.setText(signUp.getPassword());


        // Time and date are captured once at creation and are not refreshed while the screen stays
        // open.
        setDateTime();


        font.setFontHelveReg(text_view_title_message, "");

        // The terms text is a static field on BassamApplication, rendered as HTML through fromHtml
        // below.
        text_view_title_message.setText(fromHtml(BassamApplication.mTermsAndConditions));

    }

    private void setDateTime() {
        // "hh:mm a" is a 12-hour clock with a day-period marker, uppercased, so 2:05 in the
        // afternoon shows as "02:05 PM" in an English default locale.
        String timeStamp = new SimpleDateFormat("hh:mm a").format(new Date());
        time.setText(timeStamp.toUpperCase());

        // Day first, then month and full year, each zero-padded, using the device's current date.
        SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy");
        String format = s.format(new Date());
        date.setText(format);
    }

    public void submit() {
        Map<String, String> formData = new HashMap<>();

        // Sends all four collected values. The "register_user_flag" tag identifies the request
        // when the reply reaches invoke.
        formData.put("id", signUp.getFamilyTreeId());
        formData.put("username", signUp.getUserName());
        formData.put("password", signUp.getPassword());
        formData.put("email", signUp.getEmail());

        final String url = ApiConfig.REGISTER_POST_URL;
        NetworkUtils network = new NetworkUtils(this);
        network.postForm(url, this, formData, true, "register_user_flag", container);

    }

    @Override
    public void invoke(String TAG, String success, String status) {
        // success "0" and status "failed" both show the same technical-failure message. Any other
        // status shows nothing.
        if (success.equals("0")) {
            showNegativeMessage(getString(R.string.technical_request_fail_message), container, 0);
        } else {
            if (status.equals("success")) {
                // Records success on the shared SignUp. This screen does not replace the object
                // with a fresh one.
                BassamApplication.getInstance().getSignUp().setSignupSccess(true);
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Setting the flag after startActivity means every sign-up screen, this one
                // included, finishes in onResume when it next comes to the front.
                ApiConfig.ISHomePressed = true;
                overridePendingTransition(R.anim.activity_slide_in_up, R.anim.activity_hold);
            } else if (status.equals("failed")) {
                showNegativeMessage(getString(R.string.technical_request_fail_message), container, 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ApiConfig.ISHomePressed)
            finish();
    }


    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_hold, R.anim.activity_slide_in_down);
    }

    /**
     * On API N and later, uses the mode-taking overload with FROM_HTML_MODE_LEGACY. Older devices
     * use the single-argument overload. Both return a Spanned.
     */
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {

            result = Html.fromHtml(html);

        }
        return result;
    }


}
