/*
 * Builds the combined requests for a user's home page: a set of CS parts and a set of SNS parts,
 * each part in a set carrying the same JSON data about one ucid. Each part's alias is its
 * ApiConstants.Constants value minus one, so answers can be matched back to those constants.
 */
package cn.brivovia.library.util;

import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.util.ApiConstants.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The combined requests of a user's home page, one part for each ApiConstants.Constants entry.
 */
public final class RequestParamsUtil {

    private RequestParamsUtil() {
    }

    /** The CS parts (sent to host group 1) about the user with this ucid. */
    public static CombineRequestInfo userInfoCsParams(long ucid) {
        CombineRequestInfo info = new CombineRequestInfo();
        // -1 leaves targetScope out, since ucidParams adds it only for values of zero or more.
        String params = ucidParams(ucid, -1);
        int[] types = {
                Constants.JSON_RESULT_CS_USER_INFO_PHOTO_LIST, Constants.JSON_RESULT_CS_USER_INFO,
                Constants.JSON_RESULT_CS_USER_INFO_LEVEL, Constants.JSON_RESULT_CS_USER_INFO_MEMBER,
                Constants.JSON_RESULT_CS_USER_INFO_GAME_PLAYED_LIST, Constants.JSON_RESULT_CS_USER_INFO_GUILD_LIST,
                Constants.JSON_RESULT_CS_USER_INFO_POST_LIST, Constants.JSON_RESULT_CS_USER_INFO_INTRO,
                Constants.JSON_RESULT_CS_USER_INFO_LIKE};
        // These nine types take their service name from CombineRequestFactory.RequestType, keyed
        // by the same constant as the alias.
        for (int type : types) {
            add(info, type, CombineRequestFactory.RequestType.service(type), params);
        }
        // These three parts are not looked up there; their service names are given directly.
        add(info, Constants.JSON_RESULT_CS_USER_INFO_GUEST_LIST, "user.home.getVisitorList", params);
        add(info, Constants.JSON_RESULT_CS_USER_INFO_HOME_CONFIG, "user.home.getHomeConfig", params);
        add(info, Constants.JSON_RESULT_CS_USER_INFO_DEFAULT, "user.home.getDefaultInfo", params);
        return info;
    }

    /** The SNS parts (sent to host group 5) about the user with this ucid, as seen by targetScope. */
    public static CombineRequestInfo userInfoSnsParams(long ucid, int targetScope) {
        CombineRequestInfo info = new CombineRequestInfo();
        String params = ucidParams(ucid, targetScope);
        add(info, Constants.JSON_RESULT_SNS_USER_INFO_RELATION, "relation.basic.relationInfo", params);
        add(info, Constants.JSON_RESULT_SNS_USER_INFO_PHOTO_TOPIC, "topic.user.getPhotoList", params);
        add(info, Constants.JSON_RESULT_SNS_USER_INFO_OWN_HOBBY_TAGS, "profile.tag.getUserTags", params);
        add(info, Constants.JSON_RESULT_SNS_USER_INFO_REMARK, "profile.remarks.getRemark", params);
        return info;
    }

    private static String ucidParams(long ucid, int targetScope) {
        JSONObject data = new JSONObject();
        try {
            // The same ucid goes in as both ucid and targetUcid: ucid 42 with scope 1 gives
            // {"ucid":42,"targetUcid":42,"targetScope":1}.
            data.put("ucid", ucid);
            data.put("targetUcid", ucid);
            if (targetScope >= 0) {
                data.put("targetScope", targetScope);
            }
        } catch (JSONException e) {
            // plain values always go in
        }
        return data.toString();
    }

    private static void add(CombineRequestInfo info, int index, String service, String params) {
        CombineRequest part = new CombineRequest();
        // Constants become zero-based aliases: a constant of 3 becomes alias "2".
        part.requestAlias = String.valueOf(index - 1);
        part.requestURI = service;
        part.requestParams = params;
        info.combineRequestInfos.add(part);
    }
}
