/*
 * Started with a JSON row, reads its audio URL and plays it through one MediaPlayer, which is
 * replaced on every start command. The static instance is set in onCreate and cleared in
 * onDestroy, so getInstance follows the running service.
 */
package francais.archigenie.il_etait_une_histoire.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import francais.archigenie.il_etait_une_histoire.database.KEYConstants;
import francais.archigenie.il_etait_une_histoire.util.FileUtils;

import org.json.JSONObject;

/**
 * Plays the audio of the item given as "EXTRAS": the downloaded file when there is one, else the
 * URL.
 */
public class MusicPlayerService extends Service implements KEYConstants {
    private static MusicPlayerService instance;

    private MediaPlayer mediaPlayer;

    /** The running service, or null when it does not run. */
    public static MusicPlayerService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            play(new JSONObject(intent.getStringExtra("EXTRAS")).getString(KEY_AUDIO));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    private void play(String audio) throws Exception {
        // Releasing first keeps at most one player alive, so a new start stops whatever was
        // playing.
        release();
        mediaPlayer = new MediaPlayer();
        // A downloaded copy wins. For a URL ending in le_chat.mp3, with le_chat.mp3 present in the
        // external files folder, that local path is played; otherwise the URL is streamed.
        mediaPlayer.setDataSource(FileUtils.fileExists(this, audio)
                ? FileUtils.getFileDir(this) + "/" + FileUtils.fileName(audio) : audio);
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        // prepareAsync returns at once, and start runs later from the prepared listener.
        mediaPlayer.prepareAsync();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
