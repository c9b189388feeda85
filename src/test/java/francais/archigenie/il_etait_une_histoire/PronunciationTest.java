/*
 * Robolectric checks of PronActivity over the table-7 words of the bundled asset: section rows
 * with their words in a PredicateLayout, a word opening PronDeActivity, the speak button's
 * download-then-play path and its shortcut when the file exists, DownloadReceiver's handling of a
 * failed download, and PredicateLayout's wrapping. Each test gets a fresh activity from start. The
 * download tests follow the real order: request queued, file written, completion broadcast,
 * service started, player created.
 */
package francais.archigenie.il_etait_une_histoire;

import static francais.archigenie.il_etait_une_histoire.MenuTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import francais.archigenie.il_etait_une_histoire.download.DownloadReceiver;
import francais.archigenie.il_etait_une_histoire.listener.CallbackListener;
import francais.archigenie.il_etait_une_histoire.service.MusicPlayerService;
import francais.archigenie.il_etait_une_histoire.views.PredicateLayout;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PronunciationTest {
    private PronActivity activity;
    private ListView list;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(PronActivity.class).setup().get();
        // PronActivity's content view is the ListView itself, so it is the content frame's only
        // child.
        list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private View word(int section, int index) {
        View row = list.getAdapter().getView(section, null, list);
        // Each list row is one section, whose words are the children of its predicate_layout.
        return ((ViewGroup) row.findViewById(R.id.predicate_layout)).getChildAt(index);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsEachSectionWithItsWords() {
        assertEquals(2, list.getAdapter().getCount());
        View animals = list.getAdapter().getView(0, null, list);
        assertEquals("Les animaux", text(animals, R.id.list_item_section_text));
        assertEquals(3, ((ViewGroup) animals.findViewById(R.id.predicate_layout)).getChildCount());
        assertEquals("le chat", text(word(0, 0), R.id.title));
        assertEquals(View.VISIBLE, word(0, 0).findViewById(R.id.speak).getVisibility());
        assertEquals(View.GONE, word(0, 2).findViewById(R.id.speak).getVisibility());
    }

    @Test
    public void wordOpensItsPage() {
        word(1, 1).findViewById(R.id.title).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        PronDeActivity pronDe = Robolectric.buildActivity(PronDeActivity.class, page).setup().get();
        // PronDeActivity's content is a single TextView showing the title from the row passed in
        // the intent.
        assertEquals("bleu", ((TextView) ((ViewGroup) pronDe.findViewById(android.R.id.content)).getChildAt(0)).getText());
    }

    @Test
    public void speakDownloadsTheWordThenPlaysTheFile() throws Exception {
        word(0, 0).findViewById(R.id.speak).performClick();
        ShadowDownloadManager downloads = shadowOf(activity.getSystemService(DownloadManager.class));
        // The download is queued from DownloadTask's worker thread, so the request count is
        // polled.
        waitFor(() -> downloads.getRequestCount() == 1);

        Cursor queued = activity.getSystemService(DownloadManager.class).query(new DownloadManager.Query());
        queued.moveToFirst();
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        File file = new File(activity.getExternalFilesDir(null), "le_chat.mp3");
        // The destination is the external files folder under the URL's last path segment, the same
        // path FileUtils checks before playing.
        assertEquals(Uri.fromFile(file), shadowOf(downloads.getRequest(id)).getDestination());

        // Creating the file before the broadcast makes FileUtils.fileExists true when the service
        // starts, so the local path is played.
        assertTrue(file.createNewFile());
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Delivers the broadcast to the receiver PronActivity registered, whose completion makes
        // the activity start MusicPlayerService with the tapped word.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
        // Both hooks are set before the service is built, because the player is created and given
        // its source during startCommand. The media info gives every source a duration of 1000 ms
        // so the shadow player accepts it.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created[0] = shadow);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // destroy releases the player and clears MusicPlayerService's static instance, so neither
        // is left behind for the next test.
        Robolectric.buildService(MusicPlayerService.class, shadowOf(activity).getNextStartedService())
                .create().startCommand(0, 1).destroy();
        // The data source is the local file's absolute path, not the word's URL.
        assertEquals(DataSource.toDataSource(file.getAbsolutePath()), created[0].getDataSource());
    }

    @Test
    public void speakPlaysAtOnceWhenTheFileIsThere() throws Exception {
        assertTrue(new File(activity.getExternalFilesDir(null), "rouge.mp3").createNewFile());
        word(1, 0).findViewById(R.id.speak).performClick();
        // With rouge.mp3 already present, the test expects a started service and no download
        // request at all.
        waitFor(() -> shadowOf(activity).peekNextStartedService() != null);
        assertEquals(0, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
    }

    @Test
    public void failedDownloadWithAListedReasonIsRemovedAndReported() {
        long[] removed = {-1};
        int[] errors = {0};
        // A one-row cursor for download 7, reporting a failure with a listed reason.
        MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID,
                DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON});
        cursor.addRow(new Object[]{7L, DownloadManager.STATUS_FAILED, DownloadManager.ERROR_INSUFFICIENT_SPACE});
        // query always answers with that cursor, and remove records the first id it is given.
        DownloadManager manager = new DownloadManager(activity) {
            @Override
            public Cursor query(Query query) {
                return cursor;
            }

            @Override
            public int remove(long... ids) {
                removed[0] = ids[0];
                return 1;
            }
        };
        // Only DOWNLOAD_SERVICE is redirected to the fake manager; every other service comes from
        // the activity.
        Context context = new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                return DOWNLOAD_SERVICE.equals(name) ? manager : super.getSystemService(name);
            }
        };
        // The receiver is driven directly with the wrapped context and the id 7, without any
        // broadcast; the arrays let the anonymous classes record what happened.
        new DownloadReceiver(new CallbackListener.DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError() {
                errors[0]++;
            }
        }).onReceive(context, new Intent().putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        assertEquals(7L, removed[0]);
        // The failed download must be removed and reported exactly once.
        assertEquals(1, errors[0]);
    }

    @Test
    public void predicateLayoutWrapsAChildThatDoesNotFit() {
        PredicateLayout layout = new PredicateLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            FrameLayout child = new FrameLayout(RuntimeEnvironment.getApplication());
            child.setMinimumWidth(60);
            child.setMinimumHeight(30);
            // Plain ViewGroup.LayoutParams(20, 20) become gaps of 20 across and 20 down.
            layout.addView(child, new ViewGroup.LayoutParams(20, 20));
        }
        // Each FrameLayout measures to its minimum, 60 by 30. The first sits at x 0. The second
        // sits at 60 + 20 = 80 and ends at 140, within 150. The third would start at 160, so it
        // wraps to x 0, y 30 + 20 = 50. Two lines of 50 give a height of 100.
        layout.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 150, layout.getMeasuredHeight());

        assertEquals(80, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(1).getTop());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(50, layout.getChildAt(2).getTop());
        assertEquals(100, layout.getMeasuredHeight());
    }
}
