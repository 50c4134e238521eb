/*
 * Printer that detectMainActivityStart passes to Handler.dump. It logs each line and writes its
 * verdict about the first queued message into result[0].
 */
package cn.brivovia.gamemanager.startup.init;

import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;

final class StartMessagePrinter implements Printer {
    final int[] result;

    StartMessagePrinter(int[] intArray) {
        this.result = intArray;
    }

    @Override
    public void println(String log) {
        Log.d("init_time#", log);
        if (TextUtils.isEmpty(log)) {
            return;
        }

        // The first message sets 1 if it has what=100 and names MainActivity, and 2 otherwise. A
        // later "Message 1" line resets a 1 back to 0, e.g. a matching first message followed by a
        // second one yields 0.
        if (log.contains("Message 0")) {
            if (log.contains("what=100") && log.contains("cn.brivovia.gamemanager.activity.MainActivity")) {
                result[0] = 1;
            } else {
                result[0] = 2;
            }
        } else if (log.contains("Message 1") && this.result[0] != 2) {
            this.result[0] = 0;
        }
    }
}
