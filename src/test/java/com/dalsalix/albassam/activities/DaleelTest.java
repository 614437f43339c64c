/*
 * Drives the person directory, a person's card and a person's profile through Robolectric against
 * the shared test backend, starting each test from a freshly launched and logged-in app session.
 * Tests act by clicking and typing on views of whichever fragment sits in the home activity's
 * fragment container, and settle the main looper after each action so listeners and adapters have
 * run before anything is read. Server records are changed through BackendServer.update, sometimes
 * after the screen has loaded. waitUntil polls for results that arrive later, such as a refreshed
 * tree, a new fragment or a loaded picture. The helpers at the end share the session field and all
 * read from the current top fragment.
 */
package com.dalsalix.albassam.activities;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.TestBackend;
import com.dalsalix.albassam.dialogFragment.DaleelDialog;
import com.dalsalix.albassam.dialogFragment.GetAllNodeListDialog;
import com.dalsalix.albassam.dialogFragment.ProfileSocialDialogFragment;
import com.dalsalix.albassam.fragments.DaleelDetailFragment;
import com.dalsalix.albassam.fragments.DaleelFragment;
import com.dalsalix.albassam.fragments.TreeViewFragment;
import com.dalsalix.albassam.fragments.WorthyDetailFragment;
import com.dalsalix.albassam.util.ArabicReshape;
import com.dalsalix.albassam.util.DbUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import backend.BackendServer;

import static com.dalsalix.albassam.activities.AppSession.settle;
import static com.dalsalix.albassam.activities.AppSession.waitUntil;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The directory of persons, a person's card and profile, for a logged-in member against the
 * backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class DaleelTest {

    /**
     * Shared backend that tests change by member id and later query for what it stored.
     */
    BackendServer server;
    AppSession app;

    @Before
    public void setUp() {
        server = TestBackend.get();
        app = AppSession.launch();
        // Each test starts logged in, so the member-only screens and the logged-in member's id are
        // available from the first click.
        app.logIn();
    }

    @After
    public void letRepliesOnTheirWayArrive() {
        // A reply still on its way belongs to this test's app, not to the next test's.
        long end = System.currentTimeMillis() + 500;
        // Polls a wall-clock deadline through waitUntil rather than sleeping, so the wait goes
        // through the same helper the tests use for replies.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void theDirectoryListsEveryPersonWithTheCount() {
        openDaleel();
        // The record-found label and the adapter's item count must agree: 44 persons in the
        // backend's data when no filter is set.
        assertEquals("44", text(R.id.text_view_record_found));
        assertEquals(44, list().getAdapter().getItemCount());
    }

    @Test
    public void freeTextFindsNamesCityJobAndVisibleEmailButNoHiddenOne() {
        openDaleel();
        // Each search replaces the bar's text, so the terms do not add up. The expected counts
        // come from the backend data: one person by name, four by city, one by job and one by a
        // visible email.
        search("عبدالعزيز صالح");
        assertEquals("1", text(R.id.text_view_record_found));
        search("جدة");
        assertEquals("4", text(R.id.text_view_record_found));
        search("طبيب");
        assertEquals("1", text(R.id.text_view_record_found));
        search("ahmad@family");
        assertEquals("1", text(R.id.text_view_record_found));
        // This email belongs to a person whose email is hidden, so searching by it must match
        // nobody.
        search("turki@family");
        assertEquals("0", text(R.id.text_view_record_found));
        search("لا أحد بهذا الاسم");
        assertEquals("0", text(R.id.text_view_record_found));
    }

    @Test
    public void genderAndNotableFiltersNarrowTheList() {
        openDaleel();
        // The checkboxes toggle, so the second click on female removes that filter again before
        // the notable filter is tried alone.
        click(R.id.check_box_daleel_female);
        assertEquals("13", text(R.id.text_view_record_found));
        click(R.id.check_box_daleel_female);
        click(R.id.check_box_daleel_badge);
        assertEquals("3", text(R.id.text_view_record_found));
        // Any active filter shows the clear-search link.
        assertEquals(View.VISIBLE, view(R.id.text_view_clear_search).getVisibility());
        // Female together with notable leaves no one, which shows that the two filters combine.
        click(R.id.check_box_daleel_female);
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void siblingCousinAndGrandfatherFieldsFindRelativesUntilCleared() {
        openDaleel();
        // Opens the advanced fields. The grandfather filter stays set while the sibling field is
        // filled and emptied, so the final count of 3 is grandfather plus cousin.
        click(R.id.image_view_advance_search);
        type(R.id.edit_text_search_gfather, "فهد");
        assertEquals("4", text(R.id.text_view_record_found));
        type(R.id.edit_text_search_siblings, "لمى");
        assertEquals("2", text(R.id.text_view_record_found));
        type(R.id.edit_text_search_siblings, "");
        type(R.id.edit_text_search_cousins, "راشد");
        assertEquals("3", text(R.id.text_view_record_found));

        // Clearing resets every field and checkbox, bringing the list back to the full 44.
        click(R.id.text_view_clear_search);
        assertEquals("44", text(R.id.text_view_record_found));
    }

    @Test
    public void pullToRefreshBringsAChangeTheCommitteeMade() throws Exception {
        openDaleel();
        search("الكويت");
        // The change is made after the directory has loaded, so the city is found only once the
        // refresh has fetched fresh data.
        server.update("1140", "city", "الكويت");
        // SwipeRefreshLayout exposes no public way to fire its listener. Reflection therefore
        // reads the private mListener field and calls onRefresh as a pull gesture would, and
        // getDeclaredField throws NoSuchFieldException if that field does not exist.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(R.id.swipe_refresh_layout))).onRefresh();
        // The refreshed tree is written to a local file. Waiting until DbUtils.readFromFile shows
        // the new city proves the reply was stored before the counts are checked.
        waitUntil(() -> DbUtils.readFromFile(app.home()).contains("الكويت"));

        // The search typed before the refresh still applies, so the list filters down to the one
        // person whose city changed.
        assertEquals("1", text(R.id.text_view_record_found));
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void reloadAllFetchesTheWholeTreeAndStoresIt() {
        openDaleel();
        server.update("1140", "city", "الكويت");
        // This opens a confirmation dialog under GetAllNodeListDialog.TAG. Its yes button starts
        // the full download, and the dialog leaving the fragment manager marks that the download
        // is done.
        click(R.id.tvAllTreeNodeCall);
        GetAllNodeListDialog dialog = (GetAllNodeListDialog) app.home().getSupportFragmentManager().findFragmentByTag(GetAllNodeListDialog.TAG);
        dialog.getDialog().findViewById(R.id.ivYesNodeList).performClick();
        waitUntil(() -> app.home().getSupportFragmentManager().findFragmentByTag(GetAllNodeListDialog.TAG) == null);

        // The stored file must already hold the server's change, before any search.
        assertTrue(DbUtils.readFromFile(app.home()).contains("الكويت"));
        search("الكويت");
        assertEquals("1", text(R.id.text_view_record_found));
    }

    @Test
    public void aRowOpensTheProfileWithItsDetailsAndFamily() {
        // The name must match exactly one row, because openPersonFromDaleel asserts a count of "1"
        // and opens the first row.
        openPerson("عبدالعزيز صالح");

        assertEquals("عبدالعزيز", text(R.id.text_view_name));
        assertEquals("صالح عبدالله أحمد", text(R.id.text_view_family_name));
        assertEquals("جدة", text(R.id.text_view_city));
        assertEquals("السعودية", text(R.id.text_view_country));
        assertEquals("12/03/1970", text(R.id.text_view_dob));
        assertEquals("بكالوريوس", text(R.id.text_view_degree_title));
        assertEquals("جامعة الملك سعود", text(R.id.text_view_degree_university));
        assertEquals("مهندس", text(R.id.text_view_job_designation));
        assertEquals("أرامكو", text(R.id.text_view_job_company));
        // The notable icon only becomes INVISIBLE here and keeps its space. The edit icon is GONE
        // on another member's profile, whereas MyProfileTest finds it VISIBLE on the member's own
        // profile.
        assertEquals(View.INVISIBLE, view(R.id.image_view_worthy).getVisibility());
        assertEquals(View.GONE, view(R.id.image_view_edit).getVisibility());
        assertEquals(3, ((RecyclerView) view(R.id.recycler_view_siblings)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) view(R.id.recycler_view_children)).getAdapter().getItemCount());
    }

    @Test
    public void aSiblingsCardOpensTheirProfile() {
        openPerson("عبدالعزيز صالح");
        RecyclerView siblings = (RecyclerView) view(R.id.recycler_view_siblings);
        // getChildCount counts only rows that have been laid out, so the looper settles before the
        // rows are scanned.
        settle();
        // If no row carries the name, the index stays -1, getChildAt returns null and the click
        // below fails the test with a NullPointerException.
        int turki = -1;
        for (int i = 0; i < siblings.getChildCount(); i++) {
            if (((TextView) siblings.getChildAt(i).findViewById(R.id.text_view_name)).getText().toString().equals("تركي")) {
                turki = i;
            }
        }
        // A sibling row opens a DaleelDialog card tagged "dialog". The card shows the name passed
        // through ArabicReshape, so the expected value is reshaped too, while the profile field at
        // the end is compared plain.
        siblings.getChildAt(turki).performClick();
        settle();
        DaleelDialog card = (DaleelDialog) app.home().getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(ArabicReshape.reshape("تركي"), ((TextView) card.getDialog().findViewById(R.id.text_view_name)).getText().toString());

        // a card closed before the reply comes opens nothing
        card.getDialog().findViewById(R.id.image_view_profile_detail).performClick();
        card.dismiss();
        app.home().getSupportFragmentManager().executePendingTransactions();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        settle();
        // After the reply has had time to arrive, the screen must still show the first person's
        // profile.
        assertEquals("عبدالعزيز", text(R.id.text_view_name));
        // The same row index is reused, which relies on the siblings list not having been rebound
        // in between.
        siblings.getChildAt(turki).performClick();
        settle();
        card = (DaleelDialog) app.home().getSupportFragmentManager().findFragmentByTag("dialog");
        card.getDialog().findViewById(R.id.image_view_profile_detail).performClick();
        // With the card left open, the reply moves the screen to the sibling's profile.
        waitUntil(() -> "تركي".equals(text(R.id.text_view_name)));
    }

    @Test
    public void aHiddenEmailStaysGreyAndAVisibleMobileOffersACall() {
        // Makes member 1140's mobile visible to family, while that member's email stays hidden as
        // in the backend data.
        server.update("1140", "p_mobile", "Family");
        openPerson("تركي صالح");

        // A hidden email's icon opens nothing. The dialogs here live in the framework fragment
        // manager, not the support one.
        view(R.id.image_view_profile_email).performClick();
        settle();
        assertNull(app.home().getFragmentManager().findFragmentByTag("dialog"));

        view(R.id.image_view_profile_phone).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) app.home().getFragmentManager().findFragmentByTag("dialog");
        assertEquals("966500000004", ((TextView) dialog.getDialog().findViewById(R.id.text_view_value)).getText().toString());
        // The shadow activity records the started intent instead of launching a dialer, so the
        // intent's action and tel: number can be checked.
        dialog.getDialog().findViewById(R.id.button_call).performClick();
        Intent dial = shadowOf(app.home()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:966500000004", dial.getData().toString());
    }

    @Test
    public void socialLinksShowOnlyTheNamesThePersonHas() {
        // Only a Twitter name is set, so the card shows it and hides the Instagram row with GONE.
        server.update("1140", "twitter", "turki_fam");
        openPerson("تركي صالح");

        view(R.id.image_view_profile_social).performClick();
        settle();
        ProfileSocialDialogFragment social = (ProfileSocialDialogFragment) app.home().getSupportFragmentManager().findFragmentByTag("dialog");
        View card = social.getDialog().findViewById(R.id.popup_view);
        assertEquals("turki_fam", ((TextView) card.findViewById(R.id.text_view_twitter_account_name)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.instagram_layout).getVisibility());
    }

    @Test
    public void aNotablePersonsIconsLeadToTheNotableTreeAndDirectory() {
        openPerson("صالح عبدالله");
        // This person is notable, so the notable icon is shown.
        assertEquals(View.VISIBLE, view(R.id.image_view_worthy).getVisibility());
        click(R.id.image_view_worthy);
        assertTrue(top() instanceof WorthyDetailFragment);

        // Going back returns to the profile, whose directory icon then opens the directory again.
        app.home().onBackPressed();
        settle();
        click(R.id.image_view_daleel);
        assertTrue(top() instanceof DaleelFragment);
        openPersonFromDaleel("صالح عبدالله");
        click(R.id.image_view_tree);
        assertTrue(top() instanceof TreeViewFragment);
    }

    @Test
    public void aPersonsPictureOpensFullSizeWhereAReportReachesTheServer() {
        openPerson("تركي صالح");
        click(R.id.image_view_profile);
        // app.follow returns the activity that the click started, here the full-size picture
        // screen.
        DaleelImageViewActivity picture = app.follow(DaleelImageViewActivity.class);
        assertEquals(server.baseUrl() + "/images/person_male.png", picture.getIntent().getStringExtra(DaleelImageViewActivity.EXTRA_URL));
        ImageView profile = (ImageView) picture.findViewById(R.id.profile);
        // The picture loads from the server, so the test waits until a bitmap is set.
        waitUntil(() -> profile.getDrawable() instanceof BitmapDrawable);
        // Maps the drawable's bounds through the image matrix to find the shown area. Its width
        // must equal the view's width within 1 px, so the picture fills the width.
        RectF shown = new RectF(profile.getDrawable().getBounds());
        profile.getImageMatrix().mapRect(shown);
        assertEquals(profile.getWidth(), shown.width(), 1);

        picture.findViewById(R.id.image_view_report).performClick();
        settle();
        // The report dialog is found in the picture activity's framework fragment manager under
        // the empty tag.
        DialogFragment report = (DialogFragment) picture.getFragmentManager().findFragmentByTag("");
        // This report option is stored as "against_guidline", with 1333, the logged-in member, as
        // the reporter of member 1140's photo.
        report.getDialog().findViewById(R.id.report_button_2).performClick();
        waitUntil(() -> app.snackbar() != null);

        assertEquals("تم إستلام ملاحظتك بنجاح. شكراً على تعاونك", app.snackbar());
        Map<String, Object> stored = server.stored("photo_reports").get(0);
        assertEquals("1140", stored.get("family_member_id"));
        assertEquals("against_guidline", stored.get("report_type"));
        assertEquals("1333", stored.get("last_reported_by"));
    }

    void openDaleel() {
        // Uses app.click, because the directory icon is looked up through the session, while the
        // local click only searches the top fragment's views.
        app.click(R.id.image_view_daleel);
        assertTrue(top() instanceof DaleelFragment);
    }

    void openPerson(String name) {
        openDaleel();
        openPersonFromDaleel(name);
    }

    void openPersonFromDaleel(String name) {
        search(name);
        assertEquals("1", text(R.id.text_view_record_found));
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // this relies on the settle inside search.
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        // The profile opens after a reply, so the test polls for the fragment and then settles it
        // so its views are filled.
        waitUntil(() -> top() instanceof DaleelDetailFragment);
        settle();
    }

    Fragment top() {
        // Returns null before any fragment is added, and every helper below then fails with a
        // NullPointerException.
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

    void search(String text) {
        type(R.id.edit_text_search_bar, text);
    }

    RecyclerView list() {
        return (RecyclerView) view(R.id.recycler_view_daleel_listing);
    }
}
