package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.IMFragmentWrapper;

/**
 * The panel of a public account chat: its input is off while a menu action of the account runs.
 */
public class PublicAccountChatViews extends InputChatFragment {

    public PublicAccountChatViews(IMFragmentWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public void setMenuEnabled(boolean enabled) {
        super.setMenuEnabled(enabled);
        if (inputEditText != null) {
            inputEditText.setEnabled(enabled);
        }
    }
}
