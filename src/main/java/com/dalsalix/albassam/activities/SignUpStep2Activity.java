/*
 * Second sign-up step: takes an optional email, rejects it if UtilMethods reports it already in
 * use or if it fails Android's email pattern, and stores it in the shared SignUp before opening
 * step 3. An empty field is accepted and stored as an empty string. The header repeats the
 * selected family-tree member's name, coloured by gender. Cancelling sets the static ISHomePressed
 * flag so that step 1 also finishes when it resumes, while Previous simply returns to step 1.
 */
package com.dalsalix.albassam.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.dialogFragment.WarningMessageCancelDialog;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.model.SignUp;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.UtilMethods;

public class SignUpStep2Activity extends BaseActivity {

    ImageView mNextBottom, mPreviousBottom, mBack;
    View parentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_step2);

        statusBarColor();
        parentView = findViewById(R.id.container);
        TextView text_view_name = findViewById(R.id.text_view_name);
        TextView text_view_title_message_1 = findViewById(R.id.text_view_title_message_1);
        TextView text_view_title_message_2 = findViewById(R.id.text_view_title_message_2);
        TextView t1 = findViewById(R.id.t1);
        final EditText mEmail = findViewById(R.id.email);


        // With a tree node, the header shows the node's name plus an Arabic comma, coloured by
        // gender. Without one, it shows the SignUp's full name plus an ASCII comma.
        if (BassamApplication.getInstance().getTreeNodes().get(BassamApplication.getInstance().getSignUp().getFamilyTreeId()) != null) {

            FamilyTreeNode bean = (FamilyTreeNode) ((TreeNode) BassamApplication.getInstance().getTreeNodes().get(BassamApplication.getInstance().getSignUp().getFamilyTreeId())).data();
            text_view_name.setText(bean.getName() + "،");
            if (bean.getGender().equalsIgnoreCase("0")) {
                text_view_name.setTextColor(getResources().getColor(R.color.mail_color));
            } else if (bean.getGender().equalsIgnoreCase("1")) {
                text_view_name.setTextColor(getResources().getColor(R.color.femail_color));
            }

        } else {
            text_view_name.setText(BassamApplication.getInstance().getSignUp().getFullName() + ",");
        }

        mNextBottom = findViewById(R.id.button_submit_bottom);
        mNextBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilMethods.hideKeyboard(SignUpStep2Activity.this);
                // An empty field skips both checks and reaches the else branch. The in-use check
                // runs before the format check, so a known address gets the in-use message first.
                if (!mEmail.getText().toString().isEmpty() && (new UtilMethods(SignUpStep2Activity.this).isEmailAlreadyExist(mEmail.getText().toString(), "0"))) {
                    showNegativeMessage("هذا البريد مستخدم من قبل شخص أخر. الرجاء إختيار بريد مختلف", parentView, 0);
                } else if (!isValidEmail(mEmail.getText().toString()) && !mEmail.getText().toString().isEmpty()) {
                    showNegativeMessage("لايمكن التعرف على معلومات البريد المدخلة. الرجاء التأكد من طريقة الإدخال وتكرار المحاولة", parentView, 0);
                } else {
                    // Step 3 reads this value for its summary and sends it as the "email" form
                    // field.
                    BassamApplication.getInstance().getSignUp().setEmail(mEmail.getText().toString());
                    startActivity(new Intent(SignUpStep2Activity.this, SignUpStep3Activity.class));
                    overridePendingTransition(R.anim.activity_slide_in_up, R.anim.activity_hold);
                }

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
                        // Unlike step 1's cancel, this sets the flag, so step 1 finishes in its
                        // onResume when this screen closes and the user leaves the flow entirely.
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
                UtilMethods.hideKeyboard(SignUpStep2Activity.this);
                // Previous goes through onBackPressed, which only finishes. Step 1 comes back with
                // the text it already held.
                onBackPressed();
            }
        });

        Font font = new Font(this);
        font.setFontHelveBold(text_view_name, "");
        font.setFontHelveReg(text_view_title_message_1, "");
        font.setFontHelveReg(text_view_title_message_2, "");
        font.setFontHelveReg(mEmail, "");

    }

    /**
     * Null returns false. Otherwise the whole string must match Patterns.EMAIL_ADDRESS. An empty
     * string does not match, so the click handler checks emptiness separately to allow a blank
     * email.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishes as soon as the flag is set, so a cancel or a completed registration in step 3
        // also closes this screen.
        if (ApiConfig.ISHomePressed)
            finish();
    }

    @Override
    public void onBackPressed() {
        // Back and Previous both just finish and play the slide-down animation from finish.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_hold, R.anim.activity_slide_in_down);
    }

}
