/*
 * Gathers the sections of a user's home page from one JSON object and carries them between Android
 * components as a Parcelable. In that JSON, each section sits under its own numbered key. parse
 * fills a fresh object from a single response. parseFromCS and parseFromSNS each fill a different
 * group of sections on an instance the caller may pass in, so the two can run one after the other
 * on the same object. Each section is read by that section's own parser. writeToParcel and the
 * Parcel constructor must handle the fields in exactly the same order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserLevelInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserMemberInfo;
import cn.brivovia.library.util.ApiConstants.Constants;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Any section field may be null, because the parse methods store whatever each section parser
 * returns and the parcel format carries null sections through unchanged.
 */
public class UserHomePageInfo implements Parcelable {

    public UserPhotoInfo userPhotoInfo;
    /**
     * 基本信息
     */
    public UserInfo userBasicInfo;
    /**
     * 等级信息
     */
    public UserLevelInfo userLevelInfo;
    /**
     * 会员信息
     */
    public UserMemberInfo userMemberInfo;
    /**
     * 在玩游戏信息
     */
    public UserPlayGameInfo userPlayGameInfo;
    /**
     * 俱乐部信息
     */
    public UserGuildInfo userGuildInfo;
    /**
     * 我的游客信息
     */
    public UserGuestInfo userGuestInfo;

    /**
     * 贴子信息
     */
    public UserPostInfo userPostInfo;

    /**
     * 回帖信息
     */
    public UserPostReplyInfo userReplyInfo;

    public UserVoiceInfo userVoiceInfo;

    /**
     * 用户主页开关信息;
     */
    public UserHomeConfigInfo userHomeConfigInfo;

    public UserDefaultInfo userDefaultInfo;

    public UserLikeInfo userLikeInfo;

    /**
     * Filled only by parseFromSNS, which reads the same JSON key that parse stores in
     * userHobbyTags but uses a different parser and element type.
     */
    public ArrayList<UserHobbyCategory> userHobbyCategories;

    /**
     * Filled only by parse; parseFromCS and parseFromSNS leave it untouched.
     */
    public ArrayList<UserHobbyTag> userHobbyTags;

    public UserRelationInfo userRelationInfo;

    public UserTopicPhotoListInfo userTopicPhotoListInfo;

    /**
     * 是否是好友
     */
    public boolean isFriend;

    /**
     * 用户备注信息
     */
    public UserRemarkInfo userRemarkInfo;

    /**
     * 是否顶 （回帖顶）
     */
    public boolean isLiked;

    /**
     * None of the three parse methods sets this field, and the same holds for isFriend, isLiked
     * and userReplyInfo. These get values only from callers, and the parcel round-trips them.
     */
    public UserGroupInfo userGroupInfo;

    /**
     * Returns null for a null input. Otherwise it builds a new object and reads fourteen sections,
     * each from a key made by subtracting one from its constant and turning the result into a
     * string, so a constant of 7 looks up key "6". optJSONObject gives null for a missing or
     * non-object key, and each section parser decides what that becomes: UserLikeInfo still
     * returns an object with likeNum 0, while UserPhotoInfo, UserPlayGameInfo and UserPostInfo
     * return null. The guest, remark and hobby-category sections are not read here.
     */
    public static UserHomePageInfo parse(JSONObject jsObject) {
        if (jsObject != null) {
            UserHomePageInfo userHomePageInfo = new UserHomePageInfo();
            userHomePageInfo.userPhotoInfo = UserPhotoInfo.parseUserPhotoInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_PHOTO_LIST - 1)));
            userHomePageInfo.userBasicInfo = UserCenterInfo.parseUserInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO - 1)));
            userHomePageInfo.userLevelInfo = UserCenterInfo.parseLevelInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_LEVEL - 1)));
            userHomePageInfo.userMemberInfo = UserCenterInfo.parseMemberInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_MEMBER - 1)));
            userHomePageInfo.userPlayGameInfo = UserPlayGameInfo.parseUserPlayGameInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_GAME_PLAYED_LIST - 1)));
            userHomePageInfo.userGuildInfo = UserGuildInfo.parseUserGuildInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_GUILD_LIST - 1)));
            userHomePageInfo.userPostInfo = UserPostInfo.parseUserPostInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_POST_LIST - 1)));
            userHomePageInfo.userVoiceInfo = UserVoiceInfo.parseUserVoiceInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_INTRO - 1)));
            userHomePageInfo.userHomeConfigInfo = UserHomeConfigInfo.parseUserHomeConfigInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_HOME_CONFIG - 1)));
            userHomePageInfo.userDefaultInfo = UserDefaultInfo.parseUserDefaultInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_DEFAULT - 1)));
            userHomePageInfo.userLikeInfo = UserLikeInfo.parseUserLikeInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_LIKE - 1)));
            userHomePageInfo.userRelationInfo = UserRelationInfo.parse(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_SNS_USER_INFO_RELATION - 1)));
            userHomePageInfo.userTopicPhotoListInfo = UserTopicPhotoListInfo.parse(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_SNS_USER_INFO_PHOTO_TOPIC - 1)));
            userHomePageInfo.userHobbyTags = UserHobbyTag.parse(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_SNS_USER_INFO_OWN_HOBBY_TAGS - 1)));
            return userHomePageInfo;
        }
        return null;
    }

    /**
     * Overwrites the twelve sections keyed by the CS constants on the given instance, creating one
     * when it is null; unlike parse, this includes the guest list. Sections filled by parseFromSNS
     * are left alone. A null jsObject returns the passed instance untouched, and that instance may
     * itself be null.
     */
    public static UserHomePageInfo parseFromCS(JSONObject jsObject, UserHomePageInfo userHomePageInfo) {
        if (jsObject != null) {
            if (userHomePageInfo == null) {
                userHomePageInfo = new UserHomePageInfo();
            }
            userHomePageInfo.userPhotoInfo = UserPhotoInfo.parseUserPhotoInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_PHOTO_LIST - 1)));
            userHomePageInfo.userBasicInfo = UserCenterInfo.parseUserInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO - 1)));
            userHomePageInfo.userLevelInfo = UserCenterInfo.parseLevelInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_LEVEL - 1)));
            userHomePageInfo.userMemberInfo = UserCenterInfo.parseMemberInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_MEMBER - 1)));
            userHomePageInfo.userPlayGameInfo = UserPlayGameInfo.parseUserPlayGameInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_GAME_PLAYED_LIST - 1)));
            userHomePageInfo.userGuildInfo = UserGuildInfo.parseUserGuildInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_GUILD_LIST - 1)));
            userHomePageInfo.userGuestInfo = UserGuestInfo.parseUserGuestInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_GUEST_LIST - 1)));
            userHomePageInfo.userPostInfo = UserPostInfo.parseUserPostInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_POST_LIST - 1)));
            userHomePageInfo.userVoiceInfo = UserVoiceInfo.parseUserVoiceInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_INTRO - 1)));
            userHomePageInfo.userHomeConfigInfo = UserHomeConfigInfo.parseUserHomeConfigInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_HOME_CONFIG - 1)));
            userHomePageInfo.userDefaultInfo = UserDefaultInfo.parseUserDefaultInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_DEFAULT - 1)));
            userHomePageInfo.userLikeInfo = UserLikeInfo.parseUserLikeInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_CS_USER_INFO_LIKE - 1)));
            return userHomePageInfo;
        }
        return userHomePageInfo;
    }

    /**
     * Follows the same rules as parseFromCS, but for the four sections keyed by SNS constants.
     * Here the own-hobby-tags key is parsed by UserRecommendTagInfo into userHobbyCategories, not
     * into userHobbyTags as in parse.
     */
    public static UserHomePageInfo parseFromSNS(JSONObject jsObject, UserHomePageInfo userHomePageInfo) {
        if (jsObject != null) {
            if (userHomePageInfo == null) {
               userHomePageInfo = new UserHomePageInfo();
            }
            userHomePageInfo.userRelationInfo = UserRelationInfo.parse(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_SNS_USER_INFO_RELATION - 1)));
            userHomePageInfo.userTopicPhotoListInfo = UserTopicPhotoListInfo.parse(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_SNS_USER_INFO_PHOTO_TOPIC - 1)));
            userHomePageInfo.userHobbyCategories = UserRecommendTagInfo.parseUserTagInfo(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_SNS_USER_INFO_OWN_HOBBY_TAGS - 1)));
            userHomePageInfo.userRemarkInfo = UserRemarkInfo.parse(jsObject.optJSONObject(String.valueOf(Constants.JSON_RESULT_SNS_USER_INFO_REMARK - 1)));
            return userHomePageInfo;
        }
        return userHomePageInfo;
    }

    /**
     * Leaves every section null and both flags false until a parse method or a caller fills them.
     */
    public UserHomePageInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userPhotoInfo, 0);
        dest.writeParcelable(this.userBasicInfo, 0);
        // The level and member blocks are plain classes, so their fields are written here, each
        // after a presence flag.
        dest.writeByte((byte) (this.userLevelInfo != null ? 1 : 0));
        if (this.userLevelInfo != null) {
            // Only level and levelName are carried, and only status for the member block below; no
            // other state on these two objects enters the parcel.
            dest.writeInt(this.userLevelInfo.level);
            dest.writeString(this.userLevelInfo.levelName);
        }
        dest.writeByte((byte) (this.userMemberInfo != null ? 1 : 0));
        if (this.userMemberInfo != null) {
            dest.writeInt(this.userMemberInfo.status);
        }
        dest.writeParcelable(this.userPlayGameInfo, 0);
        dest.writeParcelable(this.userGuildInfo, 0);
        dest.writeParcelable(this.userGuestInfo, 0);
        dest.writeParcelable(this.userPostInfo, 0);
        dest.writeParcelable(this.userVoiceInfo, 0);
        dest.writeParcelable(this.userHomeConfigInfo, 0);
        dest.writeParcelable(this.userDefaultInfo, 0);
        dest.writeParcelable(this.userLikeInfo, 0);
        dest.writeTypedList(this.userHobbyTags);
        dest.writeParcelable(this.userRelationInfo, 0);
        dest.writeParcelable(this.userTopicPhotoListInfo, 0);
        // Booleans travel as one byte each, 1 for true and 0 for false, and are read back as a
        // non-zero test.
        dest.writeByte(this.isFriend ? (byte) 1 : 0);
        dest.writeByte(this.isLiked ? (byte) 1 : 0);
        dest.writeParcelable(userReplyInfo, 0);
        dest.writeParcelable(this.userGroupInfo, 0);
        dest.writeParcelable(this.userRemarkInfo, 0);
        dest.writeTypedList(this.userHobbyCategories);
    }

    /**
     * Reads the values in the order writeToParcel wrote them. The level and member objects are
     * rebuilt only when their presence byte is non-zero; otherwise those fields stay null. Each
     * readParcelable passes the class loader of the expected section class so that the nested type
     * can be found.
     */
    protected UserHomePageInfo(Parcel in) {
        this.userPhotoInfo = in.readParcelable(UserPhotoInfo.class.getClassLoader());
        this.userBasicInfo = in.readParcelable(UserInfo.class.getClassLoader());
        if (in.readByte() != 0) {
            this.userLevelInfo = new UserLevelInfo();
            this.userLevelInfo.level = in.readInt();
            this.userLevelInfo.levelName = in.readString();
        }
        if (in.readByte() != 0) {
            this.userMemberInfo = new UserMemberInfo();
            this.userMemberInfo.status = in.readInt();
        }
        this.userPlayGameInfo = in.readParcelable(UserPlayGameInfo.class.getClassLoader());
        this.userGuildInfo = in.readParcelable(UserGuildInfo.class.getClassLoader());
        this.userGuestInfo = in.readParcelable(UserGuestInfo.class.getClassLoader());
        this.userPostInfo = in.readParcelable(UserPostInfo.class.getClassLoader());
        this.userVoiceInfo = in.readParcelable(UserVoiceInfo.class.getClassLoader());
        this.userHomeConfigInfo = in.readParcelable(UserHomeConfigInfo.class.getClassLoader());
        this.userDefaultInfo = in.readParcelable(UserDefaultInfo.class.getClassLoader());
        this.userLikeInfo = in.readParcelable(UserLikeInfo.class.getClassLoader());
        this.userHobbyTags = in.createTypedArrayList(UserHobbyTag.CREATOR);
        this.userRelationInfo = in.readParcelable(UserRelationInfo.class.getClassLoader());
        this.userTopicPhotoListInfo = in.readParcelable(UserTopicPhotoListInfo.class.getClassLoader());
        this.isFriend = in.readByte() != 0;
        this.isLiked = in.readByte() != 0;
        this.userReplyInfo = in.readParcelable(UserPostReplyInfo.class.getClassLoader());
        this.userGroupInfo = in.readParcelable(UserGroupInfo.class.getClassLoader());
        this.userRemarkInfo = in.readParcelable(UserRemarkInfo.class.getClassLoader());
        this.userHobbyCategories = in.createTypedArrayList(UserHobbyCategory.CREATOR);
    }

    /**
     * Android looks up this static field by name to rebuild the object from a parcel, and the work
     * is delegated to a separate creator instance.
     */
    public static final Creator<UserHomePageInfo> CREATOR = new UserHomePageInfoCreator();



}
