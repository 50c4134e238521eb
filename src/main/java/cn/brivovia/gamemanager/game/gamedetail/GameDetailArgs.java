/*
 * Builds the argument Bundle for the game detail page, either from a query string or JSON object
 * or from explicit values. Both paths store gameId, tabTag, opt and a StatInfo parcelable under
 * the same keys, and the JSON path also adds ucid and nickName. The convenience factories fill
 * absent values with null and pass through forGameStatAd to buildArgs.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.os.Bundle;

import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.util.AppUtils;

import org.json.JSONObject;

/**
 * 构造游戏详情页的参数 Bundle
 */
public final class GameDetailArgs {

	public static Bundle fromJsonString(String jsonStr) {
		JSONObject json = AppUtils.parseQueryParams(jsonStr, false);
		return fromJson(json);
	}

	public static Bundle fromJson(JSONObject json) {
		// A missing tabTag stays null, while opt, ucid and nickName below fall back to the empty
		// string that optString returns.
		String tabTag = json.optString("tabTag", null);

		int gameId = json.optInt("gameId", 0);
		// gameId wins, and gid is read only when gameId is missing or 0; for example {"gid":12}
		// gives 12, and with neither key present the bundle holds 0.
		if (gameId == 0) {
			gameId = json.optInt("gid", 0);
		}
		String opt = json.optString("opt");
		String ucid = json.optString("ucid");
		String nickName = json.optString("nickName");
		StatInfo statInfo = new StatInfo();
		// a1 defaults to bksy_all, and the other stat fields default to empty strings.
		statInfo.a1 = json.optString("a1", "bksy_all");
		statInfo.a2 = json.optString("a2");
		statInfo.a3 = json.optString("a3");
		statInfo.action = json.optString("action");
		statInfo.ada1 = json.optString("ada1");
		statInfo.adPosId = json.optString("adpId");
		statInfo.admId = json.optString("admId");
		Bundle arguments = new Bundle();
		arguments.putInt("gameId", gameId);
		arguments.putString("tabTag", tabTag);
		arguments.putString("opt", opt);
		arguments.putString("ucid", ucid);
		arguments.putString("nickName", nickName);
		arguments.putParcelable("statInfo", statInfo);
		return arguments;
	}

	public static Bundle forGameId(int gameId) {
		return forGameStat(gameId, null, null, null, null, null);
	}

	public static Bundle forGameTab(int gameId, String tabTag) {
		return forGameStatAd(gameId, tabTag, null, null, null, null, null);
	}

	public static Bundle forGameStat(int gameId, String action, String a1, String a2, String a3, String opt) {
		return forGameStatAd(gameId, null, action, a1, a2, a3, opt);
	}

	public static Bundle forGameStatAd(int gameId, String tabTag, String action, String a1, String a2, String a3, String opt) {
		return buildArgs(gameId, tabTag, action, a1, a2, a3, null, null, null, opt);
	}

	/**
	 * Unlike fromJson, this sets no default for a1, never puts ucid or nickName, and stores null
	 * arguments as null.
	 */
	public static Bundle buildArgs(int gameId, String tabTag, String action, String a1, String a2, String a3, String ada1, String adPosId, String admId, String opt) {
		StatInfo statInfo = new StatInfo();
		statInfo.action = action;
		statInfo.a1 = a1;
		statInfo.a2 = a2;
		statInfo.a3 = a3;
		statInfo.ada1 = ada1;
		statInfo.adPosId = adPosId;
		statInfo.admId = admId;
		Bundle arguments = new Bundle();
		arguments.putInt("gameId", gameId);
		arguments.putString("tabTag", tabTag);
		arguments.putString("opt", opt);
		arguments.putParcelable("statInfo", statInfo);
		return arguments;
	}
}
