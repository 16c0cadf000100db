/*
 * Feeds a RecyclerView from a List of Dvd objects, one row per DVD showing its id and title. Each
 * bound row gets its Dvd as tag and the shared click listener, so the listener can find out which
 * DVD was clicked. setList must run before the RecyclerView first asks for the item count, and the
 * caller must notify the adapter afterwards.
 */
package de.galvefen.mmdvddatabase;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DvdRecyclerViewArrayAdapter extends RecyclerView.Adapter<DvdRecyclerViewArrayAdapter.DvdViewHolder> {
    private static final String TAG = "DRVArrayAdapter";
    private final Context context;

    private View.OnClickListener onClickListener;

    private List<Dvd> list;

    DvdRecyclerViewArrayAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Dereferences the list, so setList must have given one before the RecyclerView asks for a
        // count.
        return list.size();
    }

    @Override
    public void onBindViewHolder(DvdViewHolder holder, int position) {

        Dvd dvd = list.get(position);

        // Update the view holder with the data:
        holder.itemView.setTag(dvd);
        holder.idTextView.setText(dvd.getIdString());
        holder.titleTextView.setText(dvd.title);

        // Set the listener on the view holder to the outer object's listener:
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public DvdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create the new view (and view holder):
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dvd_list_content, parent, false);
        return new DvdViewHolder(view);
    }

    /**
     * Only swaps the reference; nothing is redrawn until the caller calls notifyDataSetChanged, as
     * filter() does.
     */
    void setList(List<Dvd> list) {
        Log.d(TAG, "setList called.");
        this.list = list;
    }

    void setOnClickListener(View.OnClickListener onClickListener) {
        Log.d(TAG, "setOnClickListener called.");
        this.onClickListener = onClickListener;
    }

    /**
     * Looks up the two text views once per inflated row, so rebinding a recycled row needs no
     * further findViewById calls.
     */
    protected class DvdViewHolder extends RecyclerView.ViewHolder {
        final TextView idTextView;
        final TextView titleTextView;

        DvdViewHolder(View view) {
            super(view);
            idTextView = view.findViewById(R.id.lc_id);
            titleTextView = view.findViewById(R.id.lc_title);
        }
    }
}
