/*
 * Starts a DownloadManager download of an item's audio file in the background and reports through
 * DownloadCallback. doInBackground takes the first JSON item. With no item, or when the audio is
 * already present on disk, it reports onComplete. Otherwise it queues a request that saves the
 * audio under the app's file directory, calls onStart and returns the queue id. An item without an
 * audio entry, or any exception, reports onError. This task never reports completion of a queued
 * download, so the caller needs a separate listener such as DownloadReceiver.
 */
package francais.archigenie.il_etait_une_histoire.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import francais.archigenie.il_etait_une_histoire.R;
import francais.archigenie.il_etait_une_histoire.database.KEYConstants;
import francais.archigenie.il_etait_une_histoire.listener.CallbackListener;
import francais.archigenie.il_etait_une_histoire.util.FileUtils;

import java.io.File;

import org.json.JSONObject;

public class DownloadTask extends AsyncTask<JSONObject, Integer, Long> implements KEYConstants {
    private static final String TAG="DownloadTask";

    private Context context;
    private CallbackListener.DownloadCallback downloadCallback;
    /**
     * Chooses whether DownloadManager shows a notification for the download.
     */
    private boolean visible;

    public DownloadTask(Context context, CallbackListener.DownloadCallback downloadCallback, boolean visible){
        this.context=context;
        this.downloadCallback=downloadCallback;
        this.visible=visible;
    }

    /**
     * Runs on the AsyncTask worker thread, so every callback here fires off the main thread. The
     * result is null in every case except a successful enqueue, which returns the download id.
     */
    @Override
    protected Long doInBackground(JSONObject... params) {
        try{
            if (params == null || params.length == 0){
                if (downloadCallback == null) return null;

                downloadCallback.onComplete();
                return null;
            }

            JSONObject item=params[0];
            if (item.has(KEY_AUDIO)){
                String audio=item.getString(KEY_AUDIO);

                // check if file exist
                if (FileUtils.fileExists(context, audio)) {
                    if (downloadCallback == null) return null;

                    downloadCallback.onComplete();
                    return null;
                }

                Uri uri=Uri.parse(audio);
                File audioFile=new File(FileUtils.getFileDir(context) + "/" + FileUtils.fileName(audio));
                Uri destinationUri = Uri.fromFile(audioFile);

                DownloadManager manager =(DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(visible? DownloadManager.Request.VISIBILITY_VISIBLE : DownloadManager.Request.VISIBILITY_HIDDEN);
                }
                request.setAllowedOverRoaming(false)
                        .setTitle(item.getString(KEY_TITLE))
                        .setDescription(context.getString(R.string.app_name))
                        .setDestinationUri(destinationUri);

                // Allows both Wi-Fi and mobile networks; roaming was refused above.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

                // onStart fires just before enqueue, so an enqueue that throws is followed by
                // onError from the catch.
                if (downloadCallback!=null) downloadCallback.onStart();

                // enqueue file
                return manager.enqueue(request);
            }

            if (downloadCallback == null) return null;
            downloadCallback.onError();

        } catch(Exception e){
            // Exceptions here, such as a missing "title", are logged and reported as an error.
            e.printStackTrace();
            if (downloadCallback != null) downloadCallback.onError();
        }
        return null;
    }
}
