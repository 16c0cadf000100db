/*
 * Robolectric tests of the launcher list screen, read through StartApp.shownRows as "id title"
 * rows. They check that the first launch loads the asset under one progress dialog and that a
 * later launch shows the stored rows without another. Filter text applies on the search action or
 * Enter, while a change of the field spinner applies at once, and both survive recreation. The
 * last test drives the cursor adapter directly.
 */
package de.galvefen.mmdvddatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.MatrixCursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DvdListActivityTest {
    /** The rows of src/main/assets/dvds.csv in id order. */
    static final List<String> ALL_ROWS = Arrays.asList("1 Star Wars", "2 The Matrix", "3 Casablanca",
            "4 Alien", "5 Amelie", "6 The Godfather", "7 Toy Story", "8 Home Videos 2019", "9 Jaws",
            "10 Metropolis", "11 Heat", "12 Finding Nemo");

    @Test
    public void firstLaunchLoadsTheAssetAndALaterLaunchShowsTheStoredRows() throws InterruptedException {
        DvdListActivity first = StartApp.launch().get();
        assertEquals(ALL_ROWS, StartApp.shownRows(first));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The dialog count still being 1 on the second launch shows that the rows came from
        // storage, not from a second asset load.
        first.finish();

        DvdListActivity later = StartApp.launch().get();
        assertEquals(ALL_ROWS, StartApp.shownRows(later));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void filtersByTextOnSearchOrEnterAndByFieldAtOnce() throws InterruptedException {
        DvdListActivity activity = StartApp.launch().get();
        EditText filterText = activity.findViewById(R.id.filter_text_EditText);
        Spinner filterField = activity.findViewById(R.id.filter_field_Spinner);
        // Spinner positions are compared with the Dvd filter constants directly, so item order
        // must follow those constants.
        assertEquals(Dvd.FILTER_ALL, filterField.getSelectedItemPosition());
        // Masking drops the IME flag bits so that only the action is compared.
        assertEquals(EditorInfo.IME_ACTION_SEARCH, filterText.getImeOptions() & EditorInfo.IME_MASK_ACTION);

        filterText.setText("STAR");
        // Matching ignores case: "STAR" finds "Star Wars".
        filterText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Collections.singletonList("1 Star Wars"), StartApp.shownRows(activity));

        filterText.setText("crime");
        filterField.setSelection(Dvd.FILTER_GENRE);
        // A spinner selection reaches its listener through the main looper, hence the idle. The
        // field change alone re-filters with the current text, without a search action.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("6 The Godfather", "11 Heat"), StartApp.shownRows(activity));

        filterText.setText("");
        // Pressing Enter with empty text restores every row.
        filterText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(ALL_ROWS, StartApp.shownRows(activity));

        filterText.setText("Heat");
        filterField.setSelection(Dvd.FILTER_ID);
        shadowOf(Looper.getMainLooper()).idle();
        // Under FILTER_ID no id equals "Heat", so the list is empty.
        assertEquals(Collections.emptyList(), StartApp.shownRows(activity));
    }

    @Test
    public void filterTextAndFieldSurviveARecreation() throws InterruptedException {
        ActivityController<DvdListActivity> controller = StartApp.launch();
        EditText filterText = controller.get().findViewById(R.id.filter_text_EditText);
        // The text is never submitted; the spinner change applies it.
        filterText.setText("science");
        ((Spinner) controller.get().findViewById(R.id.filter_field_Spinner)).setSelection(Dvd.FILTER_GENRE);
        shadowOf(Looper.getMainLooper()).idle();

        DvdListActivity recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("science", ((EditText) recreated.findViewById(R.id.filter_text_EditText)).getText().toString());
        assertEquals(Dvd.FILTER_GENRE,
                ((Spinner) recreated.findViewById(R.id.filter_field_Spinner)).getSelectedItemPosition());
        // After recreation both values are restored and the list is filtered again: "science" in
        // the genre gives ids 1, 2 and 10.
        assertEquals(Arrays.asList("1 Star Wars", "2 The Matrix", "10 Metropolis"), StartApp.shownRows(recreated));
    }

    @Test
    public void aNullCursorEmptiesTheListAndClosesTheOldCursor() {
        // "_id" plus the seven Dvd fields, the columns the adapter reads.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "id", "title", "genre", "description",
                "comment", "ageLimit", "isPrivate"});
        cursor.addRow(new Object[] {1, 4, "Alien", "Horror", "", "", 16, 0});
        DvdRecyclerViewCursorAdapter adapter = new DvdRecyclerViewCursorAdapter(RuntimeEnvironment.getApplication());
        adapter.changeCursor(cursor);
        assertEquals(1, adapter.getItemCount());

        adapter.changeCursor(null);
        assertEquals(0, adapter.getItemCount());
        // Passing null empties the adapter and closes the cursor it replaced.
        assertTrue(cursor.isClosed());
    }
}
