/*
 * Builds two outgoing intents for the About entries and starts them through IntentUtil, which adds
 * a new task when the context is not an Activity.
 */
package francais.archigenie.il_etait_une_histoire.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import francais.archigenie.il_etait_une_histoire.R;

/**
 * The "About" entries: the studio's page in the app store and an e-mail to the studio.
 */
public class StoreUtil {
    private static final String STUDIO = "Studio Exemple";
    private static final String EMAIL = "XXXXXXXXXX@example.com";

    public static void moreApp(Context context) {
        // A market URI that searches by publisher name; Uri.encode escapes characters such as
        // spaces.
        Uri uri = Uri.parse("market://search?q=pub:" + Uri.encode(STUDIO));
        IntentUtil.startActivity(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void sendEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + EMAIL));
        // The app name becomes the mail's subject.
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        IntentUtil.startActivity(context, intent);
    }
}
