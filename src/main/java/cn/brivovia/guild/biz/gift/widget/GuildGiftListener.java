package cn.brivovia.guild.biz.gift.widget;

/**
 * Row actions of a guild gift row.
 */
public interface GuildGiftListener {
    void openSetCondition(int position);

    void putAway(int position);

    void assign(int position);

    void openDetail(int position);

    void openToDoList();
}
