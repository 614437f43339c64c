package com.dalsalix.albassam.activities;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.TestBackend;
import com.dalsalix.albassam.fragments.WorthyDetailFragment;
import com.dalsalix.albassam.fragments.WorthyfeedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.dalsalix.albassam.activities.AppSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    BackendServer server;
    AppSession app;

    @Before
    public void setUp() {
        server = TestBackend.get();
        app = AppSession.launch();
    }

    @Test
    public void worthy() {
        app.click(R.id.image_view_worthy);
        waitUntil(() -> top() instanceof WorthyfeedFragment);
        RecyclerView list = (RecyclerView) app.top().findViewById(R.id.recycler_view_worthyfeed);
        System.out.println("COUNT " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
        list.getChildAt(0).performClick();
        AppSession.settle();
        assertTrue(top() instanceof WorthyDetailFragment);
        System.out.println("NAME " + app.text(R.id.text_view_description));
        RecyclerView contents = (RecyclerView) app.top().findViewById(R.id.recycler_view_contents);
        System.out.println("contents " + contents.getChildCount());
    }

    Fragment top() {
        return app.home().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
