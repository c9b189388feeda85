/*
 * Wraps startActivity so StoreUtil can open other apps from any Context.
 */
package francais.archigenie.il_etait_une_histoire.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IntentUtil {
    /**
     * Starts the activity from any Context: outside an Activity it needs a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Without this flag, starting an activity from a non-Activity context throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
