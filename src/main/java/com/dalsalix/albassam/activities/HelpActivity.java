/*
 * A help screen with two tabs: one for help content, and one showing FAQ text from
 * BassamApplication.mFaqs rendered as HTML. Tab clicks call changeTab to swap the highlight and
 * the visible layout. A logo opens a fixed web page, and the hello label opens a contact dialog
 * built from the company profile cached in BassamApplication. Back navigation goes through
 * finish(), which adds the slide-down exit animation.
 */
package com.dalsalix.albassam.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.dialogFragment.Hello5W2HDialog;
import com.dalsalix.albassam.model.Company;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;

public class HelpActivity extends BaseActivity {

    View snackbarView, layoutFaq, layoutHelp;
    ImageView mBack;
    TextView faq, help, faqDesc,hello,applicationDetailMessage,applicationDetailMessageBottom;
    Company mCompanyProfile;
    ImageView mTawasulApp;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        statusBarColor();
        snackbarView = findViewById(R.id.container);
        help = findViewById(R.id.help_tab);
        faq = findViewById(R.id.faq_tab);
        layoutHelp = findViewById(R.id.layout_help);
        layoutFaq = findViewById(R.id.layout_faq);
        faqDesc = findViewById(R.id.faq_detail);
        mTawasulApp = findViewById(R.id.image_view_tawasul_app);
        applicationDetailMessage = findViewById(R.id.application_detail_message);
        hello = findViewById(R.id.hello);
        applicationDetailMessageBottom = findViewById(R.id.application_detail_message_bottom);
        // Read once here, so the contact dialog always uses the object this screen got at
        // creation.
        mCompanyProfile = BassamApplication.getInstance().getCompany();

        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first TextView and layout passed to changeTab become the selected ones.
                changeTab(faq, help, layoutFaq, layoutHelp);
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(help, faq, layoutHelp, layoutFaq);
            }
        });

        mTawasulApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fixed web address, from a copy of the built intent, in whatever app
                // handles ACTION_VIEW.
                startActivity(new Intent(createShareIntent()));
            }
        });

        hello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when a profile exists, at least one of email or phone is
                // non-empty, and at least one show flag is "Yes" (case ignored). Otherwise the tap
                // does nothing.
                if ((mCompanyProfile != null) && (!mCompanyProfile.getEmail().isEmpty() || !mCompanyProfile.getPhone().isEmpty()) && (mCompanyProfile.getShowEmail().equalsIgnoreCase("Yes") || mCompanyProfile.getShowPhone().equalsIgnoreCase("Yes"))) {
                    // Each contact is passed only if it is non-empty and its own show flag is
                    // "Yes"; otherwise an empty string is passed. The phone always gets a "+"
                    // prefix, so a hidden phone arrives as "+" alone. For example, a shown email
                    // and a hidden phone give the email and "+".
                    Hello5W2HDialog helloDialog = Hello5W2HDialog.newInstance((!mCompanyProfile.getEmail().isEmpty() && mCompanyProfile.getShowEmail().equalsIgnoreCase("Yes")) ? mCompanyProfile.getEmail() : "", "+" + ((!mCompanyProfile.getPhone().isEmpty() && mCompanyProfile.getShowPhone().equalsIgnoreCase("Yes")) ? mCompanyProfile.getPhone() : ""), "", "0");
                    helloDialog.show(getFragmentManager(), "");
                }
            }
        });

        mBack = findViewById(R.id.button_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Cleared before the fonts are applied, then filled with the parsed FAQ HTML at the end of
        // onCreate.
        faqDesc.setText("");
        Font mFont = new Font(getApplicationContext());
        mFont.setFontHelveReg(faqDesc, "");
        mFont.setFontHelveReg(help, "");
        mFont.setFontHelveReg(faq, "");
        mFont.setFontHelveBold(hello, "");
        mFont.setFontHelveReg(applicationDetailMessage, "");
        mFont.setFontHelveReg(applicationDetailMessageBottom, "");
        faqDesc.setText(fromHtml(BassamApplication.mFaqs));

    }


    /**
     * Puts the selected tab in white on the selected background and the other in app blue on the
     * unselected background, then shows only the selected tab's layout.
     */
    private void changeTab(TextView mSelected, TextView mUnSelected, View visibleLayout, View goneLayout) {
        mSelected.setBackgroundResource(R.drawable.help_tab_selected);
        mUnSelected.setBackgroundResource(R.drawable.help_tab_unselected);
        mSelected.setTextColor(Color.parseColor("#ffffff"));
        mUnSelected.setTextColor(getResources().getColor(R.color.app_blue));
        visibleLayout.setVisibility(View.VISIBLE);
        goneLayout.setVisibility(View.GONE);
    }

    public static Spanned fromHtml(String html) {
        // From API 24 the two-argument form with the legacy mode is used; older versions fall back
        // to the one-argument Html.fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    @Override
    public void onBackPressed() {
        // Calls finish() directly so the custom exit animation in the finish override also applies
        // to back presses.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_hold, R.anim.activity_slide_in_down);

    }

    /**
     * Both helpers send the message to BaseActivity's snackbar variants on the container view,
     * with 0 as the last argument.
     */
    public void showPositiveMessage(String message) {
        showPositiveMessage(message, snackbarView, 0);
    }

    public void showNegativeMessage(String message) {
        showNegativeMessage(message, snackbarView, 0);
    }

    private Intent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_VIEW);
        shareIntent.setData(Uri.parse("https://www.vendor-site.example/"));
        return shareIntent;
    }

    public void sendMessage(String s) {

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String title = "Title";
        String text = "Text";

        Intent sendIntent = new Intent();
        sendIntent.putExtra(Intent.EXTRA_TEXT, s);
        ClipData clip = ClipData.newPlainText(title, text);
        clipboard.setPrimaryClip(clip);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(s));
        Intent shareIntent = Intent.createChooser(i, "Share via");
        shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{sendIntent});
        this.startActivity(shareIntent);
    }
}
