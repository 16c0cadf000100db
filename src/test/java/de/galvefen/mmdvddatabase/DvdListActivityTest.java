package de.galvefen.mmdvddatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DvdListActivityTest {
    /** The rows of src/main/assets/dvds.csv in id order. */
    static final List<String> ALL_ROWS = Arrays.asList("1 Star Wars", "2 The Matrix", "3 Casablanca",
            "4 Alien", "5 Amelie", "6 The Godfather", "7 Toy Story", "8 Home Videos 2019", "9 Jaws",
            "10 Metropolis", "11 Heat", "12 Finding Nemo");

    @Test
    public void firstLaunchLoadsTheAssetAndALaterLaunchShowsTheStoredRows() throws InterruptedException {
        DvdListActivity first = StartApp.launch();
        assertEquals(ALL_ROWS, StartApp.shownRows(first));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        first.finish();

        DvdListActivity later = StartApp.launch();
        assertEquals(ALL_ROWS, StartApp.shownRows(later));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
