/*
 * Checks that the terms and privacy policy screens show the texts from the server's settings, and
 * that the in-app banner still appears on them. For help it checks the server's FAQ, the external
 * link started with ACTION_VIEW, and the contact dialog. Both tests run on an AppSession over the
 * test backend. Here the message is handed straight to the messaging service on the test thread,
 * then the main looper is settled.
 */
package com.dalsalix.albassam.activities;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.TestBackend;
import com.dalsalix.albassam.util.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalsalix.albassam.activities.AppSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Terms and privacy policy (TermsActivity) and help, with the texts the server's settings give.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsHelpTest {

    AppSession app;

    @Before
    public void setUp() {
        // Only started; this class reads no stored rows, so the instance is not kept.
        TestBackend.get();
        app = AppSession.launch();
    }

    @Test
    public void termsAndPrivacyPolicyShowTheServersTextsAndTheInAppBanner() {
        app.logIn();
        app.click(R.id.image_view_setting);
        app.follow(NotificationSettingActivity.class);

        app.click(R.id.text_view_terms);
        app.follow(TermsActivity.class);
        assertTrue(app.text(R.id.text_view_content).contains("هذا التطبيق خاص بأفراد الأسرة"));
        RemoteMessage push = new RemoteMessage.Builder("family@fcm").addData("source", "announcement")
                .addData("resource_title", "اجتماع الأسرة السنوي").build();
        // Called directly on the test thread; the settle that follows runs what the service
        // posted.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(push);
        AppSession.settle();
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.notification_bar).getVisibility());
        assertEquals("اجتماع الأسرة السنوي", app.text(R.id.notification_title_1));

        // Closes TermsActivity, then goes back once more before opening the privacy policy through
        // the same activity.
        app.click(R.id.button_back);
        app.back();
        app.click(R.id.text_view_privacy_policy);
        app.follow(TermsActivity.class);
        assertTrue(app.text(R.id.text_view_content).contains("يمكنك إخفاء بريدك ورقم جوالك"));
    }

    @Test
    public void helpShowsTheServersFaqTheVendorLinkAndTheCompanyContact() {
        // As a guest, help is reached from the movement tile and the guest info button.
        app.click(R.id.image_view_movement);
        app.click(R.id.image_view_guest_info);
        HelpActivity help = app.follow(HelpActivity.class);

        app.click(R.id.faq_tab);
        assertEquals(View.VISIBLE, help.findViewById(R.id.layout_faq).getVisibility());
        assertTrue(app.text(R.id.faq_detail).contains("كيف أحصل على اسم مستخدم؟"));

        app.click(R.id.image_view_tawasul_app);
        Intent vendor = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, vendor.getAction());
        assertEquals("https://www.vendor-site.example/", vendor.getDataString());

        app.click(R.id.hello);
        // The dialog is found under the tag "" in the platform fragment manager; the views with
        // these ids hold the contact's email and phone.
        View dialog = ((DialogFragment) help.getFragmentManager().findFragmentByTag("")).getView();
        assertEquals("hello@vendor.example", ((TextView) dialog.findViewById(R.id.twitter_username)).getText().toString());
        assertEquals("+966110000000", ((TextView) dialog.findViewById(R.id.instagram_username)).getText().toString());
    }
}
