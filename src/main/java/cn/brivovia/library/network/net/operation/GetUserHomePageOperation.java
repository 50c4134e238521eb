/*
 * Builds a user home page from one combined response, whose "data" object holds one sub-result per
 * request type. Each sub-result is keyed by the type constant minus one, written as a string.
 * Every section is parsed into its model, and they are assembled into a UserHomePageInfo returned
 * under "data". Photo list and basic user info are required: a null parse throws a DataException
 * naming the failed call. Every sub-result read with getJSONObject must exist, while LIKE and
 * GROUP are read with optJSONObject and may be absent, which leaves their fields null.
 */
package cn.brivovia.library.network.net.operation;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserLevelInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserMemberInfo;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;
import cn.brivovia.sns.user.info.model.pojo.UserGroupInfo;
import cn.brivovia.sns.user.info.model.pojo.UserGuildInfo;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserLikeInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPlayGameInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPostInfo;
import cn.brivovia.sns.user.info.model.pojo.UserVoiceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetUserHomePageOperation extends CombineOperation {

    @Override
    protected Bundle parseCombineResult(Result brivoviaResult) throws cn.brivovia.library.network.datadroid.exception.DataException {
        Bundle bundle = new Bundle();

        // A failed top-level check ends parsing before any section is read.
        if (!brivoviaResult.checkResult()) {
            throw new cn.brivovia.library.network.datadroid.exception.DataException("operation fail");
        }

        try {
            JSONObject json = brivoviaResult.getResult().getJSONObject("data");

            // Keys are zero-based strings, so a type constant of 3 would read the key "2".
            JSONObject photoJson = json.getJSONObject(String.valueOf(CombineRequestFactory.RequestType.PHOTO_LIST - 1));//获取相册列表
            UserPhotoInfo userPhotoInfo = UserPhotoInfo.parseUserPhotoInfo(photoJson);
            // The photo list is required. A null parse ends the operation with a message naming
            // the failed call.
            if (null == userPhotoInfo) {
                throw new cn.brivovia.library.network.datadroid.exception.DataException("user.home.getPhotoList fail");
            }

            JSONObject userInfoJson = json.getJSONObject(String.valueOf(CombineRequestFactory.RequestType.USER_INFO - 1));//获取用户基本信息
            UserInfo userBasicInfo = UserCenterInfo.parseUserInfo(userInfoJson);
            // Basic user info is required as well. Level, member, game, guild, post and voice
            // sections below accept whatever their parsers return, including null.
            if (null == userBasicInfo) {
                throw new cn.brivovia.library.network.datadroid.exception.DataException("user.basic.getUserInfo fail");
            }

            JSONObject levelInfoJson = json.getJSONObject(String.valueOf(CombineRequestFactory.RequestType.LEVEL_INFO - 1));//获取用户等级信息
            UserLevelInfo userLevelInfo = UserCenterInfo.parseLevelInfo(levelInfoJson);

            JSONObject memberInfoJson = json.getJSONObject(String.valueOf(CombineRequestFactory.RequestType.MEMBER_INFO - 1));//获取用户会员信息
            UserMemberInfo userMemberInfo = UserCenterInfo.parseMemberInfo(memberInfoJson);

            JSONObject playgameInfoJson = json.getJSONObject(String.valueOf(CombineRequestFactory.RequestType.PLAY_GAME - 1));//获取用户玩过/关注的游戏列表
            UserPlayGameInfo userPlayGameInfo = UserPlayGameInfo.parseUserPlayGameInfo(playgameInfoJson);

            JSONObject guildnfoJson = json.getJSONObject(String.valueOf(CombineRequestFactory.RequestType.GUILD - 1));//获取用户的公会信息
            UserGuildInfo userGuildInfo = UserGuildInfo.parseUserGuildInfo(guildnfoJson);

            JSONObject postJson = json.getJSONObject(String.valueOf(CombineRequestFactory.RequestType.POST - 1));//获取用户发表过的主题贴和你回过的贴子列表
            UserPostInfo userPostInfo = UserPostInfo.parseUserPostInfo(postJson);

            JSONObject friendJson = json.getJSONObject(String.valueOf(CombineRequestFactory.RequestType.FRIEND_STATUS - 1));//获取用户之间的好友关系
            // The friend sub-result is wrapped as its own Result. If its check fails, isFriend
            // stays false instead of failing the whole page.
            Result friendResult = new Result(friendJson.toString());
            boolean isFriend = false;
            if (friendResult.checkResult()) {
                // The data node is serialized and parsed again. optBoolean yields false when
                // "isFriend" is missing.
                JSONObject friendResultJson = new JSONObject(friendResult.getData().toString());
                isFriend = friendResultJson.optBoolean("isFriend");
            }

            JSONObject likedJson = json.getJSONObject(String.valueOf(CombineRequestFactory.RequestType.LIKED_STATUS - 1));//获取点赞关系
            Result likeResult = new Result(likedJson.toString());
            boolean isLiked = false;
            // The liked status follows the same rule, so a failed sub-check reads as not liked.
            if (likeResult.checkResult()) {
                JSONObject likeResultJson = new JSONObject(likeResult.getData().toString());
                isLiked = likeResultJson.optBoolean("isLiked");
            }

            JSONObject voiceJson = json.getJSONObject(String.valueOf(CombineRequestFactory.RequestType.VOICE - 1));
            UserVoiceInfo userVoiceInfo = UserVoiceInfo.parseUserVoiceInfo(voiceJson);

            // Unlike the sections above, an absent LIKE entry is tolerated and gives a null
            // userLikeInfo.
            JSONObject likeJson = json.optJSONObject(String.valueOf(CombineRequestFactory.RequestType.LIKE - 1));
            UserLikeInfo userLikeInfo = likeJson != null ? UserLikeInfo.parseUserLikeInfo(likeJson) : null;

            // An absent GROUP entry likewise gives a null userGroupInfo.
            JSONObject groupJson = json.optJSONObject(String.valueOf(CombineRequestFactory.RequestType.GROUP - 1));
            UserGroupInfo userGroupInfo = groupJson != null ? UserGroupInfo.parseUserGroupInfo(groupJson) : null;

            UserHomePageInfo homePageInfo = new UserHomePageInfo();
            homePageInfo.isLiked = isLiked;
            homePageInfo.isFriend = isFriend;
            // userReplyInfo is always null here, because no section of the combined response fills
            // it.
            homePageInfo.userReplyInfo = null;
            homePageInfo.userPostInfo = userPostInfo;
            homePageInfo.userGuildInfo = userGuildInfo;
            homePageInfo.userPlayGameInfo = userPlayGameInfo;
            homePageInfo.userMemberInfo = userMemberInfo;
            homePageInfo.userLevelInfo = userLevelInfo;
            homePageInfo.userBasicInfo = userBasicInfo;
            homePageInfo.userPhotoInfo = userPhotoInfo;
            homePageInfo.userVoiceInfo = userVoiceInfo;
            homePageInfo.userLikeInfo = userLikeInfo;
            homePageInfo.userGroupInfo = userGroupInfo;

            bundle.putParcelable("data", homePageInfo);

        } catch (JSONException e) {
            // Only JSONException is converted here. The DataExceptions thrown above for photo and
            // user info carry their own messages.
            throw new cn.brivovia.library.network.datadroid.exception.DataException("parse fail: " + e.getMessage());
        }

        // A missing required key raises a JSONException, which is rethrown as an operation
        // error.
        return bundle;
    }

}
