/*
 * Sends one "act_edit_topic" event to the "ctGuild" category each time a topic is published or
 * edited. from_type is fixed at "1", and the operation type is sent as its decimal string.
 */
package cn.brivovia.guild.biz.stat;

import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;

/**
 * 发表或编辑小组话题的统计
 */
public final class TopicEditStat {

    public static void statTopicOperation(int type) {
        WaEventBody body = WaEventBody.forAction("act_edit_topic");
        body.putSanitized("from_type", "1");
        body.putSanitized("topic_operation_type", String.valueOf(type));
        WaStats.statEvent("ctGuild", body);
    }

}
