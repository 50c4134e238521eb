package cn.brivovia.account.pages.bind;

import cn.brivovia.account.pages.dialog.BaseAccountDialogFragment;
import cn.brivovia.account.phonebind.PhoneBindCallback;

/**
 * Base of the bind-phone dialogs: holds the callback of the bind flow that PhoneBindHelper
 * started and tells it the outcome (closing the dialog counts as not bound).
 */
public abstract class PhoneBindBaseDialogFragment extends BaseAccountDialogFragment {
    private static PhoneBindCallback callback;
    private static boolean reported;

    public static void setCallback(PhoneBindCallback bindCallback) {
        callback = bindCallback;
        reported = false;
    }

    /** The phone is bound; the flow's callback hears it once. */
    final void onBindSuccess() {
        notifyBindResult(true, cn.brivovia.account.phonebind.PhoneBindHelper.getPendingAccount(), new org.json.JSONObject());
    }

    /**
     * Tells the flow's callback of a bind, once per flow. A refused answer is not the outcome: the
     * dialog stays for another try, and leaving it reports the failure.
     */
    static void notifyBindResult(boolean bound, String phone, org.json.JSONObject bindInfo) {
        if (bound) {
            report(true, phone, bindInfo);
        }
    }

    private static void report(boolean bound, String phone, org.json.JSONObject bindInfo) {
        if (callback != null && !reported) {
            reported = true;
            callback.phoneBindCallback(bound, phone, bindInfo);
        }
    }

    @Override
    public void onDestroy() {
        // a dialog left without binding ends the flow
        if (getActivity() == null || getActivity().isFinishing()) {
            report(false, cn.brivovia.account.phonebind.PhoneBindHelper.getPendingAccount(), null);
        }
        super.onDestroy();
    }
}
