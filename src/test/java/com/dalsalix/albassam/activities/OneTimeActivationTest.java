/*
 * Drives the one-time activation of an existing tree member through the guest panel under
 * Robolectric, against the backend that TestBackend supplies. The full flow looks the member up by
 * mobile, accepts the disclaimer, enters the SMS code taken from SinchVerification, chooses
 * credentials and an email, registers, and then logs in as that member. The other tests stop at
 * one screen and check its refusal message, error-dialog type or cancellation. The lookUp,
 * reachPin, reachStep1 and reachStep2 helpers each build on the one before, so any test can start
 * at a later screen. The reading helpers compare shown text only after plain() has normalized it.
 */
package com.dalsalix.albassam.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.Duration;
import java.util.Map;

import backend.BackendServer;

import static com.dalsalix.albassam.activities.AppSession.waitUntil;
import static com.dalsalix.albassam.activities.StartTest.homeFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One-time activation of an existing tree member from the guest panel, against the backend
 * replacement: mobile lookup, disclaimer, SMS code, username and password, email, register, log in.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTimeActivationTest {

    BackendServer server;
    AppSession app;

    @Before
    public void setUp() {
        server = TestBackend.get();
        // A static field keeps its value across tests in one process, so the home-pressed flag is
        // cleared before each launch.
        ApiConfig.ISHomePressed = false;
        // As on a device: the install grants the manifest's normal permissions, and the app is
        // signed (the PIN screen logs the hash of its signing certificate).
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // The package info is given one signature, so the PIN screen finds a signing certificate
        // to hash.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .signatures = new Signature[]{new Signature("0a0b0c0d")};
        app = AppSession.launch();
    }

    @Test
    public void aMemberKnownByMobileGetsCredentialsAndLogsInWithThem() {
        lookUp("966", "500000004");
        app.follow(DisclaimerActivity.class);
        // The disclaimer shows the member found by the mobile, compared after normalizing the
        // reshaped text.
        assertEquals("تركي", plain(app.text(R.id.text_view_name)));
        app.click(R.id.checkbox_disclaimer);
        app.click(R.id.submit);

        app.follow(PhoneVerificationEnterPinActivity.class);
        // Enters the code most recently issued through SinchVerification, as received by SMS.
        enterPin(SinchVerification.getLastCode());
        // The main looper is advanced two seconds before step 1 is followed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        app.follow(SignUpStep1Activity.class);
        chooseCredentials("turki", "turki123", "turki123");
        // The credential check is answered asynchronously, so the test waits until the next screen
        // has been requested.
        waitUntil(this::started);

        app.follow(SignUpStep2Activity.class);
        app.type(R.id.email, "turki.new@family.example");
        app.click(R.id.button_submit_bottom);

        app.follow(SignUpStep3Activity.class);
        assertEquals("turki", app.text(R.id.text_view_username));
        app.click(R.id.button_submit_bottom);
        waitUntil(this::started);
        // The registration is stored for the member found by the mobile, id "1140", with the new
        // email.
        Map<String, Object> registration = server.stored("registrations").get(0);
        assertEquals("1140", registration.get("family_member_id"));
        assertEquals("turki.new@family.example", registration.get("email"));

        LoginActivity login = app.follow(LoginActivity.class);
        // The login screen opens with the chosen username already filled in.
        assertEquals("turki", app.text(R.id.email));
        app.type(R.id.password, "turki123");
        app.click(R.id.email_sign_in_button);
        // Once login finishes, the signed-in node is the registered member, and backing out must
        // reach home with the home fragment shown.
        waitUntil(login::isFinishing);
        assertEquals("1140", BassamApplication.getInstance().getMyNode().getId());
        while (!(app.top() instanceof HomeActivity)) {
            app.back();
        }
        assertTrue(homeFragment(app) instanceof HomeFragment);
    }

    @Test
    public void aShortNumberOrOneWithALeadingZeroIsNotLookedUp() {
        String refusal = "\u0627\u0644\u0631\u062c\u0627\u0621 \u0625\u062a\u0628\u0627\u0639 \u0634\u0631\u0648\u0637 \u0627\u0644\u0625\u062f\u062e\u0627\u0644 \u0627\u0644\u0645\u0630\u0643\u0648\u0631\u0629 \u0641\u064a \u0627\u0644\u0635\u0641\u062d\u0629";
        // Five digits are too short, so the number is refused before any lookup.
        lookUp("966", "50000");
        assertEquals(refusal, plain(app.snackbar()));

        hideSnackbar();
        // A leading zero empties the phone field and brings the same refusal.
        lookUpAgain("966", "0500000004");
        assertEquals("", app.text(R.id.phone));
        assertEquals(refusal, plain(app.snackbar()));
        assertFalse(started());
    }

    @Test
    public void aNumberThatCannotBeActivatedShowsTheErrorDialogTheCodeChooses() throws Exception {
        lookUp("966", "500000099");
        // An unknown number brings the not-found-or-pending dialog type.
        assertEquals(ErrorMessageDialog.TYPE_NOT_FOUND_OR_PENDING, errorDialogType());

        lookUpAgain("966", "500000001");
        // This number gets a different dialog type, asking the user to check the mobile and email.
        assertEquals(ErrorMessageDialog.TYPE_CHECK_MOBILE_EMAIL, errorDialogType());

        // A pending new-member request for this mobile makes the lookup answer
        // not-found-or-pending as well.
        requestNewMember("966500000077");
        lookUpAgain("966", "500000077");
        assertEquals(ErrorMessageDialog.TYPE_NOT_FOUND_OR_PENDING, errorDialogType());
        assertFalse(started());
    }

    @Test
    public void aWrongPinIsRefusedAndAnExpiredCodeNeedsAResend() {
        reachPin();
        String code = SinchVerification.getLastCode();
        // Changing only the first digit makes a wrong code of the same length, for example "1234"
        // becomes "2234" and "5678" becomes "1678".
        enterPin(code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        assertEquals(app.top().getString(R.string.wrong_pin_error_message), plain(app.snackbar()));
        assertFalse(BassamApplication.getInstance().getSignUp().isMobVerified());

        hideSnackbar();
        // After 45 idle seconds the correct code is refused as expired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        enterPin(code);
        assertEquals(app.top().getString(R.string.code_session_expired_error_message), plain(app.snackbar()));

        // Resending issues a new code, and entering that one verifies the mobile.
        app.click(R.id.text_resend_code);
        enterPin(SinchVerification.getLastCode());
        assertTrue(BassamApplication.getInstance().getSignUp().isMobVerified());
    }

    @Test
    public void usernameAndPasswordRefusals() {
        reachStep1();
        // The backend already has this username, so the refusal arrives asynchronously.
        chooseCredentials("ahmad", "turki123", "turki123");
        waitUntil(() -> app.snackbar() != null);
        assertEquals(app.top().getString(R.string.username_already_taken), plain(app.snackbar()));

        // A three-letter name and a name with a space are both refused locally with the same
        // message string.
        for (String username : new String[]{"tur", "tu rki"}) {
            hideSnackbar();
            chooseCredentials(username, "turki123", "turki123");
            assertEquals(app.top().getString(R.string.error_mobile_number_format), plain(app.snackbar()));
        }

        hideSnackbar();
        // Passwords that differ are refused, and no screen is started.
        chooseCredentials("turki", "turki123", "turki124");
        assertEquals(app.top().getString(R.string.message_pass_not_match_first), plain(app.snackbar()));
        assertFalse(started());
    }

    @Test
    public void aMalformedOrTakenEmailIsRefused() {
        reachStep2();
        app.type(R.id.email, "turki@family");
        app.click(R.id.button_submit_bottom);
        assertEquals("لايمكن التعرف على معلومات البريد المدخلة. الرجاء التأكد من طريقة الإدخال وتكرار المحاولة", plain(app.snackbar()));

        hideSnackbar();
        app.type(R.id.email, "lama@family.example");
        app.click(R.id.button_submit_bottom);
        assertEquals("هذا البريد مستخدم من قبل شخص أخر. الرجاء إختيار بريد مختلف", plain(app.snackbar()));
        assertFalse(started());
    }

    @Test
    public void cancellingAfterConfirmingUnwindsToHomeAndForgetsTheSignUp() {
        reachStep2();
        app.click(R.id.button_back);
        // The cancel confirmation is shown under an empty tag.
        DialogFragment dialog = (DialogFragment) app.top().getFragmentManager().findFragmentByTag("");
        dialog.getDialog().findViewById(R.id.button_yes).performClick();
        AppSession.settle();

        // Two back presses reach home, and the sign-up's family tree id is reset to an empty
        // string.
        app.back();
        app.back();
        assertTrue(app.top() instanceof HomeActivity);
        assertEquals("", BassamApplication.getInstance().getSignUp().getFamilyTreeId());
    }

    //==================== steps ====================

    /** From the guest home: the mobile screen, filled in and sent. */
    private void lookUp(String code, String phone) {
        app.click(R.id.image_view_onetime_registration);
        app.follow(PhoneVerificationActivity.class);
        lookUpAgain(code, phone);
    }

    /** On the mobile screen: closes an open error dialog, then sends the number. */
    private void lookUpAgain(String code, String phone) {
        // A lookup that ended in an error dialog leaves it open, so it is closed through its back
        // button before the number is typed again.
        DialogFragment open = (DialogFragment) app.top().getFragmentManager().findFragmentByTag("dialog");
        if (open != null) {
            open.getDialog().findViewById(R.id.button_back).performClick();
            AppSession.settle();
        }
        app.type(R.id.country_code, code);
        app.type(R.id.phone, phone);
        app.click(R.id.button_submit);
        // The lookup ends in one of three ways: a next screen, an error dialog or a snackbar.
        waitUntil(() -> started() || errorDialogType() != null || app.snackbar() != null);
    }

    private void reachPin() {
        lookUp("966", "500000004");
        app.follow(DisclaimerActivity.class);
        app.click(R.id.checkbox_disclaimer);
        app.click(R.id.submit);
        app.follow(PhoneVerificationEnterPinActivity.class);
    }

    private void reachStep1() {
        reachPin();
        enterPin(SinchVerification.getLastCode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        app.follow(SignUpStep1Activity.class);
    }

    private void reachStep2() {
        reachStep1();
        chooseCredentials("turki", "turki123", "turki123");
        waitUntil(this::started);
        app.follow(SignUpStep2Activity.class);
    }

    private void enterPin(String pin) {
        app.type(R.id.edit_text_view_code, pin);
        app.click(R.id.button_submit);
    }

    private void chooseCredentials(String username, String password, String repeated) {
        app.type(R.id.user_name, username);
        app.type(R.id.password, password);
        app.type(R.id.repeat_password, repeated);
        app.click(R.id.button_submit_bottom);
    }

    /** A request to register a new member with this mobile, as the new-registration form sends it. */
    private void requestNewMember(String mobile) throws Exception {
        // Posts straight to the backend the form body of a new-member request, which must be
        // answered with 200.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/api/familymembers/register").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("name=Omar&father_name=Saleh&gender=M&mobile_number=" + mobile).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    //==================== reading the screen ====================

    private boolean started() {
        Activity top = app.top();
        return shadowOf(top).peekNextStartedActivity() != null;
    }

    private String errorDialogType() {
        DialogFragment dialog = (DialogFragment) app.top().getFragmentManager().findFragmentByTag("dialog");
        // Gives the dialog's type argument only while an ErrorMessageDialog is added, and null
        // otherwise.
        return dialog instanceof ErrorMessageDialog && dialog.isAdded() ? dialog.getArguments().getString("type") : null;
    }

    private void hideSnackbar() {
        // Hides the message container so that the next refusal read does not depend on it timing
        // out.
        app.top().findViewById(R.id.container).setVisibility(View.GONE);
    }

    /** Shown text with the presentation forms the app's Font reshaping puts in taken back out. */
    private static String plain(String shown) {
        // NFKC maps Arabic presentation forms back to their base letters, so shown text compares
        // equal to plain strings, and null passes through.
        return shown == null ? null : Normalizer.normalize(shown, Normalizer.Form.NFKC);
    }
}
