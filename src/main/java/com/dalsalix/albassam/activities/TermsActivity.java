package com.dalsalix.albassam.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;

/**
 * Shows the terms of use, or the privacy policy when the extra "privacypolicy" is "PP", as the
 * HTML that came with the settings. The in-app notification banner works here too.
 */
public class TermsActivity extends BaseActivity {

    TextView mTitle, mContent;
    ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        statusBarColor();
        loadNotificationUI();

        mTitle = findViewById(R.id.text_view_title);
        mContent = findViewById(R.id.text_view_content);
        mBack = findViewById(R.id.button_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Fonts first: setting a font reshapes the text already shown, which would drop the HTML
        // styling.
        Font font = new Font(this);
        font.setFontHelveBold(mTitle, "");
        font.setFontHelveReg(mContent, "");

        boolean isPrivacyPolicy = "PP".equals(getIntent().getStringExtra("privacypolicy"));
        String html = isPrivacyPolicy ? BassamApplication.mPrivacyPolicy : BassamApplication.mTermsAndConditions;
        mTitle.setText(isPrivacyPolicy ? R.string.privacy_policy_title : R.string.terms_title);
        mContent.setText(HelpActivity.fromHtml(html != null ? html : ""));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_hold, R.anim.activity_slide_in_down);
    }
}
