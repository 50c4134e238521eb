package cn.brivovia.im.push.util.network;

/**
 * The state of the device's network as the IM connection sees it.
 */
public enum NetworkState {
    UNAVAILABLE, WIFI, MOBILE;

    private String signalStrengthInfo;

    public void setSignalStrengthInfo(String info) {
        signalStrengthInfo = info;
    }

    public String getSignalStrengthInfo() {
        return signalStrengthInfo;
    }
}
