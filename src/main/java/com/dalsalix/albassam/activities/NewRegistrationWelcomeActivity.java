/*
 * Opens the registration flow. It clears any registration stored in BassamApplication so the later
 * steps start empty. The top button replaces this screen with the mobile number screen, and the
 * back button just closes it.
 */
package com.dalsalix.albassam.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;

public class NewRegistrationWelcomeActivity extends BaseActivity {

    ImageView mNextTop,mBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_registration_welcome);
        statusBarColor();
        mNextTop = findViewById(R.id.button_submit_top);
        mNextTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewRegistrationWelcomeActivity.this, NewRegistrationEnterMobileActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the stack, so leaving the mobile screen does
                // not come back here; finish() runs its own animation call before the slide-left
                // one below.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        mBack = findViewById(R.id.button_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Font font = new Font(this);
        font.setFontHelveBold((TextView) findViewById(R.id.text_view_title),"");
        font.setFontHelveReg((TextView) findViewById(R.id.text_view_title_message),"");

        // Discards any earlier registration, finished or not, each time this screen is created.
        BassamApplication.getInstance().setNewRegistration(null);
    }

    /**
     * Every close, from either button, applies the hold and slide-down animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition( R.anim.activity_hold,R.anim.activity_slide_in_down);

    }
}
