package com.dalsalix.albassam.activities;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.TestBackend;
import com.dalsalix.albassam.fragments.DaleelFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.dalsalix.albassam.activities.AppSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The directory of persons, their card and profile, for a logged-in member against the backend
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class DaleelTest {

    BackendServer server;
    AppSession app;

    @Before
    public void setUp() {
        server = TestBackend.get();
        app = AppSession.launch();
        logIn();
    }

    @Test
    public void theDirectoryListsEveryPersonWithTheCount() {
        openDaleel();
        assertEquals("44", app.text(R.id.text_view_record_found));
        assertEquals(44, list().getAdapter().getItemCount());
    }

    Fragment top() {
        return app.home().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    RecyclerView list() {
        return (RecyclerView) app.top().findViewById(R.id.recycler_view_daleel_listing);
    }

    void openDaleel() {
        app.click(R.id.image_view_daleel);
        assertTrue(top() instanceof DaleelFragment);
    }

    void logIn() {
        app.click(R.id.image_view_login);
        LoginActivity login = app.follow(LoginActivity.class);
        app.type(R.id.email, "ahmad");
        app.type(R.id.password, "ahmad123");
        app.click(R.id.email_sign_in_button);
        waitUntil(login::isFinishing);
        app.back();
    }
}
