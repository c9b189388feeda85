/*
 * Robolectric tests drive the menu, story lists, detail page and music service through their
 * Android entry points, and check the intents, stored values and player state that result. Menu
 * taps go through MenuTest helpers, stories come from DatabaseIO, and StorageUtil holds the
 * "recent" list and "audioIndex" that link a list tap, the player and the menu's last-story row.
 * Any service a test builds is kept in a field and destroyed after the test, so it does not carry
 * into the next one.
 */
package francais.archigenie.il_etait_une_histoire;

import static francais.archigenie.il_etait_une_histoire.MenuTest.menu;
import static francais.archigenie.il_etait_une_histoire.MenuTest.startMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import francais.archigenie.il_etait_une_histoire.database.DatabaseIO;
import francais.archigenie.il_etait_une_histoire.listener.LVScrollListener;
import francais.archigenie.il_etait_une_histoire.service.MusicPlayerService;
import francais.archigenie.il_etait_une_histoire.util.StorageUtil;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RowsTest {
    /**
     * Set only by tests that build MusicPlayerService and null otherwise, hence the null check in
     * stopPlayer.
     */
    private ServiceController<MusicPlayerService> player;

    @After
    public void stopPlayer() {
        if (player != null) player.destroy();
    }

    /** Taps a row of the menu and returns the intent it started, or null. */
    private static Intent tapMenuRow(int row) {
        TabActivity activity = startMenu(false);
        // The row number is passed as both position and id, with no view.
        menu(activity).performItemClick(null, row, row);
        // Gives null when the tap started no activity, which the last-story test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ListView content(MainActivity activity) {
        // Assumes the story ListView is the first child of the content root; any other view there
        // makes the cast fail.
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void categoryRowListsItsStories() {
        Intent intent = tapMenuRow(2);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The intent from the menu is replayed into a real MainActivity, so its extras choose
        // which stories are listed.
        ListView list = content(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Le Corbeau et le Renard", list.getAdapter().getItem(0));
    }

    @Test
    public void tappedStoryOpensItsPageAndPlaysIt() throws Exception {
        MainActivity stories = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("TABLE_INDEX", 1)).setup().get();
        content(stories).performItemClick(null, 1, 1);
        // The tap stores all three stories of the list under "recent" and the tapped position, 1,
        // under "audioIndex".
        assertEquals(3, StorageUtil.loadAudio(stories, "recent").size());
        assertEquals(1, StorageUtil.loadInt(stories, "audioIndex"));

        Intent page = shadowOf(stories).getNextStartedActivity();
        // The story travels as a JSON string in the "EXTRAS" extra.
        assertEquals("Cendrillon", new JSONObject(page.getStringExtra("EXTRAS")).getString("title"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, page).setup().get();
        assertEquals("Cendrillon", ((TextView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0)).getText());

        // One-slot array so the lambda can hand back the shadow of whichever MediaPlayer the
        // service creates.
        ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created[0] = shadow);
        // Every source reports a 1000 ms duration and no preparation delay, so preparing finishes
        // as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The detail page starts the service itself; its intent is replayed into a controller with
        // flags 0 and start id 1.
        Intent service = shadowOf(detail).getNextStartedService();
        player = Robolectric.buildService(MusicPlayerService.class, service).create().startCommand(0, 1);
        // Runs the posted preparation callbacks so the player can reach STARTED.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MusicPlayerService.getInstance());
        assertEquals(DataSource.toDataSource("https://example.com/audio/cendrillon.mp3"), created[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, created[0].getState());
    }

    @Test
    public void lastStoryRowReopensThePlayedStoryOnly() throws Exception {
        assertNull(tapMenuRow(13));

        // Table 2 with no section filter; index 1 of it is "La Cigale et la Fourmi".
        List<JSONObject> stories = DatabaseIO.database(RuntimeEnvironment.getApplication()).getItems(2, null, false);
        StorageUtil.storeAudio(RuntimeEnvironment.getApplication(), "recent", stories);
        StorageUtil.storeInt(RuntimeEnvironment.getApplication(), "audioIndex", 1);
        // A stored list and index still start nothing while no service instance exists.
        assertNull(tapMenuRow(13));

        // Created without a start command, which is enough for row 13 to open the stored story.
        player = Robolectric.buildService(MusicPlayerService.class).create();
        Intent intent = tapMenuRow(13);
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("La Cigale et la Fourmi", new JSONObject(intent.getStringExtra("EXTRAS")).getString("title"));
    }

    @Test
    public void aboutRowsOpenTheStoreAndAnEmail() {
        Intent store = tapMenuRow(15);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:Studio%20Exemple", store.getDataString());

        Intent email = tapMenuRow(16);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertTrue(email.getDataString().startsWith("mailto:"));
        assertEquals("IL ETAIT UNE HISTOIRE", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void scrollingTheStoriesHidesAndShowsTheBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("TABLE_INDEX", 1)).setup().get();
        ListView list = content(activity);
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();

        // Arguments are first visible item, visible count and total: moving the first item from 0
        // to 1 hides the bar, and back to 0 shows it.
        listener.onScroll(list, 1, 2, 3);
        assertFalse(activity.getSupportActionBar().isShowing());
        listener.onScroll(list, 0, 2, 3);
        // The bar is only seen as showing again after the main looper runs its pending work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void sectionSelectsOnlyItsRows() {
        DatabaseIO database = DatabaseIO.database(RuntimeEnvironment.getApplication());
        // All five rows of table 7 come back with no section; "Les couleurs" narrows them to two,
        // with "rouge" first.
        assertEquals(5, database.getItems(7, null, false).size());
        List<JSONObject> colours = database.getItems(7, "Les couleurs", false);
        assertEquals(2, colours.size());
        assertEquals("rouge", colours.get(0).optString("title"));
    }

    @Test
    public void scrollListenerKeepsA16PixelThresholdWithinAnItem() {
        // Index 0 counts onScrollUp calls and index 1 counts onScrollDown calls.
        int[] upAndDown = new int[2];
        LVScrollListener scrollListener = new LVScrollListener(new LVScrollListener.OnScrollListener() {
            @Override
            public void onScrollUp() {
                upAndDown[0]++;
            }

            @Override
            public void onScrollDown() {
                upAndDown[1]++;
            }
        });
        View top = new View(RuntimeEnvironment.getApplication());
        // Every getChildAt returns the same view, so the test sets the first item's top offset
        // directly.
        ListView list = new ListView(RuntimeEnvironment.getApplication()) {
            @Override
            public View getChildAt(int index) {
                return top;
            }
        };

        // An offset of 16 px on item 0 sends nothing; the move from -16 to -40 (24 px) calls
        // onScrollUp, and the move back to -20 (20 px) calls onScrollDown.
        top.setTop(-16);
        scrollListener.onScroll(list, 0, 3, 10);
        assertEquals(0, upAndDown[0] + upAndDown[1]);
        top.setTop(-40);
        scrollListener.onScroll(list, 0, 3, 10);
        assertEquals(1, upAndDown[0]);
        top.setTop(-20);
        scrollListener.onScroll(list, 0, 3, 10);
        assertEquals(1, upAndDown[1]);

        // A new first item sends its direction whatever the offset.
        scrollListener.onScroll(list, 2, 3, 10);
        // The first item rising from 0 to 2 counts as up, and falling from 2 to 1 counts as down.
        assertEquals(2, upAndDown[0]);
        scrollListener.onScroll(list, 1, 3, 10);
        assertEquals(2, upAndDown[1]);
    }
}
