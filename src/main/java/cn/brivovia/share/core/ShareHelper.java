/*
 * Gathers the share flow and a set of small preference-backed helpers. share() falls back to a
 * plain-text system share when the flex params are not loaded; otherwise it filters the
 * comma-separated platform field against the flex "list" plus the default channels, then starts
 * one channel task or opens the channel dialog. shareToPlatform() checks the current account and
 * either posts the msg_start_share message, shows a switch-account dialog or starts a login, and
 * those callbacks post that message afterwards. Per-account values are JSON objects keyed by the
 * ucid string, kept as strings in PrefManager's prefs and rewritten whole on each change.
 */
package cn.brivovia.share.core;

import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.login2.Credentials;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.hybird.api.bridge.request.BridgeRequests;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.BitmapUtil;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.crypto.PayloadCodec;
import cn.brivovia.share.ShareChannel;
import cn.brivovia.share.ShareChannelFactory;
import cn.brivovia.share.ShareDialog;
import cn.brivovia.share.tencent.MoreChannel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShareHelper {

    /** 1 when the flower share is switched on in the dynamic config. */
    public static int getShareSwitch() {
        return DynamicConfigCenter.getInstance().getInt("flower_share_switch");
    }

    public static String getShareTitle() {
        return DynamicConfigCenter.getInstance().getString("flower_share_title");
    }

    public static String getShareDesc() {
        return DynamicConfigCenter.getInstance().getString("flower_share_desc");
    }
    /** Preference keys of the share flags and the star-rank flower counts. */
    static final String KEY_FIRST_SHARE_FLAG = "prefs_key_first_share_flag";
    static final String KEY_SECOND_SHARE_FLAG = "prefs_key_second_share_flag";
    static final String KEY_STAR_RANK_FLOWER_MAP = "prefs_key_star_rank_flower_map";

    private static String sCache = null;

    @TargetApi(12)
    public static int getBitmapSize(Bitmap bitmap) {
        // getByteCount only exists from API 12, so older systems compute row stride times height;
        // for example, 400 bytes per row and 100 rows give 40000.
        if (Build.VERSION.SDK_INT < 12) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
        return bitmap.getByteCount();
    }

    public static String saveBitmapToFile(Bitmap bitmap) {
        final File dir = AppUtils.getImageCacheDir(BrivoViaClientApplication.getInstance());
        // The file name carries the current time in milliseconds, so calls in different
        // milliseconds get different files under the share subfolder, while two calls in the same
        // millisecond build the same path.
        final String imgPath = String.format("%1$s/share/share%2$s.png", dir.getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        // The share subfolder must exist before BitmapUtil writes into it; mkdirs has no effect
        // when the folder is already there.
        new File(dir.getAbsolutePath() + "/share").mkdirs();
        BitmapUtil.saveBitmap(bitmap, imgPath);
        return imgPath;
    }

    public static String getLocalIp(Context mContext) {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Wi-Fi reports the IPv4 address as an int with the first octet in the lowest byte, so
        // bytes are read from low to high: 0x0100A8C0 becomes 192.168.0.1.
        int ipAddress = wifiInfo.getIpAddress();
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    public static Location getLastKnownLocation(Context mContext) {
        Location location = null;
        try {
            // Every exception is swallowed and null is returned. This happens, for example, when
            // getBestProvider finds no enabled provider and getLastKnownLocation then rejects the
            // null name.
            LocationManager locationManager = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);
            // 构建位置查询条件
            Criteria criteria = new Criteria();
            // 查询精度：粗略
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            // 是否查询海拨：否
            criteria.setAltitudeRequired(false);
            // 是否查询方位角 : 否
            criteria.setBearingRequired(false);
            // 是否允许付费：是
            criteria.setCostAllowed(true);
            // 电量要求：高
            criteria.setPowerRequirement(Criteria.POWER_HIGH);
            criteria.setSpeedRequired(false); // 设置是否要求速度
            // Passing true restricts the choice to enabled providers, so a disabled provider that
            // matches the criteria better is skipped.
            String currentProvider = locationManager.getBestProvider(criteria, true);
            Log.d("Location", "currentProvider: " + currentProvider);
            location = locationManager.getLastKnownLocation(currentProvider);

        } catch (Exception e) {
        }
        return location;
    }

    public static String readStreamToString(InputStream inStream) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        // Decodes with the platform default charset. readLine drops line terminators, so lines are
        // joined with no separator: a stream holding a, a newline and b yields "ab".
        BufferedReader streamReader = new BufferedReader(new InputStreamReader(inStream), 1000);
        String inputStr = streamReader.readLine();
        while (inputStr != null) {
            stringBuilder.append(inputStr);
            inputStr = streamReader.readLine();
        }
        // Closes the caller's stream once every line is read, so the stream cannot be read again
        // afterwards.
        inStream.close();
        return stringBuilder.toString();
    }



    public static String generateRandomString() {
        StringBuffer sb = new StringBuffer();
        // Runs for i from 1 to 11 and each branch appends exactly one character, so the result
        // always has 11 characters, each chosen from the current millisecond time plus i.
        for (int i = 1; i < 12; i++) {
            char c;
            long time = System.currentTimeMillis() + i;
            // time % 3 selects the kind of character: 0 appends a digit from 0 to 8, 1 an
            // uppercase letter and 2 a lowercase letter. The letter is time % 26 places past A or
            // a, so time % 26 of 2 gives C or c.
            if (time % 3 == 0) {
                // appends the remainder as a number, not as a character
                sb.append((char) (int) time % 9);
            } else if (time % 3 == 1) {
                c = (char) (time % 26 + 'A');
                sb.append(String.valueOf(c));
            } else {
                c = (char) (time % 26 + 'a');
                sb.append(String.valueOf(c));
            }
        }
        return sb.toString();
    }

    public static String getAppSecret(String platform, String defaultAppSecret) {
        // The flex params hold one entry per platform name. Only a JSONObject entry with a
        // non-empty appSecret replaces the default; any other type or a missing key leaves the
        // default in place.
        Object channels = ShareParameter.getValueFromFlexParams(platform);
        if (channels != null && channels instanceof JSONObject) {
            String secret = ((JSONObject) channels).optString("appSecret");
            if (!TextUtils.isEmpty(secret)) {
                defaultAppSecret = secret;
            }
        }

        // Both the configured secret and the default secret go through PayloadCodec.decodeString
        // with argument 2, so callers pass the encoded form either way.
        return PayloadCodec.decodeString(defaultAppSecret, 2);
    }

    public static String getAppId(String platform, String defaultAppId) {
        Object channels = ShareParameter.getValueFromFlexParams(platform);
        if (channels != null && channels instanceof JSONObject) {
            String appID = ((JSONObject) channels).optString("appId");
            if (!TextUtils.isEmpty(appID)) {
                defaultAppId = appID;
            }
        }
        // Unlike getAppSecret, the id is returned as stored, without PayloadCodec decoding.
        return defaultAppId;
    }

    public static JSONObject getGameIdInfo() {
        JSONObject result = null;
        // Defaults to {} so an unset preference yields an empty object. Only a stored empty
        // string, or text that fails to parse, yields null.
        String value = PrefManager.getInstance().getPrefs().getString("pref_game_id_info", "{}");
        if (!TextUtils.isEmpty(value)) {
            try {
                result = new JSONObject(value);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    public static void removeGameInfo(int gameId) {
        String id = String.valueOf(gameId);
        // Does nothing unless the game is in the stored game info, so the notifications below go
        // out only for a known game id.
        if (getGameInfo().has(id)) {
            Bundle bundle = new Bundle();
            bundle.putString("gameId", id);
            // The id travels as a string in both notifications, matching the string keys used in
            // the JSON maps below.
            Framework.getInstance().getNavigator().sendNotification("game_info_removed_strategies_clicked_list", bundle);
            Framework.getInstance().getNavigator().sendNotification("game_info_removed_gift_clicked_list", bundle);

            // If the clicked list parses to a JSON object, the id is removed from it too;
            // otherwise that preference is left as it is.
            JSONObject map = ToastUtil.parseJsonObject(PrefManager.getInstance().getPrefs().getString("pref_my_games_clicked_list", null));
            if (map != null) {
                map.remove(id);
                PrefManager.getInstance().getPrefs().putString("pref_my_games_clicked_list", map.toString());
            }

            // Game info is read again and saved without the id, so the removal is persisted to
            // pref_game_info.
            JSONObject info = getGameInfo();
            info.remove(id);
            saveGameInfo(info.toString());
        }
    }

    public static long getGameInfoLastUpdateTime() {
        // 0 means the time was never stored.
        return PrefManager.getInstance().getPrefs().getLong("update_game_info_last_time", 0l);
    }

    public static JSONObject getGameInfo() {
        String jsonString = PrefManager.getInstance().getPrefs().getString("pref_game_info", null);
        JSONObject json = null;
        // A missing preference gives an empty object, but stored text that fails to parse is
        // logged and gives null, so callers must handle null.
        if (jsonString != null) {
            try {
                json = new JSONObject(jsonString);
            } catch (Exception e) {
                StatLogger.warn("Pkg#getGameInfo JSONException:" + e);
            }
        } else {
            json = new JSONObject();
        }
        return json;
    }

    public static void saveGameInfo(String jsonString) {
        PrefManager.getInstance().getPrefs().putString("pref_game_info", jsonString);
    }


    // ----------------------------- for share --------------------------- //
    public static void share(Context context, ShareParameter parameter) {
        // A null parameter ends the call with no share and no dialog.
        if (parameter == null) return;
        if (parameter.getParams() != null) {
            StatLogger.debug("ShareParameter: %s", parameter.getParams().toString());
        }
        // Until the flex params are initialized, channel filtering is skipped. The text built by
        // MoreChannel goes to the system share, and requestCombinedInfo is called only when
        // AppUtils reports that the share started.
        if (!ShareParameter.isFlexParamsInitialized()) {
            String shareText = MoreChannel.buildShareText(parameter);
            if (AppUtils.shareText(context, shareText)) {
                BridgeRequests.requestCombinedInfo(true, "share");
            }
            return;
        }
        // The dialog is the fallback whenever the platform field is empty or none of its ids
        // survive filtering.
        boolean showDialog = true;

        String platform = (String) parameter.get("platform");
        if (!TextUtils.isEmpty(platform)) {
            // platform is a comma-separated id list. For example, "a, b" with only a available
            // filters to [a], size 1, so a channel task starts at once with no dialog; two or more
            // survivors open the dialog limited to them.
            ArrayList<String> list = filterPlatforms(platform.split(","));
            int size = list != null ? list.size() : 0;
            if (size == 1) {
                showDialog = false;
                createShareTask(context, parameter, list.get(0));
            } else if (size > 1) {
                showDialog = false;
                showShareDialog(context, parameter, list);
            }
        }
        if (showDialog) {
            showShareDialog(context, parameter, null);
        }
    }

    public static ArrayList<String> toStringList(JSONArray jsonArray) {
        // A null or empty array gives null rather than an empty list, while an array of only empty
        // strings gives an empty list.
        int count = jsonArray != null ? jsonArray.length() : 0;
        if (count == 0) {
            return null;
        }
        ArrayList<String> result = new ArrayList<String>(count);
        for (int i = 0; i < count; i++) {
            String channelId = jsonArray.optString(i);
            if (!TextUtils.isEmpty(channelId)) {
                result.add(channelId);
            }
        }
        return result;
    }

    public static AbstractPlatform createShareTask(Context context, ShareParameter parameter, String platform) {
        // The factory builds the channel for the platform id in single or batch mode. share then
        // runs with a ShareStateCallback, which moves the task to dismissed on success or cancel.
        AbstractPlatform task = ShareChannelFactory.createChannel(context, parameter, platform, getShareType(parameter));
        task.share(new ShareStateCallback(task));
        return task;
    }

    private static int getShareType(ShareParameter parameter) {
        String shareType = parameter.getString("shareType");
        // Only the exact value screenShot selects batch mode; null, empty or any other value means
        // single.
        if ("screenShot".equals(shareType)) {
            return ShareChannel.ShareMode.BATCH;
        }
        return ShareChannel.ShareMode.SINGLE;
    }

    private static void showShareDialog(Context context, ShareParameter parameter, ArrayList<String> platforms) {
        final ShareDialog dialog = new ShareDialog(context, parameter);
        // A null list is passed on as it is when share() found no filtered platforms.
        dialog.channelIds = platforms;
        // A failure in show is logged and swallowed, so the caller's share call returns normally.
        try {
            dialog.show();
        } catch (Exception e) {
            StatLogger.error(e);
        }
    }

    public static ArrayList<String> filterPlatforms(String[] platforms) {
        if (platforms == null)
            return null;

        // Available ids are the flex list, which may be absent, followed by every default channel.
        // The same id may appear twice, which the break below makes harmless.
        JSONArray jsonArray = (JSONArray) ShareParameter.getValueFromFlexParams("list");
        if (jsonArray != null) {
            jsonArray.length();
        }

        ArrayList<String> availablePlatforms = toStringList(jsonArray);
        if (availablePlatforms == null) {
            availablePlatforms = new ArrayList<String>();
        }
        for (String defaultId : ShareChannelFactory.DEFAULT_CHANNELS) {
            availablePlatforms.add(defaultId);
        }
        ArrayList<String> seletedPlatforms = new ArrayList<String>();
        // Requested ids keep their order and are trimmed, so " b" matches b. A requested id given
        // twice is added twice, and ids absent from the available list are dropped.
        for (String id : platforms) {
            if (TextUtils.isEmpty(id))
                continue;
            id = id.trim();
            for (String channel : availablePlatforms) {
                if (TextUtils.isEmpty(channel))
                    continue;
                if (id.equals(channel)) {
                    seletedPlatforms.add(id);
                    break;
                }
            }
        }
        return seletedPlatforms;
    }


    public static void setFirstShareFlag() {
        PrefManager.getInstance().getPrefs().putBoolean(KEY_FIRST_SHARE_FLAG, true);
    }

    public static boolean isFirstShareFlag() {
        return PrefManager.getInstance().getPrefs().getBoolean(KEY_FIRST_SHARE_FLAG, false);
    }

    public static void addStarRankFlower(int num) {
        // Stores num under the current ucid, replacing any earlier value rather than adding to it,
        // and writes the whole map back.
        JSONObject stars = loadStarRankFlowers();
        int ucid = AccountInitTask.getInstance().getAccount().getUcid();
        ToastUtil.putInt(stars, "" + ucid, num);
        PrefManager.getInstance().getPrefs().putString(KEY_STAR_RANK_FLOWER_MAP, stars.toString());
    }

    public static int getStarRankFlower() {
        JSONObject stars = loadStarRankFlowers();
        int ucid = AccountInitTask.getInstance().getAccount().getUcid();
        // optInt returns 0 when the ucid has no entry yet.
        return stars.optInt("" + ucid);
    }

    private static JSONObject loadStarRankFlowers() {
        JSONObject stars;
        try {
            // On first use the preference is the empty default, which JSONObject rejects. The
            // exception is logged and an empty map is used instead, as in the other load methods.
            stars = new JSONObject(PrefManager.getInstance().getPrefs().getString(KEY_STAR_RANK_FLOWER_MAP, ""));
        } catch (JSONException e) {
            StatLogger.error(e);
            stars = new JSONObject();
        }
        return stars;
    }

    public static void resetForumMessageCount() {
        // Sets the current account's star-rank flower value to 0, then tells listeners that the
        // forum message count is 0.
        addStarRankFlower(0);
        Bundle bundle = new Bundle();
        bundle.putInt("forum_msg_count", 0);
        Framework.getInstance().getNavigator()
                .sendNotification(Notification2.create("forum_message_count_changed", bundle));
    }

    public static void setStarRankFlowerFull(int value) {
        // Only written for a positive ucid, so a zero or negative ucid stores nothing.
        if (AccountInitTask.getInstance().getAccount().getUcid() > 0) {
            JSONObject flowers = loadStarRankFlowerFull();
            int ucid = AccountInitTask.getInstance().getAccount().getUcid();
            ToastUtil.putInt(flowers, "" + ucid, value);
            PrefManager.getInstance().getPrefs().putString("prefs_key_star_rank_flower_full", flowers.toString());
        }
    }

    /**
     * Unlike setStarRankFlowerFull, this writes for any ucid the caller passes, including 0.
     */
    public static void putStarRankFlowerFull(int ucid, int value) {
        JSONObject flowers = loadStarRankFlowerFull();
        ToastUtil.putInt(flowers, String.valueOf(ucid), value);
        PrefManager.getInstance().getPrefs().putString("prefs_key_star_rank_flower_full", flowers.toString());
    }

    public static int getStarRankFlowerFull() {
        // A ucid of 0 or below reads as 0 without touching the preference.
        if (AccountInitTask.getInstance().getAccount().getUcid() <= 0) {
            return 0;
        }
        String ucid = "" + AccountInitTask.getInstance().getAccount().getUcid();
        return loadStarRankFlowerFull().optInt(ucid);
    }

    private static JSONObject loadStarRankFlowerFull() {
        JSONObject flowers;
        try {
            flowers = new JSONObject(PrefManager.getInstance().getPrefs().getString("prefs_key_star_rank_flower_full", ""));
        } catch (JSONException e) {
            StatLogger.error(e);
            flowers = new JSONObject();
        }
        return flowers;
    }

    public static void setStarDiscoveryClickState(int state) {
        // Uses the same keyed-by-ucid scheme as the flower-full map, under its own preference key.
        if (AccountInitTask.getInstance().getAccount().getUcid() > 0) {
            JSONObject states = loadStarDiscoveryClickStates();
            int ucid = AccountInitTask.getInstance().getAccount().getUcid();
            ToastUtil.putInt(states, "" + ucid, state);
            PrefManager.getInstance().getPrefs().putString("prefs_key_star_discovery_click_state", states.toString());
        }
    }

    public static int getStarDiscoveryClickState() {
        if (AccountInitTask.getInstance().getAccount().getUcid() <= 0) {
            return 0;
        }
        String ucid = "" + AccountInitTask.getInstance().getAccount().getUcid();
        return loadStarDiscoveryClickStates().optInt(ucid);
    }

    private static JSONObject loadStarDiscoveryClickStates() {
        JSONObject states;
        try {
            states = new JSONObject(PrefManager.getInstance().getPrefs().getString("prefs_key_star_discovery_click_state", ""));
        } catch (JSONException e) {
            StatLogger.error(e);
            states = new JSONObject();
        }
        return states;
    }

    public static void setSecondShareFlag() {
        PrefManager.getInstance().getPrefs().putBoolean(KEY_SECOND_SHARE_FLAG, true);
    }

    public static boolean isSecondShareFlag() {
        return PrefManager.getInstance().getPrefs().getBoolean(KEY_SECOND_SHARE_FLAG, false);
    }


    public static void sendShareResultBroadcast(Context context, int result, boolean showGame, int gameId) {
        Intent intent = new Intent();
        intent.putExtra("shareResult", result);
        intent.putExtra("showGame", showGame);
        intent.putExtra("gameId", gameId);
        // Sent as an implicit broadcast with this action; shareResult, showGame and gameId travel
        // as extras.
        intent.setAction("cn.brivovia.gamemanager.share.result");
        context.sendBroadcast(intent);
    }

    public static ShareParameter parseShareParameter(JSONObject object) {
        // The share data may sit under shareInfo or, failing that, under shareText; with neither,
        // the result is null.
        JSONObject shareInfo = ToastUtil.getJsonObject(object, "shareInfo");
        if (shareInfo == null) {
            shareInfo = ToastUtil.getJsonObject(object, "shareText");
        }
        if (shareInfo == null) return null;
        String title = ToastUtil.getString(shareInfo, "title");
        String content = ToastUtil.getString(shareInfo, "content");
        String shareUrl = ToastUtil.getString(shareInfo, "shareUrl");
        String imgUrl = ToastUtil.getString(shareInfo, "imgUrl");
        String iconUrl = ToastUtil.getString(shareInfo, "iconUrl");
        String adWord = ToastUtil.getString(shareInfo, "adWord");
        String adUrl = ToastUtil.getString(shareInfo, "adUrl");
        String platform = ToastUtil.getString(shareInfo, "platform");
        String from = ToastUtil.getString(shareInfo, "from");
        String tail = ToastUtil.getString(shareInfo, "tail");
        String tailUrl = ToastUtil.getString(shareInfo, "tailUrl");
        // When missing, ucid and gameId default to 0 and gameName and shareType to an empty
        // string; the other fields come from ToastUtil.getString.
        int ucid = ToastUtil.getInt(shareInfo, "ucid", 0);
        String nickname = ToastUtil.getString(shareInfo, "nickname");
        int gameId = ToastUtil.getInt(shareInfo, "gameId", 0);
        String gameName = ToastUtil.getStringOrDefault(shareInfo, "gameName", "");
        String shareType = ToastUtil.getStringOrDefault(shareInfo, "shareType", "");
        ShareParameter parameter = new ShareParameter();
        parameter.put("title", title);
        parameter.put("content", content);
        parameter.put("shareUrl", shareUrl);
        parameter.put("imgUrl", imgUrl);
        parameter.put("iconUrl", iconUrl);
        parameter.put("adWord", adWord);
        parameter.put("adUrl", adUrl);
        parameter.put("platform", platform);
        parameter.put("from", from);
        parameter.put("tail", tail);
        parameter.put("tailUrl", tailUrl);
        parameter.put("ucid", ucid);
        parameter.put("nickname", nickname);
        parameter.put("gameId", gameId);
        parameter.put("gameName", gameName);
        parameter.put("shareType", shareType);

        // statInfo may be an object, or an array whose first element is used; any other type is
        // ignored.
        Object extra = ToastUtil.getObject(object, "statInfo");
        if (extra != null) {
            JSONObject statInfoJson = null;
            if (extra instanceof JSONObject) {
                statInfoJson = (JSONObject) extra;
            } else if (extra instanceof JSONArray){
                statInfoJson = ((JSONArray)extra).optJSONObject(0);
            }
            if (statInfoJson != null) {
                StatInfo statInfo = new StatInfo();
                statInfo.action = statInfoJson.optString("action");
                statInfo.a1 = statInfoJson.optString("a1");
                statInfo.a2 = statInfoJson.optString("a2");
                statInfo.a3 = statInfoJson.optString("a3");
                // Empty strings replace null so every StatInfo field is set.
                if (statInfo.action == null) statInfo.action = "";
                if (statInfo.a1 == null) statInfo.a1 = "";
                if (statInfo.a2 == null) statInfo.a2 = "";
                if (statInfo.a3 == null) statInfo.a3 = "";
                parameter.setStatInfo(statInfo);
            }
            // disabled is read only when statInfo is present; without statInfo, setDisabled is
            // never called.
            boolean disabled = ToastUtil.getBoolean(object, "disabled");
            parameter.setDisabled(disabled);
        }
        return parameter;
    }

    public static void shareToPlatform(ShareParameter parameter) {
        // The sina platform skips the account check and goes straight to the forum page or share
        // screen.
        if ("sina".equals(parameter.getString("platform"))) {
            openShareForumPage(parameter);
        } else {
            Resources resource = BrivoViaClientApplication.getInstance().getResources();
            // Expects an Integer under ucid, as parseShareParameter stores it.
            int ucid = (Integer) parameter.get("ucid");
            String nickname = parameter.getString("nickname");

            int currentUcid = AccountManager.getInstance().getUcid();
            // LoginParams carries the target ucid as its channel, which the switch dialog text
            // below falls back to.
            LoginParams params = new LoginParams(1);
            params.title = resource.getString(R.string.login);
            params.token = resource.getString(R.string.login);
            params.source = "uc";
            params.password = "floatview";
            params.channel = String.valueOf(ucid);

            StatInfo statInfo = new StatInfo();
            statInfo.a1 = "gz";
            params.statInfo = statInfo;

            // Logged in with a ucid other than the shared one shows the switch dialog. Otherwise,
            // with a nonzero ucid or a login, the share screen opens directly; with neither, a
            // login starts and LoginShareCallback opens the screen on success.
            if (currentUcid != 0 || AccountManager.getInstance().isLoggedIn()) {
                if (AccountManager.getInstance().isLoggedIn() && currentUcid != ucid) {
                    openShareForumPage(null);
                    Credentials credentials = new Credentials();
                    credentials.account = resource.getString(R.string.share);
                    credentials.secret = nickname;
                    // credentials.captcha carries the dialog message as HTML: the current user
                    // name, or the ucid when no user info exists, then the target name, each
                    // inside a colored font tag.
                    StringBuffer captcha = new StringBuffer(resource.getString(R.string.switch_account_has_login));
                    captcha.append("<font color=#F99421>");
                    String userName = AccountInitTask.getInstance().getAccount().getUserCenterInfo() != null && AccountInitTask.getInstance().getAccount().getUserCenterInfo().userInfo != null ?
                            AccountInitTask.getInstance().getAccount().getUserCenterInfo().userInfo.userName : String.valueOf(currentUcid);
                    captcha.append(userName);
                    captcha.append("</font> <br />");
                    captcha.append(resource.getString(R.string.switch_account_whether_switching));
                    captcha.append("<font color=#F99421>");
                    // The target name is the nickname, or the shared ucid via params.channel when
                    // the nickname is null.
                    String authorizeName = credentials.secret == null ? params.channel : credentials.secret;
                    captcha.append(authorizeName);
                    captcha.append("</font>");
                    captcha.append(resource.getString(R.string.switch_account_do_share));
                    credentials.captcha = captcha.toString();
                    // The share resumes from AccountSwitchShareCallback once the switch finishes.
                    AccountManager.getInstance().showSwitchAccountDialog(new AccountSwitchShareCallback(params, parameter), credentials);
                } else {
                    startShareActivity(parameter);
                }
            } else {
                // The forum page is opened without share data here, because LoginShareCallback
                // starts the share after login.
                openShareForumPage(null);
                AccountManager.getInstance().login(new LoginShareCallback(params, parameter));
            }
        }
    }

    public static void startShareActivity(ShareParameter parameter) {
        Bundle bundle = new Bundle();
        // The parameter travels as a Parcelable under bundle_share_parameter to whoever handles
        // msg_start_share.
        bundle.putParcelable("bundle_share_parameter", parameter);
        Framework.getInstance().getNavigator().sendMessage("msg_start_share", bundle);
    }


    public static AbstractPlatform shareFromActivity(ShareParameter parameter) {
        // Needs a live activity for the channel; with none on the navigator, the call returns null
        // and nothing is shared.
        Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
        if (activity == null) {
            return null;
        }
        String platform = parameter.getString("platform");
        ShareResultCallback callback = new ShareResultCallback();
        AbstractPlatform channel = ShareChannelFactory.createChannel(activity, parameter, platform, getShareType(parameter));
        // ShareResultCallback receives results through channel.callback and gets a reference back
        // to the channel, while ShareCallbackNoop tracks the task state.
        channel.callback = callback;
        channel.share(new ShareCallbackNoop(channel));
        callback.platform = channel;
        return channel;
    }

    private static void openShareForumPage(ShareParameter parameter) {
        // In the main process with more than one activity open, the share screen is posted
        // directly and a null parameter does nothing. Otherwise the forum page is started,
        // carrying the share request only when a parameter is given.
        if (ProcessIdentity.getInstance().isMainProcess() && Framework.getInstance().getNavigator().getActivityStack().size() > 1) {
            if (parameter != null) {
                startShareActivity(parameter);
            }
        } else {
            Bundle args = ForumIndexWebPageFragment.createArguments();
            if (parameter != null) {
                args.putString("request", "bundle_request_share");
                args.putParcelable("bundle_share_parameter", parameter);
            }
            Framework.getInstance().getNavigator().startFragment(ForumIndexWebPageFragment.class.getName(), args, false, 2);
        }
    }

}
