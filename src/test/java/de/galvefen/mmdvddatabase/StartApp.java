package de.galvefen.mmdvddatabase;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Starts the app under Robolectric, which plays the device: builds the launcher activity
 * DvdListActivity, waits until its loader thread has filled the list and prints each row that the
 * list shows. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Builds DvdListActivity as the launcher does, waits for the loader thread that onCreate starts
     * (an unnamed thread, so "Thread-N") and then runs what it posted to the main looper.
     */
    static ActivityController<DvdListActivity> launch() throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<DvdListActivity> controller =
                Robolectric.buildActivity(DvdListActivity.class).setup();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Each row of the activity's list as "id title", bound by the list's own adapter.
     */
    static List<String> shownRows(DvdListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.dvd_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, position);
            View row = holder.itemView;
            rows.add(((TextView) row.findViewById(R.id.lc_id)).getText() + " "
                    + ((TextView) row.findViewById(R.id.lc_title)).getText());
        }
        return rows;
    }

    @Test
    public void start() throws InterruptedException {
        for (String row : shownRows(launch().get())) {
            System.out.println(row);
        }
    }
}
