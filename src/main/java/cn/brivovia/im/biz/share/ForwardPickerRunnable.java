/*
 * Opens the contact picker for forwarding one chat message: it packs a title, the message and
 * redirect settings into a Bundle and hands them to the share controller's startFragment.
 */
package cn.brivovia.im.biz.share;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.picker.ContactPickerFragment;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import jiuyou.lt.R;

final class ForwardPickerRunnable implements Runnable {
    final ShareController controller;
    final ChatMessage message;

    ForwardPickerRunnable(ShareController shareController, ChatMessage messageInfo) {
        controller = shareController;
        message = messageInfo;
    }

    @Override
    public final void run() {
        Bundle dataBundle = new Bundle();
        dataBundle.putString("title", BrivoViaClientApplication.getInstance().getString(R.string.forward));
        dataBundle.putBoolean("dismiss_on_select", false);
        Bundle extraBundle = new Bundle();
        // The class loader is set so that the parcelable ChatMessage can be read back out of the
        // nested bundle.
        extraBundle.setClassLoader(ChatMessage.class.getClassLoader());
        extraBundle.putParcelable("message", message);
        dataBundle.putBundle("extra_data", extraBundle);
        // Names ForwardConfirmFragment under the redirect keys, flagged to be shown as a dialog.
        dataBundle.putString("redirect_fragment", ForwardConfirmFragment.class.getName());
        dataBundle.putBoolean("redirect_is_dialog", true);
        controller.startFragment(ContactPickerFragment.class.getName(), dataBundle);
    }
}
