package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.IMFragmentWrapper;

public class PublicAccountChatViews extends InputChatFragment {
    public PublicAccountChatViews(IMFragmentWrapper wrapper) {
        super(wrapper);
    }
}
