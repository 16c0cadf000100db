package de.galvefen.mmdvddatabase;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * Lists id and title per row and tags each row view with its whole Dvd, so the click listener can
 * read the full record.
 */
public class MmdvddbDvdsCursorAdapter extends CursorAdapter {

    private static final String TAG = "MDDDvdsCursorAdapter";

    /**
     * Set only in changeCursor. bindView assumes they belong to the cursor currently held.
     */
    private int idColumnIndex;
    private int titleColumnIndex;
    private int genreColumnIndex;
    private int descriptionColumnIndex;
    private int commentColumnIndex;
    private int ageLimitColumnIndex;
    private int isPrivateColumnIndex;

    private View.OnClickListener onClickListener;

    MmdvddbDvdsCursorAdapter(Context context) {
        // Starts without a cursor and with no flags. Rows appear once changeCursor supplies data.
        super(context, null, 0);
    }

    /**
     * Bind an existing view to the data pointed to by cursor.
     *
     * @param view Existing view, returned earlier by newView.
     * @param context  Interface provided by the enclosing class to access its resources and
     *        properties.
     * @param cursor The cursor from which to get the data. The cursor is already moved to the
     *        correct position.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView idLabelControl = view.findViewById(R.id.lc_id);
        TextView titleLabelControl = view.findViewById(R.id.lc_title);

        int id = cursor.getInt(idColumnIndex);
        String title = cursor.getString(titleColumnIndex);
        String genre = cursor.getString(genreColumnIndex);
        String description = cursor.getString(descriptionColumnIndex);
        String comment = cursor.getString(commentColumnIndex);
        int ageLimit = cursor.getInt(ageLimitColumnIndex);
        int isPrivate = cursor.getInt(isPrivateColumnIndex);

        // Keeping the full record on the view lets the listener use it without another query.
        view.setTag(new Dvd(id, title, genre, description, comment, ageLimit, isPrivate));

        idLabelControl.setText(Integer.toString(id));
        titleLabelControl.setText(title);

        // Assigned on every bind because row views are recycled. A listener set later reaches only
        // rows bound after that.
        view.setOnClickListener(onClickListener);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        Log.d(TAG, "changeCursor called.");

        // Columns are looked up by name, so the cursor must contain all seven. A missing one
        // throws IllegalArgumentException. The indexes are set before super.changeCursor hands the
        // cursor over for binding. A null cursor has no rows to bind and only closes the old one.
        if (cursor != null) {
            idColumnIndex = cursor.getColumnIndexOrThrow("id");
            titleColumnIndex = cursor.getColumnIndexOrThrow("title");
            genreColumnIndex = cursor.getColumnIndexOrThrow("genre");
            descriptionColumnIndex = cursor.getColumnIndexOrThrow("description");
            commentColumnIndex = cursor.getColumnIndexOrThrow("comment");
            ageLimitColumnIndex = cursor.getColumnIndexOrThrow("ageLimit");
            isPrivateColumnIndex = cursor.getColumnIndexOrThrow("isPrivate");
        }

        super.changeCursor(cursor);
    }

    /**
     * Makes a new view to hold the data pointed to by cursor.
     *
     * @param context  Interface provided by the enclosing class to access its resources and
     *        properties.
     * @param cursor The cursor from which to get the data. The cursor is already
     *        moved to the correct position.
     * @param parent The parent to which the new view is attached to.
     * @return the newly created view.
     */
    @Override
    public View newView(Context context,
                        Cursor cursor,
                        ViewGroup parent) {
        // Use a LayoutInflater to get a View object from the provided layout file
        // (dvd_list_content.xml).
        return LayoutInflater.from(context)
                             .inflate(R.layout.dvd_list_content, parent, false);
    }

    /*
     * Set method to access the onClickListener data member.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        Log.d(TAG, "setOnClickListener called.");
        this.onClickListener = onClickListener;
    }
}
