// Stand-in for the push SDK's intent helper (no registry serves the SDK).
package org.android.agoo.intent;

import android.content.Context;
import android.content.Intent;

/** Builds the intents the push SDK sends inside the app. */
public class IntentUtil {
    /** Action of the app's push intent service (declared in the manifest). */
    public static final String ACTION_SERVICE = "org.android.agoo.client.MessageReceiverService";

    /** An intent to the app's push intent service carrying a command. */
    public static Intent createComandIntent(Context context, String command) {
        Intent intent = new Intent(ACTION_SERVICE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", command);
        return intent;
    }
}
