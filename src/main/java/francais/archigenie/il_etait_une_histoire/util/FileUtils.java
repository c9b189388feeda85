/*
 * Maps an audio URL to a local file, its last path segment inside the app's external files folder,
 * so a URL ending in le_chat.mp3 maps to le_chat.mp3 in that folder; fileExists checks that file.
 */
package francais.archigenie.il_etait_une_histoire.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Audio files are kept in the app's external files folder under the file name of their URL.
 */
public class FileUtils {
    public static String getFileDir(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    public static String fileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    public static boolean fileExists(Context context, String url) {
        return new File(getFileDir(context), fileName(url)).exists();
    }
}
