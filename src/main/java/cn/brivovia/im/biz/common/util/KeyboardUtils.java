/*
 * Static helpers to hide or show the soft keyboard through InputMethodManager and to turn dp into
 * pixels. The hide and show methods do nothing when given a null context, token or view. Several
 * methods are plain aliases that call another helper.
 */
package cn.brivovia.im.biz.common.util;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard and size helpers of the chat screens.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        if (context != null && windowToken != null) {
            // The flags are 0, so the keyboard is hidden whether it was shown implicitly or
            // explicitly.
            imm(context).hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /** Hides the keyboard of the activity's focused view. */
    public static void hideKeyboard(Context context) {
        // Only an Activity has a focused view to look up; any other context does nothing.
        if (context instanceof android.app.Activity) {
            View focus = ((android.app.Activity) context).getCurrentFocus();
            if (focus != null) {
                hideKeyboard(context, focus.getWindowToken());
            }
        }
    }

    /** True when the keyboard was shown and is now hidden. */
    public static boolean hideSoftInput(Context context, IBinder windowToken) {
        // Gives false on a null argument, and otherwise passes on what hideSoftInputFromWindow
        // reports.
        return context != null && windowToken != null && imm(context).hideSoftInputFromWindow(windowToken, 0);
    }

    public static void hideSoftKeyboard(Context context, IBinder windowToken) {
        hideKeyboard(context, windowToken);
    }

    public static void showKeyboard(Context context, View view) {
        if (context != null && view != null) {
            // Focus is requested first because showSoftInput acts on the view that has input
            // focus.
            view.requestFocus();
            // SHOW_IMPLICIT marks this as an implicit request rather than one the user made.
            imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(context, view);
    }
}
