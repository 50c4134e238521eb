package cn.brivovia.im.biz.chat;

public abstract class ChatPanel {
}
