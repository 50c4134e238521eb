/*
 * Orders booked gifts by descending timestamp for GiftBookSyncCallback; the constructor's argument
 * is not stored.
 */
package cn.brivovia.hybird.api.bridge.request;

import cn.brivovia.gamemanager.game.gift.model.BookGiftInfo;

import java.util.Comparator;

/**
 * 按时间戳降序排列预约礼包
 */
final class GiftBookSortComparator implements Comparator<BookGiftInfo> {

    GiftBookSortComparator(GiftBookSyncCallback giftbookSyncCallback) {
    }

    @Override
    public int compare(BookGiftInfo lhsInfo, BookGiftInfo rhsInfo) {
        long lhs = lhsInfo.timestamp;
        long rhs = rhsInfo.timestamp;
        // This compares instead of subtracting, so large long gaps cannot overflow. For example, 9
        // against 5 gives -1, which puts 9 first.
        return (lhs > rhs) ? -1 : ((lhs < rhs) ? 1 : 0);
    }
}
