/*
 * Groups table 7 into its distinct sections and hands them to SpeakAdapter, which calls back here
 * through AdapterCallback for a word. The tapped word is kept in word while DownloadTask runs on a
 * worker thread. DownloadTask reports through DownloadCallback, and DownloadReceiver, registered
 * for the system's download-complete broadcast for the activity's lifetime, reports the end.
 * onComplete then starts MusicPlayerService with the kept word.
 */
package francais.archigenie.il_etait_une_histoire;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import francais.archigenie.il_etait_une_histoire.adapter.SpeakAdapter;
import francais.archigenie.il_etait_une_histoire.ads.InterstitialAd;
import francais.archigenie.il_etait_une_histoire.common.Config;
import francais.archigenie.il_etait_une_histoire.common.Item;
import francais.archigenie.il_etait_une_histoire.common.SectionItem;
import francais.archigenie.il_etait_une_histoire.database.DatabaseIO;
import francais.archigenie.il_etait_une_histoire.database.KEYConstants;
import francais.archigenie.il_etait_une_histoire.download.DownloadReceiver;
import francais.archigenie.il_etait_une_histoire.download.DownloadTask;
import francais.archigenie.il_etait_une_histoire.listener.CallbackListener;
import francais.archigenie.il_etait_une_histoire.service.MusicPlayerService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The pronunciation list: one row per section of table 7. A word's speak button downloads its
 * audio, and the finished download is played.
 */
public class PronActivity extends AppCompatActivity implements KEYConstants,
        CallbackListener.AdapterCallback, CallbackListener.DownloadCallback {
    private DownloadReceiver downloadReceiver;
    private JSONObject word;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Item> sections = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (JSONObject item : DatabaseIO.database(this).getItems(7, null, false)) {
            String section = item.optString(KEY_SECTION);
            // titles only removes duplicates, keeping sections in first-seen order. A row with a
            // null section comes back from DatabaseIO without that key, so optString gives an
            // empty string and all such rows share one untitled section.
            if (!titles.contains(section)) {
                titles.add(section);
                sections.add(new SectionItem(section));
            }
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new SpeakAdapter(this, sections, this));
        setContentView(listView);

        downloadReceiver = new DownloadReceiver(this);
        // Registered here and unregistered in onDestroy, so the pair spans the activity's life.
        // The completion broadcast comes from the system's download provider, outside this app,
        // which is why the receiver is exported.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), RECEIVER_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public void onCallback(JSONObject item) {
        // Only the last tapped word is kept, so onComplete plays whichever word was tapped most
        // recently.
        word = item;
        new DownloadTask(this, this, false).execute(item);
    }

    @Override
    public void showAds() {
        InterstitialAd.show(this, Config.ADMOB_INTER_ADS_ID);
    }

    /**
     * Both the activity's onStart and DownloadCallback.onStart: the system calls the first on the
     * main thread, DownloadTask the second from its worker thread.
     */
    @Override
    public void onStart() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onStart();
        } else {
            message(R.string.download_start);
        }
    }

    @Override
    public void onComplete() {
        // MusicPlayerService gets the whole row and finds the downloaded file itself from the
        // row's audio URL.
        startService(new Intent(this, MusicPlayerService.class).putExtra("EXTRAS", word.toString()));
    }

    @Override
    public void onError() {
        message(R.string.download_error);
    }

    private void message(int text) {
        // Toasts need the main thread, and onStart arrives here from DownloadTask's worker thread.
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
    }
}
