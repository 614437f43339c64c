/*
 * Exercises the tawasul tile: the guest and member contact dialogs that start dial, SMS and email
 * intents, and the technical report form. The form is tested with image picking, upload, retry,
 * removal, reordering and confirmation before leaving. pick() answers the picker activity's result
 * with generated JPEG files; uploads run in the background, and uploadedUrls() waits until every
 * image in BassamApplication's list has a web URL. Results are read from the server's stored
 * twasul_requests and twasul_images rows. nextImageId keeps ids and file names distinct across all
 * picks in one test.
 */
package com.dalsalix.albassam.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.TestBackend;
import com.dalsalix.albassam.fragments.ImagesUploadFragment;
import com.dalsalix.albassam.fragments.TawasalFormFragmentStep1;
import com.dalsalix.albassam.fragments.TawasulFormFragment;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import backend.BackendServer;

import static com.dalsalix.albassam.activities.AppSession.plain;
import static com.dalsalix.albassam.activities.AppSession.settle;
import static com.dalsalix.albassam.activities.AppSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contacting the family committee from the home's tawasul tile: the contact dialog, and a request
 * with uploaded images, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class TawasulTest {

    BackendServer server;
    AppSession app;
    /**
     * Ids start at 100 and rise by one per picked image, giving files 100.jpg, 101.jpg and so on.
     */
    long nextImageId = 100;

    @Before
    public void setUp() {
        server = TestBackend.get();
        app = AppSession.launch();
        // a static: it outlives the previous test's application
        Config.count = 0;
    }

    @Test
    public void aRequestWithTwoImagesIsStoredByTheServer() throws Exception {
        openForm();
        app.type(R.id.edit_text_title, "Broken link");
        app.type(R.id.edit_text_desc, "The news page shows nothing");
        app.click(R.id.add_images);
        // Two 400x300 photos; the first one's path is kept to compare its file size with what the
        // server received.
        pick(400, 300, 2);
        String pickedPath = BassamApplication.getInstance().getmImagesList().get(0).path;
        // Collected before submitting, after waiting for both uploads.
        List<String> urls = uploadedUrls();
        app.click(R.id.submit);
        // The form's gallery counter shows how many images came back from the images screen.
        assertEquals("2", app.text(R.id.gallery_count));

        app.click(R.id.image_view_submit);
        // After a successful send the form goes back to step 1.
        waitUntil(() -> top() instanceof TawasalFormFragmentStep1);

        List<Map<String, Object>> requests = server.stored("twasul_requests");
        assertEquals(1, requests.size());
        // The technical report form stores its request with type id 30.
        assertEquals("30", requests.get(0).get("twasul_type_id"));
        assertEquals("Broken link", requests.get(0).get("title"));
        assertEquals("The news page shows nothing", requests.get(0).get("description"));
        // The images field lists the upload URLs in the order of the list.
        assertEquals("{\"upload\":[\"" + urls.get(0) + "\",\"" + urls.get(1) + "\"]}", requests.get(0).get("images"));
        // each image was sent compressed (JPEG quality 40), smaller than the picked file
        assertTrue(Long.parseLong((String) server.stored("twasul_images").get(0).get("size")) < new File(pickedPath).length());
        assertEquals(plain(app.home().getString(R.string.general_request_message_success)), app.snackbar());
        // A successful send empties the shared image list.
        assertTrue(BassamApplication.getInstance().getmImagesList().isEmpty());
    }

    @Test
    public void aGuestReachesTheGuestContactsAndDialsThem() {
        // No login here, so the tile shows the guest contacts.
        app.click(R.id.image_view_tawasul);

        assertEquals(View.GONE, app.top().findViewById(R.id.tawasal_login_layout).getVisibility());
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.image_view_email).getVisibility());
        // the guest contact hides its instant messaging
        assertEquals(View.GONE, app.top().findViewById(R.id.image_view_message).getVisibility());
        app.click(R.id.image_view_phone);
        // The number comes from the guest contact in the backend's data.
        assertEquals("+966500000011", contactDialogText(R.id.contact_no));
        contactDialogView(R.id.title_call).performClick();

        // A call only opens the dialer with the number (ACTION_DIAL); it does not place the call.
        Intent dial = shadowOf(app.home()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+966500000011", dial.getDataString());
    }

    @Test
    public void aMemberMessagesAndEmailsThePrivateContact() {
        app.logIn();
        app.click(R.id.image_view_tawasul);
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.tawasal_login_layout).getVisibility());

        app.click(R.id.image_view_message);
        contactDialogView(R.id.title_call).performClick();
        Intent message = shadowOf(app.home()).getNextStartedActivity();
        assertEquals("smsto:+966500000010", message.getDataString());
        // Clicks the dialog's outer layout and settles before the email dialog is opened.
        contactDialogView(R.id.contact_main_layout).performClick();
        settle();

        // A fake mail app is registered for the mailto intent, so the package manager resolves a
        // handler when the email button is tapped.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        shadowOf(app.home().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        app.click(R.id.image_view_email);
        contactDialogView(R.id.title_call).performClick();
        Intent email = shadowOf(app.home()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Arrays.asList("committee@family.example"), Arrays.asList(email.getStringArrayExtra(Intent.EXTRA_EMAIL)));
    }

    @Test
    public void aRequestWithoutDescriptionIsNotSent() {
        openForm();
        app.type(R.id.edit_text_title, "Broken link");
        app.click(R.id.image_view_submit);

        // A title without description is rejected with this message; the form stays and the server
        // stores nothing.
        assertEquals("الرجاء إختيار الإستمارة وكتابة العنوان والموضوع", app.snackbar());
        assertTrue(top() instanceof TawasulFormFragment);
        assertTrue(server.stored("twasul_requests").isEmpty());
    }

    @Test
    public void theImagePickerLetsTheListGrowTo30() throws Exception {
        openForm();
        app.click(R.id.add_images);
        // The limit given to the picker: 10 with 0 listed, still 10 with 10 listed.
        assertEquals(10, pick(40, 30, 10));
        uploadedUrls();
        assertEquals(10, pick(40, 30, 10));
        uploadedUrls();
        pick(40, 30, 5);
        uploadedUrls();
        // 25 listed: room for 5 more
        assertEquals(5, pick(40, 30, 5));
        uploadedUrls();

        // With 30 listed the add button is disabled.
        assertFalse(app.top().findViewById(R.id.button_add_images).isEnabled());
        // Drains earlier started activities so the null check below only sees what the disabled
        // button did.
        while (shadowOf(app.home()).getNextStartedActivityForResult() != null) {
            // forget what was started before
        }
        app.click(R.id.button_add_images);
        assertNull(shadowOf(app.home()).getNextStartedActivityForResult());
    }

    @Test
    public void aFailedUploadShowsRetryWhichUploadsItAgain() throws Exception {
        // After the failed upload the first cell shows its failure panel.
        failOneUpload();
        View item = grid().findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, item.findViewById(R.id.failled_panel).getVisibility());

        // The backend is fetched again after failOneUpload stopped it; stored rows are read from
        // this instance.
        server = TestBackend.get();
        item.findViewById(R.id.reload_btn).performClick();
        List<String> urls = uploadedUrls();
        settle();
        assertEquals(View.GONE, item.findViewById(R.id.failled_panel).getVisibility());
        assertEquals(urls.get(0), server.stored("twasul_images").get(0).get("url"));
    }

    @Test
    public void removingAFailedImageLetsTheNextUploadCloseTheLoader() throws Exception {
        failOneUpload();
        // The cancel button is shown once the upload ended, here in failure.
        View cancel = grid().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.upload_cancel_btn);
        waitUntil(() -> cancel.getVisibility() == View.VISIBLE);
        cancel.performClick();
        settle();

        server = TestBackend.get();
        pick(400, 300, 1);
        uploadedUrls();
        settle();
        // The loader overlay closes after the next upload even though a failed image was removed
        // first.
        assertEquals(View.GONE, app.top().findViewById(R.id.background_overlay).getVisibility());
    }

    @Test
    public void aRemovedImageIsSentForDeletion() throws Exception {
        openForm();
        app.type(R.id.edit_text_title, "Photos");
        app.type(R.id.edit_text_desc, "Two photos");
        app.click(R.id.add_images);
        pick(400, 300, 2);
        List<String> urls = uploadedUrls();
        // Removes the first of two uploaded images; the request must keep the second as upload and
        // send the first under "delete".
        View cancel = grid().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.upload_cancel_btn);
        waitUntil(() -> cancel.getVisibility() == View.VISIBLE);
        cancel.performClick();
        settle();
        app.click(R.id.submit);
        app.click(R.id.image_view_submit);
        waitUntil(() -> !server.stored("twasul_requests").isEmpty());

        Map<String, Object> request = server.stored("twasul_requests").get(0);
        assertEquals("{\"upload\":[\"" + urls.get(1) + "\"]}", request.get("images"));
        assertEquals("[\"" + urls.get(0) + "\"]", request.get("delete"));
    }

    @Test
    public void draggingAnImageChangesTheOrderSent() throws Exception {
        openForm();
        app.type(R.id.edit_text_title, "Photos");
        app.type(R.id.edit_text_desc, "Two photos");
        app.click(R.id.add_images);
        pick(400, 300, 2);
        List<String> urls = uploadedUrls();
        settle();
        // long press on the first image, then drag it past the second
        RecyclerView grid = grid();
        // The drag starts at the centre of the first cell.
        View first = grid.getChildAt(0);
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        // 1.3 times the gap between the two cells' left edges, so the finger ends past the second
        // cell; with a 200 pixel gap that is 260 pixels.
        float distance = 1.3f * (grid.getChildAt(1).getLeft() - first.getLeft());
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        settle();
        // Ten moves of a tenth each (26 pixels in the example), settling after each so the grid
        // follows the drag.
        for (int step = 1; step <= 10; step++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + distance * step / 10, y, 0));
            settle();
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + distance, y, 0));
        settle();
        app.click(R.id.submit);
        app.click(R.id.image_view_submit);
        waitUntil(() -> !server.stored("twasul_requests").isEmpty());

        // The sent order is swapped: second URL first.
        assertEquals("{\"upload\":[\"" + urls.get(1) + "\",\"" + urls.get(0) + "\"]}", server.stored("twasul_requests").get(0).get("images"));
    }

    @Test
    public void leavingTheImagesAsksBeforeDroppingThem() throws Exception {
        openForm();
        app.click(R.id.add_images);
        pick(400, 300, 1);
        uploadedUrls();

        // Back from the images screen with an image listed asks for confirmation.
        app.click(R.id.image_button_back);
        assertEquals("هل ترغب بالخروج؟ سيتم حذف الصور المختارة", warningText());
        // "No" keeps the images screen and the one image.
        warningView(R.id.button_no).performClick();
        settle();
        assertTrue(top() instanceof ImagesUploadFragment);
        assertEquals(1, BassamApplication.getInstance().getmImagesList().size());

        app.click(R.id.image_button_back);
        // "Yes" returns to the form and empties the list.
        warningView(R.id.button_yes).performClick();
        settle();
        assertTrue(top() instanceof TawasulFormFragment);
        assertTrue(BassamApplication.getInstance().getmImagesList().isEmpty());
    }

    @Test
    public void leavingAFilledFormAsksFirstAndDropsItsImages() throws Exception {
        openForm();
        app.type(R.id.edit_text_title, "Broken link");
        app.click(R.id.add_images);
        pick(400, 300, 1);
        uploadedUrls();
        app.click(R.id.submit);

        // Back from a form with a title and an image asks first; "yes" goes to step 1 and drops
        // the images.
        app.click(R.id.image_view_back);
        assertEquals("هل ترغب بإلغاء الطلب؟ لن يتم حفظ المعلومات المدخلة", warningText());
        warningView(R.id.button_yes).performClick();
        settle();
        assertTrue(top() instanceof TawasalFormFragmentStep1);
        assertTrue(BassamApplication.getInstance().getmImagesList().isEmpty());
    }

    /** Logs in and opens the technical report form from the tawasul tile. */
    void openForm() {
        app.logIn();
        app.click(R.id.image_view_tawasul);
        app.click(R.id.layout_tawasul_tech_info_news);
    }

    /** Opens the form and picks one photo while the server is down; waits until its upload fails. */
    void failOneUpload() throws IOException {
        openForm();
        app.click(R.id.add_images);
        // Stopped after the images screen is open, so only the upload of the picked photo fails.
        TestBackend.stop();
        pick(400, 300, 1);
        // A check value of -1 marks a failed upload on the image.
        waitUntil(() -> BassamApplication.getInstance().getmImagesList().get(0).check == -1);
        settle();
    }

    /** Taps "add images" and picks count new photos of the given size; returns the picker's limit. */
    int pick(int width, int height, int count) throws IOException {
        // Granted so the add button opens the picker.
        shadowOf(app.home().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.click(R.id.button_add_images);
        ShadowActivity.IntentForResult picker = shadowOf(app.home()).getNextStartedActivityForResult();
        // The started activity must be the album picker.
        assertEquals(AlbumSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<Image> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            long id = nextImageId++;
            picked.add(new Image(id, id + ".jpg", photo(id + ".jpg", width, height), false));
        }
        // Answers the picker with RESULT_OK and the generated images under "images", as the picker
        // would return them.
        shadowOf(app.home()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", picked));
        // The picker's "limit" extra, or 0 if it was not set.
        return picker.intent.getIntExtra("limit", 0);
    }

    /** Waits until every listed image is uploaded; returns their URLs in list order. */
    List<String> uploadedUrls() {
        waitUntil(() -> {
            for (Image image : BassamApplication.getInstance().getmImagesList()) {
                // An empty web URL means the image is not uploaded yet; the check assumes the
                // field is never null.
                if (image.webUrl.isEmpty()) {
                    return false;
                }
            }
            return true;
        });
        List<String> urls = new ArrayList<>();
        for (Image image : BassamApplication.getInstance().getmImagesList()) {
            urls.add(image.webUrl);
        }
        return urls;
    }

    String photo(String name, int width, int height) throws IOException {
        File file = new File(app.home().getCacheDir(), name);
        int[] pixels = new int[width * height];
        // Seeded by the name's hash, so the same name gives the same pixels; random noise keeps
        // the quality-90 JPEG large, so the compressed upload comes out smaller.
        Random random = new Random(name.hashCode());
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is forced to fully opaque and the colour bits are random.
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    RecyclerView grid() {
        return (RecyclerView) app.top().findViewById(R.id.recyclerView);
    }

    View contactDialogView(int id) {
        // The contact dialog is a support DialogFragment under the tag "dialog"; the warning below
        // uses the platform fragment manager and the tag "".
        return ((android.support.v4.app.DialogFragment) app.home().getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(id);
    }

    String contactDialogText(int id) {
        return plain(((TextView) contactDialogView(id)).getText());
    }

    View warningView(int id) {
        return ((DialogFragment) app.home().getFragmentManager().findFragmentByTag("")).getDialog().findViewById(id);
    }

    String warningText() {
        return plain(((TextView) warningView(R.id.text_view_message)).getText());
    }

    Fragment top() {
        // The fragment currently shown in HomeActivity's container.
        return app.home().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
