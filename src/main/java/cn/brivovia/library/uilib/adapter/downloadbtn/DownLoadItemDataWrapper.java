package cn.brivovia.library.uilib.adapter.downloadbtn;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Base;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.PkgBase;
import cn.brivovia.gamemanager.game.base.pojo.PkgDetail;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.util.crypto.PayloadCodec;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A game as a download button shows it: the game, its download record and the button's
 * transient state (speed, extracting progress, animation flag, stat info).
 */
public class DownLoadItemDataWrapper implements Parcelable {

    public static final Parcelable.Creator<DownLoadItemDataWrapper> CREATOR = new Parcelable.Creator<DownLoadItemDataWrapper>() {
        @Override
        public DownLoadItemDataWrapper createFromParcel(Parcel source) {
            return new DownLoadItemDataWrapper(source);
        }

        @Override
        public DownLoadItemDataWrapper[] newArray(int size) {
            return new DownLoadItemDataWrapper[size];
        }
    };

    public Game game;
    public boolean isOld;
    /** Where the downloaded file goes, when the caller sets one. */
    public String downloadPath;

    private DownloadRecord downloadRecord;
    private Stat gameStat;
    private Object statInfo;
    private Bundle bundleData;
    private int curSpeed;
    private int extractingProgress;
    private long zipFileLength;
    private boolean installed;
    private boolean needUpgrade;
    private boolean needAnimation;
    private boolean follow;
    private int gameId;
    private String pkgName;
    private String gameName;
    private String recommendContent = "";
    private String hotValue;
    private int trend;
    /** Set by list parsers whose items carry a gift or an activation code. */
    public boolean gift;
    public boolean actiCode;

    protected DownLoadItemDataWrapper() {
    }

    protected DownLoadItemDataWrapper(Parcel parcel) {
        this.game = parcel.readParcelable(Game.class.getClassLoader());
        this.isOld = parcel.readByte() != 0;
        this.downloadRecord = parcel.readParcelable(DownloadRecord.class.getClassLoader());
        this.installed = parcel.readByte() != 0;
        this.needUpgrade = parcel.readByte() != 0;
        this.follow = parcel.readByte() != 0;
        this.gameId = parcel.readInt();
        this.pkgName = parcel.readString();
        this.gameName = parcel.readString();
        this.recommendContent = parcel.readString();
        this.downloadPath = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(game, flags);
        parcel.writeByte((byte) (isOld ? 1 : 0));
        parcel.writeParcelable(downloadRecord, flags);
        parcel.writeByte((byte) (installed ? 1 : 0));
        parcel.writeByte((byte) (needUpgrade ? 1 : 0));
        parcel.writeByte((byte) (follow ? 1 : 0));
        parcel.writeInt(gameId);
        parcel.writeString(pkgName);
        parcel.writeString(gameName);
        parcel.writeString(recommendContent);
        parcel.writeString(downloadPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Wraps a game; a null game gives an empty wrapper. */
    public static DownLoadItemDataWrapper wrapper(Game game) {
        DownLoadItemDataWrapper wrapper = new DownLoadItemDataWrapper();
        if (game != null) {
            wrapper.game = game;
            wrapper.gameId = game.getGameId();
            wrapper.pkgName = game.getPackageName();
            wrapper.gameName = game.getGameName();
            if (game.pkgBase != null) {
                wrapper.isOld = game.pkgBase.isOld;
            }
        }
        return wrapper;
    }

    /** Wraps a game with the stat its list reports clicks under. */
    public static DownLoadItemDataWrapper wrapper(Game game, Stat stat) {
        DownLoadItemDataWrapper wrapper = wrapper(game);
        wrapper.gameStat = stat;
        return wrapper;
    }

    /** Wraps a stored download record, for lists built from the download table. */
    public static DownLoadItemDataWrapper wrapper(DownloadRecord record) {
        DownLoadItemDataWrapper wrapper = new DownLoadItemDataWrapper();
        if (record != null) {
            wrapper.downloadRecord = record;
            wrapper.gameId = record.gameId;
            wrapper.pkgName = record.pkgName;
            wrapper.gameName = record.appName;
        }
        return wrapper;
    }

    /**
     * Builds the wrapper of an upgrade from the server's JSON of the new game; the installed
     * package name and label stand in where the JSON lacks them. Bad JSON gives null.
     */
    public static DownLoadItemDataWrapper parseUpgradeJsonObject(JSONObject json, String packageName, String gameName) {
        if (json == null) {
            return null;
        }
        try {
            // An upgrade record (getUpdatableApps) is flat: the new package's fields with its gameId.
            DownLoadItemDataWrapper wrapper = wrapper(Game.parse(json.has("pkgBase") ? json
                    : new JSONObject().put("base", json).put("pkgBase", json).put("pkgDetail", json)));
            if (TextUtils.isEmpty(wrapper.pkgName)) {
                wrapper.pkgName = packageName;
            }
            if (TextUtils.isEmpty(wrapper.gameName)) {
                wrapper.gameName = gameName;
            }
            wrapper.needUpgrade = true;
            return wrapper;
        } catch (Exception e) {
            return null;
        }
    }

    /** True when there is neither a game nor a record to show. */
    public boolean isContentNull() {
        return game == null && downloadRecord == null;
    }

    public Game getGame() {
        return game;
    }

    /** The package (apk) of the game, or null for a wrapper built from a record only. */
    public PkgBase getGpkg() {
        return game != null ? game.pkgBase : null;
    }

    /** The package's system version limits (lowVer / highVer), null when the game has none. */
    public PkgDetail getGpkgDetail() {
        return game != null ? game.pkgDetail : null;
    }

    /** Whether the package is an older version kept for devices the new one does not run on. */
    public boolean isOld() {
        return isOld;
    }

    public void setIsOld(boolean isOld) {
        this.isOld = isOld;
    }

    /** Looks the package up among the installed apps: installed, and an upgrade when older. */
    public void checkInstalledAndNeedUpgrade() {
        InstalledGameInfo info = PackageHelper.getInstance().getInstalledGameInfo(getPkgName());
        installed = info != null;
        needUpgrade = installed && info.versionCode < getVersionCode();
    }

    /**
     * The records to download: the stored record when there is one, else the game's package as
     * the host record (type 0). Empty when there is nothing to download.
     */
    public List<DownloadRecord> createDownloadRecordList() {
        List<DownloadRecord> list = new ArrayList<DownloadRecord>();
        if (downloadRecord != null) {
            list.add(downloadRecord);
            return list;
        }
        PkgBase pkg = getGpkg();
        if (pkg == null || TextUtils.isEmpty(pkg.downloadUrl)) {
            return list;
        }
        DownloadRecord record = new DownloadRecord();
        record.gameId = getGameId();
        record.pkgName = pkg.pkgName != null ? pkg.pkgName : getPkgName();
        record.appName = getGameName();
        record.versionName = pkg.versionName;
        record.versionCode = pkg.versionCode;
        record.appUrl = pkg.downloadUrl;
        // downloadPath is the folder; the package file is named after the package and version.
        record.appDestPath = new java.io.File(downloadPath, record.pkgName + "_" + record.versionCode + ".apk").getPath();
        record.appIconUrl = getAppIconUrl();
        record.fileLength = pkg.bigFileSize > 0 ? pkg.bigFileSize : pkg.fileSize;
        record.gameType = getGameType();
        record.category = game.getCategory();
        record.type = DownloadRecord.APP_TYPE;
        record.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
        record.chId = !TextUtils.isEmpty(pkg.overrideChId) ? pkg.overrideChId : PayloadCodec.encodeString(String.valueOf(pkg.chId), 0);
        record.isDefaultCh = pkg.isDefaultCh ? 1 : 0;
        record.headMd5 = pkg.headMd5 != null ? pkg.headMd5 : "";
        record.tailCrc = pkg.tailCrc != null ? pkg.tailCrc : "";
        if (pkg.hashSize > 0) {
            record.hashSize = pkg.hashSize;
        }
        record.timestamp = System.currentTimeMillis();
        list.add(record);
        return list;
    }

    public Base getGbase() {
        return game != null ? game.base : null;
    }

    /** The id, name and package kept by the factory, else the game's (GameEvent.wrapperGameEvent sets only the game). */
    public int getGameId() {
        return gameId == 0 && game != null ? game.getGameId() : gameId;
    }

    public String getGameIdStr() {
        return String.valueOf(getGameId());
    }

    public String getGameName() {
        return gameName == null && game != null ? game.getGameName() : gameName;
    }

    public String getPkgName() {
        return pkgName == null && game != null ? game.getPackageName() : pkgName;
    }

    public int getGameType() {
        return game != null ? game.getGameType() : (downloadRecord != null ? downloadRecord.gameType : 0);
    }

    public String getAppIconUrl() {
        if (game != null) {
            return game.getIconUrl();
        }
        return downloadRecord != null ? downloadRecord.appIconUrl : null;
    }

    /** The activity icon of the game, or its plain icon when it has none and fallback is set. */
    public String getActivityIconUrl(boolean fallback) {
        String url = game != null && game.op != null ? game.op.activityIconUrl : null;
        return TextUtils.isEmpty(url) && fallback ? getAppIconUrl() : url;
    }

    public String getAppUrl() {
        if (game != null) {
            return game.getDownLoadUrl();
        }
        return downloadRecord != null ? downloadRecord.appUrl : null;
    }

    public String getServerUrl() {
        return game != null ? game.getServerUrl() : null;
    }

    public long getFileSize() {
        if (game != null) {
            return game.getGameFileSize();
        }
        return downloadRecord != null ? downloadRecord.fileLength : 0;
    }

    public int getVersionCode() {
        if (game != null) {
            return game.getVersionCode();
        }
        return downloadRecord != null ? downloadRecord.versionCode : 0;
    }

    /** The category and size line of a list row; the short form leaves the size out. */
    public CharSequence getTvGameTypeText(boolean shortForm) {
        String category = game != null ? game.getCategory() : (downloadRecord != null ? downloadRecord.category : null);
        if (category == null) {
            category = "";
        }
        long size = getFileSize();
        if (shortForm || size <= 0) {
            return category;
        }
        String mb = String.format("%.1fM", size / 1048576.0d);
        return TextUtils.isEmpty(category) ? mb : category + " | " + mb;
    }

    public String getRecommendContent() {
        return recommendContent;
    }

    public void setRecommendContent(String recommendContent) {
        this.recommendContent = recommendContent == null ? "" : recommendContent;
    }

    public boolean hasGift() {
        return gift;
    }

    public boolean hasActiCode() {
        return actiCode;
    }

    public boolean isFollowEnable() {
        return game != null && game.getIsFollowEnable();
    }

    public boolean needShowLiveTitle() {
        return game != null && game.isInlive();
    }

    public String getHotValue() {
        return hotValue;
    }

    public int getTrend() {
        return trend;
    }

    public Stat getGameStat() {
        return gameStat;
    }

    public Object getStatInfo() {
        return statInfo;
    }

    public void setStatInfo(Object statInfo) {
        this.statInfo = statInfo;
    }

    public DownloadRecord getDownloadRecord() {
        return downloadRecord;
    }

    public void setDownloadRecord(DownloadRecord downloadRecord) {
        this.downloadRecord = downloadRecord;
    }

    /** Reads the stored download record of this game, if the wrapper holds none yet. */
    public void checkDownloadRecord() {
        if (downloadRecord == null) {
            downloadRecord = InstanceCache.getOrCreate(DownloadRecordDao.class).getRecord(getGameId(), getPkgName());
        }
    }

    /** Sets the state of the held record, when there is one. */
    public void setDownloadState(int state) {
        if (downloadRecord != null) {
            downloadRecord.downloadState = state;
        }
    }

    public Bundle getBundleData() {
        return bundleData;
    }

    public void setBundleData(Bundle bundleData) {
        this.bundleData = bundleData;
    }

    public int getCurSpeed() {
        return curSpeed;
    }

    public void setCurSpeed(int curSpeed) {
        this.curSpeed = curSpeed;
    }

    public int getExtractingProgress() {
        return extractingProgress;
    }

    public void setExtractingProgress(int extractingProgress) {
        this.extractingProgress = extractingProgress;
    }

    public long getZipFileLength() {
        return zipFileLength;
    }

    public void setZipFileLength(long zipFileLength) {
        this.zipFileLength = zipFileLength;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean needUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public boolean isNeedAnimation() {
        return needAnimation;
    }

    public void setNeedAnimation(boolean needAnimation) {
        this.needAnimation = needAnimation;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
