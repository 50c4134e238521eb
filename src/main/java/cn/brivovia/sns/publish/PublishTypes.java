/*
 * Post types, each with a numeric code: text and photo 1, video 2, share info 3.
 */
package cn.brivovia.sns.publish;

/**
 * 发送帖子类型
 *
 */
public final class PublishTypes {
    public enum PublishType {
        PUBLISH_TYPE_TEXT_PHOTO(1),
        PUBLISH_TYPE_VIDEO(2),
        PUBLISH_TYPE_SHARE_INFO(3);

        private PublishType(int type) {
            typeCode = type;
        }

        /**
         * The initializer runs before the constructor body, so every constant ends up with the
         * code passed to it rather than 1.
         */
        public int typeCode = 1;
    }
}
