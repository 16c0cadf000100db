/*
 * Tests queryDvds matching in the database handler. With FILTER_ALL the id must equal the text,
 * while text fields match by substring, ignoring case. The rows are inserted as 21, 12, 1 but
 * expected in ascending id.
 */
package de.galvefen.mmdvddatabase;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MmdvddbDatabaseOpenHandlerTest {
    private static List<Integer> ids(Cursor cursor) {
        List<Integer> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        }
        return ids;
    }

    @Test
    public void allFieldsMatchTheIdExactlyAndTextsBySubstringIgnoringCase() {
        MmdvddbDatabaseOpenHandler handler = new MmdvddbDatabaseOpenHandler(RuntimeEnvironment.getApplication());
        // The ids are chosen so that "1" occurs inside 21 and 12, and only 12 also has a 1 in a
        // text ("Part 1").
        handler.insertDvd(new Dvd(21, "Alpha", "Drama", "none", "", 0, 0));
        handler.insertDvd(new Dvd(12, "Beta", "Drama", "Part 1", "", 0, 0));
        handler.insertDvd(new Dvd(1, "Gamma", "Comedy", "none", "", 0, 0));

        // "1" matches id 1 exactly and id 12 through its description. Id 21 does not match, since
        // none of its texts contains a 1.
        assertEquals(Arrays.asList(1, 12), ids(handler.queryDvds("1", Dvd.FILTER_ALL)));
        // "ALPH" finds "Alpha" despite the different case.
        assertEquals(Arrays.asList(21), ids(handler.queryDvds("ALPH", Dvd.FILTER_ALL)));
        assertEquals(Arrays.asList(12), ids(handler.queryDvds("12", Dvd.FILTER_ID)));
    }
}
