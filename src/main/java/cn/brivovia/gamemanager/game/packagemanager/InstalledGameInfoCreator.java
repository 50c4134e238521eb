/*
 * Rebuilds InstalledGameInfo objects from a Parcel for the Parcelable mechanism by reading every
 * field in one fixed sequence, and supplies typed arrays through newArray.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.framework.monitor.NetworkMonitorApp;

final class InstalledGameInfoCreator
        implements Parcelable.Creator {
    /**
     * A Parcel is read sequentially, so this order of reads must match the order the fields were
     * written in; one mismatch shifts every field after it.
     */
    public final Object createFromParcel(Parcel source) {
        InstalledGameInfo installedGameInfo = new InstalledGameInfo();
        // Nested parcelables need a class loader that can see their concrete classes, so each is
        // read with a loader taken from this app's classes.
        installedGameInfo.newGamePkgInfo = ((NewGamePkgInfo) source.readParcelable(InstalledGameInfo.class.getClassLoader()));
        installedGameInfo.gameId = source.readInt();
        installedGameInfo.gameName = source.readString();
        installedGameInfo.channelId = source.readString();
        installedGameInfo.packageName = source.readString();
        installedGameInfo.sourceDir = source.readString();
        installedGameInfo.publicSourceDir = source.readString();
        installedGameInfo.firstInstallTime = source.readLong();
        installedGameInfo.lastUpdateTime = source.readLong();
        installedGameInfo.versionCode = source.readInt();
        installedGameInfo.versionName = source.readString();
        installedGameInfo.flags = source.readInt();
        installedGameInfo.playGameInfo = ((NetworkMonitorApp) source.readParcelable(NetworkMonitorApp.class.getClassLoader()));
        installedGameInfo.iconUrl = source.readString();
        return installedGameInfo;
    }

    /**
     * Returns a typed InstalledGameInfo array so that callers can cast the result.
     */
    public final Object[] newArray(int size) {
        return new InstalledGameInfo[size];
    }
}
