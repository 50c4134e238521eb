/*
 * Holds one download's metadata and progress as public mutable fields and carries it between
 * components as a Parcelable. The metadata covers package and version data, source and destination
 * paths, byte counts, a STATE_* download state and a separate ERROR_STATE_* error state. Error
 * codes are grouped by hundreds: 100 means no error, 2xx network, 3xx retry and download storage,
 * 4xx extract or install, 501 storage during extraction, and 900 other. The two full constructors
 * fill different field sets. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. isOnErrorState decides which error codes count as a failure.
 */
package cn.brivovia.gamemanager.download.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Nothing here ties fields together: downloadedBytes is not bounded by fileLength, and
 * downloadState and errorState are set independently, so callers keep them consistent.
 */
public class DownloadRecord implements android.os.Parcelable {
    public static final String DOWNLOAD_RECORD = "download_record";

    public static final String DOWNLOAD_STATE = "state";


    /**
     * 安装包形式的游戏类型
     */
    public static final int APP_TYPE = 0;

    /**
     * 免上传更新包形式的游戏类型
     */
    public static final int PACKET_TYPE = 1;

    /**
     * 可以进行横版竖版设置的游戏类型
     */
    public static final int VIEW_TYPE = -1;

    /**
     * PLAY_TYPE_NONE_GAME and APP_TYPE share the value 0, so a stored int alone does not show
     * which code set it belongs to.
     */
    public static final int PLAY_TYPE_NONE_GAME = 0;

    public static final int PLAY_TYPE_ONLY_PKG = 1;

    public static final int PLAY_TYPE_ONLY_HTML = 2;


    /**
     * 初始化的状态
     */
    public static final int STATE_INIT = 0;


    /**
     * 下载中
     */
    public static final int STATE_DOWNLOADING = 1;

    /**
     * 暂停的状态
     */
    public static final int STATE_PAUSE = 2;

    /**
     * 完成的状态
     */
    public static final int STATE_COMPLETE = 3;

    /**
     * 错误的状态
     */
    public static final int STATE_ERROR = 4;

    /**
     * 安装中
     */
    public static final int STATE_INSTALLING = 5;

    /**
     * 解压中
     */
    public static final int STATE_EXTRACTING = 6;

    /**
     * 排队中
     */
    public static final int STATE_QUEUE = 7;

    /**
     * 等待中
     */
    public static final int STATE_PENDING = 8;

    /**
     * 停止
     */
    public static final int STATE_STOP = 9;


    /**
     * 无法判断状态
     */
    public static final int STATE_DEFAULT = -1;

    /**
     * 无错误
     */
    public static final int ERROR_STATE_NO_ERROR = 100;

    /**
     * wifi 切换成数据网络导致的错误
     */
    public static final int ERROR_STATE_WIFI_INTERRUPT = 200;

    /**
     * 响应的http状态码不对
     */
    public static final int ERROR_STATE_WRONG_STATUS_CODE = 201;


    /**
     * 重试中
     */
    public static final int ERROR_STATE_RETRYING = 300;

    /**
     * 重试失败
     */
    public static final int ERROR_STATE_RETRY_FAILED = 301;

    /**
     * 重试时，网络不可用
     */
    public static final int ERROR_STATE_RETRY_NEYWORK_UNAVAILABLE = 302;


    /**
     * Codes 303 to 305 sit in the 3xx block with the retry codes. isOnErrorState counts 303 and
     * 304 as errors but not 305.
     */
    public static final int ERROR_STATE_DOWNLOAD_STORAGE_NOT_ENOUGH = 303;

    public static final int ERROR_STATE_DOWNLOAD_STORAGE_ERROR = 304;

    public static final int ERROR_STATE_DOWNLOAD_CONTENT_ERROR = 305;

    /**
     * 解压失败
     */
    public static final int ERROR_STATE_EXTRACT_FAILED = 400;

    /**
     * 安装失败
     */
    public static final int ERROR_STATE_INSTALL_FAILED = 401;

    /**
     * 空间不足造成的解压失败
     */
    public static final int ERROR_STATE_EXTRACT_STORAGE_NOT_ENOUGH = 501;

    // 其他错误
    public static final int ERROR_STATE_OTHER_ERROR = 900;


    public static final String KEY_ITEM_GAME_ICON = "gameIcon";

    /**
     * The field initialiser gives hashSize this value, but both full constructors and the Parcel
     * constructor overwrite it, so it survives only through the no-argument constructor.
     */
    public static final int DEFAULT_HASHSIZE = 10;

    public int gameId;
    public int id;
    public String pkgName;
    public String appName;
    public String appIconUrl;
    public String appIconDestPath;
    public String versionName;
    public int versionCode;
    public String appUrl;
    public String appDestPath;

    public String signature;
    public String category;
    /**
     * Byte counts are longs, so files larger than 2 GB fit without overflow.
     */
    public long downloadedBytes;
    public long fileLength;
    /**
     * Holds a STATE_* code. errorState holds an ERROR_STATE_* code on its own, so a record can
     * carry an error code in any download state.
     */
    public int downloadState;
    public int errorState;
    /**
     * Only the first full constructor and the Parcel constructor set this; the second full
     * constructor leaves it 0.
     */
    public long timestamp;
    public int type;
    public String versionUpdateDesc;
    public boolean isInstalled;
    public String isInstalledDesc;
    /**
     * Neither full constructor sets this, so it stays 0 unless read from a Parcel or assigned
     * directly.
     */
    public long downloadSpeed=0;

    public int gameType;

    // cfp para
    public String chId;
    public int oldGameId;
    /**
     * headMd5 and tailCrc start as empty strings, but every constructor except the no-argument one
     * overwrites them with whatever is passed or read, which may be null.
     */
    public String headMd5 = "";
    public String tailCrc = "";
    public int hashSize = DEFAULT_HASHSIZE;

    /**
     * An int flag rather than a boolean. Among the full constructors, only the second sets it,
     * together with chId and oldGameId.
     */
    public int isDefaultCh = 0;

    /**
     * 下载是否已统计
     */
    public boolean isDownSuccess = false;

    /**
     * No constructor except the Parcel one sets this. It is the last value written and read in the
     * parcel layout.
     */
    public String mDownloadUrl;

    /**
     * This constructor takes a timestamp but no channel fields, so chId stays null and oldGameId
     * and isDefaultCh stay 0. isInstalled, isInstalledDesc, downloadSpeed, isDownSuccess and
     * mDownloadUrl also keep their defaults.
     */
    public DownloadRecord(int gameId, String pkgName, String appName,
                          String versionName, int versionCode, String appUrl, String appDestPath,
                          String appIconUrl, String appIconDestPath, String signature,
                          long downloadedBytes, long fileLength,
                          int downloadState, int errorState, long timestamp,
                          int gameType, String category, int type,
                          String versionUpdateDesc, int id,
                          String headMd5, String tailCrc, int hashSize) {
        super();
        this.gameId = gameId;
        this.pkgName = pkgName;
        this.appName = appName;
        this.appUrl = appUrl;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.appDestPath = appDestPath;
        this.appIconUrl = appIconUrl;
        this.appIconDestPath = appIconDestPath;
        this.signature = signature;
        this.downloadedBytes = downloadedBytes;
        this.fileLength = fileLength;
        this.downloadState = downloadState;
        this.errorState = errorState;
        this.timestamp = timestamp;
        this.gameType = gameType;
        this.category = category;
        this.type = type;
        this.versionUpdateDesc = versionUpdateDesc;
        this.id = id;
        this.headMd5 = headMd5;
        this.tailCrc = tailCrc;
        this.hashSize = hashSize;
    }


    /**
     * This constructor adds chId, isDefaultCh and oldGameId but takes no timestamp, so timestamp
     * stays 0. After errorState its parameters run in a different order from the first constructor
     * (gameType comes next), so arguments cannot be moved between the two by position.
     */
    public DownloadRecord(int gameId, String pkgName, String appName,
                          String versionName, int versionCode, String appUrl, String appDestPath,
                          String appIconUrl, String appIconDestPath, String signature,
                          long downloadedBytes, long fileLength,
                          int downloadState, int errorState, int gameType, String category,
                          int type, String versionUpdateDesc, int id, String chId, int isDefaultCh,
                          int oldGameId, String headMd5, String tailCrc, int hashSize) {
        super();
        this.gameId = gameId;
        this.pkgName = pkgName;
        this.appName = appName;
        this.appUrl = appUrl;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.appDestPath = appDestPath;
        this.appIconUrl = appIconUrl;
        this.appIconDestPath = appIconDestPath;
        this.signature = signature;
        this.downloadedBytes = downloadedBytes;
        this.fileLength = fileLength;
        this.downloadState = downloadState;
        this.errorState = errorState;
        this.gameType = gameType;
        this.category = category;
        this.type = type;
        this.versionUpdateDesc = versionUpdateDesc;
        this.id = id;
        this.chId = chId;
        this.isDefaultCh = isDefaultCh;
        this.oldGameId = oldGameId;
        this.headMd5 = headMd5;
        this.tailCrc = tailCrc;
        this.hashSize = hashSize;
    }

    /**
     * Leaves every field at its initialiser: hashSize 10, headMd5 and tailCrc empty, numbers and
     * flags 0 or false, and other strings null.
     */
    public DownloadRecord() {
        super();
    }

    @Override
    public String toString() {
        // Lists every instance field except mDownloadUrl.
        return "DownloadRecord [gameId=" + gameId + ", id=" + id
                + ", pkgName=" + pkgName + ", appName=" + appName
                + ", versionName=" + versionName + ", versionCode="
                + versionCode + ", appUrl=" + appUrl + ", appDestPath="
                + appDestPath + ", appIconUrl=" + appIconUrl
                + ", appIconDestPath=" + appIconDestPath + ", signature="
                + signature + ", gameType=" + gameType + ", category="
                + category + ", downloadedBytes=" + downloadedBytes
                + ", fileLength=" + fileLength + ", downloadState="
                + downloadState + ", errorState=" + errorState + ", timestamp="
                + timestamp + ", versionUpdateDesc=" + versionUpdateDesc
                + ", isInstalled=" + isInstalled + ", isInstalledDesc="
                + isInstalledDesc + ", downloadSpeed=" + downloadSpeed + ", type=" + type
                + ", chId=" + chId + ", oldGameId=" + oldGameId
                + ", headMd5="+headMd5+", tailCrc="+tailCrc+", hashSize="+hashSize+", isDefaultCh="+isDefaultCh
                + ", isDownSuccess=" + isDownSuccess
                + "]";
    }

    // 是否处于下列错误状态之一
    public boolean isOnErrorState() {
        // Exactly seven codes count: 201, 301, 302, 303, 304, 501 and 900. Any other code returns
        // false, for example 200 (wifi interrupt), 300 (retrying), 305, 400 and 401. Only
        // errorState is checked, so a record with downloadState STATE_ERROR and errorState 100
        // gives false.
        if (errorState == DownloadRecord.ERROR_STATE_EXTRACT_STORAGE_NOT_ENOUGH
                || errorState == DownloadRecord.ERROR_STATE_RETRY_NEYWORK_UNAVAILABLE
                || errorState == DownloadRecord.ERROR_STATE_RETRY_FAILED
                || errorState == DownloadRecord.ERROR_STATE_WRONG_STATUS_CODE
                || errorState == DownloadRecord.ERROR_STATE_OTHER_ERROR
                || errorState == DownloadRecord.ERROR_STATE_DOWNLOAD_STORAGE_ERROR
                || errorState == DownloadRecord.ERROR_STATE_DOWNLOAD_STORAGE_NOT_ENOUGH) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the same fields, with the same types, in the same order that writeToParcel writes
     * them. Adding, removing or reordering a field on only one side shifts every later read and
     * yields wrong values or reads past the written data.
     */
    protected DownloadRecord(Parcel in) {
        gameId = in.readInt();
        id = in.readInt();
        pkgName = in.readString();
        appName = in.readString();
        versionName = in.readString();
        versionCode = in.readInt();
        appUrl = in.readString();
        appDestPath = in.readString();
        appIconUrl = in.readString();
        appIconDestPath = in.readString();
        signature = in.readString();
        gameType = in.readInt();
        category = in.readString();
        downloadedBytes = in.readLong();
        fileLength = in.readLong();
        downloadState = in.readInt();
        errorState = in.readInt();
        timestamp = in.readLong();
        versionUpdateDesc = in.readString();
        // Booleans travel as one byte, and any nonzero byte reads as true.
        isInstalled = in.readByte() != 0;
        isInstalledDesc = in.readString();
        downloadSpeed = in.readLong();
        type = in.readInt();
        // hash相关参数，需读写顺序正确，要不会出现非预期值
        chId = in.readString();
        oldGameId = in.readInt();
        headMd5 = in.readString();
        tailCrc = in.readString();
        hashSize = in.readInt();
        isDefaultCh = in.readInt();
        isDownSuccess = in.readByte() == 0? false:true; // 统计字段，是否已经统计过
        // 下载历史
        mDownloadUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so no content flags are
        // reported.
        return 0;
    }



    /**
     * Writes every instance field, including mDownloadUrl, which toString leaves out. The flags
     * argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeInt(id);
        dest.writeString(pkgName);
        dest.writeString(appName);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeString(appUrl);
        dest.writeString(appDestPath);
        dest.writeString(appIconUrl);
        dest.writeString(appIconDestPath);
        dest.writeString(signature);
        dest.writeInt(gameType);
        dest.writeString(category);
        dest.writeLong(downloadedBytes);
        dest.writeLong(fileLength);
        dest.writeInt(downloadState);
        dest.writeInt(errorState);
        dest.writeLong(timestamp);
        dest.writeString(versionUpdateDesc);
        dest.writeByte((byte) (isInstalled ? 1 : 0));
        dest.writeString(isInstalledDesc);
        dest.writeLong(downloadSpeed);
        dest.writeInt(type);
        // hash相关参数，需读写顺序正确，要不会出现非预期值
        dest.writeString(chId);
        dest.writeInt(oldGameId);
        dest.writeString(headMd5);
        dest.writeString(tailCrc);
        dest.writeInt(hashSize);
        dest.writeInt(isDefaultCh);
        dest.writeByte((byte) (isDownSuccess? 1:0) );
        // 下载历史
        dest.writeString(mDownloadUrl);
    }

    /**
     * The Parcelable contract requires a public static field named CREATOR, which Parcel reading
     * finds by name. That lookup is why the field is not referenced in the source and carries the
     * unused suppression.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DownloadRecord> CREATOR = new DownloadRecordCreator();

}
