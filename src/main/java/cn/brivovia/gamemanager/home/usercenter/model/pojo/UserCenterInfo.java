package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.sns.user.info.model.pojo.UserGuestInfo;

/**
 * What the user centre shows of the signed-in user, one part for each request of its combined
 * call, each under its own key ("userInfo", "levelInfo", ...).
 */
public class UserCenterInfo {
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

    /** Check-in state: checked in today, days in a row, coins today and tomorrow. */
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
     * Reads each part from its key; a missing part stays null.
     */
    public static UserCenterInfo parse(JSONObject json) {
        UserCenterInfo o = new UserCenterInfo();
        if (json == null) {
            return o;
        }
        o.userInfo = parseUserInfo(json.optJSONObject("userInfo"));
        o.userLevelInfo = parseLevelInfo(json.optJSONObject("levelInfo"));
        o.userMemberInfo = parseMemberInfo(json.optJSONObject("memberInfo"));
        o.userCheckInfo = parseCheckInfo(json.optJSONObject("checkInInfo"));
        JSONObject coin = json.optJSONObject("coinInfo");
        if (coin != null) {
            o.userCoinInfo = new UserCoinInfo();
            o.userCoinInfo.coin = coin.optInt("coin");
        }
        o.userGuestInfo = UserGuestInfo.parseUserGuestInfo(json.optJSONObject("guestInfo"));
        o.userPrivilegeInfo = UserLevelPrivilegeInfo.parseLevelPrivilege(json.optJSONObject("privilegeInfo"));
        JSONObject task = json.optJSONObject("taskInfo");
        if (task != null) {
            o.userTaskInfo = new UserTaskInfo();
            o.userTaskInfo.incompleteCount = task.optInt("incompleteCount");
        }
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
        return o;
    }

    public static UserInfo parseUserInfo(JSONObject json) {
        return UserInfo.parse(json);
    }

    /**
     * Reads level and levelName; returns null for null json.
     */
    public static UserLevelInfo parseLevelInfo(JSONObject json) {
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
}
