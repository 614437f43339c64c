package com.dalsalix.albassam.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.Normalizer;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app the way the system would: started from the launcher, each started activity put
 * on top (the one below paused and stopped), finished ones taken off (the one below restarted).
 * Server replies arrive on real threads, so waits let real time pass while running the main looper.
 */
final class AppSession {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /** Starts SplashActivity like the launcher and returns once the start has reached home. */
    static AppSession launch() {
        AppSession session = new AppSession();
        session.restart();
        return session;
    }

    /** Closes everything and starts from the launcher again, as a new process would (the stored data stays). */
    void restart() {
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
        // Statics outlive a test's application; a fresh start begins from their initial values.
        ApiConfig.BACKGROUND_IMAGE_URL = "";
        ApiConfig.DONT_RUN_SPLASH = false;
        ApiConfig.isFromCropActivity = false;
        ApiConfig.isFromNotification = false;
        ApiConfig.SHOWSNACKBAR = false;
        BassamApplication.mTermsAndConditions = "";
        BassamApplication.mPrivacyPolicy = "";
        BassamApplication.mFaqs = "";
        // So do the data holder and Glide; a new process starts with an empty holder and without
        // Glide, whose loads left by an earlier test would never answer on this test's looper.
        try {
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
            BassamApplication empty = new BassamApplication();
            for (Field field : BassamApplication.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(BassamApplication.getInstance(), field.get(empty));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        stack.push(splash);
        waitUntil(() -> splash.get().isFinishing());
        follow(HomeActivity.class);
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T top() {
        return (T) stack.peek().get();
    }

    HomeActivity home() {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() instanceof HomeActivity) {
                return (HomeActivity) controller.get();
            }
        }
        throw new AssertionError("no HomeActivity");
    }

    /** Puts the activity the top one started on top; a finished one below it is destroyed. */
    <T extends Activity> T follow(Class<T> type) {
        Activity current = top();
        Intent intent = shadowOf(current).getNextStartedActivity();
        if (intent == null) {
            fail("nothing started from " + current.getClass().getSimpleName());
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> below = stack.peek();
        below.pause();
        ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        below.stop();
        if (below.get().isFinishing()) {
            stack.pop().destroy();
        }
        stack.push(next);
        settle();
        return next.get();
    }

    /** Takes the finished top activity off and brings back the one below it. */
    <T extends Activity> T back() {
        if (!top().isFinishing()) {
            fail(top().getClass().getSimpleName() + " did not finish");
        }
        ActivityController<? extends Activity> finished = stack.pop();
        finished.pause();
        stack.peek().restart().resume();
        finished.stop().destroy();
        settle();
        return top();
    }

    /** From the guest home, logs in as the seeded member ahmad and comes back to the (member) home. */
    void logIn() {
        click(R.id.image_view_login);
        LoginActivity login = follow(LoginActivity.class);
        type(R.id.email, "ahmad");
        type(R.id.password, "ahmad123");
        click(R.id.email_sign_in_button);
        waitUntil(login::isFinishing);
        back();
    }

    /** The app goes to the background and comes back to the same screen. */
    void backgroundAndForeground() {
        ActivityController<? extends Activity> current = stack.peek();
        current.pause().stop();
        current.restart().resume();
        settle();
    }

    void click(int id) {
        View view = top().findViewById(id);
        view.performClick();
        settle();
    }

    void type(int id, String text) {
        ((EditText) top().findViewById(id)).setText(text);
    }

    /** A view's text; Arabic that the code's Font shaped into joined forms reads as plain letters. */
    String text(int id) {
        return plain(((TextView) top().findViewById(id)).getText());
    }

    /** The text of the screen's snackbar panel, or null while it is hidden. */
    String snackbar() {
        View message = top().findViewById(R.id.message);
        View panel = (View) message.getParent();
        return panel.getVisibility() == View.VISIBLE ? plain(((TextView) message).getText()) : null;
    }

    static String plain(CharSequence text) {
        return Normalizer.normalize(text, Normalizer.Form.NFKC);
    }

    /** Runs the main looper until the condition holds (server replies come on real threads). */
    static void waitUntil(Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs what is posted now and within the next second (the code's short delays). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    interface Condition {
        boolean holds();
    }
}
