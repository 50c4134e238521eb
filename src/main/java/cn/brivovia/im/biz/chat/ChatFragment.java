package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.IMFragmentWrapper;

public class ChatFragment extends IMFragmentWrapper {
    public static class ChatFragmentHelper {
    }
}
