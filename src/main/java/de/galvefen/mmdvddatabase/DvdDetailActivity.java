package de.galvefen.mmdvddatabase;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * An activity representing a single DVD detail screen.
 */
public class DvdDetailActivity extends AppCompatActivity {
    private static final String TAG = DvdDetailActivity.class.getSimpleName();
    /**
     * Title used for the IMDb search. It is set from the intent, which a recreated activity gets
     * again.
     */
    private String currentTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate called.");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dvd_detail);
        Toolbar toolbar = findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        // Tries the imdb: scheme first. If no activity handles it, this falls back to the mobile
        // web search, and if that fails too, only an error is logged.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Uri.encode keeps spaces and '&' from breaking the query, e.g. "Tom & Jerry"
                    // becomes "Tom%20%26%20Jerry".
                    String initialLink = "imdb:///find?q=" + Uri.encode(currentTitle) + "&s=t";
                    Intent openApp = new Intent(Intent.ACTION_VIEW);
                    openApp.setData(Uri.parse(initialLink));
                    startActivity(openApp);
                } catch (ActivityNotFoundException e) {
                    Log.d(TAG, "fab.onClickListener.onClick called, IMDB app not found.");
                    try {
                        String initialLink = "http://m.imdb.com/find?q=" + Uri.encode(currentTitle) + "&s=all";
                        Intent openApp = new Intent(Intent.ACTION_VIEW);
                        openApp.setData(Uri.parse(initialLink));
                        startActivity(openApp);
                    } catch (ActivityNotFoundException f) {
                        Log.e(TAG, "fab.onClickListener.onClick called, IMDB web site not opened.");
                    }
                }
            }
        });

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        currentTitle = getIntent().getStringExtra(DvdDetailFragment.ARG_TITLE);
        if (savedInstanceState != null) {
            // The fragment manager restores the fragment itself here. Adding another one would
            // show two.
            Log.d(TAG, "ignoring savedInstanceState.");
        } else {
            Log.d(TAG, "no savedInstanceState received.");
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            // Every extra is passed on as a string. The fragment parses id, age limit and private
            // flag as integers, so the caller must supply them as numeric strings.
            Bundle arguments = new Bundle();
            arguments.putString(DvdDetailFragment.ARG_ID, getIntent().getStringExtra(DvdDetailFragment.ARG_ID));
            arguments.putString(DvdDetailFragment.ARG_TITLE, getIntent().getStringExtra(DvdDetailFragment.ARG_TITLE));
            arguments.putString(DvdDetailFragment.ARG_GENRE, getIntent().getStringExtra(DvdDetailFragment.ARG_GENRE));
            arguments.putString(DvdDetailFragment.ARG_DESCRIPTION, getIntent().getStringExtra(DvdDetailFragment.ARG_DESCRIPTION));
            arguments.putString(DvdDetailFragment.ARG_COMMENT, getIntent().getStringExtra(DvdDetailFragment.ARG_COMMENT));
            arguments.putString(DvdDetailFragment.ARG_AGELIMIT, getIntent().getStringExtra(DvdDetailFragment.ARG_AGELIMIT));
            arguments.putString(DvdDetailFragment.ARG_ISPRIVATE, getIntent().getStringExtra(DvdDetailFragment.ARG_ISPRIVATE));
            DvdDetailFragment fragment = new DvdDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.dvd_detail_container, fragment)
                    .commit();
        }

    }

    /**
     * This and the other lifecycle overrides only log and defer to the superclass.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy called.");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected called.");
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // This ID represents the Home or Up button.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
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
