/*
 * Keeps the app's DVD database and the cursor of the current filtered query. openDatabase must be
 * called first: it creates the open handler that the other methods use and sets dbStatus.
 * loadDatabase fills a new database from a CSV asset and reports progress through
 * MmProgressDialog, and updateSelection runs the filtered query that getCursor then returns.
 */
package de.galvefen.mmdvddatabase;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MmdvddbDatabase {
    private static final String TAG = "MmdvddbDatabase";

    /**
     * Load states in dbStatus: openDatabase sets EXISTING or NONE, then FILLED or EMPTY on
     * success, or ERROR on failure; loadDatabase moves EMPTY to PARTIAL while inserting and to
     * FILLED on success.
     */
    public static final int DBSTATUS_UNKNOWN = 0;
    public static final int DBSTATUS_ERROR = 1;
    public static final int DBSTATUS_NONE = 2;
    public static final int DBSTATUS_EXISTING = 3;
    public static final int DBSTATUS_EMPTY = 4;
    public static final int DBSTATUS_PARTIAL = 5;
    public static final int DBSTATUS_FILLED = 6;

    private Cursor cursor;
    /**
     * Package-private so DvdListActivity can read it to decide whether to start loading.
     */
    int dbStatus = DBSTATUS_UNKNOWN;

    private MmdvddbDatabaseOpenHandler openHandler;

    MmdvddbDatabase() {
    }

    /**
     * Returns the cursor of the last updateSelection call, or null if none has run yet.
     */
    public Cursor getCursor() {
        Log.d(TAG, "getCursor called.");
        return cursor;
    }

    public boolean openDatabase(Context context) {
        boolean success;
        Log.d(TAG, "openDatabase called.");

        // Open the database using the openHandler.
        openHandler = new MmdvddbDatabaseOpenHandler(context);
        // Checked before opening, so a database that was absent beforehand can be told apart from
        // one that already existed.
        if (openHandler.databaseExists()) dbStatus = DBSTATUS_EXISTING;
        else dbStatus = DBSTATUS_NONE;
        success = openHandler.openDatabase();
        if (success) {
            Log.d(TAG, "openDatabase: database opened successfully. dbStatus=" + dbStatus);
            if (dbStatus == DBSTATUS_NONE) dbStatus = DBSTATUS_EMPTY;
            else dbStatus = DBSTATUS_FILLED;    // TODO: This assumes that the database is not broken
        } else {
            Log.d(TAG, "openDatabase: database open failed. dbStatus=" + dbStatus);
            dbStatus = DBSTATUS_ERROR;
        }

        return success;
    }

    public boolean loadDatabase(Context context, MmProgressDialog mpd) {
        Log.d(TAG, "loadDatabase called.");
        // Only a new empty database gets loaded; any other status returns true without doing
        // anything.
        if (dbStatus == DBSTATUS_EMPTY) {
            Log.d(TAG, "loadDatabase: load data.");
            mpd.show(
                    context.getString(R.string.dummy_title),
                    context.getString(R.string.dummy_message),
                    true,
                    false);
            mpd.setTitle(String.format(context.getString(R.string.load_table_title), "dvds"));
            mpd.setMessage(String.format(context.getString(R.string.load_table_message), 0));
            // Stays PARTIAL if opening or closing the CSV fails, so loadDatabase does not load
            // again on a later call.
            dbStatus = DBSTATUS_PARTIAL;
            int rows = 0;
            BufferedReader br;
            try {
                br = new BufferedReader(
                        new InputStreamReader(
                                context.getAssets().open(
                                        context.getString(R.string.csv_filename_dvds)),
                                "UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
                mpd.setMessage(String.format(
                        context.getString(R.string.error_open_csv),
                        context.getString(R.string.csv_filename_dvds)));
                // The five-second sleep blocks the calling worker thread so the error stays
                // readable before the dialog closes.
                mpd.sleep(5000);
                mpd.dismiss();
                return false;
            }
            Dvd dvd;
            // Reads one Dvd at a time until Dvd.fromReader returns null, inserting each into the
            // database.
            do {
                dvd = Dvd.fromReader(br);
                if (dvd == null) break;
                openHandler.insertDvd(dvd);
                rows++;
                // Updates progress every tenth row; with 25 rows the dialog shows 10 and 20, and
                // the last count is not shown.
                if (rows % 10 == 0) mpd.setMessage(String.format(
                        context.getString(R.string.load_table_message), rows));
            } while (true);
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
                mpd.setMessage(String.format(
                        context.getString(R.string.error_close_csv),
                        context.getString(R.string.csv_filename_dvds)));
                mpd.sleep(5000);
                mpd.dismiss();
                return false;
            }
            mpd.dismiss();
            dbStatus = DBSTATUS_FILLED;
            return true;
        }
        return true;
    }

    public void updateSelection(String filterString, int filterField) {
        Log.d(TAG, "updateSelection(" + filterString + ", " + filterField + ") called.");
        // Replaces the held cursor with a new query for the given text and field index;
        // DvdListActivity passes the spinner position as the index.
        cursor = openHandler.queryDvds(filterString, filterField);
        Log.d(TAG, "updateSelection() returned: " + cursor);
    }
}
