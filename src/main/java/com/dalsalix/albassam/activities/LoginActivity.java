/*
 * Collects a username and password and posts them as a login form together with a
 * keep-me-logged-in choice. On a successful reply it stores the parsed user node and session. The
 * checked flag and the checkbox image are toggled together, and the flag is read both when sending
 * and when parsing the reply. Revoked or locked accounts are refused before anything is stored.
 * Closing the screen plays a slide-down transition, and onResume shows a success message once when
 * the shared SHOWSNACKBAR flag is set.
 */
package com.dalsalix.albassam.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.Parser;
import com.dalsalix.albassam.util.UtilMethods;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements ResponseCallBack {


    private EditText mEmailView;
    private EditText mPasswordView;
    private View mProgressView;
    private View mLoginFormView;
    private TextView mTitleSwitch,mTitleMessage,mTitleRememberMe,mTitleBelowSwitch;
    private TextView mForgotPassword;
    private ImageView mBack,mKeepMeLoggedIn;
    private View container;

    /**
     * Starts true, so the keep-me-logged-in option is on by default; onCreate and keepMeLoggedIn
     * keep the image in step with it.
     */
    boolean checked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        statusBarColor();

        container = findViewById(R.id.container);


        mBack = findViewById(R.id.button_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.onBackPressed();
            }
        });

        mForgotPassword = findViewById(R.id.text_view_forget_password);
        // Set up the login form.
        mEmailView = findViewById(R.id.email);
        mTitleSwitch = findViewById(R.id.title_switch);
        mKeepMeLoggedIn = findViewById(R.id.switch_keep_me_logged_in);
        // The saved username prefills the field; isEmpty is called on it directly, so getUserName
        // must return a non-null value.
        String email = BassamApplication.getInstance().getSignUp().getUserName();
        if (!email.isEmpty()) {
            mEmailView.setText(email);
        }
        mPasswordView = findViewById(R.id.password);


        mForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_slide_in_up, R.anim.activity_hold);
            }
        });


        ((ImageView) findViewById(R.id.email_sign_in_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilMethods.hideKeyboard(LoginActivity.this);
                // Spaces are removed only for this check, so fields made of blanks count as empty,
                // but submit sends the text as typed.
                if (mEmailView.getText().toString().replace(" ", "").isEmpty() || mPasswordView.getText().toString().replace(" ", "").isEmpty()) {
                    showNegativeMessage(getString(R.string.message_fill_all_login_fields), container,  0);
                } else {
                   submit();
                }
            }
        });
        mKeepMeLoggedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keepMeLoggedIn();
            }
        });
        mLoginFormView = findViewById(R.id.login_form);
        mProgressView = findViewById(R.id.login_progress);
        mTitleMessage = findViewById(R.id.text_view_title_message);
        mTitleRememberMe = findViewById(R.id.text_view_title_remember_me);




        if(checked)
            mKeepMeLoggedIn.setImageResource(R.drawable.check);
        else
            mKeepMeLoggedIn.setImageResource(R.drawable.uncheck);



        Font f = new Font(this);
        f.setFontHelveReg(mTitleMessage,"");
        f.setFontHelveReg(mTitleRememberMe,"");
        f.setFontHelveReg(mForgotPassword,"");
        f.setFontHelveReg(mPasswordView,"");
        f.setFontHelveReg(mEmailView,"");
        f.setFontHelveReg(mTitleSwitch,"");
    }


    /**
     * Sends the username, the password and keep_user_logged_in as "Yes" or "No" from checked,
     * tagged "login_flag"; the reply comes back through invoke.
     */
    public void submit() {

        Map<String, String> body = new HashMap<>();
        body.put("username",mEmailView.getText().toString());
        body.put("password",mPasswordView.getText().toString());

        if(checked) {
            body.put("keep_user_logged_in", "Yes");
        }else {
            body.put("keep_user_logged_in", "No");
        }

        new NetworkUtils(this).postForm(ApiConfig.LOGIN_POST_URL, this, body, true, "login_flag", container);

    }


    @Override
    public void invoke(String result, String KEYAction, String status) {

        // A key of "0" is reported as a wrong username or password, whatever the status.
        if(KEYAction.equals("0")){
            showNegativeMessage(getString(R.string.incorrect_username_pass_login_screen), container, 0);
        }else {

            if (status.equals("success")) {


                Parser parser = new Parser();
                FamilyTreeNode myNode;
                // Parses the reply with the same Yes/No choice that was sent.
                if(checked)
                    myNode = parser.getLoginInfo(result,"Yes");
                else
                    myNode = parser.getLoginInfo(result,"No");



                // A revoked or locked account is refused here, before the node is stored or a
                // session is saved; both getters must return non-null values.
                if ( myNode.getCredentialsRevoked().equals("Yes") || myNode.getIsLocked().equals("Yes") ) {
                    showNegativeMessage(getString(R.string.user_disabled_message) , container, 0);
                    return;
                }

                // The node is stored in the application before login() saves the session for its
                // id.
                BassamApplication.getInstance().setMyNode(myNode);

                if(checked)
                    new NetworkUtils(this).login(result, myNode.getId(), "Yes");
                else
                    new NetworkUtils(this).login(result, myNode.getId(), "No");

                if ( myNode.getIsDisabled().equals("Yes") ){

                }


                // Clears the flag that ImageCropActivity.invoke sets after an upload.
                ApiConfig.isFromCropActivity = false;
                finish();
            } else if (status.equals("failed")) {

            }

        }

    }





    /**
     * Flips checked and swaps the checkbox image in the same step, so the two stay in agreement.
     */
    public void keepMeLoggedIn(){
        if(checked){
            checked=false;
            mKeepMeLoggedIn.setImageResource(R.drawable.uncheck);
        }else {
            mKeepMeLoggedIn.setImageResource(R.drawable.check);
            checked=true;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finish() runs instead, so the overridden slide-down
        // transition also plays on back.
        ApiConfig.ISHomePressed=true;
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close of this screen, including after a successful login.
        overridePendingTransition(R.anim.activity_hold, R.anim.activity_slide_in_down);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is shared through ApiConfig and cleared after it is shown, so the message
        // appears only once.
        if(ApiConfig.SHOWSNACKBAR){
            showPositiveMessage(getString(R.string.forget_password_success_msg) ,container,  0);
            ApiConfig.SHOWSNACKBAR=false;
        }
    }
}
