package cn.brivovia.gamemanager.game.gift;

/**
 * A gift the user got: its code, validity and where it came from.
 */
public class MyGiftInfo {
    public int recordId;
    public long giftId;
    public int gameId;
    public String packageName;
    public String title;
    public String summary;
    public String iconUrl;
    /** 1 while the gift is still valid. */
    public int expired = 1;
    public int platformId;
    /** The gift code as JSON text. */
    public String giftCode;
    public String roleInfo;
    public long validTimeBegin;
    public long validTimeEnd;
    public int pickupType;
    public int isTransfer;
    public String codePairs;
    public int ucId;
    public long timestamp;
    public int type;
    public int fromType;
    public int exchangeValid;
    public int needSubmitParameter;
}
