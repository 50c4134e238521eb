/*
 * Receives the answer of the bind confirmation dialog opened by
 * PhoneBindOneKeyDialogFragment.showBindConfirmDialog. A true "result" shows the wait dialog and
 * retries the one-key bind with secondTry set to true.
 */
package cn.brivovia.account.pages.bind;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import jiuyou.lt.R;

class OneKeyBindResultListener extends IResultListener {
    final PhoneBindOneKeyDialogFragment fragment;

    OneKeyBindResultListener(PhoneBindOneKeyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle resultBundle) {
        // A null bundle or a false or missing result does nothing, so the fragment stays as it
        // was.
        if (resultBundle != null) {
            boolean success = resultBundle.getBoolean("result");
            if (success) {
                fragment.showWaitDialog(R.string.binding_mobile, false);
                fragment.requestOneKeyBind(true);
            }
        }
    }
}
