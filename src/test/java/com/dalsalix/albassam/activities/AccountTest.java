/*
 * Tests login, logout, forgotten and changed passwords, notification switches and
 * keep-me-logged-in by driving the real screens through AppSession and checking both what the
 * screens show and what the backend replacement stored. Each test gets a backend reset to its seed
 * data and a fresh launch at the guest home, then walks the screens with click, type, follow and
 * back. Server replies come on real threads, so every step that waits for one uses waitUntil. The
 * logIn helper ends once the login screen has either finished or shown a message, so the same
 * helper serves both accepted and refused logins.
 */
package com.dalsalix.albassam.activities;

import android.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.TestBackend;
import com.dalsalix.albassam.fragments.GuestHomeFragment;
import com.dalsalix.albassam.fragments.HomeFragment;
import com.dalsalix.albassam.util.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;

import static com.dalsalix.albassam.activities.AppSession.waitUntil;
import static com.dalsalix.albassam.activities.StartTest.homeFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Log in and out, forgot and change password, notification settings and keep-me-logged-in, from
 * the launcher against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    BackendServer server;
    AppSession app;

    @Before
    public void setUp() {
        // TestBackend.get() must run before the launch: it fails if ApiConfig was read before the
        // server started, and it restores the seed data each test starts from.
        server = TestBackend.get();
        app = AppSession.launch();
    }

    @Test
    public void aMemberLogsInToTheMemberHomeWithAllTilesAndTheProfilePanel() {
        // A good login finishes the login screen, so back() below only works after the wait inside
        // logIn has seen it finish.
        logIn("ahmad", "ahmad123");
        app.back();

        assertTrue(homeFragment(app) instanceof HomeFragment);
        for (int tile : new int[]{R.id.image_view_worthy, R.id.image_view_lineage, R.id.image_view_tawasul, R.id.image_view_tree,
                R.id.image_view_news, R.id.image_view_daleel, R.id.image_view_waqaif}) {
            assertEquals(View.VISIBLE, app.top().findViewById(tile).getVisibility());
        }
        // app.text normalizes the shaped Arabic, so the plain name compares equal.
        assertEquals("أحمد", app.text(R.id.text_view_username));
        app.click(R.id.layout_user_image);
        // A negative translationY after tapping the user image is how the test sees that the
        // profile panel has moved into view.
        assertTrue(app.top().findViewById(R.id.layout_family_hidden_panel).getTranslationY() < 0);
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheCodesMessage() {
        LoginActivity login = logIn("ahmad", "wrong-one");

        assertEquals(login.getString(R.string.incorrect_username_pass_login_screen), app.snackbar());
        // Refused logins must leave the login screen open, which is also why logIn waits for
        // either finishing or a message.
        assertFalse(login.isFinishing());
    }

    @Test
    public void lockedAndRevokedAccountsGetTheDisabledMessage() {
        LoginActivity login = logIn("faisal", "faisal123");
        assertEquals(login.getString(R.string.user_disabled_message), app.snackbar());

        // snackbar() reports the message only while its panel is visible; hiding the container
        // clears the first refusal, so the wait below ends only on the second account's reply.
        login.findViewById(R.id.container).setVisibility(View.GONE);
        app.type(R.id.email, "nasser");
        app.type(R.id.password, "nasser123");
        app.click(R.id.email_sign_in_button);
        waitUntil(() -> app.snackbar() != null);
        assertEquals(login.getString(R.string.user_disabled_message), app.snackbar());
        assertFalse(login.isFinishing());
        // NetworkUtils reads the stored session, so this shows nothing of the refused login was
        // kept on the device.
        assertFalse(new NetworkUtils(login).isLoggedIn());
    }

    @Test
    public void logOutAfterConfirmingReturnsToTheGuestHome() {
        logIn("ahmad", "ahmad123");
        app.back();

        app.click(R.id.layout_user_image);
        app.click(R.id.image_view_logout);
        DialogFragment dialog = (DialogFragment) app.home().getFragmentManager().findFragmentByTag("");
        dialog.getDialog().findViewById(R.id.button_yes).performClick();
        AppSession.settle();

        assertTrue(homeFragment(app) instanceof GuestHomeFragment);
        assertFalse(new NetworkUtils(app.home()).isLoggedIn());
    }

    @Test
    public void aMemberTheServerReportsLockedIsLoggedOutWhenTheAppComesToTheForeground() {
        logIn("ahmad", "ahmad123");
        app.back();
        // The seeded member 1333 is ahmad, as the stored records in the other tests show; locking
        // him on the server only takes effect at the next foreground.
        server.update("1333", "is_locked", "Yes");

        // Pausing, stopping, restarting and resuming the top activity is what makes the app check
        // the account again; the wait below gives the reply time to arrive.
        app.backgroundAndForeground();
        waitUntil(() -> homeFragment(app) instanceof GuestHomeFragment);
        assertFalse(new NetworkUtils(app.home()).isLoggedIn());
    }

    @Test
    public void forgotPasswordForARegisteredEmailReturnsToLoginWithTheSuccessMessage() {
        LoginActivity login = openLogin();
        app.click(R.id.text_view_forget_password);
        app.follow(ForgetPasswordActivity.class);
        app.type(R.id.email, "ahmad@family.example");
        app.click(R.id.button_submit);
        // The forgot-password screen finishes itself once the server accepts the email; back()
        // then shows the login screen with the success message.
        waitUntil(() -> app.top().isFinishing());

        app.back();
        assertEquals(login.getString(R.string.forget_password_success_msg), app.snackbar());
        assertEquals("1333", server.stored("password_resets").get(0).get("family_member_id"));
    }

    @Test
    public void forgotPasswordRefusesAnUnknownEmailAndAMalformedOne() {
        openLogin();
        app.click(R.id.text_view_forget_password);
        ForgetPasswordActivity forget = app.follow(ForgetPasswordActivity.class);

        // A malformed address is refused before any call, so the message is there right after the
        // click with no wait.
        app.type(R.id.email, "ahmad@");
        app.click(R.id.button_submit);
        assertEquals(forget.getString(R.string.wrong_email_format_forget_pass), app.snackbar());

        app.top().findViewById(R.id.container).setVisibility(View.GONE);
        app.type(R.id.email, "nobody@family.example");
        app.click(R.id.button_submit);
        waitUntil(() -> app.snackbar() != null);
        // For an unknown email the text comes from the server's reply rather than from a string
        // resource, and the empty password_resets store confirms nothing was recorded.
        assertEquals("البريد الإلكتروني المدخل غير مسجّل في نظام التطبيق. الرجاء التأكد من صحة المعلومات", app.snackbar());
        assertTrue(server.stored("password_resets").isEmpty());
    }

    @Test
    public void aGoodPasswordChangeIsStoredAndTheNewPasswordLogsIn() {
        openSettings();
        app.click(R.id.text_view_change_password);
        app.type(R.id.edit_text_password, "ahmad123");
        app.type(R.id.edit_text_new_password, "newpass1");
        app.type(R.id.edit_text_re_enter_password, "newpass1");
        app.click(R.id.image_view_change_password);
        waitUntil(() -> app.snackbar() != null);
        assertEquals(app.top().getString(R.string.info_saved_sucess), app.snackbar());
        assertEquals("1333", server.stored("password_changes").get(0).get("family_member_id"));

        // Logging out locally and restarting brings back the guest home, so the second login goes
        // through the full login screen with the new password.
        new NetworkUtils(app.top()).logout();
        app.restart();
        logIn("ahmad", "newpass1");
        app.back();
        assertTrue(homeFragment(app) instanceof HomeFragment);
    }

    @Test
    public void aPasswordChangeIsRefusedLocallyWhenTooShortOrNotRepeated() {
        openSettings();
        app.click(R.id.text_view_change_password);
        app.type(R.id.edit_text_password, "ahmad123");
        // Three characters is below the minimum length, so the screen refuses locally and nothing
        // reaches the server.
        app.type(R.id.edit_text_new_password, "abc");
        app.type(R.id.edit_text_re_enter_password, "abc");
        app.click(R.id.image_view_change_password);
        assertEquals(app.top().getString(R.string.message_fill_minimum_password_length_first), app.snackbar());

        app.top().findViewById(R.id.container).setVisibility(View.GONE);
        // Both fields are seven characters long, so they pass the length check, but they differ in
        // the last letter and fail the match check instead.
        app.type(R.id.edit_text_re_enter_password, "abcdefg");
        app.type(R.id.edit_text_new_password, "abcdefh");
        app.click(R.id.image_view_change_password);
        assertEquals(app.top().getString(R.string.message_pass_not_match_first), app.snackbar());
        assertTrue(server.stored("password_changes").isEmpty());
    }

    @Test
    public void aNotificationSwitchIsStoredAndShowsAfterARestart() {
        openSettings();
        assertTrue(checkBox(R.id.switch_general_news).isChecked());

        app.click(R.id.switch_general_news);
        // The switch sends its change to the server; waiting for exactly one stored record shows a
        // single call was made.
        waitUntil(() -> server.stored("notification_settings").size() == 1);
        Map<String, Object> stored = server.stored("notification_settings").get(0);
        assertEquals("No", stored.get("general_news"));
        assertEquals("1333", stored.get("family_member_id"));
        // Going back and reopening settings twice from the home shows the switch state sticks
        // within one run; the restart below shows it also survives a new start.
        app.click(R.id.button_back);
        app.back();
        openSettingsFromHome();
        app.click(R.id.button_back);
        app.back();
        openSettingsFromHome();
        assertFalse(checkBox(R.id.switch_general_news).isChecked());

        app.restart();
        openSettingsFromHome();
        assertFalse(checkBox(R.id.switch_general_news).isChecked());
    }

    @Test
    public void aNotificationSwitchGoesBackWhenTheCallFails() {
        openSettings();
        assertFalse(checkBox(R.id.switch_death_news_notification).isChecked());
        // Stopping the backend makes the switch's call fail, so the switch must fall back to
        // unchecked and show the technical-failure message.
        TestBackend.stop();

        app.click(R.id.switch_death_news_notification);
        waitUntil(() -> app.snackbar() != null);
        assertEquals(app.top().getString(R.string.technical_request_fail_message), app.snackbar());
        assertFalse(checkBox(R.id.switch_death_news_notification).isChecked());
    }

    @Test
    public void keepMeLoggedInIsKeptOnTheDeviceAndEndsTheSessionAtTheNextStart() {
        openSettings();
        assertTrue(checkBox(R.id.switch_other_notification).isChecked());

        app.click(R.id.switch_other_notification);
        // Keep-me-logged-in is only kept on the device: the value is "No" at once and nothing is
        // stored on the server.
        assertEquals("No", new NetworkUtils(app.top()).getKeepMeLoggedIn());
        assertTrue(server.stored("notification_settings").isEmpty());

        app.restart();
        // With keep-me-logged-in off, the next start ends the session and lands on the guest home.
        assertTrue(homeFragment(app) instanceof GuestHomeFragment);
    }

    private LoginActivity openLogin() {
        app.click(R.id.image_view_login);
        return app.follow(LoginActivity.class);
    }

    /** From the guest home: the login screen, filled in and sent; returns once it has answered. */
    private LoginActivity logIn(String username, String password) {
        LoginActivity login = openLogin();
        app.type(R.id.email, username);
        app.type(R.id.password, password);
        app.click(R.id.email_sign_in_button);
        // Either condition ends the wait: a finishing login screen means accepted, a shown message
        // means refused; the caller checks which one happened.
        waitUntil(() -> login.isFinishing() || app.snackbar() != null);
        return login;
    }

    private void openSettings() {
        logIn("ahmad", "ahmad123");
        app.back();
        openSettingsFromHome();
    }

    private void openSettingsFromHome() {
        app.click(R.id.image_view_setting);
        app.follow(NotificationSettingActivity.class);
    }

    private CheckBox checkBox(int id) {
        // Reads the checkbox from the top activity at each call, so it always reflects the screen
        // currently shown.
        return (CheckBox) app.top().findViewById(id);
    }
}
