/*
 * Collects a username and password as the first sign-up step, asks the server whether the username
 * is free, and only then stores both in the application-wide SignUp object and opens step 2. The
 * submit button's click handler runs all local checks, and submit sends the request. The answer
 * comes back asynchronously through invoke, tagged "check_user_name". The header shows the chosen
 * family-tree member, looked up in the application's tree-node map by the SignUp's family tree id.
 * Both cancel paths reset the shared SignUp. onResume closes this screen once the static
 * ISHomePressed flag is set, which steps 2 and 3 do.
 */
package com.dalsalix.albassam.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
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
import com.dalsalix.albassam.util.UtilMethods;

import java.util.HashMap;
import java.util.Map;

public class SignUpStep1Activity extends BaseActivity implements ResponseCallBack {
    ImageView mNextBottom, mPreviousBottom, mBack;
    EditText mUserName, mPassword, mRePassword;
    /**
     * Root container handed to every showNegativeMessage and postForm call in this screen.
     */
    View parentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        statusBarColor();
        parentView = findViewById(R.id.container);

        mNextBottom = findViewById(R.id.button_submit_bottom);
        mNextBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Emptiness is tested with all spaces removed, so a field holding only spaces
                // counts as empty. The later length checks use the raw text, spaces included.
                if (mUserName.getText().toString().replace(" ", "").isEmpty() ||
                        mPassword.getText().toString().replace(" ", "").isEmpty() ||
                        mRePassword.getText().toString().replace(" ", "").isEmpty()) {

                    showNegativeMessage(getString(R.string.fill_fields_properly), parentView, 0);
                } else if (UtilMethods.isProbablyArabic(mUserName.getText().toString()) ||
                        mUserName.getText().toString().contains(" ")) {
                    // Rejects usernames that UtilMethods.isProbablyArabic flags, and usernames
                    // containing any space.
                    showNegativeMessage(getString(R.string.error_mobile_number_format), parentView, 0);
                } else if (mUserName.getText().toString().length() < 4) {
                    // The username needs at least 4 characters, so "abc" is rejected and "abcd"
                    // passes.
                    showNegativeMessage(getString(R.string.error_mobile_number_format), parentView, 0);
                } else if (mPassword.getText().toString().length() < 6 ||
                        mRePassword.getText().toString().length() < 6) {
                    // Both password fields need at least 6 characters. The mismatch check below is
                    // reached only when both are long enough.
                    showNegativeMessage(getString(R.string.error_mobile_number_format), parentView, 0);
                } else if (!mPassword.getText().toString().equals(mRePassword.getText().toString())) {
                    // The comparison is exact and case-sensitive, so "Secret1" and "secret1" do
                    // not match.
                    showNegativeMessage(getString(R.string.message_pass_not_match_first), parentView, 0);
                } else {

                    // Nothing is stored in SignUp yet. The username and password are saved in
                    // invoke only after the server accepts the username.
                    submit();
                }
            }
        });

        mBack = findViewById(R.id.button_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks for confirmation before leaving. Only positive acts, and negative leaves
                // the user on this screen.
                WarningMessageCancelDialog mWaringMessageCancelDialog = WarningMessageCancelDialog.newInstance(WarningMessageCancelDialog.TYPE_CANCEL_ONE_TIME_FLOW);
                mWaringMessageCancelDialog.setOnSelectionListener(new WarningMessageCancelDialog.OnSelectionListener() {
                    @Override
                    public void positive() {
                        finish();
                        // A fresh SignUp discards the family tree id and every value gathered so
                        // far, so the next sign-up starts empty.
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
                WarningMessageCancelDialog mWaringMessageCancelDialog = WarningMessageCancelDialog.newInstance(WarningMessageCancelDialog.TYPE_CANCEL_ONE_TIME_FLOW);
                mWaringMessageCancelDialog.setOnSelectionListener(new WarningMessageCancelDialog.OnSelectionListener() {
                    @Override
                    public void positive() {
                        // On this first step, Previous leaves the flow for HomeActivity. CLEAR_TOP
                        // removes activities stacked above an existing HomeActivity in the task.
                        Intent intent = new Intent(SignUpStep1Activity.this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        BassamApplication.getInstance().setSignUp(new SignUp());
                    }

                    @Override
                    public void negative() {

                    }
                });
                mWaringMessageCancelDialog.show(getFragmentManager(), "");

            }
        });

        TextView text_view_title = findViewById(R.id.text_view_title);
        TextView text_view_name = findViewById(R.id.text_view_name);
        TextView text_view_title_message = findViewById(R.id.text_view_title_message);
        TextView username_title_message = findViewById(R.id.username_title_message);
        TextView t1 = findViewById(R.id.t1);
        TextView t4 = findViewById(R.id.t4);
        TextView t5 = findViewById(R.id.t5);
        TextView t6 = findViewById(R.id.t6);

        Font font = new Font(this);
        font.setFontHelveReg(text_view_title, "");
        font.setFontHelveBold(text_view_name, "");
        font.setFontHelveReg(text_view_title_message, "");
        font.setFontHelveReg(username_title_message, "");

        // When the map holds a node for the id, the header is built as HTML from that node and its
        // parent. Otherwise it falls back to the SignUp's full name followed by fixed text.
        if (BassamApplication.getInstance().getTreeNodes().get(BassamApplication.getInstance().getSignUp().getFamilyTreeId()) != null) {

            FamilyTreeNode bean = (FamilyTreeNode) BassamApplication.getInstance().getTreeNodes().get(BassamApplication.getInstance().getSignUp().getFamilyTreeId()).data();
            TreeNode treeNode = BassamApplication.getInstance().getTreeNodes().get(BassamApplication.getInstance().getSignUp().getFamilyTreeId());
            String title = "";

            // Gender "0" colours the name blue and "1" purple. Any other value leaves title empty,
            // so only the parent's name and the suffix appear.
            if (bean.getGender().equalsIgnoreCase("0")) {
                title = "<font color='#1870D5'>" + bean.getName().trim() + "</font>";
            } else if (bean.getGender().equalsIgnoreCase("1")) {
                title = "<font color='#BD10E0'>" + bean.getName().trim() + "</font>";
            }

            // The parent's name follows the member's name. A member "X" whose parent is "Y" gives
            // the coloured "X", then " Y", then the fixed suffix.
            TreeNode p = treeNode.parent();
            FamilyTreeNode _node = (FamilyTreeNode) p.data();
            title += " " + _node.getName().trim() + " " + "الفلاني";
            text_view_name.setText(Html.fromHtml(title));
        } else {
            text_view_name.setText(BassamApplication.getInstance().getSignUp().getFullName() + "  " + "سالم خالد الفلاني");
        }

        // These lookups finish before onCreate returns, so the click handlers above always see
        // non-null fields.
        mUserName = findViewById(R.id.user_name);
        mPassword = findViewById(R.id.password);
        mRePassword = findViewById(R.id.repeat_password);

        //font
        font.setFontHelveReg(t4, "");
        font.setFontHelveReg(t5, "");
        font.setFontHelveReg(t6, "");

        font.setFontHelveReg(mUserName, "");
        font.setFontHelveReg(mPassword, "");
        font.setFontHelveReg(mRePassword, "");

    }

    /**
     * Sends only the "username" field. The "check_user_name" tag identifies the request, and the
     * reply arrives in invoke.
     */
    public void submit() {
        Map<String, String> formData = new HashMap<>();
        formData.put("username", mUserName.getText().toString());

        final String url = ApiConfig.CHECK_USER_NAME_POST_URL;
        NetworkUtils network = new NetworkUtils(this);
        network.postForm(url, this, formData, true, "check_user_name", parentView);

    }

    @Override
    public void invoke(String TAG, String success, String status) {

        // success "0" means the username is taken. Any other value defers to status.
        if (success.equals("0")) {
            showNegativeMessage(getString(R.string.username_already_taken), parentView, 0);
        } else {
            if (status.equals("success")) {

                SignUp signUp = BassamApplication.getInstance().getSignUp();
                // The shared SignUp keeps these values for step 3, which shows them and posts them
                // to the server.
                signUp.setUserName(mUserName.getText().toString());
                signUp.setPassword(mPassword.getText().toString());
                startActivity(new Intent(this, SignUpStep2Activity.class));
                overridePendingTransition(R.anim.activity_slide_in_up, R.anim.activity_hold);
            } else if (status.equals("failed")) {
                showNegativeMessage(getString(R.string.technical_request_fail_message), parentView, 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static, so a cancel or completed registration in a later step makes this
        // screen finish as soon as it returns to view, unwinding the whole flow.
        if (ApiConfig.ISHomePressed)
            finish();
    }

    @Override
    public void finish() {
        // Overriding finish gives every exit path, including the dialog's positive choice, the
        // same slide-down animation.
        super.finish();
        overridePendingTransition(R.anim.activity_hold, R.anim.activity_slide_in_down);
    }

    /**
     * The empty body ignores the system back key, so the user must leave through the on-screen
     * buttons and their confirmation dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
