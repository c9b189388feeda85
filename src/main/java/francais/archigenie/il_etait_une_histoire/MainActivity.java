/*
 * Loads one table's rows from DatabaseIO, shows their titles in a plain ListView and keeps the
 * rows in stories, so a tapped position indexes both lists alike. Opening a story saves the whole
 * list and the position to StorageUtil before DetailActivity starts. The scroll listener's
 * callbacks hide or show the action bar.
 */
package francais.archigenie.il_etait_une_histoire;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import francais.archigenie.il_etait_une_histoire.database.DatabaseIO;
import francais.archigenie.il_etait_une_histoire.database.KEYConstants;
import francais.archigenie.il_etait_une_histoire.listener.LVScrollListener;
import francais.archigenie.il_etait_une_histoire.util.StorageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the stories of the table given as "TABLE_INDEX". A tap keeps the list as "recent" and the
 * story's position as "audioIndex", then opens the story.
 */
public class MainActivity extends AppCompatActivity implements KEYConstants, LVScrollListener.OnScrollListener {
    private List<JSONObject> stories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing TABLE_INDEX reads as 0, and the null section asks for every row of the table.
        stories = DatabaseIO.database(this).getItems(getIntent().getIntExtra("TABLE_INDEX", 0), null, false);
        List<String> titles = new ArrayList<>();
        for (JSONObject story : stories) {
            // optString gives an empty title rather than throwing when a row has none, so the list
            // keeps exactly one row per story and positions stay aligned.
            titles.add(story.optString(KEY_TITLE));
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener((adapterView, view, position, id) -> openStory(position));
        listView.setOnScrollListener(new LVScrollListener(this));
        setContentView(listView);
    }

    private void openStory(int position) {
        // Saved before the activity starts, so the stored list and audioIndex together name the
        // story that was opened: position 2 means the third row of this table's list.
        StorageUtil.storeAudio(this, "recent", stories);
        StorageUtil.storeInt(this, "audioIndex", position);
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("EXTRAS", stories.get(position).toString());
        startActivity(intent);
    }

    @Override
    public void onScrollUp() {
        ActionBar ab = getSupportActionBar();
        // Checking isShowing first means repeated scroll events in the same direction do nothing.
        if (ab.isShowing()) {
            ab.hide();
        }
    }

    @Override
    public void onScrollDown() {
        ActionBar ab = getSupportActionBar();
        if (!ab.isShowing()) {
            ab.show();
        }
    }
}
