/*
 * Lets a user ask for a password reset by email. submit() checks the address and posts it as a
 * form field through NetworkUtils. The callback then either shows an error snackbar on the
 * container view, or sets a shared flag and closes the screen. The message helpers route text to
 * BaseActivity's snackbar methods using this screen's container.
 */
package com.dalsalix.albassam.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.UtilMethods;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends BaseActivity {

    ImageView back;
    EditText mEmail;
    Button submit;
    View container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        statusBarColor();
        container = findViewById(R.id.container);
        mEmail = findViewById(R.id.email);
        back = findViewById(R.id.button_back);
        submit = findViewById(R.id.button_submit);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        Font mFont = new Font(ForgetPasswordActivity.this);
        mFont.setFontHelveBold((TextView) findViewById(R.id.text_view_name), "");
        mFont.setFontHelveReg((TextView) findViewById(R.id.text_view_title_message), "");
        mFont.setFontHelveReg((TextView) findViewById(R.id.text_view_bottom_message), "");
        mFont.setFontHelveReg(mEmail, "");

    }

    public void submit() {
        // Empty text fails the first check and never reaches isValidMail. Either failure shows the
        // wrong-format message and sends no request.
        if (!mEmail.getText().toString().isEmpty() && new UtilMethods(ForgetPasswordActivity.this).isValidMail(mEmail.getText().toString())) {

            Map<String, String> param = new HashMap<>();
            param.put("email", mEmail.getText().toString());
            NetworkUtils networkUtils = new NetworkUtils(ForgetPasswordActivity.this);
            networkUtils.postForm(ApiConfig.POST_FORGET_PASS_URL, new ResponseCallBack() {
                @Override
                public void invoke(String response, String code, String status) {
                    // A non-success status means the request itself failed. With success, code "0"
                    // gets a fixed Arabic error message, and any other code counts as sent.
                    if (status.equals("success")) {
                        if (code.equals("0")) {
                            showNegativeMessage("البريد الإلكتروني المدخل غير مسجّل في نظام التطبيق. الرجاء التأكد من صحة المعلومات");
                        } else {
                            // Sets the static ApiConfig.SHOWSNACKBAR flag before closing, leaving
                            // it for whatever code reads it later.
                            ApiConfig.SHOWSNACKBAR = true;
                            finish();
                        }
                    } else {
                        showNegativeMessage(getString(R.string.technical_request_fail_message));
                    }
                }
            }, param, true, "flagForgetPassword", container);
        } else {
            showNegativeMessage(getString(R.string.wrong_email_format_forget_pass));
        }
    }

    public void showPositiveMessage(String message) {
        showPositiveMessage(message, container, 0);
    }

    public void showNegativeMessage(String message) {
        showNegativeMessage(message, container, 0);
    }
}
