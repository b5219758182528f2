/*
 * Checks, against Robolectric's application context, that Water_DatabaseHandler lists favourite
 * links in insertion order, deletes one by its exact link, and still holds them after the handler
 * is closed. It also checks that Water_NetworkUtils follows the faked network state.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydelix.water.live.wallpaper.animation.amazing.water_data.Water_DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Water_DatabaseHandlerTest {

    @Test
    public void favouritesAreSavedListedAndDeleted() {
        try (Water_DatabaseHandler db = new Water_DatabaseHandler(RuntimeEnvironment.getApplication())) {
            db.addRecord("http://media.example/a.png");
            // The apostrophe checks that a link containing a quote is stored, listed and later
            // deleted unchanged.
            db.addRecord("http://media.example/it's.png");
            db.addRecord("http://media.example/c.png");
            assertEquals(Arrays.asList("http://media.example/a.png", "http://media.example/it's.png", "http://media.example/c.png"), db.getAllRecords());

            db.deleteRecord("http://media.example/it's.png");
            assertEquals(Arrays.asList("http://media.example/a.png", "http://media.example/c.png"), db.getAllRecords());
        }
        // Saved favourites outlive the handler.
        assertEquals(2, new Water_DatabaseHandler(RuntimeEnvironment.getApplication()).getAllRecords().size());
    }

    @Test
    public void networkIsAvailableOnlyWhenConnected() {
        // setOnline replaces the shadow's active network info outright, so the second call fully
        // undoes the first.
        TestSupport.setOnline(true);
        assertTrue(Water_NetworkUtils.isNetworkAvailable(RuntimeEnvironment.getApplication()));
        TestSupport.setOnline(false);
        assertFalse(Water_NetworkUtils.isNetworkAvailable(RuntimeEnvironment.getApplication()));
    }
}
