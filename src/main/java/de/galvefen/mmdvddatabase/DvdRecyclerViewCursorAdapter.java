/*
 * Adapts a RecyclerView to MmdvddbDvdsCursorAdapter, a cursor-based adapter. The item count, row
 * creation and row binding are all delegated to that adapter, which also holds the cursor and the
 * click listener. For each bind, the cursor is first moved to the requested position so the
 * delegate reads the matching row.
 */
package de.galvefen.mmdvddatabase;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class DvdRecyclerViewCursorAdapter extends RecyclerView.Adapter<DvdRecyclerViewCursorAdapter.DvdViewHolder> {
    private static final String TAG = "DRVCursorAdapter";
    private final Context context;

    protected class DvdViewHolder extends RecyclerView.ViewHolder {
        public DvdViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final MmdvddbDvdsCursorAdapter cursorAdapter;

    public DvdRecyclerViewCursorAdapter(Context context) {
        this.context = context;
        cursorAdapter = new MmdvddbDvdsCursorAdapter(context);
    }

    @Override
    public int getItemCount() {
        return cursorAdapter.getCount();
    }


    @Override
    public void onBindViewHolder(DvdViewHolder holder, int position) {
        // bindView reads the cursor's current row, so the cursor is moved first; binding position
        // 3 reads the fourth row of the query result.
        cursorAdapter.getCursor().moveToPosition(position);
        cursorAdapter.bindView(holder.itemView, context, cursorAdapter.getCursor());
    }

    @Override
    public DvdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the row layout is created here; the cursor is passed along but its position is not
        // set until onBindViewHolder.
        View view = cursorAdapter.newView(context, cursorAdapter.getCursor(), parent);
        return new DvdViewHolder(view);
    }

    // This method allows the Cursor to be assigned (and thus filtered) later.
    public void changeCursor(Cursor cursor) {
        Log.d(TAG, "changeCursor called.");
        cursorAdapter.changeCursor(cursor);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        Log.d(TAG, "setOnClickListener called.");
        cursorAdapter.setOnClickListener(listener);
    }
}
