/*
 * Gathers the records a server answer holds for one game, from base info and detail to ad, op,
 * package, time, trial and level, each parsed from a same-named nested JSON object and each
 * parcelled as a nested Parcelable. Getters read through to base, detail, pkgBase, event or op and
 * fall back to 0, false or null when that part is absent, so callers need not check. Separate
 * static helpers read the flat or "gameInfo"-wrapped objects that web pages send, which use other
 * key names than parse does.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;
import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import java.util.ArrayList;
import org.json.JSONArray;

/**
 * 游戏信息: the records a game list or detail answer holds for one game.
 */
public class Game implements Parcelable {

    public static final Parcelable.Creator<Game> CREATOR = new GameCreator();

    /** 基本信息 */
    public Base base;

    /** 详情 */
    public Detail detail;

    /** 评测 */
    public Evaluation evaluation;

    /** 活动 */
    public Event event;

    /** 广告 */
    public Adm adm;

    /** 运营活动 */
    public Op op;

    /** 中心包 */
    public PkgBase pkgBase;

    /** 中心包的系统版本要求 */
    public PkgDetail pkgDetail;

    public Time time;

    public Trial trial;

    public GameLevel gameLevel;

    public Game() {
    }

    Game(Parcel in) {
        // readParcelable needs each class's loader to find its CREATOR; fields must be read in
        // exactly the order writeToParcel writes them, and a part written as null reads back as
        // null.
        base = in.readParcelable(Base.class.getClassLoader());
        detail = in.readParcelable(Detail.class.getClassLoader());
        evaluation = in.readParcelable(Evaluation.class.getClassLoader());
        event = in.readParcelable(Event.class.getClassLoader());
        adm = in.readParcelable(Adm.class.getClassLoader());
        op = in.readParcelable(Op.class.getClassLoader());
        pkgBase = in.readParcelable(PkgBase.class.getClassLoader());
        pkgDetail = in.readParcelable(PkgDetail.class.getClassLoader());
        time = in.readParcelable(Time.class.getClassLoader());
        trial = in.readParcelable(Trial.class.getClassLoader());
        gameLevel = in.readParcelable(GameLevel.class.getClassLoader());
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static Game parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Game o = new Game();
        // optJSONObject yields null when a key is missing or not an object, and Base.parse then
        // returns null, so base may be null and the getters below guard for it.
        o.base = Base.parse(json.optJSONObject("base"));
        o.detail = Detail.parse(json.optJSONObject("detail"));
        o.evaluation = Evaluation.parse(json.optJSONObject("evaluation"));
        o.event = Event.parse(json.optJSONObject("event"));
        o.adm = Adm.parse(json.optJSONObject("adm"));
        // For op, time and trial the key is checked first, so when it is absent the field is set
        // to null without calling their parse method at all.
        o.op = json.has("op") ? Op.parse(json.optJSONObject("op")) : null;
        o.pkgBase = PkgBase.parse(json.optJSONObject("pkgBase"));
        o.pkgDetail = PkgDetail.parse(json.optJSONObject("pkgDetail"));
        o.time = json.has("time") ? Time.parse(json.optJSONObject("time")) : null;
        o.trial = json.has("trial") ? Trial.parse(json.optJSONObject("trial")) : null;
        o.gameLevel = GameLevel.parse(json.optJSONObject("gameLevel"));
        return o;
    }

    /**
     * Parses each object of the array; a null array gives an empty list.
     */
    public static ArrayList<Game> parseList(JSONArray array) {
        ArrayList<Game> list = new ArrayList<Game>();
        if (array == null) {
            return list;
        }
        // Entries that are not JSON objects give null from optJSONObject and are skipped; for
        // example, an array of an object, a number and an object yields two games.
        for (int i = 0; i < array.length(); i++) {
            Game item = parse(array.optJSONObject(i));
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Returns 0 when base is missing, which callers cannot tell apart from a game id of 0.
     */
    public int getGameId() {
        return base != null ? base.gameId : 0;
    }

    public String getGameName() {
        return base != null ? base.name : null;
    }

    public String getShortName() {
        return base != null ? base.shortName : null;
    }

    public String getIconUrl() {
        return base != null ? base.iconUrl : null;
    }

    public String getCategory() {
        return base != null ? base.category : null;
    }

    public int getGameType() {
        return base != null ? base.gameType : 0;
    }

    public String getAvgScore() {
        return base != null ? base.avgScore : null;
    }

    public int getCommentCount() {
        return base != null ? base.commentCount : 0;
    }

    public String getStatus() {
        return base != null ? base.status : null;
    }

    public String getServerUrl() {
        return base != null ? base.serverUrl : null;
    }

    public boolean getIsSimple() {
        return base != null && base.isSimple;
    }

    public boolean getIsExcellent() {
        return base != null && base.isExcellent;
    }

    public boolean getIsFollowEnable() {
        return base != null && base.isFollowEnable;
    }

    public String getDescription() {
        return detail != null ? detail.description : null;
    }

    public String getPackageName() {
        return pkgBase != null ? pkgBase.pkgName : null;
    }

    public String getDownLoadUrl() {
        return pkgBase != null ? pkgBase.downloadUrl : null;
    }

    public int getVersionCode() {
        return pkgBase != null ? pkgBase.versionCode : 0;
    }

    /**
     * The package size in bytes, 0 without package info.
     */
    public long getGameFileSize() {
        return pkgBase != null ? pkgBase.bigFileSize : 0;
    }

    public String getEventType() {
        return event != null ? event.type : null;
    }

    /**
     * True only when op is present and its inlive field equals exactly 1; any other value, 2
     * included, gives false.
     */
    public boolean isInlive() {
        return op != null && op.inlive == 1;
    }

    /**
     * The game record a web page sends: its "gameInfo" object, or params itself without one.
     */
    static JSONObject gameInfoOf(JSONObject params) {
        // params must be non-null; for {"gameInfo":{"gameId":7}} and {"gameId":7} alike the record
        // used is the one holding gameId 7.
        JSONObject info = params.optJSONObject("gameInfo");
        return info != null ? info : params;
    }

    public static int getGameId(JSONObject params) {
        return gameInfoOf(params).optInt("gameId");
    }

    /**
     * These helpers read flat keys such as gameName and packageName, unlike parse, which expects
     * nested base and pkgBase objects.
     */
    public static String getGameName(JSONObject params) {
        return gameInfoOf(params).optString("gameName");
    }

    public static String getGameIcon(JSONObject params) {
        return gameInfoOf(params).optString("iconUrl");
    }

    public static String getPkgName(JSONObject params) {
        return gameInfoOf(params).optString("packageName");
    }

    /**
     * Parses the game that a web page hands over, found as in gameInfoOf.
     */
    public static Game parseGameInfoJSONObject(JSONObject json) {
        // The unwrapped record goes to parse, so it must carry nested objects such as base; a flat
        // record like {"gameId":7} gives a Game whose base is null, so getGameId() then returns 0.
        return json == null ? null : parse(gameInfoOf(json));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order Game(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each part is written with its class name so readParcelable can rebuild the right type,
        // and null parts are written as null markers.
        dest.writeParcelable(base, flags);
        dest.writeParcelable(detail, flags);
        dest.writeParcelable(evaluation, flags);
        dest.writeParcelable(event, flags);
        dest.writeParcelable(adm, flags);
        dest.writeParcelable(op, flags);
        dest.writeParcelable(pkgBase, flags);
        dest.writeParcelable(pkgDetail, flags);
        dest.writeParcelable(time, flags);
        dest.writeParcelable(trial, flags);
        dest.writeParcelable(gameLevel, flags);
    }
}
