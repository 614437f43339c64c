/*
 * Tests the content screens opened from the home tiles: notable persons, lineage and its tree,
 * news and endowments with their image gallery, checked against what the backend replacement
 * serves. Each test starts from the seed data and a fresh launch, opens a tile, waits until the
 * home's fragment container shows the expected fragment, and reads rows from the screen's
 * RecyclerViews. Some tests change the server's stored data with server.edit and then pull to
 * refresh, to check that the screen follows the change. Gestures are built from MotionEvents by
 * the drag, pinch and twoFingers helpers, and a refresh's listener is called by reflection because
 * Robolectric draws no frames.
 */
package com.dalsalix.albassam.activities;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.TestBackend;
import com.dalsalix.albassam.dialogFragment.AhmedDialog;
import com.dalsalix.albassam.dialogFragment.DaleelDialog;
import com.dalsalix.albassam.fragments.AlWaqafFragment;
import com.dalsalix.albassam.fragments.DaleelDetailFragment;
import com.dalsalix.albassam.fragments.GalleryPagerAdapterFragment;
import com.dalsalix.albassam.fragments.LineageFragment;
import com.dalsalix.albassam.fragments.LineageImageFragment;
import com.dalsalix.albassam.fragments.NewsFeedDetailFragment;
import com.dalsalix.albassam.fragments.NewsfeedFragment;
import com.dalsalix.albassam.fragments.WorthyDetailFragment;
import com.dalsalix.albassam.fragments.WorthyfeedFragment;
import com.dalsalix.albassam.util.ArabicReshape;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static com.dalsalix.albassam.activities.AppSession.settle;
import static com.dalsalix.albassam.activities.AppSession.waitUntil;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Notable persons, lineage, news, endowments and the image gallery, opened from the home tiles
 * against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    BackendServer server;
    AppSession app;

    @Before
    public void setUp() {
        // Must come before the launch so ApiConfig sees this server and the data is back at its
        // seed.
        server = TestBackend.get();
        app = AppSession.launch();
    }

    //==================== notable persons ====================

    @Test
    public void worthyListsTheServersPersonsInTwoColumnsAndOpensOneWithItsSections() {
        RecyclerView list = openWorthy();
        // The persons list is a grid with two columns; the names follow the order the server
        // returned them in.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("فهد", "صالح", "خالد"), texts(list, R.id.text_view_name));

        // click takes a row's child index among the laid-out rows, so index 1 is the second row
        // shown.
        click(list, 1);
        assertTrue(top() instanceof WorthyDetailFragment);
        assertTrue(app.text(R.id.text_view_description).startsWith("صالح "));
        assertEquals(Arrays.asList("عالم وفقيه، تولى التدريس في المسجد الجامع أكثر من أربعين عاماً."),
                texts(list(R.id.recycler_view_contents), R.id.text_view_description));
        assertEquals(Arrays.asList("كتاب تاريخ الأسرة، ص 45"), texts(list(R.id.recycler_view_references), R.id.text_view_title));
        assertEquals(1, list(R.id.recycler_view_related_persons).getChildCount());
        // The profile icon is INVISIBLE rather than GONE for a guest, so its space is kept but it
        // cannot be tapped.
        assertEquals(View.INVISIBLE, app.top().findViewById(R.id.image_view_my_profile).getVisibility());

        // a guest gets no person card
        click(list(R.id.recycler_view_related_persons), 0);
        assertNull(app.home().getSupportFragmentManager().findFragmentByTag("dialog"));

        list(R.id.recycler_view_additional_images).getChildAt(0).findViewById(R.id.grid_image_view).performClick();
        settle();
        assertTrue(top() instanceof GalleryPagerAdapterFragment);
        // Gallery captions hold the reshaped text as set, so the expected value goes through
        // ArabicReshape instead of the normalizing app.text.
        assertEquals(ArabicReshape.reshape("صورة من مجلسه"), galleryCaption(0).getText().toString());
    }

    @Test
    public void aWorthyWithoutImagesOrReferencesHidesThoseSectionsAndOneWithImagesOnlyKeepsThem() {
        // The first stored person's references are emptied before the list is loaded, so the
        // screen is built from the edited data.
        server.edit("worthy").getAsJsonArray().get(0).getAsJsonObject().add("references", new JsonArray());
        RecyclerView list = openWorthy();

        click(list, 1);
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.layout_additional_images).getVisibility());
        assertEquals(View.GONE, app.top().findViewById(R.id.layout_references).getVisibility());
        // Pressing back on the home returns to the list; settle lets the fragment change run
        // before the list is looked up again.
        app.top().onBackPressed();
        settle();

        click(list(R.id.recycler_view_worthyfeed), 2);
        for (int section : new int[]{R.id.layout_additional_images, R.id.text_view_title_additional_images,
                R.id.layout_references, R.id.layout_related_persons}) {
            // Row 2 has no images, references or related persons, so all four sections are GONE
            // while the contents section stays visible.
            assertEquals(View.GONE, app.top().findViewById(section).getVisibility());
        }
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.layout_contents).getVisibility());
    }

    @Test
    public void worthySearchKeepsTheNamesStartingWithTheTextAndANoMatchShowsTheEmptyText() {
        RecyclerView list = openWorthy();
        app.click(R.id.image_view_search);
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.layout_search_bar).getVisibility());

        // The search runs as the text changes; settle lets the filter post its result before the
        // rows are read.
        app.type(R.id.edit_text_search_bar, "القاضي");
        settle();
        assertEquals(Arrays.asList("خالد"), texts(list, R.id.text_view_name));

        app.type(R.id.edit_text_search_bar, "خالد");
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        // With no match the adapter is empty and the empty-state text shows; clearing the search
        // below brings back all three persons and hides it.
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.txtNoWorthy).getVisibility());

        app.click(R.id.clear_search_bar);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, app.top().findViewById(R.id.txtNoWorthy).getVisibility());
    }

    @Test
    public void worthyPullToRefreshShowsAChangeMadeOnTheServer() {
        RecyclerView list = openWorthy();
        // Removing the first stored person on the server has no effect on screen until the refresh
        // below fetches the list again.
        server.edit("worthy").getAsJsonArray().remove(0);

        pull(R.id.swipe_refresh_layout);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("فهد", "خالد"), texts(list, R.id.text_view_name));
        app.click(R.id.image_view_search);
        app.type(R.id.edit_text_search_bar, "الشيخ");
        settle();
        assertEquals(0, list.getAdapter().getItemCount());

        // a refresh keeps the search that is shown
        pull(R.id.swipe_refresh_layout);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) app.top().findViewById(R.id.swipe_refresh_layout);
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void forAMemberARelatedPersonOpensThePersonCardAndTheProfileIconTheProfile() {
        app.logIn();
        click(openWorthy(), 1);

        click(list(R.id.recycler_view_related_persons), 0);
        // Unlike for a guest, a member's tap on a related person puts a DaleelDialog under the tag
        // "dialog".
        assertTrue(app.home().getSupportFragmentManager().findFragmentByTag("dialog") instanceof DaleelDialog);
        ((DaleelDialog) app.home().getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();
        settle();

        app.click(R.id.image_view_my_profile);
        waitUntil(() -> top() instanceof DaleelDetailFragment);
        // The profile screen gets the member's id as its "param1" argument from the server's
        // reply.
        assertEquals("9", top().getArguments().getString("param1"));

        // leaving the page before the reply comes opens nothing
        app.home().onBackPressed();
        settle();
        top().getView().findViewById(R.id.image_view_my_profile).performClick();
        app.home().onBackPressed();
        app.home().getSupportFragmentManager().executePendingTransactions();
        // The wait runs until the dialog shown by the tap is closed; the page shown must then
        // still be the persons list, not the profile.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertTrue(top() instanceof WorthyfeedFragment);
    }

    //==================== lineage ====================

    @Test
    public void lineageShowsTheServersTextAndReferencesAndItsZoomableTree() {
        app.click(R.id.image_view_lineage);
        waitUntil(() -> top() instanceof LineageFragment);
        // The lineage tile is opened once, the app restarted, and opened again; the asserts below
        // run on the second opening.
        app.restart();
        app.click(R.id.image_view_lineage);
        waitUntil(() -> top() instanceof LineageFragment);
        assertTrue(app.text(R.id.lineage_desc).contains("تعود الأسرة إلى جدها"));
        // The reference names are joined with a newline before each one, which gives the leading
        // newline.
        assertEquals("\nكتاب تاريخ الأسرة\nوثائق الأسرة", app.text(R.id.reference_names));

        // a guest's taps on the root and on the names open no card
        app.click(R.id.ibrahim_node);
        // The root card for a member shows up in the framework FragmentManager, while the tree's
        // name cards use the support one, so each guest check looks where that card would appear.
        assertNull(app.home().getFragmentManager().findFragmentByTag("dialog"));
        app.click(R.id.image_view_tree);
        assertTrue(top() instanceof LineageImageFragment);
        app.click(R.id.bottom_name1);
        assertNull(app.home().getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void forAMemberTheLineageNamesAndRootOpenTheirPersonCards() {
        app.logIn();
        app.click(R.id.image_view_lineage);
        waitUntil(() -> top() instanceof LineageFragment);

        app.click(R.id.ibrahim_node);
        assertTrue(app.home().getFragmentManager().findFragmentByTag("dialog") instanceof AhmedDialog);
        ((AhmedDialog) app.home().getFragmentManager().findFragmentByTag("dialog")).dismiss();
        settle();

        app.click(R.id.image_view_tree);
        // Each pair is a name's view id and the tree id its card must carry in the "tagTreeId"
        // argument.
        for (int[] name : new int[][]{{R.id.bottom_first_name1, 1333}, {R.id.bottom_name2, 1443}}) {
            app.click(name[0]);
            DaleelDialog card = (DaleelDialog) app.home().getSupportFragmentManager().findFragmentByTag("dialog");
            assertEquals(String.valueOf(name[1]), card.getArguments().getString("tagTreeId"));
            card.dismiss();
            settle();
        }
    }

    //==================== news ====================

    @Test
    public void newsListsImportantFirstThenNewestAndAnOpenedNewsStaysRead() {
        app.logIn();
        RecyclerView list = openNews();
        // The important item comes first and the rest newest first; only the first row shows the
        // important tag.
        assertEquals(Arrays.asList("اجتماع الأسرة السنوي", "تخرج يوسف بن عبدالعزيز", "من تاريخ الأسرة", "زواج ماجد بن ناصر"),
                texts(list, R.id.text_view_description));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.image_view_important_tag).getVisibility());

        click(list, 1);
        assertTrue(top() instanceof NewsFeedDetailFragment);
        assertEquals("تخرج يوسف بن عبدالعزيز", app.text(R.id.text_view_description));
        assertEquals(Arrays.asList("نبارك ليوسف تخرجه من الجامعة."), texts(list(R.id.recycler_view_contents), R.id.text_view_description));
        assertEquals(1, list(R.id.recycler_view_related_persons).getChildCount());
        assertEquals(1, list(R.id.recycler_view_additional_images).getChildCount());

        // After a restart the opened item counts as read, so the unread filter leaves out only
        // that one.
        app.restart();
        RecyclerView again = openNews();
        app.click(R.id.text_view_unread);
        assertEquals(Arrays.asList("اجتماع الأسرة السنوي", "من تاريخ الأسرة", "زواج ماجد بن ناصر"), texts(again, R.id.text_view_description));
    }

    @Test
    public void newsFiltersByTypeAndSearchesByTitleAndANoMatchShowsTheEmptyText() {
        app.logIn();
        RecyclerView list = openNews();

        app.click(R.id.radio_button_wedding_news);
        assertEquals(Arrays.asList("زواج ماجد بن ناصر"), texts(list, R.id.text_view_description));
        app.click(R.id.radio_button_all_news);

        app.click(R.id.image_view_search);
        app.type(R.id.edit_text_search_bar, "الأسرة");
        settle();
        assertEquals(Arrays.asList("اجتماع الأسرة السنوي", "من تاريخ الأسرة"), texts(list, R.id.text_view_description));

        // The general-news filter is applied on top of the still-active search, and together they
        // match nothing.
        app.click(R.id.radio_button_general_news);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.txtNoNews).getVisibility());
    }

    @Test
    public void newsPullToRefreshShowsAChangeMadeOnTheServer() {
        app.logIn();
        RecyclerView list = openNews();
        // The fourth stored news item gets a new title; the wait reads the list again by id on
        // each pass until the refreshed title shows.
        server.edit("news").getAsJsonArray().get(3).getAsJsonObject().addProperty("title", "زواج ماجد وحفل العائلة");

        pull(R.id.swipe_refresh_layout);
        waitUntil(() -> texts(list(R.id.recycler_view_newsfeed), R.id.text_view_description).contains("زواج ماجد وحفل العائلة"));
    }

    //==================== endowments and gallery ====================

    @Test
    public void awkafShowsTheServersTextBankRowsAndImagesThatOpenASwipeableZoomableGallery() {
        app.logIn();
        app.click(R.id.image_view_waqaif);
        waitUntil(() -> top() instanceof AlWaqafFragment);
        assertEquals("أوقاف الأسرة", app.text(R.id.text_view_top_alawkaf));
        assertTrue(app.text(R.id.text_view_detail_description_alawkaf).startsWith("أوقاف الأسرة تنفق"));
        View row = list(R.id.bank_info_recycler_view).getChildAt(0);
        assertEquals("البنك الأهلي", ((TextView) row.findViewById(R.id.item_bank_name_txt)).getText().toString());
        assertEquals("SA0000000000000000000001", ((TextView) row.findViewById(R.id.item_bank_ibn_txt)).getText().toString());
        assertEquals("966500000002", ((TextView) row.findViewById(R.id.item_contact_phone_txt)).getText().toString());
        RecyclerView grid = list(R.id.recycler_view_additional_images);
        // The endowment images sit in a three-column grid, and the seed has two of them.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getChildCount());

        grid.getChildAt(0).findViewById(R.id.grid_image_view).performClick();
        settle();
        ViewPager pager = (ViewPager) app.top().findViewById(R.id.gallery_image_pager);
        assertEquals(ArabicReshape.reshape("مبنى الوقف"), galleryCaption(0).getText().toString());
        // The pager is mirrored on the screen (images run right to left), so this drag toward its
        // own left is a finger moving to the right.
        View first = page(0);
        // The first page's loader must be gone before the drag so the swipe acts on a loaded page.
        waitUntil(() -> first.findViewById(R.id.image_view_progress_loader_1).getVisibility() == View.GONE);
        // The drag runs from 20 pixels inside the pager's right edge to 20 pixels from its left, a
        // full-width swipe that should land on item 1.
        drag(pager, pager.getWidth() - 20, 200, 20, 200);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(ArabicReshape.reshape("قاعة الوقف"), galleryCaption(1).getText().toString());

        View page = page(1);
        waitUntil(() -> page.findViewById(R.id.image_view_progress_loader_1).getVisibility() == View.GONE);
        // Spreading two fingers zooms the image, which hides both the caption and the back
        // button's container.
        pinch(page.findViewById(R.id.gallery_image));
        assertEquals(View.GONE, galleryCaption(1).getVisibility());
        assertEquals(View.GONE, app.top().findViewById(R.id.image_button_back_container).getVisibility());
    }

    //==================== helpers ====================

    Fragment top() {
        // Content screens are fragments in the home's fragment container, so this gives the screen
        // shown even while HomeActivity stays the top activity.
        return app.home().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    RecyclerView list(int id) {
        return (RecyclerView) app.top().findViewById(id);
    }

    RecyclerView openWorthy() {
        app.click(R.id.image_view_worthy);
        waitUntil(() -> top() instanceof WorthyfeedFragment);
        return list(R.id.recycler_view_worthyfeed);
    }

    RecyclerView openNews() {
        app.click(R.id.image_view_news);
        waitUntil(() -> top() instanceof NewsfeedFragment);
        return list(R.id.recycler_view_newsfeed);
    }

    /** The texts of one view in each shown row, in order. */
    static List<String> texts(RecyclerView list, int id) {
        // Only laid-out rows are children of the RecyclerView, so the list holds the rows shown,
        // not every adapter item.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    void click(RecyclerView list, int position) {
        // Rows are addressed by child index among the laid-out views, not by adapter position.
        list.getChildAt(position).performClick();
        settle();
    }

    /** The gallery page showing image index (the pages are the pager's children, in any order). */
    View page(int index) {
        ViewPager pager = (ViewPager) app.top().findViewById(R.id.gallery_image_pager);
        // The page is looked up through the adapter by index rather than by child position, since
        // the pager's child order need not follow the image order.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    TextView galleryCaption(int index) {
        return (TextView) page(index).findViewById(R.id.caption);
    }

    /** A finger drags the list down well past the distance that starts a refresh. */
    void pull(int refreshLayout) {
        View view = app.top().findViewById(refreshLayout);
        // Dragging from y 10 to y 1410 moves the finger 1400 pixels down, well past the distance
        // that starts a refresh.
        drag(view, view.getWidth() / 2f, 10, view.getWidth() / 2f, 1410);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) view;
        // The spinner must be running after the drag; if not, the gesture did not start a refresh
        // and the listener call below would prove nothing.
        assertTrue(refresh.isRefreshing());
        // The listener is called when the spinner's animation ends, which needs drawn frames that
        // Robolectric does not make; the test calls it as that end would.
        try {
            // The field name is a private member of the support library's SwipeRefreshLayout; a
            // library change that renames it makes this lookup throw, and the test fails with an
            // AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitUntil(() -> !refresh.isRefreshing());
    }

    /** One finger from one point to another in steps, in the view's own coordinates. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        // Sends a down at t, 50 moves 20 ms apart, and an up at t+1100; for example move 25 comes
        // at t+500 halfway between the two points, and the last move comes at t+1000 exactly on
        // the end point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int step = 1; step <= 50; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * step / 50, y0 + (y1 - y0) * step / 50, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x1, y1, 0));
        settle();
    }

    /** Two fingers spread apart over the view. */
    void pinch(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 20, y, 0));
        // The second finger goes down with pointer index 1 shifted into the action, as a real
        // second touch is reported.
        view.dispatchTouchEvent(twoFingers(t, 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 20));
        // The spread d grows from 30 to 120 in steps of 10, so the fingers move from 60 to 240
        // pixels apart over ten moves.
        for (int d = 30; d <= 120; d += 10) {
            view.dispatchTouchEvent(twoFingers(t, 10 + d, MotionEvent.ACTION_MOVE, x, y, d));
        }
        // The second finger lifts first, then the first finger ends the gesture at its last spot,
        // x-120.
        view.dispatchTouchEvent(twoFingers(t, 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 120));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, x - 120, y, 0));
        settle();
    }

    /**
     * Builds an event with two finger pointers on one horizontal line: pointer 0 sits spread to
     * the left of x and pointer 1 spread to the right, with pressure and size 1, timed at downTime
     * plus after.
     */
    static MotionEvent twoFingers(long downTime, long after, int action, float x, float y, float spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x - spread : x + spread;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(downTime, downTime + after, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
