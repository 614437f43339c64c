package com.dalsalix.albassam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsalix.albassam.util.MyFirebaseInstanceIDService;
import com.dalsalix.albassam.util.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.time.Duration;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Run mode: starts the backend replacement (unless -Dalbassam.main_url names another backend),
 * then the app's launcher activity, found through the manifest as a launcher would, inside
 * Robolectric, and drives it with simple commands:
 *   dump | click <id-name> | text <id-name> <text> | back | wait <ms> | shot [file.png] | quit
 * and the push service's part: push <key>=<value>&<key>=<value>... (a data message) | token (the
 * token changed) | notification (a tap on the last system notification).
 * Commands come from -Drun.commands="a;b;c" (default "dump;shot"), then, with
 * -Drun.interactive=true, from standard input. After each command the main looper runs for a
 * moment, drawing the screen each frame, so network replies arrive and started activities are
 * followed as the system would: the one below is paused and stopped, and on return restarted,
 * handed its result and resumed. The camera and the picture picker answer with PICTURE.
 * Its name does not match Surefire's default includes, so plain "mvn test" skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    static final File PICTURE = new File("stubs/backend/images/photo.png");

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The intent each activity was started with for a result, by that activity. */
    private final Map<Activity, Intent> requests = new HashMap<>();
    private Canvas screen;

    @Test
    public void run() throws Exception {
        if (System.getProperty("albassam.main_url") == null) {
            System.out.println("backend replacement at " + TestBackend.get().baseUrl());
        }
        // As an install on a device: the manifest's normal permissions granted, the app signed.
        android.app.Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("0a0b0c0d")};
        // frames follow the clock, one each 16 ms, so animations take their time as on a screen
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // As on a device, the public Pictures folder lies in the external storage.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        mediaStore(application.getContentResolver());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (launch == null) throw new AssertionError("no launcher activity in the manifest");
        start(launch);
        settle(3000);

        for (String c : System.getProperty("run.commands", "dump;shot").split(";")) {
            if (!exec(c.trim())) return;
        }
        if (Boolean.getBoolean("run.interactive")) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            System.out.print("> ");
            System.out.flush();
            for (String line; (line = in.readLine()) != null; ) {
                if (!exec(line.trim())) return;
                System.out.print("> ");
                System.out.flush();
            }
        }
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent);
        stack.push(next);
        next.setup();
        if (below != null) {
            below.stop();
            if (below.get().isFinishing()) {
                stack.remove(below);
                below.destroy();
            }
        }
        System.out.println("started " + cls.getName());
    }

    /** The device's media store, where the crop screen puts the turned picture and loads it from. */
    public static void mediaStore(ContentResolver resolver) {
        ByteArrayOutputStream media = new ByteArrayOutputStream();
        Uri inserted = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        shadowOf(resolver).registerOutputStreamSupplier(inserted, () -> {
            media.reset();
            return media;
        });
        shadowOf(resolver).registerInputStreamSupplier(inserted, () -> new ByteArrayInputStream(media.toByteArray()));
    }

    /** Plays the device's camera and picture picker, which both hand back PICTURE. */
    private void answer(Intent intent) throws Exception {
        ShadowActivity starter = shadowOf(current());
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            try (OutputStream out = current().getContentResolver().openOutputStream((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Files.copy(PICTURE.toPath(), out);
            }
            starter.receiveResult(intent, Activity.RESULT_OK, null);
        } else if (Intent.ACTION_OPEN_DOCUMENT.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
            starter.receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PICTURE.getAbsoluteFile())));
        } else {
            System.out.println("no app here answers " + intent);
        }
    }

    private Activity current() {
        return stack.peek().get();
    }

    /** Runs the main looper and its clock for about ms milliseconds, following started and finished activities. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent next = shadowOf(current()).getNextStartedActivity();
            ShadowActivity.IntentForResult forResult = shadowOf(current()).getNextStartedActivityForResult();
            if (next != null && next.getComponent() != null) {
                start(next);
                if (forResult != null) requests.put(current(), forResult.intent);
            } else if (next != null) {
                answer(next);
            }
            while (stack.size() > 1 && current().isFinishing()) {
                ActivityController<? extends Activity> finished = stack.pop();
                finished.pause();
                System.out.println("back to " + current().getClass().getName());
                stack.peek().restart();
                Intent request = requests.remove(finished.get());
                if (request != null) {
                    shadowOf(current()).receiveResult(request, shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
                }
                stack.peek().resume();
                finished.stop().destroy();
            }
            // a screen draws each frame
            View decor = current().getWindow().getDecorView();
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                if (screen == null || screen.getWidth() != decor.getWidth() || screen.getHeight() != decor.getHeight()) {
                    screen = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
                }
                decor.draw(screen);
            }
        }
    }

    /** The dialog on top, if one shows. */
    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View find(String name) {
        int id = current().getResources().getIdentifier(name, "id", current().getPackageName());
        View v = id == 0 ? null : dialog() != null ? dialog().findViewById(id) : null;
        if (v == null && id != 0) v = current().findViewById(id);
        if (v == null) System.out.println("no view with id " + name);
        return v;
    }

    private boolean exec(String cmd) throws Exception {
        if (cmd.isEmpty()) return true;
        String[] w = cmd.split("\\s+", 3);
        switch (w[0]) {
            case "quit":
                return false;
            case "dump":
                System.out.println("== " + current().getClass().getName());
                dump(current().getWindow().getDecorView(), "");
                if (dialog() != null) {
                    System.out.println("== dialog");
                    dump(dialog().getWindow().getDecorView(), "");
                }
                break;
            case "click": {
                View v = find(w[1]);
                if (v != null) v.performClick();
                settle(1500);
                break;
            }
            case "text": {
                View v = find(w[1]);
                if (v != null) ((TextView) v).setText(w.length > 2 ? w[2] : "");
                break;
            }
            case "wait":
                settle(Long.parseLong(w[1]));
                break;
            case "push": {
                // the push service hands a data message to the app on a thread of its own
                Map<String, String> data = new HashMap<>();
                for (String pair : cmd.substring(4).trim().split("&")) {
                    if (pair.contains("=")) data.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                RemoteMessage message = new RemoteMessage.Builder("albassam@fcm.googleapis.com").setData(data).build();
                MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
                Executors.newSingleThreadExecutor().submit(() -> service.onMessageReceived(message)).get();
                settle(1500);
                break;
            }
            case "token":
                // Play services: the token changed
                Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
                settle(1500);
                break;
            case "notification": {
                List<Notification> shown = shadowOf((NotificationManager) current().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
                if (shown.isEmpty()) {
                    System.out.println("no notification");
                } else {
                    shown.get(shown.size() - 1).contentIntent.send();
                }
                settle(1500);
                break;
            }
            case "back":
                current().onBackPressed();
                settle(1500);
                System.out.println("now " + current().getClass().getName());
                break;
            case "shot": {
                File f = new File(w.length > 1 ? w[1] : "target/run/screenshot.png");
                f.getAbsoluteFile().getParentFile().mkdirs();
                View root = (dialog() != null ? dialog().getWindow() : current().getWindow()).getDecorView();
                Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(b));
                try (OutputStream o = new FileOutputStream(f)) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, o);
                }
                System.out.println("wrote " + f.getAbsolutePath() + " (" + b.getWidth() + "x" + b.getHeight() + ")");
                break;
            }
            default:
                System.out.println("commands: dump | click <id-name> | text <id-name> <text> | back | wait <ms> | shot [file.png]"
                        + " | push <key>=<value>&... | token | notification | quit");
        }
        return true;
    }

    private void dump(View v, String indent) {
        StringBuilder s = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                s.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // id without a name
            }
        }
        if (v instanceof TextView) s.append(" \"").append(((TextView) v).getText()).append('"');
        if (v.getVisibility() != View.VISIBLE) s.append(" (hidden)");
        System.out.println(s);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
