/*
 * Turns IM core statistics callbacks into analytics events. onEvent and getCounter start and end a
 * WaEntry timer in category ctIm keyed by the event id. onEventWithParams matches the event id
 * against fixed names, copies selected params into a WaEventKey or WaEventBody named by an action,
 * and hands it to ImStatistics.report. Some branches also bump a corepv counter, feed
 * StatAggregator or write a log line; ids that match no branch are ignored.
 */
package cn.brivovia.im.biz.monitor;

import cn.brivovia.im.core.stat.StatReporter;
import cn.brivovia.im.push.util.log.LogProxy;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaEventKey;
import cn.brivovia.library.stat.wa.WaStats;

import com.wa.base.wa.WaEntry;

import java.util.Map;

/**
 * {@link StatReporter.StatSink}实现
 */
public final class ImStatReporter implements StatReporter.StatSink {

    @Override
    public final void onEvent(String eventId) {
        // Pairs with getCounter through the same category and event id.
        WaEntry.timeBegin("ctIm", eventId);
    }

    @Override
    public final long getCounter(String eventId) {
        // Returns what WaEntry.timeEnd yields for the timer begun in onEvent.
        return WaEntry.timeEnd("ctIm", eventId);
    }

    @Override
    public final void onEventWithParams(String eventId, Map<String, String> params) {
        // Branches that read params need it non-null; recvDuplicateMsg, msgIDReset, updateDataSucc
        // and login read none. String.valueOf turns a missing value into the text null.
        if ("sendMsg".equals(eventId)) {
            String bizType = params.get("biz_type");
            String toId = params.get("to_id");
            String conType = params.get("con_type");
            String refer = params.get("refer");
            WaEventKey event = WaEventKey.forAction("send_msg");
            event.putSanitized("biz_type", String.valueOf(bizType));
            event.putSanitized("con_type", String.valueOf(conType));
            event.putSanitized("to_id", String.valueOf(toId));
            // A missing refer becomes others rather than the text null.
            event.putSanitized("refer", refer == null ? "others" : refer);
            ImStatistics.report(event);
            // A second, parameterless send_msg key is counted under corepv alongside the detailed
            // report.
            WaStats.statCount("corepv", WaEventKey.forAction("send_msg"));
        } else if ("sendRecvRes".equals(eventId)) {
            // Carries the sender in from instead of a to_id.
            String bizType = params.get("biz_type");
            String from = params.get("from");
            String conType = params.get("con_type");
            WaEventKey event = WaEventKey.forAction("send_recv_res");
            event.putSanitized("biz_type", String.valueOf(bizType));
            event.putSanitized("from", String.valueOf(from));
            event.putSanitized("con_type", String.valueOf(conType));
            ImStatistics.report(event);
        } else if ("sendMsgFail".equals(eventId)) {
            String bizType = params.get("biz_type");
            String toId = params.get("to_id");
            String conType = params.get("con_type");
            String msgErrType = params.get("send_message_error_type");
            String msgErrString = params.get("send_message_error_string");
            String errCode = params.get("error_code");
            WaEventKey event = WaEventKey.forAction("send_msg_faild");
            event.putSanitized("biz_type", String.valueOf(bizType));
            event.putSanitized("to_id", String.valueOf(toId));
            event.putSanitized("con_type", String.valueOf(conType));
            event.putSanitized("send_message_error_type", String.valueOf(msgErrType));
            // A missing error string becomes empty; the other fields show null when absent.
            event.putSanitized("send_message_error_string", msgErrString == null ? "" : msgErrString);
            event.putSanitized("error_code", String.valueOf(errCode));
            ImStatistics.report(event);
        } else if ("reveMsgShown".equals(eventId)) {
            String bizType = params.get("biz_type");
            String from = params.get("from");
            String conType = params.get("con_type");
            String dur = params.get("dur");
            WaEventBody event = WaEventBody.forAction("msg_show");
            event.putSanitized("biz_type", String.valueOf(bizType));
            event.putSanitized("con_type", String.valueOf(conType));
            event.putSanitized("dur", String.valueOf(dur));
            event.putSanitized("from", String.valueOf(from));
            ImStatistics.report(event);
            // Same biz_type value, read again for the receive tally below.
            String type = params.get("biz_type");
            try {
                // parseInt throws NumberFormatException for null or non-numeric input, which is
                // swallowed; the tally is skipped but the msg_show report has already gone out.
                int t = Integer.parseInt(type);
                // Single, group and public-account chats are tallied as sl, ql and gzh; other
                // types add nothing.
                if (t == ChatTypes.ChatType.SingleChat.code) {
                    StatAggregator.getInstance().addStat("im_receive", "sl");
                } else if (t == ChatTypes.ChatType.GroupChat.code) {
                    StatAggregator.getInstance().addStat("im_receive", "ql");
                } else if (t == ChatTypes.ChatType.PublicAccount.code) {
                    StatAggregator.getInstance().addStat("im_receive", "gzh");
                }
            } catch (NumberFormatException e) {
            }
        } else if ("reveMsg".equals(eventId)) {
            String bizType = params.get("biz_type");
            String conType = params.get("con_type");
            String from2 = params.get("from");
            String serverId = params.get("sev_id");
            WaEventBody event = WaEventBody.forAction("recv_msg");
            event.putSanitized("biz_type", String.valueOf(bizType));
            event.putSanitized("con_type", String.valueOf(conType));
            event.putSanitized("from", String.valueOf(from2));
            event.putSanitized("sev_id", String.valueOf(serverId));
            ImStatistics.report(event);
            // Counted under corepv in the same way as send_msg.
            WaStats.statCount("corepv", WaEventKey.forAction("recv_msg"));
        } else if ("sqlExecSucc".equals(eventId)) {
            String retryTimes = params.get("retry_times");
            String sqlType = params.get("sql_type");
            String dur = params.get("dur");
            WaEventBody event = WaEventBody.forAction("ext_sql_res");
            // sql_result is 0 for success and -1 for failure under the same ext_sql_res action.
            event.putSanitized("sql_result", "0");
            event.putSanitized("sql_type", String.valueOf(sqlType));
            event.putSanitized("dur", String.valueOf(dur));
            event.putSanitized("retry_times", String.valueOf(retryTimes));
            ImStatistics.report(event);
            // Success logs at info level; the failure and exception branches log at error level,
            // all with tag IMWALog.
            LogProxy.i("IMWALog", "SQL Success,duration:" + dur + "ms,retry times:" + retryTimes + ",sql type:" + sqlType);
        } else if ("sqlExecFail".equals(eventId)) {
            String retryTimes = params.get("retry_times");
            String sqlType = params.get("sql_type");
            String dur = params.get("dur");
            String sqlFailType = params.get("sql_fail_type");
            WaEventBody event = WaEventBody.forAction("ext_sql_res");
            event.putSanitized("sql_result", "-1");
            event.putSanitized("sql_type", String.valueOf(sqlType));
            event.putSanitized("dur", String.valueOf(dur));
            event.putSanitized("retry_times", String.valueOf(retryTimes));
            // Passed without String.valueOf, so a missing value is not turned into the text null.
            event.putSanitized("sql_fail_type", sqlFailType);
            ImStatistics.report(event);
            LogProxy.e("IMWALog", "SQL failure,fail type:" + sqlFailType + ",duration:" + dur + "ms,retry times" + retryTimes + ",sql type:" + sqlType);
        } else if ("sqlExecException".equals(eventId)) {
            String retryTimes = params.get("retry_times");
            String exception = params.get("exception");
            String sqlType = params.get("sql_type");
            WaEventBody event = WaEventBody.forAction("sql_exp");
            event.putSanitized("retry_times", String.valueOf(retryTimes));
            // Also passed through unchanged.
            event.putSanitized("exception", exception);
            event.putSanitized("sql_type", String.valueOf(sqlType));
            ImStatistics.report(event);
            LogProxy.e("IMWALog", "SQL Exception, exception:" + exception + ",retry times:" + retryTimes + ",type:" + sqlType);
        } else if ("saveDataFail".equals(eventId)) {
            String errorCode = params.get("error_code");
            String serverId = params.get("sev_id");
            WaEventBody event = WaEventBody.forAction("save_data_res");
            // save_data_res is shared: s_type 0 for saves and 1 for updates, with error_code 0 on
            // success.
            event.putSanitized("s_type", "0");
            event.putSanitized("error_code", String.valueOf(errorCode));
            event.putSanitized("sev_id", String.valueOf(serverId));
            ImStatistics.report(event);
        } else if ("saveDataSucc".equals(eventId)) {
            String serverId = params.get("sev_id");
            // Success carries the server id but takes no error code from params.
            WaEventBody event = WaEventBody.forAction("save_data_res");
            event.putSanitized("s_type", "0");
            event.putSanitized("error_code", "0");
            event.putSanitized("sev_id", String.valueOf(serverId));
            ImStatistics.report(event);
        } else if ("updateDataFail".equals(eventId)) {
            String errorCode = params.get("error_code");
            // Update results use WaEventKey and carry no server id.
            WaEventKey event = WaEventKey.forAction("save_data_res");
            event.putSanitized("s_type", "1");
            event.putSanitized("error_code", String.valueOf(errorCode));
            ImStatistics.report(event);
        } else if ("updateDataSucc".equals(eventId)) {
            WaEventKey event = WaEventKey.forAction("save_data_res");
            event.putSanitized("s_type", "1");
            event.putSanitized("error_code", "0");
            ImStatistics.report(event);
        } else if ("receSendResult".equals(eventId)) {
            String bizType = params.get("biz_type");
            String toId = params.get("to_id");
            String conType = params.get("con_type");
            String errorCode = params.get("error_code");
            // Same fields as sendMsgFail apart from the error type and error string.
            WaEventKey event = WaEventKey.forAction("recv_send_res");
            event.putSanitized("biz_type", String.valueOf(bizType));
            event.putSanitized("to_id", String.valueOf(toId));
            event.putSanitized("con_type", String.valueOf(conType));
            event.putSanitized("error_code", String.valueOf(errorCode));
            ImStatistics.report(event);
        } else if ("recvDuplicateMsg".equals(eventId)) {
            // Only the occurrence is reported, with no fields.
            ImStatistics.report(WaEventKey.forAction("recv_d_msg"));
        } else if ("msgIDReset".equals(eventId)) {
            ImStatistics.report(WaEventKey.forAction("msg_rest"));
        } else if ("doubletMsgOverTime".equals(eventId)) {
            String size = params.get("size");
            String dur = params.get("dur");
            // size and dur are both reported as text, null when missing.
            WaEventBody event = WaEventBody.forAction("d_msg_ot");
            event.putSanitized("size", String.valueOf(size));
            event.putSanitized("dur", String.valueOf(dur));
            ImStatistics.report(event);
        } else if ("saveMsgID".equals(eventId)) {
            String errorCode = params.get("error_code");
            String dur = params.get("dur");
            WaEventBody event = WaEventBody.forAction("save_msg_id");
            event.putSanitized("dur", String.valueOf(dur));
            // error_code is passed unchanged here, unlike in the other branches.
            event.putSanitized("error_code", errorCode);
            ImStatistics.report(event);
        } else if ("loadMsgID".equals(eventId)) {
            // Only the duration is reported.
            String dur = params.get("dur");
            WaEventBody event = WaEventBody.forAction("load_msg_id");
            event.putSanitized("dur", String.valueOf(dur));
            ImStatistics.report(event);
        } else if ("loadMsgFail".equals(eventId)) {
            String bizType = params.get("biz_type");
            String toId = params.get("to_id");
            String errorCode = params.get("error_code");
            String loadMsgException = params.get("exception");
            String resCount = params.get("res_count");
            WaEventKey event = WaEventKey.forAction("im_load_msg_res");
            event.putSanitized("biz_type", String.valueOf(bizType));
            event.putSanitized("to_id", String.valueOf(toId));
            event.putSanitized("error_code", String.valueOf(errorCode));
            // The exception field is left out entirely when absent, instead of being reported as
            // null.
            if (loadMsgException != null) {
                event.putSanitized("exception", loadMsgException);
            }
            event.putSanitized("res_count", String.valueOf(resCount));
            ImStatistics.report(event);
        } else if ("loadMsgSucc".equals(eventId)) {
            // Success reuses im_load_msg_res with error_code 0 and no res_count.
            String bizType = params.get("biz_type");
            String toId = params.get("to_id");
            WaEventKey event = WaEventKey.forAction("im_load_msg_res");
            event.putSanitized("biz_type", String.valueOf(bizType));
            event.putSanitized("to_id", String.valueOf(toId));
            event.putSanitized("error_code", "0");
            ImStatistics.report(event);
        } else if ("networkStateChangeInterval".equals(eventId)) {
            // The key is spelled time_inerval in both the params and the event.
            String time = params.get("time_inerval");
            WaEventKey event = WaEventKey.forAction("network_state_change_interval");
            event.putSanitized("time_inerval", String.valueOf(time));
            ImStatistics.report(event);
        } else if ("dispathReqFail".equals(eventId)) {
            String errorCode = params.get("error_code");
            // The event id dispathReqFail maps to the action dispatch_server_req_faild.
            WaEventKey event = WaEventKey.forAction("dispatch_server_req_faild");
            event.putSanitized("error_code", String.valueOf(errorCode));
            ImStatistics.report(event);
        } else if ("login".equals(eventId)) {
            // Only the occurrence is reported; params are not read.
            ImStatistics.report(WaEventKey.forAction("login"));
        }
    }
}
