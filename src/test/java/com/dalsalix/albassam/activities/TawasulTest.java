package com.dalsalix.albassam.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.TestBackend;
import com.dalsalix.albassam.fragments.ImagesUploadFragment;
import com.dalsalix.albassam.fragments.TawasalFormFragmentStep1;
import com.dalsalix.albassam.fragments.TawasulFormFragment;
import com.dalsalix.albassam.util.BassamApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.dalsalix.albassam.activities.AppSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TawasulTest {

    BackendServer server;
    AppSession app;

    @Before
    public void setUp() {
        server = TestBackend.get();
        app = AppSession.launch();
    }

    @Test
    public void explore() throws Exception {
        logIn();
        app.click(R.id.image_view_tawasul);
        System.out.println("TOP " + top());
        app.click(R.id.layout_tawasul_tech_info_news);
        System.out.println("TOP " + top());
        app.type(R.id.edit_text_title, "Broken link");
        app.type(R.id.edit_text_desc, "The news page shows nothing");
        app.click(R.id.add_images);
        System.out.println("TOP " + top());
        shadowOf(app.home().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.click(R.id.button_add_images);
        ShadowActivity.IntentForResult picker = shadowOf(app.home()).getNextStartedActivityForResult();
        System.out.println("picker " + picker.intent + " limit " + picker.intent.getIntExtra("limit", -1));
        ArrayList<Image> picked = new ArrayList<>();
        picked.add(new Image(11, "a.jpg", photo("a.jpg", Color.RED), false));
        picked.add(new Image(12, "b.jpg", photo("b.jpg", Color.BLUE), false));
        shadowOf(app.home()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", picked));
        waitUntil(() -> BassamApplication.getInstance().getmImagesList().size() == 2
                && !BassamApplication.getInstance().getmImagesList().get(1).webUrl.isEmpty()
                && !BassamApplication.getInstance().getmImagesList().get(0).webUrl.isEmpty());
        for (Image i : BassamApplication.getInstance().getmImagesList()) System.out.println("img " + i.id + " " + i.webUrl + " " + i.compressPath + " " + new File(i.compressPath).length());
        System.out.println("uploads " + server.stored("twasul_images"));
        RecyclerView grid = (RecyclerView) app.top().findViewById(R.id.recyclerView);
        android.view.View first = grid.getChildAt(0), second = grid.getChildAt(1);
        System.out.println("grid " + grid.getWidth() + "x" + grid.getHeight() + " first " + first.getLeft() + "," + first.getTop() + " " + first.getWidth() + "x" + first.getHeight() + " second " + second.getLeft());
        long t = android.os.SystemClock.uptimeMillis();
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        AppSession.settle();
        java.lang.reflect.Field f = ImagesUploadFragment.class.getDeclaredField("mItemTouchHelper"); f.setAccessible(true);
        Object helper = f.get(top());
        java.lang.reflect.Field sel = android.support.v7.widget.helper.ItemTouchHelper.class.getDeclaredField("mSelected"); sel.setAccessible(true);
        java.lang.reflect.Field ap = android.support.v7.widget.helper.ItemTouchHelper.class.getDeclaredField("mActivePointerId"); ap.setAccessible(true);
        System.out.println("after down selected " + sel.get(helper) + " active " + ap.get(helper) + " longpress " + android.view.ViewConfiguration.getLongPressTimeout() + " layoutReq " + grid.isLayoutRequested());
        float dx = second.getLeft() - first.getLeft();
        for (int s = 1; s <= 10; s++) {
            grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700 + s * 16, android.view.MotionEvent.ACTION_MOVE, x + dx * s / 10, y, 0));
            AppSession.settle();
        }
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 900, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
        AppSession.settle();
        for (Image i : BassamApplication.getInstance().getmImagesList()) System.out.println("after drag " + i.id + " layoutReq " + grid.isLayoutRequested());
        app.click(R.id.submit);
        System.out.println("TOP " + top() + " count " + app.text(R.id.gallery_count));
        app.click(R.id.image_view_submit);
        waitUntil(() -> top() instanceof TawasalFormFragmentStep1);
        System.out.println("stored " + server.stored("twasul_requests"));
    }

    String photo(String name, int color) throws IOException {
        File file = new File(app.home().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    Fragment top() {
        return app.home().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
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
