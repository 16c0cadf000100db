/*
 * Holds every DVD loaded from a CSV asset, plus the subset that passes the current filter.
 * alStatus orders the calls. openDatabase must run first to create the empty list and set
 * ALSTATUS_EMPTY. loadDatabase then fills the list once, and updateSelection builds the filtered
 * list only after a complete load.
 */
package de.galvefen.mmdvddatabase;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DvdArrayList {
    public static final int ALSTATUS_UNKNOWN = 0;
    public static final int ALSTATUS_ERROR = 1;
    public static final int ALSTATUS_EMPTY = 2;
    public static final int ALSTATUS_PARTIAL = 3;
    public static final int ALSTATUS_FILLED = 4;
    private static final String TAG = DvdArrayList.class.getSimpleName();
    private int alStatus = ALSTATUS_UNKNOWN;
    private ArrayList<Dvd> fullDvdList;
    private ArrayList<Dvd> filteredDvdList;

    DvdArrayList() {
    }

    public ArrayList<Dvd> getFilteredList() {
        Log.d(TAG, "getFilteredList called.");
        return filteredDvdList;
    }

    public boolean openDatabase(Context context) {
        Log.d(TAG, "openDatabase called.");
        fullDvdList = new ArrayList<Dvd>();
        alStatus = ALSTATUS_EMPTY;
        return true;
    }

    public boolean loadDatabase(Context context, MmProgressDialog mpd) {
        Log.d(TAG, "loadDatabase called.");
        // Loading happens only from ALSTATUS_EMPTY. Any other status returns true without reading,
        // so a second call does not add the records again.
        if (alStatus != ALSTATUS_EMPTY)
            return true;
        Log.d(TAG, "loadDatabase: load data.");
        BufferedReader reader;
        int lineCounter = 0;
        mpd.show(
                context.getString(R.string.dummy_title),
                context.getString(R.string.dummy_message),
                true,
                false
        );
        mpd.setTitle(String.format(context.getString(R.string.load_csv_file), context.getString(R.string.csv_filename_dvds)));
        mpd.setMessage(String.format(context.getString(R.string.load_table_message), 0));
        // Marks the load as under way before the file is opened. The error paths below replace
        // this status with ALSTATUS_ERROR.
        alStatus = ALSTATUS_PARTIAL;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(context.getString(R.string.csv_filename_dvds)), "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            mpd.setMessage(String.format(context.getString(R.string.error_open_csv), context.getString(R.string.csv_filename_dvds)));
            mpd.sleep(5000);
            mpd.dismiss();
            alStatus = ALSTATUS_ERROR;
            return false;
        }
        Dvd dvd;
        // Dvd.fromReader returns null at end of input, which ends the loop. The progress text is
        // refreshed on every tenth record, e.g. after 10, 20 and 30.
        while ((dvd = Dvd.fromReader(reader)) != null) {
            fullDvdList.add(dvd);
            lineCounter++;
            if (lineCounter % 10 == 0)
                mpd.setMessage(String.format(context.getString(R.string.load_table_message), lineCounter));
        }
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            mpd.setMessage(String.format(context.getString(R.string.error_close_csv), context.getString(R.string.csv_filename_dvds)));
            mpd.sleep(5000);
            mpd.dismiss();
            alStatus = ALSTATUS_ERROR;
            return false;
        }
        mpd.dismiss();
        alStatus = ALSTATUS_FILLED;
        return true;
    }

    /**
     * The filtered list is replaced on every call and stays empty until the status is
     * ALSTATUS_FILLED. Before the first call, getFilteredList returns null.
     */
    public void updateSelection(String filterString, int filterField) {
        Log.d(TAG, "updateSelection(" + filterString + ", " + filterField + ") called.");
        filteredDvdList = new ArrayList<Dvd>();
        if (alStatus != ALSTATUS_FILLED) return;
        for (Dvd dvd: fullDvdList) {
            if (dvd.matches(filterString, filterField))
                filteredDvdList.add(dvd);
        }
    }
}
