package cn.brivovia.guild.biz.gift.widget;

/**
 * Row actions of a voucher row.
 */
public interface VoucherItemListener {
    void assignPrize(int position);

    void setDetailShown(int position, boolean show);
}
