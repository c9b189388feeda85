/*
 * Writes and reads one private SharedPreferences file: lists of JSON rows as a JSON array string,
 * and plain ints. MainActivity stores the opened table as "recent" and the tapped position as
 * "audioIndex".
 */
package francais.archigenie.il_etait_une_histoire.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the last played list and index in SharedPreferences.
 */
public class StorageUtil {
    private static final String STORAGE = "francais.archigenie.il_etait_une_histoire.STORAGE";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
    }

    public static void storeAudio(Context context, String key, List<JSONObject> audios) {
        // apply writes in the background and returns at once; the whole list replaces any earlier
        // value under the key.
        preferences(context).edit().putString(key, new JSONArray(audios).toString()).apply();
    }

    /** The stored list, or null when none was stored. */
    public static ArrayList<JSONObject> loadAudio(Context context, String key) {
        String json = preferences(context).getString(key, null);
        if (json == null) return null;
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<JSONObject> audios = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                audios.add(array.getJSONObject(i));
            }
            return audios;
        } catch (JSONException e) {
            e.printStackTrace();
            // A stored string that no longer parses is treated like no value.
            return null;
        }
    }

    public static void storeInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    /** The stored value, or -1 when none was stored. */
    public static int loadInt(Context context, String key) {
        // -1 cannot be a list position, so it marks the absence of an index.
        return preferences(context).getInt(key, -1);
    }
}
