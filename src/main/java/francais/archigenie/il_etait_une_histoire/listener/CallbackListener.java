/*
 * Groups the callback interfaces that components use to report events back to their owners.
 * DownloadTask and DownloadReceiver use DownloadCallback. onStart fires when a new download is
 * queued, and onComplete when the audio is already on disk or the download succeeded. onError
 * covers a missing audio entry, a listed failure reason or an exception.
 */
package francais.archigenie.il_etait_une_histoire.listener;

import org.json.JSONObject;

public class CallbackListener {
    public interface AdapterCallback {
        void onCallback(JSONObject item);

        void showAds();
    }

    public interface DialogListener {
        void onCallback(String text);
    }

    public interface ActivityListener{
        void onCallback();
    }

    public interface DownloadCallback{
        void onStart();
        void onComplete();
        void onError();
    }

    public interface NotificationListener {
        void onPlaying();

        void onCompletedAudio();

        void onPaused();

        void updateTitle(String title);

    }

    public interface PlayerViewListener{
        void onPlaying();

        void onDuration(int duration);

        void onPaused();

        void onTimeChanged(long time);

        void onCompletedAudio();

        void onPreparedAudio(int duration);

        void onPreparing(boolean prepare);

        void updateData(JSONObject jsonObject);

        void onCache();

        void onDownloading(boolean start);

        void onKill();

        void onDownloadSuccess();
    }
}
