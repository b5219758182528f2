/*
 * Launches Water_MainActivity under Robolectric and drives its six-tab pager as a user would.
 * openTab taps a tab and checks that the pager moved. It then finds the page's fragment by the tag
 * a FragmentPagerAdapter gives it and lays out its list at 1000 by 1000, so view holders exist for
 * cell to return. One test checks each tab's label, item count and selection, then saves a
 * favourite and reopens Favorites. The other test taps a Popular cell to read the link it would
 * apply, then toggles the heart twice. Glide is torn down after each test, so image state does not
 * carry over.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cydelix.water.live.wallpaper.animation.amazing.water_data.Water_DatabaseHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class Water_MainActivityTest {
    /**
     * An index into this array is the pager position the tab selects: 0 is Popular and 5 is
     * Favorites.
     */
    static final int[] TABS = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5, R.id.tab6};

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    static Water_MainActivity launch() {
        Water_MainActivity activity = Robolectric.buildActivity(Water_MainActivity.class).setup().get();
        TestSupport.idle();
        return activity;
    }

    /** Taps the tab and returns the list on its page. */
    static RecyclerView openTab(Water_MainActivity activity, int tab) {
        activity.findViewById(TABS[tab]).performClick();
        TestSupport.idle();
        assertEquals(tab, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        View page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView();
        // The Favorites page (position 5) keeps its list under R.id.view, while the other pages
        // use R.id.recyclerView.
        RecyclerView list = page.findViewById(tab == 5 ? R.id.view : R.id.recyclerView);
        // Without an explicit measure and layout, the list binds no view holders, so cell would
        // get null and throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    static View cell(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void launcherShowsSixTabsEachWithItsPage() {
        Water_MainActivity activity = launch();
        String[] labels = {"Popular", "Categories", "Live", "Anime", "Double", "Favorites"};
        // Categories is expected to show 8 items and Favorites none, because nothing has been
        // saved at launch.
        int[] counts = {Water_Constant_App.papularCategorie.length, 8, Water_Constant_App.videosPopularLiveImages.length,
                Water_Constant_App.animevideosLiveImages.length, Water_Constant_App.double_view_thumbnail.length, 0};
        for (int tab = 0; tab < TABS.length; tab++) {
            assertEquals(labels[tab], ((TextView) activity.findViewById(TABS[tab])).getText().toString());
            RecyclerView list = openTab(activity, tab);
            assertEquals(labels[tab], counts[tab], list.getAdapter().getItemCount());
            for (int other = 0; other < TABS.length; other++) {
                assertEquals(other == tab, activity.findViewById(TABS[other]).isSelected());
            }
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.favt).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview).getVisibility());

        new Water_DatabaseHandler(activity).addRecord("http://media.example/saved.png");
        // The record is added after launch. The test expects it to show, and favt to hide, only
        // once Favorites is reopened from another tab.
        openTab(activity, 0);
        RecyclerView favourites = openTab(activity, 5);
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.favt).getVisibility());
    }

    @Test
    public void heartOnPopularSavesThenDeletesTheLink() {
        Water_MainActivity activity = launch();
        View cell = cell(openTab(activity, 0), 0);
        cell.performClick();
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(Water_Wallpaper_Apply.class.getName(), apply.getComponent().getClassName());
        // shareArr carries the link the cell opens, which the heart must store unchanged.
        String link = apply.getStringExtra("shareArr");

        Water_DatabaseHandler db = new Water_DatabaseHandler(activity);
        cell.findViewById(R.id.favouriteImage).performClick();
        assertEquals(Collections.singletonList(link), db.getAllRecords());
        // A second tap on the same heart removes the link, so the store ends empty.
        cell.findViewById(R.id.favouriteImage).performClick();
        assertTrue(db.getAllRecords().isEmpty());
    }
}
