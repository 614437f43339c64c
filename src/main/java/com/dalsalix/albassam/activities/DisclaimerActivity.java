/*
 * Shows the disclaimer step of the sign-up flow: the user's name and family line, and a tick box
 * that enables the submit button. The data comes from the BassamApplication singleton: the SignUp
 * in progress supplies the family tree id, which is looked up in the shared tree node map.
 * Submitting clears the mobile-verified flag and moves on to PIN entry, passing the phone number
 * along. Cancelling through the warning dialog throws the SignUp away, and the system back key is
 * disabled so that dialog is the only way out.
 */
package com.dalsalix.albassam.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.dialogFragment.WarningMessageCancelDialog;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.model.SignUp;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.UtilMethods;

public class DisclaimerActivity extends BaseActivity {
    public static final String PHONE_NO_EXTRA = "phone_no_extra";
    TextView mName, mSubName, mTitleMesaage, mTitleAgreed,mT1,mT2;
    ImageView back, checkBox;
    Button submit;
    boolean checked = false;
    public final static String TAG = "DisclaimerActivity";
    boolean isDialogShown = false;
    String mPhone = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        statusBarColor();
        // Stays empty when the extra is missing, and that empty value is what gets forwarded to
        // the PIN screen.
        if(getIntent().hasExtra(PHONE_NO_EXTRA))
            mPhone = getIntent().getStringExtra(PHONE_NO_EXTRA);
        back = findViewById(R.id.button_back);
        checkBox = findViewById(R.id.checkbox_disclaimer);
        submit = findViewById(R.id.submit);
        mName = findViewById(R.id.text_view_name);
        mSubName = findViewById(R.id.text_view_sub_name);
        // When the sign-up's family tree id has a node, the name and family line come from that
        // node. Otherwise the typed full name is shown with fixed Arabic text.
        if (BassamApplication.getInstance().getTreeNodes().get(BassamApplication.getInstance().getSignUp().getFamilyTreeId()) != null) {

            FamilyTreeNode node = (FamilyTreeNode) ((TreeNode) BassamApplication.getInstance().getTreeNodes().get(BassamApplication.getInstance().getSignUp().getFamilyTreeId())).data();
            mName.setText(node.getName().trim());
            // Gender "0" and "1" pick the two name colours; any other value keeps the layout's
            // colour.
            if (node.getGender().equalsIgnoreCase("0"))
                mName.setTextColor(getResources().getColor(R.color.mail_color));
            else if (node.getGender().equalsIgnoreCase("1"))
                mName.setTextColor(getResources().getColor(R.color.femail_color));
            String tree = UtilMethods.getFamilyName((TreeNode) BassamApplication.getInstance().getTreeNodes().get(BassamApplication.getInstance().getSignUp().getFamilyTreeId()));
            mSubName.setText(tree);
        } else {
            mName.setText(BassamApplication.getInstance().getSignUp().getFullName() + " فلان");
            mSubName.setText("فلان فلان فلان");
        }

        mTitleMesaage = findViewById(R.id.text_view_title_message);
        mTitleAgreed = findViewById(R.id.text_view_title_agreed);
        mT1= findViewById(R.id.t1);
        mT2= findViewById(R.id.t2);

        new Font(this).setFontHelveReg((TextView)mT1,"");
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap flips the flag, swaps the tick image and enables or disables submit to
                // match, so the three always change together.
                if (checked) {
                    checked = false;
                    checkBox.setImageResource(R.drawable.uncheck);
                    submit.setEnabled(false);
                } else {

                    submit.setEnabled(true);
                    checkBox.setImageResource(R.drawable.check);
                    checked = true;
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BassamApplication.getInstance().getSignUp().setMobVerified(false);

                Intent mainIntent = new Intent(DisclaimerActivity.this, PhoneVerificationEnterPinActivity.class);
                mainIntent.putExtra(PHONE_NO_EXTRA, mPhone);
                startActivity(mainIntent);
                // finish() is called first so the disclaimer leaves the back stack. The transition
                // set after it runs after the one inside the finish() override.
                finish();
                overridePendingTransition(R.anim.activity_slide_in_up, R.anim.activity_hold);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WarningMessageCancelDialog cancelFamilyTree = WarningMessageCancelDialog.newInstance(WarningMessageCancelDialog.TYPE_CANCEL_ONE_TIME_FLOW);
                cancelFamilyTree.setOnSelectionListener(new WarningMessageCancelDialog.OnSelectionListener() {
                    @Override
                    public void positive() {
                        // Finishing and then replacing the SignUp with a fresh one discards
                        // everything collected so far in the flow.
                        finish();
                        BassamApplication.getInstance().setSignUp(new SignUp());
                    }

                    @Override
                    public void negative() {

                    }
                });
                cancelFamilyTree.show(getFragmentManager(), "");


            }
        });

        Font mFont = new Font(this);
        mFont.setFontHelveBold(mName, "");
        mFont.setFontHelveBold(mSubName, "");
        mFont.setFontHelveReg(mTitleMesaage, "");
        mFont.setFontHelveReg(mTitleAgreed, "");
        mFont.setFontHelveReg(submit, "");
        mFont.setFontHelveReg(mT2, "");



    }

    /**
     * Left empty so the system back key does nothing; the screen is left through the back button's
     * confirmation dialog or by submitting.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Every finish, whether from the dialog or from submit, gets the hold and slide-down animation
     * pair here.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_hold, R.anim.activity_slide_in_down);

    }
}
