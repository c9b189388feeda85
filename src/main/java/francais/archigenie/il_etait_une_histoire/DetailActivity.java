/*
 * Parses the JSON row handed over by MainActivity once, for the title shown in a bare TextView,
 * then passes the same unparsed string on to MusicPlayerService, which reads the audio key from
 * it.
 */
package francais.archigenie.il_etait_une_histoire;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import francais.archigenie.il_etait_une_histoire.database.KEYConstants;
import francais.archigenie.il_etait_une_histoire.service.MusicPlayerService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A story's page: shows the title of the story given as "EXTRAS" and has MusicPlayerService play
 * its audio.
 */
public class DetailActivity extends AppCompatActivity implements KEYConstants {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String extras = getIntent().getStringExtra("EXTRAS");
        TextView title = new TextView(this);
        title.setTextSize(24);
        setContentView(title);
        // The service starts only after the title parsed: a row without a title leaves the page
        // blank and plays nothing.
        try {
            title.setText(new JSONObject(extras).getString(KEY_TITLE));
            startService(new Intent(this, MusicPlayerService.class).putExtra("EXTRAS", extras));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
