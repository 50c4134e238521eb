package cn.brivovia.library.network.net.dispatcher;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;

/**
 * Builds combined requests. A part is sent under the id String.valueOf(type - 1) and calls the
 * service of its type; the answer's data holds each part's answer under that id.
 */
public final class CombineRequestFactory {

    /** The request type that sends a CombineRequestInfo; CheckNickNameSignOperation reads it. */
    public static final int COMBINE_REQUEST_TYPE = 70004;

    /** The parts a combined request can carry. */
    public static final class RequestType {
        public static final int NICK_NAME = 1;
        public static final int SIGN = 2;
        public static final int USER_PHOTOS = 3;
        public static final int USER_PROFILE = 4;
        public static final int CHECK_IN = 5;
        public static final int GAME_LIST = 6;
        public static final int GAME_EXTRA_INFO = 7;
        public static final int CHECK_INFO = 8;
        public static final int COIN_INFO = 9;
        public static final int PHOTO_LIST = 10;
        public static final int USER_INFO = 11;
        public static final int LEVEL_INFO = 12;
        public static final int MEMBER_INFO = 13;
        public static final int PLAY_GAME = 14;
        public static final int GUILD = 15;
        public static final int POST = 16;
        public static final int FRIEND_STATUS = 17;
        public static final int LIKED_STATUS = 18;
        public static final int VOICE = 19;
        public static final int LIKE = 20;
        public static final int GROUP = 21;
        public static final int CUSTOM_AVATAR = 22;

        private static final String[] SERVICES = {
                "user.basic.updateUserName",
                "user.basic.updateSign",
                "user.home.management.updatePhotoList",
                "user.basic.updateUserInfo",
                "user.award.checkIn",
                "game.basic.getGameList",
                "game.basic.getGameExtraInfo",
                "user.award.getCheckInfo",
                "user.coin.getCoinInfo",
                "user.home.getPhotoList",
                "user.basic.getUserInfo",
                "user.level.getLevelInfo",
                "user.member.getMemberInfo",
                "user.home.getPlayGameList",
                "user.guild.getGuildInfo",
                "user.home.getPostList",
                "user.relation.getFriendStatus",
                "user.like.getLikedStatus",
                "user.home.getVoice",
                "user.like.getLikeInfo",
                "user.group.getGroupInfo",
                "user.basic.updateCustomAvatar",
        };

        private RequestType() {
        }

        /** Every type, in order. */
        public static int[] values() {
            int[] types = new int[SERVICES.length];
            for (int i = 0; i < types.length; i++) {
                types[i] = i + 1;
            }
            return types;
        }

        /** The service a part of this type calls. */
        public static String service(int type) {
            return SERVICES[type - 1];
        }
    }

    private CombineRequestFactory() {
    }

    /** One part: its data and page as JSON text (either may be null). */
    public static CombineRequest create(int type, String params, String pageInfo) {
        CombineRequest part = new CombineRequest();
        part.requestAlias = String.valueOf(type - 1);
        part.requestURI = RequestType.service(type);
        part.requestParams = params;
        part.pageInfo = pageInfo;
        return part;
    }

    /** A combined info with one part that sets the user's avatar to the base64 image data. */
    public static CombineRequestInfo createAvatarUploadInfo(String imageData) {
        CombineRequestInfo info = new CombineRequestInfo();
        String params;
        try {
            params = new org.json.JSONObject().put("customAvatar", imageData).toString();
        } catch (org.json.JSONException e) {
            params = null;
        }
        info.combineRequestInfos.add(create(RequestType.CUSTOM_AVATAR, params, null));
        return info;
    }

    /** The request that sends the parts of the info together. */
    public static Request create(CombineRequestInfo info) {
        Request request = new Request(COMBINE_REQUEST_TYPE);
        request.setRequestPath("/combine");
        request.put("server_request_info", info);
        return request;
    }
}
