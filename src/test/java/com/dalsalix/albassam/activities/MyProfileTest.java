/*
 * Exercises the logged-in member's own profile through Robolectric: viewing it from the member
 * panel, editing and saving it, sending a correction request, and changing the profile picture.
 * Each test launches and logs in a fresh session, acts on views of the fragment in the home
 * container, settles the looper after each action, and checks both the screen and the records the
 * backend stored under names such as profile_updates, self_corrections and profile_pictures.
 * Picture tests copy a fixture PNG where the gallery or camera result points, return it with
 * receiveResult and then follow the app into the crop activity. The helpers share the session
 * field and assume the top fragment holds the screen under test.
 */
package com.dalsalix.albassam.activities;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsalix.albassam.AppRunner;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.TestBackend;
import com.dalsalix.albassam.dialogFragment.MobileExistDialog;
import com.dalsalix.albassam.fragments.DaleelDetailFragment;
import com.dalsalix.albassam.fragments.EditMyProfileFragment;
import com.dalsalix.albassam.model.HijGorCalender;
import com.lyft.android.scissors.CropView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.BackendServer;

import static com.dalsalix.albassam.activities.AppSession.settle;
import static com.dalsalix.albassam.activities.AppSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My profile from the member panel, editing it, the correction request, the profile picture and
 * reporting a photo, for a logged-in member against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    /**
     * The path is relative to the working directory the tests run in. The crop test relies on this
     * file being a 48 px square.
     */
    static final File PHOTO = new File("stubs/backend/images/photo.png");

    BackendServer server;
    AppSession app;

    @Before
    public void setUp() {
        server = TestBackend.get();
        app = AppSession.launch();
        app.logIn();
    }

    @After
    public void letRepliesOnTheirWayArrive() {
        // A reply still on its way belongs to this test's app, not to the next test's.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void myProfileFromThePanelShowsTheServersLatestData() {
        // The city changes on the server before the profile opens, so seeing it proves the profile
        // shows the server's data.
        server.update("1333", "city", "جدة");
        openMyProfile();

        assertEquals("أحمد", text(R.id.text_view_name));
        assertEquals("جدة", text(R.id.text_view_city));
        assertEquals("طبيب", text(R.id.text_view_job_designation));
        assertEquals(View.VISIBLE, view(R.id.image_view_edit).getVisibility());
    }

    @Test
    public void anEditIsStoredByTheServerAndShowsOnMyProfile() {
        openMyProfile();
        click(R.id.image_view_edit);
        assertTrue(top() instanceof EditMyProfileFragment);

        // Each type and select settles before the next step, so listeners such as the city list
        // following the chosen country have run.
        type(R.id.edit_text_email, "ahmad.new@family.example");
        type(R.id.edit_text_phone, "966511111111");
        type(R.id.edit_text_twitter, "ahmad_new");
        type(R.id.edit_text_employeer, "جراح");
        // Choosing Hijri loads Hijri values into the date spinners. The year is read back from the
        // selected item because its value depends on that list.
        click(R.id.radio_btn_hij);
        select(R.id.spinner_days, 5);
        select(R.id.spinner_month, 3);
        select(R.id.spinner_year, 10);
        String year = ((HijGorCalender.HijGorItem) spinner(R.id.spinner_year).getSelectedItem()).getValueEn();
        select(R.id.spinner_country, 2);
        select(R.id.spinner_city, 1);
        select(R.id.spinner_degree_title, 4);
        click(R.id.image_view_tahdes);
        waitUntil(() -> app.snackbar() != null);
        assertEquals("تم تحديث معلوماتك بنجاح", app.snackbar());

        Map<String, Object> update = server.stored("profile_updates").get(0);
        assertEquals("ahmad.new@family.example", update.get("email"));
        assertEquals("966511111111", update.get("mobile"));
        assertEquals("ahmad_new", update.get("twitter"));
        assertEquals("Hijri", update.get("dob_calendar_type"));
        // Positions 5 and 3 of the day and month spinners give "05" and "03".
        assertEquals("05/03/" + year, update.get("dob"));
        assertEquals("الكويت", update.get("country"));
        assertEquals("الكويت", update.get("city"));
        // The education field is sent as JSON text, so only the id of the degree at spinner
        // position 4 is checked.
        assertTrue(((String) update.get("education")).contains("\"education_id\":4"));
        // Advances the paused main looper by five seconds, so work the app posted with a delay,
        // here the return to the profile, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(top() instanceof DaleelDetailFragment);
        assertEquals("جراح", text(R.id.text_view_job_designation));
        assertEquals("05/03/" + year, text(R.id.text_view_dob));
        assertEquals("الكويت", text(R.id.text_view_country));
        assertEquals("دكتوراه", text(R.id.text_view_degree_title));
        click(R.id.image_view_edit);
        // After the save, the reopened edit screen must still list four countries.
        assertEquals(4, spinner(R.id.spinner_country).getCount());
    }

    @Test
    public void aMobileAnotherMemberHasGoesToTheMobileExistDialogAndIsNotSaved() {
        openEdit();
        // This is member 1140's mobile number in the backend data, so the server reports it as
        // taken.
        type(R.id.edit_text_phone, "966500000004");
        click(R.id.image_view_tahdes);
        waitUntil(() -> app.home().getSupportFragmentManager().findFragmentByTag("dialog") instanceof MobileExistDialog);
        assertTrue(server.stored("profile_updates").isEmpty());
    }

    @Test
    public void aTooShortMobileIsRefusedBeforeAnythingIsSent() {
        openEdit();
        type(R.id.edit_text_phone, "12345");
        click(R.id.image_view_tahdes);
        // The length check runs before any request, so the snackbar is read without waiting.
        assertEquals(app.home().getString(R.string.fill_fields_properly), app.snackbar());
        settle();
        assertTrue(server.stored("profile_updates").isEmpty());
    }

    @Test
    public void showingAHiddenEmailAsksWhoMaySeeItFirst() {
        server.update("1333", "p_email", "Hidden");
        openEdit();
        // The email starts hidden. Each switch click opens a visibility dialog: the first answer
        // keeps it hidden, the second sets it to family, which is the value the server stores.
        click(R.id.switch_email_visibility);
        dialogButton(R.id.button_hidden);
        click(R.id.switch_email_visibility);
        dialogButton(R.id.button_family);
        click(R.id.image_view_tahdes);
        waitUntil(() -> server.stored("profile_updates").size() == 1);
        assertEquals("Family", server.stored("profile_updates").get(0).get("p_email"));
    }

    @Test
    public void aCorrectionRequestIsStoredForTheCommittee() {
        openEdit();
        type(R.id.edit_text_edit_profile_desc, "اسم والدتي مكتوب خطأ");
        click(R.id.image_view_submit);
        waitUntil(() -> app.snackbar() != null);

        assertEquals("تم إرسال طلبك بنجاح", app.snackbar());
        Map<String, Object> request = server.stored("self_corrections").get(0);
        assertEquals("1333", request.get("family_member_id"));
        assertEquals("اسم والدتي مكتوب خطأ", request.get("description"));
    }

    @Test
    public void aDescriptionStopsAt200Characters() {
        openEdit();
        StringBuilder text = new StringBuilder();
        // Builds 250 characters so the field's limit shows: 200 are kept and the
        // remaining-characters counter reads "0".
        for (int i = 0; i < 250; i++) {
            text.append('x');
        }
        type(R.id.edit_text_edit_profile_desc, text.toString());
        assertEquals(200, text(R.id.edit_text_edit_profile_desc).length());
        assertEquals("0", text(R.id.text_view_desc_char_allowed));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewPictureFromTheGalleryIsCroppedAndSentToTheCommittee() throws Exception {
        ImageCropActivity crop = pickPictureFromGallery();
        crop.findViewById(R.id.crop_fab).performClick();
        waitUntil(crop::isFinishing);

        assertEquals("1333", server.stored("profile_pictures").get(0).get("family_member_id"));
        // Downloads the uploaded picture from the stored url to measure it.
        BufferedImage sent = ImageIO.read(new URL((String) server.stored("profile_pictures").get(0).get("url")));
        // the picked picture is a 48 px square, so its centred square is all of it
        assertEquals(48, sent.getWidth());
        // The confirmation snackbar shows only after returning from the crop screen.
        app.back();
        assertEquals("تم إرسال طلبك بنجاح. ستظهر الصورة في صفحتك فور التحقق منها من قبل لجنة الأسرة", app.snackbar());
    }

    @Test
    public void leavingTheCropAsksFirstAndSendsNothing() throws Exception {
        ImageCropActivity crop = pickPictureFromGallery();
        // Cancelling opens a confirmation under the empty tag, and its yes button finishes the
        // crop screen without uploading.
        crop.findViewById(R.id.cancel_btn).performClick();
        settle();
        DialogFragment warning = (DialogFragment) crop.getFragmentManager().findFragmentByTag("");
        warning.getDialog().findViewById(R.id.button_yes).performClick();
        settle();

        assertTrue(crop.isFinishing());
        assertTrue(server.stored("profile_pictures").isEmpty());
    }

    @Test
    public void aCameraPictureGoesToTheCropToo() throws Exception {
        // As on a device, the public Pictures folder lies in the external storage.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Points external storage at the parent of the public Pictures folder, so the file the
        // screen creates for the camera lands in the folder listed below.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        Intent camera = pictureOption(R.id.button_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output is a content Uri under the app's provider authority, not a plain file Uri.
        assertEquals("com.dalsalix.albassam.provider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        // The camera app writes the photo into the file the screen made for it.
        for (File shot : pictures.listFiles()) {
            Files.copy(PHOTO.toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The result carries no data, since a camera writes to the output Uri given in the
        // request.
        shadowOf(app.home()).receiveResult(camera, Activity.RESULT_OK, null);

        ImageCropActivity crop = followToCrop();
        assertNotNull(((CropView) crop.findViewById(R.id.crop_view)).getImageBitmap());
    }

    /** Opens my picture's options and picks one; returns what that option started. */
    Intent pictureOption(int option) {
        openMyProfile();
        click(R.id.image_view_profile);
        // Two framework dialogs are answered in turn, both found under the empty tag: first
        // button_back, then the chosen option.
        frameworkDialogButton(R.id.button_back);
        frameworkDialogButton(option);
        return shadowOf(app.home()).getNextStartedActivity();
    }

    ImageCropActivity pickPictureFromGallery() throws IOException {
        Intent gallery = pictureOption(R.id.button_gallery);
        // The gallery option uses ACTION_OPEN_DOCUMENT. The picked file is copied into the cache
        // directory and returned as a file Uri.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
        File picture = new File(app.home().getCacheDir(), "picked.png");
        Files.copy(PHOTO.toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(app.home()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return followToCrop();
    }

    ImageCropActivity followToCrop() {
        // Prepares the content resolver through AppRunner before following the app into the crop
        // activity.
        AppRunner.mediaStore(app.home().getContentResolver());
        return app.follow(ImageCropActivity.class);
    }

    void openEdit() {
        openMyProfile();
        click(R.id.image_view_edit);
        assertTrue(top() instanceof EditMyProfileFragment);
    }

    void dialogButton(int id) {
        // Scans every support fragment instead of looking one up by tag, and clicks the first
        // showing dialog that contains the button. It fails with an AssertionError when none does.
        for (Fragment fragment : app.home().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof android.support.v4.app.DialogFragment && ((android.support.v4.app.DialogFragment) fragment).getDialog() != null) {
                View button = ((android.support.v4.app.DialogFragment) fragment).getDialog().findViewById(id);
                if (button != null) {
                    button.performClick();
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("no dialog button");
    }

    void frameworkDialogButton(int id) {
        // Unlike dialogButton, this looks in the framework fragment manager under the empty tag,
        // where the picture dialogs live.
        DialogFragment dialog = (DialogFragment) app.home().getFragmentManager().findFragmentByTag("");
        dialog.getDialog().findViewById(id).performClick();
        settle();
    }

    void openMyProfile() {
        // The user image opens the member panel, whose my-profile item then opens the profile once
        // its reply arrives.
        app.click(R.id.layout_user_image);
        app.click(R.id.image_view_my_profile);
        waitUntil(() -> top() instanceof DaleelDetailFragment);
        settle();
    }

    Fragment top() {
        return app.home().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    View view(int id) {
        return top().getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void click(int id) {
        view(id).performClick();
        settle();
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        settle();
    }

    Spinner spinner(int id) {
        return (Spinner) view(id);
    }

    void select(int id, int position) {
        // setSelection alone does not deliver onItemSelected, so settle lets the spinner's
        // listener run before the next step.
        spinner(id).setSelection(position);
        settle();
    }
}
