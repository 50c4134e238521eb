package cn.brivovia.sns.user.homepage.widget;

import cn.brivovia.library.network.net.model.RespBodyEx;

import java.util.List;

/**
 * Answer of the live-status query (guild.live.anchor.query): one entry per user asked for.
 */
public class UserLivingStatusInfoEx extends RespBodyEx {

    public UserLivingStatusData data;

    /** The data of the answer. */
    public static class UserLivingStatusData {
        private List<UserLivingStatusInfo> list;

        public List<UserLivingStatusInfo> getList() {
            return list;
        }

        public void setList(List<UserLivingStatusInfo> list) {
            this.list = list;
        }
    }

    public UserLivingStatusInfoEx() {
    }
}
