/*
 * Describes an available update for an installed game and passes it between Android components as
 * a Parcelable. The JSON object travels as its string form and is rebuilt on reading. The
 * Parcel-reading constructor and writeToParcel must keep the same field order.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

/**
 * The newer version the server offers for an installed game: its version, size (alone and with
 * its data packages) and the server's JSON for starting the download.
 */
public class NewGamePkgInfo implements Parcelable {
    public String packageName;
    public String versionName;
    public String description;
    public long fileLength;
    public int gameId;
    public JSONObject newGameJson;
    public long fileLengthAll;

    public NewGamePkgInfo(String packageName, String versionName, String description, long fileLength, int gameId,
                          JSONObject newGameJson, long fileLengthAll) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.description = description;
        this.fileLength = fileLength;
        this.gameId = gameId;
        this.newGameJson = newGameJson;
        this.fileLengthAll = fileLengthAll;
    }

    protected NewGamePkgInfo(Parcel in) {
        this.packageName = in.readString();
        this.versionName = in.readString();
        this.description = in.readString();
        this.fileLength = in.readLong();
        this.gameId = in.readInt();
        // A null string means no JSON was written. A string that fails to parse is logged and
        // leaves newGameJson null, and reading still continues to fileLengthAll.
        String json = in.readString();
        try {
            this.newGameJson = json == null ? null : new JSONObject(json);
        } catch (Exception e) {
            StatLogger.error(e);
        }
        // This is read last to match the order writeToParcel uses; moving either side misreads
        // every field after the change.
        this.fileLengthAll = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(versionName);
        dest.writeString(description);
        dest.writeLong(fileLength);
        dest.writeInt(gameId);
        // Writes null for a missing object so the reader can tell it apart from empty JSON.
        dest.writeString(newGameJson == null ? null : newGameJson.toString());
        dest.writeLong(fileLengthAll);
    }

    public static final Creator<NewGamePkgInfo> CREATOR = new Creator<NewGamePkgInfo>() {
        @Override
        public NewGamePkgInfo createFromParcel(Parcel source) {
            return new NewGamePkgInfo(source);
        }

        @Override
        public NewGamePkgInfo[] newArray(int size) {
            return new NewGamePkgInfo[size];
        }
    };
}
