/*
 * Restricts typing in a ClearEditText to the characters of a string given at construction, passing
 * them to NumberKeyListener's filter on each request and reporting a fixed input type.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.text.method.NumberKeyListener;

final class AcceptedCharsKeyListener extends NumberKeyListener {

    final ClearEditText editText;
    final String acceptedChars;

    AcceptedCharsKeyListener(ClearEditText editText, String acceptedChars) {
        this.editText = editText;
        this.acceptedChars = acceptedChars;
    }

    @Override
    protected final char[] getAcceptedChars() {
        // A new array is built from the stored string on every call.
        return acceptedChars.toCharArray();
    }

    @Override
    public final int getInputType() {
        return 4080;
    }

}
