/*
 * Drives the app's tree screen under Robolectric with native graphics: setUp starts a session on
 * the test backend, logs in, opens the tree tile and pauses the Choreographer, so frames come only
 * when frames() advances the main looper in 16 ms steps and draws the window onto a bitmap. Each
 * test acts through clicks, typing and synthetic MotionEvents sent straight to the tree view. It
 * then reads the outcome from node points, BassamTreeView's static pan, zoom and rotation fields,
 * DrawingConfig.IS_SEARCH_ON and the fragments shown under the "dialog" tag. Node points are only
 * checked after frames have been drawn, since an action that moves the tree takes effect over
 * later frames.
 */
package com.dalsalix.albassam.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.TestBackend;
import com.dalsalix.albassam.dialogFragment.AhmedDialog;
import com.dalsalix.albassam.dialogFragment.CommonAncestryDialog;
import com.dalsalix.albassam.dialogFragment.DaleelDialog;
import com.dalsalix.albassam.dialogFragment.OutOfFamilyDialog;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.tree.BassamTreeView;
import com.dalsalix.albassam.tree.DrawingConfig;
import com.dalsalix.albassam.util.ArabicReshape;
import com.dalsalix.albassam.util.BassamApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static com.dalsalix.albassam.activities.AppSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The radial tree (job 16) and the common ancestry of two persons (job 17), reached from the
 * member home's tree tile on the tree the start loaded from the backend replacement. The tree view
 * is drawn frame by frame as a screen would, so node positions and animations are real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TreeTest {

    /**
     * Session helper for the launched app; every click, text lookup, back press and activity
     * hand-over in these tests goes through it.
     */
    AppSession app;
    /**
     * The tree view of the home screen; touch events go to it directly, and centre() and
     * assertInView() use its size.
     */
    BassamTreeView tree;

    @Before
    public void setUp() {
        // Called first, before the app is launched.
        TestBackend.get();
        app = AppSession.launch();
        app.logIn();
        app.click(R.id.image_view_tree);
        // Looked up on the top activity only after the tile click, because the tree screen exists
        // only from then on.
        tree = (BassamTreeView) app.top().findViewById(R.id.piegraph);
        // frames follow the clock, one each 16 ms, so animations take their time as on a screen
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Seven frames (t = 0, 16, …, 96), 112 ms of looper time, so the first layout and drawing
        // are done before any test reads node points.
        frames(100);
    }

    @Test
    public void searchWithTheMaleFilterStepsToTheSeededPersonAndATapOpensHisCard() {
        app.click(R.id.image_view_search);
        app.type(R.id.edit_text_search_bar, "محمد");
        app.click(R.id.check_box_daleel_male);
        app.click(R.id.submit);
        // محمد (3) and his great-grandson محمد (1443), in tree order
        assertEquals("0/2", app.text(R.id.search_text));
        assertTrue(DrawingConfig.IS_SEARCH_ON);
        assertTrue(node("3").isSearchNode() && node("1443").isSearchNode());

        // 2500 ms is 157 frames, enough for the step animation to end before the centring check.
        clickAndDraw(R.id.search_next_btn, 2500);
        assertEquals("1/2", app.text(R.id.search_text));
        // The name bar shows the hit with his father's name.
        assertEquals("محمد أحمد", app.text(R.id.text_view_node_name));
        assertCentred(node("3"));
        clickAndDraw(R.id.search_next_btn, 2500);
        // The second press moves to the great-grandson, the last of the two hits.
        assertCentred(node("1443"));

        // The tap lands on the node now centred, 1443, so his card opens.
        tap(centre());
        // This card is on the home screen's support fragment manager, while the root's AhmedDialog
        // below is on the platform fragment manager.
        DaleelDialog card = (DaleelDialog) app.home().getSupportFragmentManager().findFragmentByTag("dialog");
        // The card shows the reshaped form of the name, so the expected text is reshaped the same
        // way.
        assertEquals(ArabicReshape.reshape("محمد"), ((TextView) card.getView().findViewById(R.id.text_view_name)).getText().toString());
    }

    @Test
    public void aSearchWithoutMatchSaysSoAndMarksNothing() {
        app.click(R.id.image_view_search);
        app.type(R.id.edit_text_search_bar, "محمد");
        // A male name with only the female box ticked cannot match anyone.
        app.click(R.id.check_box_daleel_female);
        app.click(R.id.submit);

        assertEquals("لم يتم العثور على ما تبحث عنه. يمكنك تغيير طريقة البحث والمحاولة مرة اخرى", app.snackbar());
        assertFalse(DrawingConfig.IS_SEARCH_ON);
        assertFalse(node("3").isSearchNode());
    }

    @Test
    public void touchPansZoomsAndTurnsTheTreeAndCentreBringsTheRootBackWhereATapOpensItsCard() {
        float scale = BassamTreeView.mScaleFactor;
        // Drags from the centre by (300, -200) over 1000 ms.
        drag(centre(), 300, -200, 1000);
        // The pan offset starts at the view centre and follows the finger exactly; on a 1080 px
        // wide view that is 540 + 300 = 840.
        assertEquals(centre().x + 300, (int) BassamTreeView.mPosX);
        assertEquals(centre().y - 200, (int) BassamTreeView.mPosY);
        // The finger span grows from 400 px to 1000 px, so the scale factor must grow.
        pinchOut();
        assertTrue("scale " + BassamTreeView.mScaleFactor, BassamTreeView.mScaleFactor > scale);
        // a quick swipe across the radius spins the tree
        drag(new Point(centre().x + 100, centre().y), 0, 150, 100);
        // 500 ms of frames (32 frames) lets the spin run.
        frames(500);
        assertTrue("rotation " + BassamTreeView.mRotation, BassamTreeView.mRotation > 0);

        clickAndDraw(R.id.tree_center_btn, 50);
        // After the centre button, the root (2) sits exactly at the view centre.
        assertEquals(centre(), node("2").getPoint());
        tap(centre());
        // The root's card is found on the platform fragment manager, unlike the support one used
        // for other persons.
        assertTrue(app.home().getFragmentManager().findFragmentByTag("dialog") instanceof AhmedDialog);
    }

    @Test
    public void findMyNodeTurnsTheTreeAndBringsTheMemberIntoView() {
        // The button marks the logged-in member's node (1333) and turns the tree toward it.
        clickAndDraw(R.id.image_view_my_profile, 2500);
        assertTrue(node("1333").isSearchNode());
        assertTrue(BassamTreeView.mRotation != 0);
        assertInView(node("1333"));
        // The turn leaves the member on the horizontal line through the centre, within 2 px.
        assertEquals(centre().y, node("1333").getPoint().y, 2);
    }

    @Test
    public void commonAncestorOfTwoChosenPersonsIsFoundMarkedAndBroughtIntoView() {
        app.click(R.id.tree_common_ancestry_btn);
        CommonAncestryActivity ancestry = app.follow(CommonAncestryActivity.class);
        // Fills the second slot with the logged-in member's name.
        app.click(R.id.my_node_cell);
        assertEquals("أحمد", app.text(R.id.node_2_name));

        // choosing my node again is refused
        pickFromList("أحمد عبدالله");
        // Picking one's own node again leaves the select button disabled.
        assertFalse(outOfFamilyDialog().getView().findViewById(R.id.button_select).isEnabled());
        outOfFamilyDialog().getView().findViewById(R.id.button_back).performClick();
        AppSession.settle();

        pickFromList("سلطان");
        outOfFamilyDialog().getView().findViewById(R.id.button_select).performClick();
        AppSession.settle();
        assertEquals("سلطان", app.text(R.id.node_1_name));

        app.click(R.id.submit_btn);
        CommonAncestryDialog dialog = (CommonAncestryDialog) ancestry.getSupportFragmentManager().findFragmentByTag("dialog");
        // أحمد 1333 and سلطان 158 meet at إبراهيم (7)
        assertTrue(((TextView) dialog.getView().findViewById(R.id.node_3_name)).getText().toString().contains("إبراهيم"));
        // This button finishes the activity with a result intent that carries the ancestor's id
        // under NODE_3_KEY.
        dialog.getView().findViewById(R.id.tawasal_btn).performClick();
        assertTrue(ancestry.isFinishing());
        Intent result = shadowOf(ancestry).getResultIntent();
        assertEquals("7", result.getStringExtra(CommonAncestryActivity.NODE_3_KEY));

        // Robolectric does not pass the result back on its own. The request recorded on home when
        // the ancestry screen was started is fetched and handed to receiveResult with the result
        // intent.
        app.back();
        Intent request = shadowOf(app.home()).getNextStartedActivityForResult().intent;
        shadowOf(app.home()).receiveResult(request, Activity.RESULT_OK, result);
        // 1500 ms (94 frames) lets the tree turn and zoom to show all three nodes.
        frames(1500);
        assertTrue(node("1333").isSearchNode() && node("158").isSearchNode() && node("7").isCommonAncestor());
        assertEquals(android.view.View.VISIBLE, app.top().findViewById(R.id.common_ancestor_layout_toolbar).getVisibility());
        assertInView(node("1333"));
        assertInView(node("158"));
        assertInView(node("7"));
    }

    /** A click while the screen keeps drawing (the code reads node positions from the last frame). */
    private void clickAndDraw(int id, long ms) {
        // Clicks the view on whichever activity is on top.
        app.top().findViewById(id).performClick();
        frames(ms);
    }

    /**
     * Types the query, draws four frames (0, 16, 32, 48 ms) so the list can filter and lay out,
     * then clicks the first row. If no row is laid out, findViewHolderForAdapterPosition gives
     * null and the click throws.
     */
    private void pickFromList(String query) {
        app.type(R.id.edit_text_search_bar, query);
        frames(50);
        RecyclerView list = (RecyclerView) app.top().findViewById(R.id.recycler_view_ancestry_listing);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppSession.settle();
    }

    private OutOfFamilyDialog outOfFamilyDialog() {
        return (OutOfFamilyDialog) app.top().getFragmentManager().findFragmentByTag("dialog");
    }

    /**
     * Looks the person up by id string in the application's tree map, the same nodes the view
     * draws.
     */
    private FamilyTreeNode node(String id) {
        return BassamApplication.getInstance().getTreeNodes().get(id).data();
    }

    private Point centre() {
        // Integer halves in view pixels, e.g. 1080 wide gives x = 540.
        return new Point(tree.getWidth() / 2, tree.getHeight() / 2);
    }

    /**
     * Allows up to 2 px of rounding on each axis.
     */
    private void assertCentred(FamilyTreeNode node) {
        Point p = node.getPoint();
        assertTrue(p + " is not at " + centre(), Math.abs(p.x - centre().x) <= 2 && Math.abs(p.y - centre().y) <= 2);
    }

    private void assertInView(FamilyTreeNode node) {
        Point p = node.getPoint();
        // Inclusive bounds in the tree view's own coordinates.
        assertTrue(node.getName() + " at " + p, p.x >= 0 && p.x <= tree.getWidth() && p.y >= 0 && p.y <= tree.getHeight());
    }

    /** Runs the main looper in 16 ms steps and draws the tree after each, as a screen would. */
    private void frames(long ms) {
        // The whole decor view is drawn, so the tree is drawn as part of its window.
        android.view.View screen = app.top().getWindow().getDecorView();
        // The bitmap's pixels are never read; it only gives draw() a target of the screen's size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Steps are whole 16 ms frames rounded up: 2500 ms gives 157 frames, 50 ms gives 4.
        for (long t = 0; t < ms; t += 16) {
            // Advances the paused clock by one frame and runs everything then due, including the
            // Choreographer's frame callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    private void tap(Point p) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point with event times 60 ms apart, so the view takes it as a
        // short tap, not a move.
        tree.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        tree.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, p.x, p.y, 0));
        // Lets the click handlers run and any dialog be shown.
        AppSession.settle();
    }

    private void drag(Point start, int dx, int dy, long ms) {
        long t = SystemClock.uptimeMillis();
        tree.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, start.x, start.y, 0));
        // Ten moves evenly spaced in place and time; for dx = 300 over 1000 ms the finger steps 30
        // px every 100 ms.
        for (int i = 1; i <= 10; i++) {
            // The positions use float division, so no step is cut short by integer rounding.
            tree.dispatchTouchEvent(MotionEvent.obtain(t, t + ms * i / 10, MotionEvent.ACTION_MOVE, start.x + dx * i / 10f, start.y + dy * i / 10f, 0));
        }
        // Lifts 10 ms after the last move, at the final point.
        tree.dispatchTouchEvent(MotionEvent.obtain(t, t + ms + 10, MotionEvent.ACTION_UP, start.x + dx, start.y + dy, 0));
    }

    /** Two fingers moving apart around the centre. */
    private void pinchOut() {
        long t = SystemClock.uptimeMillis();
        Point c = centre();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        for (int i = 0; i <= 10; i++) {
            // Step 0 puts the second finger (pointer index 1) down and step 10 lifts it; the steps
            // in between are moves.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : i == 10 ? MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            if (i == 0) {
                // A lone first-finger down comes before the two-finger events, as in a real
                // gesture.
                tree.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c.x - 200, c.y, 0));
            }
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            // Each step moves both fingers 30 px outward, from 400 px apart at step 0 to 1000 px
            // apart at step 10.
            at[0].x = c.x - 200 - 30 * i;
            at[0].y = c.y;
            at[1].x = c.x + 200 + 30 * i;
            at[1].y = c.y;
            // Two pointers with no meta or button state, precision 1 and device, edge, source and
            // flags all 0.
            tree.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // Ends the gesture with the first finger lifting at its last position, 20 ms after the
        // last two-finger event.
        tree.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, c.x - 500, c.y, 0));
    }
}
