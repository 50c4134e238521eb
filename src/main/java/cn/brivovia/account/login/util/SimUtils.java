/*
 * Reads the SIM's readiness and operator code from the telephony service, and both methods cope
 * with that service being null.
 */
package cn.brivovia.account.login.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM card: whether it is ready and its operator code (MCC+MNC).
 */
public final class SimUtils {
    private SimUtils() {
    }

    public static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Absent, locked or any state other than ready gives false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** "" when unknown. */
    public static String getOperatorCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm != null ? tm.getSimOperator() : null;
        // A null code becomes an empty string.
        return code == null ? "" : code;
    }
}
