package cn.brivovia.library.util;

import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;

/**
 * Constants of the server API shared by requests and parsers.
 */
public final class ApiConstants {

    private ApiConstants() {
    }

    /**
     * The parts of the user home page's combined requests (RequestParamsUtil): the CS request
     * (user info, host group 1) and the SNS request (relations, host group 5). A part's answer is
     * read under String.valueOf(constant - 1); the two sets do not overlap, so one object can hold
     * both.
     */
    public static final class Constants {
        public static final int JSON_RESULT_CS_USER_INFO_PHOTO_LIST = CombineRequestFactory.RequestType.PHOTO_LIST;
        public static final int JSON_RESULT_CS_USER_INFO = CombineRequestFactory.RequestType.USER_INFO;
        public static final int JSON_RESULT_CS_USER_INFO_LEVEL = CombineRequestFactory.RequestType.LEVEL_INFO;
        public static final int JSON_RESULT_CS_USER_INFO_MEMBER = CombineRequestFactory.RequestType.MEMBER_INFO;
        public static final int JSON_RESULT_CS_USER_INFO_GAME_PLAYED_LIST = CombineRequestFactory.RequestType.PLAY_GAME;
        public static final int JSON_RESULT_CS_USER_INFO_GUILD_LIST = CombineRequestFactory.RequestType.GUILD;
        public static final int JSON_RESULT_CS_USER_INFO_POST_LIST = CombineRequestFactory.RequestType.POST;
        public static final int JSON_RESULT_CS_USER_INFO_INTRO = CombineRequestFactory.RequestType.VOICE;
        public static final int JSON_RESULT_CS_USER_INFO_LIKE = CombineRequestFactory.RequestType.LIKE;
        public static final int JSON_RESULT_CS_USER_INFO_GUEST_LIST = 41;
        public static final int JSON_RESULT_CS_USER_INFO_HOME_CONFIG = 42;
        public static final int JSON_RESULT_CS_USER_INFO_DEFAULT = 43;

        public static final int JSON_RESULT_SNS_USER_INFO_RELATION = 51;
        public static final int JSON_RESULT_SNS_USER_INFO_PHOTO_TOPIC = 52;
        public static final int JSON_RESULT_SNS_USER_INFO_OWN_HOBBY_TAGS = 53;
        public static final int JSON_RESULT_SNS_USER_INFO_REMARK = 54;

        private Constants() {
        }
    }
}
