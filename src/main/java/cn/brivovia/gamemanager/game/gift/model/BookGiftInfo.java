/*
 * Mutable holder for one reserved gift record, with public fields read and written directly and no
 * validation. The ten-argument constructor fills the record, item and display fields and leaves
 * ucId, giftType, remark, timestamp, sourceTag, status and quantity at their Java defaults;
 * toString prints a subset of the fields for logging.
 */
package cn.brivovia.gamemanager.game.gift.model;

public final class BookGiftInfo {
    public int recordId;
    public long giftId;
    public int gameId;
    public String packageName;
    public String title;
    public String summary;
    public String iconUrl;
    public String iconDestPath;
    /**
     * Defaults to 1, so an object built with the no-argument constructor starts with expired set
     * to 1 rather than 0.
     */
    public int expired = 1;
    public long giftTime;
    public int ucId;
    public int giftType;
    public String remark;
    public long timestamp;
    public String sourceTag;
    public String status;
    public int quantity;

    public BookGiftInfo() {
    }

    public BookGiftInfo(int recordId, long giftId, int gameId, String packageName, String title, String summary, String iconUrl, String iconDestPath, int expired, long giftTime) {
        this.recordId = recordId;
        this.giftId = giftId;
        this.gameId = gameId;
        this.packageName = packageName;
        this.title = title;
        this.summary = summary;
        this.iconUrl = iconUrl;
        this.iconDestPath = iconDestPath;
        this.expired = expired;
        this.giftTime = giftTime;
    }

    @Override
    public String toString() {
        // Omits giftType, remark, sourceTag and quantity, and prints the record id under the label
        // _id.
        return "BookGiftInfo [_id=" + recordId +
                ", giftId=" + giftId +
                ", gameId=" + gameId +
                ", packageName=" + packageName +
                ", title=" + title +
                ", summary=" + summary +
                ", iconUrl=" + iconUrl +
                ", iconDestPath=" + iconDestPath +
                ", expired=" + expired +
                ", getGiftTime=" + giftTime +
                ",ucId=" + ucId +
                ",timestamp=" + timestamp +
                ",status=" + status +
                "]";
    }
}
