/*
 * Robolectric tests of DvdArrayList and of the array adapter. DvdArrayList loads the bundled asset
 * behind a progress dialog and then filters it. The adapter binds a Dvd to a list row. One
 * activity built in the field initializer serves as context in both tests.
 */
package de.galvefen.mmdvddatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DvdArrayListTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Maps DVDs to their id strings so that order and contents are compared in a single
     * assertEquals.
     */
    private static List<String> ids(List<Dvd> dvds) {
        List<String> ids = new ArrayList<>();
        for (Dvd dvd : dvds) {
            ids.add(dvd.getIdString());
        }
        return ids;
    }

    @Test
    public void loadsTheAssetBehindAProgressDialogAndSelectsByDvdMatches() {
        DvdArrayList dvds = new DvdArrayList();
        dvds.openDatabase(activity);
        // Right after openDatabase and before loadDatabase, even empty filter text selects
        // nothing.
        dvds.updateSelection("", Dvd.FILTER_NONE);
        assertEquals(0, dvds.getFilteredList().size());

        assertTrue(dvds.loadDatabase(activity, new MmProgressDialog(activity, new Handler(Looper.getMainLooper()))));
        // Idling the main looper runs what loadDatabase posted through the handler. The test then
        // expects exactly one dialog to have been shown and none still showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        dvds.updateSelection("", Dvd.FILTER_TITLE);
        // Empty text selects all twelve rows. The expected order is not by id, so this also pins
        // down the order the selection keeps.
        assertEquals(Arrays.asList("3", "1", "2", "5", "4", "7", "6", "9", "8", "10", "12", "11"),
                ids(dvds.getFilteredList()));
        // id 1 exactly, and "Home Videos 2019" (id 8) by its title
        dvds.updateSelection("1", Dvd.FILTER_ALL);
        // Ids 10, 11 and 12 drop out although they contain a 1.
        assertEquals(Arrays.asList("1", "8"), ids(dvds.getFilteredList()));
        // With a filter value of 7, the same text selects nothing.
        dvds.updateSelection("1", 7);
        assertEquals(Collections.emptyList(), ids(dvds.getFilteredList()));
    }

    @Test
    public void arrayAdapterBindsIdAndTitleAndTagsTheRowWithItsDvd() {
        Dvd dvd = new Dvd(7, "Toy Story", "Animation", "", "", 0, 0);
        DvdRecyclerViewArrayAdapter adapter = new DvdRecyclerViewArrayAdapter(activity);
        adapter.setList(Collections.singletonList(dvd));
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        // The RecyclerView only serves as parent. Calling createViewHolder and bindViewHolder
        // directly binds position 0 without a layout pass.
        DvdRecyclerViewArrayAdapter.DvdViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 0);

        View row = holder.itemView;
        assertEquals("7", ((TextView) row.findViewById(R.id.lc_id)).getText().toString());
        assertEquals("Toy Story", ((TextView) row.findViewById(R.id.lc_title)).getText().toString());
        // assertSame checks identity: the row's tag is the bound Dvd object itself.
        assertSame(dvd, row.getTag());
    }
}
