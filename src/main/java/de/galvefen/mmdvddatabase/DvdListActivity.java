/*
 * Shows a list of DVDs with a text filter and a spinner that picks the field to filter on.
 * onCreate opens MmdvddbDatabase, queries it with the current filter and binds the resulting
 * cursor to a DvdRecyclerViewCursorAdapter. If the opened database is new and empty, a worker
 * thread loads it and then runs filter() on the UI thread. Later spinner selections and editor
 * search or Enter also call filter(). A row click shows that DVD in a DvdDetailFragment (two-pane)
 * or in DvdDetailActivity, and the floating button searches IMDb for the last clicked title.
 * Filter text, spinner position and that title survive recreation through the saved state.
 */
package de.galvefen.mmdvddatabase;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DvdListActivity extends AppCompatActivity {
    private static final String TAG = "DvdListActivity";
    /**
     * Chooses between the cursor-backed database path and the in-memory DvdArrayList path in both
     * onCreate and filter(); as it is fixed at true, both take the database path.
     */
    private static final boolean useDatabase = true;
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate; each write and its
     * read must use the same key.
     */
    private static final String STATE_FILTERTEXT = "filterText";
    private static final String STATE_FILTERFIELDS = "filterFields";
    private static final String STATE_CURRENTTITLE = "currentTitle";

    private DvdRecyclerViewArrayAdapter drvArrayAdapter;
    private View.OnClickListener onClickListener;
    /**
     * Package-private because DvdLoadRunnable reads activity.dvdArrayList from its worker thread.
     */
    DvdArrayList dvdArrayList;

    private MmdvddbDatabase mmdvddbDatabase;
    private DvdRecyclerViewCursorAdapter drvCursorAdapter;

    private EditText filterTextEditText;
    private Spinner filterFieldSpinner;

    /**
     * Set in onCreate only when the inflated layout contains dvd_detail_container; it decides
     * whether a row click replaces a fragment or starts an activity.
     */
    private boolean twoPane;

    /**
     * Title of the most recently clicked DVD, used by the floating button's IMDb search; it stays
     * null until the first click unless restored from saved state.
     */
    private String currentTitle;


    private RecyclerView recyclerView;

    /**
     * Re-queries with the current filter text and spinner position, then hands the new cursor (or,
     * without the database, the filtered list) to the adapter. It touches views and the adapter, so
     * it must run on the UI thread.
     */
    void filter() {
        Log.d(TAG, "filter called.");
        if (!useDatabase) {
            dvdArrayList.updateSelection(filterTextEditText.getText().toString(), filterFieldSpinner.getSelectedItemPosition());
            drvArrayAdapter.setList(dvdArrayList.getFilteredList());
            drvArrayAdapter.notifyDataSetChanged();
            return;
        }
        // updateSelection replaces the database's cursor with a fresh query, so getCursor must be
        // read after it; the adapter is then given that new cursor and told to rebind every row.
        mmdvddbDatabase.updateSelection(filterTextEditText.getText().toString(), filterFieldSpinner.getSelectedItemPosition());
        drvCursorAdapter.changeCursor(mmdvddbDatabase.getCursor());
        drvCursorAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate called.");
        super.onCreate(savedInstanceState);
        // Created on the UI thread, so it is bound to that thread's looper; MmProgressDialog posts
        // through it, which lets the loading worker thread update the dialog.
        final Handler handler = new Handler();

        final MmProgressDialog mpd = new MmProgressDialog(this, handler);

        setContentView(R.layout.activity_dvd_list);

        // Only some layouts contain the detail container, so its presence is the test for two-pane
        // mode.
        if (findViewById(R.id.dvd_detail_container) != null) {
            // If the detail container view is present, then the
            // activity should be in two-pane mode.
            twoPane = true;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());

        filterTextEditText = findViewById(R.id.filter_text_EditText);
        filterFieldSpinner = findViewById(R.id.filter_field_Spinner);

        if (savedInstanceState != null) {
            // Restore value of members from saved state (rotation / screen size change)
            Log.d(TAG, "restoring from savedInstanceState.");
            // The saved text and spinner position are put back before the query below runs, so a
            // recreated activity shows the same filtered selection.
            filterTextEditText.setText(savedInstanceState.getString(STATE_FILTERTEXT));
            filterFieldSpinner.setSelection(savedInstanceState.getInt(STATE_FILTERFIELDS));
            currentTitle = savedInstanceState.getString(STATE_CURRENTTITLE);
        } else {
            Log.d(TAG, "no savedInstanceState received.");
            filterTextEditText.setText("");
            // Spinner position Dvd.FILTER_ALL is the default filter field; the position is passed
            // unchanged to updateSelection as the field index.
            filterFieldSpinner.setSelection(Dvd.FILTER_ALL);
        }
        filterFieldSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "filterFieldSpinner.onItemSelected called.");
                // Any new spinner position re-runs the query immediately, without waiting for a
                // search action in the text field.
                filter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d(TAG, "filterFieldSpinner.onNothingSelected called.");
            }
        });
        filterTextEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent e) {
                Log.d(TAG, "filterTextEditText.onEditorAction called, Action ID = " + actionId + ", KeyEvent = " + e + ".");
                // Hide the keyboard and call filter() for the "search" action (action ID 3)
                // and for an "enter" key press (action ID 0 and key code 66).
                IBinder imeToken = v.getWindowToken();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    imm.hideSoftInputFromWindow(imeToken, 0);
                    filter();
                    return true;
                } else if (actionId == EditorInfo.IME_NULL
                        && e != null
                        && e.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && e.getAction() == KeyEvent.ACTION_DOWN) {
                    imm.hideSoftInputFromWindow(imeToken, 0);
                    filter();
                    return true;
                } else {
                    // Returning false leaves every other action and key event to the default
                    // handling of the text field.
                    return false;
                }
            }
        });

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClickListener.onClick called.");
                // Depends on the row view's tag holding the Dvd shown in that row;
                // DvdRecyclerViewArrayAdapter sets the tag in onBindViewHolder.
                Dvd item = (Dvd) v.getTag();
                // Recorded before the branch so the floating button searches for this title in
                // both one-pane and two-pane mode.
                currentTitle = item.title;

                if (twoPane) {
                    // The fragment arguments and the intent extras below use the same seven string
                    // keys, so the detail screen reads them the same way in both modes.
                    Bundle arguments = new Bundle();
                    arguments.putString("id", item.getIdString());
                    arguments.putString("title", item.title);
                    arguments.putString("genre", item.genre);
                    arguments.putString("description", item.description);
                    arguments.putString("comment", item.comment);
                    arguments.putString("ageLimit", item.getAgeLimitString());
                    arguments.putString("isPrivate", item.getIsPrivateString());
                    DvdDetailFragment fragment = new DvdDetailFragment();
                    fragment.setArguments(arguments);
                    // replace swaps out any detail fragment shown before, so only the last clicked
                    // DVD appears in the container.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.dvd_detail_container, fragment)
                            .commit();
                } else {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, DvdDetailActivity.class);
                    intent.putExtra("id", item.getIdString());
                    intent.putExtra("title", item.title);
                    intent.putExtra("genre", item.genre);
                    intent.putExtra("description", item.description);
                    intent.putExtra("comment", item.comment);
                    intent.putExtra("ageLimit", item.getAgeLimitString());
                    intent.putExtra("isPrivate", item.getIsPrivateString());

                    context.startActivity(intent);
                }
            }
        };

        recyclerView = findViewById(R.id.dvd_list);
        // Created on both paths because dbStatus is read further down; when it is not opened,
        // dbStatus stays DBSTATUS_UNKNOWN and no load thread starts.
        mmdvddbDatabase = new MmdvddbDatabase();
        if (!useDatabase) {
            // The in-memory list instead: DvdLoadRunnable fills it on a worker thread, then
            // DvdFilterRunnable runs filter() on the UI thread.
            dvdArrayList = new DvdArrayList();
            dvdArrayList.openDatabase(this);
            drvArrayAdapter = new DvdRecyclerViewArrayAdapter(this);
            drvArrayAdapter.setOnClickListener(onClickListener);
            // filter() gives the adapter its list before the RecyclerView asks for items.
            filter();
            recyclerView.setAdapter(drvArrayAdapter);
            new Thread(new DvdLoadRunnable(this, mpd)).start();
        } else if (mmdvddbDatabase.openDatabase(this)) {
            mmdvddbDatabase.updateSelection(filterTextEditText.getText().toString(), filterFieldSpinner.getSelectedItemPosition());
            drvCursorAdapter = new DvdRecyclerViewCursorAdapter(this);

            drvCursorAdapter.changeCursor(mmdvddbDatabase.getCursor());
            drvCursorAdapter.setOnClickListener(onClickListener);
            recyclerView.setAdapter(drvCursorAdapter);

        } else {
            Log.e(TAG, "Error returned from mmdvddbDatabase openDatabase call.");
            // Without an open database there is nothing to list, so the activity closes itself.
            finish();
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "fab.onClickListener.onClick called.");

                String url;
                Intent i;
                try {
                    // Tries the IMDb app's own URI scheme first; Uri.encode escapes the title, so
                    // "Star Wars" becomes "Star%20Wars" in the query.
                    url = "imdb:///find?q=" + Uri.encode(currentTitle) + "&s=t";
                    i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (ActivityNotFoundException e1) {
                    Log.d(TAG, "fab.onClickListener.onClick called, IMDB app not found.");
                    // As a last resort, go see the IMDB web site
                    try {
                        // Reached only when no activity handles the imdb scheme; a browser then
                        // gets the mobile web search, and if that also fails, only an error is
                        // logged.
                        url = "http://m.imdb.com/find?q=" + Uri.encode(currentTitle) + "&s=all";
                        i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } catch (ActivityNotFoundException e2) {
                        Log.e(TAG, "fab.onClickListener.onClick called, IMDB web site not opened.");
                    }
                }
            }
        });

        // DBSTATUS_EMPTY is set by openDatabase only for a database that did not exist before, so
        // loading runs once on first start and not after a failed open.
        if (mmdvddbDatabase.dbStatus == MmdvddbDatabase.DBSTATUS_EMPTY) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Loading reads the whole CSV asset and inserts every row, so it runs off the
                    // UI thread; progress is shown through the dialog bound to the UI handler.
                    mmdvddbDatabase.loadDatabase(getApplicationContext(), mpd);
                    // The cursor bound in onCreate was queried from the empty table, so the query
                    // is re-run once loading ends; filter() touches views and must run on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filter();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * This and the lifecycle overrides below only log the call and then delegate to the
     * superclass.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy called.");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause called.");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "onRestart called.");
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState called.");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume called.");
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState called, saving to outState.");
        // Save the value of members to saved state (rotation / screen size change)
        outState.putString(STATE_FILTERTEXT, filterTextEditText.getText().toString());
        outState.putInt(STATE_FILTERFIELDS, filterFieldSpinner.getSelectedItemPosition());
        outState.putString(STATE_CURRENTTITLE, currentTitle);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart called.");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop called.");
        super.onStop();
    }
}
