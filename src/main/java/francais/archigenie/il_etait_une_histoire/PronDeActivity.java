/*
 * Shows one word's title, parsed from the JSON row passed as EXTRAS, in a large bare TextView;
 * nothing is played here.
 */
package francais.archigenie.il_etait_une_histoire;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import francais.archigenie.il_etait_une_histoire.database.KEYConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A word's page: shows the word given as "EXTRAS".
 */
public class PronDeActivity extends AppCompatActivity implements KEYConstants {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView word = new TextView(this);
        word.setTextSize(32);
        setContentView(word);
        try {
            // On a JSONException the stack trace is printed and the page stays empty.
            word.setText(new JSONObject(getIntent().getStringExtra("EXTRAS")).getString(KEY_TITLE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
