package cn.brivovia.guild.biz.gift.widget;

/**
 * Row actions of a prepaid card row.
 */
public interface PrepaidCardsListener {
    void assignPrize(int position);
}
