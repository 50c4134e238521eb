/*
 * A public final class that declares no fields or methods.
 */
package cn.brivovia.im.biz.chat;

public final class ChatUtils {
}
