/*
 * Lists link schemes together with the lower-case prefix that LinkDispatcher matches against;
 * EMPTY's blank prefix marks an unrecognised or empty URL.
 */
package cn.brivovia.hybird.link.scheme;

/**
 * Description: 链接类型
 */
public enum LinkScheme {
    EMPTY(""),
    // 和HTTP、HTTPS协议相关的url
    HTTP("http:"),
    HTTPS("https:"),
    // 电话
    TEL("tel:"),
    // 邮箱
    MAIL_TO("mailto:"),
    // 指令
    COMMAND("cmd:"),
    // Native原生跳转
    NATIVE("native:"),
    FILE("file:");

    public final String prefix;

    LinkScheme(String s) {
        this.prefix = s;
    }
}
