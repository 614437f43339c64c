/*
 * Feeds the app's messaging service synthetic data messages and checks where each one surfaces. A
 * message can show as the in-app notification bar on the activity in front, as a system
 * notification in Robolectric's notification manager, or not at all; a last test covers the token
 * path. Every test starts from a logged-in session over the test backend. push() builds and
 * delivers a message, then settles the main looper before any assertion. touch() plays taps and
 * horizontal swipes on the bar, and shownFragment() reads the home activity's container to see
 * what a tap opened.
 */
package com.dalsalix.albassam.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.TestBackend;
import com.dalsalix.albassam.fragments.HomeFragment;
import com.dalsalix.albassam.fragments.NewsfeedFragment;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.MyFirebaseInstanceIDService;
import com.dalsalix.albassam.util.MyApp;
import com.dalsalix.albassam.util.MyFirebaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import backend.BackendServer;

import static com.dalsalix.albassam.activities.AppSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push notifications: a data message as the push service hands it to the app's messaging service,
 * shown as the in-app banner or as a system notification, and the token registration.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Title carried by every pushed message; the banner tests compare the bar's first title line
     * against it.
     */
    static final String TITLE = "اجتماع العائلة السنوي";

    BackendServer server;
    AppSession app;

    @Before
    public void setUp() {
        // The backend is fetched before launching because the launch itself loads the server's
        // data; each test then runs as a logged-in member.
        server = TestBackend.get();
        app = AppSession.launch();
        app.logIn();
    }

    @Test
    public void aNewsMessageWhileHomeIsInFrontShowsTheBannerAndATapOpensTheRefreshedNews() throws Exception {
        // Drops the first news item on the server, so the later count of 3 only holds if opening
        // from the banner really fetched the news again.
        server.edit("news").getAsJsonArray().remove(0);
        push("source", "announcement", "resource_title", TITLE, "body", "...");

        View bar = app.top().findViewById(R.id.notification_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(TITLE, app.text(R.id.notification_title_1));
        // Equal start and end x (100 to 100) makes this a tap with no horizontal travel.
        touch(bar, 100, 100);

        assertEquals(View.GONE, bar.getVisibility());
        NewsfeedFragment news = (NewsfeedFragment) shownFragment();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) news.getView().findViewById(R.id.swipe_refresh_layout);
        // Waits until the reload started by opening the newsfeed from the banner has finished,
        // otherwise the list could still hold the old items.
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals(3, BassamApplication.getInstance().getNewsList().size());
    }

    @Test
    public void aSwipeDismissesTheBannerAndOpensNothing() throws Exception {
        push("source", "blog", "resource_title", TITLE);

        View bar = app.top().findViewById(R.id.notification_bar);
        // A move from x 50 to 600 (550 pixels) is taken as a swipe rather than a tap, so the bar
        // hides and the home fragment stays.
        touch(bar, 50, 600);

        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(shownFragment() instanceof HomeFragment);
    }

    @Test
    public void aSecondBannerStaysItsFullFiveSeconds() throws Exception {
        push("source", "blog", "resource_title", TITLE);
        // Three seconds of main-looper time, a second message, three more: 6 seconds after the
        // first banner but only 3 after the second. A visible bar therefore shows the second
        // message restarted the five-second timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        push("source", "blog", "resource_title", TITLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(View.VISIBLE, app.top().findViewById(R.id.notification_bar).getVisibility());
    }

    @Test
    public void onTheTermsScreenTheBannerShowsTooAndATapOpensTheNewsAtHome() throws Exception {
        // Reaches TermsActivity through settings, to show the banner also appears on a screen
        // other than home.
        openSettings();
        app.click(R.id.text_view_terms);
        app.follow(TermsActivity.class);

        push("source", "general", "resource_title", TITLE);
        View bar = app.top().findViewById(R.id.notification_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        touch(bar, 100, 100);

        // The tap on TermsActivity starts HomeActivity, whose container must then hold the
        // newsfeed.
        app.follow(HomeActivity.class);
        assertTrue(shownFragment() instanceof NewsfeedFragment);
    }

    @Test
    public void withAnotherScreenInFrontTheMessageBecomesASystemNotificationThatOpensTheNews() throws Exception {
        openSettings();

        // With the settings screen in front, neither message uses the bar; the notification posted
        // under id 0 is the one whose intent is sent below.
        push("source", "generic", "resource_title", TITLE, "body", "...");
        push("source", "wedding", "resource_title", TITLE, "body", "مبروك");

        assertEquals(View.GONE, app.top().findViewById(R.id.notification_bar).getVisibility());
        notification().contentIntent.send();
        app.follow(HomeActivity.class);
        assertTrue(shownFragment() instanceof NewsfeedFragment);
    }

    @Test
    public void whenTheAppIsNotRunningTheNotificationStartsItFromTheLauncherAndOpensTheNews() throws Exception {
        // as if the process had been started for the message alone
        HomeActivity.isMyAppRunning = false;
        ((MyApp) app.top().getApplication()).setCurrentActivity(null);

        // The process is marked as not running just above, so the notification's intent has to go
        // through SplashActivity.
        push("source", "announcement", "resource_title", TITLE, "body", "...");

        notification().contentIntent.send();
        // The splash must finish on its own before HomeActivity follows and shows the newsfeed.
        SplashActivity splash = app.follow(SplashActivity.class);
        waitUntil(splash::isFinishing);
        app.follow(HomeActivity.class);
        assertTrue(shownFragment() instanceof NewsfeedFragment);
    }

    @Test
    public void aGenericMessageIsNeverABannerAndItsNotificationOpensOnlyHome() throws Exception {
        // A generic message shows no bar even with home in front, and its notification's intent
        // leaves the home fragment in place.
        push("source", "generic", "resource_title", TITLE, "body", "...");

        assertEquals(View.GONE, app.top().findViewById(R.id.notification_bar).getVisibility());
        notification().contentIntent.send();
        app.follow(HomeActivity.class);
        assertTrue(shownFragment() instanceof HomeFragment);
    }

    @Test
    public void anEmptyMessageShowsNothing() throws Exception {
        // No arguments give an empty data map.
        push();

        assertEquals(View.GONE, app.top().findViewById(R.id.notification_bar).getVisibility());
        // Nothing is posted under notification id 0, the id every other test here reads.
        assertNull(shadowOf(notificationManager()).getNotification(0));
    }

    @Test
    public void aRefreshedTokenReachesTheServerAndIsKeptOnceItAnswers() {
        // plays Play services: the token changed
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);

        // The token handed out after the service was started as if it had changed.
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token lands in the app's shared preferences only after the server answered, so the
        // test waits on that key, spelled as the app spells it.
        waitUntil(() -> token.equals(app.top().getSharedPreferences("application.android.bassam", 0)
                .getString("applicaion.android.com.bassam.FCM_REGISTRATION_TOKEN", null)));
        // Exactly one device_tokens row must exist, with the token and the logged-in member's id.
        List<Map<String, Object>> devices = server.stored("device_tokens");
        assertEquals(1, devices.size());
        assertEquals(token, devices.get(0).get("device_push_token"));
        assertEquals(BassamApplication.getInstance().getMyNode().getId(), devices.get(0).get("family_member_id"));
    }

    /** Plays the push service: hands a data message to the messaging service on a thread of its own. */
    private void push(String... data) throws Exception {
        // Arguments are key, value pairs in order; an odd count throws
        // ArrayIndexOutOfBoundsException at data[i + 1].
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < data.length; i += 2) {
            map.put(data[i], data[i + 1]);
        }
        RemoteMessage message = new RemoteMessage.Builder("albassam@fcm.googleapis.com").setData(map).build();
        // A fresh service instance for each message.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The call runs on its own thread, as the push service would deliver it; get() blocks
        // until it returns and rethrows its failure as ExecutionException.
        Executors.newSingleThreadExecutor().submit(() -> service.onMessageReceived(message)).get();
        // Runs the main-thread work the service posted, such as showing the bar.
        AppSession.settle();
    }

    /**
     * Opens settings from the user image, the path several tests share.
     */
    private void openSettings() {
        app.click(R.id.layout_user_image);
        app.click(R.id.image_view_setting);
        app.follow(NotificationSettingActivity.class);
    }

    private static void touch(View view, float fromX, float toX) {
        // Down, a move to the midpoint and up, 10 ms apart at y 10; a swipe from 50 to 600 passes
        // through 325.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, toX, 10, 0));
        AppSession.settle();
    }

    private Fragment shownFragment() {
        // Reads HomeActivity's container even when another activity is on top.
        return app.home().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.top().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification notification() {
        // Id 0 is where the tests expect the message's notification.
        return shadowOf(notificationManager()).getNotification(0);
    }
}
