/*
 * Only logs the call, reading the activity's class name, so the activity passed in must not be
 * null.
 */
package francais.archigenie.il_etait_une_histoire.ads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for an interstitial ad service, which is not rebuilt here: it takes the ad unit id,
 * logs the request and shows no ad.
 */
public class InterstitialAd {
    public static void show(Activity activity, String adUnitId) {
        Log.i("InterstitialAd", "stand-in: no ad for " + adUnitId + " in " + activity.getLocalClassName());
    }
}
