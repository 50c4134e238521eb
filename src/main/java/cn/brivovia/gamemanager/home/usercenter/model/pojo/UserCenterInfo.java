package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;
import cn.brivovia.sns.user.info.model.pojo.UserGuestInfo;

/**
 * What the user centre shows of the signed-in user, one part for each request of its combined
 * call. The parts that CombineRequestFactory makes are read under their type - 1 ("10" user info,
 * "11" level, "12" member, "7" check-in, "8" coins); the others under their names ("guestInfo",
 * "privilegeInfo", "taskInfo", "uPointInfo", "couponInfo", "interestGameInfo"). A part may be a
 * whole sub-answer ({"state", "data"}) or its data. It travels in a Parcel as the answer it was
 * read from.
 */
public class UserCenterInfo implements Parcelable {
    public UserInfo userInfo;
    public UserLevelInfo userLevelInfo;
    public UserMemberInfo userMemberInfo;
    public UserCheckInfo userCheckInfo;
    public UserCoinInfo userCoinInfo;
    public UserGuestInfo userGuestInfo;
    public UserLevelPrivilegeInfo userPrivilegeInfo;
    public UserTaskInfo userTaskInfo;
    public UserUPointInfo userUPointInfo;
    public UserCouponInfo userCouponInfo;
    public UserInterestGameInfo userInterestGameInfo;
    /** The answer this was read from, so that it can be read again from a Parcel. */
    private String json;

    /**
     * Check-in state: whether today's check-in is still to be had (checkIn), days in a row, coins
     * today and tomorrow.
     */
    public static class UserCheckInfo {
        public boolean checkIn;
        public int checkInDays;
        public int rewardCoin;
        public int nextRewardCoin;
        public String activityUrl;
    }

    /** The user's copper coins. */
    public static class UserCoinInfo {
        public int coin;
    }

    /** How many tasks the user has not completed. */
    public static class UserTaskInfo {
        public int incompleteCount;
    }

    /** The user's coupons and where they are shown. */
    public static class UserCouponInfo {
        public int count;
        public String redirectUrl;
    }

    /** The games the user follows. */
    public static class UserInterestGameInfo {
        public ArrayList<InterestedGame> gameList = new ArrayList<InterestedGame>();
        private String ids = "";

        /** Equal when the same games are followed, in the same order. */
        @Override
        public boolean equals(Object o) {
            return o instanceof UserInterestGameInfo && ids.equals(((UserInterestGameInfo) o).ids);
        }

        @Override
        public int hashCode() {
            return ids.hashCode();
        }
    }

    /**
     * Reads each part from its key; a missing part stays null, but for privilege and task, and
     * the combined parts (user, level, member, check-in, coins) and the visitors that the account
     * already has.
     */
    public static UserCenterInfo parse(JSONObject json) {
        UserCenterInfo o = new UserCenterInfo();
        if (json == null) {
            return o;
        }
        o.json = json.toString();
        o.userInfo = parseUserInfo(part(json, CombineRequestFactory.RequestType.USER_INFO));
        o.userLevelInfo = parseLevelInfo(part(json, CombineRequestFactory.RequestType.LEVEL_INFO));
        o.userMemberInfo = parseMemberInfo(part(json, CombineRequestFactory.RequestType.MEMBER_INFO));
        o.userCheckInfo = parseCheckInfo(part(json, CombineRequestFactory.RequestType.CHECK_INFO));
        JSONObject coin = part(json, CombineRequestFactory.RequestType.COIN_INFO);
        if (coin != null) {
            o.userCoinInfo = new UserCoinInfo();
            o.userCoinInfo.coin = coin.optInt("coin");
        }
        o.userGuestInfo = UserGuestInfo.parseUserGuestInfo(json.optJSONObject("guestInfo"));
        // The privilege and task parts are always there (empty when the answer has none): the user
        // centre reads them whenever it shows a signed-in user.
        JSONObject privilege = json.optJSONObject("privilegeInfo");
        o.userPrivilegeInfo = UserLevelPrivilegeInfo.parseLevelPrivilege(privilege != null ? privilege : new JSONObject());
        JSONObject task = json.optJSONObject("taskInfo");
        o.userTaskInfo = new UserTaskInfo();
        o.userTaskInfo.incompleteCount = task != null ? task.optInt("incompleteCount") : 0;
        JSONObject uPoint = json.optJSONObject("uPointInfo");
        if (uPoint != null) {
            o.userUPointInfo = new UserUPointInfo();
            o.userUPointInfo.uPoint = uPoint.optString("uPoint");
        }
        JSONObject coupon = json.optJSONObject("couponInfo");
        if (coupon != null) {
            o.userCouponInfo = new UserCouponInfo();
            o.userCouponInfo.count = coupon.optInt("count");
            o.userCouponInfo.redirectUrl = coupon.optString("redirectUrl");
        }
        JSONObject games = json.optJSONObject("interestGameInfo");
        if (games != null) {
            o.userInterestGameInfo = new UserInterestGameInfo();
            JSONArray list = games.optJSONArray("list");
            StringBuilder ids = new StringBuilder();
            for (int i = 0; list != null && i < list.length(); i++) {
                InterestedGame game = InterestedGame.parse(list.optJSONObject(i));
                if (game != null) {
                    o.userInterestGameInfo.gameList.add(game);
                    ids.append(game.gameId).append(',');
                }
            }
            o.userInterestGameInfo.ids = ids.toString();
        }
        // An answer with only some parts (a check-in, a new name) keeps the account's other ones.
        UserCenterInfo kept = cn.brivovia.gamemanager.startup.init.task.AccountInitTask.getInstance().getAccount().getUserCenterInfo();
        if (kept != null && kept != o) {
            o.userInfo = o.userInfo != null ? o.userInfo : kept.userInfo;
            o.userLevelInfo = o.userLevelInfo != null ? o.userLevelInfo : kept.userLevelInfo;
            o.userMemberInfo = o.userMemberInfo != null ? o.userMemberInfo : kept.userMemberInfo;
            o.userCheckInfo = o.userCheckInfo != null ? o.userCheckInfo : kept.userCheckInfo;
            o.userCoinInfo = o.userCoinInfo != null ? o.userCoinInfo : kept.userCoinInfo;
            o.userGuestInfo = o.userGuestInfo != null ? o.userGuestInfo : kept.userGuestInfo;
        }
        return o;
    }

    /** The data of the part of a type ("type - 1"). */
    private static JSONObject part(JSONObject json, int type) {
        return dataOf(json.optJSONObject(String.valueOf(type - 1)));
    }

    /** The data of a sub-answer, or the object itself when it is already data. */
    static JSONObject dataOf(JSONObject part) {
        if (part != null && part.has("state") && part.optJSONObject("data") != null) {
            return part.optJSONObject("data");
        }
        return part;
    }

    public static UserInfo parseUserInfo(JSONObject json) {
        json = dataOf(json);
        if (json != null && json.optJSONObject("basic") != null) {
            json = json.optJSONObject("basic");
        }
        return UserInfo.parse(json);
    }

    /**
     * Reads level and levelName; returns null for null json.
     */
    public static UserLevelInfo parseLevelInfo(JSONObject json) {
        json = dataOf(json);
        if (json == null) {
            return null;
        }
        UserLevelInfo o = new UserLevelInfo();
        o.level = json.optInt("level");
        o.levelName = json.optString("levelName");
        return o;
    }

    /**
     * Reads status; returns null for null json.
     */
    public static UserMemberInfo parseMemberInfo(JSONObject json) {
        json = dataOf(json);
        if (json == null) {
            return null;
        }
        UserMemberInfo o = new UserMemberInfo();
        o.status = json.optInt("status");
        return o;
    }

    /**
     * Reads the check-in state under its own names; returns null for null json.
     */
    public static UserCheckInfo parseCheckInfo(JSONObject json) {
        json = dataOf(json);
        if (json == null) {
            return null;
        }
        UserCheckInfo o = new UserCheckInfo();
        o.checkIn = json.optBoolean("checkIn");
        o.checkInDays = json.optInt("checkInDays");
        o.rewardCoin = json.optInt("rewardCoin");
        o.nextRewardCoin = json.optInt("nextRewardCoin");
        o.activityUrl = json.optString("activityUrl");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    public static final Creator<UserCenterInfo> CREATOR = new Creator<UserCenterInfo>() {
        @Override
        public UserCenterInfo createFromParcel(Parcel in) {
            String text = in.readString();
            try {
                return parse(text == null ? null : new JSONObject(text));
            } catch (JSONException e) {
                return new UserCenterInfo();
            }
        }

        @Override
        public UserCenterInfo[] newArray(int size) {
            return new UserCenterInfo[size];
        }
    };
}
