package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.IMFragmentWrapper;

public class SimpleChatViewsHandler extends InputChatFragment {
    public SimpleChatViewsHandler(IMFragmentWrapper wrapper) {
        super(wrapper);
    }
}
