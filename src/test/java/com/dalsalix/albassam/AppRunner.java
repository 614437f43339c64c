package com.dalsalix.albassam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.time.Duration;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Run mode: starts the backend replacement (unless -Dalbassam.main_url names another backend),
 * then the app's launcher activity, found through the manifest as a launcher would, inside
 * Robolectric, and drives it with simple commands:
 *   dump | click <id-name> | text <id-name> <text> | back | wait <ms> | shot [file.png] | quit
 * Commands come from -Drun.commands="a;b;c" (default "dump;shot"), then, with
 * -Drun.interactive=true, from standard input. After each command the main looper runs for a
 * moment, so network replies arrive and started activities are followed.
 * Its name does not match Surefire's default includes, so plain "mvn test" skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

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
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        System.out.println("started " + cls.getName());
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
            if (next != null && next.getComponent() != null) start(next);
            while (stack.size() > 1 && current().isFinishing()) {
                stack.pop().pause().stop().destroy();
                System.out.println("back to " + current().getClass().getName());
                stack.peek().resume();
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
                System.out.println("commands: dump | click <id-name> | text <id-name> <text> | back | wait <ms> | shot [file.png] | quit");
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
