/*
 * One shared SQLiteOpenHelper is handed out by database and rebuilt whenever a different
 * application context asks for it. The first open creates the single table and fills it from the
 * JSON asset. getItems then reads rows back as JSONObjects whose keys are the column names, which
 * is the form the activities and StorageUtil pass around.
 */
package francais.archigenie.il_etait_une_histoire.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stories database. Every story or word is a row of one SQLite table, and its "tab" column
 * is the table index the menu uses (1–12 the categories, 7 also the pronunciation words). The
 * rows come from assets/stories.json when the database is first created.
 */
public class DatabaseIO extends SQLiteOpenHelper implements KEYConstants {
    private static final String DATABASE_NAME = "stories.db";
    private static final int DATABASE_VERSION = 1;
    private static DatabaseIO instance;

    private final Context context;

    private DatabaseIO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized DatabaseIO database(Context context) {
        Context application = context.getApplicationContext();
        // Comparing contexts replaces the helper when a different application object asks, and the
        // old one is closed first so its connection is not left open.
        if (instance == null || instance.context != application) {
            if (instance != null) instance.close();
            instance = new DatabaseIO(application);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_STORIES + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_TABLE + " INTEGER NOT NULL, " + KEY_SECTION + " TEXT, " + KEY_TITLE + " TEXT NOT NULL, "
                + KEY_AUDIO + " TEXT NOT NULL DEFAULT '')");
        // The \A delimiter matches only at the start of input, so next returns the whole file as
        // one token.
        try (InputStream in = context.getAssets().open("stories.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONArray rows = new JSONArray(scanner.next());
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ContentValues values = new ContentValues();
                // getInt and getString make tab and title required, so a row missing either
                // throws. A missing section is stored as SQL NULL, and a missing audio falls back
                // to an empty string.
                values.put(KEY_TABLE, row.getInt(KEY_TABLE));
                values.put(KEY_SECTION, row.optString(KEY_SECTION, null));
                values.put(KEY_TITLE, row.getString(KEY_TITLE));
                values.put(KEY_AUDIO, row.optString(KEY_AUDIO));
                db.insertOrThrow(TABLE_STORIES, null, values);
            }
        } catch (Exception e) {
            // Any failure aborts onCreate. SQLiteOpenHelper runs onCreate inside a transaction, so
            // nothing is committed and the next open tries again.
            throw new IllegalStateException("Cannot load the stories", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every row and reloads the asset; with the version at 1, this runs only once
        // DATABASE_VERSION is raised.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STORIES);
        onCreate(db);
    }

    /**
     * The rows of one table, in their order, only those of the section when one is given. Each row
     * is a JSONObject keyed by column name. No caller passes true for the flag, and nothing says
     * what it would select: it changes nothing.
     */
    public List<JSONObject> getItems(int table, String section, boolean flag) {
        String selection = KEY_TABLE + " = ?";
        String[] args = {String.valueOf(table)};
        if (section != null) {
            // Example: table 7 with section "Les animaux" selects "tab = ? AND section = ?" with
            // the args 7 and that name, bound as parameters so the section name is never pasted
            // into the SQL.
            selection += " AND " + KEY_SECTION + " = ?";
            args = new String[]{String.valueOf(table), section};
        }
        List<JSONObject> items = new ArrayList<>();
        // Ordering by _id returns rows in asset order, since the AUTOINCREMENT ids rise with each
        // insert.
        try (Cursor cursor = getReadableDatabase().query(TABLE_STORIES, null, selection, args, null, null, KEY_ID)) {
            while (cursor.moveToNext()) {
                JSONObject item = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every column is read as a string, so _id and tab come back as text such as
                    // "7". A NULL section makes put remove the key rather than store a null.
                    item.put(cursor.getColumnName(i), cursor.getString(i));
                }
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }
}
