package com.dalsalix.albassam.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.pm.Signature;
import android.view.View;
import android.widget.EditText;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.TestBackend;
import com.dalsalix.albassam.dialogFragment.ErrorMessageDialog;
import com.dalsalix.albassam.fragments.HomeFragment;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.sinch.verification.SinchVerification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.Normalizer;
import java.time.Duration;
import java.util.Map;

import backend.BackendServer;

import static com.dalsalix.albassam.activities.AppSession.waitUntil;
import static com.dalsalix.albassam.activities.StartTest.homeFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One-time activation of an existing tree member, from the guest panel against the backend
 * replacement: mobile lookup, disclaimer, SMS code, username and password, email, register, log in.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTimeActivationTest {

    BackendServer server;
    AppSession app;

    @Before
    public void setUp() {
        server = TestBackend.get();
        ApiConfig.ISHomePressed = false;
        // As on a device: the install grants the manifest's normal permissions, and the app is
        // signed (the PIN screen logs the hash of its signing certificate).
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .signatures = new Signature[]{new Signature("0a0b0c0d")};
        app = AppSession.launch();
    }

    @Test
    public void aMemberKnownByMobileGetsCredentialsAndLogsInWithThem() {
        lookUp("966", "500000004");
        DisclaimerActivity disclaimer = app.follow(DisclaimerActivity.class);
        assertEquals("تركي", Normalizer.normalize(app.text(R.id.text_view_name), Normalizer.Form.NFKC));
        app.click(R.id.checkbox_disclaimer);
        app.click(R.id.submit);

        app.follow(PhoneVerificationEnterPinActivity.class);
        app.type(R.id.edit_text_view_code, SinchVerification.getLastCode());
        app.click(R.id.button_submit);
        AppSession.settle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        app.follow(SignUpStep1Activity.class);
        app.type(R.id.user_name, "turki");
        app.type(R.id.password, "turki123");
        app.type(R.id.repeat_password, "turki123");
        app.click(R.id.button_submit_bottom);
        waitUntil(() -> started());

        app.follow(SignUpStep2Activity.class);
        app.type(R.id.email, "turki.new@family.example");
        app.click(R.id.button_submit_bottom);

        app.follow(SignUpStep3Activity.class);
        assertEquals("turki", app.text(R.id.text_view_username));
        app.click(R.id.button_submit_bottom);
        waitUntil(() -> started());
        Map<String, Object> registration = server.stored("registrations").get(0);
        assertEquals("1140", registration.get("family_member_id"));

        LoginActivity login = app.follow(LoginActivity.class);
        assertEquals("turki", app.text(R.id.email));
        app.type(R.id.password, "turki123");
        app.click(R.id.email_sign_in_button);
        waitUntil(() -> login.isFinishing());
        assertEquals("1140", BassamApplication.getInstance().getMyNode().getId());
    }

    private boolean started() {
        Activity top = app.top();
        return shadowOf(top).peekNextStartedActivity() != null;
    }

    /** From the guest home: the mobile screen, filled in and sent. */
    private PhoneVerificationActivity lookUp(String code, String phone) {
        app.click(R.id.image_view_onetime_registration);
        PhoneVerificationActivity screen = app.follow(PhoneVerificationActivity.class);
        app.type(R.id.country_code, code);
        app.type(R.id.phone, phone);
        app.click(R.id.button_submit);
        waitUntil(() -> started()
                || app.top().getFragmentManager().findFragmentByTag("dialog") != null
                || app.top().getFragmentManager().findFragmentByTag("") != null
                || app.snackbar() != null);
        return screen;
    }
}
