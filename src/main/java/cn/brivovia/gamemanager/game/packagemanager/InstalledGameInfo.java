/*
 * Holds details of one installed package. load fills it from a system PackageInfo, and loadCh
 * optionally reads the channel from the APK file. It can also be parsed from JSON, written to JSON
 * or passed through a Parcel. toJsonObject writes only gameId and gameName, so parsing its output
 * leaves packageName as an empty string. Instances sort by lastUpdateTime, newest first.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.monitor.NetworkMonitorApp;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.AppUtils;

import java.io.File;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class InstalledGameInfo implements Parcelable, Comparable<InstalledGameInfo> {
    public NewGamePkgInfo newGamePkgInfo;

    /**
     * -1 is the default only for constructed objects; parse yields 0 when "gameId" is missing.
     */
    public int gameId = -1;

    public String gameName;

    public String channelId;

    public String packageName;

    public String sourceDir;

    public String publicSourceDir;

    public long firstInstallTime;

    public long lastUpdateTime;

    public int versionCode;

    public String versionName;

    public int flags;

    public NetworkMonitorApp playGameInfo;

    public String iconUrl;

    public InstalledGameInfo() {
    }

    /**
     * Missing keys give an empty string for the text fields and 0 for gameId. All other fields
     * keep their defaults.
     */
    public static InstalledGameInfo parse(JSONObject jsobj) {
        InstalledGameInfo info = new InstalledGameInfo();
        info.packageName = jsobj.optString("packageName");
        info.gameId = jsobj.optInt("gameId");
        info.gameName = jsobj.optString("gameName");
        return info;
    }

    public JSONObject toJsonObject() {
        JSONObject jsobj = new JSONObject();
        // A failure while putting values is logged, and the object is still returned with whatever
        // keys were already set.
        try {
            jsobj.put("gameId", gameId);
            jsobj.put("gameName", gameName);
        } catch (Exception e) {
            StatLogger.error(e);
        }
        return jsobj;
    }

    public void loadCh() {
        // channelId changes only when sourceDir is set, so loadCh must run after load.
        if (!TextUtils.isEmpty(sourceDir)) {
            channelId = AppUtils.getChannelFromPackage(new File(sourceDir));
        }
    }

    public void load(PackageInfo sysPgi) {
        // A null PackageInfo leaves every field as it was.
        if (sysPgi != null) {
            gameName = (sysPgi.applicationInfo.loadLabel(BrivoViaClientApplication.getInstance().getPackageManager())).toString();
            packageName = sysPgi.packageName;
            sourceDir = sysPgi.applicationInfo.sourceDir;
            publicSourceDir = sysPgi.applicationInfo.publicSourceDir;
            // 高版本才有FirstInstallTime字段
            if (Build.VERSION.SDK_INT >= 9) {
                firstInstallTime = sysPgi.firstInstallTime;
                lastUpdateTime = sysPgi.lastUpdateTime;
            } else {
                // On API levels below 9, the APK file's modification time serves as both the
                // install time and the update time.
                firstInstallTime = new File(sourceDir).lastModified();
                lastUpdateTime = firstInstallTime;
            }
            versionCode = sysPgi.versionCode;
            versionName = sysPgi.versionName;
            flags = sysPgi.applicationInfo.flags;
        }
    }

    public InstalledGameInfo(PackageInfo sysPgi, boolean isLoadChannel) {
        // load runs first because loadCh needs the sourceDir it sets.
        load(sysPgi);
        if (isLoadChannel) {
            loadCh();
        }
    }

    @Override
    public int compareTo(InstalledGameInfo gamePkgInfo) {
        // Orders by update time, newest first. With 200 and 100, the first object returns -1 and
        // sorts ahead. Comparing instead of subtracting avoids narrowing a long difference to an
        // int.
        return lastUpdateTime > gamePkgInfo.lastUpdateTime ? -1 : (lastUpdateTime < gamePkgInfo.lastUpdateTime ? 1 : 0);
    }

    /**
     * Returns the label passed in when the package is not found or has no label.
     */
    public String loadLabel(PackageManager pm, String label) {
        try {
            CharSequence charSequence = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
            if (charSequence != null) {
                label = charSequence.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            StatLogger.warn(e);
        }
        return label;
    }

    /**
     * Returns null if lookup fails or memory runs out, so callers must handle a missing icon.
     */
    public Drawable loadIcon(PackageManager pm) {
        Drawable iconDrawable = null;
        try {
            iconDrawable = pm.getApplicationIcon(packageName);
        } catch (Exception e) {
            StatLogger.warn(e);
        } catch (OutOfMemoryError e) {
            StatLogger.warn(e);
        }
        return iconDrawable;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout, and the reading side must read fields in exactly
        // this order.
        dest.writeParcelable(newGamePkgInfo, flags);
        dest.writeInt(gameId);
        dest.writeString(gameName);
        dest.writeString(channelId);
        dest.writeString(packageName);
        dest.writeString(sourceDir);
        dest.writeString(publicSourceDir);
        dest.writeLong(firstInstallTime);
        dest.writeLong(lastUpdateTime);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        // The parameter flags shadows the field, so this.flags writes the package flags, while
        // flags passed to writeParcelable are the parcel write flags.
        dest.writeInt(this.flags);
        dest.writeParcelable(playGameInfo, flags);
        dest.writeString(iconUrl);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<InstalledGameInfo> CREATOR = new InstalledGameInfoCreator();
}
