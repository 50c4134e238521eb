package cn.brivovia.guild.biz.gift.widget;

/**
 * Told when the last voucher row opens or closes its detail, so the list can show all of it.
 */
public interface PrizeListListener {
    void scrollToBottom();
}
