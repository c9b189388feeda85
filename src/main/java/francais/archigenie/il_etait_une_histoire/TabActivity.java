/*
 * Records whether the network was up, then places TabFragment for tab 0 as the whole content of
 * the window.
 */
package francais.archigenie.il_etait_une_histoire;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import francais.archigenie.il_etait_une_histoire.fragment.TabFragment;

/**
 * The launcher: shows the menu of tab 0.
 */
public class TabActivity extends AppCompatActivity {
    /** 1 when the network was up at start, else 0. */
    public static int isConnect = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A snapshot taken at each creation and kept in a static field, so it holds the value from
        // the most recent TabActivity and does not follow later network changes.
        isConnect = network != null && network.isConnected() ? 1 : 0;

        // After recreation the fragment manager restores the fragment itself, and replacing it
        // again would throw that instance away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, TabFragment.newInstance(0))
                    .commit();
        }
    }
}
