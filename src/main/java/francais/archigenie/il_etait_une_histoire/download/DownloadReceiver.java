/*
 * Turns a DownloadManager broadcast into a DownloadCallback result. onReceive reads the download
 * id carried by the intent, looks up that download's row, and calls onComplete when the status is
 * successful. It calls onError when the download failed for one of the listed reasons or when any
 * step throws. Running, paused and pending statuses produce no callback, so the callback hears
 * only final outcomes.
 */
package francais.archigenie.il_etait_une_histoire.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import francais.archigenie.il_etait_une_histoire.listener.CallbackListener;

public class DownloadReceiver extends BroadcastReceiver {

    /**
     * Receives the outcome; DownloadTask signals the same kind of callback with onStart when it
     * queues a download.
     */
    private CallbackListener.DownloadCallback downloadCallback;


    public DownloadReceiver(CallbackListener.DownloadCallback downloadCallback) {
        this.downloadCallback=downloadCallback;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();

            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            query.setFilterById(downloadId);

            Cursor c = manager.query(query);
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            // If no row matches the id, the cursor is empty and the method ends without any
            // callback.
            if (c.moveToFirst()) {
                int status = c.getInt(columnIndex);
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL: {
                        downloadCallback.onComplete();
                        break;
                    }
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        break;
                    case DownloadManager.STATUS_PENDING:
                        break;
                    case DownloadManager.STATUS_FAILED:
                        {
                        // Each listed reason removes the failed entry from DownloadManager before
                        // reporting it. A reason code outside this list leaves the entry in place
                        // and calls nothing.
                        int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                        switch (reason) {
                            case DownloadManager.ERROR_CANNOT_RESUME:
                            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                            case DownloadManager.ERROR_FILE_ERROR:
                            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                            case DownloadManager.ERROR_UNKNOWN: {
                                long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
                                manager.remove(id);
                                downloadCallback.onError();
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            c.close();
        } catch (Exception e) {
            // Any exception from the lookup is reported as an error instead of escaping the
            // receiver.
            downloadCallback.onError();
            e.printStackTrace();
        }
    }

}
