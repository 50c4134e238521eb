package cn.brivovia.guild.biz.gift.utils;

/**
 * Reloads a gift list after a prize was handed out.
 */
public interface GiftListRefresher {
    void loadData();
}
