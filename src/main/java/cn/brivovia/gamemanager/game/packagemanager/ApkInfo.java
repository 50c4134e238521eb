package cn.brivovia.gamemanager.game.packagemanager;

import android.content.res.Resources;

/**
 * What ApkInfoReader reads from an apk file on the storage. installState: 0 installed (same or
 * newer), 1 not installed, 2 older version installed.
 */
public class ApkInfo {
    public Resources resources;
    public int iconRes;
    public String apkName;
    public String packageName;
    public String versionName;
    public int versionCode;
    public int installState;
    public boolean installed;
    public long fileSize;
    public String filePath;
}
