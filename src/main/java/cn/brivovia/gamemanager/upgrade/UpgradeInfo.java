/*
 * Plain value holder for an upgrade's version name, version code, size and download URL.
 */
package cn.brivovia.gamemanager.upgrade;

public final class UpgradeInfo {
    public String versionName;
    public int versionCode;
    public int size;
    public String downloadUrl;
}
