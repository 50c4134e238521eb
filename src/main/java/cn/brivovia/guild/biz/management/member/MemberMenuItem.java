/*
 * Plain holder for one menu entry: its display text and its numeric id.
 */
package cn.brivovia.guild.biz.management.member;

public final class MemberMenuItem {
    public int id;
    public String text;

    public MemberMenuItem(String text, int id) {
        this.text = text;
        this.id = id;
    }
}
