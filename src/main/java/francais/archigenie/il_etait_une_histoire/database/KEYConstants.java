/*
 * Single source of the table and column names, shared by DatabaseIO's SQL and by every reader of
 * its JSONObject rows.
 */
package francais.archigenie.il_etait_une_histoire.database;

/**
 * Key and column names of the stories database. Each row comes out as a JSONObject under the same
 * keys.
 */
public interface KEYConstants {
    String TABLE_STORIES = "stories";

    String KEY_ID = "_id";
    String KEY_TABLE = "tab";
    String KEY_SECTION = "section";
    String KEY_TITLE = "title";
    String KEY_AUDIO = "audio";
}
