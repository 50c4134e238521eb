package cn.brivovia.gamemanager.game.packagemanager;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A game's data package on the storage: the folder entry it unpacked to, the game it belongs to
 * and its size.
 */
public class Packet implements Parcelable {
    public int id;
    public int gameId;
    /** Package name of the game's apk. */
    public String apkpkgName;
    public String gameName;
    /** The folder entry the package unpacked to, e.g. "com.example.game". */
    public String datapkgRootEntries;
    /** The folder that holds the entry. */
    public String datapkgInstallPath;
    public String logoImagePath;
    public long datapkgSize;

    public Packet() {
    }

    public Packet(int id, int gameId, String apkpkgName, String gameName, String datapkgRootEntries,
                  String datapkgInstallPath, String logoImagePath, long datapkgSize) {
        this.id = id;
        this.gameId = gameId;
        this.apkpkgName = apkpkgName;
        this.gameName = gameName;
        this.datapkgRootEntries = datapkgRootEntries;
        this.datapkgInstallPath = datapkgInstallPath;
        this.logoImagePath = logoImagePath;
        this.datapkgSize = datapkgSize;
    }

    protected Packet(Parcel in) {
        this(in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readLong());
    }

    /** An entry of the server's datapkgApkpkgs list. */
    public static Packet parse(JSONObject json) {
        Packet packet = new Packet();
        packet.id = json.optInt("id");
        packet.gameId = json.optInt("gameId");
        packet.apkpkgName = json.optString("apkpkgName");
        packet.gameName = json.optString("gameName");
        packet.datapkgRootEntries = json.optString("datapkgRootEntries");
        packet.datapkgInstallPath = json.optString("datapkgInstallPath");
        packet.logoImagePath = json.optString("logoImagePath");
        packet.datapkgSize = json.optLong("datapkgSize");
        return packet;
    }

    /** The unpacked folder, or null when the install path is unknown. */
    public java.io.File getFolder() {
        if (datapkgInstallPath == null || datapkgInstallPath.length() == 0) {
            return null;
        }
        return datapkgRootEntries == null || datapkgRootEntries.length() == 0
                ? new java.io.File(datapkgInstallPath) : new java.io.File(datapkgInstallPath, datapkgRootEntries);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(gameId);
        dest.writeString(apkpkgName);
        dest.writeString(gameName);
        dest.writeString(datapkgRootEntries);
        dest.writeString(datapkgInstallPath);
        dest.writeString(logoImagePath);
        dest.writeLong(datapkgSize);
    }

    public static final Creator<Packet> CREATOR = new Creator<Packet>() {
        @Override
        public Packet createFromParcel(Parcel source) {
            return new Packet(source);
        }

        @Override
        public Packet[] newArray(int size) {
            return new Packet[size];
        }
    };
}
