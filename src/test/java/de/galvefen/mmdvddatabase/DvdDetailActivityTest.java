/*
 * Robolectric tests of what tapping a list row does. On a narrow screen the tap starts
 * DvdDetailActivity; on a wide one it shows the same fields beside the list. The IMDb button
 * searches the tapped title, in the IMDb app if that can be opened and on the mobile website
 * otherwise. Each test launches through StartApp.launch and taps the fifth row. shownFields reads
 * the seven detail TextViews in one fixed order, and AMELIE lists its values in that same order.
 */
package de.galvefen.mmdvddatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DvdDetailActivityTest {
    /** Row 5 of the asset: "Amelie", whose description holds the separator. */
    private static final List<String> AMELIE = Arrays.asList("Amelie", "Comedy",
            "A shy waitress in Paris; she quietly changes the lives of others.", "French with subtitles",
            "5", "0", "0");

    /** Taps the list's fifth row, the DVD with id 5. */
    private static ActivityController<DvdListActivity> launchAndTapAmelie() throws InterruptedException {
        ActivityController<DvdListActivity> controller = StartApp.launch();
        RecyclerView list = controller.get().findViewById(R.id.dvd_list);
        // getChildAt(4) is the fifth laid-out row, which is Amelie only while the list shows its
        // rows in id order.
        list.getChildAt(4).performClick();
        return controller;
    }

    private static List<String> shownFields(Activity activity) {
        // This order (title, genre, description, comment, id, age limit, private flag) must match
        // AMELIE, whose last three values are "5", "0", "0".
        int[] ids = {R.id.title_TextView, R.id.genre_TextView, R.id.description_TextView,
                R.id.comment_TextView, R.id.id_TextView, R.id.ageLimit_TextView, R.id.isPrivate_TextView};
        String[] fields = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            fields[i] = ((TextView) activity.findViewById(ids[i])).getText().toString();
        }
        return Arrays.asList(fields);
    }

    @Test
    public void tapOnANarrowScreenOpensTheDetailScreenAndUpClosesIt() throws InterruptedException {
        DvdListActivity list = launchAndTapAmelie().get();
        // On the default narrow screen the tap starts an activity instead of showing details in
        // place. getNextStartedActivity takes that intent off the queue.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DvdDetailActivity.class.getName(), intent.getComponent().getClassName());

        // The detail activity is built from the intent the tap produced, so it shows the DVD that
        // intent carries.
        DvdDetailActivity detail = Robolectric.buildActivity(DvdDetailActivity.class, intent).setup().get();
        assertEquals(AMELIE, shownFields(detail));
        assertEquals("Amelie", ((CollapsingToolbarLayout) detail.findViewById(R.id.toolbar_layout)).getTitle());

        // Selecting the home (Up) item finishes the detail activity.
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1000dp-h700dp")
    public void tapOnAWideScreenShowsTheDetailsBesideTheList() throws InterruptedException {
        ActivityController<DvdListActivity> controller = launchAndTapAmelie();
        // Runs what the tap posted to the main looper before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        // No started activity means the details were shown inside the list activity.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals(AMELIE, shownFields(controller.get()));

        // After a rotation the IMDb button still searches the DVD shown.
        DvdListActivity recreated = controller.recreate().get();
        // Recreation posts work again, so the looper is idled before the button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        recreated.findViewById(R.id.fab).performClick();
        assertEquals(Uri.parse("imdb:///find?q=Amelie&s=t"), shadowOf(recreated).getNextStartedActivity().getData());
    }

    @Test
    public void imdbButtonsSearchTheTitleInTheAppOrElseOnTheWeb() throws InterruptedException {
        DvdListActivity list = launchAndTapAmelie().get();
        // Started intents are taken in order, so the detail intent from the tap is removed first
        // and the next one is the search.
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        list.findViewById(R.id.fab).performClick();
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // Robolectric does not check by default that an intent resolves, so the imdb: URI is
        // started as is.
        assertEquals(Uri.parse("imdb:///find?q=Amelie&s=t"), search.getData());

        // Without the IMDb app only the web search can be opened.
        Uri web = Uri.parse("http://m.imdb.com/find?q=Amelie&s=all");
        // Registers an activity that handles only the web search URI.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checking on, an intent that nothing resolves can no longer be started, so the imdb:
        // URI fails. The detail screen then opens the http search with s=all instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityController<DvdDetailActivity> detail = Robolectric.buildActivity(DvdDetailActivity.class, detailIntent).setup();
        detail.get().findViewById(R.id.fab).performClick();
        assertEquals(web, shadowOf(detail.get()).getNextStartedActivity().getData());

        // After a rotation the detail screen still searches its DVD's title.
        detail.recreate().get().findViewById(R.id.fab).performClick();
        // After recreate, detail.get() is the new activity, whose button still searches Amelie.
        assertEquals(web, shadowOf(detail.get()).getNextStartedActivity().getData());
    }
}
