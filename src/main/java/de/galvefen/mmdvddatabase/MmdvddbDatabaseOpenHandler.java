/*
 * Manages the app's SQLite file, which holds one table of DVD records. It creates the schema and
 * indexes on first writable open and rebuilds them when the version changes. It inserts rows from
 * separate string values or from a Dvd object, and returns cursors filtered on one chosen column
 * or on all of them. Callers can probe with databaseExists, which opens the file read-only and
 * never creates it, then call openDatabase, whose writable open creates the file and runs onCreate
 * if it is absent. Inserts and queries each call getWritableDatabase on the helper.
 */
package de.galvefen.mmdvddatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Extends SQLiteOpenHelper, which compares the stored schema version with DBVERSION_MMDVDDB on a
 * writable open and then calls onCreate or onUpgrade.
 */
public class MmdvddbDatabaseOpenHandler extends SQLiteOpenHelper {

    /* ------------------------------------------------------------------------------------------------------------------------------------------------ */
    /* Constants related to the database ("mmdvddb") table (MDDD = mm dvd database). */
    /* ------------------------------------------------------------------------------------------------------------------------------------------------ */

    private static final String TAG = "MDDDatabaseOpenHandler";

    /**
     * Resolved under the app's database directory, both by the helper and by getDatabasePath in
     * databaseExists.
     */
    static final String DBNAME_MMDVDDB = "mmdvddb.db";

    /**
     * Raising this value makes the next writable open run onUpgrade, which drops the table and
     * every stored row.
     */
    static final int DBVERSION_MMDVDDB = 1;

    public static final String TBNAME_MMDVDDB_DVDS = "dvds";

    static final String FDNAME_MMDVDDB_DVDS_ID = "id";
    static final String FDNAME_MMDVDDB_DVDS_TITLE = "title";
    static final String FDNAME_MMDVDDB_DVDS_GENRE = "genre";
    static final String FDNAME_MMDVDDB_DVDS_DESCRIPTION = "description";
    static final String FDNAME_MMDVDDB_DVDS_COMMENT = "comment";
    static final String FDNAME_MMDVDDB_DVDS_AGELIMIT = "ageLimit";
    static final String FDNAME_MMDVDDB_DVDS_ISPRIVATE = "isPrivate";

    // The "_id" field is required by the CursorAdapter class.
    static final String FDNAME_MMDVDDB_DVDS__ID = "_id";

    /**
     * SQLite gives any type name containing INT integer affinity and does not enforce UNSIGNED.
     * Every data column is NOT NULL, so a null value makes an insert fail.
     */
    private static final String TABLE_CREATE_MMDVDDB_DVDS =
        "CREATE TABLE " +
            TBNAME_MMDVDDB_DVDS + " ( " +
            FDNAME_MMDVDDB_DVDS__ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            FDNAME_MMDVDDB_DVDS_ID + " INT UNSIGNED NOT NULL, " +
            FDNAME_MMDVDDB_DVDS_TITLE + " TEXT NOT NULL, " +
            FDNAME_MMDVDDB_DVDS_GENRE + " TEXT NOT NULL, " +
            FDNAME_MMDVDDB_DVDS_DESCRIPTION + " TEXT NOT NULL, " +
            FDNAME_MMDVDDB_DVDS_COMMENT + " TEXT NOT NULL, " +
            FDNAME_MMDVDDB_DVDS_AGELIMIT + " INT UNSIGNED NOT NULL, " +
            FDNAME_MMDVDDB_DVDS_ISPRIVATE + " INT UNSIGNED NOT NULL" +
            "); ";

    /**
     * A second row with an id that is already stored is rejected by this unique index.
     */
    private static final String INDEX_CREATE_MMDVDDB_DVDS_1 =
        "CREATE UNIQUE INDEX dvds_index1 ON " + TBNAME_MMDVDDB_DVDS + "(" + FDNAME_MMDVDDB_DVDS_ID + ");";

    /**
     * Non-unique, so the same title may appear more than once as long as the genre differs.
     */
    private static final String INDEX_CREATE_MMDVDDB_DVDS_2 =
        "CREATE INDEX dvds_index2 ON " + TBNAME_MMDVDDB_DVDS + "(" + FDNAME_MMDVDDB_DVDS_TITLE + ");";

    /**
     * A title may repeat only under different genres: inserting "Alien"/"SciFi" twice fails on the
     * second insert, while "Alien"/"Horror" is accepted.
     */
    private static final String INDEX_CREATE_MMDVDDB_DVDS_3 =
        "CREATE UNIQUE INDEX dvds_index3 ON " +
            TBNAME_MMDVDDB_DVDS +
            "(" +
            FDNAME_MMDVDDB_DVDS_TITLE +
            "," +
            FDNAME_MMDVDDB_DVDS_GENRE +
            ");";

    /**
     * IF EXISTS keeps the drop from failing when the table was never created.
     */
    private static final String TABLE_DROP_MMDVDDB_DVDS =
        "DROP TABLE IF EXISTS " + TBNAME_MMDVDDB_DVDS;

    /**
     * Kept only so databaseExists can resolve the database path.
     */
    private Context context;

    MmdvddbDatabaseOpenHandler(Context context) {
        super(context,
              DBNAME_MMDVDDB, // database name
              null,           // standard CursorFactory
              DBVERSION_MMDVDDB);

        this.context = context;
    }

    /**
     * Checks whether the database already exists.
     *
     * @return true if database already exists, false if it does not exist (yet).
     */
    public boolean databaseExists() {
        Log.d(TAG, "databaseExists called.");

        try {
            // OPEN_READONLY does not create a missing file, so an absent database throws
            // SQLiteException and yields false. Any other open failure also yields false. The
            // handle is closed at once because this is only a probe.
            SQLiteDatabase database =
                SQLiteDatabase.openDatabase(context.getDatabasePath(DBNAME_MMDVDDB).getPath(),
                                            null,
                                            SQLiteDatabase.OPEN_READONLY);

            Log.d(TAG, "openDatabase result: " + database);
            database.close();
        } catch (SQLiteException exception) {
            Log.d(TAG, "openDatabase result: exception thrown");
            return false;
        }

        return true;
    }

    /**
     * Opens the database.
     *
     * @return true if no exception occurred while opening the database (no matter whether or not
     * the database already existed beforehand), false if an exception occurred.
     */
    public boolean openDatabase() {
        Log.d(TAG, "openDatabase called.");
        try {
            // On the first call this creates the file and runs onCreate. Closing releases the
            // handle, and the next getWritableDatabase call reopens it.
            SQLiteDatabase database = this.getWritableDatabase();
            Log.d(TAG, "getWritableDatabase result: " + database);
            database.close();
        } catch (SQLiteException e) {
            Log.d(TAG, "getWritableDatabase result: " + e);
            return false;
        }

        return true;
    }

    public void insertDvd(String dvdId,
                          String title,
                          String genre,
                          String description,
                          String comment,
                          String ageLimit,
                          String isPrivate) {
        Log.d(TAG, "insertDvd(" + dvdId + ", ...) called.");

        // Stays -1 if an exception is thrown before insert returns, so the finally block logs -1
        // in that case as well.
        long rowId = -1;

        try {
            SQLiteDatabase db = getWritableDatabase();

            ContentValues values = new ContentValues();
            // Every value is bound as text. Integer affinity turns numeric text such as "12" into
            // the integer 12 when it is stored.
            values.put(FDNAME_MMDVDDB_DVDS_ID, dvdId);
            values.put(FDNAME_MMDVDDB_DVDS_TITLE, title);
            values.put(FDNAME_MMDVDDB_DVDS_GENRE, genre);
            values.put(FDNAME_MMDVDDB_DVDS_DESCRIPTION, description);
            values.put(FDNAME_MMDVDDB_DVDS_COMMENT, comment);
            values.put(FDNAME_MMDVDDB_DVDS_AGELIMIT, ageLimit);
            values.put(FDNAME_MMDVDDB_DVDS_ISPRIVATE, isPrivate);

            // insert returns -1 instead of throwing on a constraint failure, such as a duplicate
            // id or title/genre pair. Such failures therefore show only in the log.
            rowId = db.insert(TBNAME_MMDVDDB_DVDS, null, values);
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertDvd() result: ", ex);
        } finally {
            Log.d(TAG, "insertDvd() result: rowId=" + rowId);
        }
    }

    /**
     * Converts the numeric fields to strings through Dvd's getters and passes them in the column
     * order that the other overload expects.
     */
    public void insertDvd(Dvd dvd) {
        Log.d(TAG, "insertDvd(dvd) called.");
        insertDvd(dvd.getIdString(),
                  dvd.title,
                  dvd.genre,
                  dvd.description,
                  dvd.comment,
                  dvd.getAgeLimitString(),
                  dvd.getIsPrivateString());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate(" + db.getPath() + ") called.");
        // The table must exist before the three indexes on its columns can be created.
        db.execSQL(TABLE_CREATE_MMDVDDB_DVDS);
        db.execSQL(INDEX_CREATE_MMDVDDB_DVDS_1);
        db.execSQL(INDEX_CREATE_MMDVDDB_DVDS_2);
        db.execSQL(INDEX_CREATE_MMDVDDB_DVDS_3);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG,
              "onUpgrade(" +
                  db.getPath() +
                  ", " +
                  oldVersion +
                  ", " +
                  newVersion +
                  ") called.");
        // Runs for any version pair, so upgrading discards all rows and rebuilds an empty table
        // through onCreate.
        db.execSQL(TABLE_DROP_MMDVDDB_DVDS);
        onCreate(db);
    }

    /*
     * searchInFieldAs: 0 = no filter, 1 = id or any text field, 2 = id, 3 = title,
     * 4 = genre, 5 = description, 6 = comment.
     */
    public Cursor queryDvds(String query, int searchInFieldAs) {
        Log.d(TAG,
              "queryDvds(" +
                  query +
                  ", " +
                  searchInFieldAs +
                  ") called.");

        // Wraps the text in LIKE wildcards for a substring match. For example, "ali" becomes
        // "%ali%", which matches "Alien" because SQLite's LIKE ignores ASCII case.
        String queryInclPlaceholders = "%" + query + "%";
        // A writable handle is used even though this method only reads.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor;
        // _id comes first because CursorAdapter requires it. The adapter looks up the other seven
        // columns by name.
        String[] fields = new String[] {
            FDNAME_MMDVDDB_DVDS__ID,
            FDNAME_MMDVDDB_DVDS_ID,
            FDNAME_MMDVDDB_DVDS_TITLE,
            FDNAME_MMDVDDB_DVDS_GENRE,
            FDNAME_MMDVDDB_DVDS_DESCRIPTION,
            FDNAME_MMDVDDB_DVDS_COMMENT,
            FDNAME_MMDVDDB_DVDS_AGELIMIT,
            FDNAME_MMDVDDB_DVDS_ISPRIVATE
        };

        // An empty query returns every row whatever filter is chosen. Every branch sorts by id
        // ascending.
        if (searchInFieldAs == Dvd.FILTER_NONE || query.isEmpty()) {
            // Without a filter or filter text just do a select-all.
            cursor = db.query(TBNAME_MMDVDDB_DVDS,
                              fields,
                              null,
                              null,
                              null,
                              null,
                              FDNAME_MMDVDDB_DVDS_ID + " " + "ASC");
        } else if (searchInFieldAs == Dvd.FILTER_ALL) {
            // The id is compared for equality with the raw query, and the four text columns by
            // substring. The five placeholders are bound in this order. For example, "42" matches
            // id 42 or any text field containing "42".
            String selection = FDNAME_MMDVDDB_DVDS_ID + "=? OR " +
                FDNAME_MMDVDDB_DVDS_TITLE + " LIKE ? OR " +
                FDNAME_MMDVDDB_DVDS_GENRE + " LIKE ? OR " +
                FDNAME_MMDVDDB_DVDS_DESCRIPTION + " LIKE ? OR " +
                FDNAME_MMDVDDB_DVDS_COMMENT + " LIKE ?";

            cursor = db.query(TBNAME_MMDVDDB_DVDS,
                              fields,
                              selection,
                              new String[] {query,
                                  queryInclPlaceholders,
                                  queryInclPlaceholders,
                                  queryInclPlaceholders,
                                  queryInclPlaceholders},
                              null,
                              null,
                              FDNAME_MMDVDDB_DVDS_ID + " " + "ASC");
        } else if (searchInFieldAs == Dvd.FILTER_ID) {
            // Exact match only, so the query "4" does not find id 42.
            String selection = FDNAME_MMDVDDB_DVDS_ID + "=?";

            cursor = db.query(TBNAME_MMDVDDB_DVDS,
                              fields,
                              selection,
                              new String[] {query},
                              null,
                              null,
                              FDNAME_MMDVDDB_DVDS_ID + " " + "ASC");
        } else if (searchInFieldAs == Dvd.FILTER_TITLE) {
            String selection = FDNAME_MMDVDDB_DVDS_TITLE + " LIKE ?";

            cursor = db.query(TBNAME_MMDVDDB_DVDS,
                              fields,
                              selection,
                              new String[] {queryInclPlaceholders},
                              null,
                              null,
                              FDNAME_MMDVDDB_DVDS_ID + " " + "ASC");
        } else if (searchInFieldAs == Dvd.FILTER_GENRE) {
            String selection = FDNAME_MMDVDDB_DVDS_GENRE + " LIKE ?";

            cursor = db.query(TBNAME_MMDVDDB_DVDS,
                              fields,
                              selection,
                              new String[] {queryInclPlaceholders},
                              null,
                              null,
                              FDNAME_MMDVDDB_DVDS_ID + " " + "ASC");
        } else if (searchInFieldAs == Dvd.FILTER_DESCRIPTION) {
            String selection = FDNAME_MMDVDDB_DVDS_DESCRIPTION + " LIKE ?";

            cursor = db.query(TBNAME_MMDVDDB_DVDS,
                              fields,
                              selection,
                              new String[] {queryInclPlaceholders},
                              null,
                              null,
                              FDNAME_MMDVDDB_DVDS_ID + " " + "ASC");
        } else if (searchInFieldAs == Dvd.FILTER_COMMENT) {
            String selection = FDNAME_MMDVDDB_DVDS_COMMENT + " LIKE ?";

            cursor = db.query(TBNAME_MMDVDDB_DVDS,
                              fields,
                              selection,
                              new String[] {queryInclPlaceholders},
                              null,
                              null,
                              FDNAME_MMDVDDB_DVDS_ID + " " + "ASC");
        } else {
            cursor = null;
            Log.e(TAG,
                  "queryDvds(" +
                      query +
                      ", " +
                      searchInFieldAs +
                      ")" +
                      " could not find matching if/else branch.");
        }

        Log.d(TAG, "queryDvds returned cursor with " + cursor.getCount() + " records.");
        return cursor;
    }
}
