package cn.brivovia.guild.biz.management.member;

/**
 * A menu label and its id; both fields are public and mutable.
 */
public final class MemberMenuItem {
    public int id;
    public String text;

    public MemberMenuItem(String str, int i) {
        this.text = str;
        this.id = i;
    }
}
