/*
 * Drives the new-family-member registration flow end to end under Robolectric, using AppSession to
 * type, click and follow each screen in turn while TestBackend supplies the server the app talks
 * to. The full-path test fills the welcome, mobile and four step screens, then reads the request
 * the server stored and compares every field, including the children and siblings JSON after drag
 * reordering. The other tests stop at one screen and check that it refuses to move on, or that
 * cancelling finishes every screen back to home. The private helpers nest: toStep2 calls toStep1,
 * which calls toMobile. Each helper expects app.top() to be the screen it works on.
 */
package com.dalsalix.albassam.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.TestBackend;
import com.dalsalix.albassam.dialogFragment.ErrorMessageDialog;
import com.dalsalix.albassam.dialogFragment.NewRegistrationConfirmationDialog;
import com.dalsalix.albassam.dialogFragment.WarningMessageCancelDialog;
import com.dalsalix.albassam.dialogFragment.WarningMessageDialog4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import backend.BackendServer;

import static com.dalsalix.albassam.activities.AppSession.settle;
import static com.dalsalix.albassam.activities.AppSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: a guest requests the registration of a new family member (welcome, mobile, steps 1-4,
 * confirmation), against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class NewRegistrationTest {

    /**
     * Backend whose stored tables the full-path test reads after the final submit.
     */
    BackendServer server;
    AppSession app;

    @Before
    public void setUp() {
        // Each test gets its backend handle and a freshly launched session before its first click.
        server = TestBackend.get();
        app = AppSession.launch();
    }

    @Test
    public void theRequestReachesTheServerAsEnteredWithChildrenAndSiblingsInTheOrderLeft() {
        toMobile();
        app.type(R.id.country_code, "966");
        app.type(R.id.phone, "501234567");
        app.click(R.id.button_submit_bottom);
        // The mobile check is answered asynchronously, so the next screen is followed only once
        // its start has been requested.
        waitUntil(() -> started() != null);
        app.follow(NewRegistrationStep1Activity.class);

        // Gender position 1 is what the request later carries as "F", and position 0 (used
        // elsewhere) is the male choice.
        select(R.id.spinner_gender, 1);
        fillNames();
        // The added grandfather row supplies grand_father_name_3, while grand_father_name_4 is
        // never filled and is sent as an empty string.
        app.click(R.id.button_add_grand_father);
        ((EditText) row(R.id.recycler_view_grand_parent, 0, R.id.child_first_name)).setText("فهد");
        // Branch position 1 is stored as family_tree_id "3" and city position 2 as the city
        // checked below.
        select(R.id.spinner_branch, 1);
        select(R.id.spinner_country, 1);
        select(R.id.spinner_city, 2);
        app.type(R.id.edit_text_email, "sara@example.com");
        app.click(R.id.button_submit_bottom);
        app.follow(NewRegistrationStep2Activity.class);

        app.click(R.id.button_add_view);
        app.click(R.id.button_add_view);
        // Row 0 gets gender 1 and row 1 gets gender 0, which the stored children show as "F" and
        // "M".
        child(0, "نورة", 1);
        child(1, "علي", 0);
        // Sort mode is switched on only for the drag and then off again, so the sorted order is
        // what the bottom button sends: row 1 dragged onto row 0 puts the second child first.
        app.click(R.id.toggle_sort_btn);
        drag(R.id.recycler_view_childs_sort, 1, 0);
        app.click(R.id.toggle_sort_btn);
        app.click(R.id.button_submit_bottom);
        app.follow(NewRegistrationStep3Activity.class);

        app.click(R.id.button_add_view);
        app.click(R.id.button_add_view);
        ((EditText) row(R.id.recycler_view_siblings, 0, R.id.et1)).setText("ريم");
        ((EditText) row(R.id.recycler_view_siblings, 1, R.id.et1)).setText("سعد");
        app.click(R.id.toggle_sort_btn);
        // Same drag as for the children, so the second sibling is expected first in the stored
        // list.
        drag(R.id.recycler_view_siblings_sort, 1, 0);
        app.click(R.id.toggle_sort_btn);
        app.click(R.id.button_submit_bottom);
        app.follow(NewRegistrationStep4Activity.class);

        app.click(R.id.submit);
        waitUntil(() -> dialog() instanceof NewRegistrationConfirmationDialog);
        // The submitted request is taken as the first entry of member_requests.
        Map<String, Object> request = server.stored("member_requests").get(0);
        // The id shown in the confirmation dialog must equal the id the server stored.
        assertEquals(request.get("request_id"),
                ((TextView) dialog().getView().findViewById(R.id.text_view_request_id)).getText().toString());
        assertEquals("F", request.get("gender"));
        assertEquals("سارة", request.get("name"));
        assertEquals("محمد", request.get("father_name"));
        assertEquals("عبدالله", request.get("grand_father_name_1"));
        assertEquals("سالم", request.get("grand_father_name_2"));
        assertEquals("فهد", request.get("grand_father_name_3"));
        assertEquals("", request.get("grand_father_name_4"));
        assertEquals("3", request.get("family_tree_id"));
        assertEquals("السعودية", request.get("country"));
        assertEquals("جدة", request.get("city"));
        assertEquals("sara@example.com", request.get("email"));
        // The stored mobile is the country code followed by the phone, for example "966" +
        // "501234567" = "966501234567".
        assertEquals("966501234567", request.get("mobile_number"));
        assertEquals("[{\"name\":\"علي\",\"father_name\":\"خالد\",\"grand_father_name\":\"العلي\",\"gender\":\"M\"},"
                + "{\"name\":\"نورة\",\"father_name\":\"خالد\",\"grand_father_name\":\"العلي\",\"gender\":\"F\"}]",
                request.get("children"));
        assertEquals("[{\"name\":\"سعد\"},{\"name\":\"ريم\"}]", request.get("siblings"));

        // Going back from the confirmation must leave every registration screen finishing.
        dialog().getView().findViewById(R.id.button_back).performClick();
        unwindToHome();
    }

    @Test
    public void aMobileOfAFamilyMemberIsRefusedAndNoMobileIsAskedAbout() {
        toMobile();
        app.type(R.id.country_code, "966");
        app.type(R.id.phone, "500000002");
        app.click(R.id.button_submit_bottom);
        // For a number the backend knows as a member's, an error dialog opens and no next screen
        // is requested.
        waitUntil(() -> dialog() instanceof ErrorMessageDialog);
        assertNull(started());

        // commitNow removes the error dialog at once, so the dialog() lookup that follows cannot
        // find it again.
        dialog().getFragmentManager().beginTransaction().remove(dialog()).commitNow();
        app.type(R.id.country_code, "");
        app.type(R.id.phone, "");
        app.click(R.id.button_submit_bottom);
        // An empty mobile is not sent to the server: the warning is expected right after the
        // click, with no waiting.
        assertTrue(dialog() instanceof WarningMessageDialog4);
        dialog().getView().findViewById(R.id.button_yes).performClick();
        app.follow(NewRegistrationStep1Activity.class);
    }

    @Test
    public void stepOneRefusesUntilGenderNamesCountryAndCityAreGiven() {
        toStep1();
        // Each submit below adds one more required input, and every one but the last must still be
        // refused.
        app.click(R.id.button_submit_bottom);
        assertRefused();

        fillNames();
        app.click(R.id.button_submit_bottom);
        assertRefused();

        select(R.id.spinner_gender, 0);
        app.click(R.id.button_submit_bottom);
        assertRefused();

        select(R.id.spinner_country, 1);
        // the placeholder, the country's three cities and the last, typed-in entry
        assertEquals(5, ((Spinner) app.top().findViewById(R.id.spinner_city)).getCount());
        app.click(R.id.button_submit_bottom);
        assertRefused();

        select(R.id.spinner_city, 1);
        app.click(R.id.button_submit_bottom);
        app.follow(NewRegistrationStep2Activity.class);
    }

    @Test
    public void stepOneRefusesAMalformedEmailAndOneAFamilyMemberHas() {
        toStep1();
        select(R.id.spinner_gender, 0);
        fillNames();
        select(R.id.spinner_country, 2);
        select(R.id.spinner_city, 1);

        app.type(R.id.edit_text_email, "sara@");
        app.click(R.id.button_submit_bottom);
        // A malformed address is refused locally with the same message as missing fields.
        assertRefused();

        // A well-formed address the backend already holds for a member brings an error dialog
        // instead of the next screen.
        app.type(R.id.edit_text_email, "Aziz@family.example");
        app.click(R.id.button_submit_bottom);
        assertTrue(dialog() instanceof ErrorMessageDialog);
        assertNull(started());
    }

    @Test
    public void theTopNextButtonsCheckTheChildrenAndSiblingsAsTheBottomOnesDo() {
        toStep2();

        app.click(R.id.button_add_view);
        // The top button must refuse an empty child row just as the bottom one does.
        app.click(R.id.button_submit_top);
        assertRefused();
        child(0, "علي", 0);
        app.click(R.id.button_submit_top);
        app.follow(NewRegistrationStep3Activity.class);

        // On step 3 an empty sibling row blocks the top button too.
        app.click(R.id.button_add_view);
        app.click(R.id.button_submit_top);
        assertRefused();
    }

    @Test
    public void cancellingAsksAndUnwindsToHome() {
        toStep2();

        app.click(R.id.button_back);
        // The cancel button asks first, and yes unwinds every screen opened so far.
        assertTrue(dialog() instanceof WarningMessageCancelDialog);
        dialog().getView().findViewById(R.id.button_yes).performClick();
        unwindToHome();

        toMobile();
        // The system back key on the mobile screen raises the same dialog, marked with the
        // cancel-registration type argument.
        app.top().onBackPressed();
        settle();
        WarningMessageCancelDialog cancel = (WarningMessageCancelDialog) dialog();
        assertEquals(WarningMessageCancelDialog.TYPE_CANCEL_REGISTRATION, cancel.getArguments().getInt("type"));
        cancel.getView().findViewById(R.id.button_yes).performClick();
        unwindToHome();
    }

    private void toMobile() {
        app.click(R.id.image_view_new_registration);
        app.follow(NewRegistrationWelcomeActivity.class);
        app.click(R.id.button_submit_top);
        app.follow(NewRegistrationEnterMobileActivity.class);
    }

    /** Without a mobile: the warning's yes leads on to step 1. */
    private void toStep1() {
        toMobile();
        app.click(R.id.button_submit_bottom);
        dialog().getView().findViewById(R.id.button_yes).performClick();
        app.follow(NewRegistrationStep1Activity.class);
    }

    /** A male registrant with names, country and city given, on to step 2. */
    private void toStep2() {
        toStep1();
        select(R.id.spinner_gender, 0);
        fillNames();
        select(R.id.spinner_country, 1);
        select(R.id.spinner_city, 1);
        app.click(R.id.button_submit_bottom);
        app.follow(NewRegistrationStep2Activity.class);
    }

    private void fillNames() {
        app.type(R.id.edit_text_your_first_name, "سارة");
        app.type(R.id.edit_text_your_father_name, "محمد");
        app.type(R.id.edit_text_your_grand_father_name_1, "عبدالله");
        app.type(R.id.edit_text_your_grand_father_name_2, "سالم");
    }

    private void child(int position, String name, int gender) {
        ((EditText) row(R.id.recycler_view_childs, position, R.id.et1)).setText(name);
        ((EditText) row(R.id.recycler_view_childs, position, R.id.et2)).setText("خالد");
        ((EditText) row(R.id.recycler_view_childs, position, R.id.et3)).setText("العلي");
        ((Spinner) row(R.id.recycler_view_childs, position, R.id.spinner_gender)).setSelection(gender);
        // The UI is settled so that the spinner choice is handled before the next row or button is
        // used.
        settle();
    }

    private void select(int spinner, int position) {
        ((Spinner) app.top().findViewById(spinner)).setSelection(position);
        settle();
    }

    /**
     * Returns a view inside the row at an adapter position; a row that is not bound gives no view
     * holder, and the call fails.
     */
    private View row(int list, int position, int id) {
        RecyclerView recyclerView = (RecyclerView) app.top().findViewById(list);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Long-presses a row of a sort list and drags it over another row, as the system reports it. */
    private void drag(int list, int from, int to) {
        RecyclerView recyclerView = (RecyclerView) app.top().findViewById(list);
        View target = recyclerView.findViewHolderForAdapterPosition(to).itemView;
        // The long click starts the drag, and the adapter travels as local state, one object for
        // all three events.
        recyclerView.findViewHolderForAdapterPosition(from).itemView.performLongClick();
        Object localState = recyclerView.getAdapter();
        recyclerView.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_STARTED, 0, 0, 0, 0, 0, localState, null, null, null, null, false));
        // The location is one pixel inside the target row's top-left corner, so it hits that row
        // and not its edge.
        recyclerView.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_LOCATION, target.getLeft() + 1, target.getTop() + 1, 0, 0, 0, localState, null, null, null, null, false));
        // The drag ends with a successful result.
        recyclerView.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_ENDED, 0, 0, 0, 0, 0, localState, null, null, null, null, true));
        settle();
    }

    /**
     * Peeking leaves the intent queued, so repeated calls inside waitUntil keep seeing the same
     * start.
     */
    private Intent started() {
        Activity top = app.top();
        return shadowOf(top).peekNextStartedActivity();
    }

    private Fragment dialog() {
        Activity top = app.top();
        // Dialogs are shown under the tag "dialog" or under an empty tag, and the first of these
        // found is returned.
        Fragment dialog = top.getFragmentManager().findFragmentByTag("dialog");
        return dialog != null ? dialog : top.getFragmentManager().findFragmentByTag("");
    }

    private void assertRefused() {
        Activity top = app.top();
        // A refusal shows the fill-fields message and starts no screen.
        assertEquals(top.getString(R.string.fill_fields_properly), app.snackbar());
        assertNull(started());
        // the message panel hides again after its four seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Every screen of the flow finishes in turn until home is on top. */
    private void unwindToHome() {
        settle();
        while (!(app.top() instanceof HomeActivity)) {
            Activity finished = app.top();
            // Each screen still above home must already be finishing, and its class name is the
            // failure message.
            assertTrue(finished.getClass().getSimpleName(), finished.isFinishing());
            app.back();
        }
    }
}
