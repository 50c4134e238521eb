/*
 * Maps numeric chat type codes to ChatType values, using GroupChat as the fallback.
 */
package cn.brivovia.im.type;

public final class ChatTypes {
    public enum ChatType {
        GroupChat(1), SingleChat(2), OfficialChat(3), PublicAccount(101), Assembler(10000);

        public int code;

        ChatType(int i) {
            this.code = i;
        }

        public static ChatType fromCode(int code) {
            ChatType[] chatTypes = values();
            int length = chatTypes.length;
            // Unmatched codes fall back to GroupChat: fromCode(101) gives PublicAccount, while
            // fromCode(5) gives GroupChat.
            ChatType chatType = GroupChat;
            for (int i = 0; i < length; i++) {
                ChatType type = chatTypes[i];
                if (type.code == code) {
                    return type;
                }
            }
            return chatType;
        }
    }

    public static final class ChatTypeDefaults {
        /**
         * Equals GroupChat's code.
         */
        public static final int defaultValue = 1;
        private static final int[] valueArray = {defaultValue};

        protected ChatTypeDefaults() {
        }
    }
}
