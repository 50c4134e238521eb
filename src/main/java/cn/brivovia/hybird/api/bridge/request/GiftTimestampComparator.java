package cn.brivovia.hybird.api.bridge.request;

import cn.brivovia.gamemanager.game.gift.MyGiftInfo;

import java.util.Comparator;

/**
 * 按时间戳降序排列已领取礼包
 */
final class GiftTimestampComparator implements Comparator<MyGiftInfo> {

    GiftTimestampComparator(GiftGotSyncCallback giftGotSyncCallback) {
    }

    @Override
    public int compare(MyGiftInfo lhsInfo, MyGiftInfo rhsInfo) {
        long lhs = lhsInfo.timestamp;
        long rhs = rhsInfo.timestamp;
        // Descending: timestamps 5 and 3 return -1, so 5 is placed first. The comparisons avoid
        // long subtraction overflow.
        return (lhs > rhs) ? -1 : ((lhs < rhs) ? 1 : 0);
    }
}
