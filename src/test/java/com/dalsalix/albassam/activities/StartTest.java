/*
 * Launches the app without logging in against the test backend and checks what the start leaves
 * behind: the data in BassamApplication, the tree file written by DbUtils, the background URL in
 * ApiConfig and the guest home on screen. Further tests cover back on the home, a start with the
 * server stopped, and the home tiles' update check. That check either fetches fresh data, keeps
 * the objects already held, or keeps them when the check fails. A last test checks a delta applied
 * after backgrounding. The static helpers look up HomeActivity's fragments by tag and its shared
 * preferences.
 */
package com.dalsalix.albassam.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.TestBackend;
import com.dalsalix.albassam.dialogFragment.NativeCustomDialog;
import com.dalsalix.albassam.fragments.GuestHomeFragment;
import com.dalsalix.albassam.fragments.LineageFragment;
import com.dalsalix.albassam.fragments.WorthyfeedFragment;
import com.dalsalix.albassam.model.Lineage;
import com.dalsalix.albassam.model.Worthy;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.DbUtils;
import com.dalsalix.albassam.util.UtilMethods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import backend.BackendServer;

import static com.dalsalix.albassam.activities.AppSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The start (launcher to home) and the home tiles' freshness check, against the backend
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    BackendServer server;

    @Before
    public void setUp() {
        // Only the backend is prepared here; each test launches its own session because some stop
        // the server first.
        server = TestBackend.get();
    }

    @Test
    public void startLoadsTheServersDataAndShowsTheGuestHomeOnItsBackground() {
        AppSession app = AppSession.launch();

        assertTrue(homeFragment(app) instanceof GuestHomeFragment);
        // These counts are those of the test backend's data: 44 tree nodes, 2 committee contacts,
        // 3 worthy entries.
        assertEquals(44, BassamApplication.getInstance().getTreeNodes().size());
        // The tree is also written to the file DbUtils reads back.
        assertTrue(DbUtils.readFromFile(app.home()).contains("عبدالعزيز"));
        assertEquals(2, BassamApplication.getInstance().getCommitteContacts().size());
        assertEquals(3, BassamApplication.getInstance().getWorthyList().size());
        assertTrue(BassamApplication.mFaqs.contains("كيف أحصل على اسم مستخدم"));
        // The background URL is built from the test server's base URL, so the picture below comes
        // from it.
        assertEquals(server.baseUrl() + "/images/background.png", ApiConfig.BACKGROUND_IMAGE_URL);
        final ImageView background = (ImageView) app.home().findViewById(R.id.scrolling_background);
        // the server's 96x48 picture, not the 120x200 placeholder
        waitUntil(() -> background.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth() == 96);
    }

    @Test
    public void backOnTheHomeWithNothingStackedAsksToLeaveTheApp() {
        AppSession app = AppSession.launch();

        // Back with nothing stacked must not finish the activity; it shows a confirmation dialog
        // under the tag "" instead.
        app.home().onBackPressed();
        AppSession.settle();
        assertTrue(app.home().getSupportFragmentManager().findFragmentByTag("") instanceof NativeCustomDialog);
        assertFalse(app.home().isFinishing());
    }

    @Test
    public void withTheServerDownTheStartReachesHomeAndACallFailsWithTheCodesMessage() {
        // Stopping before launch shows the start still reaches the guest home without the server.
        TestBackend.stop();
        AppSession app = AppSession.launch();
        assertTrue(homeFragment(app) instanceof GuestHomeFragment);

        app.click(R.id.image_view_login);
        LoginActivity login = app.follow(LoginActivity.class);
        app.type(R.id.email, "ahmad");
        app.type(R.id.password, "ahmad123");
        app.click(R.id.email_sign_in_button);
        // The login request fails asynchronously, so the test waits for the snackbar before
        // comparing its text.
        waitUntil(() -> app.snackbar() != null);
        assertEquals(login.getString(R.string.technical_request_fail_message), app.snackbar());
    }

    @Test
    public void aTileFetchesItsDataWhenTheServerSaysUpdated() {
        AppSession app = AppSession.launch();

        // The worthy tile checks for updates; its fragment appears under "worthyTag" once the
        // check is done.
        app.click(R.id.image_view_worthy);
        waitUntil(() -> homeFragment(app, "worthyTag") instanceof WorthyfeedFragment);
        assertEquals(3, BassamApplication.getInstance().getWorthyList().size());
        // A non-empty stored update time shows the fetch recorded when it ran.
        assertFalse(prefs(app).getString("applicaion.android.bassam.PREF_WORTHY_UPDATED_TIME", "").isEmpty());
    }

    @Test
    public void aTileOpensWhatIsKeptWhenTheServerSaysNotUpdated() {
        AppSession app = AppSession.launch();
        // A marker Lineage plus a stored update time of now make the server report "not updated";
        // assertSame then proves the object was not replaced.
        Lineage kept = new Lineage();
        kept.setDescription("kept");
        BassamApplication.getInstance().setLineage(kept);
        prefs(app).edit().putString("applicaion.android.bassam.PREF_NASAB_UPDATED_TIME", UtilMethods.getCurrentTime()).apply();

        app.click(R.id.image_view_lineage);
        waitUntil(() -> homeFragment(app, "lineageTag") instanceof LineageFragment);
        assertSame(kept, BassamApplication.getInstance().getLineage());
    }

    @Test
    public void aTileOpensWhatIsKeptWhenTheCheckFails() {
        AppSession app = AppSession.launch();
        // Keeps the current list and stops the server, so the tile's check fails and the same
        // instance must remain.
        ArrayList<Worthy> kept = BassamApplication.getInstance().getWorthyList();
        TestBackend.stop();

        app.click(R.id.image_view_worthy);
        waitUntil(() -> homeFragment(app, "worthyTag") instanceof WorthyfeedFragment);
        assertSame(kept, BassamApplication.getInstance().getWorthyList());
    }

    @Test
    public void theDeltaBringsTheServersChangesIntoTheStoredTree() {
        AppSession app = AppSession.launch();
        // Changes node 157's name on the server; going to the background and back makes the app
        // fetch the delta.
        server.update("157", "name", "خالد الثاني");

        app.backgroundAndForeground();
        waitUntil(() -> BassamApplication.getInstance().getTreeNodes().get("157").data().getName().equals("خالد الثاني"));
        // The change must reach both the in-memory tree and the stored file.
        waitUntil(() -> DbUtils.readFromFile(app.home()).contains("خالد الثاني"));
    }

    static Fragment homeFragment(AppSession app) {
        // HomeActivity.tag is the tag of the home fragment itself.
        return homeFragment(app, HomeActivity.tag);
    }

    static Fragment homeFragment(AppSession app, String tag) {
        return app.home().getSupportFragmentManager().findFragmentByTag(tag);
    }

    static SharedPreferences prefs(AppSession app) {
        // Private preference file used by the app for its update times and token.
        return app.home().getSharedPreferences("application.android.bassam", Context.MODE_PRIVATE);
    }
}
