/*
 * Describes one tile in the share grid: the text and icon shown, the channel id that
 * ShareChannelFactory maps to a platform, and a ShareMode value the factory turns into a batch
 * flag.
 */
package cn.brivovia.share;

/**
 * 分享渠道的显示项
 */
public final class ShareChannel {

    public String label;

    public int iconRes;

    public String channelId;

    public int mode = ShareMode.BATCH;

    /**
     * @param label     分享渠道的显示名称
     * @param iconRes   分享渠道的按钮图标资源id
     * @param channelId 分享渠道的标识，实现类的识别参数
     */
    public ShareChannel(String label, int iconRes, String channelId, int mode) {
        this.label = label;
        this.iconRes = iconRes;
        this.channelId = channelId;
        this.mode = mode;
    }

    public static final class ShareMode {
        public static final int SINGLE = 1;
        /**
         * With BATCH the factory passes true for its batch argument; with SINGLE it passes false.
         */
        public static final int BATCH = 2;

        private static final int[] MODES = new int[]{
                SINGLE, BATCH
        };
    }
}
