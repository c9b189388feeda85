/*
 * Robolectric checks of the tab-0 menu that TabActivity opens: the offline rows and their local
 * icons, the icon requests made online, a hidden empty subtitle, and the action bar following
 * scroll direction. startMenu, menu and waitFor are shared with PronunciationTest. waitFor pumps
 * the main looper and gives background threads time. isConnect, being static, is reset by each new
 * TabActivity.
 */
package francais.archigenie.il_etait_une_histoire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import francais.archigenie.il_etait_une_histoire.adapter.MenuAdapter;
import francais.archigenie.il_etait_une_histoire.common.EntryItem;
import francais.archigenie.il_etait_une_histoire.common.Item;
import francais.archigenie.il_etait_une_histoire.fragment.TabFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** Starts TabActivity as a launcher would, with the network up or down. */
    static TabActivity startMenu(boolean online) {
        if (!online) {
            // Cleared before the activity is built, since TabActivity reads the network only in
            // onCreate. When online, Robolectric's default network is left as it is, and the
            // online test expects it to count as connected.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
        TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
        // TabFragment sets the click listener in a message posted to the list.
        waitFor(() -> menu(activity).getOnItemClickListener() != null);
        return activity;
    }

    static ListView menu(AppCompatActivity activity) {
        return activity.findViewById(android.R.id.list);
    }

    static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of idling the main looper and sleeping 10 ms, about five seconds;
        // after that the final assert fails if the condition still does not hold. The sleep lets
        // worker threads, such as Picasso's or DownloadTask's, post their results.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void offlineMenuShowsSectionsEntriesAndLocalIcons() {
        ListView list = menu(startMenu(false));
        assertEquals(0, TabActivity.isConnect);
        // The 17 adapter rows are read through getView directly, so rows off the screen are
        // covered too.
        assertEquals(17, list.getAdapter().getCount());

        View header = list.getAdapter().getView(0, null, list);
        assertEquals("IL ETAIT UNE HISTOIRE", text(header, R.id.list_item_section_text));
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("Toutes les histoires", text(first, R.id.title));
        // Offline, the avatar must come from a drawable resource, which is checked through the
        // resource id the drawable was created from.
        assertEquals(R.drawable.ic_headphone, shadowOf(((ImageView) first.findViewById(R.id.avatar)).getDrawable()).getCreatedFromResId());
        View last = list.getAdapter().getView(13, null, list);
        assertEquals("Retour à la dernière histoire", text(last, R.id.title));
        assertEquals(R.drawable.ic_pronunciation, shadowOf(((ImageView) last.findViewById(R.id.avatar)).getDrawable()).getCreatedFromResId());
        assertEquals("À propos", text(list.getAdapter().getView(14, null, list), R.id.list_item_section_text));
        assertEquals("Nous contacter", text(list.getAdapter().getView(16, null, list), R.id.title));
    }

    @Test
    public void onlineMenuAsksPicassoForTheCategoryIcons() {
        List<String> asked = new CopyOnWriteArrayList<>();
        // Picasso's singleton is replaced by one whose handler claims every request, records its
        // URI and answers with a blank 50 by 50 bitmap, so no network is used.
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                .addRequestHandler(new RequestHandler() {
                    @Override
                    public boolean canHandleRequest(Request data) {
                        asked.add(data.uri.toString());
                        return true;
                    }

                    @Override
                    public Result load(Request request, int networkPolicy) {
                        return new Result(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
                    }
                }).build());

        ListView list = menu(startMenu(true));
        assertEquals(1, TabActivity.isConnect);
        // Asking for row 3's view starts its icon load. The load runs on Picasso's threads, hence
        // waitFor.
        list.getAdapter().getView(3, null, list);
        waitFor(() -> asked.stream().anyMatch(uri -> uri.endsWith("/Chanson.png")));
    }

    @Test
    public void emptySubtitleIsGone() {
        TabActivity activity = startMenu(false);
        ArrayList<Item> items = new ArrayList<>();
        items.add(new EntryItem("Titre", ""));
        // An adapter over one entry whose subtitle is empty, built outside the menu but with the
        // menu list as parent.
        View row = new MenuAdapter(activity, items, 0).getView(0, null, menu(activity));
        assertEquals(View.GONE, row.findViewById(R.id.subtitle).getVisibility());
    }

    @Test
    public void scrollingUpHidesTheBarAndDownShowsIt() {
        TabActivity activity = startMenu(false);
        TabFragment fragment = (TabFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

        // Hiding is checked at once, while the shown state is checked only after the main looper
        // has run whatever the show queued.
        fragment.onUpOrCancelMotionEvent(ScrollState.UP);
        assertFalse(activity.getSupportActionBar().isShowing());
        fragment.onUpOrCancelMotionEvent(ScrollState.DOWN);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportActionBar().isShowing());
    }
}
