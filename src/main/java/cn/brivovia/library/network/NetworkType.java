package cn.brivovia.library.network;

/**
 * The kind of network the device is on. typeName is the short name the API requests and stats
 * carry ("wifi", "2g" ...), subTypeName tells a WAP access point from a plain one, and
 * networkName is the name shown to pages.
 */
public enum NetworkType {
    UNAVAILABLE("unavailable", "", "UNAVAILABLE"),
    WIFI("wifi", "", "WIFI"),
    NET_2G_WAP("2g", "wap", "2G"),
    NET_2G("2g", "net", "2G"),
    NET_3G("3g", "net", "3G"),
    NET_4G("4g", "net", "4G");

    public final String typeName;
    public final String subTypeName;
    public final String networkName;

    NetworkType(String typeName, String subTypeName, String networkName) {
        this.typeName = typeName;
        this.subTypeName = subTypeName;
        this.networkName = networkName;
    }
}
